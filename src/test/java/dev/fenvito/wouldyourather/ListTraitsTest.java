/*
 * Runs the traits subcommand from the client before and after two bargains. It checks the ordinary
 * message, a header that counts bargains rather than traits, and one line for each boon and bane,
 * marked with + or -.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.trait.TraitService;
import dev.fenvito.wouldyourather.trait.Traits;

import org.junit.jupiter.api.Test;

/** A player lists their deals, boon and bane each, or hears they are still ordinary. */
class ListTraitsTest {
    @Test
    void listsEachBoonAndBaneOrSaysOrdinary() throws Exception {
        try (Game game = Game.start("Bob", false)) {
            game.type("/wouldyourather traits");
            assertTrue(game.shown("You are still entirely ordinary."));

            TraitService.take(game.player(), Traits.byId("moonwalker"), Traits.byId("sluggish"));
            TraitService.take(game.player(), Traits.byId("owl_eyed"), Traits.byId("sun_scorched"));
            game.type("/wouldyourather traits");
            // shown matches by substring, so the short Owl-Eyed and Sun-Scorched lines pass
            // whatever description follows them.
            for (String line : new String[] {"Your deals (2)", "+ Moonwalker - Gravity halved", "- Sluggish - Move 20% slower",
                    "+ Owl-Eyed", "- Sun-Scorched"}) {
                assertTrue(game.shown(line), line);
            }
        }
    }
}
