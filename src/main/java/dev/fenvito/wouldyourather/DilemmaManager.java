package dev.fenvito.wouldyourather;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.dilemma.Choice;
import dev.fenvito.wouldyourather.dilemma.Dilemma;
import dev.fenvito.wouldyourather.dilemma.Dilemmas;
import dev.fenvito.wouldyourather.net.AskPayload;
import dev.fenvito.wouldyourather.trait.TraitService;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Decides when to ask whom, and resolves their answers.
 */
public final class DilemmaManager {

	/** The question each player is currently being asked, with its remaining ticks. */
	private final Map<UUID, Pending> pending = new HashMap<>();

	/**
	 * Starts at zero, so the first eligible tick asks at once unless restartTimer has already run.
	 */
	private int ticksUntilNext;
	
	/** Per player, the last RECENT_WINDOW dilemmas asked, so repeats are rare. */
	private final Map<UUID, Deque<Integer>> recentlyAsked = new HashMap<>();

	private static final int RECENT_WINDOW = 100;

	/**
	 * Each player's most recent outcome, remembered in memory only so the mirror can
	 * undo it.
	 */
	private final Map<UUID, LastOutcome> lastOutcome = new HashMap<>();

	private record Pending(int dilemma, int ticksLeft) {
	}
	
	/** Just enough to replay the outcome differently. */
	private record LastOutcome(int dilemma, int option) {
	}

	/**
	 * Called once per server tick.
	 */
	public void tick(MinecraftServer server) {
		// The config is read once per tick, so a change takes effect on the next tick.
		WouldYouRatherConfig config = WouldYouRatherConfig.get();
		// Pending countdowns advance even while the game is disabled or the timer is paused.
		countdown(server);
		if (!WorldState.get(server).enabled() || server.getPlayerList().getPlayers().isEmpty()) {
			// The timer only runs while enabled and someone is online.
			return;
		}
		if (--ticksUntilNext > 0) {
			return;
		}
		resetTimer(config);
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ask(player, config);
		}
	}

	public void ask(ServerPlayer player, WouldYouRatherConfig config) {
		if (pending.containsKey(player.getUUID())) {
			// Already being asked - do not pile a second question on the same wait.
			return;
		}
		int index = pickFresh(player);
		// The player is marked pending before delivery, so a dead player still holds the question.
		// Example: answerSeconds 30 gives 600 ticks.
		pending.put(player.getUUID(), new Pending(index, config.answerSeconds * 20));
		deliver(player, index, config.answerSeconds * 20);
	}

	/**
	 * Pick a dilemma this player has not met recently, or close on it.
	 */
	private int pickFresh(ServerPlayer player) {
		// Requires Dilemmas.count() > 0, because nextInt throws on a bound of zero.
		Deque<Integer> seen = recentlyAsked.computeIfAbsent(player.getUUID(), p -> new ArrayDeque<>());
		int size = Dilemmas.count();

		// Bounded retries, so a small pool cannot loop forever.
		int attempts = Math.min(size, RECENT_WINDOW) * 4;
		// Example: a pool of 10 allows at most 40 draws. If every draw hits a recent one, the last
		// draw is kept anyway.
		int pick;

		do {
			pick = player.getRandom().nextInt(size);
		} while (seen.contains(pick) && --attempts > 0);

		// The window is oldest-first: newest at the tail, trimmed from the head.
		seen.addLast(pick);
		while (seen.size() > RECENT_WINDOW) {
			seen.removeFirst();
		}

		return pick;
	}

	private void deliver(ServerPlayer player, int dilemma, int ticksLeft) {
		if (!player.isAlive()) {
			// A dead player is not sent the question; it stays pending.
			return;
		}

		// Whole seconds, rounded down but never below 1. Example: 15 ticks left is shown as 1
		// second.
		ServerPlayNetworking.send(player, new AskPayload(dilemma, Math.max(1, ticksLeft / 20)));
	}

	/** Re-sends the player's outstanding question, if any. */
	public void resend(ServerPlayer player) {
		Pending p = pending.get(player.getUUID());
		if (p != null) {
			deliver(player, p.dilemma(), p.ticksLeft());
		}
	}

	public void answer(ServerPlayer player, int dilemmaIndex, int option) {
		Pending p = pending.get(player.getUUID());
		// Only an answer to the question actually pending counts; stale or
		// forged answers are ignored.
		if (p == null || p.dilemma() != dilemmaIndex) {
			return;
		}

		pending.remove(player.getUUID());
		// Clamping means any forged option still lands on 0 or 1: for example 5 becomes 1 and -3
		// becomes 0.
		resolve(player, dilemmaIndex, Math.clamp(option, 0, 1), false);
	}

	/** Drops the player's pending question. */
	public void forget(ServerPlayer player) {
		pending.remove(player.getUUID());
	}

	private void countdown(MinecraftServer server) {
		var it = pending.entrySet().iterator();
		while (it.hasNext()) {
			var entry = it.next();
			ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());

			// The clock pauses for offline or dead players, and their entries are kept until they
			// return.
			if (player == null || !player.isAlive()) {
				continue;
			}

			int ticksLeft = entry.getValue().ticksLeft() - 1;
			if (ticksLeft > 0) {
				entry.setValue(new Pending(entry.getValue().dilemma(), ticksLeft));
			} else {
				// Time ran out with no answer: a random option is taken for the player.
				resolve(player, entry.getValue().dilemma(), player.getRandom().nextInt(2), true);
				// Removed through the iterator, because removing from the map while iterating
				// would throw.
				it.remove();
			}
		}
	}

	private void resolve(ServerPlayer player, int dilemmaIndex, int option, boolean timedOut) {
		Dilemma dilemma = Dilemmas.byIndex(dilemmaIndex);
		Choice choice = dilemma.option(option);
		TraitService.take(player, choice.boon(), choice.bane());

		// The player is told what they received, as a named entry.
		Component prefix = timedOut
				? Lang.tr("dilemma.too_slow", "Too slow. Chosen for you: ").withStyle(ChatFormatting.RED)
				: Lang.tr("dilemma.you_chose", "You chose: ").withStyle(ChatFormatting.GRAY);
		player.sendSystemMessage(prefix
				.copy().append(choice.boon().label().copy().withStyle(ChatFormatting.WHITE)), false);

		// Each side announced separately.
		TraitService.announce(player, choice.boon());
		TraitService.announce(player, choice.bane());

		// Remember at most the single most recent outcome - replaced, never stacked.
		lastOutcome.put(player.getUUID(), new LastOutcome(dilemmaIndex, option));
	}

	/** Whether this player has a choice they could still undo. */
	public boolean hasUndoableChoice(ServerPlayer player) {
		return lastOutcome.containsKey(player.getUUID());
	}

	/**
	 * Swaps this player's most recent answer for the other option of the same dilemma.
	 * Returns the swapped-in choice, or null if there was nothing to undo.
	 */
	public Choice undoLastChoice(ServerPlayer player) {
		LastOutcome last = lastOutcome.get(player.getUUID());
		if (last == null) {
			return null;
		}

		Dilemma dilemma = Dilemmas.byIndex(last.dilemma());
		Choice mine = dilemma.option(last.option());
		// Flips between 0 and 1. This relies on the stored option always being 0 or 1, which the
		// clamp and nextInt(2) ensure.
		int otherOption = 1 - last.option();
		Choice theirs = dilemma.option(otherOption);

		// Only the old gain is taken back; its cost stays.
		TraitService.strip(player, mine.boon());
		// Then take the other option fully: boon and bane.
		TraitService.take(player, theirs.boon(), theirs.bane());

		// A second undo swaps back again, and each swap leaves the earlier bane in place.
		lastOutcome.put(player.getUUID(), new LastOutcome(last.dilemma(), otherOption));
		return theirs;
	}

	/**
	 * Begins a fresh interval now, from this exact moment - not from whenever the
	 * previous one happened to end.
	 */
	public void restartTimer() {
		resetTimer(WouldYouRatherConfig.get());
	}

	/**
	 * Forgets all per-player state and restarts the timer.
	 */
	public void reset() {
		pending.clear();
		recentlyAsked.clear();
		lastOutcome.clear();
		restartTimer();
	}

	/** Never less than 30 seconds between rounds. */
	private void resetTimer(WouldYouRatherConfig config) {
		// Example: intervalSeconds 10 becomes 600 ticks, and 120 becomes 2400 ticks.
		ticksUntilNext = Math.max(30, config.intervalSeconds) * 20;
	}
}
