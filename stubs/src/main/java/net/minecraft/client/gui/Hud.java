// Stand-in for Minecraft's net.minecraft.client.gui.Hud: the hotbar, the held item's name, the health line, then each registered HUD element.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Draws the in-game overlay for one frame. */
public class Hud {
    private final Minecraft minecraft;
    private ItemStack lastToolHighlight = ItemStack.EMPTY;
    private int toolHighlightTimer;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A newly selected item shows its name for two seconds. */
    public void tick() {
        if (minecraft.player == null) return;
        ItemStack selected = minecraft.player.getInventory().getSelectedItem();
        if (selected.isEmpty()) toolHighlightTimer = 0;
        else if (lastToolHighlight.isEmpty() || !selected.is(lastToolHighlight.getItem())) toolHighlightTimer = 40;
        else if (toolHighlightTimer > 0) toolHighlightTimer--;
        lastToolHighlight = selected;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        LocalPlayer player = minecraft.player;
        if (player != null) {
            int centre = graphics.guiWidth() / 2;
            int y = graphics.guiHeight() - 19;
            for (int slot = 0; slot < 9; slot++) {
                extractSlot(graphics, centre - 90 + slot * 20 + 2, y, deltaTracker, player, player.getInventory().getItem(slot), slot);
            }
            if (toolHighlightTimer > 0) graphics.centeredText(minecraft.font, lastToolHighlight.getHoverName(), centre, y - 40, 0xFFFFFFFF);
            extractHealth(graphics, player, centre - 91, y - 10);
        }
        HudElementRegistry.extractAll(graphics, deltaTracker);
    }

    private void extractSlot(GuiGraphicsExtractor graphics, int x, int y, DeltaTracker deltaTracker, Player player, ItemStack stack, int seed) {
        // The delta tracker, player and seed are ignored, while Minecraft's hotbar uses them for
        // the pickup pop animation and to render the item for that player.
        graphics.item(stack, x, y);
        graphics.itemDecorations(minecraft.font, stack, x, y);
    }

    /** The hearts, written as a number of health points. */
    private void extractHealth(GuiGraphicsExtractor graphics, Player player, int x, int y) {
        int health = (int) Math.ceil(player.getHealth());
        graphics.text(minecraft.font, "health " + health + "/" + (int) player.getMaxHealth(), x, y, 0xFFFF5555);
    }
}
