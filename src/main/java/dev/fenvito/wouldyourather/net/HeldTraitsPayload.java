/*
 * Carries trait ids and their stack counts as two separate lists, each written with its own VarInt
 * length. A receiver pairs the lists by index.
 */
package dev.fenvito.wouldyourather.net;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The traits held and how many stacks each one has; ids and counts are parallel lists.
 */
public record HeldTraitsPayload(List<String> ids, List<Integer> counts) implements CustomPacketPayload {

    public static final Type<HeldTraitsPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "held_traits"));

    /**
     * Equal length and matching order depend on the sender alone. For ids [a, b], the counts must
     * be [stacks of a, stacks of b].
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HeldTraitsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), HeldTraitsPayload::ids,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), HeldTraitsPayload::counts,
            HeldTraitsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
