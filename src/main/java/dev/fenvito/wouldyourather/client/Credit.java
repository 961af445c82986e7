/*
 * Builds one fixed line of styled text, grey with a red heart in the middle, and draws it centred
 * horizontally near the bottom edge of whatever screen calls draw.
 */
package dev.fenvito.wouldyourather.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** The credit line drawn near the bottom of the screen. */
public final class Credit {
	private static final int COLOR = 0xFF6A6474;
	private static final int FROM_BOTTOM = 12;

	private static final Component TEXT = Component.literal("Made With ")
			.withStyle(ChatFormatting.DARK_GRAY)
			.append(Component.literal("♥").withStyle(ChatFormatting.RED))
			.append(Component.literal(" By Tinkerer").withStyle(ChatFormatting.DARK_GRAY));

	private Credit() {
	}

	public static void draw(GuiGraphicsExtractor context, Font font, int width, int height) {
		// The line's y is taken from the bottom, so it follows the screen's height; for example, a
		// height of 240 puts it at y 228.
		context.centeredText(font, TEXT, width / 2, height - FROM_BOTTOM, COLOR);
	}
}
