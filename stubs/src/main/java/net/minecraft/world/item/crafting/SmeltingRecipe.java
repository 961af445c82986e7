// Stand-in for Minecraft's net.minecraft.world.item.crafting.SmeltingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A furnace recipe: one ingredient item gives one result. */
public record SmeltingRecipe(Item ingredient, ItemStack result) {
    public boolean matches(SingleRecipeInput input) {
        return input.item().is(ingredient);
    }

    public ItemStack assemble(SingleRecipeInput input) {
        return result.copy();
    }
}
