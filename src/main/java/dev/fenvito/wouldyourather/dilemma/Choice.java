/*
 * Pairs a label and display icon with one boon trait and one bane trait; iconStack builds a new
 * one-item stack on each call.
 */
package dev.fenvito.wouldyourather.dilemma;

import dev.fenvito.wouldyourather.trait.Trait;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Choice(String label, Item icon, Trait boon, Trait bane) {
    public ItemStack iconStack() {
        return new ItemStack(icon);
    }
}
