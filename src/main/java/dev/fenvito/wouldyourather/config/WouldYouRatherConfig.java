/*
 * Holds the mod's settings as one cached instance backed by a pretty-printed JSON file in the
 * loader's config directory. get() loads the file on first use and then returns the same object.
 * reload() always rereads the file and replaces the cache, so a reference taken from an earlier
 * get() keeps its old values. Loading clamps the two timing fields, and save() writes the current
 * field values back as JSON.
 */
package dev.fenvito.wouldyourather.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.fenvito.wouldyourather.WouldYouRather;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class WouldYouRatherConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("wouldyourather.json");

    /**
     * Shared cache, null until the first get() or reload().
     */
    private static WouldYouRatherConfig instance;

    public int intervalSeconds = 180;
    public int answerSeconds = 20;
    public boolean showTraitHud = true;
    public int luckIntervalSeconds = 300;
    public String breakCostItem = "minecraft:gold_ingot";
    /**
     * Unlike the two timing fields, the cost fields are not clamped on load, so the file may set
     * any value here.
     */
    public double breakCostPerWeight = 1.0;
    public String settleCostItem = "minecraft:diamond";
    public double settleCostPerWeight = 0.5;

    public static WouldYouRatherConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    public static WouldYouRatherConfig reload() {
        instance = load();
        return instance;
    }

    /**
     * A missing file or one that parses to null (such as an empty file) gives defaults, which are
     * then written to the file. An unreadable file gives defaults and is left as it is. Keys absent
     * from a readable file keep their initialiser values.
     */
    private static WouldYouRatherConfig load() {
        if (Files.exists(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH)) {
                WouldYouRatherConfig loaded = GSON.fromJson(reader, WouldYouRatherConfig.class);
                if (loaded != null) {
                    loaded.sanitise();
                    return loaded;
                }
            } catch (IOException | RuntimeException e) {
                WouldYouRather.LOGGER.warn("Could not read {}, falling back to defaults", PATH, e);
                return new WouldYouRatherConfig();
            }
        }
        WouldYouRatherConfig fresh = new WouldYouRatherConfig();
        fresh.save();
        return fresh;
    }

    private void sanitise() {
        // Example: an intervalSeconds of 10 in the file becomes 30, and 99999 becomes 14400;
        // answerSeconds is held to 5 through 120.
        intervalSeconds = Math.clamp(intervalSeconds, 30, 14400);
        answerSeconds = Math.clamp(answerSeconds, 5, 120);
    }

    public void save() {
        try {
            // Creates the config directory first so the writer does not fail when it is absent;
            // any I/O failure is only logged and the in-memory values stay as they are.
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            WouldYouRather.LOGGER.error("Could not write {}", PATH, e);
        }
    }
}
