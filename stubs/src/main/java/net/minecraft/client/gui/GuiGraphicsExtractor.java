// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: it records what is drawn instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** One frame of GUI drawing, kept as a list of texts, items and fills with their positions. */
public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final List<Drawn> drawn = new ArrayList<>();

    /** One thing drawn: kind is "text", "item", "fill" or "tooltip". */
    public record Drawn(String kind, String text, int x, int y, int color) {
        @Override
        public String toString() {
            return kind + " \"" + text + "\" at " + x + "," + y + (kind.equals("fill") ? String.format(" color %08X", color) : "");
        }
    }

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    /** The texts, items and tooltips drawn, in order. */
    public List<Drawn> texts() {
        return drawn.stream().filter(d -> !d.kind().equals("fill")).toList();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", x1 + "," + y1 + "-" + x2 + "," + y2, x1, y1, color));
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(new Drawn("text", text, x, y, color));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, FormattedCharSequence text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color);
    }

    /** An item as the client's player holds it: the layers its model resolves to. */
    public void item(ItemStack stack, int x, int y) {
        Minecraft minecraft = Minecraft.getInstance();
        ItemStackRenderState state = new ItemStackRenderState();
        minecraft.getItemModelResolver().appendItemLayers(state, stack, ItemDisplayContext.GUI, minecraft.level, minecraft.player, 0);
        if (!state.layers.isEmpty()) drawn.add(new Drawn("item", state.describe(), x, y, 0));
    }

    /** The count (and durability bar) drawn over an item in a slot. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) text(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFFFF);
        if (stack.isBarVisible()) fill(x + 2, y + 13, x + 2 + stack.getBarWidth(), y + 15, stack.getBarColor() | 0xFF000000);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        for (Component line : lines) drawn.add(new Drawn("tooltip", line.getString(), x, y, 0));
    }
}
