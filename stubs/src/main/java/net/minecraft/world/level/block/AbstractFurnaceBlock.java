// Stand-in for Minecraft's net.minecraft.world.level.block.AbstractFurnaceBlock.
package net.minecraft.world.level.block;

/** A furnace, smoker or blast furnace. */
public class AbstractFurnaceBlock extends Block {
    public AbstractFurnaceBlock(Properties properties) {
        super(properties);
    }
}
