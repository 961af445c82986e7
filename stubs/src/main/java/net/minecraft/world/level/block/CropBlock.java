// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A crop that grows through ages 0..7 and gives its produce when grown. */
public class CropBlock extends Block {
    public static final int MAX_AGE = 7;
    private final Supplier<Item> seed;
    private final Supplier<Item> produce;

    public CropBlock(Properties properties, Supplier<Item> seed, Supplier<Item> produce) {
        super(properties.noCollision());
        this.seed = seed;
        this.produce = produce;
    }

    @Override
    protected Map<String, Integer> defaultValues() {
        return Map.of("age", 0);
    }

    public int getAge(BlockState state) {
        return state.getValue("age");
    }

    /**
     * Clamps the age into 0..7, unlike Minecraft, which sets it as given and throws for an age
     * outside the property's range.
     */
    public BlockState getStateForAge(int age) {
        return stateOf(Map.of("age", Math.max(0, Math.min(MAX_AGE, age))));
    }

    public boolean isMaxAge(BlockState state) {
        return getAge(state) >= MAX_AGE;
    }

    public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state, BonemealSource source) {
        return !isMaxAge(state);
    }

    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        return true;
    }

    /** Grows the crop two to five ages, up to grown. */
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        level.setBlockAndUpdate(pos, getStateForAge(getAge(state) + 2 + random.nextInt(4)));
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state) {
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(seed.get())));
        if (isMaxAge(state)) drops.add(new ItemStack(produce.get()));
        return drops;
    }
}
