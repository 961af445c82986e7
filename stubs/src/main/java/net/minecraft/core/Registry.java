// Stand-in for Minecraft's net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

/** Values by id, in registration order. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> idOf = new LinkedHashMap<>();
    private final Map<T, Holder<T>> holders = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <T> T register(Registry<? super T> registry, ResourceKey<? super T> key, T value) {
        return register(registry, key.location(), value);
    }

    /** Registers and returns a holder of the value. */
    public static <T> Holder<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        registry.add(id, value);
        return registry.wrapAsHolder(value);
    }

    @SuppressWarnings("unchecked")
    private void add(Identifier id, Object value) {
        // Only duplicate ids are refused here; a value added again under another id is silently
        // remapped, and nothing is ever frozen, whereas Minecraft also throws on duplicate values.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        byId.put(id, (T) value);
        idOf.put((T) value, id);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public @Nullable T getValue(Identifier id) {
        return byId.get(id);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public @Nullable Identifier getKey(T value) {
        return idOf.get(value);
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public java.util.Set<Identifier> keySet() {
        return java.util.Collections.unmodifiableSet(byId.keySet());
    }

    public Holder<T> wrapAsHolder(T value) {
        return holders.computeIfAbsent(value, Holder::direct);
    }

    @Override
    public Iterator<T> iterator() {
        return java.util.Collections.unmodifiableCollection(byId.values()).iterator();
    }
}
