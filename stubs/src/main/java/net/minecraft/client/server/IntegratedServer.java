// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer: the server a single-player client runs in its own JVM.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import standin.net.Connection;

/** A server in the client's JVM, joined through an in-memory connection and ticked by its owner. */
public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path gameDir) {
        super(gameDir);
    }

    /** Joins a client to this server under a name; it is placed on the next server tick. */
    public void connectLocal(Minecraft client, String name) {
        accept(joinLocal(client, name));
    }

    private static Connection joinLocal(Minecraft client, String name) {
        Connection[] pair = Connection.localPair();
        client.connect(pair[1], name);
        return pair[0];
    }
}
