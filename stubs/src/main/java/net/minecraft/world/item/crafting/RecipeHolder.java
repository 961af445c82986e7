// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeHolder.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.Identifier;

/** A recipe with its id. */
public record RecipeHolder<T>(Identifier id, T value) {
}
