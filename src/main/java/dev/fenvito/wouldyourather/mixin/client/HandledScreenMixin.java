/*
 * Rewrites the stack that the slot-drawing code stores into its first item local. Chest contents
 * flagged by Illusions are then drawn as the replacement stack, while the slot's real contents are
 * left alone.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Hides items drawn in a chest's own slots when Illusions says they should not be seen. */
@Mixin(class_465.class)
public abstract class HandledScreenMixin {

	/**
	 * The screen's current handler, checked so that only chest screens are affected.
	 */
	@Shadow
	protected class_1703 field_2797;

	@ModifyVariable(method = "drawSlot", at = @At("STORE"), ordinal = 0)
	private class_1799 wouldyourather$hide(class_1799 stack, class_332 context, class_1735 slot) {
		if (!(field_2797 instanceof class_1707 chestHandler)) return stack;
		// Empty stacks and slots backed by any inventory other than the chest's are drawn
		// unchanged.
		if (stack.method_7960() || slot.field_7871 != chestHandler.method_7629()) return stack;
		return Illusions.shouldHideInContainer(stack) ? class_1799.field_8037 : stack;
	}
}
