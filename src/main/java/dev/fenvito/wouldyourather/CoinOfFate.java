/*
 * Declares the coin item and puts it into the game's item registry under the wouldyourather
 * namespace when register() is called. Its one override adds three tooltip lines describing a
 * 50/50 flip.
 */
package dev.fenvito.wouldyourather;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Flip it for a random good trait if it lands heads, a random bad one if tails.
 * No choice involved.
 */
public final class CoinOfFate {

	/**
	 * The same key goes to setId and to register, so the item's own id matches its registry entry.
	 */
	public static final ResourceKey<Item> KEY = ResourceKey.create(Registries.ITEM,
			Identifier.fromNamespaceAndPath("wouldyourather", "coin_of_fate"));

	/**
	 * The anonymous subclass exists only to extend the tooltip, and a stack holds at most 16
	 * coins.
	 */
	public static final Item ITEM = new Item(new Item.Properties()
			.setId(KEY).stacksTo(16)) {
		@Override
		public void appendHoverText(ItemStack stack, TooltipContext context,
									TooltipDisplay displayComponent,
									Consumer<Component> tooltipAdder, TooltipFlag flag) {
			// The default lines come first, then the flip, heads and tails lines in that order.
			super.appendHoverText(stack, context, displayComponent, tooltipAdder, flag);
			tooltipAdder.accept(Lang.tr("coin.tooltip.flip", "Right-click to flip it: 50/50.")
					.withStyle(ChatFormatting.GOLD));
			tooltipAdder.accept(Lang.tr("coin.tooltip.heads", "Heads: a random good trait, free.")
					.withStyle(ChatFormatting.GRAY));
			tooltipAdder.accept(Lang.tr("coin.tooltip.tails", "Tails: a random bad trait, no gain to show for it.")
					.withStyle(ChatFormatting.GRAY));
		}
	};

	private CoinOfFate() {
	}

	/**
	 * Call this once, while the item registry is still open.
	 */
	public static void register() {
		Registry.register(BuiltInRegistries.ITEM, KEY, ITEM);
	}
}
