/*
 * Answers key-binding queries from a partner binding whenever CameraTricks pairs this one with
 * another, so isDown and consumeClick report the other binding's state and the vanilla body is
 * skipped. Both hooks run at method head and cancel only when a partner is returned.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.CameraTricks;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Swap hook: when the button is swapped, answer input queries from the opposite binding. */
@Mixin(KeyMapping.class)
public class KeyMappingMixin {
    @Inject(method = "isDown", at = @At("HEAD"), cancellable = true)
    private void wouldyourather$swapDown(CallbackInfoReturnable<Boolean> cir) {
        KeyMapping other = CameraTricks.swapButton((KeyMapping) (Object) this);
        if (other != null) {
            // Reads the partner's pressed flag through the accessor rather than its isDown method,
            // so the partner's own isDown hook is not entered.
            cir.setReturnValue(((KeyMappingAccessor) other).wouldyourather$isDown());
        }
    }

    @Inject(method = "consumeClick", at = @At("HEAD"), cancellable = true)
    private void wouldyourather$swapConsumeClick(CallbackInfoReturnable<Boolean> cir) {
        KeyMapping other = CameraTricks.swapButton((KeyMapping) (Object) this);
        if (other == null) return;
        KeyMappingAccessor otherAccess = (KeyMappingAccessor) other;
        int queued = otherAccess.wouldyourather$clickCount();
        // Clicks come out of the partner's queue: with 2 queued, one call returns true and leaves
        // 1, and at 0 it returns false without going negative.
        if (queued == 0) {
            cir.setReturnValue(false);
        } else {
            otherAccess.wouldyourather$setClickCount(queued - 1);
            cir.setReturnValue(true);
        }
    }
}
