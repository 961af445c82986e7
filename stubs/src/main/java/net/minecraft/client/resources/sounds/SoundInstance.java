// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/** One playing of a sound. */
public interface SoundInstance {
    Identifier getLocation();

    SoundSource getSource();

    float getVolume();

    float getPitch();
}
