/*
 * Ranks online players by trait count: top reads each player's stored bargains, traitCount turns
 * them into a number, and players with a count of zero are left out.
 */
package dev.fenvito.wouldyourather;

import dev.fenvito.wouldyourather.trait.Bargain;
import dev.fenvito.wouldyourather.trait.PlayerTraits;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Ranks the online players by how many traits each carries.
 */
public final class Leaderboard {

    private Leaderboard() {}

    /** The most rows kept. */
    public static final int TOP_SIZE = 5;

    public record Ranked(String name, int traits) {}

    public static List<Ranked> top(MinecraftServer server, int limit) {
        PlayerTraits traits = PlayerTraits.get(server);
        List<Ranked> ranked = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            int count = traitCount(traits.of(player.getUUID()));
            if (count > 0) ranked.add(new Ranked(player.nameAndId().name(), count));
        }
        // List.sort is stable, so players with equal counts keep the player list's order.
        ranked.sort(Comparator.comparingInt(Ranked::traits).reversed());
        // Cut to at most limit rows, and a shorter list is returned whole. limit must not be
        // negative.
        return ranked.size() > limit ? ranked.subList(0, limit) : ranked;
    }

    /**
     * Each side present counts once, so a bargain with a boon and a bane gives 2 and one with only
     * a boon gives 1.
     */
    private static int traitCount(List<Bargain> bargains) {
        int total = 0;
        for (Bargain bargain : bargains) {
            if (bargain.boonId() != null) total++;
            if (bargain.baneId() != null) total++;
        }
        return total;
    }
}
