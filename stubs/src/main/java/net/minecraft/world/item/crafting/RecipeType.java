// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType.
package net.minecraft.world.item.crafting;

/** A kind of recipe. */
public record RecipeType<T>(String name) {
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("smelting");
}
