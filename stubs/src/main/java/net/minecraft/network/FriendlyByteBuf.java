// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.util.UUID;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;

/**
 * Shares the source's bytes; its reader and writer indexes start at the source's and then move on
 * their own.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {

    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public int readVarInt() {
        return ByteBufCodecs.VAR_INT.decode(this);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        ByteBufCodecs.VAR_INT.encode(this, value);
        return this;
    }

    public String readUtf() {
        return ByteBufCodecs.STRING_UTF8.decode(this);
    }

    public FriendlyByteBuf writeUtf(String value) {
        ByteBufCodecs.STRING_UTF8.encode(this, value);
        return this;
    }

    public UUID readUUID() {
        return UUIDUtil.STREAM_CODEC.decode(this);
    }

    public FriendlyByteBuf writeUUID(UUID value) {
        UUIDUtil.STREAM_CODEC.encode(this, value);
        return this;
    }
}
