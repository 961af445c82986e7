// Stand-in for Minecraft's net.minecraft.locale.Language.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** English translations, read from every {@code assets/<namespace>/lang/en_us.json} on the classpath. */
public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language language = new Language();
        try {
            ClassLoader loader = Language.class.getClassLoader();
            for (String namespace : namespaces(loader)) {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (var reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        // Values are stored unchanged, where Minecraft first turns unsupported
                        // format specifiers into %s.
                        json.entrySet().forEach(e -> language.entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read language files", e);
        }
        return language;
    }

    /** The namespaces named by the mod metadata on the classpath, and minecraft's own. */
    private static java.util.List<String> namespaces(ClassLoader loader) {
        // Only minecraft and namespaces equal to a loaded mod id are searched, so assets under any
        // other namespace are never read.
        java.util.List<String> namespaces = new java.util.ArrayList<>(java.util.List.of("minecraft"));
        namespaces.addAll(net.fabricmc.loader.api.FabricLoader.getInstance().getModIds());
        return namespaces;
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
