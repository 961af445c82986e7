// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock.
package net.minecraft.world.level.block;

/** A bed: using it lies the player down until they wake. */
public class BedBlock extends Block {
    public BedBlock(Properties properties) {
        super(properties);
    }
}
