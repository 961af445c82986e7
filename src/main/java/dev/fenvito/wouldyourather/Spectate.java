package dev.fenvito.wouldyourather;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends a plain line of text to everyone standing near someone, without shouting at the world.
 */
public final class Spectate {

    /** In blocks. */
    private static final double RADIUS = 24.0;

    private Spectate() {}

    /** Sent to the action bar of every other player in the same level within the radius. */
    public static void announceNearby(ServerPlayer source, Component message) {
        for (ServerPlayer player : source.level().getServer().getPlayerList().getPlayers()) {
            // The same-level check must come first, since a distance between two different levels
            // means nothing.
            if (player == source || player.level() != source.level()) continue;
            // Compares squared distances to avoid a square root: 24 × 24 = 576.
            if (player.distanceToSqr(source) > RADIUS * RADIUS) continue;
            player.sendSystemMessage(message, true);
        }
    }
}
