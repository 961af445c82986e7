// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {

    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buf, value) -> writeVarInt(buf, value),
            ByteBufCodecs::readVarInt);

    /**
     * No length limit is enforced here; Minecraft's STRING_UTF8 rejects strings longer than 32767
     * characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, value) -> {
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                writeVarInt(buf, bytes.length);
                buf.writeBytes(bytes);
            },
            buf -> {
                int length = readVarInt(buf);
                if (length < 0 || length > buf.readableBytes()) {
                    // Minecraft throws Netty's DecoderException for a bad string length; this stub
                    // throws IllegalStateException.
                    throw new IllegalStateException("Bad string length " + length + ", "
                            + buf.readableBytes() + " bytes readable");
                }
                String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
                buf.skipBytes(length);
                return value;
            });

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(
            (buf, value) -> buf.writeBoolean(value),
            ByteBuf::readBoolean);

    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(
            (buf, value) -> buf.writeLong(value),
            ByteBuf::readLong);

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of(
                (buf, values) -> {
                    writeVarInt(buf, values.size());
                    for (V value : values) {
                        element.encode(buf, value);
                    }
                },
                buf -> {
                    int count = readVarInt(buf);
                    if (count < 0) {
                        throw new IllegalStateException("Negative list size " + count);
                    }
                    List<V> values = new ArrayList<>(Math.min(count, 256));
                    for (int i = 0; i < count; i++) {
                        values.add(element.decode(buf));
                    }
                    return values;
                });
    }

    /** Writes seven bits per byte, low bits first; the top bit says another byte follows. */
    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt longer than 5 bytes");
    }
}
