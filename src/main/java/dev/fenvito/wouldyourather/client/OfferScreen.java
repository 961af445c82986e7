/*
 * Shows an incoming trade offer with its boon and bane halves, two buttons and a countdown,
 * against a deadline fixed when the screen is built. Each frame checks the answered flag and the
 * time left, and closes the screen once either one applies. A button click sends a TradePayload
 * with the chosen action. onClose sends a refusal only if nothing has been sent yet, so the
 * answered flag limits each screen to one reply. The button rows are placed at the same offsets
 * from the panel top in drawing and in click handling, so the two must change together.
 */
package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.net.OfferedPayload;
import dev.fenvito.wouldyourather.net.TradePayload;
import dev.fenvito.wouldyourather.trait.Trait;
import dev.fenvito.wouldyourather.trait.Traits;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

/**
 * The waiting offer card: the incoming trade, both halves laid out, and a
 * button each way before the clock runs out. Closing any way counts as a
 * refusal. The game keeps running while it is open.
 */
public class OfferScreen extends Screen {

    private static final int PANEL_WIDTH = 280;
    private static final int OPTION_HEIGHT = 26;
    private static final int PADDING = 8;
    private static final int BACKDROP = 0xE0100014;
    private static final int PANEL = 0xFF23202B;
    private static final int PANEL_BORDER = 0xFF6B5F7F;
    private static final int ROW = 0xFF1A1822;
    private static final int ROW_HOVER = 0xFF3A3446;
    private static final int COLOR_TITLE = 0xFFFFD34D;
    private static final int COLOR_BOON = 0xFF6BE86B;
    private static final int COLOR_BANE = 0xFFFF6B6B;
    private static final int COLOR_DETAIL = 0xFF9A93A6;
    private static final int COLOR_PAID = 0xFF6A6474;

    private final OfferedPayload offer;
    /**
     * An absolute time in Util.getMillis milliseconds. For example, a 30-second offer gives now +
     * 30000.
     */
    private final long deadline;
    /**
     * Set before any reply is sent, so the render check closes the screen and onClose sends
     * nothing more.
     */
    private boolean answered;

    public OfferScreen(OfferedPayload offer) {
        super(Lang.tr("screen.offer.title", "An offer"));
        this.offer = offer;
        this.deadline = Util.getMillis() + offer.seconds() * 1000L;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        long left = deadline - Util.getMillis();

        // When the time runs out, answered is still false, so onClose sends the refusal.
        if (answered || left <= 0) {
            onClose();
            return;
        }

        context.fill(0, 0, width, height, BACKDROP);

        Credit.draw(context, font, width, height);

        int x = width / 2 - PANEL_WIDTH / 2;
        int top = height / 2 - 70;
        int panelHeight = 141;

        context.fill(x - 1, top - 1, x + PANEL_WIDTH + 1, top + panelHeight + 1, PANEL_BORDER);
        context.fill(x, top, x + PANEL_WIDTH, top + panelHeight, PANEL);

        context.centeredText(font, Lang.tr("screen.offer.wants_to_give", "%s wants you to have this", offer.from()).withStyle(ChatFormatting.BOLD), width / 2, top + PADDING, COLOR_TITLE);

        // The boon and bane lines start 18 pixels below the title line.
        int y = top + PADDING + 18;
        y = drawHalf(context, x, y, offer.boonId(), true);
        y = drawHalf(context, x, y, offer.baneId(), false);

        context.centeredText(font, Lang.tr("screen.offer.whole_deal", "the whole deal moves, both halves of it").withStyle(ChatFormatting.GRAY), width / 2, y + 2, COLOR_DETAIL);

        drawButton(context, top + 84, Lang.tr("screen.offer.accept", "Take it"), COLOR_BOON, mouseX, mouseY);
        drawButton(context, top + 112, Lang.tr("screen.offer.refuse", "No thank you"), COLOR_BANE, mouseX, mouseY);

        // Rounds up, so 1500 ms left shows as "2s". The countdown is drawn just below the panel.
        context.centeredText(font, Component.literal(Mth.ceil(left / 1000.0F) + "s").withStyle(ChatFormatting.DARK_GRAY), width / 2, top + panelHeight + 6, COLOR_PAID);
    }

    private int drawHalf(GuiGraphicsExtractor context, int x, int y, String id, boolean gain) {
        // An empty or unknown id skips its half and returns y unchanged, so whatever follows moves
        // up.
        Trait trait = id.isEmpty() ? null : Traits.byId(id);

        if (trait == null) {
            return y;
        }

        context.item(new ItemStack(trait.icon()), x + PADDING, y - 4);
        context.text(font, Component.literal(gain ? "+ " : "- ").append(trait.label()), x + PADDING + 20, y - 4, gain ? COLOR_BOON : COLOR_BANE);
        context.text(font, trait.detail().copy().withStyle(ChatFormatting.GRAY), x + PADDING + 20, y + 6, COLOR_DETAIL);
        // Each half that is drawn takes 24 pixels.
        return y + 24;
    }

    private void drawButton(GuiGraphicsExtractor context, int y, Component label, int color, int mouseX, int mouseY) {
        // This x and width must match the hit boxes in mouseClicked.
        int x = width / 2 - PANEL_WIDTH / 2 + PADDING;
        int w = PANEL_WIDTH - PADDING * 2;
        boolean hovered = isOver(x, y, w, mouseX, mouseY);

        context.fill(x, y, x + w, y + OPTION_HEIGHT, hovered ? ROW_HOVER : ROW);
        context.centeredText(font, label, width / 2, y + OPTION_HEIGHT / 2 - 4, color);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        // Any button other than the left one is reported as unhandled.
        if (event.button() != 0) return false;

        int x = width / 2 - PANEL_WIDTH / 2 + PADDING;
        int w = PANEL_WIDTH - PADDING * 2;
        int top = height / 2 - 70;

        // onClose sends the same refusal.
        if (isOver(x, top + 84, w, (int) mouseX, (int) mouseY)) {
            answer(TradePayload.ACCEPT);
        } else if (isOver(x, top + 112, w, (int) mouseX, (int) mouseY)) {
            answer(TradePayload.REFUSE);
        }

        // A left click counts as handled even when it lands outside both buttons.
        return true;
    }

    private void answer(int action) {
        // Set before sending, so the onClose call below does not also send a refusal.
        answered = true;

        ClientPlayNetworking.send(new TradePayload(action, 0, minecraft.player.getUUID()));
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
        onClose();
    }

    @Override
    public void onClose() {
        if (!answered) { // closing any other way counts as a refusal
            answered = true;

            ClientPlayNetworking.send(new TradePayload(TradePayload.REFUSE, 0, minecraft.player.getUUID()));
        }

        super.onClose();
    }

    private boolean isOver(int x, int y, int width, int mouseX, int mouseY) {
        // The bounds are inclusive, so a button's hit box is one pixel larger than its fill in
        // each direction.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + OPTION_HEIGHT;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
