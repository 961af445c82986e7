// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** The client has left its server. */
public final class ClientPlayConnectionEvents {
    /**
     * Only DISCONNECT exists here; Fabric API also offers INIT and JOIN.
     */
    public static final Event<Disconnect> DISCONNECT = new Event<>(all -> (handler, client) -> all.forEach(l -> l.onPlayDisconnect(handler, client)));

    private ClientPlayConnectionEvents() {
    }

    public interface Disconnect {
        void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
    }
}
