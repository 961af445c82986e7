/*
 * Makes entities appear to burn on the client when the illusion state says so, and only ever turns
 * a false result into true.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public class AflameMixin {

    @Inject(method = "isOnFire", at = @At("RETURN"), cancellable = true)
    private void wouldyourather$aflame(CallbackInfoReturnable<Boolean> info) {
        if (info.getReturnValueZ()) {
            return;
        }
        Entity self = (Entity) (Object) this;
        // Entities in water or rain keep the real false result even when they are flagged as
        // aflame.
        if (self.isInWaterOrRain()) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        // The local player uses the player-wide flag, and every other entity is looked up by its
        // UUID.
        boolean burning = self == client.player
                ? Illusions.isAflame()
                : Illusions.isAflame(self.getUUID());
        if (burning) {
            info.setReturnValue(true);
        }
    }
}
