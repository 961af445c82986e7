/*
 * Carries a dilemma number and a countdown length in seconds as a custom payload. Both are written
 * as VarInts in that order and decoded back into a record.
 */
package dev.fenvito.wouldyourather.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Asks a dilemma: {@code dilemma} designates the question, {@code seconds} the countdown.
 */
public record AskPayload(int dilemma, int seconds) implements CustomPacketPayload {

    public static final Type<AskPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "ask"));

    /**
     * The entry order here is the wire order: swapping the two entries would make the receiver
     * read the countdown as the dilemma and the dilemma as the countdown.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AskPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AskPayload::dilemma,
            ByteBufCodecs.VAR_INT, AskPayload::seconds,
            AskPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
