// Stand-in for Minecraft's net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A creature with goals, a target, and a way to walk. */
public abstract class Mob extends LivingEntity {
    /** Beyond this distance from every player a mob that may despawn is removed. */
    private static final double DESPAWN_DISTANCE = 128.0;

    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation;
    private @Nullable LivingEntity target;
    private int ambientSoundTime;
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public @Nullable LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    /** Turns to face an entity, at most by the given degrees. */
    public void lookAt(Entity entity, float maxYawChange, float maxPitchChange) {
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        double dy = entity.getEyeY() - getEyeY();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        setYRot(getYRot() + Math.max(-maxYawChange, Math.min(maxYawChange, wrap(yaw - getYRot()))));
        setXRot(getXRot() + Math.max(-maxPitchChange, Math.min(maxPitchChange, pitch - getXRot())));
    }

    private static float wrap(float degrees) {
        float d = degrees % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    /** Whether a target is close enough to hit: within reach of the mob's own box. */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getBoundingBox().inflate(0.8, 0, 0.8).intersects(target.getBoundingBox());
    }

    /** Hits the target with the mob's attack damage; true if it was hurt. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        return target instanceof LivingEntity living && living.hurtServer(level, level.damageSources().mobAttack(this), damage);
    }

    public int getAttackCooldown() {
        return attackCooldown;
    }

    public void setAttackCooldown(int ticks) {
        attackCooldown = ticks;
    }

    protected @Nullable SoundEvent getAmbientSound() {
        return null;
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayerSqr) {
        return true;
    }

    /** Moves to a spot near (x, y, z) standing on solid ground with room above; false if there is none. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast, java.util.function.Predicate<BlockState> ground) {
        Level level = level();
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.containing(x, y, z);
        for (int dy = 0; dy < 16 && pos.getY() > level.getMinY(); dy++, pos = pos.below()) {
            BlockState below = level.getBlockState(pos.below());
            if (!below.getBlock().isSolid() || !ground.test(below)) continue;
            if (!isFree(x, pos.getY(), z)) return false;
            teleportTo(x, pos.getY(), z);
            getNavigation().stop();
            return true;
        }
        return false;
    }

    @Override
    protected void aiStep() {
        if (attackCooldown > 0) attackCooldown--;
        if (target != null && !target.isAlive()) target = null;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        SoundEvent ambient = getAmbientSound();
        if (ambient != null && ++ambientSoundTime >= getAmbientSoundInterval() && getRandom().nextInt(2) == 0) {
            ambientSoundTime = 0;
            playSound(ambient, 1.0f, 1.0f);
        }
        checkDespawn();
    }

    /** Removes the mob when it may despawn and every player is far away; with nobody online it stays. */
    protected void checkDespawn() {
        Player nearest = level().getNearestPlayer(this, -1);
        if (nearest == null) return;
        double distance = nearest.distanceToSqr(this);
        if (distance > DESPAWN_DISTANCE * DESPAWN_DISTANCE && removeWhenFarAway(distance)) discard();
    }

}
