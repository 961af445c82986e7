// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/** A creature: attributes, health, status effects, hands, and death. */
public abstract class LivingEntity extends Entity implements ItemOwner {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private @Nullable LivingEntity lastHurtByMob;
    private int lastHurtByPlayerMemoryTime;
    private boolean dead;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0f, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    @Override
    public float getScale() {
        return (float) getAttributeValue(Attributes.SCALE);
    }

    @Override
    protected double getGravity() {
        return isNoGravity() ? 0.0 : getAttributeValue(Attributes.GRAVITY);
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && !dead && health > 0;
    }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance current = effects.get(effect.getEffect());
        if (current != null && !effect.outranks(current)) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public @Nullable LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    /** Ticks left in which a player's hit still counts; above zero after a player hurt this. */
    public int getLastHurtByPlayerMemoryTime() {
        return lastHurtByPlayerMemoryTime;
    }

    public boolean canAttack(LivingEntity target) {
        return target.isAlive() && !target.isSpectator() && !(target instanceof Player player && player.isCreative());
    }

    /** Plays the hurt flash of the given length; the client only draws it. */
    public void indicateDamage(double dx, double dz) {
    }

    /**
     * Deals damage on the server. The living-entity damage event may cancel it; what is left takes
     * health away and may kill.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Unlike Minecraft, no armor, absorption, knockback or invulnerability ticks apply here,
        // so the raw amount comes straight off health.
        if (!isAlive() || amount <= 0) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        Entity blamed = source.getEntity();
        if (blamed instanceof LivingEntity living && living != this) lastHurtByMob = living;
        if (blamed instanceof Player) lastHurtByPlayerMemoryTime = 100;
        hurtDuration = 10;
        hurtTime = hurtDuration;
        setHealth(health - amount);
        if (health <= 0) die(level, source);
        return true;
    }

    protected void die(ServerLevel level, DamageSource source) {
        if (dead) return;
        dead = true;
        Entity killer = source.getEntity();
        if (killer != null) {
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(level, killer, this, source);
        }
        dropAllDeathLoot(level, source);
        onDeath(level);
    }

    /** What happens to the body: mobs are removed at once; players wait to respawn. */
    protected void onDeath(ServerLevel level) {
        // A mob is removed at once here, while in Minecraft a dead mob first stays for a
        // twenty-tick death animation.
        discard();
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Unlike Minecraft, no experience orbs or worn equipment drop here; only the type's rolled
        // loot does.
        List<ItemStack> drops = new ArrayList<>(getType().rollLoot(getRandom()));
        LootContext context = new LootContext(level)
                .with(LootContextParams.THIS_ENTITY, this)
                .with(LootContextParams.ATTACKING_ENTITY, source.getEntity());
        LootTableEvents.MODIFY_DROPS.invoker().modifyDrops(LootTable.forEntity(getType()), context, drops);
        for (ItemStack drop : drops) {
            if (!drop.isEmpty()) level.addFreshEntity(new ItemEntity(level, getX(), getY() + 0.5, getZ(), drop));
        }
    }

    /** A jump: upward speed from the jump strength, and a forward push when sprinting. */
    public void jumpFromGround() {
        // Unlike Minecraft, jump boost and the block's jump factor are not added to the jump power
        // here.
        double strength = getAttributeValue(Attributes.JUMP_STRENGTH);
        var motion = getDeltaMovement();
        setDeltaMovement(motion.x, Math.max(strength, motion.y), motion.z);
        if (isSprinting()) {
            double yaw = Math.toRadians(getYRot());
            setDeltaMovement(getDeltaMovement().add(-Math.sin(yaw) * 0.2, 0, Math.cos(yaw) * 0.2));
        }
        setOnGround(false);
    }

    @Override
    protected void onBurning() {
        if (tickCount % 20 == 0 && level() instanceof ServerLevel serverLevel && !hasEffect(MobEffects.FIRE_RESISTANCE)) {
            hurtServer(serverLevel, serverLevel.damageSources().onFire(), 1.0f);
        }
    }

    @Override
    protected void causeFallDamage(double distance) {
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        double damage = Math.ceil((distance - safe) * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage > 0 && level() instanceof ServerLevel serverLevel) {
            hurtServer(serverLevel, serverLevel.damageSources().fall(), (float) damage);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerMemoryTime > 0) lastHurtByPlayerMemoryTime--;
        if (level().isClientSide()) return;
        if (health > getMaxHealth()) setHealth(getMaxHealth());
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            int time = effect.isInfiniteDuration() ? tickCount : effect.getDuration();
            // Only regeneration acts here, while in Minecraft other effects such as poison and
            // wither also act each tick.
            if (effect.getEffect() == MobEffects.REGENERATION && time % Math.max(1, 50 >> effect.getAmplifier()) == 0) heal(1f);
            if (!effect.tick()) it.remove();
        }
        if (isAlive()) aiStep();
    }

    /** What the creature decides each tick; mobs think here. */
    protected void aiStep() {
    }
}
