/*
 * Grants a set of event traits to the operator Alice, builds small structures with console
 * commands, then acts through the client and checks the world or her state after each act. All
 * steps share one world and one player, so their order matters. The tree, vein and hopper checks
 * depend on the hotbar slot selected before them. power_napper only works once sleepless is
 * revoked, and its heal check needs the health lost to blood_price earlier.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Event traits refuse blocks, change prices, drops and hits, fell trees, mine veins, flatten sprint jumps, spare farmland. */
class EventTraitsTest {
    @Test
    void eventTraitsActWhenTheHolderActs() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            ServerPlayer alice = game.player();
            ServerLevel level = alice.level();
            for (String id : List.of("no_crafting_table", "sleepless", "no_furnace", "silver_tongue", "instant_smelt", "timber",
                    "vein_miner", "cooked_kills", "blood_price", "guard_reflex", "grounded_sprint", "never_trample", "wall_crawler")) {
                game.grant(id);
            }
            // Time 18000 lets the bed be slept in later, and select 1, 2 and 3 below pick the axe,
            // the pickaxe and the hopper. Each block or fill builds the target of one later check.
            for (String line : List.of("time set 18000", "give Alice minecraft:netherite_axe", "give Alice minecraft:netherite_pickaxe",
                    "give Alice minecraft:hopper", "setblock 2 64 0 minecraft:crafting_table", "setblock 2 64 2 minecraft:white_bed",
                    "setblock 2 64 -2 minecraft:furnace", "setblock 4 64 -2 minecraft:stone", "setblock 0 64 5 minecraft:iron_ore",
                    "fill 6 67 5 8 68 7 minecraft:oak_leaves", "fill 7 64 6 7 67 6 minecraft:oak_log",
                    "fill 10 64 10 16 68 16 minecraft:oak_log", "fill -2 64 8 2 66 8 minecraft:stone", "setblock 0 65 9 minecraft:stone")) {
                game.console(line);
            }

            // A sprint jump is flattened; a plain jump is not.
            assertTrue(peakAfter(game, "sprint on", alice) < 64.5);
            assertTrue(peakAfter(game, "sprint off", alice) > 64.8);

            // Each refused use is checked by its missing result: no menu opens, she does not
            // sleep, and no furnace message appears.
            game.type("useblock 2 64 0 west");
            assertNull(alice.containerMenu);
            game.type("useblock 2 64 2 west");
            assertFalse(alice.isSleeping());
            game.type("useblock 2 64 -2 west");
            assertFalse(game.shown("The furnace opens."));
            game.type("select 3");
            // Placing on the stone's west face would put the hopper at (3, 64, -2), beside the
            // furnace, and that is refused; the east face puts it at (5, 64, -2), where it stays.
            game.type("useblock 4 64 -2 west");
            game.type("useblock 4 64 -2 east");
            assertTrue(level.getBlockState(new BlockPos(3, 64, -2)).isAir(), "no hopper beside a furnace");
            assertTrue(level.getBlockState(new BlockPos(5, 64, -2)).is(Blocks.HOPPER));

            Villager villager = EntityType.VILLAGER.spawn(level, new BlockPos(3, 64, 4), EntitySpawnReason.COMMAND);
            // The same offer object is read after each use, so its cost reflects only the traits
            // held at that moment: 7 with silver_tongue, 14 with bad_reputation, and 10 with
            // neither.
            MerchantOffer offer = villager.getOffers().get(0);
            game.type("useentity " + villager.getId());
            assertEquals(7, offer.getCostA().getCount());
            game.revoke("silver_tongue");
            game.grant("bad_reputation");
            game.type("useentity " + villager.getId());
            assertEquals(14, offer.getCostA().getCount());
            game.revoke("bad_reputation");
            game.type("useentity " + villager.getId());
            assertEquals(10, offer.getCostA().getCount(), "the surcharge goes with the trait");

            game.type("select 4");
            game.type("break 0 64 5");
            assertEquals(List.of(Items.IRON_INGOT), itemsNear(level, new BlockPos(0, 64, 5)));

            game.type("select 1");
            // The tree is a four-log trunk at (7, 64..67, 6) under a 3x3x2 block of leaves;
            // breaking the bottom log with the axe must clear every log and leaf in that box.
            game.type("break 7 64 6");
            assertEquals(0, count(level, new BlockPos(6, 64, 5), new BlockPos(8, 68, 7), Blocks.OAK_LOG, Blocks.OAK_LEAVES));
            game.type("break 10 64 10");
            // The solid 7x7x5 log cube holds 245 logs; the assertion expects the broken log plus
            // 192 more to be gone, which leaves 52.
            assertEquals(7 * 7 * 5 - 1 - 192, count(level, new BlockPos(10, 64, 10), new BlockPos(16, 68, 16), Blocks.OAK_LOG));

            game.type("select 2");
            // Breaking the centre of the 5x3 stone wall at z = 8 with the pickaxe must clear the
            // 3x3 around it. The two outer columns of three stay, and so does the lone stone at
            // (0, 65, 9), giving 6 + 1 = 7.
            game.type("break 0 65 8");
            assertEquals(0, count(level, new BlockPos(-1, 64, 8), new BlockPos(1, 66, 8), Blocks.STONE));
            assertEquals(6 + 1, count(level, new BlockPos(-2, 64, 8), new BlockPos(2, 66, 9), Blocks.STONE));

            Entity cow = EntityType.COW.spawn(level, new BlockPos(0, 64, -3), EntitySpawnReason.COMMAND);
            float health = alice.getHealth();
            for (int hit = 0; hit < 10; hit++) game.type("attack " + cow.getId());
            assertFalse(cow.isAlive());
            List<Item> meat = itemsNear(level, cow.blockPosition());
            assertTrue(meat.contains(Items.COOKED_BEEF) && !meat.contains(Items.BEEF), "cooked kills: " + meat);
            // The assertion pins the health lost over the kill to exactly one point.
            assertEquals(health - 1, alice.getHealth(), "blood price");

            Monster zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(0, 64, 20), EntitySpawnReason.COMMAND);
            int landed = 0;
            for (int hit = 0; hit < 40; hit++) {
                if (alice.hurtServer(level, level.damageSources().mobAttack(zombie), 0.25f)) landed++;
            }
            // Guard reflex must stop some of the forty small mob hits and let some through, so the
            // count lies strictly between 0 and 40.
            assertTrue(landed > 0 && landed < 40, "guard reflex blocks some hits: " + landed);

            // The woven FarmBlock keeps farmland under a holder's jump; without the trait the jump tramples it.
            BlockPos farmland = new BlockPos(-6, 63, 0);
            game.console("setblock -6 63 0 minecraft:farmland");
            // Alice stands on the farmland block itself, so her jump lands on it.
            game.console("tp Alice -5.5 64 0.5");
            game.type("jump");
            game.tick(15);
            assertTrue(level.getBlockState(farmland).is(Blocks.FARMLAND), "a holder keeps the farmland");
            game.revoke("never_trample");
            // Revoking no_crafting_table here lets the table check below show that the refusal
            // goes with the trait.
            game.revoke("no_crafting_table");
            game.type("jump");
            game.tick(15);
            assertTrue(level.getBlockState(farmland).is(Blocks.DIRT));
            game.console("tp Alice 0.5 64 0.5");
            game.type("useblock 2 64 0 west");
            assertNotNull(alice.containerMenu, "the table opens once the trait is gone");

            // power_napper: waking from a night's sleep heals fully.
            game.revoke("sleepless");
            game.grant("power_napper");
            // Her health is still below full from blood_price, which gives the full-heal check
            // something to prove.
            assertTrue(alice.getHealth() < alice.getMaxHealth());
            game.type("useblock 2 64 2 west");
            assertTrue(alice.isSleeping());
            game.tick(101);
            assertFalse(alice.isSleeping());
            assertEquals(alice.getMaxHealth(), alice.getHealth());

            // Wall crawler climbs only while the client holds a movement key against a wall.
            game.console("fill 31 64 0 31 70 0 minecraft:stone");
            game.console("tp Alice 30.7 64 0.5");
            game.tick(10);
            // The stone column at x = 31 and Alice at x = 30.7 put her against its west face; with
            // no movement key held, her height must stay exactly 64.
            assertEquals(64, alice.getY(), 1e-6);
            game.type("key key.forward down");
            game.tick(10);
            assertTrue(alice.getY() > 64.3, "climbed to " + alice.getY());
        }
    }

    /**
     * Sets sprinting on or off, jumps, and returns the highest Y over the next 12 ticks, starting
     * from the height before the jump.
     */
    private static double peakAfter(Game game, String sprint, ServerPlayer player) {
        game.type(sprint);
        game.type("jump");
        double peak = player.getY();
        for (int tick = 0; tick < 12; tick++) {
            game.tick(1);
            peak = Math.max(peak, player.getY());
        }
        return peak;
    }

    private static List<Item> itemsNear(ServerLevel level, BlockPos pos) {
        // Lists the item types of dropped item entities within one block of pos.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1), e -> true).stream()
                .map(e -> e.getItem().getItem()).toList();
    }

    private static int count(ServerLevel level, BlockPos from, BlockPos to, Block... blocks) {
        int found = 0;
        // betweenClosed includes both corners, so from and to are counted too.
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            for (Block block : blocks) if (level.getBlockState(pos).is(block)) found++;
        }
        return found;
    }
}
