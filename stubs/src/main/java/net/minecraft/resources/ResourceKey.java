// Stand-in for Minecraft's net.minecraft.resources.ResourceKey.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of an entry together with the id of the registry it belongs to. */
public record ResourceKey<T>(Identifier registry, Identifier location) {

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new ResourceKey<>(registry.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier location) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), location);
    }

    public Identifier identifier() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
