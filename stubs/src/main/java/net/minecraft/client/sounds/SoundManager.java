// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: it notes the sounds it is asked to play.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * Plays sounds by printing them ({@code [sound] id}), there being no audio engine, and knows each
 * sound event's files from {@code assets/<namespace>/sounds.json} on the classpath.
 */
public class SoundManager {
    private final Minecraft minecraft;
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<SoundInstance> played = new ArrayList<>();

    public SoundManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void play(SoundInstance sound) {
        playing.add(sound);
        played.add(sound);
        minecraft.gui.showLine("[sound] " + sound.getLocation());
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    /** Every sound played so far. */
    public List<SoundInstance> played() {
        return played;
    }

    /** The files of a sound event, or null when no sounds.json names it. */
    public @Nullable WeighedSoundEvents getSoundEvent(Identifier event) {
        String path = "assets/" + event.getNamespace() + "/sounds.json";
        try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!json.has(event.getPath())) return null;
            List<Sound> sounds = new ArrayList<>();
            for (JsonElement entry : json.getAsJsonObject(event.getPath()).getAsJsonArray("sounds")) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString();
                Identifier id = Identifier.parse(name);
                sounds.add(new Sound(name.contains(":") ? id : Identifier.fromNamespaceAndPath(event.getNamespace(), id.getPath())));
            }
            return new WeighedSoundEvents(sounds);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
