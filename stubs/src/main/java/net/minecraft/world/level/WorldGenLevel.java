// Stand-in for Minecraft's net.minecraft.world.level.WorldGenLevel.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/** The world as structure generation writes into it. */
public interface WorldGenLevel {
    BlockState getBlockState(BlockPos pos);

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    @Nullable BlockEntity getBlockEntity(BlockPos pos);

    int getHeight(Heightmap.Types type, int x, int z);

    RandomSource getRandom();
}
