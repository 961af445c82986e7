package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.trait.Bargain;

import java.util.List;

/** Settings state as known on the client. */
public record ClientSettings(
		boolean enabled,
		int intervalSeconds,
		int answerSeconds,
		boolean canEdit,
		List<Bargain> bargains,
		int cures) {
}
