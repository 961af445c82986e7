/*
 * Hides chosen items in chest screens by replacing the stack a slot is about to draw with an empty
 * one.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin {

    @Shadow
    protected AbstractContainerMenu menu;

    /**
     * Targets the first ItemStack local stored in extractSlot, so only what the slot draws
     * changes, not the menu contents.
     */
    @ModifyVariable(method = "extractSlot", at = @At("STORE"), ordinal = 0)
    private ItemStack wouldyourather$hide(ItemStack stack, GuiGraphicsExtractor graphics, Slot slot,
                                          int mouseX, int mouseY) {
        // Only slots backed by the chest's own container are affected. The player's inventory
        // slots in the same screen, and every non-chest menu, keep their real stacks.
        if (!(menu instanceof ChestMenu chestMenu)
                || stack.isEmpty() || slot.container != chestMenu.getContainer()) {
            return stack;
        }
        return Illusions.shouldHideInContainer(stack) ? ItemStack.EMPTY : stack;
    }
}
