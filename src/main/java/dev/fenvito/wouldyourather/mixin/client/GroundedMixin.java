/*
 * Stops the local player from jumping while sprinting if they hold any grounded stacks.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.WouldYouRatherClient;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class GroundedMixin {

    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void wouldyourather$grounded(CallbackInfo info) {
        Entity self = (Entity) (Object) this;
        Minecraft client = Minecraft.getInstance();
        // Other living entities, including other players, jump as normal.
        if (self != client.player) {
            return;
        }
        if (WouldYouRatherClient.groundedStacks() > 0 && client.player.isSprinting()) {
            // Cancelling at HEAD skips the whole jump, so no upward motion is applied.
            info.cancel();
        }
    }
}
