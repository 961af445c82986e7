// Stand-in for Minecraft's net.minecraft.client.sounds.WeighedSoundEvents.
package net.minecraft.client.sounds;

import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.util.RandomSource;

/** The files a sound event may play, one picked at random each time. */
public record WeighedSoundEvents(List<Sound> sounds) {
    public Sound getSound(RandomSource random) {
        return sounds.get(random.nextInt(sounds.size()));
    }
}
