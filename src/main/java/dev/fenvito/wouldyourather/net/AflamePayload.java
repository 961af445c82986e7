/*
 * Carries a list of player UUIDs as a custom network payload. Its codec writes the list with a
 * length prefix and rebuilds the record from the decoded list.
 */
package dev.fenvito.wouldyourather.net;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The ids of the players that are aflame.
 */
public record AflamePayload(List<UUID> playerIds) implements CustomPacketPayload {

    public static final Type<AflamePayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "aflame"));

    /**
     * The list codec writes the element count as a VarInt and then each UUID in order, so an empty
     * list costs a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AflamePayload> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), AflamePayload::playerIds,
            AflamePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
