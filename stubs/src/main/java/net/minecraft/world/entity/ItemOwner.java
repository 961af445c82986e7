// Stand-in for Minecraft's net.minecraft.world.entity.ItemOwner.
package net.minecraft.world.entity;

/** Whatever holds or shows an item being drawn. */
public interface ItemOwner {
}
