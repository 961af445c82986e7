/*
 * Joins a player to a running server over a local connection pair, with no client of its own, and
 * keeps every chat message and custom payload sent back. The constructor hands one end to the
 * server and sends a hello naming the player and the channels registered on the client side. heard
 * and received poll first, so each check sees everything that has arrived up to that call.
 */
package dev.fenvito.wouldyourather;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;

import standin.net.Connection;
import standin.net.Packet;
import standin.net.Payloads;

/** A second player joined through a bare connection: it sends what that player's client would, and keeps what arrives. */
final class BareClient {
    private final Connection connection;
    final List<String> messages = new ArrayList<>();
    final List<CustomPacketPayload> payloads = new ArrayList<>();

    BareClient(MinecraftServer server, String name) {
        Connection[] pair = Connection.localPair();
        server.accept(pair[0]);
        connection = pair[1];
        // The channel list is written as a count followed by each id, taken from the receivers the
        // client side of this process has registered.
        connection.send(Packet.of(Packet.HELLO, out -> {
            out.writeUtf(name);
            out.writeVarInt(ClientPlayNetworking.getGlobalReceivers().size());
            ClientPlayNetworking.getGlobalReceivers().forEach(id -> out.writeUtf(id.toString()));
        }));
    }

    /** Takes in what the server sent. */
    void poll() {
        for (Packet packet : connection.drain()) {
            // Only MESSAGE and PAYLOAD packets are kept; any other drained packet is dropped.
            if (packet.kind().equals(Packet.MESSAGE)) messages.add(packet.in().readUtf());
            if (packet.kind().equals(Packet.PAYLOAD)) payloads.add(Payloads.decode(PayloadTypeRegistry.clientboundPlay(), packet));
        }
    }

    void command(String line) {
        connection.send(Packet.of(Packet.COMMAND, out -> out.writeUtf(line)));
    }

    /** Leaves the game. */
    void quit() {
        connection.close();
    }

    void send(CustomPacketPayload payload) {
        connection.send(Payloads.encode(PayloadTypeRegistry.serverboundPlay(), payload));
    }

    boolean heard(String text) {
        poll();
        return messages.stream().anyMatch(m -> m.contains(text));
    }

    <T extends CustomPacketPayload> List<T> received(Class<T> type) {
        poll();
        return payloads.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
