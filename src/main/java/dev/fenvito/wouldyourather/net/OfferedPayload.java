/*
 * Carries an offered deal to its receiver: the sender's name as text, a boon id, a bane id and a
 * time limit in seconds. The codec writes the three strings as length-prefixed UTF-8 and the
 * seconds as a VarInt, in component order.
 */
package dev.fenvito.wouldyourather.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * An offered deal: who it is from, the boon and bane ids, and {@code seconds} to accept or refuse.
 */
public record OfferedPayload(String from, String boonId, String baneId, int seconds)
        implements CustomPacketPayload {

    public static final Type<OfferedPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "offered"));

    /**
     * STRING_UTF8 enforces a maximum string length on both encode and decode, and a longer value
     * makes the codec throw instead of sending a truncated string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OfferedPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, OfferedPayload::from,
            ByteBufCodecs.STRING_UTF8, OfferedPayload::boonId,
            ByteBufCodecs.STRING_UTF8, OfferedPayload::baneId,
            ByteBufCodecs.VAR_INT, OfferedPayload::seconds,
            OfferedPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
