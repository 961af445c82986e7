package dev.fenvito.wouldyourather;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.net.AdminPayload;
import dev.fenvito.wouldyourather.net.HeldTraitsPayload;
import dev.fenvito.wouldyourather.net.RosterPayload;
import dev.fenvito.wouldyourather.trait.PlayerTraits;
import dev.fenvito.wouldyourather.trait.Trait;
import dev.fenvito.wouldyourather.trait.TraitService;
import dev.fenvito.wouldyourather.trait.Traits;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

/** Executes an {@link AdminPayload} on the server, gated by operator status. */
public final class AdminService {

	private AdminService() {
	}

	/**
	 * Action codes: 0 roster, 5 reset everyone, 6 inspect, 1 ask, 2 reset, 3 grant, 4 revoke, 7
	 * grant all. Codes 0 and 5 need no target, so they are handled before the target lookup.
	 */
	public static void handle(ServerPlayer sender, AdminPayload payload,
							  DilemmaManager dilemmas) {
		// The gate lives here on the server: a modified client can send this
		// packet whatever its screen shows.
		if (!Operators.allowed(sender)) {
			return;
		}

		MinecraftServer server = sender.level().getServer();
		// Roster request.
		if (payload.action() == AdminPayload.ROSTER) {
			sendRoster(sender);
			return;
		}

		// Reset every online player, then one roster refresh for the sender.
		if (payload.action() == AdminPayload.RESET_ALL) {
			resetAll(sender, server);
			return;
		}

		// Looked up by UUID among online players only, so an offline target counts as gone.
		ServerPlayer target = server.getPlayerList().getPlayer(payload.target());
		if (target == null) {
			// Gone since the panel last heard - refresh rather than fail quietly.
			sendRoster(sender);
			return;
		}

		// Inspection only reads, so no roster refresh follows it.
		if (payload.action() == AdminPayload.HELD) {
			sendHeld(sender, target);
			return;
		}

		// An unknown code does nothing, yet the roster is still refreshed. Asking a player who
		// already has a question pending is a no-op inside ask.
		switch (payload.action()) {
			case AdminPayload.ASK -> dilemmas.ask(target, WouldYouRatherConfig.get());
			case AdminPayload.RESET -> reset(sender, target);
			case AdminPayload.GRANT -> grant(sender, target, Traits.byId(payload.traitId()));
			case AdminPayload.REVOKE -> revoke(sender, target, Traits.byId(payload.traitId()));
			case AdminPayload.GRANT_ALL -> grantAll(sender, target);
			default -> { }
		}
		sendRoster(sender);
	}

	/**
	 * Every trait this player holds, as a snapshot. Requested rather than
	 * broadcast: only ever sent to someone already checked as an operator.
	 */
	private static void sendHeld(ServerPlayer sender, ServerPlayer target) {
		// A client without this channel gets nothing, and no error is raised.
		if (!ServerPlayNetworking.canSend(sender, HeldTraitsPayload.ID)) {
			return;
		}
		// The ids and levels lists stay parallel: entry i of each describes the same trait.
		Map<String, Integer> held = TraitService.counts(target);
		List<String> ids = new ArrayList<>();
		List<Integer> levels = new ArrayList<>();
		held.forEach((id, level) -> {
			ids.add(id);
			levels.add(level);
		});
		ServerPlayNetworking.send(sender, new HeldTraitsPayload(ids, levels));
	}

	private static void grant(ServerPlayer sender, ServerPlayer target, Trait trait) {
		// An id that resolves to no trait is ignored. The caller still refreshes the roster.
		if (trait == null) {
			return;
		}
		// Through the service, never straight onto the map.
		TraitService.give(target, trait);
		told(target, trait.boon()
				? Lang.tr("admin.given", "Something has been given to you.").withStyle(ChatFormatting.GREEN)
				: Lang.tr("admin.done_to_you", "Something has been done to you.").withStyle(ChatFormatting.RED));
		// Same card a dilemma shows.
		TraitService.announce(target, trait);
		confirm(sender, trait.boon()
				? Lang.tr("admin.confirm_gave", "Gave %s on %s", trait.label(), name(target))
				: Lang.tr("admin.confirm_inflicted", "Inflicted %s on %s", trait.label(), name(target)));
	}

	private static void revoke(ServerPlayer sender, ServerPlayer target, Trait trait) {
		if (trait == null) {
			return;
		}
		// A wipe of all the player's traits is the reset action, never this.
		boolean lifted = TraitService.strip(target, trait);
		// If the player did not hold the trait, only the operator hears about it and the target is
		// not told.
		if (!lifted) {
			confirm(sender, Lang.tr("admin.confirm_missing", "%s does not have %s.",
					name(target), trait.label()));
			return;
		}
		target.sendSystemMessage(Lang.tr("admin.lifted", "Something has been lifted: ")
				.withStyle(ChatFormatting.GRAY)
				.append(trait.label().copy().withStyle(ChatFormatting.WHITE)), false);
		confirm(sender, Lang.tr("admin.confirm_removed", "Removed %s from %s",
				trait.label(), name(target)));
	}

	/**
	 * The count covers every trait in Traits.all(), whether or not give changed anything.
	 */
	private static void grantAll(ServerPlayer sender, ServerPlayer target) {
		int given = 0;
		for (Trait trait : Traits.all()) {
			// Through the service like every other grant.
			TraitService.give(target, trait);
			given++;
		}
		told(target, Lang.tr("admin.given_all", "Every trait there is has been given to you: %s in total.",
				given).withStyle(ChatFormatting.LIGHT_PURPLE));
		confirm(sender, Lang.tr("admin.confirm_gave_all", "Gave all %s traits to %s",
				given, name(target)));
	}

	private static void reset(ServerPlayer sender, ServerPlayer target) {
		int cleared = TraitService.revokeAll(target);
		// The target hears nothing when there was nothing to clear, but the operator is always
		// answered, even with 0.
		if (cleared > 0) {
			told(target, Lang.tr("admin.reset_player", "You are ordinary again. %s traits gone.", cleared)
					.withStyle(ChatFormatting.GREEN));
		}
		confirm(sender, Lang.tr("admin.confirm_cleared", "Cleared %s traits from %s", cleared, name(target)));
	}

	/** Clears the traits of every online player. */
	private static void resetAll(ServerPlayer sender, MinecraftServer server) {
		// Example: three players holding 2, 0 and 5 traits give a total of 7. Only two of them are
		// messaged.
		int cleared = 0;
		// Each player's own messages first, then one summary for the operator.
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			int removed = TraitService.revokeAll(player);
			cleared += removed;
			if (removed > 0) {
				told(player, Lang.tr("admin.reset_player", "You are ordinary again. %s traits gone.", removed)
						.withStyle(ChatFormatting.GREEN));
			}
		}
		confirm(sender, Lang.tr("admin.confirm_cleared_all", "Cleared %s traits from everyone.", cleared));
		sendRoster(sender);
	}

	/** Sends the current roster to one operator's client. */
	public static void sendRoster(ServerPlayer sender) {
		// Operator status is checked again here because this method is public and may be reached
		// without going through handle.
		if (!ServerPlayNetworking.canSend(sender, RosterPayload.ID)
				|| !Operators.allowed(sender)) {
			return;
		}
		// The three lists are parallel, with one entry per online player in player-list order.
		List<UUID> ids = new ArrayList<>();
		List<String> names = new ArrayList<>();
		List<Integer> held = new ArrayList<>();
		PlayerTraits state = PlayerTraits.get(sender.level().getServer());
		for (ServerPlayer player : sender.level().getServer().getPlayerList().getPlayers()) {
			ids.add(player.getUUID());
			names.add(name(player));
			held.add(state.of(player.getUUID()).size());
		}
		ServerPlayNetworking.send(sender, new RosterPayload(RosterPayload.FOR_PANEL, ids, names, held));
	}

	private static void told(ServerPlayer player, Component message) {
		player.sendSystemMessage(message, false);
		// Volume 0.7, pitch 1.0.
		player.playSound(SoundEvents.BEACON_POWER_SELECT, 0.7f, 1.0f);
	}

	private static void confirm(ServerPlayer sender, Component what) {
		// Action feedback on the operator's action bar.
		sender.sendSystemMessage(what.copy().withStyle(ChatFormatting.GRAY), true);
	}

	private static String name(ServerPlayer player) {
		return player.nameAndId().name();
	}
}
