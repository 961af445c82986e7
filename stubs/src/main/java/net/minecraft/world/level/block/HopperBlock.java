// Stand-in for Minecraft's net.minecraft.world.level.block.HopperBlock.
package net.minecraft.world.level.block;

/** A hopper. */
public class HopperBlock extends Block {
    public HopperBlock(Properties properties) {
        super(properties);
    }
}
