/*
 * Carries two lists of id strings, boons and then banes, followed by a cure count. Each list is
 * written as its own VarInt length followed by its strings, and the count comes last as a VarInt.
 */
package dev.fenvito.wouldyourather.net;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The player's own boon and bane ids, and the number of cures. */
public record TraitsPayload(List<String> boons, List<String> banes, int cures) implements CustomPacketPayload {

    public static final Type<TraitsPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "traits"));

    /**
     * Boons and banes are independent lists rather than parallel ones, so they may differ in
     * length. For example, two boons and no banes are encoded with length prefixes of 2 and 0.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TraitsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), TraitsPayload::boons,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), TraitsPayload::banes,
            ByteBufCodecs.VAR_INT, TraitsPayload::cures,
            TraitsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
