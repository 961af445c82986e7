/*
 * Places the shrine with a console command at x 20, z 20, then reads back blocks around the column
 * x 24, z 24 through a small lookup that turns an "x y z" string into the block there. The chest
 * in that column is then checked for its loot table and for one or two fate shards.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/** The shrine is built from its data file through the registered structure type, on the ground, with its loot chest. */
class ShrineTest {
    @Test
    void placedShrineStandsOnTheGroundWithItsLootChest() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            game.console("place structure wouldyourather:shrine_of_choices 20 20");
            var level = game.server.overworld();
            // Splits on single spaces, so each string must hold exactly three integers; anything
            // else fails with a parse or index exception.
            java.util.function.Function<String, Block> at = xyz -> {
                String[] p = xyz.split(" ");
                return level.getBlockState(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))).getBlock();
            };
            assertEquals(Blocks.COBBLESTONE, at.apply("24 63 24"));
            assertTrue(at.apply("21 65 24") == Blocks.CRACKED_STONE_BRICKS || at.apply("21 65 24") == Blocks.MOSSY_STONE_BRICKS);
            // The four pillars stand three blocks from the centre along x and z, each with a
            // lantern one block higher, found by swapping the y of 66 for 67.
            for (String pillar : new String[] {"27 66 24", "21 66 24", "24 66 27", "24 66 21"}) {
                assertEquals(Blocks.CHISELED_STONE_BRICKS, at.apply(pillar));
                assertEquals(Blocks.LANTERN, at.apply(pillar.replace(" 66 ", " 67 ")));
            }
            assertEquals(Blocks.AMETHYST_BLOCK, at.apply("23 66 24"));
            assertEquals(Blocks.AMETHYST_BLOCK, at.apply("25 66 24"));

            ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(new BlockPos(24, 66, 24));
            // The loot table is checked before any slot is read, because in vanilla reading a slot
            // rolls the table into the chest and clears it.
            assertEquals("wouldyourather:chests/shrine_of_choices", chest.getLootTable().location().toString());
            int shards = 0;
            for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                if (chest.getItem(slot).is(FateShard.ITEM)) shards += chest.getItem(slot).getCount();
            }
            assertTrue(shards >= 1 && shards <= 2, shards + " fate shards");
        }
    }
}
