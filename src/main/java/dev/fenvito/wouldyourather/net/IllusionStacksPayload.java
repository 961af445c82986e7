/*
 * Carries two stack counts for each player UUID as three parallel lists: ids, muddled-hands counts
 * and crooked-grip counts. Each list is written with its own VarInt length prefix, in that order.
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
 * Muddled hands / crooked grip stacks per player; ids and stack counts are parallel lists.
 */
public record IllusionStacksPayload(List<UUID> ids, List<Integer> muddledHands, List<Integer> crookedGrip)
        implements CustomPacketPayload {

    public static final Type<IllusionStacksPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "illusion_stacks"));

    /**
     * Entry i of each count list belongs to entry i of ids. For example, ids [p, q], muddledHands
     * [2, 0] and crookedGrip [0, 1] give p two muddled-hands stacks and q one crooked-grip stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, IllusionStacksPayload> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), IllusionStacksPayload::ids,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), IllusionStacksPayload::muddledHands,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), IllusionStacksPayload::crookedGrip,
            IllusionStacksPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
