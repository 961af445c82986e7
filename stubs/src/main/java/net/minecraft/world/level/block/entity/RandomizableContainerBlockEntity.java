// Stand-in for Minecraft's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;

/** A container whose contents may first come from a loot table, rolled when it is first opened. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items;
    private @Nullable ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public void setLootTable(@Nullable ResourceKey<LootTable> lootTable) {
        this.lootTable = lootTable;
    }

    public void setLootTableSeed(long seed) {
        this.lootTableSeed = seed;
    }

    public @Nullable ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    /** Rolls the loot table into the container, once. */
    public void unpackLootTable() {
        // Unlike the game's version, this takes no player, so no opener's luck reaches the roll
        // and no loot-generation advancement fires.
        if (lootTable == null || !(level instanceof ServerLevel serverLevel)) return;
        LootTable table = LootTable.byKey(lootTable);
        lootTable = null;
        table.fill(this, serverLevel, RandomSource.create(lootTableSeed));
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        unpackLootTable();
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        unpackLootTable();
        // Stores the stack as given, without the stack-size limit or setChanged call that the
        // game's setItem applies.
        items.set(slot, stack);
    }

    @Override
    public String describe() {
        StringBuilder out = new StringBuilder();
        if (lootTable != null) out.append("loot table ").append(lootTable.location()).append(' ');
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) out.append('[').append(i).append(": ").append(items.get(i)).append("] ");
        }
        return out.toString().trim();
    }
}
