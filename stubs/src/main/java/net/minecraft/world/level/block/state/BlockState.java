// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

/** A block with its property values. Equal states are the same object. */
public final class BlockState {
    private final Block block;
    private final Map<String, Integer> values;

    public BlockState(Block block, Map<String, Integer> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.isTagged(tag);
    }

    public boolean isAir() {
        return block.isAir();
    }

    /** Whether a face of the block can hold something up; every solid block is a full cube here. */
    public boolean isFaceSturdy(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction face) {
        return block.isSolid();
    }

    public int getValue(String property) {
        Integer value = values.get(property);
        if (value == null) throw new IllegalArgumentException(block + " has no property " + property);
        return value;
    }

    public Map<String, Integer> getValues() {
        return values;
    }

    public FluidState getFluidState() {
        return new FluidState(block, values.getOrDefault("level", -1));
    }

    @Override
    public String toString() {
        return values.isEmpty() ? block.toString() : block + new TreeMap<>(values).toString();
    }
}
