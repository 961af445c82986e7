/*
 * Gives Alice two moonwalker/sluggish bargains and Bob one, then resets through the command. A
 * non-operator naming a target is turned away by argument parsing, the operator resets Bob, and
 * each player resets himself. The replies count traits and players, and the attribute changes are
 * undone.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.trait.PlayerTraits;
import dev.fenvito.wouldyourather.trait.TraitService;
import dev.fenvito.wouldyourather.trait.Traits;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Reset clears traits and their attribute changes with counts in the replies; only operators name targets. */
class ResetTest {
    @Test
    void resetClearsTraitsAndAttributesAndOnlyOperatorsNameTargets() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.tick(2);
            ServerPlayer alice = game.player();
            ServerPlayer bobPlayer = game.server.getPlayerList().getPlayerByName("Bob");
            // Alice appears twice, so she holds two bargains with four traits in all.
            for (ServerPlayer player : new ServerPlayer[] {alice, alice, bobPlayer}) {
                TraitService.take(player, Traits.byId("moonwalker"), Traits.byId("sluggish"));
            }
            // Sluggish takes twenty percent off the default speed of 0.1.
            assertEquals(0.08, bobPlayer.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);

            bob.command("wouldyourather reset Alice");
            game.tick(1);
            assertTrue(bob.heard("Incorrect argument for command"));
            assertEquals(2, PlayerTraits.get(game.server).of(alice.getUUID()).size());

            game.type("/wouldyourather reset Bob");
            assertTrue(game.shown("Cleared 2 traits from 1 player(s)."));
            assertTrue(bob.heard("You are ordinary again. 2 traits gone."));
            // Speed returns to 0.1, and gravity returns to 0.08 once moonwalker's halving is
            // removed.
            assertEquals(0.1, bobPlayer.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
            assertEquals(0.08, bobPlayer.getAttributeValue(Attributes.GRAVITY), 1e-9);

            bob.command("wouldyourather reset");
            game.tick(1);
            // Bob has nothing left, so his own reset still counts one player but zero traits.
            assertTrue(bob.heard("Cleared 0 traits from 1 player(s)."));
            TraitService.give(alice, Traits.byId("reeking"));
            game.type("/wouldyourather reset");
            // Alice's two bargains of two traits each, plus the lone reeking, make five.
            assertTrue(game.shown("You are ordinary again. 5 traits gone."));
            assertTrue(game.shown("Cleared 5 traits from 1 player(s)."));
            assertTrue(PlayerTraits.get(game.server).of(alice.getUUID()).isEmpty());
        }
    }
}
