package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_918;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_918.class)
public class ItemRendererMixin {

	/**
	 * Runs first and cancels, so a decoy's model replaces the real item's model.
	 */
	@Inject(method = "getModel", at = @At("HEAD"), cancellable = true)
	private void wouldyourather$muddle(class_1799 stack, @Nullable class_1937 world, @Nullable class_1309 entity, int seed, CallbackInfoReturnable<class_1087> info) {
		// Items held by other entities follow that entity's muddled hands; everything else uses the plain lookup.
		class_1792 decoy = entity == null || entity == class_310.method_1551().field_1724
				? Illusions.seenAs(stack)
				: Illusions.seenAs(stack, Illusions.muddledHandsOf(entity.method_5667()));
		// No decoy means the normal model lookup continues.
		if (decoy != null) info.setReturnValue(((class_918) (Object) this).method_4012().method_3304(decoy));
	}
}
