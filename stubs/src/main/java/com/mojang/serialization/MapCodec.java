// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads and writes a value as some of the fields of a map. */
public abstract class MapCodec<A> {
    /** Adds the fields for {@code input} to {@code fields}, and returns that map. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> fields);

    /** Reads the value from the fields of a map. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields);

    /** This field of a record O, read from a record with {@code getter}. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A codec for a whole map made of these fields. */
    public Codec<A> codec() {
        MapCodec<A> fieldsCodec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return fieldsCodec.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(fields -> fieldsCodec.decode(ops, fields));
            }
        };
    }

    /** Writes no fields and reads a fresh value from {@code value}. */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> fields) {
                return DataResult.success(fields);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return DataResult.success(value.get());
            }
        };
    }
}
