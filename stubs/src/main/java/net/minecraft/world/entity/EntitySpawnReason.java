// Stand-in for Minecraft's net.minecraft.world.entity.EntitySpawnReason.
package net.minecraft.world.entity;

/** Why an entity was made. */
public enum EntitySpawnReason {
    NATURAL, COMMAND, EVENT, TRIGGERED, MOB_SUMMONED, LOAD
}
