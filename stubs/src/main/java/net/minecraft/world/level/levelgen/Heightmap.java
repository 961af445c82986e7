// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap.
package net.minecraft.world.level.levelgen;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/** Column heights by what counts as the top block. */
public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block counts as the top for this kind of height. */
        public boolean isOpaque(BlockState state) {
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> !state.isAir();
                case OCEAN_FLOOR_WG -> state.getBlock().isSolid();
                case MOTION_BLOCKING -> state.getBlock().isSolid() || !state.getFluidState().isEmpty();
                case MOTION_BLOCKING_NO_LEAVES -> (state.getBlock().isSolid() || !state.getFluidState().isEmpty())
                        && !state.is(BlockTags.LEAVES);
            };
        }
    }
}
