// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext.
package net.minecraft.world.item;

/** Where an item is being drawn (in a hand, on the ground, in a slot); the stand-in names none it does not use. */
public enum ItemDisplayContext {
    GUI, FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND
}
