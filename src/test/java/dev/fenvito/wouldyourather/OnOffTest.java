/*
 * The mod starts off because Game deletes the config file first, so only the operator Alice gets
 * the reminder on join. Alice then switches it on and off from her client, and each change reaches
 * Bob as a settings payload. Bob's own attempt leaves the world flag as it was.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.net.SettingsPayload;

import org.junit.jupiter.api.Test;

/** An operator turns the mod off and on; clients get the settings; operators joining while it is off are reminded. */
class OnOffTest {
    @Test
    void operatorTurnsItOnAndOffAndOperatorsJoiningWhileOffAreReminded() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.tick(2);
            assertTrue(game.shown("Would You Rather is off. Press J to turn it on."));
            assertFalse(bob.heard("is off"));

            game.type("/wouldyourather on");
            assertTrue(game.shown("Would You Rather is on. Questions every 3 minutes."));
            assertTrue(WorldState.get(game.server).enabled());
            assertTrue(bob.received(SettingsPayload.class).getLast().enabled());
            game.type("/wouldyourather off");
            assertTrue(game.shown("Would You Rather is off. The command still works."));
            assertFalse(bob.received(SettingsPayload.class).getLast().enabled());

            // Bob is no operator, so the flag has to stay off.
            bob.command("wouldyourather on");
            game.tick(1);
            assertFalse(WorldState.get(game.server).enabled());

            // Alice rejoins on a bare client, so the join reminder can be checked through what it
            // heard.
            game.type("quit");
            BareClient alice = new BareClient(game.server, "Alice");
            game.tick(2);
            assertTrue(alice.heard("Would You Rather is off. Press J to turn it on."));
        }
    }
}
