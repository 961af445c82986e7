// Stand-in for Minecraft's net.minecraft.world.entity.npc.villager.AbstractVillager.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** A villager or trader with offers. */
public abstract class AbstractVillager extends Mob {
    private final MerchantOffers offers = new MerchantOffers();

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /**
     * Gives a list that starts empty and is never filled in this stub, unlike Minecraft, which
     * fills the offers on first call.
     */
    public MerchantOffers getOffers() {
        return offers;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayerSqr) {
        return false;
    }
}
