// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets the nearest entity of a class within follow range that the mob may attack (and, if asked, can see). */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    private double range() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    private boolean suits(LivingEntity candidate) {
        return candidate != null && mob.canAttack(candidate) && mob.distanceToSqr(candidate) <= range() * range()
                && (!mustSee || mob.level().hasLineOfSight(mob, candidate));
    }

    @Override
    public boolean canUse() {
        // Minecraft's goal does not require the mob to be without a target, and it searches only
        // on random ticks; here it searches on every tick.
        if (mob.getTarget() != null) return false;
        T nearest = mob.level().getNearestEntity(targetType, mob, range(), this::suits);
        return nearest != null;
    }

    @Override
    public boolean canContinueToUse() {
        return suits(mob.getTarget());
    }

    @Override
    public void start() {
        mob.setTarget(mob.level().getNearestEntity(targetType, mob, range(), this::suits));
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
