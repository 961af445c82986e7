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
 * The player roster for one of these purposes:
 * <ul>
 *   <li>{@code FOR_PANEL} — to choose a target in the panel
 *   <li>{@code FOR_OFFER} — to choose who to offer a trade to
 * </ul>
 * Ids, names and deals are parallel lists.
 */
public record RosterPayload(int purpose, List<UUID> ids, List<String> names, List<Integer> deals)
        implements CustomPacketPayload {

    /**
     * These are the wire values for purpose. Renumbering them breaks peers that still send the old
     * ones.
     */
    public static final int FOR_PANEL = 0, FOR_OFFER = 1;

    public static final Type<RosterPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "roster"));

    /**
     * Purpose comes first, then three lists that each carry their own length. Keeping ids, names
     * and deals the same size and aligned is left to the sender.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RosterPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RosterPayload::purpose,
            UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), RosterPayload::ids,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), RosterPayload::names,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), RosterPayload::deals,
            RosterPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
