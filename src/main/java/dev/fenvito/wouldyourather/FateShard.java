/*
 * Declares a plain item and registers it under the wouldyourather namespace.
 */
package dev.fenvito.wouldyourather;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/** A plain item with no behaviour of its own. */
public final class FateShard {

	public static final ResourceKey<Item> KEY = ResourceKey.create(Registries.ITEM,
			Identifier.fromNamespaceAndPath("wouldyourather", "fate_shard"));

	/**
	 * No subclass and default properties, so the item has no extra tooltip and the default stack
	 * size.
	 */
	public static final Item ITEM = new Item(new Item.Properties().setId(KEY));

	private FateShard() {
	}

	/**
	 * Call this once, while the item registry is still open.
	 */
	public static void register() {
		Registry.register(BuiltInRegistries.ITEM, KEY, ITEM);
	}
}
