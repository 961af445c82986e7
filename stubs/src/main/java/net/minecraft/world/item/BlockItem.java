// Stand-in for Minecraft's net.minecraft.world.item.BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** An item that places a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
