package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.trait.Trait;
import dev.fenvito.wouldyourather.trait.Traits;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * A slim column of the viewer's held traits, drawn on the HUD. It is hidden while a screen is open.
 */
public final class TraitHud {
    private static final int MARGIN = 4;
    private static final int LINE_HEIGHT = 10;
    private static final int MAX_LINES = 4;
    private static final int BACKDROP = 0x90000000;
    private static final int COLOR_BOON = 0xFF6BE86B;
    private static final int COLOR_BANE = 0xFFFF6B6B;
    private static final int COLOR_DETAIL = 0xFF9A93A6;

    private TraitHud() {
    }

    /**
     * Renders the trait column; does nothing without a player, held traits, or while a screen is open.
     * Shows at most {@code MAX_LINES} traits, followed by a line counting the rest.
     *
     * @param context  the GUI render graphics
     * @param client   the Minecraft client (for the font)
     * @param counts   held trait ids and their counts; empty when none
     */
    public static void render(GuiGraphicsExtractor context, Minecraft client, Map<String, Integer> counts) {
        if (counts.isEmpty() || client.player == null) return;
        if (Screens.open()) return; // stay hidden while a screen is open
        List<Map.Entry<String, Integer>> held = new ArrayList<>(counts.entrySet());
        held.sort(Comparator.comparing((Map.Entry<String, Integer> entry) -> boon(entry.getKey()))
                .thenComparing(entry -> -entry.getValue()).thenComparing(Map.Entry::getKey));
        int shown = Math.min(MAX_LINES, held.size());
        int hidden = held.size() - shown;
        int rows = shown + (hidden > 0 ? 1 : 0);
        int height = rows * LINE_HEIGHT + MARGIN;
        int width = 0;
        List<Component> lines = new ArrayList<>();
        for (int i = 0; i < shown; i++) {
            Component line = line(held.get(i));
            lines.add(line);
            width = Math.max(width, client.font.width(line));
        }
        Component more = hidden > 0
                ? Lang.tr("hud.more", "and %s more", hidden).withStyle(ChatFormatting.ITALIC)
                : null;
        if (more != null) width = Math.max(width, client.font.width(more));
        int x = MARGIN;
        int y = MARGIN;
        context.fill(x, y, x + width + 6, y + height, BACKDROP);
        int row = y + 3;
        for (Component line : lines) {
            context.text(client.font, line, x + 3, row, 0xFFFFFFFF);
            row += LINE_HEIGHT;
        }
        if (more != null) {
            context.text(client.font, more, x + 3, row, COLOR_DETAIL);
        }
    }

    private static Component line(Map.Entry<String, Integer> entry) {
        Trait trait = Traits.byId(entry.getKey());
        if (trait == null) {
            return Lang.tr("hud.forgotten", "something forgotten").withStyle(ChatFormatting.DARK_GRAY);
        }
        Component line = Component.literal(trait.boon() ? "+ " : "- ")
                .append(trait.label())
                .withStyle(style -> style.withColor(trait.boon() ? COLOR_BOON : COLOR_BANE));
        return entry.getValue() > 1
                ? line.copy().append(Component.literal(" x" + entry.getValue()).withStyle(ChatFormatting.GOLD))
                : line;
    }

    private static boolean boon(String id) {
        Trait trait = Traits.byId(id);
        return trait != null && trait.boon();
    }
}
