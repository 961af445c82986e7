package dev.fenvito.wouldyourather.net;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * A trade between players: {@code action} is one of the constants below, {@code bargain} the
 * bargain concerned and {@code target} the other player.
 */
public record TradePayload(int action, int bargain, UUID target) implements CustomPacketPayload {

    /**
     * These are the wire values for action. Renumbering them breaks peers that still send the old
     * ones.
     */
    public static final int OFFER = 0, ACCEPT = 1, REFUSE = 2, ROSTER = 3;

    public static final Type<TradePayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "trade"));

    /**
     * Bargain and target are always written, so target must be non-null even for actions that do
     * not name another player.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TradePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, TradePayload::action,
            ByteBufCodecs.VAR_INT, TradePayload::bargain,
            UUIDUtil.STREAM_CODEC, TradePayload::target,
            TradePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
