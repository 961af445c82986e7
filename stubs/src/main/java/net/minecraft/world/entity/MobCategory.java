// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory.
package net.minecraft.world.entity;

/** What kind of spawn group an entity type belongs to. */
public enum MobCategory {
    MONSTER, CREATURE, MISC
}
