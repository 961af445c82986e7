/*
 * Draws each hotbar slot with the item of the slot ShiftyHotbar maps it to, without moving any
 * items in the inventory.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.ShiftyHotbar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Hud.class)
public class HudHotbarMixin {

    @ModifyVariable(method = "extractSlot", at = @At("HEAD"), argsOnly = true)
    private ItemStack wouldyourather$shuffle(ItemStack stack, GuiGraphicsExtractor graphics,
                                             int x, int y, DeltaTracker deltaTracker, Player player) {
        int centre = graphics.guiWidth() / 2;
        // Recovers the slot index from the draw position: slot starts lie at centre - 90 + 2 and
        // are 20 pixels apart. Example: a GUI width of 400 gives centre 200, so x = 192 gives (192
        // - 112) / 20 = slot 4.
        int slot = (x - (centre - 90) - 2) / 20;
        // Any x that is not exactly one of the nine slot positions is left alone.
        if (slot < 0 || slot > 8 || (centre - 90 + slot * 20 + 2) != x) {
            return stack;
        }
        int realSlot = ShiftyHotbar.realSlotFor(slot);
        return realSlot == slot ? stack : player.getInventory().getItem(realSlot);
    }
}
