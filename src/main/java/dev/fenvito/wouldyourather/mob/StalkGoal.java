/*
 * A goal that runs every tick while the wraith's target is a player. If the player looks at the
 * wraith with clear line of sight, it stops navigation. Otherwise a countdown gates a random
 * chance to teleport into a ring around the player. It claims no goal flags, so it runs alongside
 * the melee goal. The cooldown persists between ticks and counts down only while the wraith is
 * unwatched.
 */
package dev.fenvito.wouldyourather.mob;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Stalk the targeted player. Movement stops while watched; out of view, the wraith
 * occasionally closes the distance with a teleport.
 */
public final class StalkGoal extends Goal {
    /** The look ray counts as "watching" above this dot product (~60°). */
    private static final double WATCH_DOT_THRESHOLD = 0.5;
    /**
     * Together these give one teleport roll per 20 unwatched ticks, succeeding 1 time in 3, with
     * up to 8 tries at a landing point 3 to 6 blocks from the player.
     */
    private static final int TELEPORT_CHECK_INTERVAL = 20;
    private static final int TELEPORT_CHANCE_DENOMINATOR = 3;
    private static final double TELEPORT_MIN_DISTANCE = 3;
    private static final double TELEPORT_MAX_DISTANCE = 6;
    private static final int TELEPORT_ATTEMPTS = 8;

    private final WraithOfFate wraith;
    /**
     * Starts at 0, so the first unwatched tick takes it to -1 and rolls for a teleport at once.
     */
    private int cooldown;

    public StalkGoal(WraithOfFate wraith) {
        this.wraith = wraith;
        setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        return wraith.getTarget() instanceof Player;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        Player target = (Player) wraith.getTarget();
        if (target == null) return;

        if (isWatchedBy(target)) {
            wraith.getNavigation().stop();
            return;
        }

        // A watched tick returns before this line, so staring at the wraith also pauses the
        // countdown.
        if (--cooldown > 0) return;
        cooldown = TELEPORT_CHECK_INTERVAL;
        if (wraith.getRandom().nextInt(TELEPORT_CHANCE_DENOMINATOR) != 0) return;

        teleportNear(target);
    }

    /** Is the ray from the player's eye to the wraith within their look cone and unobstructed? */
    private boolean isWatchedBy(Player player) {
        // Aims at the wraith's mid-height rather than its feet. Both vectors are unit length, so
        // the dot product is the cosine of the angle between them.
        Vec3 toWraith = wraith.position().add(0, wraith.getBbHeight() * 0.5, 0)
            .subtract(player.getEyePosition()).normalize();
        Vec3 look = player.getViewVector(1);
        return toWraith.dot(look) > WATCH_DOT_THRESHOLD && player.hasLineOfSight(wraith);
    }

    private void teleportNear(Player target) {
        RandomSource random = wraith.getRandom();
        for (int i = 0; i < TELEPORT_ATTEMPTS; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // The distance is uniform in [3, 6): a nextDouble of 0.5 gives 4.5 blocks.
            double distance = TELEPORT_MIN_DISTANCE + random.nextDouble() * (TELEPORT_MAX_DISTANCE - TELEPORT_MIN_DISTANCE);
            double x = target.getX() + Math.cos(angle) * distance;
            double z = target.getZ() + Math.sin(angle) * distance;
            // The first successful try plays the sound, turns the wraith to face the player and
            // ends the search. If all eight fail, nothing happens until the next roll.
            if (wraith.randomTeleport(x, target.getY(), z, true, state -> true)) {
                wraith.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0f, 0.6f);
                wraith.lookAt(target, 360.0f, 360.0f);
                return;
            }
        }
    }
}
