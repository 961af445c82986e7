// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets whoever last hurt the mob, if it may attack them. */
public class HurtByTargetGoal extends Goal {
    private final Mob mob;
    private LivingEntity handled;

    public HurtByTargetGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // A new hurt by the same attacker is ignored here; Minecraft compares hurt timestamps
        // instead.
        return attacker != null && attacker != handled && attacker.isAlive() && mob.canAttack(attacker);
    }

    @Override
    public boolean canContinueToUse() {
        return mob.getTarget() != null && mob.getTarget().isAlive();
    }

    @Override
    public void start() {
        handled = mob.getLastHurtByMob();
        mob.setTarget(handled);
    }
}
