// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** A world's saved data, one JSON file per kind under {@code data/<namespace>/<path>.json}, written through its codec. */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    private Path file(Identifier id) {
        return folder.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
    }

    /** The data of this kind: loaded from its file on first use, or made fresh when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, t -> read(type));
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type.id());
        if (!Files.exists(file)) return type.constructor().get();
        try {
            JsonElement json = JsonParser.parseString(Files.readString(file));
            return type.codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    /**
     * For {@code inspect}: each loaded data's entries keyed by {@code key} (a player's id), found
     * anywhere in what its codec writes, as "data id, field: value" lines.
     */
    @SuppressWarnings("unchecked")
    public java.util.List<String> describeEntriesFor(String key) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        loaded.forEach((type, data) -> {
            JsonElement json = ((SavedDataType<SavedData>) type).codec().encodeStart(JsonOps.INSTANCE, data).getOrThrow();
            find(json, key, type.id() + "", lines);
        });
        return lines;
    }

    private static void find(JsonElement json, String key, String path, java.util.List<String> lines) {
        if (!json.isJsonObject()) return;
        json.getAsJsonObject().entrySet().forEach(entry -> {
            if (entry.getKey().equals(key)) lines.add(path + ": " + entry.getValue());
            else find(entry.getValue(), key, path + " " + entry.getKey(), lines);
        });
    }

    /** Writes every dirty data through its codec. */
    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        loaded.forEach((type, data) -> {
            if (!data.isDirty()) return;
            JsonElement json = ((SavedDataType<SavedData>) type).codec().encodeStart(JsonOps.INSTANCE, data).getOrThrow();
            Path file = file(type.id());
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not write " + file, e);
            }
            data.setDirty(false);
        });
    }
}
