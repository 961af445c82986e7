// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named integers, as structure pieces save themselves.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map of named values. */
public class CompoundTag {
    private final Map<String, Integer> ints = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        ints.put(key, value);
    }

    public int getIntOr(String key, int fallback) {
        return ints.getOrDefault(key, fallback);
    }

    @Override
    public String toString() {
        return ints.toString();
    }
}
