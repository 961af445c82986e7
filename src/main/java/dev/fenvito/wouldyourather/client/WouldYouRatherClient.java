/*
 * Keeps the client's copy of the player's traits and drives the trait features from it. Each
 * clientbound receiver hands its work to the client's task queue, so it changes state alongside
 * the tick and HUD callbacks. A traits packet rebuilds the Bargain list and the per-trait counts
 * that feed the HUD and the effect classes. An ask packet stores a pending dilemma with a
 * deadline, which each tick reopens until it expires. Disconnect resets this state to its
 * defaults, and the static accessors read it through the registered instance.
 */
package dev.fenvito.wouldyourather.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.dilemma.Dilemmas;
import dev.fenvito.wouldyourather.mob.Wraiths;
import dev.fenvito.wouldyourather.net.AflamePayload;
import dev.fenvito.wouldyourather.net.AskPayload;
import dev.fenvito.wouldyourather.net.HeldTraitsPayload;
import dev.fenvito.wouldyourather.net.IllusionStacksPayload;
import dev.fenvito.wouldyourather.net.LeaderboardPayload;
import dev.fenvito.wouldyourather.net.OfferedPayload;
import dev.fenvito.wouldyourather.net.PortableCraftingPayload;
import dev.fenvito.wouldyourather.net.RosterPayload;
import dev.fenvito.wouldyourather.net.SettingsPayload;
import dev.fenvito.wouldyourather.net.TradePayload;
import dev.fenvito.wouldyourather.net.TraitsPayload;
import dev.fenvito.wouldyourather.trait.Bargain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

/**
 * Client initializer. Maintains the local view of the account's trades and shows the dilemma
 * screen on the ask packet, showing it again whenever no other screen is open until its
 * deadline passes.
 */
public class WouldYouRatherClient implements ClientModInitializer {
    /**
     * Set at the start of onInitializeClient; until then the static accessors return 0 or an empty
     * list.
     */
    private static WouldYouRatherClient instance;
    /**
     * Rebuilt from scratch by accept on every traits packet and cleared on disconnect; callers
     * only ever get copies.
     */
    private final List<Bargain> bargains = new ArrayList<>();
    private int cures;
    /**
     * The dilemma awaiting an answer, or null; cleared when its deadline passes, on disconnect, or
     * by the DilemmaScreen callback.
     */
    private Ask pending;
    /**
     * False until the current ask has been shown once, so only its first showing raises the alarm;
     * each new ask resets it.
     */
    private boolean announced;
    /**
     * Defaults until the server's settings arrive; disconnect restores these same values.
     */
    private SettingsPayload settings = new SettingsPayload(false, 10, 20, false);
    /**
     * Trait id to total held, derived from bargains by counts(); replaced rather than mutated, so
     * the HUD layer always reads a whole map.
     */
    private Map<String, Integer> counts = Map.of();
    private List<String> leaderNames = List.of();
    private List<Integer> leaderTraitCounts = List.of();
    /**
     * Flipped by the leaderboard key and not reset on disconnect, unlike the leaderboard lists it
     * gates.
     */
    private boolean showLeaderboard;
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("wouldyourather", "keys"));
    private KeyMapping openTraits;
    private KeyMapping openSettings;
    private KeyMapping toggleHud;
    private KeyMapping openCrafting;
    private KeyMapping toggleLeaderboard;
    /**
     * Never reset, so the advancements key is checked only on the first client tick after launch.
     */
    private boolean advancementsUnbindChecked;
    /**
     * Bargain index saved by offer() so the later roster reply can pass it to PickPlayerScreen.
     */
    private static int offering;
    /**
     * Static so groundedStacks() needs no instance; written by accept and zeroed on disconnect.
     */
    private static int groundedStacks;

    /** The local player's last synced cure count, or 0 before the first sync. */
    public static int liveCures() {
        return instance == null ? 0 : instance.cures;
    }

    /** A snapshot of the local player's last synced Bargain slots, for local visuals. */
    public static List<Bargain> liveBargains() {
        // An immutable copy, so later traits packets do not change a list a caller is holding.
        return instance == null ? List.of() : List.copyOf(instance.bargains);
    }

    /**
     * Wires the HUD layer, the five key bindings (traits, settings, HUD flip, portable crafting,
     * leaderboard HUD), and the clientbound channels; clears state and any live effect on
     * disconnect; consumes the keys.
     */
    @Override
    public void onInitializeClient() {
        // Assigned first so the static accessors work from here on.
        instance = this;
        ModelLayerRegistry.registerModelLayer(WraithRenderer.LAYER, WraithRenderer::createBodyLayer);
        EntityRendererRegistry.register(Wraiths.WRAITH_OF_FATE, WraithRenderer::new);
        openTraits = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.wouldyourather.traits", InputConstants.Type.KEYBOARD, InputConstants.KEY_K, CATEGORY));
        openSettings = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.wouldyourather.settings", InputConstants.Type.KEYBOARD, InputConstants.KEY_J, CATEGORY));
        toggleHud = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.wouldyourather.hud", InputConstants.Type.KEYBOARD, InputConstants.KEY_H, CATEGORY));
        openCrafting = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.wouldyourather.crafting", InputConstants.Type.KEYBOARD, InputConstants.KEY_L, CATEGORY));
        toggleLeaderboard = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.wouldyourather.leaderboard", InputConstants.Type.KEYBOARD, InputConstants.KEY_O, CATEGORY));
        // One HUD layer draws every overlay in this order, so each later overlay paints over the
        // earlier ones.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("wouldyourather", "traits"),
                (context, tickCounter) -> {
                    if (WouldYouRatherConfig.get().showTraitHud) TraitHud.render(context, Minecraft.getInstance(), counts);
                    if (showLeaderboard) LeaderboardHud.render(context, Minecraft.getInstance(), leaderNames, leaderTraitCounts);
                    FalsePain.render(context, Minecraft.getInstance());
                    CameraTricks.render(context, Minecraft.getInstance());
                    CameraTricks.renderHalfBlind(context);
                });
        ClientPlayNetworking.registerGlobalReceiver(LeaderboardPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    leaderNames = payload.names();
                    leaderTraitCounts = payload.traitCounts();
                }));
        ClientPlayNetworking.registerGlobalReceiver(AflamePayload.ID, (payload, context) ->
                context.client().execute(() -> Illusions.setAflamePlayers(payload.playerIds())));
        ClientPlayNetworking.registerGlobalReceiver(IllusionStacksPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    // The three lists are read in parallel by index and the loop is bounded by ids
                    // alone, so the other two must be at least as long; a repeated id keeps its
                    // last values.
                    Map<UUID, Integer> muddled = new HashMap<>();
                    Map<UUID, Integer> crooked = new HashMap<>();
                    for (int i = 0; i < payload.ids().size(); i++) {
                        muddled.put(payload.ids().get(i), payload.muddledHands().get(i));
                        crooked.put(payload.ids().get(i), payload.crookedGrip().get(i));
                    }
                    Illusions.setOthersIllusionStacks(muddled, crooked);
                }));
        ClientPlayNetworking.registerGlobalReceiver(AskPayload.ID, (payload, context) ->
                context.client().execute(() -> ask(context.client(), payload)));
        ClientPlayNetworking.registerGlobalReceiver(TraitsPayload.ID, (payload, context) ->
                context.client().execute(() -> accept(payload)));
        ClientPlayNetworking.registerGlobalReceiver(SettingsPayload.ID, (payload, context) ->
                context.client().execute(() -> settings = payload));
        // The purpose field picks the screen: the offer picker gets the Bargain index saved by
        // offer(), and any other purpose opens the admin screen.
        ClientPlayNetworking.registerGlobalReceiver(RosterPayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().setScreenAndShow(
                        payload.purpose() == RosterPayload.FOR_OFFER
                                ? new PickPlayerScreen(roster(payload), offering)
                                : new AdminScreen(roster(payload)))));
        ClientPlayNetworking.registerGlobalReceiver(OfferedPayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().setScreenAndShow(new OfferScreen(payload))));
        ClientPlayNetworking.registerGlobalReceiver(HeldTraitsPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    // The held-traits reply is only applied while the admin screen is still open;
                    // otherwise it is dropped.
                    if (context.client().gui.screen() instanceof AdminScreen admin) {
                        admin.showHeld(payload.ids(), payload.counts());
                    }
                }));
        // Returns the trait state, the pending ask and every live effect to defaults so nothing
        // carries into the next server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            bargains.clear();
            counts = Map.of();
            cures = 0;
            groundedStacks = 0;
            pending = null;
            announced = false;
            settings = new SettingsPayload(false, 10, 20, false);
            Illusions.clear();
            FalsePain.clear();
            CameraTricks.clear();
            LockedRadio.clear();
            ShiftyHotbar.clear();
            leaderNames = List.of();
            leaderTraitCounts = List.of();
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The flag is set before the call, so the check runs once even if the unbind has no
            // effect.
            if (!advancementsUnbindChecked) {
                advancementsUnbindChecked = true;
                unbindConflictingAdvancementsKey(client);
            }
            while (openTraits.consumeClick()) client.setScreenAndShow(new TraitsScreen(List.copyOf(bargains), cures));
            while (openSettings.consumeClick()) client.setScreenAndShow(new SettingsScreen(snapshot()));
            while (toggleHud.consumeClick()) flipHud(client);
            while (openCrafting.consumeClick()) ClientPlayNetworking.send(new PortableCraftingPayload());
            while (toggleLeaderboard.consumeClick()) showLeaderboard = !showLeaderboard;
            Phantoms.tick(client);
            FalsePain.tick(client);
            FalseCrit.tick(client);
            ShiftyHotbar.tick();
            // Runs after the key handling, so a screen a key just opened counts as open and is not
            // replaced by the dilemma.
            restore(client);
        });
    }

    /**
     * Unbinds the vanilla advancements key once per session if it is still on its default key, so
     * it does not fire together with this mod's keys; a deliberate rebind is left alone.
     */
    private static void unbindConflictingAdvancementsKey(Minecraft client) {
        KeyMapping advancements = client.options.keyAdvancements;
        // Only a key still on its default binding is cleared; save() writes the change to the
        // options file.
        if (advancements.isDefault()) {
            advancements.setKey(InputConstants.UNKNOWN);
            client.options.save();
        }
    }

    /**
     * Asks the server to begin offering a held Bargain; the recipient is picked from the roster it
     * sends back.
     *
     * @param bargain the held Bargain to change hands
     */
    public static void offer(int bargain) {
        // Saved before sending, because the roster reply that uses it arrives later.
        offering = bargain;
        ClientPlayNetworking.send(new TradePayload(TradePayload.ROSTER, bargain,
                Minecraft.getInstance().player.getUUID()));
    }

    private static List<AdminScreen.Entry> roster(RosterPayload payload) {
        List<AdminScreen.Entry> entries = new ArrayList<>();
        // Entries stop at the shortest list; with 3 ids, 3 names and 2 deals, only 2 entries are
        // built.
        int size = Math.min(payload.ids().size(), Math.min(payload.names().size(), payload.deals().size()));
        for (int i = 0; i < size; i++) {
            entries.add(new AdminScreen.Entry(payload.ids().get(i), payload.names().get(i), payload.deals().get(i)));
        }
        return entries;
    }

    private ClientSettings snapshot() {
        return new ClientSettings(settings.enabled(), settings.intervalSeconds(), settings.answerSeconds(), settings.canEdit(),
                List.copyOf(bargains), cures);
    }

    private void ask(Minecraft client, AskPayload payload) {
        // The multiply is done in long; a 20-second ask received at 5000 ms gets a deadline of
        // 25000 ms.
        pending = new Ask(payload.dilemma(), Util.getMillis() + payload.seconds() * 1000L);
        // A fresh ask always raises the alarm on its first showing, even if an earlier one is
        // still pending.
        announced = false;
        show(client);
    }

    private void restore(Minecraft client) {
        if (pending == null) return;
        // An expired ask is dropped before any reshow, so the screen is never reopened after its
        // deadline.
        if (Util.getMillis() >= pending.deadlineMs()) {
            pending = null;
            return;
        }
        // Reopens only when no screen is open and the player exists and is alive, so it never
        // covers another screen or the death screen.
        if (!Screens.open() && client.player != null && client.player.isAlive()) show(client);
    }

    private void show(Minecraft client) {
        // The screen is given the time that remains, so each reshow counts down from where the
        // last one left off.
        long left = pending.deadlineMs() - Util.getMillis();
        // True only on the first showing; announced stays true until the next ask.
        boolean alarm = !announced;
        announced = true;
        // The callback clears pending once the screen calls it, which stops restore from reopening
        // the dilemma.
        client.setScreenAndShow(new DilemmaScreen(Dilemmas.byIndex(pending.index()), pending.index(), left, alarm,
                () -> pending = null));
    }

    private void accept(TraitsPayload payload) {
        bargains.clear();
        cures = payload.cures();
        // Only pairs present in both lists are kept; an empty string marks an empty slot and
        // becomes null.
        int size = Math.min(payload.boons().size(), payload.banes().size());
        for (int i = 0; i < size; i++) {
            String boon = payload.boons().get(i);
            String bane = payload.banes().get(i);
            bargains.add(new Bargain(boon.isEmpty() ? null : boon, bane.isEmpty() ? null : bane));
        }
        // Recomputed after bargains is rebuilt, because counts() reads the new list; the effect
        // classes then get the fresh totals.
        counts = counts();
        Illusions.update(counts);
        CameraTricks.update(counts);
        // A trait not held gives 0 stacks.
        LockedRadio.update(counts.getOrDefault("locked_radio", 0));
        ShiftyHotbar.update(counts.getOrDefault("shifty_hotbar", 0));
        groundedStacks = counts.getOrDefault("grounded_sprint", 0);
    }

    /** The local player's grounded_sprint stack count. */
    public static int groundedStacks() {
        return groundedStacks;
    }

    /**
     * Flips and saves the persisted HUD setting; the chat confirmation is only sent while a player
     * exists.
     */
    private static void flipHud(Minecraft client) {
        var config = WouldYouRatherConfig.get();
        config.showTraitHud = !config.showTraitHud;
        config.save();
        if (client.player != null) {
            client.player.sendSystemMessage((config.showTraitHud ? Lang.tr("hud.shown", "Trait list shown.") : Lang.tr("hud.hidden", "Trait list hidden."))
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Each non-null boon and bane adds 1 to its id, so two Bargains sharing a boon give that boon
     * 2, shown on the HUD as "x2".
     */
    private Map<String, Integer> counts() {
        Map<String, Integer> totals = new HashMap<>();
        for (Bargain bargain : bargains) {
            if (bargain.boonId() != null) totals.merge(bargain.boonId(), 1, Integer::sum);
            if (bargain.baneId() != null) totals.merge(bargain.baneId(), 1, Integer::sum);
        }
        return totals;
    }

    /**
     * index is the dilemma index; deadlineMs is measured on the Util.getMillis clock.
     */
    private record Ask(int index, long deadlineMs) {
    }
}
