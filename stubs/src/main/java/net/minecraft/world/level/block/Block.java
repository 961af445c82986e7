// Stand-in for Minecraft's net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/** A kind of block. Its states are interned, one per set of property values. */
public class Block {
    private final Set<TagKey<Block>> tags;
    private final boolean air;
    private final boolean solid;
    private final @Nullable Supplier<Item> drop;
    private final boolean dropsNothing;
    private final Map<Map<String, Integer>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(Properties properties) {
        this.tags = Set.copyOf(properties.tags);
        this.air = properties.air;
        this.solid = properties.solid;
        this.drop = properties.drop;
        this.dropsNothing = properties.dropsNothing;
        this.defaultState = stateOf(defaultValues());
    }

    /** What a block is built from. */
    public static class Properties {
        private final Set<TagKey<Block>> tags = new HashSet<>();
        private boolean air;
        private boolean solid = true;
        private Supplier<Item> drop;
        private boolean dropsNothing;

        public static Properties of() {
            return new Properties();
        }

        public Properties tag(TagKey<Block> tag) {
            tags.add(tag);
            return this;
        }

        public Properties air() {
            air = true;
            solid = false;
            dropsNothing = true;
            return this;
        }

        /** Entities pass through it (plants, fluids, fire). */
        public Properties noCollision() {
            solid = false;
            return this;
        }

        public Properties drops(Supplier<Item> item) {
            drop = item;
            return this;
        }

        public Properties noDrops() {
            dropsNothing = true;
            return this;
        }
    }

    /** The property values of a fresh state; blocks with properties override this. */
    protected Map<String, Integer> defaultValues() {
        return Map.of();
    }

    public final BlockState stateOf(Map<String, Integer> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, v));
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Identifier id() {
        return BuiltInRegistries.BLOCK.getKey(this);
    }

    public String getDescriptionId() {
        return "block." + id().getNamespace() + "." + id().getPath();
    }

    public Component getName() {
        return Component.translatableWithFallback(getDescriptionId(), Item.titleCase(id().getPath()));
    }

    public boolean isTagged(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public boolean isAir() {
        return air;
    }

    /** Whether entities collide with it. */
    public boolean isSolid() {
        return solid;
    }

    public Item asItem() {
        Item item = BuiltInRegistries.ITEM.getValue(id());
        return item == null ? Items.AIR : item;
    }

    /** A block entity for this block, or null; blocks with one override this. */
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    /** What breaking the block gives, before the loot events change it. */
    protected List<ItemStack> getDrops(BlockState state) {
        List<ItemStack> drops = new ArrayList<>();
        if (dropsNothing) return drops;
        Item item = drop != null ? drop.get() : asItem();
        if (item != Items.AIR) drops.add(new ItemStack(item));
        return drops;
    }

    /** Called when the block is placed into the world; blocks that react override it. */
    public void onPlace(BlockState state, Level level, BlockPos pos) {
    }

    /** Called when an entity lands on the block; blocks that react override it. */
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
    }

    /**
     * Spawns the block's drops around its position, as breaking it with {@code tool} gives them.
     * The drops pass through the loot table event first; a container's stacks spill after them.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                     @Nullable Entity breaker, ItemStack tool) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        List<ItemStack> drops = state.getBlock().getDrops(state);
        LootContext context = new LootContext(serverLevel)
                .with(LootContextParams.BLOCK_STATE, state)
                .with(LootContextParams.TOOL, tool)
                .with(LootContextParams.THIS_ENTITY, breaker)
                .with(LootContextParams.BLOCK_ENTITY, blockEntity);
        LootTableEvents.MODIFY_DROPS.invoker().modifyDrops(LootTable.forBlock(state.getBlock()), context, drops);
        if (blockEntity instanceof Container container) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) drops.add(container.getItem(slot));
        }
        for (ItemStack drop : drops) {
            if (drop.isEmpty()) continue;
            serverLevel.addFreshEntity(new ItemEntity(serverLevel, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        }
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        dropResources(state, level, pos, level.getBlockEntity(pos), null, ItemStack.EMPTY);
    }

    @Override
    public String toString() {
        return String.valueOf(id());
    }
}
