/*
 * Shows a two-option dilemma that stays open until the player clicks one of the panels or the time
 * runs out. init records the start time once and can play a three-sound sting, whose instances are
 * kept so that removed can stop them. Each frame, extractRenderState first checks whether an
 * answer has been given or the time is up; in either case it runs onDone and closes the screen.
 * Otherwise it draws the backdrop, the credit, the question, both panels, the countdown bar and
 * the fading flash. A left click on a panel calls answer, which marks the screen answered, runs
 * onDone, sends the dilemma index and choice 0 or 1 to the server, plays a click and closes.
 */
package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.dilemma.Choice;
import dev.fenvito.wouldyourather.dilemma.Dilemma;
import dev.fenvito.wouldyourather.net.AnswerPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/** The choice itself: the question, both trades, and the countdown. No way to navigate away. */
public class DilemmaScreen extends Screen {
	/**
	 * The two panels and the gap between them take up 2 × 170 + 16 = 356 pixels, centred on the
	 * screen.
	 */
	private static final int PANEL_WIDTH = 170;
	private static final int PANEL_GAP = 16;
	private static final int PADDING = 8;
	private static final int LINE_HEIGHT = 10;
	private static final int LINE_GAP = 4;

	/**
	 * Colours are ARGB, with alpha in the top byte; the backdrop's 0xD0 lets the world show
	 * faintly through.
	 */
	private static final int BACKDROP = 0xD0100014;
	private static final int PANEL = 0xFF23202B;
	private static final int PANEL_HOVER = 0xFF3A3446;
	private static final int BORDER = 0xFF6B5F7F;
	private static final int BORDER_HOVER = 0xFFFFD34D;
	private static final int COLOR_QUESTION = 0xFFFFD34D;
	private static final int COLOR_DETAIL = 0xFF9A93A6;
	private static final int COLOR_BOON = 0xFF6BE86B;
	private static final int COLOR_BANE = 0xFFFF6B6B;
	private static final int COLOR_TIMER = 0xFFFF6B6B;

	/** How long the white flash of the opening sting lasts. */
	private static final long STING_MS = 200;

	private static final int BAR_WIDTH = 316;
	private static final int BAR_HEIGHT = 4;
	private static final int ICON_SIZE = 16;

	private final Dilemma dilemma;
	/**
	 * This index is sent back with the answer so the server can match the answer to the question
	 * it asked.
	 */
	private final int dilemmaIndex;
	/**
	 * Once this much time has passed since startTime, the screen closes without sending an answer.
	 */
	private final long totalMillis;
	private final boolean alarm;
	private final Runnable onDone;

	/**
	 * The sting's sound instances are kept so removed can stop them if the screen closes while
	 * they are still playing.
	 */
	private final List<SoundInstance> sting = new ArrayList<>();
	/**
	 * -1 means the timer has not started yet; init sets the real start time on its first call.
	 */
	private long startTime = -1;
	private boolean answered;

	public DilemmaScreen(
			Dilemma dilemma, int dilemmaIndex, long totalMillis, boolean alarm, Runnable onDone) {
		super(Lang.tr("screen.dilemma.title", "Would You Rather"));
		this.dilemma = dilemma;
		this.dilemmaIndex = dilemmaIndex;
		this.totalMillis = totalMillis;
		this.alarm = alarm;
		this.onDone = onDone;
	}

	@Override
	protected void init() {
		// The guard stops a later call to init from restarting the countdown or replaying the
		// sting.
		if (startTime < 0) {
			startTime = Util.getMillis();
			if (alarm) playSting();
		}
	}

	private void playSting() {
		play(SoundEvents.ELDER_GUARDIAN_CURSE, 0.6f, 1f);
		play(SoundEvents.WARDEN_SONIC_BOOM, 0.7f, 0.8f);
		play(SoundEvents.BELL_BLOCK, 0.5f, 1f);
	}

	private void play(SoundEvent sound, float pitch, float volume) {
		SoundInstance instance = SimpleSoundInstance.forUI(sound, pitch, volume);
		sting.add(instance);
		minecraft.getSoundManager().play(instance);
	}

	@Override
	public void removed() {
		// This stops every sting sound, so none of them plays on after the screen is gone.
		sting.forEach(minecraft.getSoundManager()::stop);
		sting.clear();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		long elapsedMs = Util.getMillis() - startTime;
		// Timing out ends the screen the same way answering does: onDone runs first, then the
		// screen closes.
		if (answered || elapsedMs >= totalMillis) {
			onDone.run();
			onClose();
			return;
		}

		context.fill(0, 0, width, height, BACKDROP);
		Credit.draw(context, font, width, height);
		int centerY = height / 2;

		// The question sits 28 pixels above the top edge of the panels.
		context.centeredText(
				font,
				Lang.tr("dilemma.question", dilemma.question()),
				width / 2,
				centerY - panelHeight() / 2 - 28,
				COLOR_QUESTION);

		drawPanel(context, leftX(), centerY, dilemma.left(), mouseX, mouseY);
		drawPanel(context, rightX(), centerY, dilemma.right(), mouseX, mouseY);
		drawCountdown(context, centerY, elapsedMs);
		// The flash is drawn last, so it covers everything else while it fades.
		if (alarm) drawSting(context, elapsedMs);
	}

	/** Whites out the screen for the first milliseconds after it opens, fading away. */
	private void drawSting(GuiGraphicsExtractor context, long elapsedMs) {
		if (elapsedMs >= STING_MS) return;
		// For example, 50 ms in gives fade 0.75 and alpha 191; the clamp keeps alpha at 8 or more
		// until STING_MS has passed.
		float fade = 1f - (float) elapsedMs / STING_MS;
		int alpha = Mth.clamp(Math.round(fade * 255), 8, 255);
		context.fill(0, 0, width, height, (alpha << 24) | 0xFFFFFF);
	}

	private void drawPanel(GuiGraphicsExtractor context, int x, int centerY, Choice choice, int mouseX, int mouseY) {
		// Both panels use the height of the taller one, so they line up and are centred on
		// centerY.
		int y = centerY - panelHeight() / 2;
		boolean hovered = isOver(x, y, mouseX, mouseY);

		// The border comes from a rectangle one pixel larger on each side, drawn first; the panel
		// is then drawn over it.
		context.fill(x - 1, y - 1, x + PANEL_WIDTH + 1, y + panelHeight() + 1, hovered ? BORDER_HOVER : BORDER);
		context.fill(x, y, x + PANEL_WIDTH, y + panelHeight(), hovered ? PANEL_HOVER : PANEL);

		// The icon is centred: x + 85 − 8 puts its left edge so the 16-pixel item lands in the
		// middle.
		context.item(choice.iconStack(), x + PANEL_WIDTH / 2 - ICON_SIZE / 2, y + PADDING);
		int textY = y + PADDING + ICON_SIZE + 6;
		// drawWrapped returns the y for the next block, so the four lines stack one below another.
		for (Line line : lines(choice)) textY = drawWrapped(context, line.text(), x, textY, line.colour());
	}

	/**
	 * panelHeight measures this same list, so the height it computes matches what drawPanel draws.
	 */
	private static List<Line> lines(Choice choice) {
		return List.of(
				new Line(Component.literal("+ ").append(choice.boon().label()), COLOR_BOON),
				new Line(choice.boon().detail(), COLOR_DETAIL),
				new Line(Component.literal("- ").append(choice.bane().label()), COLOR_BANE),
				new Line(choice.bane().detail(), COLOR_DETAIL));
	}

	private int drawWrapped(GuiGraphicsExtractor context, Component text, int x, int y, int colour) {
		// Text wraps to 170 − 2 × 8 = 154 pixels, and each wrapped line is centred in the panel.
		for (FormattedCharSequence line : font.split(text, PANEL_WIDTH - PADDING * 2)) {
			context.centeredText(font, line, x + PANEL_WIDTH / 2, y, colour);
			y += LINE_HEIGHT;
		}
		return y + LINE_GAP;
	}

	/**
	 * The height is worked out again on every call. For example, if all four lines fit on one row
	 * each, it is 8 + 16 + 6 + 4 × (10 + 4) + 8 = 94.
	 */
	private int panelHeight() {
		int tallest = 0;
		for (Choice choice : List.of(dilemma.left(), dilemma.right())) {
			int height = PADDING + ICON_SIZE + 6;
			for (Line line : lines(choice)) {
				height += font.split(line.text(), PANEL_WIDTH - PADDING * 2).size() * LINE_HEIGHT + LINE_GAP;
			}
			tallest = Math.max(tallest, height + PADDING);
		}
		return tallest;
	}

	private record Line(Component text, int colour) {
	}

	private void drawCountdown(GuiGraphicsExtractor context, int centerY, long elapsedMs) {
		int barX = width / 2 - BAR_WIDTH / 2;
		int barY = centerY + panelHeight() / 2 + 16;
		// For example, with totalMillis 10000 and 2500 ms elapsed, progress is 0.75 and 237 of the
		// 316 pixels are filled.
		float progress = 1f - (float) elapsedMs / totalMillis;
		context.fill(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0x60000000);
		context.fill(barX, barY, barX + Math.round(BAR_WIDTH * Mth.clamp(progress, 0f, 1f)), barY + BAR_HEIGHT, COLOR_TIMER);

		// This rounds up: 7500 ms left gives (7500 + 999) / 1000 = 8 seconds, so the display shows
		// 1 until the very last millisecond.
		long secondsLeft = Math.max(0L, (totalMillis - elapsedMs + 999L) / 1000L);

		context.centeredText(
				font,
				Lang.tr("screen.dilemma.countdown", "%ss to decide", secondsLeft).withStyle(ChatFormatting.GRAY),
				width / 2,
				barY + 10,
				COLOR_DETAIL);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		double mouseX = event.x();
		double mouseY = event.y();
		// Buttons other than the left one go unhandled; a left click that misses both panels is
		// still consumed.
		if (event.button() != 0) return false;
		// This matches the panel top in drawPanel, because there centerY is height / 2.
		int y = height / 2 - panelHeight() / 2;
		if (isOver(leftX(), y, (int) mouseX, (int) mouseY)) {
			answer(0);
			return true;
		}
		if (isOver(rightX(), y, (int) mouseX, (int) mouseY)) {
			answer(1);
			return true;
		}
		return true;
	}

	private void answer(int choice) {
		// This keeps a second click from sending another answer or running onDone again.
		if (answered) return;
		answered = true;
		onDone.run();
		ClientPlayNetworking.send(new AnswerPayload(dilemmaIndex, choice));
		minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1f));
		onClose();
	}

	private boolean isOver(int x, int y, int mouseX, int mouseY) {
		// The edges count as inside, so a click at exactly x or at x + 170 still hits the panel.
		return mouseX >= x && mouseX <= x + PANEL_WIDTH && mouseY >= y && mouseY <= y + panelHeight();
	}

	private int leftX() {
		// For example, with width 400, leftX is 200 − 170 − 8 = 22 and rightX is 208.
		return width / 2 - PANEL_WIDTH - PANEL_GAP / 2;
	}

	private int rightX() {
		return width / 2 + PANEL_GAP / 2;
	}

	@Override
	public boolean shouldCloseOnEsc() {
		// Escape does not close the screen; it ends only through an answer or the timeout.
		return false;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
