// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/** What a loot roll knows: its level and the facts given to it. */
public class LootContext {
    private final ServerLevel level;
    private final Map<LootContextParams.Key<?>, Object> params = new HashMap<>();

    public LootContext(ServerLevel level) {
        this.level = level;
    }

    /** Adds a fact, unless it is null. */
    public <T> LootContext with(LootContextParams.Key<T> key, @Nullable T value) {
        if (value != null) params.put(key, value);
        return this;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean hasParameter(LootContextParams.Key<?> key) {
        return params.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getOptional(LootContextParams.Key<T> key) {
        return (T) params.get(key);
    }
}
