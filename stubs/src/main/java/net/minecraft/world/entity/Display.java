// Stand-in for Minecraft's net.minecraft.world.entity.Display.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** An entity that only shows something, drawn with a transformation. */
public abstract class Display extends Entity {
    private Transformation transformation = Transformation.identity();
    private int posRotInterpolationDuration;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Displays stay where they are put. */
    @Override
    protected void move() {
    }

    protected void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    protected void setPosRotInterpolationDuration(int duration) {
        this.posRotInterpolationDuration = duration;
    }

    /** A display of one block state. */
    public static class BlockDisplay extends Display {
        private BlockState blockState = Blocks.AIR.defaultBlockState();

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        protected void setBlockState(BlockState state) {
            this.blockState = state;
        }

        public BlockState getBlockState() {
            return blockState;
        }
    }
}
