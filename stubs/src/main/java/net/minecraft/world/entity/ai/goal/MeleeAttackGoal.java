// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Walks to the target and hits it when in reach, once every 20 ticks. */
public class MeleeAttackGoal extends Goal {
    private final Mob mob;
    private final double speedModifier;
    private final boolean followEvenIfNotSeen;

    public MeleeAttackGoal(Mob mob, double speedModifier, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        // Line of sight gates starting here; Minecraft's goal checks no sight in canUse and uses
        // the flag only when deciding whether to keep chasing.
        return target != null && target.isAlive() && (followEvenIfNotSeen || mob.level().hasLineOfSight(mob, target));
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.lookAt(target, 30f, 30f);
        if (mob.getNavigation().isDone()) mob.getNavigation().moveTo(target, speedModifier);
        if (mob.getAttackCooldown() <= 0 && mob.isWithinMeleeAttackRange(target) && mob.level() instanceof ServerLevel level) {
            mob.setAttackCooldown(20);
            mob.doHurtTarget(level, target);
        }
    }
}
