// Stand-in for DataFixerUpper's com.mojang.serialization.Codec.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** Turns values of type A into a data format through DynamicOps, and back. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    /**
     * In this stub a fraction or a number outside int range is an error, whereas the library's INT
     * reads Number.intValue, so 2.5 gives 2.
     */
    Codec<Integer> INT = number(n -> whole(n, Integer.MIN_VALUE, Integer.MAX_VALUE, "an int").map(Long::intValue));

    /**
     * In this stub a fraction is also an error, whereas the library's LONG reads Number.longValue.
     */
    Codec<Long> LONG = number(n -> whole(n, Long.MIN_VALUE, Long.MAX_VALUE, "a long"));

    Codec<Double> DOUBLE = number(n -> DataResult.success(n.doubleValue()));

    Codec<Float> FLOAT = number(n -> DataResult.success(n.floatValue()));

    /** A codec for B that stores it as A, converting with {@code to} when reading and {@code from} when writing. */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> inner = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B input) {
                return inner.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                // A RuntimeException from to becomes an error result in this stub, whereas the
                // library's xmap lets it propagate to the caller.
                return inner.parse(ops, input).flatMap(value -> {
                    try {
                        return DataResult.success(to.apply(value));
                    } catch (RuntimeException e) {
                        return DataResult.error(() -> "Invalid value " + value + ": " + e.getMessage());
                    }
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (int i = 0; i < input.size(); i++) {
                    DataResult<T> item = element.encodeStart(ops, input.get(i));
                    if (item.isError()) {
                        return failure("[" + i + "]", item);
                    }
                    out.add(item.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> out = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        DataResult<A> item = element.parse(ops, items.get(i));
                        if (item.isError()) {
                            return failure("[" + i + "]", item);
                        }
                        out.add(item.getOrThrow());
                    }
                    return DataResult.success(Collections.unmodifiableList(out));
                });
            }
        };
    }

    /** A map of any size; each key must encode to a string. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue);
                    if (key.isError()) {
                        return failure("key " + entry.getKey(), key);
                    }
                    DataResult<T> value = valueCodec.encodeStart(ops, entry.getValue());
                    if (value.isError()) {
                        return failure(key.getOrThrow(), value);
                    }
                    out.put(key.getOrThrow(), value.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(fields -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> entry : fields.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(entry.getKey()));
                        if (key.isError()) {
                            return failure("key " + entry.getKey(), key);
                        }
                        DataResult<V> value = valueCodec.parse(ops, entry.getValue());
                        if (value.isError()) {
                            return failure(entry.getKey(), value);
                        }
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(Collections.unmodifiableMap(out));
                });
            }
        };
    }

    /** A required field called {@code name}. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> fields) {
                return encodeField(name, input, ops, fields);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) {
                    return DataResult.error(() -> "Missing required field \"" + name + "\"");
                }
                return parse(ops, value).mapError(message -> name + ": " + message);
            }
        };
    }

    /** A field that may be absent: empty is written as no field and read back from one. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> fields) {
                return input.isEmpty() ? DataResult.success(fields) : encodeField(name, input.get(), ops, fields);
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) {
                    return DataResult.success(Optional.empty());
                }
                return parse(ops, value).map(Optional::of).mapError(message -> name + ": " + message);
            }
        };
    }

    /** A field that may be absent, read as {@code defaultValue}; a value equal to it is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> fields) {
                return Objects.equals(input, defaultValue) ? DataResult.success(fields) : encodeField(name, input, ops, fields);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) {
                    return DataResult.success(defaultValue);
                }
                return parse(ops, value).mapError(message -> name + ": " + message);
            }
        };
    }

    private <T> DataResult<Map<String, T>> encodeField(String name, A input, DynamicOps<T> ops, Map<String, T> fields) {
        if (input == null) {
            return DataResult.error(() -> name + ": value is null");
        }
        DataResult<T> value = encodeStart(ops, input);
        if (value.isError()) {
            return failure(name, value);
        }
        fields.put(name, value.getOrThrow());
        return DataResult.success(fields);
    }

    /** The error of {@code cause}, retyped and prefixed with where it happened. */
    private static <X> DataResult<X> failure(String where, DataResult<?> cause) {
        String message = where + ": " + cause.error().orElse("unknown error");
        return DataResult.error(() -> message);
    }

    private static <N extends Number> Codec<N> number(Function<Number, DataResult<N>> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) {
                return DataResult.success(ops.createNumeric(input));
            }

            @Override
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).flatMap(convert);
            }
        };
    }

    private static DataResult<Long> whole(Number number, long min, long max, String what) {
        double value = number.doubleValue();
        if (value != Math.rint(value) || value < min || value > max) {
            return DataResult.error(() -> "Not " + what + ": " + number);
        }
        return DataResult.success(number.longValue());
    }
}
