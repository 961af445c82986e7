// Stand-in for Minecraft's net.minecraft.world.phys.EntityHitResult.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** Where a player's use landed on an entity. */
public record EntityHitResult(Entity getEntity, Vec3 getLocation) {
}
