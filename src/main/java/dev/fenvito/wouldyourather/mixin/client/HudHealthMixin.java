/*
 * Swaps the health value that the HUD heart row reads for the one Illusions gives back.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.client.gui.Hud;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Hud.class)
public class HudHealthMixin {

    /** The health the hearts are drawn from is the one Lying Hearts prints. */
    @Redirect(method = "extractHealth", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;getHealth()F"))
    private float wouldyourather$lyingHearts(Player player) {
        // Health is rounded up to whole points before the lookup, so 7.2 is passed as 8.
        return Illusions.heartsInstead((int) Math.ceil(player.getHealth()));
    }
}
