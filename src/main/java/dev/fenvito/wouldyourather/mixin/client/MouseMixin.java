/*
 * Changes the two rotation deltas that turnPlayer passes to LocalPlayer.turn. It first flips the
 * axes CameraTricks inverts and then multiplies both by its sensitivity factor. A static timestamp
 * limits how often a diagnostic line is logged.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.WouldYouRather;
import dev.fenvito.wouldyourather.client.CameraTricks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/** Sensitivity and inverted look axes: touch the raw deltas before the player turns. */
@Mixin(MouseHandler.class)
public class MouseMixin {
    /**
     * Shared by all instances and holds the time of the last log line in milliseconds; starting at
     * 0 makes the first scaled turn log.
     */
    private static long lastLogMs = 0;

    @ModifyArgs(
        method = "turnPlayer",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;turn(DD)V")
    )
    private void wouldyourather$feel(Args args) {
        double factor = CameraTricks.sensitivity();
        double x = args.get(0);
        double y = args.get(1);
        // Only flip an axis when the vanilla invert option for it is off.
        Options options = Minecraft.getInstance().options;
        if (CameraTricks.invertedY() && !options.invertMouseY().get()) y = -y;
        if (CameraTricks.invertedX() && !options.invertMouseX().get()) x = -x;
        // Logs at most once every 2000 ms and only when the factor is not 1.0; the values shown
        // are the deltas after flipping, before and after scaling.
        if (factor != 1.0 && System.currentTimeMillis() - lastLogMs > 2000) {
            lastLogMs = System.currentTimeMillis();
            WouldYouRather.LOGGER.info("MouseMixin: sensitivity factor={} (x {} -> {}, y {} -> {})",
                factor, x, x * factor, y, y * factor);
        }
        // Scaling comes after flipping, so a flip keeps its sign: x = 4, inverted with factor 0.5,
        // is passed on as -2.0.
        args.set(0, x * factor);
        args.set(1, y * factor);
    }
}
