/*
 * Carries one settings-panel action code together with an enabled flag and two durations in
 * seconds. They are encoded as a VarInt, a boolean and two VarInts, in that order. The flag and
 * both durations are present in every packet, whatever the action code is.
 */
package dev.fenvito.wouldyourather.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * A settings panel action: save the settings (enabled, interval and answer time), ask now, or reset.
 */
public record ConfigurePayload(int action, boolean enabled, int intervalSeconds, int answerSeconds)
        implements CustomPacketPayload {

    /**
     * These are the codes used in the action field; nothing in the codec limits the field to these
     * three values.
     */
    public static final int SAVE = 0, ASK_NOW = 1, RESET = 2;

    public static final Type<ConfigurePayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "configure"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigurePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ConfigurePayload::action,
            ByteBufCodecs.BOOL, ConfigurePayload::enabled,
            ByteBufCodecs.VAR_INT, ConfigurePayload::intervalSeconds,
            ByteBufCodecs.VAR_INT, ConfigurePayload::answerSeconds,
            ConfigurePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
