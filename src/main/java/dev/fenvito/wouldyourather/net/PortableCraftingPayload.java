/*
 * Signals a single request that has no fields; only its payload type carries meaning.
 */
package dev.fenvito.wouldyourather.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Opens the portable crafting grid. No data. */
public record PortableCraftingPayload() implements CustomPacketPayload {

    public static final Type<PortableCraftingPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("wouldyourather", "portable_crafting"));

    /**
     * A unit codec writes no bytes and decodes to this one shared instance. Because a record with
     * no components equals every other instance of itself, any new PortableCraftingPayload passes
     * the unit codec's equality check when encoded.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PortableCraftingPayload> CODEC =
            StreamCodec.unit(new PortableCraftingPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
