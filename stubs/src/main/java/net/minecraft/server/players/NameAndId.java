// Stand-in for Minecraft's net.minecraft.server.players.NameAndId.
package net.minecraft.server.players;

import java.util.UUID;

/** A player's id and name. */
public record NameAndId(UUID id, String name) {
}
