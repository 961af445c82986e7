// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world; a player touching it picks it up once its pickup delay is over. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay = 10;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    @Override
    public void tick() {
        super.tick();
        // No age is counted, so items never despawn here; Minecraft removes an item entity after
        // 6000 ticks.
        if (isRemoved() || level().isClientSide()) return;
        if (item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0) {
            pickupDelay--;
            return;
        }
        for (Player player : level().players()) {
            if (player.isAlive() && player.getBoundingBox().inflate(1.0, 0.5, 1.0).intersects(getBoundingBox())) {
                player.getInventory().add(item);
                if (item.isEmpty()) {
                    discard();
                    return;
                }
            }
        }
    }
}
