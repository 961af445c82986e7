/*
 * Defines the wraith mob: base attributes, goals that end up targeting only players, an enlarged
 * melee reach, per-tier scaling, and a lifespan after which it removes itself with particles and
 * sound. scaleToThreat overwrites base health and damage and refills health, so it belongs right
 * after creation.
 */
package dev.fenvito.wouldyourather.mob;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The wraith: a player-stalking monster that vanishes after its lifespan unless a player has hurt it. */
public final class WraithOfFate extends Monster {
    /**
     * Per-tier amounts added to the base 24 health and 5 attack damage in scaleToThreat.
     */
    private static final double HEALTH_PER_TIER = 8;
    private static final double DAMAGE_PER_TIER = 1.5;
    private static final int LIFESPAN_TICKS = 3600; // 3 minutes

    public WraithOfFate(EntityType<? extends WraithOfFate> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 24)
            .add(Attributes.ATTACK_DAMAGE, 5)
            .add(Attributes.MOVEMENT_SPEED, 0.28)
            .add(Attributes.FOLLOW_RANGE, 32)
            .add(Attributes.SCALE, 1.4);
    }

    @Override
    protected void registerGoals() {
        // Melee has top priority; the true argument keeps it chasing a target it cannot currently
        // see.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.05, true));
        goalSelector.addGoal(2, new StalkGoal(this));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 16.0f));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        // Retaliating against whoever hurt it comes before picking the nearest player; canAttack
        // below rejects any non-player either goal might pick.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Long reach: the bounding box is inflated by two blocks for melee checks. */
    @Override
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        // The wraith's own box grows by 2 blocks on every side, so a target up to 2 blocks beyond
        // its edge counts as in reach.
        return getBoundingBox().inflate(2.0).intersects(target.getBoundingBox());
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.WARDEN_AMBIENT;
    }

    @Override
    public int getAmbientSoundInterval() {
        // The interval is in ticks, and lower values make the warden ambient sound come more
        // often.
        return 30;
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        return target instanceof Player && super.canAttack(target);
    }

    /** Tankier and harder-hitting with each tier. */
    public void scaleToThreat(int tier) {
        // Tier 0 keeps the base values; tier 2 gives 24 + 16 = 40 health and 5 + 3 = 8 damage.
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(24 + tier * HEALTH_PER_TIER);
        this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(5 + tier * DAMAGE_PER_TIER);
        // Health is refilled after the maximum is raised, so the wraith starts at full health for
        // its tier.
        this.setHealth(this.getMaxHealth());
        if (tier > 0) {
            // The amplifier is tier minus one, capped at 3: tier 1 gives Strength I, and tier 4
            // and above give Strength IV. The duration of Integer.MAX_VALUE keeps it in place
            // indefinitely, and the effect is ambient with particles hidden.
            this.addEffect(new MobEffectInstance(
                MobEffects.STRENGTH, Integer.MAX_VALUE, Math.min(tier, 4) - 1, true, false));
        }
    }

    /** Despawns when far from players. */
    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        // Runs only on the server. While the player-hurt memory time is above zero, the lifespan
        // check does not remove it, so a player hitting it recently keeps it alive past 3600
        // ticks.
        if (!level().isClientSide()
                && tickCount > LIFESPAN_TICKS
                && getLastHurtByPlayerMemoryTime() <= 0) {
            vanish();
        }
    }

    /** Its lifespan is up: it disappears with portal particles and a teleport sound. */
    private void vanish() {
        // Particles can only be sent through a ServerLevel; the sound and the removal happen
        // either way.
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.PORTAL, getX(), getY() + getBbHeight() * 0.5, getZ(),
                40, 0.3, 0.5, 0.3, 0.05);
        }
        playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0f, 0.5f);
        discard();
    }
}
