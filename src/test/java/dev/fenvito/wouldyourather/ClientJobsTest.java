package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.client.CameraTricks;
import dev.fenvito.wouldyourather.client.Illusions;
import dev.fenvito.wouldyourather.client.ShiftyHotbar;
import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.net.AdminPayload;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.client.MenuScreen;

/** J17-J20: what the client shows and does for the traits it holds. */
class ClientJobsTest {
    /** Grants each trait {@code times} over, as the operator panel does. */
    private static void give(Game game, UUID target, int times, String... ids) {
        for (String id : ids) for (int i = 0; i < times; i++) ClientPlayNetworking.send(new AdminPayload(AdminPayload.GRANT, target, id));
        game.tick(2);
        game.client.setScreenAndShow(null);
    }

    private static String hud(Game game) {
        return String.join("\n", game.type("hud"));
    }

    private static boolean radioPlaying() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("wouldyourather-locked-radio"));
    }

    @Test
    void hudListsTraitsHidesOnKeyAndRanksPlayers() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            UUID alice = game.player().getUUID();
            give(game, alice, 1, "zoom");
            assertTrue(hud(game).contains("- Zoom"));
            game.type("key key.wouldyourather.hud");
            assertFalse(WouldYouRatherConfig.reload().showTraitHud);
            assertFalse(hud(game).contains("- Zoom"));

            game.type("key key.wouldyourather.leaderboard");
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
            give(game, alice, 4, "hollow_sight", "mimic_names", "miscounted", "lying_hearts", "true_edge", "shallow_chest",
                    "zoom", "molasses", "inverted_look", "tunnel_vision", "shifty_hotbar", "seasick", "liars_eyes");
            give(game, alice, 120, "false_pain", "haunted", "false_crit");
            give(game, bob, 4, "muddled_hands", "crooked_grip", "aflame");
            game.console("give Alice dirt 32");
            int[] order = IntStream.range(0, 9).map(ShiftyHotbar::realSlotFor).toArray();
            game.tick(100);

            ItemStack diamond = new ItemStack(Items.DIAMOND);
            assertEquals(Blocks.AIR, Illusions.seenAs(Blocks.STONE.defaultBlockState()).getBlock());
            var log = Illusions.seenAs(Blocks.OAK_LOG.defaultBlockState());
            assertTrue(log != null && !log.is(Blocks.OAK_LOG), "liar's eyes disguises a log");
            assertNotEquals("Diamond", diamond.getHoverName().getString(), "mimic names");
            ItemStack dirt = game.client.player.getInventory().getItem(1);
            assertNotNull(Illusions.countedAs(dirt, 172, 251)); // hotbar slot 1, where the dirt is drawn
            assertNotEquals(10, Illusions.heartsInstead(10));
            assertEquals(13, Illusions.durabilityStep(new ItemStack(Items.IRON_SWORD), 5));
            assertTrue(Illusions.shouldHideInContainer(diamond));
            assertEquals(38, CameraTricks.fov(70));
            assertEquals(0, CameraTricks.roll(1000));
            game.console("summon minecraft:oak_boat 2 64 0");
            game.type("useentity " + game.server.overworld().getAllEntities().stream()
                    .filter(e -> e instanceof AbstractBoat).findFirst().orElseThrow().getId());
            assertTrue(CameraTricks.roll(1000) != 0, "seasick in a boat");
            assertTrue(CameraTricks.sensitivity() < 1);
            assertEquals(game.client.options.keyUse, CameraTricks.swapButton(game.client.options.keyAttack));
            assertTrue(game.client.extractHud().drawn().stream().anyMatch(d -> d.color() == 0xE0000000));
            assertFalse(java.util.Arrays.equals(order, IntStream.range(0, 9).map(ShiftyHotbar::realSlotFor).toArray()));

            assertTrue(game.shown("[sound] minecraft:entity.player.hurt"));
            assertTrue(game.shown("[sound] minecraft:entity.player.attack.crit") && game.shown("[particles] minecraft:crit"));
            assertTrue(game.client.getSoundManager().played().stream().anyMatch(s -> s.getSource().name().equals("HOSTILE")));

            assertTrue(Illusions.isAflame(bob));
            assertNull(Illusions.seenAs(diamond));
            assertNotNull(Illusions.seenAs(diamond, Illusions.muddledHandsOf(bob)));
            assertNotNull(Illusions.gripOf(diamond, Illusions.crookedGripOf(bob)));
        }
    }

    @Test
    void lockedRadioDecodesTheDiscAndStopsWithTheTrait() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try (Game game = Game.start("Alice", true)) {
            UUID alice = game.player().getUUID();
            give(game, alice, 1, "locked_radio");
            for (int i = 0; i < 100 && !log.toString().contains("decoded format"); i++) Thread.sleep(50);
            assertTrue(log.toString().contains("decoded format PCM_SIGNED 8000.0 Hz"));
            Thread.sleep(500);
            ClientPlayNetworking.send(new AdminPayload(AdminPayload.REVOKE, alice, "locked_radio"));
            game.tick(2);
            for (int i = 0; i < 100 && radioPlaying(); i++) Thread.sleep(50);
            assertFalse(radioPlaying());
            Matcher played = Pattern.compile("played (\\d+) bytes").matcher(log.toString());
            assertTrue(played.find());
            int fileLength = getClass().getResourceAsStream("/assets/minecraft/sounds/records/lava_chicken.ogg").readAllBytes().length;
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
            assertNull(game.client.gui.screen());
            give(game, game.player().getUUID(), 1, "portable_crafting");
            game.type("key key.wouldyourather.crafting");
            game.tick(1);
            assertInstanceOf(MenuScreen.class, game.client.gui.screen());
            assertTrue(game.type("screen").contains("text \"[crafting]\" at 8,6"));
        }
    }
}
