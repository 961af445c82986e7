/*
 * Sets up a crop, a water block and noon, grants several condition traits at once, waits one
 * 20-tick pass, and checks each trait's effect on Alice or the blocks near her. It then revokes
 * storm_cloud, switches to night and waits two more passes to see both the cloud and the burning
 * stop. Last, it checks that deep_dweller heals.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Condition traits act on their holder and the world every 20 ticks; the storm cloud follows the trait. */
class ConditionTraitsTest {
    @Test
    void conditionTraitsGiveTheirResultsAfterTicks() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            ServerPlayer alice = game.player();
            var level = alice.level();
            // A one-second luck interval lets fortunate and blessed both give something within the
            // first 20 ticks.
            WouldYouRatherConfig.get().luckIntervalSeconds = 1;
            game.console("setblock 2 64 0 minecraft:wheat");
            game.console("setblock 1 63 1 minecraft:water");
            game.console("time set 6000");
            for (String id : List.of("fortunate", "blessed", "sun_scorched", "green_thumb", "frostbound_steps", "storm_cloud")) {
                game.grant(id);
            }
            game.tick(20);

            Inventory inventory = alice.getInventory();
            int gifts = 0;
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                // Written books are left out, so only the items the traits handed out are counted.
                if (!inventory.getItem(slot).is(Items.WRITTEN_BOOK)) gifts += inventory.getItem(slot).getCount();
            }
            assertTrue(gifts >= 2, "fortunate and blessed each gave something");
            assertTrue(alice.getRemainingFireTicks() > 0, "alight at noon under open sky");
            assertTrue(level.getBlockState(new BlockPos(2, 64, 0)).getValue("age") > 0);
            assertTrue(level.getBlockState(new BlockPos(1, 63, 1)).is(Blocks.FROSTED_ICE));
            // The storm cloud is looked for as a block display in a 3x3x3 box centred six blocks
            // above her.
            AABB overhead = new AABB(alice.blockPosition().above(6)).inflate(1);
            assertEquals(1, level.getEntitiesOfClass(Display.BlockDisplay.class, overhead, e -> true).size());

            game.revoke("storm_cloud");
            game.console("time set 18000");
            // Her fire is cleared by hand, so any fire left after the 40 ticks would be new.
            alice.clearFire();
            game.tick(40);
            assertTrue(level.getEntitiesOfClass(Display.BlockDisplay.class, overhead, e -> true).isEmpty());
            assertEquals(0, alice.getRemainingFireTicks(), "not alight at night");

            // deep_dweller: the dark mends.
            game.grant("deep_dweller");
            alice.setHealth(10);
            game.tick(60);
            assertTrue(alice.getHealth() > 10, "healed to " + alice.getHealth());
        }
    }
}
