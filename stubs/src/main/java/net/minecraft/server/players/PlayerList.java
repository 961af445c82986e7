// Stand-in for Minecraft's net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import standin.net.Connection;
import standin.net.Packet;
import standin.net.Payloads;

/** The players online, and the operators, kept by name in {@code ops.json}. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Path opsFile;
    private final Set<String> ops = new TreeSet<>();

    public PlayerList(MinecraftServer server, Path opsFile) {
        this.server = server;
        this.opsFile = opsFile;
        if (Files.exists(opsFile)) {
            try {
                // Reads a plain list of names, where the game's ops file holds objects with id,
                // name, level and a player-limit flag.
                ops.addAll(new Gson().<List<String>>fromJson(Files.readString(opsFile), new TypeToken<List<String>>() { }.getType()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public @Nullable ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public @Nullable ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.nameAndId().name().equalsIgnoreCase(name)) return player;
        return null;
    }

    /** Offline-mode ids: the same name always gets the same id. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A player joins: placed at the spawn, told who they are, then the join event fires. */
    public ServerPlayer placeNewPlayer(Connection connection, String name, Set<Identifier> channels) {
        ServerLevel level = server.overworld();
        // Every join starts fresh at a fixed spot near the origin; the game loads saved player
        // data and places a new player at the world spawn.
        ServerPlayer player = new ServerPlayer(server, level, name, offlineId(name));
        player.snapTo(0.5, Level.GROUND_Y + 1, 0.5, 0f, 0f);
        player.connection = new ServerGamePacketListenerImpl(server, connection, player, channels);
        players.add(player);
        level.addNewPlayer(player);
        connection.send(Packet.of(Packet.WELCOME, out -> {
            out.writeVarInt(player.getId());
            out.writeUUID(player.getUUID());
            out.writeVarInt(ServerPlayNetworking.getGlobalReceivers().size());
            ServerPlayNetworking.getGlobalReceivers().forEach(id -> out.writeUtf(id.toString()));
        }));
        broadcastSystemMessage(Component.literal(name + " joined the game"), false);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection,
                payload -> player.connection.send(Payloads.encode(net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.clientboundPlay(), payload)),
                server);
        return player;
    }

    /** A player leaves: the disconnect event fires, then they are gone. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        player.closeContainer();
        // Nothing about the player is saved on leaving, unlike the game.
        players.remove(player);
        player.level().removePlayer(player);
        broadcastSystemMessage(Component.literal(player.nameAndId().name() + " left the game"), false);
    }

    /** A dead player comes back as a new entity at the spawn, on the same connection. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerLevel level = server.overworld();
        // Only the name and id carry over and the spot is fixed; the game copies data from the old
        // player and can use a bed or respawn anchor.
        ServerPlayer fresh = new ServerPlayer(server, level, old.nameAndId().name(), old.getUUID());
        fresh.snapTo(0.5, Level.GROUND_Y + 1, 0.5, 0f, 0f);
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        players.set(players.indexOf(old), fresh);
        old.level().removePlayer(old);
        level.addNewPlayer(fresh);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, false);
        return fresh;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println(message.getString());
        for (ServerPlayer player : players) player.sendSystemMessage(message, overlay);
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase(java.util.Locale.ROOT));
    }

    /** Operator level 4 for operators, else 0. */
    public int getOpLevel(ServerPlayer player) {
        // Every operator gets level 4 here; the game keeps a level for each operator.
        return isOp(player.nameAndId().name()) ? 4 : 0;
    }

    public void op(String name) {
        ops.add(name.toLowerCase(java.util.Locale.ROOT));
        saveOps();
    }

    public void deop(String name) {
        ops.remove(name.toLowerCase(java.util.Locale.ROOT));
        saveOps();
    }

    private void saveOps() {
        try {
            Files.writeString(opsFile, new Gson().toJson(ops));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
