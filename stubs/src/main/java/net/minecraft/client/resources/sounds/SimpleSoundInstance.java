// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A sound played once at a place, or for the interface. */
public record SimpleSoundInstance(Identifier getLocation, SoundSource getSource, float getVolume, float getPitch,
                                  double x, double y, double z) implements SoundInstance {

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return forUI(sound, pitch, 0.25f);
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        // Minecraft's also disables attenuation and makes position relative; here only zeros are
        // stored.
        return new SimpleSoundInstance(sound.location(), SoundSource.UI, volume, pitch, 0, 0, 0);
    }
}
