package dev.fenvito.wouldyourather;

import dev.fenvito.wouldyourather.net.AdminPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

import standin.Loader;
import standin.client.ClientConsole;

/** An integrated server with one client joined, stepped by hand, in a fresh world folder. */
final class Game implements AutoCloseable {
    final IntegratedServer server;
    final Minecraft client;
    private final Path dir;

    private Game(Path dir, String name, boolean op) throws IOException {
        this.dir = dir;
        Loader.initClient();
        Files.deleteIfExists(Path.of("config", "wouldyourather.json"));
        dev.fenvito.wouldyourather.config.WouldYouRatherConfig.reload();
        server = new IntegratedServer(dir);
        if (op) server.getPlayerList().op(name);
        server.start();
        client = new Minecraft(dir);
        server.connectLocal(client, name);
        tick(2);
    }

    static Game start(String name, boolean op) throws IOException {
        return new Game(Files.createTempDirectory(Path.of(""), "game"), name, op);
    }

    /** Stops this server and starts a new one on the same world folder, the player joining again. */
    Game restart(String name, boolean op) throws IOException {
        close();
        return new Game(dir, name, op);
    }

    /** Ticks server then client, n times. */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            client.tick();
        }
    }

    ServerPlayer player() {
        return server.getPlayerList().getPlayers().get(0);
    }

    /** Gives the joined player a trait, as the operator panel does. */
    void grant(String trait) {
        ClientPlayNetworking.send(new AdminPayload(AdminPayload.GRANT, player().getUUID(), trait));
        tick(1);
    }

    /** Takes a trait from the joined player, as the operator panel does. */
    void revoke(String trait) {
        ClientPlayNetworking.send(new AdminPayload(AdminPayload.REVOKE, player().getUUID(), trait));
        tick(1);
    }

    /** A console line run on the server. */
    void console(String line) {
        server.runConsoleCommand(line);
        tick(1);
    }

    /** A line typed at the client's console; returns what it prints. */
    List<String> type(String line) {
        List<String> out = ClientConsole.run(client, line);
        tick(1);
        return out;
    }

    /** Whether the client has shown a line containing the text. */
    boolean shown(String text) {
        return client.gui.lines().stream().anyMatch(line -> line.contains(text));
    }

    @Override
    public void close() {
        server.stop();
        client.tick();
    }
}
