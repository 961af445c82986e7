package dev.fenvito.wouldyourather.trait;

import java.util.function.IntFunction;

import net.minecraft.world.item.Item;

/**
 * A trait with no stat change or periodic effect of its own on the server.
 * Its magnitude, if any, is described by the given function.
 */
public record VisualTrait(
		String id,
		String name,
		String description,
		boolean boon,
		int weight,
		String group,
		Item icon,
		IntFunction<String> magnitude) implements Trait {

	@Override
	public String magnitude(int stacks) {
		// A null function means no magnitude, so detail shows only the description.
		return magnitude == null ? null : magnitude.apply(stacks);
	}
}
