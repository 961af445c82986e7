/*
 * Hooks the end of the block drop computation. For ore blocks broken by a server player with at
 * least one instant_smelt trait, it replaces each drop that has a matching smelting recipe with
 * that recipe's result, scaled to the drop's count. The returned list itself is edited, so the
 * caller receives the changed stacks.
 */
package dev.fenvito.wouldyourather.mixin;

import dev.fenvito.wouldyourather.WouldYouRather;
import dev.fenvito.wouldyourather.trait.TraitService;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_8786;
import net.minecraft.class_9696;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Smelts ore drops in place when the breaking player has the instant_smelt trait. */
@Mixin(class_2248.class)
public class BlockMixin {

	@Inject(method = "getDroppedStacks(Lnet/minecraft/block/BlockState;Lnet/minecraft/server/world/ServerWorld;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/entity/BlockEntity;Lnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;)Ljava/util/List;",
			at = @At("RETURN"))
	private static void wouldyourather$instantSmelt(class_2680 state, class_3218 world, class_2338 pos,
			class_2586 blockEntity, class_1297 entity, class_1799 tool, CallbackInfoReturnable<List<class_1799>> info) {
		// Non-player breakers, including a null entity, fail the pattern test and keep their
		// normal drops.
		if (!(entity instanceof class_3222 player)) return;
		if (!(WouldYouRather.isOre(state.method_26204()))) return;
		// A player with no instant_smelt entry counts as zero and is skipped.
		if (TraitService.counts(player).getOrDefault("instant_smelt", 0) <= 0) return;
		List<class_1799> drops = info.getReturnValue();
		for (int i = 0; i < drops.size(); i++) {
			class_1799 stack = drops.get(i);
			Optional<class_8786<class_3861>> recipe = world.method_8433().method_8132(
					class_3956.field_17546, new class_9696(stack), world);
			// Drops with no matching recipe stay unchanged.
			if (recipe.isEmpty()) continue;
			class_1799 smelted = recipe.get().comp_1933().method_59982(
					new class_9696(new class_1799(stack.method_7909(), 1)),
					world.method_30349());
			// The result was computed for a one-item copy, so it is scaled by the drop's count: a
			// drop of 3 whose recipe yields 1 becomes a stack of 3.
			drops.set(i, smelted.method_46651(smelted.method_7947() * stack.method_7947()));
		}
	}
}
