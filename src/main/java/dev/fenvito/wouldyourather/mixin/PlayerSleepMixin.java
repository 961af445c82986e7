/*
 * Fully heals a server-side player who leaves a bed without a forced wake-up while holding at
 * least one power_napper trait stack.
 */
package dev.fenvito.wouldyourather.mixin;

import dev.fenvito.wouldyourather.trait.TraitService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerSleepMixin {

    @Inject(method = "stopSleepInBed", at = @At("HEAD"))
    private void wouldyourather$powerNap(boolean forcefulWakeUp, boolean updateLevelList, CallbackInfo info) {
        // Forced wake-ups are skipped, and the pattern match also rules out any player that is not
        // a ServerPlayer, such as the client copy.
        if (forcefulWakeUp || !((Object) this instanceof ServerPlayer player)) {
            return;
        }
        if (TraitService.counts(player).getOrDefault("power_napper", 0) > 0) {
            player.heal(player.getMaxHealth());
        }
    }
}
