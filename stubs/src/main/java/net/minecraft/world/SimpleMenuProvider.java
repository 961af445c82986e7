// Stand-in for Minecraft's net.minecraft.world.SimpleMenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A menu provider from a constructor and a title. */
public record SimpleMenuProvider(Constructor menuConstructor, Component title) implements MenuProvider {

    /**
     * This stub nests its own constructor type, while Minecraft's SimpleMenuProvider takes the
     * separate MenuConstructor interface.
     */
    @FunctionalInterface
    public interface Constructor {
        AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
    }

    @Override
    public Component getDisplayName() {
        return title;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return menuConstructor.createMenu(containerId, inventory, player);
    }
}
