// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag.
package net.minecraft.world.item;

/** Whether advanced tooltips are on. */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
