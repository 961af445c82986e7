/*
 * Server side of the settings screen: handle routes each client request by its action code. save
 * writes the interval and answer time into the config and the on/off flag into the server's
 * WorldState, restarts the question timer, announces a toggle and pushes the new values to every
 * client through broadcast and send. save and askNow act only for operators, while reset acts on
 * the sender alone.
 */
package dev.fenvito.wouldyourather;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.net.ConfigurePayload;
import dev.fenvito.wouldyourather.net.SettingsPayload;
import dev.fenvito.wouldyourather.trait.TraitService;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

/**
 * Applies settings sent from the settings screen and keeps clients in sync with them.
 */
public final class SettingsService {

    private SettingsService() {}

    /** Handles a request from the settings screen. */
    public static void handle(ServerPlayer player, ConfigurePayload payload, DilemmaManager dilemmas) {
        // Unknown action codes fall to the default case and are ignored.
        switch (payload.action()) {
            case ConfigurePayload.SAVE -> save(player, payload, dilemmas);
            case ConfigurePayload.ASK_NOW -> askNow(player, dilemmas);
            case ConfigurePayload.RESET -> reset(player);
            default -> {}
        }
    }

    private static void save(ServerPlayer player, ConfigurePayload payload, DilemmaManager dilemmas) {
        if (!allowed(player)) return;

        WouldYouRatherConfig config = WouldYouRatherConfig.get();
        WorldState state = WorldState.get(player.level().getServer());

        // These old values are read before the config is overwritten below, and they decide
        // whether the timer restarts and whether a toggle is announced.
        boolean wasEnabled = state.enabled();
        int wasInterval = config.intervalSeconds;

        // The payload comes from the client, so the values are clamped here.
        boolean enabled = payload.enabled();
        // For example, an interval of 10 becomes 30 and one of 20000 becomes 14400, while an
        // answer time of 0 becomes 5.
        config.intervalSeconds = Math.clamp(payload.intervalSeconds(), 30, 14400);
        config.answerSeconds = Math.clamp(payload.answerSeconds(), 5, 120);
        config.save();

        state.setEnabled(enabled);

        // Changing only the answer time does not restart the timer, and saving unchanged values
        // causes neither a restart nor an announcement.
        if (config.intervalSeconds != wasInterval || enabled != wasEnabled) dilemmas.restartTimer();
        if (enabled != wasEnabled) announce(player.level().getServer(), enabled);

        // Runs on every save, so every client, the sender included, receives the clamped values.
        broadcast(player.level().getServer());
        player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.5F, 1.2F);
    }

    private static void askNow(ServerPlayer player, DilemmaManager dilemmas) {
        if (!allowed(player)) return;
        WouldYouRatherConfig config = WouldYouRatherConfig.get();
        // Every online player is asked, the operator who sent the request included.
        for (ServerPlayer target : player.level().getServer().getPlayerList().getPlayers()) {
            dilemmas.ask(target, config);
        }
    }

    private static void reset(ServerPlayer player) {
        // Not gated on allowed(): it only affects the sender.
        int removed = TraitService.revokeAll(player);
        // removed is the number revokeAll took away, and a result of 0 gets a gray notice instead
        // of a count.
        player.sendSystemMessage(removed == 0
                ? Lang.tr("settings.nothing_to_lose", "You had nothing to lose.").withStyle(ChatFormatting.GRAY)
                : Lang.tr("settings.reset_player", "You are ordinary again. %s traits gone.", removed)
                .withStyle(ChatFormatting.GREEN), false);
    }

    /** Tells every player that the mod was turned on or off. */
    private static void announce(MinecraftServer server, boolean enabled) {
        WouldYouRatherConfig config = WouldYouRatherConfig.get();
        Component message = enabled
                ? Lang.tr("settings.now_on", "Would You Rather is on. A question every %s.",
                        describeInterval(config.intervalSeconds)).withStyle(ChatFormatting.GREEN)
                : Lang.tr("settings.now_off", "Would You Rather is off.").withStyle(ChatFormatting.YELLOW);
        server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(message, false));
    }

    /**
     * From 60 up the value is shown in whole minutes with the remainder dropped: 45 gives 45
     * seconds, 90 gives 1 minute and 150 gives 2 minutes.
     */
    static Component describeInterval(int seconds) {
        if (seconds < 60) {
            return Component.literal(seconds + " ")
                    .append(Lang.tr("screen.settings.seconds", "seconds"));
        }
        int minutes = seconds / 60;
        return Component.literal(minutes + " ").append(minutes == 1
                ? Lang.tr("screen.settings.minute", "minute")
                : Lang.tr("screen.settings.minutes", "minutes"));
    }

    /** Sends the current settings to every player. */
    public static void broadcast(MinecraftServer server) {
        server.getPlayerList().getPlayers().forEach(SettingsService::send);
    }

    public static void send(ServerPlayer player) {
        // Clients that cannot receive this payload are skipped.
        if (!ServerPlayNetworking.canSend(player, SettingsPayload.ID)) return;
        WouldYouRatherConfig config = WouldYouRatherConfig.get();
        boolean enabled = WorldState.get(player.level().getServer()).enabled();
        // The last field carries this player's operator status.
        ServerPlayNetworking.send(player, new SettingsPayload(enabled,
                config.intervalSeconds, config.answerSeconds, allowed(player)));
    }

    private static boolean allowed(ServerPlayer player) {
        return Operators.allowed(player);
    }
}
