/*
 * Summons wraiths by console command and steers the player with typed look, tp and attack
 * commands, watching position, chat-shown sounds and tick counts. An untouched wraith times the
 * plain despawn against one that is hurt. The client test builds a render state and checks that
 * the texture file and the translation keys exist.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.client.WraithRenderState;
import dev.fenvito.wouldyourather.client.WraithRenderer;
import dev.fenvito.wouldyourather.mob.WraithOfFate;
import dev.fenvito.wouldyourather.mob.Wraiths;

import net.minecraft.client.KeyMapping;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The summoned wraith stalks, hits and despawns; the client builds its renderer. */
class WraithTest {
    /**
     * Runs the summon, then keeps the last wraith the overworld lists, taken as the one just made;
     * if there is none it throws.
     */
    private static WraithOfFate summon(Game game, String at) {
        game.console("summon wouldyourather:wraith_of_fate " + at);
        return game.server.overworld().getAllEntities().stream().filter(e -> e instanceof WraithOfFate)
                .map(e -> (WraithOfFate) e).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void stalksWhenUnwatchedHitsUpCloseAndDespawnsUnlessHurt() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            ServerPlayer alice = game.player();
            // Summoned first and 60 blocks along x, and never touched, so it times the plain
            // despawn.
            WraithOfFate idle = summon(game, "60 64 0");
            // Yaw 0 looks toward +z, where the next wraith appears at z 2, so it starts in her
            // view.
            game.type("look 0 0");
            WraithOfFate wraith = summon(game, "0.5 64 2");
            assertEquals(24, wraith.getMaxHealth());
            assertEquals(5, wraith.getAttributeValue(Attributes.ATTACK_DAMAGE));
            assertEquals(1.4, wraith.getAttributeValue(Attributes.SCALE), 1e-6);

            Vec3 start = wraith.position();
            // For 40 ticks while watched it must not move or teleport, yet it still hits her.
            game.tick(40);
            assertEquals(start, wraith.position());
            assertFalse(game.shown("entity.enderman.teleport"));
            assertTrue(alice.getHealth() < 20, "hit while next to her");

            // Yaw 180 turns her away; the loop runs at most 600 ticks and stops at the first
            // teleport sound.
            game.type("look 180 0");
            for (int i = 0; i < 600 && !game.shown("entity.enderman.teleport"); i++) {
                alice.setHealth(20); // keeps her alive while it hits her from behind
                game.tick(1);
            }
            double away = Math.hypot(wraith.getX() - alice.getX(), wraith.getZ() - alice.getZ());
            assertTrue(away >= 3 && away <= 6, "teleported " + away + " from her");

            // Moves her 40 blocks away, brings the wraith to age 3590 and hurts it ten ticks
            // before the 3600-tick mark.
            game.console("tp Alice -40 64 0");
            game.tick(3590 - wraith.tickCount);
            game.type("attack " + wraith.getId());
            for (int i = 0; i < 100 && !idle.isRemoved(); i++) game.tick(1);
            // The untouched wraith is gone at age 3601, that is, after 3600 ticks, or three
            // minutes.
            assertEquals(3601, idle.tickCount);
            // The hurt one is carried past that age to 3610 and must still be there.
            game.tick(3610 - wraith.tickCount);
            assertFalse(wraith.isRemoved());
        }
    }

    @Test
    void clientBuildsTheWraithRendererAndNamesItsThings() throws Exception {
        try (Game game = Game.start("Alice", false)) {
            WraithRenderer renderer = assertInstanceOf(WraithRenderer.class, game.client.getEntityRenderers().get(Wraiths.WRAITH_OF_FATE));
            WraithOfFate wraith = Wraiths.WRAITH_OF_FATE.create(game.server.overworld(), EntitySpawnReason.COMMAND);
            WraithRenderState state = renderer.createRenderState(wraith, 0f);
            assertEquals(1.4f, state.scale, 1e-6);
            var texture = renderer.getTextureLocation(state);
            // The texture id must name a real file on the classpath under
            // /assets/<namespace>/<path>.
            assertNotNull(getClass().getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()));

            assertEquals("Wraith of Fate", wraith.getName().getString());
            for (var item : new net.minecraft.world.item.Item[] {CoinOfFate.ITEM, FateMirror.ITEM, FateShard.ITEM}) {
                assertTrue(Language.getInstance().has(item.getDescriptionId()), item.getDescriptionId());
            }
            for (KeyMapping key : game.client.options.keyMappings) {
                // Only mappings whose category id is in the mod's namespace are checked, and their
                // category key is built as key.category.wouldyourather.<path>.
                var category = key.getCategory().id();
                if (category.getNamespace().equals("wouldyourather")) {
                    assertTrue(Language.getInstance().has(key.getName()), key.getName());
                    assertTrue(Language.getInstance().has("key.category.wouldyourather." + category.getPath()));
                }
            }
        }
    }
}
