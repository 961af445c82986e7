package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ItemModelResolver.class)
public class ItemRendererMixin {

	/**
	 * Runs first, so a decoy's model is looked up in place of the real item's model.
	 */
	@ModifyVariable(method = "appendItemLayers", at = @At("HEAD"), argsOnly = true)
	private ItemStack wouldyourather$muddle(ItemStack stack, ItemStackRenderState output, ItemStack real, ItemDisplayContext context, @Nullable Level world, @Nullable ItemOwner owner, int seed) {
		// Items held by other entities follow that entity's muddled hands; everything else uses the plain lookup.
		Item decoy = !(owner instanceof Entity entity) || entity == Minecraft.getInstance().player
				? Illusions.seenAs(stack)
				: Illusions.seenAs(stack, Illusions.muddledHandsOf(entity.getUUID()));
		// No decoy means the normal model lookup continues.
		return decoy == null ? stack : new ItemStack(decoy);
	}
}
