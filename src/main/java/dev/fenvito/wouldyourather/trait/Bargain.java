package dev.fenvito.wouldyourather.trait;

import org.jetbrains.annotations.Nullable;

/**
 * One exchange a player has taken: a gain and the price owed for it. This is
 * the unit in which a player holds any trait.
 *
 * @param boonId the gain taken, or {@code null} when there is none
 * @param baneId the price owed, or {@code null} once it has been settled
 */
public record Bargain(@Nullable String boonId, @Nullable String baneId) {

	/** If this bargain has been settled and no longer costs its holder anything. */
	public boolean settled() {
		// A gifted boon is stored as (id, null), so it counts as settled from the start.
		return baneId == null;
	}

	/** This bargain with its price paid. The gain is kept. */
	public Bargain settle() {
		return new Bargain(boonId, null);
	}

	public @Nullable Trait boon() {
		// Can be null even when an id is set, since Traits.byId may find nothing for it.
		return boonId == null ? null : Traits.byId(boonId);
	}

	public @Nullable Trait bane() {
		return baneId == null ? null : Traits.byId(baneId);
	}
}
