/*
 * Draws a ranked list in the top-right corner from two parallel lists, names and trait counts,
 * paired by index. The render pass measures the title and every row first, so the backdrop is as
 * wide as the widest line, then fills the backdrop and writes the title and the rows from top to
 * bottom. With no rows, a single grey placeholder line takes the place of the list.
 */
package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.Lang;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The corner tally of the players holding the most traits. Hidden while a
 * screen is open.
 */
public final class LeaderboardHud {

    private static final int MARGIN = 4;
    private static final int LINE_HEIGHT = 10;
    private static final int BACKDROP = 0x90000000;
    private static final int COLOR_TITLE = 0xFFFFD34D;
    private static final int COLOR_RANK = 0xFF9A93A6;

    private LeaderboardHud() {
    }

    public static void render(GuiGraphicsExtractor context, Minecraft client, List<String> names, List<Integer> traits) {
        if (client.player == null || Screens.open()) {
            return;
        }

        Component title = Lang.tr("hud.leaderboard.title", "Most Traits").withStyle(ChatFormatting.BOLD);
        // Entries are paired by index, and any extra entries in the longer list are dropped.
        int rows = Math.min(names.size(), traits.size());
        int width = client.font.width(title);

        for (int i = 0; i < rows; i++) {
            width = Math.max(width, client.font.width(row(i, names.get(i), traits.get(i))));
        }

        if (rows == 0) {
            Component empty = Lang.tr("hud.leaderboard.empty", "Nobody yet.").withStyle(ChatFormatting.DARK_GRAY);
            width = Math.max(width, client.font.width(empty));
        }

        // An empty list still reserves one line for the placeholder. For example, 3 rows give 3*10
        // + 10 + 4 = 44 pixels.
        int height = ((rows == 0) ? 1 : rows) * LINE_HEIGHT + LINE_HEIGHT + MARGIN;
        // The backdrop is width + 6 wide (3 pixels of padding on each side), so its right edge
        // sits MARGIN from the screen edge. For example, a scaled width of 320 and a text width of
        // 100 give x = 210 and a right edge at 316.
        int x = client.getWindow().getGuiScaledWidth() - MARGIN - width - 6;
        int y = MARGIN;

        context.fill(x, y, x + width + 6, y + height, BACKDROP);
        context.text(client.font, title, x + 3, y + 3, COLOR_TITLE);

        int at = y + 3 + LINE_HEIGHT;

        if (rows == 0) {
            context.text(client.font, Lang.tr("hud.leaderboard.empty", "Nobody yet.").withStyle(ChatFormatting.DARK_GRAY), x + 3, at, 0xFFFFFFFF);
        }

        for (int i = 0; i < rows; i++) {
            context.text(client.font, row(i, names.get(i), traits.get(i)), x + 3, at, 0xFFFFFFFF);
            at += LINE_HEIGHT;
        }
    }

    /**
     * The index is zero-based, so it is shown as rank index + 1.
     */
    private static Component row(int index, String name, int traits) {
        return Component.literal((index + 1) + ". ").withStyle(style -> style.withColor(COLOR_RANK))
            .append(Component.literal(name).withStyle(ChatFormatting.WHITE))
            .append(Component.literal(" - " + traits).withStyle(ChatFormatting.GOLD));
    }
}
