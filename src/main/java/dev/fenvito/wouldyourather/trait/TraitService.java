package dev.fenvito.wouldyourather.trait;

import dev.fenvito.wouldyourather.net.TraitsPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Grants, removes and applies a player's traits.
 *
 * <p>{@link #refresh} lays every trait down from a count it reads from
 * {@link PlayerTraits} itself, so stacking needs no separate code path and a
 * removal cannot forget to undo something.
 */
public final class TraitService {

	/** How often condition traits are ticked, in ticks. */
	private static final int CONDITION_INTERVAL_TICKS = 20;

	/** Ticks left until the next condition pass. */
	private int countdown = CONDITION_INTERVAL_TICKS;

	private TraitService() {
	}

	public static TraitService create() {
		return new TraitService();
	}

	/** Records a bargain of {@code boon} paid for with {@code bane}, and applies both. */
	public static void take(ServerPlayer player, Trait boon, Trait bane) {
		PlayerTraits.get(player.level().getServer()).add(player.getUUID(), new Bargain(boon.id(), bane.id()));
		refresh(player);
	}

	/**
	 * Adds one copy of {@code trait} outright, with nothing paired against it,
	 * and applies it at once.
	 *
	 * <p>Additive: a trait already held gains another stack.
	 */
	public static void give(ServerPlayer player, Trait trait) {
		// A gifted boon is stored as settled. A gifted bane is stored unsettled, so it can be
		// cured like any other bane.
		Bargain gift = trait.boon()
				? new Bargain(trait.id(), null)
				: new Bargain(null, trait.id());

		PlayerTraits.get(player.level().getServer()).add(player.getUUID(), gift);
		refresh(player);
	}

	/**
	 * Takes one copy of {@code trait} back out of {@code player}. Returns
	 * whether anything was removed.
	 */
	public static boolean strip(ServerPlayer player, Trait trait) {
		PlayerTraits state = PlayerTraits.get(player.level().getServer());
		// Only one bargain is ever changed before returning, so these snapshot indexes are never
		// used after they go stale. The newest bargain is looked at first.
		List<Bargain> owned = state.of(player.getUUID());

		for (int index = owned.size() - 1; index >= 0; index--) {
			Bargain bargain = owned.get(index);
			// A matching boon removes its whole bargain, bane included.
			boolean isGain = trait.id().equals(bargain.boonId());
			boolean isCost = trait.id().equals(bargain.baneId());
			if (!isGain && !isCost) continue;

			// A bane paired with a boon is settled so the boon stays; otherwise the whole bargain goes.
			boolean gone = isCost && bargain.boonId() != null
					? state.settleAt(player.getUUID(), index)
					: state.removeAt(player.getUUID(), index);

			if (gone) {
				refresh(player);
				return true;
			}
		}

		return false;
	}

	/**
	 * Brings every trait in line with what {@code player} currently holds,
	 * then syncs the bargains to the client.
	 */
	public static void refresh(ServerPlayer player) {
		Map<String, Integer> held = counts(player);
		Map<Holder<Attribute>, Double> scales = reductionScales(held);

		// Every known trait is visited, not only the held ones. That is how a trait dropping to
		// zero copies gets its remove call.
		for (Trait trait : Traits.all()) {
			int stacks = held.getOrDefault(trait.id(), 0);

			if (stacks == 0) {
				trait.remove(player);
				continue;
			}

			if (trait instanceof AttributeTrait attributeTrait) {
				// Attributes within the floor have no entry, so they default to a scale of 1.0.
				attributeTrait.applyScaled(player, stacks, scales.getOrDefault(attributeTrait.attribute(), 1.0));
			} else {
				trait.apply(player, stacks);
			}
		}

		sync(player);
	}

	/**
	 * For each attribute whose base-multiplied reductions sum past
	 * {@link AttributeTrait#MAX_REDUCTION}, the factor that scales them all
	 * back to exactly that floor.
	 *
	 * <p>Only {@code ADD_MULTIPLIED_BASE} modifiers are counted, as those are
	 * the ones that sum against the base value.
	 */
	private static Map<Holder<Attribute>, Double> reductionScales(Map<String, Integer> held) {
		Map<Holder<Attribute>, Double> rawTotals = new HashMap<>();

		for (Trait trait : Traits.all()) {
			if (!(trait instanceof AttributeTrait attributeTrait)) continue;
			if (attributeTrait.operation() != AttributeModifier.Operation.ADD_MULTIPLIED_BASE) continue;

			int stacks = held.getOrDefault(trait.id(), 0);
			// Boons and banes on the same attribute are summed together, so a gain can offset a
			// reduction before the floor is reached.
			if (stacks > 0) rawTotals.merge(attributeTrait.attribute(), attributeTrait.rawTotal(stacks), Double::sum);
		}

		Map<Holder<Attribute>, Double> scales = new HashMap<>();
		rawTotals.forEach((attribute, total) -> {
			if (total < AttributeTrait.MAX_REDUCTION)
				scales.put(attribute, AttributeTrait.MAX_REDUCTION / total);
		});

		return scales;
	}

	/**
	 * Clears all of the player's bargains and their cure count. Returns how
	 * many traits went: one for each side a bargain still holds.
	 */
	public static int revokeAll(ServerPlayer player) {
		int removed = 0;

		for (Bargain bargain : PlayerTraits.get(player.level().getServer()).of(player.getUUID())) {
			// A settled bargain has already lost its bane, and a trait handed out alone has no
			// other side, so each of those counts as one.
			removed += (bargain.boonId() == null ? 0 : 1) + (bargain.baneId() == null ? 0 : 1);
		}

		PlayerTraits.get(player.level().getServer()).clear(player.getUUID());
		// Everything now counts zero, so this refresh calls remove on every trait.
		refresh(player);
		return removed;
	}

	/**
	 * Re-lays the traits a player holds, for example on a fresh player entity
	 * whose attributes have started from their defaults. The bargains
	 * themselves are stored in the world, not on the player.
	 */
	public static void reapply(ServerPlayer player) {
		refresh(player);
	}

	/**
	 * Sends the player their bargains, boon beside bane, and their cure count,
	 * if their client can receive them.
	 */
	public static void sync(ServerPlayer player) {
		// Checked first, so a client that cannot receive the payload costs nothing to skip.
		if (!ServerPlayNetworking.canSend(player, TraitsPayload.ID)) return;

		List<String> boons = new ArrayList<>();
		List<String> banes = new ArrayList<>();

		for (Bargain bargain : PlayerTraits.get(player.level().getServer()).of(player.getUUID())) {
			// Missing ids are sent as empty strings, keeping both lists the same length and
			// aligned by index.
			boons.add(bargain.boonId() == null ? "" : bargain.boonId());
			banes.add(bargain.baneId() == null ? "" : bargain.baneId());
		}

		int cures = PlayerTraits.get(player.level().getServer()).cures(player.getUUID());
		ServerPlayNetworking.send(player, new TraitsPayload(boons, banes, cures));
	}

	/** Writes one trait, with its description, into the {@code player}'s chat. */
	public static void announce(ServerPlayer player, Trait trait) {
		ChatFormatting colour = trait.boon() ? ChatFormatting.GREEN : ChatFormatting.RED;

		player.sendSystemMessage(Component.literal(trait.boon() ? "  + " : "  - ")
				.withStyle(colour)
				.append(trait.label().copy().withStyle(colour))
				.append(Component.literal(" - ").append(trait.detail()).withStyle(ChatFormatting.DARK_GRAY)), false);
	}

	/**
	 * Drives the traits' own periodic effects, once every
	 * {@link #CONDITION_INTERVAL_TICKS} calls.
	 *
	 * <p>Spectators and the dead are passed over.
	 */
	public void tick(MinecraftServer server) {
		// Pre-decrement, so the first pass runs on the twentieth call and then on every twentieth
		// call after that.
		if (--countdown > 0) return;
		countdown = CONDITION_INTERVAL_TICKS;

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (player.isSpectator() || !player.isAlive()) continue;

			counts(player).forEach((id, stacks) -> {
				Trait trait = Traits.byId(id);
				if (trait != null) trait.tick(player, stacks);
			});
		}
	}

	/** Keeps the player's storm cloud in step with how many copies they hold, removing it at none. */
	public static void tickStormCloudVisual(ServerPlayer player) {
		int stacks = counts(player).getOrDefault("storm_cloud", 0);

		if (stacks <= 0) {
			WorldEffects.removeStormCloud(player.level(), player.getUUID());
			return;
		}

		WorldEffects.stormCloudVisual(player, stacks);
	}

	/** Removes the player's storm cloud from their current level. */
	public static void forgetStormCloud(ServerPlayer player) {
		WorldEffects.removeStormCloud(player.level(), player.getUUID());
	}

	/** How many copies a player holds of each known trait. */
	public static Map<String, Integer> counts(ServerPlayer player) {
		Map<String, Integer> held = new HashMap<>();

		for (Bargain bargain : PlayerTraits.get(player.level().getServer()).of(player.getUUID())) {
			add(held, bargain.boonId());
			add(held, bargain.baneId());
		}

		return held;
	}

	private static void add(Map<String, Integer> held, String id) {
		// Ids unknown to Traits are not counted, so a stale saved id has no effect while it stays
		// in storage.
		if (id != null && Traits.byId(id) != null) held.merge(id, 1, Integer::sum);
	}
}
