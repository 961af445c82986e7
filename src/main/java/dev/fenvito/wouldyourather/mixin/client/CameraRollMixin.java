/*
 * Tilts the camera about its view axis after each setRotation call, by the roll CameraTricks gives
 * for the current time.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.CameraTricks;

import net.minecraft.client.Camera;
import net.minecraft.util.Util;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public class CameraRollMixin {

    @Shadow
    @Final
    private Quaternionf rotation;

    @Inject(method = "setRotation", at = @At("TAIL"))
    private void wouldyourather$roll(float yRot, float xRot, CallbackInfo info) {
        float roll = CameraTricks.roll(Util.getMillis());
        // At TAIL, yaw and pitch are already set, so the roll is added on top of them. A zero roll
        // leaves the quaternion exactly as setRotation left it.
        if (roll != 0f) {
            rotation.rotateZ(roll);
        }
    }
}
