// Stand-in for Minecraft's net.minecraft.world.inventory.CraftingMenu.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** A 3x3 crafting grid with the player's inventory; valid beside a crafting table. */
public class CraftingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final Grid grid = new Grid();

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        // This stub has no result slot, so the grid takes menu slots 0 to 8; Minecraft's crafting
        // menu puts the result at slot 0 and the grid at slots 1 to 9.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++) addSlot(new Slot(grid, row * 3 + col, 30 + col * 18, 17 + row * 18));
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override
    public boolean stillValid(Player player) {
        return access.level().getBlockState(access.pos()).is(Blocks.CRAFTING_TABLE)
                && player.distanceToSqr(access.pos().getX() + 0.5, access.pos().getY() + 0.5, access.pos().getZ() + 0.5) <= 64;
    }

    /** Whatever is left in the grid goes back to the player. */
    @Override
    public void removed(Player player) {
        for (int slot = 0; slot < grid.getContainerSize(); slot++) {
            ItemStack left = grid.getItem(slot);
            if (!left.isEmpty()) player.getInventory().placeItemBackInInventory(left, net.minecraft.util.Prediction.SERVER_ONLY);
            grid.setItem(slot, ItemStack.EMPTY);
        }
    }

    @Override
    public String kind() {
        return "crafting";
    }

    private static final class Grid implements Container {
        private final NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);

        public int getContainerSize() {
            return items.size();
        }

        public ItemStack getItem(int slot) {
            return items.get(slot);
        }

        public void setItem(int slot, ItemStack stack) {
            items.set(slot, stack);
        }
    }
}
