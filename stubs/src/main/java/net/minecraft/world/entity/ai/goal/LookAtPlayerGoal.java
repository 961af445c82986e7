// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

/** Looks at the nearest entity of a class within range, for a while. */
public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private @Nullable LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02f) return false;
        // Only the nearest entity of the class is picked, and the mob's current target is ignored;
        // Minecraft's goal looks at that target first when there is one.
        lookAt = mob.level().getNearestEntity(lookAtType, mob, lookDistance);
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt != null && lookAt.isAlive() && lookTime > 0 && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance;
    }

    @Override
    public void start() {
        lookTime = 40 + mob.getRandom().nextInt(40);
    }

    @Override
    public void tick() {
        lookTime--;
        if (lookAt != null) mob.lookAt(lookAt, 10f, 10f);
    }
}
