package dev.fenvito.wouldyourather.net;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The trait ranking; names and trait counts are parallel lists.
 */
public record LeaderboardPayload(List<String> names, List<Integer> traitCounts) implements CustomPacketPayload {

    public static final Type<LeaderboardPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "leaderboard"));

    /**
     * Names and trait counts are written as two separate lists, each with its own length. Only the sender
     * keeps them the same size and in matching order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LeaderboardPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), LeaderboardPayload::names,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), LeaderboardPayload::traitCounts,
            LeaderboardPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
