/*
 * Drives the traits and settings screens on the real client by clicking drawn texts, then checks
 * server state: held bargains, inventories, world settings and the payloads a bare second client
 * received. The helpers find a text by prefix on the extracted screen and click at its position
 * through the client console, so each test reads as a series of button presses. Game deletes the
 * config first, so every test starts from default settings with the mod off.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.net.AdminPayload;
import dev.fenvito.wouldyourather.net.AskPayload;
import dev.fenvito.wouldyourather.net.ConfigurePayload;
import dev.fenvito.wouldyourather.net.CurePayload;
import dev.fenvito.wouldyourather.net.OfferedPayload;
import dev.fenvito.wouldyourather.net.RosterPayload;
import dev.fenvito.wouldyourather.net.SettingsPayload;
import dev.fenvito.wouldyourather.net.TradePayload;
import dev.fenvito.wouldyourather.trait.Bargain;
import dev.fenvito.wouldyourather.trait.PlayerTraits;
import dev.fenvito.wouldyourather.trait.TraitService;
import dev.fenvito.wouldyourather.trait.Traits;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Cure, trade, settings and the operator panel, each driven through the mod's screens. */
class ScreenJobsTest {
    /**
     * The bargain that take(game, name, "feather_fall", "reeking") creates, compared against whole
     * lists of held bargains.
     */
    private static final Bargain FEATHER = new Bargain("feather_fall", "reeking");

    /** The texts the open screen draws. */
    private static List<String> texts(Game game) {
        // Keeps only drawn items of kind text, for assertions and for click's failure message.
        return game.client.extractScreen().texts().stream().filter(d -> d.kind().equals("text")).map(Drawn::text).toList();
    }

    /** Clicks the nth text on the open screen that starts with the label. */
    private static void click(Game game, String label, int nth) {
        // Matches drawn items of every kind by prefix, so a label such as "+" can hit several of
        // them, and nth picks among the matches in list order; a missing label fails and lists
        // what the screen shows.
        Drawn at = game.client.extractScreen().texts().stream().filter(d -> d.text().startsWith(label)).skip(nth)
                .findFirst().orElseThrow(() -> new AssertionError(label + " not in " + texts(game)));
        game.type("click " + at.x() + " " + at.y());
    }

    /**
     * Clicks each label in turn, always the first match, so each later label is looked up on
     * whatever screen the previous click opened.
     */
    private static void click(Game game, String... labels) {
        for (String label : labels) click(game, label, 0);
    }

    /**
     * Looks the player up by name, so it works only while that player is online.
     */
    private static List<Bargain> held(Game game, String name) {
        ServerPlayer player = game.server.getPlayerList().getPlayerByName(name);
        return PlayerTraits.get(game.server).of(player.getUUID());
    }

    private static void take(Game game, String name, String boon, String bane) {
        TraitService.take(game.server.getPlayerList().getPlayerByName(name), Traits.byId(boon), Traits.byId(bane));
        // The tick lets the server send the change out before a screen is opened.
        game.tick(1);
    }

    @Test
    void cureBuysOffOrBreaksADealForItsRisingPrice() throws Exception {
        try (Game game = Game.start("Alice", false)) {
            take(game, "Alice", "feather_fall", "reeking");
            take(game, "Alice", "bouncy", "reeking");
            game.type("key key.wouldyourather.traits");
            // With no diamonds the buy-off is refused and the deal stays whole.
            click(game, "+ Feather-Fall", "Buy it off");
            assertTrue(game.shown("You need 3x Diamond"));
            assertEquals(FEATHER, held(game, "Alice").getFirst());

            // Seven diamonds cover the first price of three, leaving four.
            game.console("give Alice diamond 7");
            game.type("key key.wouldyourather.traits");
            click(game, "+ Feather-Fall", "Buy it off");
            assertEquals(List.of(new Bargain("feather_fall", null), new Bargain("bouncy", "reeking")), held(game, "Alice"));
            assertEquals(4, game.player().getInventory().countItem(Items.DIAMOND));

            // The same bane now costs more, on the screen too; breaking the deal takes both sides.
            game.type("key key.wouldyourather.traits");
            click(game, "+ Bouncy");
            // The second buy-off of the same bane is quoted at five, more than the four diamonds
            // left.
            assertTrue(texts(game).contains("5x"), "next price shown: " + texts(game));
            click(game, "Buy it off");
            assertTrue(game.shown("You need 5x Diamond"));
            // Breaking the deal is paid in gold; all nine ingots are used up, and bouncy goes
            // together with its reeking.
            game.console("give Alice gold_ingot 9");
            game.type("key key.wouldyourather.traits");
            click(game, "+ Bouncy", "Break the deal");
            assertEquals(List.of(new Bargain("feather_fall", null)), held(game, "Alice"));
            assertEquals(0, game.player().getInventory().countItem(Items.GOLD_INGOT));

            // A deal already paid off is refused, and nothing is charged.
            ClientPlayNetworking.send(new CurePayload(0, true));
            game.tick(1);
            assertTrue(game.shown("already paid off"));
            assertEquals(4, game.player().getInventory().countItem(Items.DIAMOND));
        }
    }

    @Test
    void banesHandedOutAloneAreListedByCostAndBoughtOffWhole() throws Exception {
        try (Game game = Game.start("Alice", false)) {
            // Each reeking handed out alone becomes its own bargain with no boon, listed as handed
            // to you.
            TraitService.give(game.player(), Traits.byId("reeking"));
            TraitService.give(game.player(), Traits.byId("reeking"));
            game.console("give Alice diamond 10");
            game.type("press 75"); // K, the traits key's default
            game.type("press 258"); // Tab: rows by cost
            click(game, "- Reeking");
            assertEquals(2, texts(game).stream().filter("nothing - handed to you"::equals).count());
            // Buying off one of the two rows removes that whole bargain and leaves the other one
            // held.
            click(game, "nothing - handed to you", "Buy it off");
            assertEquals(List.of(new Bargain(null, "reeking")), held(game, "Alice"));
        }
    }

    @Test
    void tradeMovesTheDealOnlyWhenTaken() throws Exception {
        try (Game game = Game.start("Alice", false)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.tick(2);
            var bobId = game.server.getPlayerList().getPlayerByName("Bob").getUUID();
            take(game, "Alice", "feather_fall", "reeking");
            // Opens the traits screen and offers Alice's deal to Bob; each run sends Bob one
            // offer.
            Runnable giveAway = () -> {
                game.type("key key.wouldyourather.traits");
                click(game, "+ Feather-Fall", "Give it away", "Bob");
            };

            giveAway.run();
            // Action 2 declines, so Alice is told and keeps the deal.
            bob.send(new TradePayload(2, 0, bobId));
            game.tick(1);
            assertTrue(game.shown("Bob would rather not"));

            giveAway.run();
            // After 600 ticks the offer has lapsed, so Bob's late acceptance with action 1 moves
            // nothing.
            game.tick(600);
            assertTrue(game.shown("Your offer went unanswered"));
            bob.send(new TradePayload(1, 0, bobId));
            game.tick(1);
            assertEquals(List.of(FEATHER), held(game, "Alice"));
            assertEquals(List.of(), held(game, "Bob"));

            giveAway.run();
            // Three offers so far, one for each giveAway run; Bob accepts this one in time, and
            // the deal moves whole.
            assertEquals(3, bob.received(OfferedPayload.class).size());
            bob.send(new TradePayload(1, 0, bobId));
            game.tick(1);
            assertEquals(List.of(), held(game, "Alice"));
            assertEquals(List.of(FEATHER), held(game, "Bob"));

            // Offered back, Alice's client shows the offer and she takes it.
            bob.send(new TradePayload(0, 0, game.player().getUUID()));
            game.tick(1);
            assertTrue(texts(game).contains("Bob wants you to have this"));
            click(game, "Take it");
            assertEquals(List.of(FEATHER), held(game, "Alice"));
            assertEquals(List.of(), held(game, "Bob"));
        }
    }

    @Test
    void operatorChangesSettingsAndEveryoneIsTold() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.tick(2);
            game.type("key key.wouldyourather.settings");
            // Turns questions on. One click of the first + then moves the interval from the
            // default of 180 seconds, the three minutes in the on message, to 240; the second +
            // belongs to the next control.
            click(game, "Asking questions", "+");
            click(game, "+", 1);
            assertEquals(new SettingsPayload(true, 240, 25, false), bob.received(SettingsPayload.class).getLast());

            // The server ignores a change sent by a non-operator.
            bob.send(new ConfigurePayload(0, false, 30, 5));
            game.tick(1);
            // Both values Alice set stay in place.
            assertTrue(WorldState.get(game.server).enabled());
            assertEquals(240, WouldYouRatherConfig.get().intervalSeconds);
        }
    }

    @Test
    void nonOperatorSeesNoEditingControlsButResetsHisOwnTraits() throws Exception {
        try (Game game = Game.start("Bob", false)) {
            take(game, "Bob", "feather_fall", "reeking");
            game.type("key key.wouldyourather.settings");
            // A non-operator can still read the settings screen, but it has no panel and no
            // ask-everyone button.
            assertTrue(texts(game).contains("settings - ask an operator to change these"));
            assertFalse(texts(game).contains("Operator panel") || texts(game).contains("Ask everyone now"));
            // The reset needs a second, confirming click.
            click(game, "Reset my traits", "Yes, reset everything");
            assertEquals(List.of(), held(game, "Bob"));
            assertTrue(game.shown("You are ordinary again. 2 traits gone."));
        }
    }

    @Test
    void operatorPanelGivesTakesAsksAndResets() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.tick(2);
            ServerPlayer bobPlayer = game.server.getPlayerList().getPlayerByName("Bob");
            game.type("key key.wouldyourather.settings");
            click(game, "Operator panel");
            // Down and Enter pick the first player; Escape steps back to the list instead of closing.
            game.type("press 264");
            game.type("press 257");
            assertTrue(texts(game).contains("Give a trait"));
            game.type("press 256");
            assertTrue(texts(game).contains("escape to close"));
            // From the list, Bob's row opens his actions, and typed text filters the trait list by
            // name.
            click(game, "Bob", "Give a trait");
            game.type("type reek");
            assertTrue(texts(game).contains("- Reeking"));
            assertFalse(texts(game).contains("+ Bouncy"));
            // Clicking x1 changes how many traits each pick gives, and the single pick then leaves
            // Bob with five reeking.
            click(game, "x1", "- Reeking");
            assertEquals(5, TraitService.counts(bobPlayer).get("reeking"));

            // Taking away removes one at a time, so five becomes four.
            click(game, "Bob", "Take a trait away", "- Reeking x5");
            assertEquals(4, TraitService.counts(bobPlayer).get("reeking"));
            click(game, "Bob", "Ask them now");
            assertEquals(1, bob.received(AskPayload.class).size());
            // Each sweeping action has a second confirming button marked with >.
            click(game, "Bob", "Reset them", "> Reset them");
            assertEquals(List.of(), held(game, "Bob"));
            click(game, "Bob", "Give every trait", "> Give every trait");
            // Give every trait creates one bargain for each trait in the table.
            assertEquals(Traits.count(), held(game, "Bob").size());
            click(game, "Bob", "Reset everyone", "> Reset everyone");
            assertEquals(List.of(), held(game, "Bob"));

            // Operator requests from a non-operator are ignored.
            bob.send(new AdminPayload(AdminPayload.GRANT_ALL, bobPlayer.getUUID(), ""));
            bob.send(new AdminPayload(AdminPayload.ROSTER, bobPlayer.getUUID(), ""));
            game.tick(1);
            // Neither request has any effect: Bob gains no traits and gets no roster back.
            assertEquals(List.of(), held(game, "Bob"));
            assertTrue(bob.received(RosterPayload.class).isEmpty());
        }
    }
}
