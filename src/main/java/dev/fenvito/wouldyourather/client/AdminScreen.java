/*
 * Runs a four-page operator menu: a player list, an action list for the picked player, a filtered
 * trait list, and a yes/cancel page. Clicks and the Enter key both land in choose, which either
 * moves to another page through go or sends an AdminPayload naming the picked player's id. The
 * taking page needs the player's holdings first, so it is opened only when showHeld is handed
 * them. Every page shares one search box, one scroll offset and one keyboard focus, and go resets
 * all of them on each page change.
 */
package dev.fenvito.wouldyourather.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.net.AdminPayload;
import dev.fenvito.wouldyourather.trait.Trait;
import dev.fenvito.wouldyourather.trait.Traits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * The operator screen: pick an online player, then give or take traits, ask them a question,
 * or reset them or everyone.
 *
 * {@link #chosen} is whoever the orders are about, fixed when they were picked.
 */
public class AdminScreen extends Screen {

    /** One online player and how many deals they hold. */
    public record Entry(UUID id, String name, int deals) {}

    /** Which of the four pages is up. */
    private enum Stage { PLAYERS, ACTIONS, TRAITS, CONFIRM }

    /**
     * The panel is centred horizontally and every row is ROW_HEIGHT tall, with its bottom 2 pixels
     * left unfilled as a gap between rows.
     */
    private static final int PANEL_WIDTH = 300;
    private static final int ROW_HEIGHT = 22;

    private static final int PADDING = 8;
    private static final int HEADER_Y = 14;
    private static final int SEARCH_Y = 40;
    private static final int SEARCH_HEIGHT = 16;

    /**
     * The filter row at FILTER_Y overlaps LIST_TOP, which is why listTop pushes the list lower on
     * the trait page.
     */
    private static final int FILTER_Y = 62;
    private static final int FILTER_HEIGHT = 14;
    private static final int AMOUNT_WIDTH = 70;
    private static final int LIST_TOP = 64;
    private static final int LIST_BOTTOM_MARGIN = 40;

    /**
     * Colours are ARGB, so the backdrop's alpha byte leaves it almost opaque.
     */
    private static final int BACKDROP = 0xF0100014;
    private static final int ROW = 0xFF1A1822;
    private static final int ROW_HOVER = 0xFF3A3446;
    private static final int COLOR_TITLE = 0xFFFFD34D;
    private static final int COLOR_BOON = 0xFF6BE86B;
    private static final int COLOR_BANE = 0xFFFF6B6B;
    private static final int COLOR_DETAIL = 0xFF9A93A6;
    private static final int COLOR_PAID = 0xFF6A6474;

    // Text too wide for its row waits, scrolls across at this many pixels per second, waits, and scrolls back.
    private static final int SCROLL_PAUSE_MS = 1_000;
    private static final float SCROLL_SPEED = 30.0F;

    /** Trait filter tabs. */
    private enum TraitFilter {
        ALL, BOON, BANE;

        MutableComponent label() {
            return switch (this) {
                case ALL -> Lang.tr("screen.admin.filter.all", "All");
                case BOON -> Lang.tr("screen.admin.filter.boon", "Boons");
                case BANE -> Lang.tr("screen.admin.filter.bane", "Banes");
            };
        }
    }

    /**
     * Tab positions follow this array's order, left to right, both when drawing and when a click
     * is mapped back to a tab.
     */
    private static final TraitFilter[] FILTERS = TraitFilter.values();

    /** The amounts the amount button cycles through. */
    private static final int[] QUANTITY_STEPS = {1, 5, 10};

    /**
     * The roster is kept as given and is indexed by row number on the player page.
     */
    private final List<Entry> roster;
    private Stage stage = Stage.PLAYERS;

    /** Who the rest of the orders are about, fixed the moment they were picked. */
    private Entry chosen;
    /**
     * True on the give page and false on the take page; it picks the list matching reads, the
     * titles, and whether a tap sends GRANT or REVOKE.
     */
    private boolean granting;
    private List<Trait> heldTraits = List.of();
    /** {trait id -> copies held}, beside {@link #heldTraits}: only someone taking away reads it. */
    private Map<String, Integer> heldCounts = Map.of();

    private EditBox search;
    private String query = "";
    /**
     * Pixel offset of the list, kept between 0 and the list's overflow by the scroll and focus
     * handlers.
     */
    private int scroll;
    private TraitFilter traitFilter = TraitFilter.ALL;
    /** Copies a trait tap gives or takes. */
    private int quantity = 1;

    /** Keyboard-focused row, -1 for none. */
    private int focusIndex = -1;
    /** Shown while a scrolling line sits under the pointer. */
    private Component hoverTooltip;
    /**
     * What the confirm page says and what its yes row reads, so the confirm page is one page
     * whatever it is asking.
     */
    private MutableComponent confirmDetail = Component.empty();
    private MutableComponent confirmYesLabel = Component.empty();
    /**
     * Run once, on the confirm page's yes row, and cleared before it runs.
     */
    private Runnable pendingConfirm;

    public AdminScreen(List<Entry> roster) {
        super(Lang.tr("screen.admin.title", "Operator"));
        this.roster = roster;
    }

    @Override
    protected void init() {
        // init can run again while the screen is open, so the box is rebuilt with the current
        // query and the typed text is kept.
        search = new EditBox(this.font, left(), SEARCH_Y, PANEL_WIDTH, SEARCH_HEIGHT,
                Lang.tr("screen.admin.search", "Search"));
        search.setHint(Lang.tr("screen.admin.search.hint", "search...").withStyle(ChatFormatting.DARK_GRAY));
        search.setMaxLength(48);
        search.setValue(query);
        search.setResponder(value -> {
            // The query is stored lowercased and trimmed, and typing jumps back to the top of the
            // list with no row focused, since the row set has just changed.
            query = value.toLowerCase(Locale.ROOT).trim();
            scroll = 0;
            focusIndex = -1;
        });
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // The tooltip is cleared every frame, so it shows only while scrollingText found a line
        // under the pointer during this frame.
        hoverTooltip = null;
        context.fill(0, 0, width, height, BACKDROP);
        Credit.draw(context, font, width, height);
        context.centeredText(font, title().withStyle(ChatFormatting.BOLD), width / 2, HEADER_Y, COLOR_TITLE);
        context.centeredText(font, subtitle().withStyle(ChatFormatting.GRAY), width / 2, HEADER_Y + 12, COLOR_DETAIL);

        // The player page has no search box: it is neither drawn here nor given clicks or keys
        // below.
        if (stage != Stage.PLAYERS) {
            search.extractRenderState(context, mouseX, mouseY, deltaTicks);
        }
        if (stage == Stage.TRAITS) {
            drawFilterRow(context, mouseX, mouseY);
        }

        int top = listTop();
        int y = top - scroll;
        for (int index = 0; index < rows(); index++) {
            // Rows are drawn whenever any part of them falls between the list's top and bottom, so
            // the first and last visible rows can show partly.
            if (y + ROW_HEIGHT > top && y < listBottom()) {
                drawRow(context, index, y, mouseX, mouseY);
            }
            y += ROW_HEIGHT;
        }

        context.centeredText(font,
                (stage == Stage.PLAYERS ? Lang.tr("screen.admin.escape_close", "escape to close")
                : Lang.tr("screen.admin.escape_back", "escape to go back")).withStyle(ChatFormatting.DARK_GRAY),
                width / 2, height - 26, COLOR_PAID);
        // The tooltip is drawn last so it sits over every row.
        drawTooltip(context, mouseX, mouseY);
    }

    private MutableComponent title() {
        return switch (stage) {
            case PLAYERS -> Lang.tr("screen.admin.title", "Operator");
            case ACTIONS -> Component.literal(chosen.name());
            case TRAITS -> granting
                    ? Lang.tr("screen.admin.give_which", "Give which trait?")
                    : Lang.tr("screen.admin.take_which", "Take which trait?");
            case CONFIRM -> Lang.tr("screen.admin.confirm_title", "Are you sure?");
        };
    }

    private MutableComponent subtitle() {
        return switch (stage) {
            case PLAYERS -> roster.isEmpty()
                    ? Lang.tr("screen.admin.nobody_online", "nobody is online")
                    : Lang.tr("screen.admin.online_count", "%s online", roster.size());
            case ACTIONS -> chosen.deals() == 1
                    ? Lang.tr("screen.admin.deal_held", "%s deal held", chosen.deals())
                    : Lang.tr("screen.admin.deals_held", "%s deals held", chosen.deals());
            case TRAITS -> granting
                    ? Lang.tr("screen.admin.give_detail", "handed over with nothing on the other side of it")
                    : heldTraits.isEmpty()
                    ? Lang.tr("screen.admin.holds_nothing", "holds nothing to take")
                    : Lang.tr("screen.admin.take_detail", "removes one copy, whichever deal it sits on");
            case CONFIRM -> confirmDetail;
        };
    }

    /**
     * The row count drives drawing, hit testing, focus and scrolling; the confirm page always has
     * two rows, yes at index 0 and cancel at index 1.
     */
    private int rows() {
        return switch (stage) {
            case PLAYERS -> roster.size();
            case ACTIONS -> ACTIONS_KEYS.length;
            case TRAITS -> matching().size();
            case CONFIRM -> 2;
        };
    }

    /** The page's traits after the filter tab and the search box. */
    private List<Trait> matching() {
        List<Trait> matching = new ArrayList<>();
        // Giving lists every known trait, while taking lists only what showHeld stored; the boon
        // and bane tabs then drop the other kind.
        for (Trait trait : granting ? Traits.all() : heldTraits) {
            if (traitFilter == TraitFilter.BOON && !trait.boon()) continue;
            if (traitFilter == TraitFilter.BANE && trait.boon()) continue;
            if (matchesQuery(trait)) matching.add(trait);
        }
        return matching;
    }

    private boolean matchesQuery(Trait trait) {
        if (query.isEmpty()) return true;
        // Each whitespace-separated word of the query must occur somewhere in the label, the
        // detail or the id with underscores read as spaces, so "fire res" matches an id like
        // fire_resistance.
        String haystack = (trait.label().getString() + " " + trait.detail().getString() + " "
                + trait.id().replace('_', ' ')).toLowerCase(Locale.ROOT);
        for (String token : query.split("\\s+")) if (!haystack.contains(token)) return false;
        return true;
    }

    /** What the chosen player holds and how often; opens the trait page to take from it. */
    public void showHeld(List<String> ids, List<Integer> counts) {
        List<Trait> traits = new ArrayList<>();
        Map<String, Integer> byId = new HashMap<>();
        // ids and counts are paired by position and the walk stops at the shorter list. Ids that
        // Traits.byId does not know are dropped. A repeated id is listed twice, and its count
        // comes from its last occurrence.
        for (int i = 0; i < ids.size() && i < counts.size(); i++) {
            Trait trait = Traits.byId(ids.get(i));
            if (trait != null) {
                traits.add(trait);
                byId.put(trait.id(), counts.get(i));
            }
        }
        heldTraits = traits;
        heldCounts = byId;
        go(Stage.TRAITS);
    }

    // ---- Data ----

    /** What each action is called, as {@code {key, English title, English detail}}. */
    private static final String[][] ACTIONS_KEYS = {
            {"give", "Give a trait", "any of the 100-odd, gain or curse"},
            {"take", "Take a trait away", "one copy of whichever you pick"},
            {"ask", "Ask them now", "put a question to this player only"},
            {"reset_one", "Reset them", "strip every trait they hold"},
            {"reset_all", "Reset everyone", "including yourself"},
            {"give_all", "Give every trait", "every boon and bane at once, for seeing them all"},
    };

    /** The translated title of action {@code index}. */
    private static Component actionTitle(int index) {
        // Each row's first string builds the translation key and the second is the English
        // fallback, so "give" reads key screen.admin.action.give.
        String[] e = ACTIONS_KEYS[index];
        return Lang.tr("screen.admin.action." + e[0], e[1]);
    }

    /** The translated detail line of action {@code index}. */
    private static Component actionDetail(int index) {
        String[] e = ACTIONS_KEYS[index];
        // The detail key is the title key with ".detail" added, with the row's third string as
        // fallback.
        return Lang.tr("screen.admin.action." + e[0] + ".detail", e[2]);
    }

    // ---- Drawing ----

    /** The filter tabs, with the quantity at their right. Both only exist on the trait page. */
    private void drawFilterRow(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int left = left();
        // With a 300-pixel panel and a 70-pixel amount button, the tabs share 226 pixels, so each
        // tab is 226 / 3 = 75 pixels wide and 2 pixels of each are left as a gap.
        int tabsWidth = PANEL_WIDTH - AMOUNT_WIDTH - 4;
        int tabWidth = tabsWidth / FILTERS.length;

        for (int index = 0; index < FILTERS.length; index++) {
            int tabLeft = left + index * tabWidth;
            boolean selected = traitFilter == FILTERS[index];
            boolean hovered = isOver(tabLeft, FILTER_Y, tabWidth - 2, FILTER_HEIGHT, mouseX, mouseY);
            context.fill(tabLeft, FILTER_Y, tabLeft + tabWidth - 2, FILTER_Y + FILTER_HEIGHT,
                    selected ? ROW_HOVER : hovered ? ROW : BACKDROP);
            context.centeredText(font, FILTERS[index].label().withStyle(selected ? ChatFormatting.BOLD : ChatFormatting.GRAY),
                    tabLeft + (tabWidth - 2) / 2, FILTER_Y + 3, selected ? COLOR_TITLE : COLOR_DETAIL);
        }

        // The amount button starts 4 pixels past the tab area, at left + 230.
        int amountLeft = left + tabsWidth + 4;
        boolean hovered = isOver(amountLeft, FILTER_Y, AMOUNT_WIDTH - 2, FILTER_HEIGHT, mouseX, mouseY);
        context.fill(amountLeft, FILTER_Y, amountLeft + AMOUNT_WIDTH - 2, FILTER_Y + FILTER_HEIGHT,
                hovered ? ROW_HOVER : ROW);
        context.centeredText(font, Lang.tr("screen.admin.amount", "x%s", quantity).withStyle(ChatFormatting.BOLD),
                amountLeft + (AMOUNT_WIDTH - 2) / 2, FILTER_Y + 3, COLOR_TITLE);
    }

    private void drawRow(GuiGraphicsExtractor context, int index, int y, int mouseX, int mouseY) {
        int left = left();
        // A row is highlighted when the mouse is over it or when it holds the keyboard focus, so
        // both kinds of selection look the same.
        boolean hovered = isOver(left, y, PANEL_WIDTH, ROW_HEIGHT - 2, mouseX, mouseY) || index == focusIndex;
        context.fill(left, y, left + PANEL_WIDTH, y + ROW_HEIGHT - 2, hovered ? ROW_HOVER : ROW);

        int textLeft = left + PADDING;
        int textWidth = PANEL_WIDTH - 2 * PADDING;

        switch (stage) {
            case PLAYERS -> {
                Entry entry = roster.get(index);
                scrollingText(context, Component.literal(entry.name()), textLeft, y + 3, textWidth, 0xFFFFFFFF, mouseX, mouseY);
                scrollingText(context,
                        (entry.deals() == 1
                                ? Lang.tr("screen.admin.deal", "%s deal", entry.deals())
                                : Lang.tr("screen.admin.deals", "%s deals", entry.deals()))
                                .withStyle(ChatFormatting.GRAY),
                        textLeft, y + 12, textWidth, COLOR_DETAIL, mouseX, mouseY);
            }
            case ACTIONS -> {
                // The resets and the give-all get the alarm colour.
                boolean dangerous = index >= 3;
                scrollingText(context, actionTitle(index), textLeft, y + 3, textWidth,
                        dangerous ? COLOR_BANE : COLOR_TITLE, mouseX, mouseY);
                scrollingText(context, actionDetail(index).copy().withStyle(ChatFormatting.GRAY),
                        textLeft, y + 12, textWidth, COLOR_DETAIL, mouseX, mouseY);
            }
            case TRAITS -> {
                // The row index refers to the filtered list, so a row maps to a trait only while
                // the filter tab and query stay as they were when the row was drawn.
                Trait trait = matching().get(index);
                context.item(new ItemStack(trait.icon()), left + PADDING, y + 2);
                int iconTextLeft = textLeft + 20;
                int iconTextWidth = textWidth - 20;
                MutableComponent label = Component.literal(trait.boon() ? "+ " : "- ").append(trait.label());
                // When taking, shows how many copies the player holds.
                int held = heldCounts.getOrDefault(trait.id(), 1);
                if (!granting && held > 1) label = label.append(Component.literal(" x" + held).withStyle(ChatFormatting.DARK_GRAY));
                scrollingText(context, label, iconTextLeft, y + 3, iconTextWidth,
                        trait.boon() ? COLOR_BOON : COLOR_BANE, mouseX, mouseY);
                scrollingText(context, trait.detail(granting ? 1 : held).copy().withStyle(ChatFormatting.GRAY),
                        iconTextLeft, y + 12, iconTextWidth, COLOR_DETAIL, mouseX, mouseY);
            }
            case CONFIRM -> {
                if (index == 0) {
                    scrollingText(context, Component.literal("> ").append(confirmYesLabel),
                            textLeft, y + 6, textWidth, COLOR_BANE, mouseX, mouseY);
                } else {
                    scrollingText(context, Lang.tr("screen.admin.confirm_cancel", "Cancel"),
                            textLeft, y + 6, textWidth, COLOR_DETAIL, mouseX, mouseY);
                }
            }
        }
    }

    /**
     * One reading line, scrolled through when it is wider than the space it has, clipped to that
     * space.
     */
    private void scrollingText(GuiGraphicsExtractor context, Component text, int x, int y, int maxWidth,
                               int color, int mouseX, int mouseY) {
        int textWidth = font.width(text);
        // Text that fits is drawn plainly and gives no tooltip.
        if (textWidth <= maxWidth) {
            context.text(font, text, x, y, color);
            return;
        }
        if (isOver(x, y, maxWidth, font.lineHeight, mouseX, mouseY)) hoverTooltip = text;
        // The cycle is: pause, slide left, pause, slide back. For example, 330-pixel text in 284
        // pixels has 46 pixels to scroll, which takes 46 / 30 s, about 1533 ms, each way. That
        // makes a period of 2000 + 3067 ms, truncated to 5066 when used as the modulus.
        int scrollable = textWidth - maxWidth;
        float overflowMillis = scrollable / SCROLL_SPEED * 1_000f;
        float period = SCROLL_PAUSE_MS * 2f + overflowMillis * 2f;
        // The phase comes from the wall clock, so every overflowing line on screen scrolls in step
        // and no per-row state is needed.
        float phase = System.currentTimeMillis() % (long) period;
        float offset;
        if (phase < SCROLL_PAUSE_MS) offset = 0;
        else if (phase < SCROLL_PAUSE_MS + overflowMillis) offset = (phase - SCROLL_PAUSE_MS) / overflowMillis * scrollable;
        else if (phase < SCROLL_PAUSE_MS * 2f + overflowMillis) offset = scrollable;
        else offset = scrollable - (phase - SCROLL_PAUSE_MS * 2f - overflowMillis) / overflowMillis * scrollable;
        // The scissor clips the shifted text to its own box, 1 pixel taller above and below, so
        // the overflow never spills into the row's edges.
        context.enableScissor(x, y - 1, x + maxWidth, y + font.lineHeight + 1);
        context.text(font, text, x - (int) offset, y, color);
        context.disableScissor();
    }

    private void drawTooltip(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        if (hoverTooltip == null) return;
        int boxWidth = font.width(hoverTooltip) + 8;
        int boxHeight = font.lineHeight + 6;
        // The box sits 12 pixels right of and below the pointer but is pulled back to stay 4
        // pixels inside the screen. For example, with a 320-wide screen and a 208-wide box, mouseX
        // 150 gives min(162, 108) = 108.
        int boxX = Math.min(mouseX + 12, width - boxWidth - 4);
        int boxY = Math.min(mouseY + 12, height - boxHeight - 4);
        context.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, BACKDROP);
        context.text(font, hoverTooltip, boxX + 4, boxY + 3, 0xFFFFFFFF);
    }

    // ---- Input ----

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mouseX = click.x();
        double mouseY = click.y();

        if (stage != Stage.PLAYERS) {
            // A click anywhere sets the box's focus from whether the box took the click, so
            // clicking elsewhere unfocuses it; a click the box takes goes no further.
            search.setFocused(search.mouseClicked(click, doubled));
            if (search.isFocused()) return true;
        }

        // On the trait page, clicks within the filter row's height are first tried against the
        // amount button and the tabs.
        if (stage == Stage.TRAITS && mouseY >= FILTER_Y && mouseY < FILTER_Y + FILTER_HEIGHT) {
            int left = left();
            int tabsWidth = PANEL_WIDTH - AMOUNT_WIDTH - 4;
            int amountLeft = left + tabsWidth + 4;
            if (mouseX >= amountLeft) {
                click();
                cycleQuantity();
                return true;
            }
            int tabWidth = tabsWidth / FILTERS.length;
            // With 75-pixel tabs, x offsets 0-74, 75-149 and 150-224 give tabs 0, 1 and 2. Offsets
            // 225-229 give tab 3, which is out of range, so the click falls through to the row
            // check.
            int tab = (int) ((mouseX - left) / tabWidth);
            if (tab >= 0 && tab < FILTERS.length) {
                click();
                traitFilter = FILTERS[tab];
                scroll = 0;
                focusIndex = -1;
                return true;
            }
        }

        int top = listTop();
        int y = top - scroll;
        for (int index = 0; index < rows(); index++) {
            // This is the same visibility and hit test as drawing, so only rows that are at least
            // partly shown can be clicked.
            if (y + ROW_HEIGHT > top && y < listBottom() && isOver(left(), y, PANEL_WIDTH, ROW_HEIGHT - 2,
                    (int) mouseX, (int) mouseY)) {
                choose(index);
                return true;
            }
            y += ROW_HEIGHT;
        }
        // Clicks that hit nothing here are passed to the base screen.
        return super.mouseClicked(click, doubled);
    }

    /** One row picked, by click or by the enter key on a highlight. */
    private void choose(int index) {
        click();
        switch (stage) {
            case PLAYERS -> {
                // The entry is captured now, so later orders keep going to this player even if the
                // roster changes.
                chosen = roster.get(index);
                go(Stage.ACTIONS);
            }
            case ACTIONS -> action(index);
            case TRAITS -> {
                Trait trait = matching().get(index);
                // Each packet moves one copy, so an amount of x5 sends five GRANT or REVOKE
                // packets for the same trait id; the screen then closes.
                for (int i = 0; i < quantity; i++) send(granting ? AdminPayload.GRANT : AdminPayload.REVOKE, trait.id());
                onClose();
            }
            case CONFIRM -> {
                if (index == 0) {
                    // The action is cleared before it runs, so a stored action can fire only once
                    // per visit to the confirm page.
                    Runnable action = pendingConfirm;
                    pendingConfirm = null;
                    if (action != null) action.run();
                } else {
                    // Cancel returns to the action page, and go clears the filter, amount and
                    // search.
                    go(Stage.ACTIONS);
                }
            }
        }
    }

    private void action(int index) {
        // These cases follow the row order of ACTIONS_KEYS.
        switch (index) {
            case 0 -> {
                granting = true;
                go(Stage.TRAITS);
            }
            case 1 -> {
                granting = false;
                // Asks for the player's holdings; the trait page opens once they arrive in showHeld.
                send(AdminPayload.HELD, "");
            }
            case 2 -> {
                send(AdminPayload.ASK, "");
                onClose();
            }
            // The reset and give-all actions go through the confirm page, which runs the stored
            // lambda only on its yes row; each lambda sends its packet and then closes the screen.
            case 3 -> confirm(Lang.tr("screen.admin.confirm_reset_one", "This strips every trait %s holds. It cannot be undone.", chosen.name()),
                    Lang.tr("screen.admin.action.reset_one", "Reset them"), () -> {
                        send(AdminPayload.RESET, "");
                        onClose();
                    });
            case 4 -> confirm(Lang.tr("screen.admin.confirm_reset_all", "This strips every trait every online player holds, including your own. It cannot be undone."),
                    Lang.tr("screen.admin.action.reset_all", "Reset everyone"), () -> {
                        send(AdminPayload.RESET_ALL, "");
                        onClose();
                    });
            case 5 -> confirm(Lang.tr("screen.admin.confirm_give_all", "This gives %s every trait there is, all at once.", chosen.name()),
                    Lang.tr("screen.admin.action.give_all", "Give every trait"), () -> {
                        send(AdminPayload.GRANT_ALL, "");
                        onClose();
                    });
        }
    }

    private void confirm(MutableComponent detail, MutableComponent yesLabel, Runnable action) {
        confirmDetail = detail;
        confirmYesLabel = yesLabel;
        pendingConfirm = action;
        go(Stage.CONFIRM);
    }

    /**
     * Every page change starts clean: top of the list, no query, the All tab, an amount of 1, no
     * keyboard focus and an empty search box.
     */
    private void go(Stage next) {
        stage = next;
        scroll = 0;
        query = "";
        traitFilter = TraitFilter.ALL;
        quantity = 1;
        focusIndex = -1;
        search.setValue("");
        // Only the trait page starts with the search box focused.
        search.setFocused(next == Stage.TRAITS);
    }

    private void send(int action, String argument) {
        // The packet carries the picked player's id, or a fresh random UUID when no player has
        // been picked.
        ClientPlayNetworking.send(new AdminPayload(action, chosen == null ? UUID.randomUUID() : chosen.id(), argument));
    }

    private void cycleQuantity() {
        int index = 0;
        // The current amount is found in QUANTITY_STEPS and the next step is taken, wrapping
        // around: 1 goes to 5, 5 to 10, and 10 back to 1. An amount not in the list counts as
        // index 0 and becomes 5.
        for (int i = 0; i < QUANTITY_STEPS.length; i++) if (QUANTITY_STEPS[i] == quantity) { index = i; break; }
        quantity = QUANTITY_STEPS[(index + 1) % QUANTITY_STEPS.length];
    }

    @Override
    public boolean keyPressed(KeyEvent key) {
        int keyCode = key.key();
        // Escape steps back a page instead of closing, except on the first page.
        if (keyCode == InputConstants.KEY_ESCAPE && stage != Stage.PLAYERS) {
            go(back());
            return true;
        }
        // Down moves the focus on, Up moves it back.
        if (keyCode == InputConstants.KEY_DOWN) {
            // The arrow keys are handled before the search box sees them, so they always move the
            // row focus and never the text cursor.
            moveFocus(1);
            return true;
        }
        if (keyCode == InputConstants.KEY_UP) {
            moveFocus(-1);
            return true;
        }
        // Enter or keypad Enter picks the focused row.
        if ((keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER)
                && focusIndex >= 0 && focusIndex < rows()) {
            choose(focusIndex);
            return true;
        }
        // Other keys go to the search box on the pages that show it, and otherwise to the base
        // screen, which closes the screen on Escape from the player page.
        if (stage != Stage.PLAYERS && search.keyPressed(key)) return true;
        return super.keyPressed(key);
    }

    /** The page a step back from this one lands on. */
    private Stage back() {
        return switch (stage) {
            // The player page maps to itself, but keyPressed never asks for its back page, because
            // Escape there closes the screen instead.
            case PLAYERS -> Stage.PLAYERS;
            case ACTIONS -> Stage.PLAYERS;
            case TRAITS, CONFIRM -> Stage.ACTIONS;
        };
    }

    /** Moves the keyboard focus a row and keeps it on screen. */
    private void moveFocus(int delta) {
        int total = rows();
        if (total == 0) {
            focusIndex = -1;
            return;
        }
        // With no focus, Down starts at the first row and Up at the last; otherwise the focus is
        // clamped to the list, so it stops at either end.
        focusIndex = focusIndex < 0 ? (delta > 0 ? 0 : total - 1) : Mth.clamp(focusIndex + delta, 0, total - 1);
        int top = listTop();
        int rowY = top + focusIndex * ROW_HEIGHT - scroll;
        // The scroll moves just far enough to show the focused row. For example, with top 64,
        // bottom 200 and focus 6, the row sits at 196; its bottom at 218 passes 200, so scroll
        // grows by 18.
        if (rowY < top) scroll -= top - rowY;
        else if (rowY + ROW_HEIGHT > listBottom()) scroll += rowY + ROW_HEIGHT - listBottom();
        // Overflow is the list height minus the visible height, never below 0. Ten rows (220
        // pixels) in a 136-pixel window allow up to 84 pixels of scroll.
        int overflow = Math.max(0, total * ROW_HEIGHT - (listBottom() - top));
        scroll = Mth.clamp(scroll, 0, overflow);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        // Typed characters reach the search box only on pages that show it.
        if (stage != Stage.PLAYERS && search.charTyped(input)) return true;
        return super.charTyped(input);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int overflow = Math.max(0, rows() * ROW_HEIGHT - (listBottom() - listTop()));
        // One wheel notch moves the list one row: a positive scrollY of 1 lowers scroll by 22
        // pixels, which moves the view up. The result is clamped to the same overflow as keyboard
        // focus uses.
        scroll = Mth.clamp(scroll - (int) (scrollY * ROW_HEIGHT), 0, overflow);
        return true;
    }

    /** On the trait page the list starts below the filter row. */
    private int listTop() {
        // On the trait page the list starts at 64 + 14 + 6 = 84, below the filter row's bottom at
        // 76; other pages start at 64.
        return stage == Stage.TRAITS ? LIST_TOP + FILTER_HEIGHT + 6 : LIST_TOP;
    }

    private void click() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1f));
    }

    private static boolean isOver(int left, int top, int width, int height, int mouseX, int mouseY) {
        // The edges are inclusive, so a point exactly on the right or bottom border still counts
        // as over the box.
        return mouseX >= left && mouseX <= left + width && mouseY >= top && mouseY <= top + height;
    }

    /**
     * left() and listBottom() are worked out from the current screen size on every call, so a
     * resize moves the layout with no stored values to update.
     */
    private int left() { return width / 2 - PANEL_WIDTH / 2; }
    private int listBottom() { return height - LIST_BOTTOM_MARGIN; }

    /** Does not pause the game. */
    @Override
    public boolean isPauseScreen() { return false; }
}
