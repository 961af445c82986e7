/*
 * Carries the current settings to a receiver: an enabled flag, the interval and answer durations
 * in seconds, and a canEdit flag. The codec writes them as boolean, VarInt, VarInt, boolean in
 * component order and rebuilds the record on read.
 */
package dev.fenvito.wouldyourather.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The settings: enabled or not, interval and answer times, and whether the receiver may edit them.
 */
public record SettingsPayload(boolean enabled, int intervalSeconds, int answerSeconds,
        boolean canEdit) implements CustomPacketPayload {

    public static final Type<SettingsPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "settings"));

    /**
     * The two durations share a type, so swapping their entries would still decode without error,
     * but with the interval and answer times exchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SettingsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SettingsPayload::enabled,
            ByteBufCodecs.VAR_INT, SettingsPayload::intervalSeconds,
            ByteBufCodecs.VAR_INT, SettingsPayload::answerSeconds,
            ByteBufCodecs.BOOL, SettingsPayload::canEdit,
            SettingsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
