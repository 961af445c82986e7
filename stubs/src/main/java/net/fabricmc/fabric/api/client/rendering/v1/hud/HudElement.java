// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** One layer of the HUD. */
@FunctionalInterface
public interface HudElement {
    void extractRenderState(GuiGraphicsExtractor context, DeltaTracker tickCounter);
}
