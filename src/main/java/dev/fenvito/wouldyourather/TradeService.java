/*
 * Runs player-to-player trades of a single bargain. An offer is held in memory under the target's
 * UUID until the target answers, tick expires it, or forget or reset drops it. On acceptance the
 * bargain is taken from the giver first and handed to the receiver only if that removal succeeded.
 * handle is the entry point for packets, tick must run regularly for offers to expire, and
 * sendRoster tells a client whom it can make offers to.
 */
package dev.fenvito.wouldyourather;

import dev.fenvito.wouldyourather.net.OfferedPayload;
import dev.fenvito.wouldyourather.net.RosterPayload;
import dev.fenvito.wouldyourather.net.TradePayload;
import dev.fenvito.wouldyourather.trait.Bargain;
import dev.fenvito.wouldyourather.trait.PlayerTraits;
import dev.fenvito.wouldyourather.trait.Trait;
import dev.fenvito.wouldyourather.trait.TraitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

/**
 * Trades traits between players.
 *
 * A trade is a {@link Bargain} that changes hands: exactly one bargain moves, and a trade
 * that cannot be completed changes nothing on either side.
 */
public final class TradeService {

    /**
     * Converted to ticks at 20 per second, so an offer lasts 600 ticks.
     */
    private static final int OFFER_SECONDS = 30;

    /**
     * Holds the bargain by value, and the giver keeps it until the offer is accepted.
     */
    private record Offer(UUID from, Bargain bargain, int expiresTick) {}

    /** Who has been offered something, and what. One open offer per target. */
    private final Map<UUID, Offer> offers = new HashMap<>();

    /** Dispatches one trade packet. */
    public void handle(ServerPlayer sender, TradePayload payload) {
        switch (payload.action()) {
            case TradePayload.OFFER -> offer(sender, payload);
            case TradePayload.ACCEPT -> answer(sender, true);
            case TradePayload.REFUSE -> answer(sender, false);
            case TradePayload.ROSTER -> sendRoster(sender);
            default -> {}
        }
    }

    private void offer(ServerPlayer giver, TradePayload payload) {
        MinecraftServer server = giver.level().getServer();
        // The target comes from the client, so an offline player or the giver themselves is
        // refused here.
        ServerPlayer target = server.getPlayerList().getPlayer(payload.target());
        if (target == null || target == giver) {
            deny(giver, Lang.tr("trade.nobody", "There is nobody there to give it to."));
            return;
        }
        if (!ServerPlayNetworking.canSend(target, OfferedPayload.ID)) {
            deny(giver, Lang.tr("trade.cannot_offer", "%s cannot be offered anything.",
                    target.nameAndId().name()));
            return;
        }
        // A second giver is turned away while the target already has an open offer, and that first
        // offer is not replaced.
        if (offers.containsKey(target.getUUID())) {
            deny(giver, Lang.tr("trade.busy", "They are already looking at an offer."));
            return;
        }

        List<Bargain> bargains = PlayerTraits.get(server).of(giver.getUUID());
        // An index outside the giver's list is dropped silently, with no denial message.
        if (payload.bargain() < 0 || payload.bargain() >= bargains.size()) return;
        Bargain bargain = bargains.get(payload.bargain());

        // For example, an offer made at tick 1000 expires at 1600.
        offers.put(target.getUUID(), new Offer(giver.getUUID(), bargain,
                server.getTickCount() + OFFER_SECONDS * 20));
        // A missing boon or bane is sent as an empty string.
        ServerPlayNetworking.send(target, new OfferedPayload(giver.nameAndId().name(),
                bargain.boonId() == null ? "" : bargain.boonId(),
                bargain.baneId() == null ? "" : bargain.baneId(),
                OFFER_SECONDS));

        giver.sendSystemMessage(Lang.tr("trade.offered", "Offered to %s.", target.nameAndId().name())
                .withStyle(ChatFormatting.GRAY), true);
    }

    private void answer(ServerPlayer receiver, boolean accepted) {
        // Removing the offer before anything else means a repeated accept finds nothing and can
        // never deliver the bargain twice.
        Offer offer = offers.remove(receiver.getUUID());
        if (offer == null) return; // A second answer, or one after it had already expired.

        MinecraftServer server = receiver.level().getServer();
        // The giver is null when offline, and a refusal then goes unreported.
        ServerPlayer giver = server.getPlayerList().getPlayer(offer.from());

        if (!accepted) {
            if (giver != null) {
                giver.sendSystemMessage(Lang.tr("trade.refused", "%s would rather not.",
                        receiver.nameAndId().name()).withStyle(ChatFormatting.YELLOW), false);
            }
            return;
        }

        // The giver may have logged out or lost the bargain while the offer was open.
        if (giver == null || !take(giver, offer.bargain())) {
            deny(receiver, Lang.tr("trade.no_longer_theirs", "That deal is no longer theirs to give."));
            return;
        }

        PlayerTraits.get(server).add(receiver.getUUID(), offer.bargain());
        TraitService.refresh(receiver);
        announce(giver, receiver, offer.bargain());
    }

    /**
     * Removes the bargain from the giver, or from no one.
     *
     * It re-finds it by value rather than trusting an index, since the giver's list may have
     * changed since the offer was made.
     */
    private static boolean take(ServerPlayer giver, Bargain bargain) {
        // Searches by equality. If removeAt reports failure, the search moves on to a later equal
        // entry, and it stops at the first successful removal, so a giver holding two equal
        // bargains loses only one.
        List<Bargain> bargains = PlayerTraits.get(giver.level().getServer()).of(giver.getUUID());
        for (int i = 0; i < bargains.size(); i++) {
            if (bargains.get(i).equals(bargain)
                    && PlayerTraits.get(giver.level().getServer()).removeAt(giver.getUUID(), i)) {
                TraitService.refresh(giver);
                return true;
            }
        }
        return false;
    }

    private static void announce(ServerPlayer giver, ServerPlayer receiver, Bargain bargain) {
        Component what = describe(bargain).withStyle(ChatFormatting.WHITE);
        giver.sendSystemMessage(Lang.tr("trade.taken_by", "%s took it: %s",
                receiver.nameAndId().name(), what).withStyle(ChatFormatting.GREEN), false);
        receiver.sendSystemMessage(Lang.tr("trade.taken_from", "You took it from %s: %s",
                giver.nameAndId().name(), what).withStyle(ChatFormatting.GOLD), false);
        receiver.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 1.0F, 0.8F);
        giver.playSound(SoundEvents.ITEM_PICKUP, 0.8F, 1.4F);
    }

    /**
     * A bargain with both sides reads as "X and Y", one side gives that label alone, and a bargain
     * with neither reads "nothing at all".
     */
    private static MutableComponent describe(Bargain bargain) {
        Trait boon = bargain.boon();
        Trait bane = bargain.bane();
        if (boon != null && bane != null) {
            return Lang.tr("trade.describe.both", "%s and %s", boon.label(), bane.label());
        }
        if (boon != null) return boon.label().copy();
        return bane != null ? bane.label().copy() : Lang.tr("trade.describe.nothing", "nothing at all");
    }

    /** Drops offers that have run out and tells their givers. */
    public void tick(MinecraftServer server) {
        // Skips the scan when no offers are open.
        if (offers.isEmpty()) return;
        int now = server.getTickCount();
        Iterator<Map.Entry<UUID, Offer>> it = offers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Offer> entry = it.next();
            // An offer expires once now reaches expiresTick: one made at tick 1000 survives tick
            // 1599 and is dropped at 1600.
            if (entry.getValue().expiresTick() > now) continue;
            ServerPlayer giver = server.getPlayerList().getPlayer(entry.getValue().from());
            if (giver != null) {
                giver.sendSystemMessage(Lang.tr("trade.unanswered", "Your offer went unanswered.")
                        .withStyle(ChatFormatting.GRAY), false);
            }
            // Removal goes through the iterator so the map can change during the loop.
            it.remove();
        }
    }

    /** Every other player who can receive offers, with how many deals they hold. Never which ones. */
    public static void sendRoster(ServerPlayer asking) {
        if (!ServerPlayNetworking.canSend(asking, RosterPayload.ID)) return;
        List<UUID> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        PlayerTraits traits = PlayerTraits.get(asking.level().getServer());
        for (ServerPlayer other : asking.level().getServer().getPlayerList().getPlayers()) {
            // Lists only players whose client can receive offers, the same check offer makes.
            if (other == asking || !ServerPlayNetworking.canSend(other, OfferedPayload.ID)) continue;
            ids.add(other.getUUID());
            names.add(other.nameAndId().name());
            // Counts bargains, not traits: a bargain with both sides counts once here but twice on
            // the leaderboard.
            counts.add(traits.of(other.getUUID()).size());
        }
        ServerPlayNetworking.send(asking, new RosterPayload(RosterPayload.FOR_OFFER, ids, names, counts));
    }

    /** Drops every offer made to or by this player. */
    public void forget(UUID player) {
        // The first removal drops an offer made to this player, and the second drops offers this
        // player made to others.
        offers.remove(player);
        offers.entrySet().removeIf(entry -> entry.getValue().from().equals(player));
    }

    /** Drops every open offer. */
    public void reset() {
        offers.clear();
    }

    private static void deny(ServerPlayer player, Component reason) {
        // The reason is copied before restyling so the caller's component keeps its own style,
        // then shown on the action bar with a refusal sound.
        player.sendSystemMessage(reason.copy().withStyle(ChatFormatting.RED), true);
        player.playSound(SoundEvents.VILLAGER_NO, 0.8F, 1.0F);
    }
}
