/*
 * Carries two integers, a dilemma number and a chosen option, as a custom payload. The codec
 * writes them in that order and reads them back into a new record.
 */
package dev.fenvito.wouldyourather.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The answer to a dilemma: which dilemma it was and which option was chosen.
 */
public record AnswerPayload(int dilemma, int option) implements CustomPacketPayload {

    public static final Type<AnswerPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "answer"));

    /**
     * Both fields use VarInt encoding, so values below 128 take one byte each while any negative
     * number takes five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AnswerPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AnswerPayload::dilemma,
            ByteBufCodecs.VAR_INT, AnswerPayload::option,
            AnswerPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
