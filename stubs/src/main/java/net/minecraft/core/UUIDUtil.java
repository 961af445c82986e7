// Stand-in for Minecraft's net.minecraft.core.UUIDUtil.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    /** A UUID stored as its text form, e.g. "123e4567-e89b-12d3-a456-426614174000". */
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    /** A UUID; this stand-in stores it as text, like STRING_CODEC. */
    public static final Codec<UUID> CODEC = STRING_CODEC;

    /** A set of UUIDs, stored as a list and read back in order. */
    public static final Codec<Set<UUID>> CODEC_SET = CODEC.listOf().xmap(LinkedHashSet::new, ArrayList::new);

    // Network codecs (STREAM_CODEC) go below.

    /** A UUID on the wire: the most significant long, then the least significant, 16 bytes. */
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buf, uuid) -> {
                buf.writeLong(uuid.getMostSignificantBits());
                buf.writeLong(uuid.getLeastSignificantBits());
            },
            buf -> new UUID(buf.readLong(), buf.readLong()));

    private UUIDUtil() {
    }
}
