/*
 * Builds the in-game guide as a Written Book item: each page method assembles styled lines through
 * the small formatting helpers, page joins those lines with line breaks, and create wraps the
 * fifteen finished pages into the book's content component. Body text goes through Lang.tr, so it
 * comes from the language file when a translation exists and falls back to the English string
 * written beside each key. Command syntax, contents page numbers, the book title and the author
 * name are fixed strings. The class keeps no state, so every call to create returns a new stack.
 */
package dev.fenvito.wouldyourather;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

public final class GuideBook {

    private GuideBook() {}

    /**
     * Each page is wrapped with Filterable.passThrough, which supplies no separately filtered
     * version, so every reader sees the same text. Generation 0 marks the book as an original
     * rather than a copy, and the final true flags the content as already resolved. The order of
     * this list fixes the page numbers, which the contents page hard-codes, so inserting, removing
     * or reordering a page here means renumbering the entries there.
     */
    public static ItemStack create() {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        WrittenBookContent content = new WrittenBookContent(
                Filterable.passThrough("WYR Guide, Please Read"),
                "Quillfeather",
                0,
                List.of(
                        Filterable.passThrough(titlePage()),
                        Filterable.passThrough(contentsPage()),
                        Filterable.passThrough(beforeYouStartPage()),
                        Filterable.passThrough(multiplayerPage()),
                        Filterable.passThrough(keybindsPage()),
                        Filterable.passThrough(turningOnPage()),
                        Filterable.passThrough(theQuestionPage()),
                        Filterable.passThrough(yourTraitsPage()),
                        Filterable.passThrough(clearingADebtPage()),
                        Filterable.passThrough(craftingPage()),
                        Filterable.passThrough(tradingPage()),
                        Filterable.passThrough(settingsPage()),
                        Filterable.passThrough(commandsEveryonePage()),
                        Filterable.passThrough(commandsOperatorsPage()),
                        Filterable.passThrough(thanksPage())
                ),
                true
        );
        // Setting this component is what gives the stack its title, author and pages.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
        return book;
    }

    private static MutableComponent titlePage() {
        return page(
                heading("book.title.name", "Would You Rather"),
                blank(),
                line("book.title.body", "A guide to the mod."),
                blank(),
                hint("book.title.hint", "Turn the page for the contents.")
        );
    }

    /**
     * Page numbers are literal strings that match positions in create's list, counting the title
     * page as 1. Before You Start is the third page, and Commands starts on 13 and runs onto 14,
     * so no entry names 14. The translation keys are only labels and do not follow the numbers;
     * Trading, on page 11, uses the key ending p10. Renumbering must therefore leave the keys
     * alone, or existing translations stop matching.
     */
    private static MutableComponent contentsPage() {
        return page(
                heading("book.contents.title", "Contents"),
                blank(),
                entry("3", "book.contents.p3", "Before You Start"),
                entry("4", "book.contents.p4", "Multiplayer"),
                entry("5", "book.contents.p5", "Keybinds"),
                entry("6", "book.contents.p6", "Turning It On"),
                entry("7", "book.contents.p7", "The Question"),
                entry("8", "book.contents.p8", "Your Traits"),
                entry("9", "book.contents.p9", "Clearing a Debt"),
                entry("10", "book.contents.pcrafting", "Crafting"),
                entry("11", "book.contents.p10", "Trading"),
                entry("12", "book.contents.p11", "Settings"),
                entry("13", "book.contents.p12", "Commands"),
                entry("15", "book.contents.p14", "Thank You")
        );
    }

    private static MutableComponent beforeYouStartPage() {
        return page(
                heading("book.before.title", "Before You Start"),
                blank(),
                subheading("book.before.solo_title", "Alone:"),
                line("book.before.solo_body", "Turn on Allow Cheats when you make your world."),
                blank(),
                subheading("book.before.server_title", "On a server:"),
                line("book.before.server_body", "Ask an admin to op you.")
        );
    }

    private static MutableComponent multiplayerPage() {
        return page(
                heading("book.multiplayer.title", "Multiplayer"),
                blank(),
                line("book.multiplayer.l1", "The mod must be on the server too."),
                blank(),
                line("book.multiplayer.l2", "Every player needs it installed."),
                blank(),
                hint("book.multiplayer.hint", "Hosting with Essential? Same rule applies.")
        );
    }

    /**
     * The key letters are part of the translated text and are not read from the game's bindings,
     * so a player's rebind does not show up here.
     */
    private static MutableComponent keybindsPage() {
        return page(
                heading("book.keys.title", "Keybinds"),
                blank(),
                line("book.keys.k", "K - Your traits"),
                line("book.keys.j", "J - Settings"),
                line("book.keys.h", "H - Toggle trait HUD"),
                line("book.keys.l", "L - Portable crafting"),
                blank(),
                hint("book.keys.hint", "Taken by another mod? Rebind it in Options.")
        );
    }

    private static MutableComponent turningOnPage() {
        return page(
                heading("book.turnon.title", "Turning It On"),
                blank(),
                line("book.turnon.l1", "Off by default in every world."),
                blank(),
                line("book.turnon.l2", "Turn it on from Settings (J), or with a command.")
        );
    }

    private static MutableComponent theQuestionPage() {
        return page(
                heading("book.question.title", "The Question"),
                blank(),
                line("book.question.l1", "Now and then the game pauses with two choices."),
                blank(),
                line("book.question.l2", "Each one gives something, and costs something - forever."),
                blank(),
                hint("book.question.hint", "Pick one.")
        );
    }

    private static MutableComponent yourTraitsPage() {
        return page(
                heading("book.traits.title", "Your Traits"),
                blank(),
                line("book.traits.l1", "Press K to see everything you hold."),
                blank(),
                line("book.traits.l2", "Split into gains and costs. Search and filter too."),
                blank(),
                hint("book.traits.hint", "Hover a cost to see what it does.")
        );
    }

    private static MutableComponent clearingADebtPage() {
        return page(
                heading("book.clearing.title", "Clearing a Debt"),
                blank(),
                line("book.clearing.intro", "Two ways to clear a cost:"),
                blank(),
                subheading("book.clearing.break_title", "Break the Deal:"),
                line("book.clearing.break_body", "Give up the gain and the cost."),
                blank(),
                subheading("book.clearing.buyout_title", "Buyout:"),
                line("book.clearing.buyout_body", "Pay to drop just the cost.")
        );
    }

    private static MutableComponent craftingPage() {
        return page(
                heading("book.crafting.title", "Crafting"),
                blank(),
                subheading("book.crafting.coin_title", "Coin of Fate:"),
                line("book.crafting.coin_body", "Gold Ingot + Blaze Powder."),
                blank(),
                subheading("book.crafting.mirror_title", "Fate Mirror:"),
                line("book.crafting.mirror_body", "Obsidian + Amethyst + Echo Shard."),
                line("book.crafting.mirror_alt", "Or swap the Echo Shard for a Fate Shard."),
                blank(),
                hint("book.crafting.hint", "Fate Shards turn up in Shrine chests.")
        );
    }

    private static MutableComponent tradingPage() {
        return page(
                heading("book.trading.title", "Trading"),
                blank(),
                line("book.trading.l1", "Offer a deal to another player."),
                blank(),
                line("book.trading.l2", "They get the same gain and cost, if they accept."),
                blank(),
                hint("book.trading.hint", "It moves. It never duplicates.")
        );
    }

    private static MutableComponent settingsPage() {
        return page(
                heading("book.settings.title", "Settings"),
                blank(),
                line("book.settings.l1", "Press J for on/off and question timing."),
                blank(),
                line("book.settings.l2", "Operators also get the admin panel there."),
                blank(),
                hint("book.settings.hint", "Press H to toggle the trait HUD.")
        );
    }

    private static MutableComponent commandsEveryonePage() {
        return page(
                heading("book.commands.title", "Commands"),
                blank(),
                subheading("book.commands.everyone", "Anyone:"),
                command("/wouldyourather traits"),
                line("book.commands.traits", "See your own deals in chat."),
                blank(),
                command("/wouldyourather guide"),
                line("book.commands.guide", "Get this book again.")
        );
    }

    /**
     * Continues the Commands page, so it opens with a subheading instead of a heading. The command
     * lines stay the same in every language, and the last one, with no arguments, is explained by
     * the translated line under it.
     */
    private static MutableComponent commandsOperatorsPage() {
        return page(
                subheading("book.commands.operators", "Operators:"),
                command("/wouldyourather on | off"),
                command("/wouldyourather every <min>"),
                command("/wouldyourather timer <sec>"),
                command("/wouldyourather reset [who]"),
                command("/wouldyourather reload"),
                command("/wouldyourather"),
                line("book.commands.bare", "No arguments: force a question now.")
        );
    }

    private static MutableComponent thanksPage() {
        return page(
                heading("book.thanks.title", "Thank You"),
                blank(),
                line("book.thanks.l1", "Thanks for playing my mod!"),
                blank(),
                line("book.thanks.l2", "Leave a comment on CurseForge and share with friends!"),
                blank(),
                hint("book.thanks.signature", "With \u2665! - Quillfeather")
        );
    }

    /**
     * Every text helper except command goes through Lang.tr, which adds the wouldyourather.
     * prefix, so book.title.name is looked up as wouldyourather.book.title.name.
     */
    private static MutableComponent heading(String key, String fallback) {
        return Lang.tr(key, fallback).withStyle(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE);
    }

    private static MutableComponent subheading(String key, String fallback) {
        return Lang.tr(key, fallback).withStyle(ChatFormatting.BOLD);
    }

    private static MutableComponent line(String key, String fallback) {
        return Lang.tr(key, fallback);
    }

    private static MutableComponent hint(String key, String fallback) {
        return Lang.tr(key, fallback).withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY);
    }

    /**
     * Left untranslated because players type commands exactly as shown, whatever their language.
     */
    private static MutableComponent command(String literal) {
        return Component.literal(literal).withStyle(ChatFormatting.DARK_BLUE, ChatFormatting.BOLD);
    }

    /**
     * The number and its period form a gray literal, such as "3. " before Before You Start. The
     * translated title is appended as a child of that literal, so it inherits the gray unless it
     * sets its own style.
     */
    private static MutableComponent entry(String pageNumber, String key, String fallback) {
        return Component.literal(pageNumber + ". ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Lang.tr(key, fallback));
    }

    /** An empty line. */
    private static MutableComponent blank() {
        // page puts a newline on each side of this empty literal, which leaves an empty row. For
        // example, page(a, blank(), b) shows a, then a blank row, then b.
        return Component.literal("");
    }

    /**
     * Joins the paragraphs in order with one newline between each pair and none before the first
     * or after the last. Called with no arguments, it returns an empty component.
     */
    private static MutableComponent page(MutableComponent... paragraphs) {
        MutableComponent result = Component.empty();
        for (int i = 0; i < paragraphs.length; i++) {
            // Skipping the separator before the first paragraph keeps pages from starting with a
            // blank row.
            if (i > 0) result.append("\n");
            result.append(paragraphs[i]);
        }
        return result;
    }
}
