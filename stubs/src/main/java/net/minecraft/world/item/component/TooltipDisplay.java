// Stand-in for Minecraft's net.minecraft.world.item.component.TooltipDisplay.
package net.minecraft.world.item.component;

/** Which tooltip parts are shown; the stand-in shows all. */
public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
