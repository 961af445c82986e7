package dev.fenvito.wouldyourather.trait;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

/**
 * One trait a player can hold, either a boon or a bane.
 */
public interface Trait {

	/** Registry id within this mod, e.g. {@code "fire_blood"}. */
	String id();

	/** English display name, e.g. {@code "Fire Blood"}. */
	String name();

	/** What it concretely does, in English. */
	String description();

	/**
	 * A translated {@link Component} when the current locale has one, the
	 * English {@link #name} otherwise.
	 */
	default Component label() {
		// The key has the form "trait.wouldyourather.<id>.name". The English name is shown when
		// the locale lacks it.
		return Component.translatableWithFallback("trait.wouldyourather." + id() + ".name", name());
	}

	/** The description for a single copy, which carries no magnitude. */
	default Component detail() {
		return detail(1);
	}

	/**
	 * The description for a player carrying this many copies, with the
	 * magnitude appended when there is more than one and it has one.
	 */
	default Component detail(int stacks) {
		Component base = Component.translatableWithFallback("trait.wouldyourather." + id() + ".description", description());
		// A single copy never shows a magnitude, even for a trait that defines one.
		String magnitude = stacks > 1 ? magnitude(stacks) : null;

		// The suffix is appended to a copy, so the base component is left unchanged. For example,
		// "... (x3)".
		return magnitude == null ? base : base.copy().append(Component.literal(" (" + magnitude + ")"));
	}

	/** How strong the effect is at {@code stacks} copies, or {@code null} if it has no magnitude to show. */
	default String magnitude(int stacks) {
		// Null means detail shows the bare description.
		return null;
	}

	/** Whether this is a boon rather than a bane. */
	boolean boon();

	/** How heavy the trait is; the cure price scales with it. */
	int weight();

	/** The group this trait files under. */
	String group();

	/** The {@link net.minecraft.world.item.Item Item} shown for this trait. */
	Item icon();

	/** Applied on every refresh while at least one copy is held. */
	default void apply(ServerPlayer player, int stacks) {
	}

	/** Undone on every refresh while no copy is held. */
	default void remove(ServerPlayer player) {
	}

	/** Run periodically for as long as the trait is held, with the number of copies held. */
	default void tick(ServerPlayer player, int stacks) {
	}
}
