// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** One line of laid-out text, as Font.split gives it. */
public record FormattedCharSequence(String text, Style style) {
}
