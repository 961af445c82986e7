// Stand-in for Minecraft's net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

/** The volume slider a sound answers to. */
public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE, UI;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
