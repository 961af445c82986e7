// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

import standin.net.Payloads;

/** Sending payloads to players, and handling the ones they send, on the server thread. */
public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** The channels this side handles, told to each client as it joins. */
    public static Set<Identifier> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    @SuppressWarnings("unchecked")
    public static @Nullable PlayPayloadHandler<CustomPacketPayload> receiver(Identifier id) {
        return (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
    }

    /** Whether the player's client registered a receiver for this type. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.connection.canSend(type.id());
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(Payloads.encode(PayloadTypeRegistry.clientboundPlay(), payload));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** Who sent a payload. */
    public record Context(ServerPlayer player) {
        public MinecraftServer server() {
            return player.level().getServer();
        }
    }
}
