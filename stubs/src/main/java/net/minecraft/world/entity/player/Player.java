// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.NameAndId;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A player, on the server or the client. */
public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private GameType gameMode = GameType.SURVIVAL;
    private @Nullable BlockPos sleepingPos;
    private int sleepCounter;
    public @Nullable AbstractContainerMenu containerMenu;

    protected Player(Level level, String name, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(uuid);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public NameAndId nameAndId() {
        return new NameAndId(getUUID(), name);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public GameType gameMode() {
        return gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : inventory.getItem(40);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : 40, stack);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    public boolean hasLineOfSight(Entity entity) {
        return level().hasLineOfSight(this, entity);
    }

    /** Throws a stack out from the player's eyes; returns the item entity, or null for an empty stack. */
    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel level)) return null;
        ItemEntity item = new ItemEntity(level, getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setDeltaMovement(getViewVector(1f).scale(0.3));
        level.addFreshEntity(item);
        return item;
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    /** Asleep for the 100 ticks it takes to bring the morning. */
    public boolean isSleepingLongEnough() {
        return isSleeping() && sleepCounter >= 100;
    }

    public @Nullable BlockPos getSleepingPos() {
        return sleepingPos;
    }

    public void startSleepInBed(BlockPos bed) {
        sleepingPos = bed;
        setPos(bed.getX() + 0.5, bed.getY() + 0.5625, bed.getZ() + 0.5);
    }

    /** Wakes the player; {@code forcefulWakeUp} when something else woke them. */
    public void stopSleepInBed(boolean forcefulWakeUp, boolean updateLevelList) {
        if (sleepingPos == null) return;
        // Stands the player straight above the bed; Minecraft looks for a free spot around it.
        setPos(sleepingPos.getX() + 0.5, sleepingPos.getY() + 1, sleepingPos.getZ() + 0.5);
        sleepingPos = null;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Creative players take no damage of any kind here; in Minecraft, damage that bypasses
        // invulnerability, such as the void, still hurts them.
        if (isCreative() || isSpectator()) return false;
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        // This FoodData only spends exhaustion; Minecraft's food tick also heals or starves the
        // player by food level.
        foodData.tick();
        sleepCounter = isSleeping() ? sleepCounter + 1 : 0;
    }
}
