/*
 * While CameraTricks reports inverted movement, rewrites the key presses and move vector that the
 * keyboard input tick has just built, so forward and backward trade places. The hook sits at TAIL
 * so it works on the values the tick produced.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.CameraTricks;

import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Inverted movement: swap forward and backward in the already-assembled key presses
 * and flip the forward axis of the move vector.
 */
@Mixin(KeyboardInput.class)
public class KeyboardInputMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void wouldyourather$swapMovement(CallbackInfo ci) {
        if (!CameraTricks.invertedMovement()) return;
        ClientInputAccessor self = (ClientInputAccessor) this;
        Input pressed = self.wouldyourather$keyPresses();
        // Input is rebuilt rather than edited: backward goes into the forward slot and forward
        // into the backward slot, and the other five flags pass through unchanged.
        self.wouldyourather$setKeyPresses(new Input(
                pressed.backward(), pressed.forward(),
                pressed.left(), pressed.right(),
                pressed.jump(), pressed.shift(), pressed.sprint()));
        Vec2 move = self.wouldyourather$moveVector();
        // Negating y flips the forward axis, so a forward value of 1.0 becomes -1.0, while
        // sideways movement on x is kept.
        self.wouldyourather$setMoveVector(new Vec2(move.x, -move.y));
    }
}
