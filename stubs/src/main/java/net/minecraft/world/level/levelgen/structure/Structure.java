// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/** A kind of structure the world can hold, read from its data file through its type's codec. */
public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public abstract StructureType<?> type();

    public StructureSettings settings() {
        return settings;
    }

    /** A codec of a structure that has only the common settings. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> fields) {
                return StructureSettings.CODEC.encode(input.settings(), ops, fields);
            }

            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return StructureSettings.CODEC.decode(ops, fields).map(factory);
            }
        };
    }

    /** Builds the structure with its corner at (x, z), at whatever height its pieces settle on. */
    public abstract void place(ServerLevel level, RandomSource random, int x, int z);

    /**
     * The settings every structure has: the biome tag it may start in, its generation step and
     * how the terrain is fitted around it.
     */
    public record StructureSettings(String biomes, String step, String terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = new MapCodec<>() {
            private final MapCodec<String> biomes = Codec.STRING.fieldOf("biomes");
            private final MapCodec<String> step = Codec.STRING.optionalFieldOf("step", "surface_structures");
            private final MapCodec<String> terrain = Codec.STRING.optionalFieldOf("terrain_adaptation", "none");

            @Override
            public <T> DataResult<Map<String, T>> encode(StructureSettings input, DynamicOps<T> ops, Map<String, T> fields) {
                return biomes.encode(input.biomes(), ops, fields)
                        .flatMap(f -> step.encode(input.step(), ops, f))
                        .flatMap(f -> terrain.encode(input.terrainAdaptation(), ops, f));
            }

            @Override
            public <T> DataResult<StructureSettings> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return biomes.decode(ops, fields).flatMap(b -> step.decode(ops, fields)
                        .flatMap(s -> terrain.decode(ops, fields).map(t -> new StructureSettings(b, s, t))));
            }
        };
    }
}
