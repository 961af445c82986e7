/*
 * Shows the player's bargains on the client as a list grouped by one side of each deal, and lets
 * the player pick an open deal and send a cure request to the server. gather rebuilds groups from
 * bargains whenever the sort side, filter or search changes. Both the draw pass and mouseClicked
 * walk groups with the same row geometry starting at LIST_TOP minus scroll, so the two must stay
 * in step. Mode lives in confirming (a bargain index) and choosing (a group index): when either is
 * non-negative a panel replaces the list, confirming is checked first, and clicks and keys go to
 * that panel. Tooltips for the right-hand column are collected in pendingTooltip while rows draw
 * and shown after all rows.
 */
package dev.fenvito.wouldyourather.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.net.CurePayload;
import dev.fenvito.wouldyourather.trait.Bargain;
import dev.fenvito.wouldyourather.trait.CureCost;
import dev.fenvito.wouldyourather.trait.Trait;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Lists the player's bargains, one row per trait, with a sort toggle, filters
 * and a search box. Each row shows the trait on the left and the other side of
 * its deals on the right; clicking a row offers ways to get out of a deal.
 */
public class TraitsScreen extends Screen {
    /**
     * Each row takes ROW_HEIGHT of scroll space, but its fill stops two pixels short, leaving a
     * gap between rows; mouseScrolled also moves by this height per notch.
     */
    private static final int ROW_WIDTH = 340;
    private static final int ROW_HEIGHT = 30;

    /**
     * Row text starts PADDING + ICON_SIZE + 4 past the row's left edge, beside the icon. DIVIDER_X
     * is where the right-hand column begins, and GAP is kept clear before it: the left text gets
     * 176 - 26 - 8 = 142 px.
     */
    private static final int ICON_SIZE = 16;
    private static final int PADDING = 6;
    private static final int DIVIDER_X = 176;
    private static final int GAP = 8;

    /**
     * SUMMARY_Y is where the search box sits, with the chips 22 px below it; rows start at
     * LIST_TOP, and text is clipped to it.
     */
    private static final int HEADER_Y = 12;
    private static final int SUMMARY_Y = 36;
    private static final int LIST_TOP = 78;
    private static final int LIST_BOTTOM_MARGIN = 30;

    /**
     * Option tops are offsets from the screen's vertical centre, 32 px apart, each 26 px tall;
     * drawConfirm and clickConfirm both use them, so the hit areas match what is drawn.
     */
    private static final int CONFIRM_WIDTH = 340;
    private static final int CONFIRM_HEIGHT = 26;
    private static final int CONFIRM_TOP = -18;
    private static final int CONFIRM_BUY_TOP = 14;
    private static final int CONFIRM_GIVE_TOP = 46;

    /** How far overlong text drifts per second, once it has to. */
    private static final double SCROLL_SPEED = 22.0;
    /**
     * Seconds overlong text rests at each end of its travel.
     */
    private static final double SCROLL_HOLD = 1.6;

    /**
     * Packed ARGB colours passed to fill and text.
     */
    private static final int BACKDROP = 0xF0100014;
    private static final int PANEL = 0xFF23202B;
    private static final int PANEL_EDGE = 0xFF6B5F7F;
    private static final int ROW = 0xFF1A1822;
    private static final int ROW_LIT = 0xFF3A3446;
    private static final int CHIP_ON = 0xFF4A4160;

    private static final int GOLD = 0xFFFFD34D;
    private static final int GAIN = 0xFF6BE86B;
    private static final int COST = 0xFFFF6B6B;
    private static final int NOTE = 0xFF9A93A6;
    private static final int SETTLED = 0xFF6A6474;
    private static final int WHITE = 0xFFFFFFFF;

    /** Group id for deals that came without a gain of their own. */
    private static final String GIVEN = "";

    /**
     * The order matters: chips() lists the filters in this order, and press maps chip i to
     * values()[i - 1].
     */
    private enum Filter {
        ALL("filter.all", "all"),
        OWING("filter.owing", "owing"),
        PAID("filter.paid", "paid off");

        /**
         * Appended to "screen.traits." for the translation lookup, with fallback as the default
         * text.
         */
        private final String key;
        private final String fallback;

        Filter(String key, String fallback) {
            this.key = key;
            this.fallback = fallback;
        }

        private Component label() {
            return Lang.tr("screen.traits." + key, fallback);
        }
    }

    /** The deals sharing one trait, as indices into the bargain list. */
    private record Group(Trait key, List<Integer> deals) { }

    /**
     * Groups, confirming and CurePayload all refer to deals by their position in this list.
     */
    private final List<Bargain> bargains;
    /**
     * Passed to CureCost when pricing each way out.
     */
    private final int cures;

    /**
     * True groups rows by boon and shows banes on the right; false swaps the two sides.
     */
    private boolean byGain = true;
    private Filter filter = Filter.ALL;
    private List<Group> groups;
    private EditBox search;
    /**
     * Already lowercased and trimmed; empty means no search.
     */
    private String query = "";

    /**
     * Pixel offset of the list, clamped in mouseScrolled and reset to 0 whenever groups are
     * rebuilt.
     */
    private int scroll;
    /**
     * A bargain index while the get-out panel is open, else -1.
     */
    private int confirming = -1;
    /**
     * A group index while the pick-a-deal panel is open, else -1.
     */
    private int choosing = -1;

    public TraitsScreen(List<Bargain> bargains, int cures) {
        super(Lang.tr("screen.traits.title", "Your Traits"));
        this.bargains = bargains;
        this.cures = cures;
        // Built here because the draw and click code read groups, and init may run only later.
        this.groups = gather();
    }

    @Override
    protected void init() {
        // init runs again on every re-layout, so the box is rebuilt centred on the current width.
        search = new EditBox(font, width / 2 - 110, SUMMARY_Y, 220, 16,
            Lang.tr("screen.traits.search", "Search"));
        search.setHint(Lang.tr("screen.traits.search.hint", "search traits...")
            .withStyle(ChatFormatting.DARK_GRAY));
        search.setMaxLength(48);
        // Restores the typed text after a resize. It is set before the responder is attached, so
        // restoring it does not rebuild groups.
        search.setValue(query);
        search.setResponder(this::onSearch);
        search.setFocused(true);
    }

    private void onSearch(String typed) {
        // Locale.ROOT keeps the case folding independent of the user's locale, which makes
        // matching in mentions case-insensitive.
        query = typed.toLowerCase(Locale.ROOT).trim();
        groups = gather();
        // The old offset may run past the end of a shorter list.
        scroll = 0;
    }

    /**
     * One row per trait, each gathering every deal that shares it, limited by
     * the current filter and search.
     */
    private List<Group> gather() {
        // LinkedHashMap keeps groups in order of each id's first appearance. By gain, bargains
        // [A/x, B/y, A/z] give A:[0, 2] then B:[1].
        Map<String, List<Integer>> byId = new LinkedHashMap<>();
        for (int index = 0; index < bargains.size(); index++) {
            Bargain bargain = bargains.get(index);
            // The filter works per deal before grouping, so a row's count covers only the deals
            // the filter lets through.
            if (!allowed(bargain)) {
                continue;
            }
            Trait key = key(bargain);
            // Deals without a gain were handed out rather than chosen; they are
            // only listed by gain, and only while still unsettled.
            if (key != null) {
                byId.computeIfAbsent(key.id(), id -> new ArrayList<>()).add(index);
            } else if (byGain && !bargain.settled()) {
                byId.computeIfAbsent(GIVEN, id -> new ArrayList<>()).add(index);
            }
        }

        List<Group> gathered = new ArrayList<>();
        byId.forEach((id, deals) -> {
            // Every deal in a group shares the id, so the first deal supplies the trait; the GIVEN
            // group gets a null key.
            Group group = new Group(GIVEN.equals(id) ? null : key(bargains.get(deals.getFirst())), deals);
            // Search is checked per group after grouping, so a row is kept or dropped whole.
            if (matches(group)) {
                gathered.add(group);
            }
        });
        return gathered;
    }

    private boolean allowed(Bargain bargain) {
        return switch (filter) {
            case OWING -> !bargain.settled();
            case PAID -> bargain.settled();
            case ALL -> true;
        };
    }

    /**
     * A group matches if its own trait or the other side of any of its deals
     * mentions the search text.
     */
    private boolean matches(Group group) {
        // An empty query lets every group through.
        if (query.isEmpty()) {
            return true;
        }
        if (group.key() != null && mentions(group.key())) {
            return true;
        }
        for (int index : group.deals()) {
            // opposite can be null here; mentions answers false for that.
            if (mentions(opposite(bargains.get(index)))) {
                return true;
            }
        }
        return false;
    }

    private boolean mentions(Trait trait) {
        if (trait == null) {
            return false;
        }
        // Checks both the label and the detail, each lowercased so that it compares with the
        // lowercased query.
        return trait.label().getString().toLowerCase(Locale.ROOT).contains(query)
            || trait.detail().getString().toLowerCase(Locale.ROOT).contains(query);
    }

    /** The side of a deal that rows are grouped by. */
    private Trait key(Bargain bargain) {
        return byGain ? bargain.boon() : bargain.bane();
    }

    /** The other side of a deal, shown in the right-hand column. */
    private Trait opposite(Bargain bargain) {
        return byGain ? bargain.bane() : bargain.boon();
    }

    /** What a deal with no other side reads as: by gain its cost was paid off, by cost it was handed out alone. */
    private MutableComponent missingSide() {
        return byGain ? Lang.tr("screen.traits.paid_off", "nothing - paid off")
            : Lang.tr("screen.traits.handed_out", "nothing - handed to you");
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The backdrop goes down first and covers the whole screen, with every other element drawn
        // over it.
        context.fill(0, 0, width, height, BACKDROP);
        Credit.draw(context, font, width, height);

        // A panel replaces the header and list entirely; confirming is checked before choosing.
        if (confirming >= 0) {
            drawConfirm(context, mouseX, mouseY);
            return;
        }
        if (choosing >= 0) {
            drawChoose(context, mouseX, mouseY);
            return;
        }

        drawHeader(context, mouseX, mouseY, delta);
        if (groups.isEmpty()) {
            // Tells having no bargains at all apart from a filter or search that hides them all.
            context.centeredText(font, (bargains.isEmpty()
                ? Lang.tr("screen.traits.empty", "Nothing to show yet")
                : Lang.tr("screen.traits.no_matches", "Nothing matches"))
                .withStyle(ChatFormatting.ITALIC), width / 2, LIST_TOP + 16, SETTLED);
            return;
        }

        // Cleared each frame, so a tooltip shows only while something still sets it.
        pendingTooltip = null;
        int y = LIST_TOP - scroll;
        for (Group group : groups) {
            // Rows outside LIST_TOP to listBottom are skipped, but y still advances, so positions
            // match mouseClicked's walk. With scroll 45, row 0 sits at y 33 and is skipped (33 +
            // 30 is not past 78), while row 1 at y 63 is drawn.
            if (y + ROW_HEIGHT > LIST_TOP && y < listBottom()) {
                drawRow(context, group, y, mouseX, mouseY);
            }
            y += ROW_HEIGHT;
        }

        // Drawn last, so it lands on top of whatever row happens to be under it.
        if (pendingTooltip != null) {
            context.setComponentTooltipForNextFrame(font, pendingTooltip, mouseX, mouseY);
        }
    }

    // ---- header ----

    private void drawHeader(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.centeredText(font, Lang.tr("screen.traits.title", "Your Traits")
            .withStyle(ChatFormatting.BOLD), width / 2, HEADER_Y, GOLD);
        context.centeredText(font, summary().withStyle(ChatFormatting.GRAY),
            width / 2, HEADER_Y + 12, NOTE);

        // The search box and chips are hidden with no bargains; mouseClicked and the TAB key check
        // the same condition.
        if (bargains.isEmpty()) {
            return;
        }
        search.extractRenderState(context, mouseX, mouseY, delta);

        // The sort toggle and filter chips, below the search box.
        for (Chip chip : chips()) {
            // The chip hit box is 13 px high at SUMMARY_Y + 22, the same rectangle mouseClicked
            // tests.
            boolean hovered = over(chip.x(), SUMMARY_Y + 22, chip.width(), 13, mouseX, mouseY);
            context.fill(chip.x(), SUMMARY_Y + 22, chip.x() + chip.width(), SUMMARY_Y + 22 + 13,
                chip.active() ? CHIP_ON : ROW);
            context.text(font, chip.label(), chip.x() + 6, SUMMARY_Y + 25,
                chip.active() ? GOLD : hovered ? WHITE : NOTE);
        }
    }

    private MutableComponent summary() {
        if (bargains.isEmpty()) {
            return Lang.tr("screen.traits.ordinary", "You are still entirely ordinary");
        }
        // Adds up the deals across visible groups; the total equals the full count only when
        // nothing is filtered, searched away or left ungrouped.
        int shown = 0;
        for (Group group : groups) {
            shown += group.deals().size();
        }
        if (shown == bargains.size()) {
            return Lang.tr("screen.traits.summary.all",
                "%s deals made - click a row to buy your way out", bargains.size());
        }
        return Lang.tr("screen.traits.summary.filtered", "showing %s of %s deals", shown, bargains.size());
    }

    /** The sort toggle first, then one chip per filter, centred as a strip. */
    private List<Chip> chips() {
        // Chip 0 is the sort toggle; the other three are the filters, in Filter order.
        Component[] labels = {
            byGain ? Lang.tr("screen.traits.by_gain", "by gain") : Lang.tr("screen.traits.by_cost", "by cost"),
            Filter.ALL.label(), Filter.OWING.label(), Filter.PAID.label()
        };
        // The sort toggle is never drawn as active; it only changes its label.
        boolean[] active = {false, filter == Filter.ALL, filter == Filter.OWING, filter == Filter.PAID};

        // Each chip is its label width plus 12 px, with the text drawn 6 px in. Gaps are 14 px
        // after the toggle and 3 px after each filter, trailing gap included. Label widths 30, 12,
        // 30, 40 give widths 42, 24, 42, 52 and a total of 56 + 27 + 45 + 55 = 183.
        int total = 0;
        int[] widths = new int[labels.length];
        for (int i = 0; i < labels.length; i++) {
            widths[i] = font.width(labels[i]) + 12;
            total += widths[i] + (i == 0 ? 14 : 3);
        }

        List<Chip> chips = new ArrayList<>();
        // Integer halving, so the strip starts at width / 2 - 91 for a total of 183.
        int x = width / 2 - total / 2;
        for (int i = 0; i < labels.length; i++) {
            chips.add(new Chip(labels[i], x, widths[i], active[i]));
            x += widths[i] + (i == 0 ? 14 : 3);
        }
        return chips;
    }

    /**
     * Positions are worked out afresh by both the draw and click code, so they always agree with
     * the current width and labels.
     */
    private record Chip(Component label, int x, int width, boolean active) { }

    // ---- rows ----

    /**
     * Two sides, one row: the trait the row is grouped by on the left, the
     * other side of its deals in the right-hand column.
     */
    private void drawRow(GuiGraphicsExtractor context, Group group, int y, int mouseX, int mouseY) {
        int x = left();
        // The row lights up only if it has an unsettled deal, matching open, which does nothing
        // otherwise.
        boolean hovered = over(x, y, ROW_WIDTH, ROW_HEIGHT, mouseX, mouseY) && curable(group);
        context.fill(x, y, x + ROW_WIDTH, y + ROW_HEIGHT - 2, hovered ? ROW_LIT : ROW);

        Trait key = group.key();
        int leftText = x + PADDING + ICON_SIZE + 4;
        int leftRoom = x + DIVIDER_X - leftText - GAP;

        // The GIVEN group has no trait, so it gets a fixed icon, text and gold colour, and no
        // sign.
        ItemStack icon = new ItemStack(key == null ? Items.COMMAND_BLOCK : key.icon());
        Component name = key == null ? Lang.tr("screen.traits.given", "Given, not chosen") : key.label();
        Component note = key == null ? Lang.tr("screen.traits.given.detail", "an operator handed you this")
            : key.detail(group.deals().size());
        // "+ " marks gains and "- " marks costs, following which side the rows are grouped by.
        String sign = key == null ? "" : byGain ? "+ " : "- ";

        context.item(icon, x + PADDING, y + PADDING);
        drawName(context, sign, name, group.deals().size(), leftText, y + 5, leftRoom,
            key == null ? GOLD : byGain ? GAIN : COST);
        drawScrolling(context, note.copy().withStyle(ChatFormatting.GRAY), leftText, y + 16, leftRoom, NOTE);

        // The other side of the deals, in the room right of the divider.
        int farLeft = x + DIVIDER_X;
        int farRight = x + ROW_WIDTH - PADDING;
        drawFarSide(context, group, farLeft, y, farRight - farLeft, mouseX, mouseY);

    }

    /** Lists the other sides of a group's deals on one line, with a tooltip spelling them out. */
    private void drawFarSide(GuiGraphicsExtractor context, Group group, int x, int y, int room,
                             int mouseX, int mouseY) {
        // traitsById keeps the first trait seen per id, in order; counts tallies repeats of each
        // id.
        Map<String, Trait> traitsById = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        int settled = 0;
        for (int index : group.deals()) {
            Trait other = opposite(bargains.get(index));
            // A missing other side is counted, not listed: by gain it is a cost paid off, by cost a
            // cost handed out alone.
            if (other == null) {
                settled++;
                continue;
            }
            traitsById.putIfAbsent(other.id(), other);
            counts.merge(other.id(), 1, Integer::sum);
        }

        // Label the column, so a cost is not read as a gain.
        MutableComponent heading = byGain
            ? Lang.tr("screen.traits.costs", "costs") : Lang.tr("screen.traits.gained", "gained");
        // The heading sits on the upper line and the list on the lower line, at y + 16.
        context.text(font, heading.withStyle(ChatFormatting.ITALIC), x, y + 4, SETTLED);
        // Reached only when every deal in the group lacks its other side; the note then sits at a
        // fixed 34 px after the heading.
        if (traitsById.isEmpty()) {
            context.text(font, missingSide().withStyle(ChatFormatting.ITALIC), x + 34, y + 4, SETTLED);
            return;
        }

        MutableComponent line = Component.empty();
        // A one-element array, so the lambda below can change it.
        boolean[] first = {true};
        traitsById.forEach((id, trait) -> {
            if (!first[0]) {
                line.append(", ");
            }
            first[0] = false;
            line.append(trait.label());
            // Costs Weak, Weak, Slow plus one paid-off deal read as "Weak x2, Slow, (1 paid off)".
            int count = counts.get(id);
            if (count > 1) {
                line.append(" x" + count);
            }
        });
        if (settled > 0) {
            line.append(byGain ? Lang.tr("screen.traits.also_paid_off", ", (%s paid off)", settled)
                : Lang.tr("screen.traits.also_handed_out", ", (%s handed to you)", settled));
        }
        // Coloured as the other side: costs when grouped by gain, gains when grouped by cost.
        drawScrolling(context, line, x, y + 16, room, byGain ? COST : GAIN);

        // Only the lower text line, across the column's full width, triggers the tooltip.
        if (over(x, y + 16, room, font.lineHeight, mouseX, mouseY)) {
            // Drawn after all rows, at the end of extractRenderState.
            List<Component> tooltip = new ArrayList<>();
            traitsById.forEach((id, trait) -> {
                int count = counts.get(id);
                MutableComponent header = trait.label().copy();
                if (count > 1) {
                    header.append(" x" + count);
                }
                tooltip.add(header.withStyle(byGain ? ChatFormatting.RED : ChatFormatting.GREEN));
                // Each trait gets two tooltip lines, its coloured label and then its detail for
                // that count.
                tooltip.add(trait.detail(count).copy().withStyle(ChatFormatting.GRAY));
            });
            pendingTooltip = tooltip;
        }
    }

    /**
     * Set by drawFarSide and read at the end of extractRenderState.
     */
    private List<Component> pendingTooltip;

    private void drawName(GuiGraphicsExtractor context, String sign, Component name, int count,
                          int x, int y, int room, int colour) {
        // The name is given the room minus the suffix width, and the bold " xN" is right-aligned
        // at the end of the room, so the two do not overlap.
        String suffix = count > 1 ? " x" + count : "";
        int suffixWidth = font.width(suffix);

        Component signed = sign.isEmpty() ? name : Component.literal(sign).append(name);
        drawScrolling(context, signed, x, y, room - suffixWidth, colour);
        if (count > 1) {
            context.text(font, Component.literal(suffix).withStyle(ChatFormatting.BOLD),
                x + room - suffixWidth, y, GOLD);
        }
    }

    /** Text too wide for its room scrolls back and forth, clipped to that room. */
    private void drawScrolling(GuiGraphicsExtractor context, Component text, int x, int y, int room, int colour) {
        // Text that fits is drawn plainly and unclipped.
        int width = font.width(text);
        if (width <= room) {
            context.text(font, text, x, y, colour);
            return;
        }
        // Text 186 px wide in 142 px of room has an overhang of 44, a travel of 2.0 s and a cycle
        // of (2.0 + 1.6) * 2 = 7.2 s.
        int overhang = width - room;
        double travel = overhang / SCROLL_SPEED;
        // Pause at each end so the text can be read before it moves again.
        double cycle = (travel + SCROLL_HOLD) * 2;
        // Position in the cycle comes from the wall clock, so no per-row state is kept. In the 7.2
        // s example, it rests at 0 until 1.6 s, slides to 44 by 3.6 s, rests until 5.2 s, then
        // slides back by 7.2 s.
        double at = (Util.getMillis() % (long) (cycle * 1000)) / 1000.0;
        double shift;
        if (at < SCROLL_HOLD) {
            shift = 0;
        } else if (at < SCROLL_HOLD + travel) {
            shift = (at - SCROLL_HOLD) * SCROLL_SPEED;
        } else if (at < SCROLL_HOLD * 2 + travel) {
            shift = overhang;
        } else {
            shift = overhang - (at - SCROLL_HOLD * 2 - travel) * SCROLL_SPEED;
        }

        // Clipped to the room across and to the list area down, so shifted text does not spill
        // past the divider or above LIST_TOP.
        int clipTop = Math.max(y - 1, LIST_TOP);
        context.enableScissor(x, clipTop, x + room, Math.min(y + font.lineHeight + 1, listBottom()));
        context.text(font, text, x - (int) shift, y, colour);
        context.disableScissor();
    }

    // ---- curing ----

    private boolean curable(Group group) {
        // True when at least one deal in the group is still unsettled.
        return !unsettled(group).isEmpty();
    }

    /**
     * Bargain indices in group order. drawChoose and clickChoose each recompute this, so slot
     * order on screen and on click agree.
     */
    private List<Integer> unsettled(Group group) {
        List<Integer> open = new ArrayList<>();
        for (int index : group.deals()) {
            if (!bargains.get(index).settled()) {
                open.add(index);
            }
        }
        return open;
    }

    /** Confirms the only open deal of a row, or asks which one when there are several. */
    private void open(int groupIndex) {
        // A row with one open deal skips the chooser and goes straight to confirming.
        List<Integer> open = unsettled(groups.get(groupIndex));
        if (open.isEmpty()) {
            return;
        }
        if (open.size() == 1) {
            confirming = open.getFirst();
        } else {
            choosing = groupIndex;
        }
    }

    private void drawChoose(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        List<Integer> open = unsettled(groups.get(choosing));
        // Centres the stack of slots, then lifts it 20 px; clickChoose uses the same formula.
        // Three open deals give height / 2 - 39 - 20.
        int top = height / 2 - CONFIRM_HEIGHT * open.size() / 2 - 20;
        int x = width / 2 - CONFIRM_WIDTH / 2;

        // The edge colour first, then the panel inset by 1 px, forms a border; the extra 32 px
        // above hold the two title lines.
        context.fill(x - 10, top - 32, x + CONFIRM_WIDTH + 10, top + CONFIRM_HEIGHT * open.size() + 26, PANEL_EDGE);
        context.fill(x - 10 + 1, top - 31, x + CONFIRM_WIDTH + 10 - 1, top + CONFIRM_HEIGHT * open.size() + 25, PANEL);

        context.centeredText(font, (byGain
                ? Lang.tr("screen.traits.which_cost", "Which cost?")
                : Lang.tr("screen.traits.which_deal", "Which deal?"))
            .withStyle(ChatFormatting.BOLD), width / 2, top - 24, GOLD);
        Trait key = groups.get(choosing).key();
        context.centeredText(font, (key == null
                ? Lang.tr("screen.traits.handed_to_you", "%s were handed to you", open.size())
                : Lang.tr("screen.traits.taken_times", "%s was taken %s times", key.label(), open.size()))
            .withStyle(ChatFormatting.GRAY), width / 2, top - 12, NOTE);

        for (int slot = 0; slot < open.size(); slot++) {
            int y = top + slot * CONFIRM_HEIGHT;
            Trait other = opposite(bargains.get(open.get(slot)));
            boolean hovered = over(x, y, CONFIRM_WIDTH, CONFIRM_HEIGHT, mouseX, mouseY);
            context.fill(x, y, x + CONFIRM_WIDTH, y + CONFIRM_HEIGHT - 2, hovered ? ROW_LIT : ROW);
            // A deal handed out alone has no other side; it reads as in drawFarSide.
            if (other == null) {
                context.text(font, missingSide().withStyle(ChatFormatting.ITALIC), x + PADDING + ICON_SIZE + 4, y + 3, SETTLED);
                continue;
            }
            context.item(new ItemStack(other.icon()), x + PADDING, y + 4);
            context.text(font, Component.literal(byGain ? "- " : "+ ").append(other.label()),
                x + PADDING + ICON_SIZE + 4, y + 3, byGain ? COST : GAIN);
            context.text(font, other.detail().copy().withStyle(ChatFormatting.GRAY),
                x + PADDING + ICON_SIZE + 4, y + 14, NOTE);
        }
        // Any click outside a slot clears choosing in clickChoose.
        context.centeredText(font, Lang.tr("screen.traits.cancel_hint", "click anywhere else to cancel")
            .withStyle(ChatFormatting.DARK_GRAY), width / 2, top + open.size() * CONFIRM_HEIGHT + 12, SETTLED);
    }

    private void drawConfirm(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        Bargain bargain = bargains.get(confirming);
        Trait bane = bargain.bane();
        // With no cost there is nothing to get out of, so the panel closes itself and the list is
        // drawn again next frame.
        if (bane == null) {
            confirming = -1;
            return;
        }

        // The panel runs from height / 2 - 74 to height / 2 + 94, around options at -18, 14 and 46
        // and the hint at +78.
        int top = height / 2 - 74;
        int x = width / 2 - CONFIRM_WIDTH / 2;
        context.fill(x - 10, top, x + CONFIRM_WIDTH + 10, top + 168, PANEL_EDGE);
        context.fill(x - 10 + 1, top + 1, x + CONFIRM_WIDTH + 10 - 1, top + 167, PANEL);

        context.centeredText(font, Lang.tr("screen.traits.get_out_of", "Get out of").withStyle(ChatFormatting.GRAY),
            width / 2, top + 10, NOTE);
        context.centeredText(font, bane.label().copy().withStyle(ChatFormatting.BOLD),
            width / 2, top + 22, COST);
        context.centeredText(font, bane.detail(held(bane)).copy().withStyle(ChatFormatting.GRAY),
            width / 2, top + 34, NOTE);
        // Counts deals carrying this trait on either side, not just as a cost.
        int held = held(bane);

        // Several deals carry this trait; say that only this one is cleared.
        if (held > 1) {
            context.centeredText(font, Lang.tr("screen.traits.holds_many",
                "you hold x%s - this clears one of them", held), width / 2, top + 45, GOLD);
        }

        // Breaking sends keepBoon false and buying sends true (see clickConfirm); each price comes
        // from CureCost with the cure count.
        drawOption(context, height / 2 + CONFIRM_TOP, Lang.tr("screen.traits.break_deal", "Break the deal"),
            Lang.tr("screen.traits.break_deal.detail", "lose %s as well", gainName(bargain)),
            CureCost.toBreak(bane, cures), mouseX, mouseY);
        drawOption(context, height / 2 + CONFIRM_BUY_TOP, Lang.tr("screen.traits.buy_off", "Buy it off"),
            Lang.tr("screen.traits.buy_off.detail", "keep %s, lose only this", gainName(bargain)),
            CureCost.toSettle(bane, cures), mouseX, mouseY);

        // Offering the whole deal to another player.
        int y = height / 2 + CONFIRM_GIVE_TOP;
        // The same rectangle that clickConfirm tests for the give-away option.
        boolean hovered = over(x, y, CONFIRM_WIDTH, CONFIRM_HEIGHT, mouseX, mouseY);
        context.fill(x, y, x + CONFIRM_WIDTH, y + CONFIRM_HEIGHT, hovered ? ROW_LIT : ROW);
        context.text(font, Lang.tr("screen.traits.give_away", "Give it away"),
            x + PADDING, y + 4, GOLD);
        context.text(font, Lang.tr("screen.traits.give_away.detail", "the whole deal, if someone will take it")
            .withStyle(ChatFormatting.GRAY), x + PADDING, y + 15, NOTE);

        context.centeredText(font, Lang.tr("screen.traits.cancel_hint", "click anywhere else to cancel")
            .withStyle(ChatFormatting.DARK_GRAY), width / 2, top + 152, SETTLED);
    }

    /** How many of your deals carry this trait, on either side. */
    private int held(Trait trait) {
        // Matches by id; a bargain with the trait on both sides still counts once because of the
        // or.
        int count = 0;
        for (Bargain bargain : bargains) {
            if (trait.id().equals(bargain.boonId()) || trait.id().equals(bargain.baneId())) {
                count++;
            }
        }
        return count;
    }

    private static Component gainName(Bargain bargain) {
        Trait boon = bargain.boon();
        // Falls back to generic wording when the deal has no boon.
        return boon == null ? Lang.tr("screen.traits.the_gain", "the gain") : boon.label();
    }

    private void drawOption(GuiGraphicsExtractor context, int top, Component label, Component detail,
                            CureCost.Price price, int mouseX, int mouseY) {
        int x = width / 2 - CONFIRM_WIDTH / 2;
        boolean hovered = over(x, top, CONFIRM_WIDTH, CONFIRM_HEIGHT, mouseX, mouseY);
        context.fill(x, top, x + CONFIRM_WIDTH, top + CONFIRM_HEIGHT, hovered ? ROW_LIT : ROW);

        context.text(font, label, x + PADDING, top + 4, GOLD);
        context.text(font, detail.copy().withStyle(ChatFormatting.GRAY), x + PADDING, top + 15, NOTE);

        // The price item sits 30 px in from the right edge, with its count 22 px further left.
        context.item(new ItemStack(price.item()), x + CONFIRM_WIDTH - 30, top + 5);
        context.text(font, Component.literal(price.count() + "x"), x + CONFIRM_WIDTH - 52,
            top + 9, WHITE);
    }

    // ---- input ----

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();
        // Only the left button is handled; other buttons fall through as unhandled.
        if (event.button() != 0) return false;

        // While a panel is open, every left click goes to it and is consumed.
        if (confirming >= 0) {
            return clickConfirm((int) mx, (int) my);
        }
        if (choosing >= 0) {
            return clickChoose((int) mx, (int) my);
        }

        if (!bargains.isEmpty()) {
            // The search box sees the click first; its focus follows whether the click landed in
            // it, and a hit consumes the click.
            search.setFocused(search.mouseClicked(event, doubleClick));
            if (search.isFocused()) {
                return true;
            }
            // Rebuilt with the same layout as drawn, so the hit areas match the visible chips.
            List<Chip> chips = chips();
            for (int i = 0; i < chips.size(); i++) {
                Chip chip = chips.get(i);
                if (over(chip.x(), SUMMARY_Y + 22, chip.width(), 13, (int) mx, (int) my)) {
                    press(i);
                    return true;
                }
            }
        }

        // Rows are walked exactly as in extractRenderState, so only visible rows can be hit; a row
        // with no open deals still consumes the click.
        int y = LIST_TOP - scroll;
        for (int index = 0; index < groups.size(); index++) {
            if (y + ROW_HEIGHT > LIST_TOP && y < listBottom()
                && over(left(), y, ROW_WIDTH, ROW_HEIGHT, (int) mx, (int) my)) {
                open(index);
                return true;
            }
            y += ROW_HEIGHT;
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void press(int chip) {
        // Chip 0 flips the sort side; chip i selects Filter.values()[i - 1].
        if (chip == 0) {
            flip();
        } else {
            filter = Filter.values()[chip - 1];
            groups = gather();
            scroll = 0;
        }
    }

    private boolean clickChoose(int mx, int my) {
        List<Integer> open = unsettled(groups.get(choosing));
        int top = height / 2 - CONFIRM_HEIGHT * open.size() / 2 - 20;
        int x = width / 2 - CONFIRM_WIDTH / 2;
        // A click on a slot moves on to confirming that bargain.
        for (int slot = 0; slot < open.size(); slot++) {
            if (over(x, top + slot * CONFIRM_HEIGHT, CONFIRM_WIDTH, CONFIRM_HEIGHT, mx, my)) {
                confirming = open.get(slot);
                break;
            }
        }
        // Cleared on any left click, so a click outside the slots cancels back to the list.
        choosing = -1;
        return true;
    }

    private boolean clickConfirm(int mx, int my) {
        int x = width / 2 - CONFIRM_WIDTH / 2;
        int centreY = height / 2;
        // Each option sends a cure choice, which also closes the screen; any other click only
        // closes the panel.
        if (over(x, centreY + CONFIRM_TOP, CONFIRM_WIDTH, CONFIRM_HEIGHT, mx, my)) {
            send(false);
        } else if (over(x, centreY + CONFIRM_BUY_TOP, CONFIRM_WIDTH, CONFIRM_HEIGHT, mx, my)) {
            send(true);
        } else if (over(x, centreY + CONFIRM_GIVE_TOP, CONFIRM_WIDTH, CONFIRM_HEIGHT, mx, my)) {
            // Called before confirming is reset, since it reads the bargain index.
            WouldYouRatherClient.offer(confirming);
            // Back to the list once the offer is handed on.
            confirming = -1;
            return true;
        }
        confirming = -1;
        return true;
    }

    private void send(boolean keepBoon) {
        // The payload carries the bargain index and whether to keep the boon; the screen closes
        // right after sending.
        ClientPlayNetworking.send(new CurePayload(confirming, keepBoon));
        onClose();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        if (confirming >= 0 || choosing >= 0) {
            // With a panel open, keys get only the default handling.
            return super.keyPressed(event);
        }
        // Only works while the search box and chips are shown.
        if (key == InputConstants.KEY_TAB /* flips which side the rows are grouped by */ && !bargains.isEmpty()) {
            flip();
            return true;
        }
        // The first Escape clears a search; with an empty query, Escape falls through to the
        // default handling below.
        if (key == InputConstants.KEY_ESCAPE /* clears the search */ && !query.isEmpty()) {
            search.setValue("");
            return true;
        }
        return search.keyPressed(event) || super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (confirming >= 0 || choosing >= 0) {
            // Typing is ignored while a panel is open, so the search cannot change underneath it.
            return false;
        }
        return search.charTyped(event) || super.charTyped(event);
    }

    /**
     * The groups change shape when flipped, so they are rebuilt and the scroll reset.
     */
    private void flip() {
        byGain = !byGain;
        groups = gather();
        scroll = 0;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        int visible = listBottom() - LIST_TOP;
        // The furthest scroll offset, never below 0. A 240 px screen shows 132 px of list, so 10
        // rows can scroll up to 300 - 132 = 168.
        int overflow = Math.max(0, groups.size() * ROW_HEIGHT - visible);
        // A positive scrollY scrolls up, and each notch moves one row of 30 px.
        scroll = Mth.clamp(scroll - (int) (scrollY * ROW_HEIGHT), 0, overflow);
        return true;
    }

    private static boolean over(int x, int y, int width, int height, int mx, int my) {
        // All edges are inclusive, so a point on the edge shared by two stacked rows hits both,
        // and the loops take the first.
        return mx >= x && mx <= x + width && my >= y && my <= y + height;
    }

    private int left() {
        return width / 2 - ROW_WIDTH / 2;
    }

    /**
     * Row culling, the text clip and the scroll range all stop here.
     */
    private int listBottom() {
        return height - LIST_BOTTOM_MARGIN;
    }

    /** Does not pause the game. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
