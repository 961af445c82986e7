/*
 * Keeps per-world mod state (an on/off flag and a set of player UUIDs) in the overworld's saved
 * data, marking it dirty on each change so the game writes it to disk.
 */
package dev.fenvito.wouldyourather;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class WorldState extends SavedData {

    /**
     * "enabled" is required, while "guided" is optional with an empty default, so saved data
     * without that field still loads.
     */
    private static final Codec<WorldState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.BOOL.fieldOf("enabled").forGetter(WorldState::enabled),
            UUIDUtil.CODEC_SET.optionalFieldOf("guided", Set.of()).forGetter(WorldState::guided)
    ).apply(inst, WorldState::new));

    private static final SavedDataType<WorldState> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("wouldyourather", "state"),
            WorldState::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    private boolean enabled = false;
    private final Set<UUID> guided = new HashSet<>();

    private WorldState() {}

    private WorldState(boolean enabled, Set<UUID> guided) {
        this.enabled = enabled;
        // Copies into the mutable HashSet, since the default Set.of() is immutable and markGuided
        // must be able to add.
        this.guided.addAll(guided);
    }

    public static WorldState get(MinecraftServer server) {
        // Always reads the overworld's storage, so every dimension shares this one instance.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean enabled() {
        return enabled;
    }

    public void setEnabled(boolean v) {
        this.enabled = v;
        setDirty();
    }

    /**
     * Returns the internal set itself; edits made through it do not call setDirty the way
     * markGuided does.
     */
    public Set<UUID> guided() {
        return guided;
    }

    public boolean markGuided(UUID uuid) {
        // Set.add returns false for a UUID already present, so a repeat neither marks dirty nor
        // reports true.
        boolean added = guided.add(uuid);
        if (added) setDirty();
        return added;
    }

}
