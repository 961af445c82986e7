/*
 * Takes one server through joins, a death and quits with two players: the operator Alice on the
 * real client and Bob on a bare one. A returning player must get his traits re-applied and the
 * five snapshot payloads. A question asked while a player is dead must appear only after respawn.
 * A quit must drop the pending question and any open offer, so both are sent afresh on return.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.fenvito.wouldyourather.client.DilemmaScreen;
import dev.fenvito.wouldyourather.net.AflamePayload;
import dev.fenvito.wouldyourather.net.AskPayload;
import dev.fenvito.wouldyourather.net.IllusionStacksPayload;
import dev.fenvito.wouldyourather.net.LeaderboardPayload;
import dev.fenvito.wouldyourather.net.OfferedPayload;
import dev.fenvito.wouldyourather.net.SettingsPayload;
import dev.fenvito.wouldyourather.net.TradePayload;
import dev.fenvito.wouldyourather.net.TraitsPayload;
import dev.fenvito.wouldyourather.trait.TraitService;
import dev.fenvito.wouldyourather.trait.Traits;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** A join re-applies traits and sends the snapshots; a respawn re-sends the pending question; leaving forgets it and open offers. */
class JoinLeaveTest {
    @Test
    void joinRespawnAndQuitKeepPerPlayerStateRight() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.tick(2);
            TraitService.take(bob(game), Traits.byId("moonwalker"), Traits.byId("sluggish"));
            TraitService.take(game.player(), Traits.byId("owl_eyed"), Traits.byId("sun_scorched"));
            bob.quit();
            game.tick(1);
            bob = new BareClient(game.server, "Bob");
            game.tick(2);
            // Sluggish makes movement twenty percent slower, so the default 0.1 becoming 0.08
            // shows the bane was applied again on rejoin.
            assertEquals(0.08, bob(game).getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
            for (Class<? extends CustomPacketPayload> type : List.of(SettingsPayload.class, TraitsPayload.class, LeaderboardPayload.class,
                    AflamePayload.class, IllusionStacksPayload.class)) {
                assertFalse(bob.received(type).isEmpty(), type.getSimpleName());
            }

            // The bare command run from the console asks a question even though the mod starts
            // off, but Alice is dead, so no screen opens until she respawns.
            game.console("kill Alice");
            game.console("wouldyourather");
            assertNull(game.client.gui.screen());
            game.type("respawn");
            assertInstanceOf(DilemmaScreen.class, game.client.gui.screen());

            // Bob leaves with a question pending and an offer open; back again, he is asked and offered anew.
            assertEquals(1, bob.received(AskPayload.class).size());
            // Action 0 offers the bargain at index 0, Alice's owl_eyed deal, to Bob.
            send(game, new TradePayload(0, 0, bob(game).getUUID()));
            assertEquals(1, bob.received(OfferedPayload.class).size());
            bob.quit();
            game.tick(1);
            bob = new BareClient(game.server, "Bob");
            game.tick(2);
            // Bob is asked and offered again after rejoining; if the old offer had survived the
            // quit, Alice would see the already-looking message.
            game.console("wouldyourather");
            send(game, new TradePayload(0, 0, bob(game).getUUID()));
            assertEquals(1, bob.received(AskPayload.class).size());
            assertEquals(1, bob.received(OfferedPayload.class).size());
            assertFalse(game.shown("already looking at an offer"));
        }
    }

    /**
     * Looked up by name on each call because a rejoin puts a new ServerPlayer in the list.
     */
    private static ServerPlayer bob(Game game) {
        return game.server.getPlayerList().getPlayerByName("Bob");
    }

    /**
     * Sends from Alice's client, then ticks once so the server handles the payload before the next
     * assertion.
     */
    private static void send(Game game, TradePayload payload) {
        ClientPlayNetworking.send(payload);
        game.tick(1);
    }
}
