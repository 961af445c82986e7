/*
 * When CameraTricks pairs a key binding with another, both its held check and its press-queue
 * check answer from the partner instead of from itself.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.CameraTricks;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_304.class)
public class KeyBindingMixin {

	@Inject(method = "isPressed", at = @At("HEAD"), cancellable = true)
	private void wouldyourather$swapPressed(CallbackInfoReturnable<Boolean> info) {
		class_304 other = CameraTricks.swapButton((class_304) (Object) this);
		if (other != null) info.setReturnValue(((KeyBindingAccessor) other).wouldyourather$pressed());
	}

	@Inject(method = "wasPressed", at = @At("HEAD"), cancellable = true)
	private void wouldyourather$swapWasPressed(CallbackInfoReturnable<Boolean> info) {
		class_304 other = CameraTricks.swapButton((class_304) (Object) this);
		if (other == null) return;
		KeyBindingAccessor otherAccess = (KeyBindingAccessor) other;
		int queued = otherAccess.wouldyourather$timesPressed();
		// Each true answer takes one press from the partner's queue: two queued presses give true,
		// true, then false. This binding's own queue is not consumed, because the original method
		// is cancelled.
		if (queued == 0) {
			info.setReturnValue(false);
		} else {
			otherAccess.wouldyourather$setTimesPressed(queued - 1);
			info.setReturnValue(true);
		}
	}
}
