// Stand-in for Minecraft's net.minecraft.world.entity.npc.villager.Villager.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

/** A villager with a few emerald trades. */
public class Villager extends AbstractVillager {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        // Every villager gets these three fixed trades; Minecraft's offers depend on profession
        // and level.
        getOffers().add(new MerchantOffer(new ItemStack(Items.EMERALD, 10), new ItemStack(Items.DIAMOND)));
        getOffers().add(new MerchantOffer(new ItemStack(Items.EMERALD, 5), new ItemStack(Items.IRON_INGOT, 4)));
        getOffers().add(new MerchantOffer(new ItemStack(Items.EMERALD, 1), new ItemStack(Items.BREAD, 6)));
    }
}
