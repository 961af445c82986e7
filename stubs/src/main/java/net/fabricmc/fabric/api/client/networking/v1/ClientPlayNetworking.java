// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

import standin.net.Payloads;

/** Sending payloads to the server, and handling the ones it sends, on the client thread. */
public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** The channels this side handles, told to the server on joining. */
    public static Set<Identifier> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    @SuppressWarnings("unchecked")
    public static @Nullable PlayPayloadHandler<CustomPacketPayload> receiver(Identifier id) {
        return (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection() != null && Minecraft.getInstance().getConnection().canSend(type.id());
    }

    /**
     * With no connection this stub fails on a null connection, whereas Fabric API throws
     * IllegalStateException.
     */
    public static void send(CustomPacketPayload payload) {
        Minecraft.getInstance().getConnection().send(Payloads.encode(PayloadTypeRegistry.serverboundPlay(), payload));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The client a payload came to. */
    public record Context(Minecraft client) {
        public LocalPlayer player() {
            return client.player;
        }
    }
}
