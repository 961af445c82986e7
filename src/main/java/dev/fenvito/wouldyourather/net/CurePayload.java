/*
 * Carries a bargain number and a keep-boon flag as a custom payload. They are written as a VarInt
 * followed by a one-byte boolean and read back in the same order.
 */
package dev.fenvito.wouldyourather.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The chosen cure: {@code bargain} picks which one, {@code keepBoon} whether the boon is kept.
 */
public record CurePayload(int bargain, boolean keepBoon) implements CustomPacketPayload {

    public static final Type<CurePayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "cure"));

    /**
     * Decoding passes the fields to the canonical constructor in codec order, so the entries must
     * stay aligned with the record components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CurePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CurePayload::bargain,
            ByteBufCodecs.BOOL, CurePayload::keepBoon,
            CurePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
