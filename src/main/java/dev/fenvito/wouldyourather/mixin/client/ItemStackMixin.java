/*
 * Changes an item's shown name and durability bar, but only on calls from the client render
 * thread; calls from any other thread keep their real values.
 */
package dev.fenvito.wouldyourather.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public class ItemStackMixin {

    @Inject(method = "getHoverName", at = @At("HEAD"), cancellable = true)
    private void wouldyourather$mimic(CallbackInfoReturnable<Component> info) {
        // Calls from the server or other threads get the real name, so the illusion stays on
        // screen only.
        if (!RenderSystem.isOnRenderThread()) {
            return;
        }
        String lie = Illusions.calledInstead((ItemStack) (Object) this);
        if (lie != null) {
            info.setReturnValue(Component.literal(lie));
        }
    }

    @Inject(method = "getBarWidth", at = @At("RETURN"), cancellable = true)
    private void wouldyourather$wear(CallbackInfoReturnable<Integer> info) {
        if (!RenderSystem.isOnRenderThread()) {
            return;
        }
        // Passes in the normal bar width so Illusions can either return it unchanged or replace it
        // with an altered step.
        info.setReturnValue(Illusions.durabilityStep((ItemStack) (Object) this, info.getReturnValueI()));
    }

    @Inject(method = "getBarColor", at = @At("RETURN"), cancellable = true)
    private void wouldyourather$wearColor(CallbackInfoReturnable<Integer> info) {
        if (!RenderSystem.isOnRenderThread()) {
            return;
        }
        ItemStack self = (ItemStack) (Object) this;
        // The colour is chosen from the width getBarWidth returns, which on the render thread is
        // already the altered width, so the bar's length and colour agree.
        info.setReturnValue(Illusions.durabilityColor(self, self.getBarWidth(), info.getReturnValueI()));
    }
}
