// Stand-in for Fabric API's net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

/** A player has respawned as a new entity. */
public final class ServerPlayerEvents {
    public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>(all -> (oldPlayer, newPlayer, alive) ->
            all.forEach(l -> l.afterRespawn(oldPlayer, newPlayer, alive)));

    private ServerPlayerEvents() {
    }

    public interface AfterRespawn {
        void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }
}
