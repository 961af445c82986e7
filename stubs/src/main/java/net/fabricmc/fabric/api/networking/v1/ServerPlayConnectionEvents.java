// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** A player has joined and can be sent payloads, or has left. */
public final class ServerPlayConnectionEvents {
    /**
     * Only join and disconnect exist in this stub; Fabric API also has an INIT event, fired before
     * JOIN.
     */
    public static final Event<Join> JOIN = new Event<>(all -> (handler, sender, server) -> all.forEach(l -> l.onPlayReady(handler, sender, server)));
    public static final Event<Disconnect> DISCONNECT = new Event<>(all -> (handler, server) -> all.forEach(l -> l.onPlayDisconnect(handler, server)));

    private ServerPlayConnectionEvents() {
    }

    public interface Join {
        void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
    }

    public interface Disconnect {
        void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
