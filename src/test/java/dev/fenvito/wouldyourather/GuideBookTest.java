/*
 * Checks the guide book's life cycle in one world: the first join hands out one book, a later join
 * by the same player hands out none, and the guide subcommand gives another, which lands on the
 * ground when no slot is free.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The guide book on first join, once per player per world; the command gives another, dropped at the feet when full. */
class GuideBookTest {
    @Test
    void firstJoinGivesTheGuideOnceAndTheCommandDropsItWhenTheInventoryIsFull() throws Exception {
        try (Game game = Game.start("Alice", false)) {
            assertEquals(1, game.player().getInventory().countItem(Items.WRITTEN_BOOK));
            // The book is cleared and Alice rejoins on a bare client, so a zero count shows the
            // second join gave nothing.
            game.console("clear Alice");
            game.type("quit");
            BareClient alice = new BareClient(game.server, "Alice");
            game.tick(2);
            ServerPlayer player = game.player();
            assertEquals(0, player.getInventory().countItem(Items.WRITTEN_BOOK));

            alice.command("wouldyourather guide");
            game.tick(1);
            assertTrue(alice.heard("Here you go."));
            assertEquals(1, player.getInventory().countItem(Items.WRITTEN_BOOK));

            // 2304 is 36 stacks of 64, enough dirt to leave no free slot for a second book.
            game.console("give Alice dirt 2304");
            alice.command("wouldyourather guide");
            game.tick(1);
            // The inventory still holds only the first book, and the new one lies as an item
            // entity within three blocks of the player.
            assertEquals(1, player.getInventory().countItem(Items.WRITTEN_BOOK));
            assertEquals(1, player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(3),
                    item -> item.getItem().is(Items.WRITTEN_BOOK)).size());
        }
    }
}
