// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager; only the smelting of raw ores.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The server's recipes. */
public class RecipeManager {
    /**
     * Only these three smelting recipes exist here, and the level argument is ignored.
     */
    private final List<RecipeHolder<SmeltingRecipe>> smelting = List.of(
            smelt("iron_ingot", new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT))),
            smelt("gold_ingot", new SmeltingRecipe(Items.RAW_GOLD, new ItemStack(Items.GOLD_INGOT))),
            smelt("netherite_scrap", new SmeltingRecipe(Items.ANCIENT_DEBRIS, new ItemStack(Items.NETHERITE_SCRAP))));

    private static RecipeHolder<SmeltingRecipe> smelt(String name, SmeltingRecipe recipe) {
        return new RecipeHolder<>(Identifier.withDefaultNamespace(name), recipe);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, SingleRecipeInput input, Level level) {
        if (type != RecipeType.SMELTING) return Optional.empty();
        return smelting.stream().filter(r -> r.value().matches(input)).findFirst().map(r -> (RecipeHolder<T>) r);
    }
}
