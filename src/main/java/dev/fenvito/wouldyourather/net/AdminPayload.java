package dev.fenvito.wouldyourather.net;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Admin control from the panel. {@code action} is one of the constants below; {@code target} is the
 * player acted on and {@code traitId} the trait, where the action needs one.
 */
public record AdminPayload(int action, UUID target, String traitId) implements CustomPacketPayload {

    /**
     * These are the wire values, sent as VarInts. Renumbering one breaks peers that still send the
     * old number, and decoding accepts any other int as well.
     */
    public static final int ROSTER = 0, ASK = 1, RESET = 2, GRANT = 3, REVOKE = 4, RESET_ALL = 5, HELD = 6,
            GRANT_ALL = 7;

    public static final Type<AdminPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "admin"));

    /**
     * The order of fields here is the order on the wire. Target and traitId are always written, so
     * they must be non-null even when the action ignores them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdminPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AdminPayload::action,
            UUIDUtil.STREAM_CODEC, AdminPayload::target,
            ByteBufCodecs.STRING_UTF8, AdminPayload::traitId,
            AdminPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
