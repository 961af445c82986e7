/*
 * Declares the mirror item and registers it under the wouldyourather namespace. Its one override
 * appends two tooltip lines. They describe the swap that DilemmaManager.undoLastChoice performs:
 * the player's last answer is exchanged for the other option of the same dilemma.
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
 * Right-click to undo your most recent choice, swapping it for the option you
 * didn't take.
 */
public final class FateMirror {

	/**
	 * The same key goes to setId and to register.
	 */
	public static final ResourceKey<Item> KEY = ResourceKey.create(Registries.ITEM,
			Identifier.fromNamespaceAndPath("wouldyourather", "fate_mirror"));

	/**
	 * A stack holds at most 4 mirrors.
	 */
	public static final Item ITEM = new Item(new Item.Properties()
			.setId(KEY).stacksTo(4)) {
		@Override
		public void appendHoverText(ItemStack stack, TooltipContext context,
									TooltipDisplay displayComponent,
									Consumer<Component> tooltipAdder, TooltipFlag flag) {
			// The default lines come first, then the two mirror lines.
			super.appendHoverText(stack, context, displayComponent, tooltipAdder, flag);
			tooltipAdder.accept(Lang.tr("mirror.tooltip.swap", "Right-click to undo your last choice.")
					.withStyle(ChatFormatting.LIGHT_PURPLE));
			tooltipAdder.accept(Lang.tr("mirror.tooltip.detail", "Swaps it for the option you didn't take.")
					.withStyle(ChatFormatting.GRAY));
		}
	};

	private FateMirror() {
	}

	/**
	 * Call this once, while the item registry is still open.
	 */
	public static void register() {
		Registry.register(BuiltInRegistries.ITEM, KEY, ITEM);
	}
}
