// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;

/** The fluid in a block: a liquid block's level, 0 for a source, or none at all. */
public record FluidState(Block block, int level) {
    public boolean isEmpty() {
        return level < 0;
    }

    public boolean isSource() {
        return level == 0;
    }
}
