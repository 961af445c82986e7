// Stand-in for Fabric API's net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** A server has started, or has stopped. */
public final class ServerLifecycleEvents {
    /**
     * Only started and stopped exist in this stub; Fabric API also has starting and stopping
     * events.
     */
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(all -> server -> all.forEach(l -> l.onServerStarted(server)));
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(all -> server -> all.forEach(l -> l.onServerStopped(server)));

    private ServerLifecycleEvents() {
    }

    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
