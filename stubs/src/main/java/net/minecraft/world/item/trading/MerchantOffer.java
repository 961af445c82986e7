// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** A trade: a price and what it buys. The price moves by a special difference. */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack result;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, ItemStack result) {
        this.baseCostA = baseCostA;
        this.result = result;
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    /** The price as charged now: the base count plus the special difference, at least one and at most a stack. */
    public ItemStack getCostA() {
        int count = Math.max(1, Math.min(baseCostA.getCount() + specialPriceDiff, baseCostA.getMaxStackSize()));
        return baseCostA.copyWithCount(count);
    }

    public void setSpecialPriceDiff(int diff) {
        this.specialPriceDiff = diff;
    }

    @Override
    public String toString() {
        return getCostA() + " -> " + result;
    }
}
