/*
 * Drives the question flow end to end, with the in-process client as Alice and a BareClient as
 * Bob. clickLeft reads the open screen's text lines to find where to click and which boons are
 * offered, and bargains reads what the server stores for a player. The tests compare these with
 * the client's own view and with the dilemma data. One test covers a scheduled question answered
 * by a click, by the timeout and too late; the other covers the Fate Mirror.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.client.DilemmaScreen;
import dev.fenvito.wouldyourather.client.WouldYouRatherClient;
import dev.fenvito.wouldyourather.dilemma.Dilemma;
import dev.fenvito.wouldyourather.dilemma.Dilemmas;
import dev.fenvito.wouldyourather.net.AnswerPayload;
import dev.fenvito.wouldyourather.net.AskPayload;
import dev.fenvito.wouldyourather.trait.Bargain;
import dev.fenvito.wouldyourather.trait.PlayerTraits;
import dev.fenvito.wouldyourather.trait.Traits;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The timed question, answered by a click, by the clock, or too late; the Fate Mirror swaps the last answer. */
class DilemmaTest {
    /** Clicks the left panel's icon; returns the left and right boon names shown. */
    static String[] clickLeft(Game game) {
        List<String> screen = game.type("screen");
        // Takes the first item line, drops everything up to its last " at ", and splits the
        // remaining x,y on the comma to get the click coordinates.
        String[] at = screen.stream().filter(l -> l.startsWith("item ")).findFirst().orElseThrow()
                .replaceAll(".* at ", "").split(",");
        // Boon lines read text "+ Name". substring(8) drops the eight characters text "+ and the
        // closing quote is cut at lastIndexOf, so text "+ Zoom" gives Zoom. The first two such
        // lines are the left and right boons.
        List<String> boons = screen.stream().filter(l -> l.startsWith("text \"+ "))
                .map(l -> l.substring(8, l.lastIndexOf('"'))).toList();
        game.type("click " + at[0] + " " + at[1]);
        return new String[] {boons.get(0), boons.get(1)};
    }

    static List<Bargain> bargains(Game game, String name) {
        ServerPlayer player = game.server.getPlayerList().getPlayerByName(name);
        return PlayerTraits.get(game.server).of(player.getUUID());
    }

    @Test
    void scheduledQuestionIsAnsweredByClickOrTakenOnTimeoutAndLateAnswersDoNothing() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.type("/wouldyourather on");
            game.type("/wouldyourather every 1");
            game.type("/wouldyourather timer 5");
            // With an interval of 1, the question has not gone out by tick 1190 but has by tick
            // 1202, so the schedule fires between them; timer 5 sets the 100-tick window checked
            // further on.
            game.tick(1190);
            assertTrue(bob.received(AskPayload.class).isEmpty());
            game.tick(12);
            assertInstanceOf(DilemmaScreen.class, game.client.gui.screen());
            int asked = bob.received(AskPayload.class).get(0).dilemma();

            String left = clickLeft(game)[0];
            game.tick(1);
            Bargain taken = WouldYouRatherClient.liveBargains().get(0);
            assertEquals(bargains(game, "Alice"), WouldYouRatherClient.liveBargains());
            assertEquals(left, Traits.byId(taken.boonId()).name());

            // Bob answers a dilemma index other than the one asked, which must leave him with
            // nothing.
            bob.send(new AnswerPayload((asked + 1) % Dilemmas.count(), 0));
            game.tick(2);
            assertTrue(bargains(game, "Bob").isEmpty());
            // Once the timer runs out, the server takes a side for Bob, so his bargain matches one
            // choice's boon and bane together.
            game.tick(100);
            assertTrue(bob.heard("Too slow"));
            Dilemma dilemma = Dilemmas.byIndex(asked);
            Bargain got = bargains(game, "Bob").get(0);
            assertTrue(List.of(dilemma.left(), dilemma.right()).stream().anyMatch(c -> c.boon().id().equals(got.boonId())
                    && c.bane().id().equals(got.baneId())));
            // A late answer, even to the right question, changes nothing.
            bob.send(new AnswerPayload(asked, 0));
            game.tick(2);
            assertEquals(List.of(got), bargains(game, "Bob"));
        }
    }

    @Test
    void fateMirrorSwapsTheLastAnswerAndIsKeptWithNothingToUndo() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            game.console("give Alice wouldyourather:fate_mirror 2");
            game.type("select 1");
            game.type("use");
            assertTrue(game.shown("nothing recent enough to undo"));
            assertEquals(2, game.player().getInventory().getItem(1).getCount());

            // Paid-off deals held from before, one for each boon: the swap undoes the new deal, not one of them.
            List<Bargain> before = Traits.boons().stream().map(boon -> new Bargain(boon.id(), null)).toList();
            // These deals are stored straight into PlayerTraits before the question, so the mirror
            // must undo the newest deal and not an earlier one.
            before.forEach(deal -> PlayerTraits.get(game.server).add(game.player().getUUID(), deal));
            game.type("/wouldyourather");
            String right = clickLeft(game)[1];
            game.type("use");
            assertEquals(1, game.player().getInventory().getItem(1).getCount());
            assertTrue(game.shown("another path: " + right));
            List<Bargain> held = bargains(game, "Alice");
            assertEquals(before, held.subList(0, before.size()));
            assertEquals(before.size() + 1, held.size());
            assertEquals(right, Traits.byId(held.getLast().boonId()).name());
        }
    }
}
