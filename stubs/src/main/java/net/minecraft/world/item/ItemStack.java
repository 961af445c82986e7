// Stand-in for Minecraft's net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/** A count of one item, with its data components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().is(tag);
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    /** A copy of this stack, leaving this one empty. */
    public ItemStack copyAndClear() {
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    /** Takes up to {@code amount} off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public int getMaxStackSize() {
        // Reads only the item's default here, while the game reads the stack's own max-stack-size
        // component, so a stack given another limit is not seen.
        return getItem().getDefaultMaxStackSize();
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    /** The name in brackets, as chat shows an item. */
    public Component getDisplayName() {
        return Component.literal("[").append(getHoverName()).append("]");
    }

    public boolean isDamageableItem() {
        return getItem().getMaxDamage() > 0;
    }

    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    /**
     * Clamped only at zero here; the game also caps the damage at the stack's maximum.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public boolean isBarVisible() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    /** The durability bar's length in steps of 13. */
    public int getBarWidth() {
        // Not clamped here, unlike the game, which keeps the width between 0 and 13; damage above
        // the maximum gives a negative width here.
        return Math.round(13.0F - (float) getDamageValue() * 13.0F / (float) getMaxDamage());
    }

    /** Green when whole, red when nearly broken. */
    public int getBarColor() {
        float left = Math.max(0.0F, (float) (getMaxDamage() - getDamageValue()) / (float) getMaxDamage());
        return Mth.hsvToRgb(left / 3.0F, 1.0F, 1.0F);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
