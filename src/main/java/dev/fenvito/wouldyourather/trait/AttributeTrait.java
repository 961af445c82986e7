package dev.fenvito.wouldyourather.trait;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;

/**
 * A standing stat change, laid down as one attribute modifier per trait.
 *
 * <p>These modify the player rather than act on the world, so they need no
 * server tick: once the modifier is in place, vanilla keeps applying it.
 * {@link TraitService#refresh} keeps it current by clearing the modifier
 * before setting it again.
 */
public record AttributeTrait(
		String id,
		String name,
		String description,
		boolean boon,
		int weight,
		String group,
		Item icon,
		Holder<Attribute> attribute,
		double amount,
		AttributeModifier.Operation operation) implements Trait {

	/**
	 * The lowest total a base-multiplied modifier may reach, so a stat is
	 * weakened rather than inverted.
	 */
	static final double MAX_REDUCTION = -0.9;

	@Override
	public void apply(ServerPlayer player, int stacks) {
		applyScaled(player, stacks, 1.0);
	}

	/**
	 * Lays the modifier down at its total for {@code stacks} copies, scaled by
	 * {@code scale}. {@link TraitService#refresh} passes the scale that keeps
	 * all base-multiplied reductions on one attribute within the floor.
	 */
	void applyScaled(ServerPlayer player, int stacks, double scale) {
		AttributeInstance instance = player.getAttribute(attribute);
		if (instance == null) return; // The player has no such attribute.

		// Cleared first so a refresh replaces the modifier under this id instead of stacking a
		// second one on top of it.
		instance.removeModifier(modifierId());
		instance.addPermanentModifier(new AttributeModifier(modifierId(), total(stacks, scale), operation));
	}

	/**
	 * The modifier's amount before any clamping, summed across every held
	 * copy of this trait.
	 */
	double rawTotal(int stacks) {
		return amount * stacks;
	}

	/**
	 * Only ADD_MULTIPLIED_BASE totals are floored. The other operations pass through at their raw
	 * amount.
	 */
	private double total(int stacks, double scale) {
		double raw = rawTotal(stacks) * scale;
		if (operation != AttributeModifier.Operation.ADD_MULTIPLIED_BASE) return raw;

		// For example, -0.3 at four copies is -1.2, which is held at -0.9.
		return Math.max(raw, MAX_REDUCTION);
	}

	@Override
	public void remove(ServerPlayer player) {
		AttributeInstance instance = player.getAttribute(attribute);
		if (instance != null) {
			instance.removeModifier(modifierId());
		}
	}

	private Identifier modifierId() {
		// Every copy shares this single id. The stack count lives in the modifier's amount, not in
		// how many modifiers there are.
		return Identifier.fromNamespaceAndPath("wouldyourather", id);
	}

	@Override
	public String magnitude(int stacks) {
		// Rendered as "x3" for three copies. Trait.detail only appends it above one copy.
		return "x" + stacks;
	}
}
