// Stand-in for Minecraft's net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

/** Colour and emphasis of a piece of text. */
public record Style(@Nullable Integer color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) return withColor(format.getColor());
        if (format == ChatFormatting.BOLD) return new Style(color, true, italic);
        if (format == ChatFormatting.ITALIC) return new Style(color, bold, true);
        // Other formats, such as underline, are ignored here; Minecraft's Style records them.
        return format == ChatFormatting.RESET ? EMPTY : this;
    }
}
