/*
 * Gives Alice two coins and tosses each one with Bob at a different distance from her. It checks
 * who is told about each toss, that both coins are spent, and that each toss stored a one-sided
 * bargain.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.trait.Bargain;
import dev.fenvito.wouldyourather.trait.PlayerTraits;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Each toss spends a coin and gives one boon or one bane; only players within 24 blocks are told. */
class CoinOfFateTest {
    @Test
    void eachTossSpendsACoinGivesOneSideAndTellsOnlyNearbyPlayers() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.console("give Alice wouldyourather:coin_of_fate 2");
            // Bob at (20, 10) is about 22.4 blocks from the origin and at (30, 0) is 30 blocks,
            // one on each side of the 24-block range.
            game.console("tp Bob 20 64 10");
            game.type("select 1");
            game.type("use");
            assertTrue(game.shown("Heads!") || game.shown("Tails!"));
            assertTrue(bob.heard("Alice tosses a coin to fate"));

            bob.messages.clear();
            game.console("tp Bob 30 64 0");
            game.type("use");
            assertFalse(bob.heard("tosses a coin"));
            assertTrue(game.player().getInventory().getItem(1).isEmpty());
            List<Bargain> held = PlayerTraits.get(game.server).of(game.player().getUUID());
            assertEquals(2, held.size());
            // XOR: each stored bargain has exactly one of boon and bane set.
            held.forEach(b -> assertTrue(b.boonId() == null ^ b.baneId() == null));
        }
    }
}
