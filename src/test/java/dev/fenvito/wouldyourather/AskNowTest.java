/*
 * Starts Alice as an operator and joins Bob over a BareClient. Alice runs the ask command, and the
 * test checks her question screen and Bob's ask packet. Bob then runs the same command and must be
 * refused.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.client.DilemmaScreen;
import dev.fenvito.wouldyourather.net.AskPayload;

import org.junit.jupiter.api.Test;

/** An operator asks everyone at once; a non-operator is refused. */
class AskNowTest {
    @Test
    void operatorAsksEveryoneAndOthersAreRefused() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            // Two ticks let Bob's join finish before the question goes out.
            game.tick(2);
            game.type("/wouldyourather");
            assertInstanceOf(DilemmaScreen.class, game.client.gui.screen());
            assertTrue(game.type("screen").stream().anyMatch(line -> line.contains("to decide")));
            assertFalse(bob.received(AskPayload.class).isEmpty());

            bob.command("wouldyourather");
            game.tick(1);
            assertTrue(bob.heard("You do not have permission"));
        }
    }
}
