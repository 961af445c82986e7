// Stand-in for Minecraft's net.minecraft.world.item.crafting.SingleRecipeInput.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** The one stack a furnace-like recipe takes. */
public record SingleRecipeInput(ItemStack item) {
}
