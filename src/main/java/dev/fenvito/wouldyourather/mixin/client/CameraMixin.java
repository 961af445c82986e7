/*
 * Replaces the field of view passed to the camera's perspective setup with the value
 * CameraTricks.fov returns. Both the real and the altered values are logged, at most about once
 * every two seconds.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.WouldYouRather;
import dev.fenvito.wouldyourather.client.CameraTricks;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Camera.class)
public class CameraMixin {

    /**
     * Static, so every Camera instance shares one log throttle.
     */
    private static long lastLogMs;

    @Shadow
    private native void setupPerspective(float zNear, float zFar, float fov, float width, float height);

    @Redirect(method = "update", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/Camera;setupPerspective(FFFFF)V"))
    private void wouldyourather$fov(Camera instance, float zNear, float zFar, float fov,
                                    float width, float height) {
        float fake = (float) CameraTricks.fov(fov);
        // Logs only when the value actually changed and more than 2000 ms have passed since the
        // last log.
        if (fake != fov && System.currentTimeMillis() - lastLogMs > 2000) {
            lastLogMs = System.currentTimeMillis();
            WouldYouRather.LOGGER.info("CameraMixin: update() fov real={} fake={}", fov, fake);
        }
        setupPerspective(zNear, zFar, fake, width, height);
    }
}
