// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.Level;

import standin.net.Connection;
import standin.net.StateSync;
import standin.net.Packet;
import standin.net.Payloads;

/** The server's end of one player's connection: what the player sends is handled here, on the server thread. */
public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final MinecraftServer server;
    private final Connection connection;
    private final Set<Identifier> remoteChannels;
    private byte[] lastState = new byte[0];
    private byte[] lastPlayers = new byte[0];
    private Level lastLevel;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, Set<Identifier> remoteChannels) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        this.remoteChannels = new HashSet<>(remoteChannels);
    }

    public Connection getConnection() {
        return connection;
    }

    /** Whether the client registered a receiver for the channel. */
    public boolean canSend(Identifier channel) {
        return remoteChannels.contains(channel);
    }

    public void send(Packet packet) {
        connection.send(packet);
    }

    public void disconnect(Component reason) {
        send(Packet.of(Packet.DISCONNECT, out -> out.writeUtf(reason.getString())));
        connection.close();
    }

    /** Handles what the client sent since the last tick. */
    public void tick() {
        for (Packet packet : connection.drain()) {
            if (!connection.isOpen() && !Packet.QUIT.equals(packet.kind())) continue;
            handle(packet);
        }
        sendState();
    }

    private void handle(Packet packet) {
        FriendlyByteBuf in = packet.in();
        switch (packet.kind()) {
            case Packet.COMMAND -> server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), in.readUtf());
            // Chat goes out as an unsigned system message with the name in angle brackets, where
            // the game sends signed player chat.
            case Packet.CHAT -> server.getPlayerList().broadcastSystemMessage(
                    Component.literal("<" + player.nameAndId().name() + "> " + in.readUtf()), false);
            case Packet.PAYLOAD -> receivePayload(packet);
            case Packet.INPUT -> player.setLastClientInput(new Input(in.readBoolean(), in.readBoolean(), in.readBoolean(),
                    in.readBoolean(), in.readBoolean(), in.readBoolean(), in.readBoolean()));
            case Packet.ACTION -> ServerPlayerGameMode.handle(player, in.readUtf().split(" "));
            case Packet.QUIT -> {
                connection.close();
                server.getPlayerList().remove(player);
            }
            default -> throw new IllegalArgumentException("Unknown packet " + packet.kind());
        }
    }

    private void receivePayload(Packet packet) {
        ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload> handler = ServerPlayNetworking.receiver(Payloads.channel(packet));
        if (handler == null) return;
        handler.receive(Payloads.decode(PayloadTypeRegistry.serverboundPlay(), packet), new ServerPlayNetworking.Context(player));
    }

    /** Tells the client its player's state and the other players when they changed, and a level's blocks on entering it. */
    private void sendState() {
        // The whole player state and player list are sent again whenever their bytes change, where
        // the game sends entity updates through its entity tracking.
        Packet state = StateSync.playerState(player);
        if (!Arrays.equals(state.body(), lastState)) {
            lastState = state.body();
            send(state);
        }
        if (player.level() != lastLevel) {
            lastLevel = player.level();
            lastPlayers = new byte[0]; // the client starts the level afresh
            send(StateSync.blocks(lastLevel.changedBlocks()));
        }
        Packet players = StateSync.players(server.getPlayerList().getPlayers(), player);
        if (!Arrays.equals(players.body(), lastPlayers)) {
            lastPlayers = players.body();
            send(players);
        }
    }
}
