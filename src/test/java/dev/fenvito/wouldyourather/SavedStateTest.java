/*
 * Builds up state for Alice, restarts the server on the same world folder and checks what comes
 * back. The game is not in try-with-resources because restart replaces it, and the finally block
 * closes whichever instance is current.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.trait.Bargain;
import dev.fenvito.wouldyourather.trait.CureService;
import dev.fenvito.wouldyourather.trait.PlayerTraits;
import dev.fenvito.wouldyourather.trait.TraitService;
import dev.fenvito.wouldyourather.trait.Traits;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Bargains, cures, the on/off flag and the guided players survive a restart; marked_by_fate bargains are purged. */
class SavedStateTest {
    @Test
    void stateSurvivesARestartButMarkedByFateIsPurged() throws Exception {
        Game game = Game.start("Alice", true);
        try {
            UUID alice = game.player().getUUID();
            game.type("/wouldyourather on");
            TraitService.take(game.player(), Traits.byId("moonwalker"), Traits.byId("sluggish"));
            TraitService.take(game.player(), Traits.byId("owl_eyed"), Traits.byId("sun_scorched"));
            // Added straight to storage, so only the restart itself can purge it.
            PlayerTraits.get(game.server).add(alice, new Bargain("marked_by_fate", null));
            game.console("give Alice diamond 64");
            // Buying off the sluggish bane turns the first bargain into moonwalker with no bane
            // and records one cure; the diamonds given just before cover the price.
            CureService.cure(game.player(), 0, true);
            // This also clears the guide book, so a book after the restart would mean the list of
            // guided players was lost.
            game.console("clear Alice");

            game = game.restart("Alice", true);
            assertTrue(WorldState.get(game.server).enabled());
            assertFalse(game.shown("is off"));
            assertEquals(List.of(new Bargain("moonwalker", null), new Bargain("owl_eyed", "sun_scorched")),
                    PlayerTraits.get(game.server).of(alice));
            assertEquals(1, PlayerTraits.get(game.server).cures(alice));
            assertEquals(0, game.player().getInventory().countItem(Items.WRITTEN_BOOK));
        } finally {
            game.close();
        }
    }
}
