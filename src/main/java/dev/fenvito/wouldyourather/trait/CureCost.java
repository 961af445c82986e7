package dev.fenvito.wouldyourather.trait;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * What it costs to cure a bane. Scales with the bane's
 * {@linkplain Trait#weight() weight}, and rises with every cure the player
 * has already paid for.
 */
public final class CureCost {

	/** Per prior cure, the price rises by this fraction of the base price. */
	private static final double ESCALATION_PER_CURE = 0.5;

	private CureCost() {
	}

	/** The price of breaking a bargain: the bane and the gain both go. */
	public static Price toBreak(Trait bane, int cures) {
		WouldYouRatherConfig config = WouldYouRatherConfig.get();

		return new Price(item(config.breakCostItem, Items.DIAMOND),
				scale(bane.weight(), config.breakCostPerWeight, cures));
	}

	/** The price of settling a bargain: the bane goes, the gain is kept. */
	public static Price toSettle(Trait bane, int cures) {
		WouldYouRatherConfig config = WouldYouRatherConfig.get();

		return new Price(item(config.settleCostItem, Items.NETHERITE_INGOT),
				scale(bane.weight(), config.settleCostPerWeight, cures));
	}

	/** An item paying for a bargain, and how many of it. */
	public record Price(Item item, int count) {
	}

	private static int scale(int weight, double perWeight, int cures) {
		double base = weight * perWeight;
		// Rounded up and never below one item. For example, weight 4 at 0.5 per weight with two
		// earlier cures gives 2.0 × (1 + 1.0) = 4. With a base of 0.3 and no cures, the price is
		// still 1.
		return Math.max(1, (int) Math.ceil(base * (1.0 + cures * ESCALATION_PER_CURE)));
	}

	/**
	 * Resolves a configured item id. An id that does not parse or does not
	 * name a registered item falls back to the default.
	 */
	private static Item item(String id, Item fallback) {
		Identifier identifier = Identifier.tryParse(id);
		// tryParse gives null for a malformed id, so it must be checked before the registry
		// lookup.
		if (identifier == null) return fallback;

		return BuiltInRegistries.ITEM.getOptional(identifier).orElse(fallback);
	}
}
