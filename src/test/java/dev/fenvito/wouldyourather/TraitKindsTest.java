/*
 * Grants traits by name and reads the player's attribute values and effects after each step. The
 * first test traces how speed stacks and where cuts stop; the second checks that a held effect
 * lasts and that reset leaves an effect the player already had.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Attribute traits scale by copies within the reduction floor; effect traits keep their effect while held. */
class TraitKindsTest {
    /**
     * The final value with every modifier applied, not the base value.
     */
    static double speed(ServerPlayer player) {
        return player.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    @Test
    void attributeTraitsScaleByCopiesAndCutsStopAtTheFloor() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            ServerPlayer alice = game.player();
            game.grant("fleet");
            game.grant("fleet");
            // Two copies share one modifier under the id wouldyourather:fleet, worth 0.15 each;
            // with the 0.10 base, 0.10 × (1 + 0.30) gives 0.13.
            var fleet = alice.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(Identifier.fromNamespaceAndPath("wouldyourather", "fleet"));
            assertEquals(0.30, fleet.amount(), 1e-9);
            assertEquals(0.13, speed(alice), 1e-9);

            game.type("/wouldyourather reset");
            assertEquals(0.10, speed(alice), 1e-9);
            // Four cuts, with crawling given twice; after each one the speed must stay at or above
            // 0.01, a tenth of the 0.10 base, and it ends exactly there.
            for (String cut : new String[] {"leaden_feet", "crawling", "sluggish", "crawling"}) {
                game.grant(cut);
                assertTrue(speed(alice) >= 0.01 - 1e-9, cut);
            }
            assertEquals(0.01, speed(alice), 1e-9);

            // A sneak cut is a share of the sneaking speed, so sneaking still moves.
            game.grant("loud");
            // From the 0.3 default sneaking speed, 0.21 is 0.3 × 0.7.
            assertEquals(0.21, alice.getAttributeValue(Attributes.SNEAKING_SPEED), 1e-9);
        }
    }

    @Test
    void effectTraitStaysWhileHeldAndRemovesOnlyItsOwnEffect() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            ServerPlayer alice = game.player();
            game.grant("fireproof");
            assertTrue(alice.getEffect(MobEffects.FIRE_RESISTANCE).isAmbient());
            // 1300 ticks is 65 seconds, and the effect is still on the player then.
            game.tick(1300);
            assertTrue(alice.hasEffect(MobEffects.FIRE_RESISTANCE));
            game.type("/wouldyourather reset");
            assertNull(alice.getEffect(MobEffects.FIRE_RESISTANCE));

            // The player gets this effect on their own, visible and not ambient; after the trait
            // is granted and reset, a visible effect remains, so reset leaves it in place.
            alice.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 3600));
            game.grant("fireproof");
            game.type("/wouldyourather reset");
            assertTrue(alice.getEffect(MobEffects.FIRE_RESISTANCE).isVisible());
        }
    }
}
