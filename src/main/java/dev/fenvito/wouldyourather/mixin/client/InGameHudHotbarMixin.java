/*
 * Before each hotbar item is drawn, works out which hotbar slot its x position belongs to and
 * draws the stack from the slot ShiftyHotbar maps it to.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.ShiftyHotbar;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_329.class)
public class InGameHudHotbarMixin {

	@ModifyVariable(method = "renderHotbarItem", at = @At("HEAD"), argsOnly = true)
	private class_1799 wouldyourather$shuffle(class_1799 stack, class_332 context, int x, int y, class_9779 tickCounter, class_1657 player) {
		int hotbarLeft = context.method_51421() / 2 - 90;
		// With screen width 480, the left edge is 150 and slot 3 sits at x 212, giving
		// (212-150-2)/20 = 3.
		int slot = (x - hotbarLeft - 2) / 20;
		// Division truncates toward zero, so x 215 or x 140 also give an in-range slot; the
		// position check rejects both.
		if (slot < 0 || slot > 8 || hotbarLeft + slot * 20 + 2 != x) return stack;
		// Only items drawn exactly at a hotbar slot's position are swapped.
		int realSlot = ShiftyHotbar.realSlotFor(slot);
		return realSlot == slot ? stack : player.method_31548().field_7547.get(realSlot);
	}
}
