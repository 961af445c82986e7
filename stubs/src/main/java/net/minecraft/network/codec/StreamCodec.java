// Stand-in for Minecraft's net.minecraft.network.codec.StreamCodec.
package net.minecraft.network.codec;

import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {

    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(buf, value);
            }
        };
    }

    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((buf, v) -> {
            if (!Objects.equals(v, value)) {
                throw new IllegalStateException("Unit codec given a different value: " + v);
            }
        }, buf -> value);
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        return operation.apply(this);
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return of((buf, o) -> self.encode(buf, from.apply(o)), buf -> to.apply(self.decode(buf)));
    }

    static <B, C, T1> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            Function<T1, C> constructor) {
        return of((buf, c) -> codec1.encode(buf, getter1.apply(c)),
                buf -> constructor.apply(codec1.decode(buf)));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            BiFunction<T1, T2, C> constructor) {
        return of((buf, c) -> {
            codec1.encode(buf, getter1.apply(c));
            codec2.encode(buf, getter2.apply(c));
        }, buf -> {
            T1 v1 = codec1.decode(buf);
            T2 v2 = codec2.decode(buf);
            return constructor.apply(v1, v2);
        });
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            Function3<T1, T2, T3, C> constructor) {
        return of((buf, c) -> {
            codec1.encode(buf, getter1.apply(c));
            codec2.encode(buf, getter2.apply(c));
            codec3.encode(buf, getter3.apply(c));
        }, buf -> {
            T1 v1 = codec1.decode(buf);
            T2 v2 = codec2.decode(buf);
            T3 v3 = codec3.decode(buf);
            return constructor.apply(v1, v2, v3);
        });
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            Function4<T1, T2, T3, T4, C> constructor) {
        return of((buf, c) -> {
            codec1.encode(buf, getter1.apply(c));
            codec2.encode(buf, getter2.apply(c));
            codec3.encode(buf, getter3.apply(c));
            codec4.encode(buf, getter4.apply(c));
        }, buf -> {
            T1 v1 = codec1.decode(buf);
            T2 v2 = codec2.decode(buf);
            T3 v3 = codec3.decode(buf);
            T4 v4 = codec4.decode(buf);
            return constructor.apply(v1, v2, v3, v4);
        });
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            StreamCodec<? super B, T5> codec5, Function<C, T5> getter5,
            Function5<T1, T2, T3, T4, T5, C> constructor) {
        return of((buf, c) -> {
            codec1.encode(buf, getter1.apply(c));
            codec2.encode(buf, getter2.apply(c));
            codec3.encode(buf, getter3.apply(c));
            codec4.encode(buf, getter4.apply(c));
            codec5.encode(buf, getter5.apply(c));
        }, buf -> {
            T1 v1 = codec1.decode(buf);
            T2 v2 = codec2.decode(buf);
            T3 v3 = codec3.decode(buf);
            T4 v4 = codec4.decode(buf);
            T5 v5 = codec5.decode(buf);
            return constructor.apply(v1, v2, v3, v4, v5);
        });
    }

    /**
     * Minecraft also has composite overloads for more than six fields; this stub stops at six.
     */
    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            StreamCodec<? super B, T5> codec5, Function<C, T5> getter5,
            StreamCodec<? super B, T6> codec6, Function<C, T6> getter6,
            Function6<T1, T2, T3, T4, T5, T6, C> constructor) {
        return of((buf, c) -> {
            codec1.encode(buf, getter1.apply(c));
            codec2.encode(buf, getter2.apply(c));
            codec3.encode(buf, getter3.apply(c));
            codec4.encode(buf, getter4.apply(c));
            codec5.encode(buf, getter5.apply(c));
            codec6.encode(buf, getter6.apply(c));
        }, buf -> {
            T1 v1 = codec1.decode(buf);
            T2 v2 = codec2.decode(buf);
            T3 v3 = codec3.decode(buf);
            T4 v4 = codec4.decode(buf);
            T5 v5 = codec5.decode(buf);
            T6 v6 = codec6.decode(buf);
            return constructor.apply(v1, v2, v3, v4, v5, v6);
        });
    }

    @FunctionalInterface
    interface StreamEncoder<B, V> {
        void encode(B buf, V value);
    }

    @FunctionalInterface
    interface StreamDecoder<B, V> {
        V decode(B buf);
    }

    @FunctionalInterface
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    /**
     * Minecraft's composite overloads take the Function3 to Function6 interfaces of
     * com.mojang.datafixers.util, not these nested interfaces.
     */
    @FunctionalInterface
    interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    @FunctionalInterface
    interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    @FunctionalInterface
    interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    @FunctionalInterface
    interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }
}
