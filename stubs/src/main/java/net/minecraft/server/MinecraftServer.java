// Stand-in for Minecraft's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import standin.net.Connection;
import standin.net.Packet;

/**
 * The game server: the overworld and the Nether (both flat), its players and commands. Each call
 * of {@link #tickServer} is one tick: queued tasks run, each connection's packets are handled, the
 * levels tick, then the end-of-tick event fires. Saved data lives under {@code <world>/data}.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final ServerLevel nether;
    private final PlayerList playerList;
    private final Commands commands;
    private final RecipeManager recipeManager = new RecipeManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Connection> pending = new ArrayList<>();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer(Path gameDir) {
        this.worldDir = gameDir.resolve("world");
        this.overworld = new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data"));
        this.nether = new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1/data"));
        this.playerList = new PlayerList(this, gameDir.resolve("ops.json"));
        this.commands = new Commands();
    }

    /** Fires the started event; call once the server is built. */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** The level of that dimension, or null when there is none. */
    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
        return dimension.equals(Level.OVERWORLD) ? overworld : dimension.equals(Level.NETHER) ? nether : null;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isRunning() {
        return running;
    }

    /** Runs a task on the server thread at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** A new client connection; it becomes a player once it says hello. */
    public void accept(Connection connection) {
        execute(() -> pending.add(connection));
    }

    /** The console: operator rights, replies printed to standard output. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, PermissionSet.ALL, message -> System.out.println(message.getString()));
    }

    /** Runs a console line as a command. */
    public void runConsoleCommand(String line) {
        execute(() -> commands.performPrefixedCommand(createCommandSourceStack(), line));
    }

    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (!running) return;
        admitPending();
        for (ServerPlayer player : playerList.getPlayers()) player.connection.tick();
        overworld.tick();
        nether.tick();
        wakeSleepers();
        tickCount++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    private void admitPending() {
        Iterator<Connection> it = pending.iterator();
        admit:
        while (it.hasNext()) {
            Connection connection = it.next();
            // Only packets up to the hello are taken here; what follows it is the new player's.
            for (Packet packet; (packet = connection.poll()) != null; ) {
                if (!Packet.HELLO.equals(packet.kind())) continue;
                FriendlyByteBuf in = packet.in();
                String name = in.readUtf();
                Set<Identifier> channels = new HashSet<>();
                for (int i = in.readVarInt(); i > 0; i--) channels.add(Identifier.parse(in.readUtf()));
                it.remove();
                if (playerList.getPlayerByName(name) != null) {
                    connection.send(Packet.of(Packet.DISCONNECT, out -> out.writeUtf("A player named " + name + " is already here")));
                    connection.close();
                } else {
                    playerList.placeNewPlayer(connection, name, channels);
                }
                continue admit;
            }
            if (!connection.isOpen()) it.remove();
        }
    }

    /** When every player sleeps at night, morning comes and they all wake. */
    private void wakeSleepers() {
        List<ServerPlayer> players = playerList.getPlayers();
        if (players.isEmpty() || !players.stream().allMatch(ServerPlayer::isSleepingLongEnough)) return;
        overworld.setDayTime((overworld.getDayTime() / 24000L + 1) * 24000L);
        for (ServerPlayer player : players) player.stopSleepInBed(false, true);
    }

    /** Disconnects everyone, saves, and fires the stopped event. */
    public void stop() {
        if (!running) return;
        running = false;
        for (ServerPlayer player : playerList.getPlayers()) {
            playerList.remove(player);
            player.connection.disconnect(Component.literal("Server closed"));
        }
        saveAll();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    public void saveAll() {
        overworld.getDataStorage().saveAndJoin();
    }
}
