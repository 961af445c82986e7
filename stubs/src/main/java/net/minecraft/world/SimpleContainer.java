// Stand-in for Minecraft's net.minecraft.world.SimpleContainer.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** A fixed number of slots, held in memory. */
public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Stores the stack as given, with no null check and no setChanged call, unlike Minecraft's
        // SimpleContainer.
        items[slot] = stack;
    }
}
