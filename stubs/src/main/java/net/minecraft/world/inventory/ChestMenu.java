// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** A chest's rows of slots above the player's inventory. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(int containerId, Inventory inventory, Container container) {
        super(containerId);
        this.container = container;
        for (int slot = 0; slot < container.getContainerSize(); slot++)
            addSlot(new Slot(container, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        addStandardInventorySlots(inventory, 8, 84);
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true; Minecraft's chest menu asks its container whether the player may still use
        // it.
        return true;
    }

    @Override
    public String kind() {
        return "chest";
    }
}
