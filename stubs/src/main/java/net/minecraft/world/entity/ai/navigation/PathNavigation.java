// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Walks a mob straight toward a point or an entity, at its movement speed times a factor. */
public class PathNavigation {
    private final Mob mob;
    private @Nullable Entity followed;
    private @Nullable Vec3 destination;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speed) {
        followed = entity;
        destination = null;
        speedModifier = speed;
        // Always reports success; Minecraft's navigation returns false when no path can be found.
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        followed = null;
        destination = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public void stop() {
        followed = null;
        destination = null;
    }

    public boolean isDone() {
        return followed == null && destination == null;
    }

    public void tick() {
        Vec3 target = followed != null ? followed.position() : destination;
        if (target == null) return;
        if (followed != null && !followed.isAlive()) {
            stop();
            return;
        }
        // Heads straight along the ground toward the target with no pathfinding around blocks,
        // unlike Minecraft.
        Vec3 offset = new Vec3(target.x - mob.getX(), 0, target.z - mob.getZ());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        // A followed entity is walked up to, not into: the mob stops where the two bodies touch.
        double stopAt = followed == null ? Math.max(step, 0.5) : (mob.getBbWidth() + followed.getBbWidth()) / 2.0;
        if (offset.length() <= stopAt) {
            if (followed == null) stop();
            else mob.setDeltaMovement(0, mob.getDeltaMovement().y, 0);
            return;
        }
        Vec3 move = offset.normalize().scale(followed == null ? step : Math.min(step, offset.length() - stopAt));
        mob.setDeltaMovement(move.x, mob.getDeltaMovement().y, move.z);
        mob.setYRot((float) Math.toDegrees(Math.atan2(-move.x, move.z)));
    }
}
