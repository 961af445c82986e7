/*
 * Before the model lookup runs, asks Illusions whether a block state should appear as another. If
 * it should, returns the model for that other state and skips the normal lookup; a null answer
 * leaves the lookup untouched.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.class_1087;
import net.minecraft.class_2680;
import net.minecraft.class_776;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_776.class)
public class BlockRenderManagerMixin {

	@Inject(method = "getModel", at = @At("HEAD"), cancellable = true)
	private void wouldyourather$lie(class_2680 state, CallbackInfoReturnable<class_1087> info) {
		class_2680 seen = Illusions.seenAs(state);
		if (seen == null) return;
		info.setReturnValue(((class_776) (Object) this).method_3351().method_3335(seen));
	}
}
