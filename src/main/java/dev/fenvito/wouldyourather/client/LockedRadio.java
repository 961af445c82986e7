package dev.fenvito.wouldyourather.client;

import net.minecraft.sounds.SoundEvents;

/**
 * Client-side playback of the looped disc held by Locked Radio.
 *
 * <p>More stacks raise the gain, up to 2. The stream loops while any stacks
 * remain and stops the moment the count falls to zero.
 */
public final class LockedRadio {

    private static final float BASE_GAIN = 0.5F;
    private static final float GAIN_PER_STACK = 0.2F;

    private LockedRadio() {
    }

    public static void update(int stacks) {
        if (stacks > 0) {
            // 0.5 at one stack, plus 0.2 per extra stack; 8 stacks give 1.9, and from 9 on the cap
            // of 2.0 holds.
            RawAudioPlayer.setGain(Math.min(2.0F, BASE_GAIN + (stacks - 1) * GAIN_PER_STACK));
            RawAudioPlayer.start(SoundEvents.MUSIC_DISC_LAVA_CHICKEN.value());
        } else {
            RawAudioPlayer.stop();
        }
    }

    /** Stops the loop. */
    public static void clear() {
        RawAudioPlayer.stop();
    }
}
