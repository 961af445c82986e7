package dev.fenvito.wouldyourather.client;

import net.minecraft.util.RandomSource;

/**
 * The Shifty Hotbar, seen through the client's own eyes.
 *
 * <p>Keeps a client-side permutation of the hotbar: which real slot is
 * shown at each position, and which hotkey selects it.</p>
 */
public final class ShiftyHotbar {

	/* Ticks between reshuffles. */
	private static final int RESHUFFLE_TICKS = 100;

	/**
	 * Zero or less means inactive, and realSlotFor then returns positions unchanged.
	 */
	private static int stacks;
	private static int countdown = RESHUFFLE_TICKS;

	/** The real slot shown at each visible position. */
	private static final int[] ORDER = new int[9];

	static {
		for (int i = 0; i < 9; i++) {
			ORDER[i] = i;
		}
	}

	private ShiftyHotbar() {
	}

	public static void update(int newStacks) {
		boolean wasActive = stacks > 0;
		stacks = newStacks;
		if (stacks > 0 && !wasActive) {
			/* Do not wait for a reshuffle tick when it first becomes active. */
			reshuffle();
		}
	}

	/**
	 * Also restarts the countdown, so reactivation starts a full interval.
	 */
	public static void clear() {
		stacks = 0;
		countdown = RESHUFFLE_TICKS;
		for (int i = 0; i < ORDER.length; i++) {
			ORDER[i] = i;
		}
	}

	public static void tick() {
		if (stacks <= 0) {
			return;
		}
		// Pre-decrement, so a reshuffle happens every 100th active tick.
		if (--countdown > 0) {
			return;
		}
		countdown = RESHUFFLE_TICKS;
		reshuffle();
	}

	private static void reshuffle() {
		// Starts from identity each time, so shuffles never build on each other.
		for (int i = 0; i < ORDER.length; i++) {
			ORDER[i] = i;
		}

		/* More stacks shuffle more of the slots at a time. */
		int shuffled = Math.min(ORDER.length, 2 + stacks * 2);

		RandomSource random = RandomSource.create();
		for (int i = 0; i < shuffled; i++) {
			// Each step swaps with a later or same slot, so ORDER always stays a permutation of 0
			// to 8.
			int j = i + random.nextInt(ORDER.length - i);
			int t = ORDER[i];
			ORDER[i] = ORDER[j];
			ORDER[j] = t;
		}
	}

	/**
	 * Where the hotbar really lives, for the slot drawn at this position.
	 */
	public static int realSlotFor(int visiblePosition) {
		if (stacks <= 0 || visiblePosition < 0 || visiblePosition >= ORDER.length) {
			return visiblePosition;
		}
		return ORDER[visiblePosition];
	}
}
