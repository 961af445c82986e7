/*
 * Runs the in-process client against its own server and checks what the client draws, plays and
 * opens for the traits it holds. Traits are granted the way the operator panel does it, with
 * AdminPayload GRANT packets sent from the client. Most checks read the text dumps of the HUD,
 * screen or camera that game.type returns. The locked radio test also reads standard error, where
 * the decoded format and the played byte count are logged, and it watches for the radio's playback
 * thread by name.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.net.AdminPayload;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

import org.junit.jupiter.api.Test;

import standin.client.MenuScreen;

/** What the client shows and does for the traits it holds. */
class ClientJobsTest {
    /** Grants each trait {@code times} over, as the operator panel does. */
    private static void give(Game game, UUID target, int times, String... ids) {
        // One GRANT packet per copy, so times = 4 gives four stacks of each id. Two ticks let the
        // packets be handled, and the screen is then closed so the next read starts with none
        // open.
        for (String id : ids) for (int i = 0; i < times; i++) ClientPlayNetworking.send(new AdminPayload(AdminPayload.GRANT, target, id));
        game.tick(2);
        game.client.setScreenAndShow(null);
    }

    private static String hud(Game game) {
        return String.join("\n", game.type("hud"));
    }

    private static boolean radioPlaying() {
        // The radio plays on a thread with this name, and that thread's presence is the only sign
        // used for whether it is still playing.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("wouldyourather-locked-radio"));
    }

    @Test
    void hudListsTraitsHidesOnKeyAndRanksPlayers() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            UUID alice = game.player().getUUID();
            give(game, alice, 1, "zoom");
            assertTrue(hud(game).contains("- Zoom"));
            game.type("key key.wouldyourather.hud");
            // The HUD key flips showTraitHud, and reading the config through reload shows that the
            // toggle was saved.
            assertFalse(WouldYouRatherConfig.reload().showTraitHud);
            assertFalse(hud(game).contains("- Zoom"));

            game.type("key key.wouldyourather.leaderboard");
            // Twenty ticks let the leaderboard fill in, with Alice ranked on one trait.
            game.tick(20);
            assertTrue(hud(game).contains("1. Alice - 1"));
            give(game, alice, 1, "molasses");
            game.tick(17); // a second after the grant, with give's two ticks and hud's one
            assertTrue(hud(game).contains("1. Alice - 2"));
        }
    }

    @Test
    void illusionTraitsChangeWhatTheClientShowsAndHears() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            new BareClient(game.server, "Bob");
            game.tick(2);
            UUID alice = game.player().getUUID();
            UUID bob = game.server.getPlayerList().getPlayers().get(1).getUUID();
            for (String line : List.of("give Alice diamond_sword", "give Alice dirt 32", "give Bob diamond", "tp Alice 0.5 70 0.5",
                    "setblock 3 64 3 minecraft:oak_log", "setblock 4 64 3 minecraft:stone", "summon minecraft:oak_boat 2 64 0")) {
                game.console(line);
            }
            game.tick(40); // the fall hurts Alice, so her hearts have room to lie
            give(game, alice, 4, "hollow_sight", "mimic_names", "muddled_hands", "lying_hearts", "zoom", "molasses",
                    "inverted_look", "tunnel_vision", "seasick", "liars_eyes");
            // These three traits get 120 copies each; their sounds and particles are checked at
            // the end.
            give(game, alice, 120, "false_pain", "haunted", "false_crit");
            give(game, bob, 4, "muddled_hands", "crooked_grip", "aflame");
            game.tick(100);

            String hud = hud(game);
            // The health line on the HUD must differ from her real health rounded up.
            assertFalse(hud.contains("health " + (int) Math.ceil(game.player().getHealth()) + "/"), "lying hearts: " + hud);
            // The HUD still draws an item, but neither of the two items Alice actually holds.
            assertTrue(hud.contains("item \"minecraft:") && !hud.contains("\"minecraft:dirt\"") && !hud.contains("\"minecraft:diamond_sword\""));
            assertTrue(hud.contains("color E0000000"), "tunnel vision");
            game.type("select 1");
            assertTrue(game.type("hud").stream().anyMatch(line -> line.endsWith(",211") && !line.contains("Diamond Sword")), "mimic names");
            assertTrue(game.type("blocks 4 64 3").isEmpty(), "hollow sight hides the stone");
            assertTrue(game.type("blocks 3 64 3").stream().noneMatch(line -> line.contains("oak_log")), "liar's eyes");
            String seen = String.join("\n", game.type("see"));
            // Zoom narrows the field of view to 38, and with no boat yet the roll is still 0.
            assertTrue(seen.contains("camera fov 38.0 roll 0.0"), seen);
            // This is Bob as Alice sees him: on fire, holding anything but his diamond, and in a
            // pose other than the plain one.
            assertTrue(seen.matches("(?s).*player Bob at .* on fire holding (?!minecraft:diamond ).* pose (?!scale 1.00 turn 0 0 0).*"), seen);
            game.type("useentity " + game.server.overworld().getAllEntities().stream()
                    .filter(e -> e instanceof AbstractBoat).findFirst().orElseThrow().getId());
            assertFalse(game.type("see").get(0).endsWith("roll 0.0"), "seasick in a boat");
            // Moving the mouse 100 to the right must turn her left by less than 15 degrees, which
            // shows the turn is both inverted and slowed.
            float yaw = Float.parseFloat(game.type("mouse 100 0").get(0).split(" ")[1]);
            assertTrue(yaw < 0 && yaw > -15, "inverted and slowed: " + yaw);

            assertTrue(game.shown("[sound] minecraft:entity.player.hurt"));
            assertTrue(game.shown("[sound] minecraft:entity.player.attack.crit") && game.shown("[particles] minecraft:crit"));
            assertTrue(game.client.getSoundManager().played().stream().anyMatch(s -> s.getSource().name().equals("HOSTILE")));
        }
    }

    @Test
    void lockedRadioDecodesTheDiscAndStopsWithTheTrait() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured because the radio reports its decoded format and played byte
        // count there; the finally block puts it back.
        System.setErr(new PrintStream(log, true));
        try (Game game = Game.start("Alice", true)) {
            UUID alice = game.player().getUUID();
            give(game, alice, 1, "locked_radio");
            // Polls for up to 5 seconds (100 x 50 ms) for the decoder's line.
            for (int i = 0; i < 100 && !log.toString().contains("decoded format"); i++) Thread.sleep(50);
            assertTrue(log.toString().contains("decoded format PCM_SIGNED 8000.0 Hz"));
            // Half a second of play before the trait is revoked.
            Thread.sleep(500);
            ClientPlayNetworking.send(new AdminPayload(AdminPayload.REVOKE, alice, "locked_radio"));
            game.tick(2);
            for (int i = 0; i < 100 && radioPlaying(); i++) Thread.sleep(50);
            assertFalse(radioPlaying());
            Matcher played = Pattern.compile("played (\\d+) bytes").matcher(log.toString());
            assertTrue(played.find());
            int fileLength = getClass().getResourceAsStream("/assets/minecraft/sounds/records/lava_chicken.ogg").readAllBytes().length;
            // More bytes played than the disc file holds means playback wrapped round at least
            // once.
            assertTrue(Long.parseLong(played.group(1)) > fileLength, "looped");
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void craftingKeyOpensAMenuOnlyForPortableCrafting() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            game.type("key key.wouldyourather.crafting");
            game.tick(1);
            // Without portable_crafting the key opens nothing.
            assertNull(game.client.gui.screen());
            give(game, game.player().getUUID(), 1, "portable_crafting");
            game.type("key key.wouldyourather.crafting");
            game.tick(1);
            assertInstanceOf(MenuScreen.class, game.client.gui.screen());
            assertTrue(game.type("screen").contains("text \"[crafting]\" at 8,6"));
        }
    }
}
