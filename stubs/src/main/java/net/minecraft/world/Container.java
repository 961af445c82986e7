// Stand-in for Minecraft's net.minecraft.world.Container.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Numbered slots of item stacks. */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
