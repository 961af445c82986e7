/*
 * Shows a panel of question settings and, for players who may edit, sends every change to the
 * server at once as a SAVE ConfigurePayload carrying all three values. Each render clears and
 * refills the hit list, and mouseClicked tests a click against the rectangles from the last
 * render, so a click acts on whatever was drawn then. Resetting takes two clicks: RESET first
 * swaps the panel for a confirmation view, and only RESET pressed there sends the reset. Read-only
 * players see the same values, but their edits are ignored and the ask-now and operator rows are
 * left out.
 */
package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.net.AdminPayload;
import dev.fenvito.wouldyourather.net.ConfigurePayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * The settings a player is allowed to change.
 *
 * <p>Every change is sent to the server the moment it is made, so there is
 * no save button.</p>
 */
public class SettingsScreen extends Screen {

	private static final int PANEL_WIDTH = 260;
	private static final int ROW_HEIGHT = 26;
	private static final int PADDING = 8;
	/**
	 * Width of each "-" and "+" button in a stepper row.
	 */
	private static final int STEPPER = 22;

	private static final int BACKDROP = 0xf010_0014;
	private static final int PANEL = 0xff23_202b;
	private static final int PANEL_BORDER = 0xff6b_5f7f;
	private static final int ROW = 0xff1a_1822;
	private static final int ROW_HOVER = 0xff3a_3446;
	private static final int ON = 0xff2e_6b3a;
	private static final int OFF = 0xff6b_2e2e;

	private static final int COLOR_TITLE = 0xffff_d34d;
	private static final int COLOR_DETAIL = 0xff9a_93a6;
	private static final int COLOR_PAID = 0xff6a_6474;

	/**
	 * Action ids stored in each Hit and dispatched by act; in the confirmation view TOGGLE is
	 * reused for the "keep them" button.
	 */
	private static final int TOGGLE = 0;
	private static final int INTERVAL_DOWN = 1;
	private static final int INTERVAL_UP = 2;
	private static final int ANSWER_DOWN = 3;
	private static final int ANSWER_UP = 4;
	private static final int ASK_NOW = 5;
	private static final int RESET = 6;
	private static final int TRAITS = 7;
	private static final int ADMIN = 8;

	/** A clickable rectangle and the action it performs. */
	private record Hit(int id, int x, int y, int width, int height) {
	}

	/**
	 * Read on every render and click for canEdit; its values are copied only once, in the
	 * constructor.
	 */
	private final ClientSettings settings;
	/**
	 * Filled in draw order, and the first rectangle containing the click wins.
	 */
	private final List<Hit> hits = new ArrayList<>();

	/* Held locally so the screen reacts immediately. The server is told on
	   every change. */
	private boolean enabled;
	/**
	 * Local copies that edits change and send; the settings object is not written back here.
	 */
	private int intervalSeconds;
	private int answerSeconds;
	/**
	 * Set by the first edit and never cleared here, so from then on the footer shows the saving
	 * text.
	 */
	private boolean dirty;

	/** Resetting destroys every trait, so it is the one thing behind an "are you sure". */
	private boolean confirmingReset;

	public SettingsScreen(ClientSettings settings) {
		super(Lang.tr("screen.settings.title", "Would You Rather"));
		this.settings = settings;
		this.enabled = settings.enabled();
		this.intervalSeconds = settings.intervalSeconds();
		this.answerSeconds = settings.answerSeconds();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		context.fill(0, 0, this.width, this.height, BACKDROP);
		Credit.draw(context, this.font, this.width, this.height);
		// Cleared first so rectangles from an earlier layout, such as the confirmation view,
		// cannot catch clicks.
		this.hits.clear();

		int left = this.width / 2 - PANEL_WIDTH / 2;
		// The panel's height depends on canEdit, so read-only players get a shorter, re-centred
		// panel.
		int top = this.height / 2 - panelHeight() / 2;

		context.fill(left - 1, top - 1, left + PANEL_WIDTH + 1, top + panelHeight() + 1, PANEL_BORDER);
		context.fill(left, top, left + PANEL_WIDTH, top + panelHeight(), PANEL);

		int y = top + PADDING;

		context.centeredText(this.font,
				Lang.tr("screen.settings.title", "Would You Rather").withStyle(ChatFormatting.BOLD),
				this.width / 2, y, COLOR_TITLE);
		y += 12;

		context.centeredText(this.font,
				(this.settings.canEdit()
						? Lang.tr("screen.settings.subtitle", "settings")
						: Lang.tr("screen.settings.subtitle.readonly", "settings - ask an operator to change these")).withStyle(ChatFormatting.GRAY),
				this.width / 2, y, COLOR_DETAIL);
		y += 16;

		// Returning early means only the two confirmation buttons are registered as hits.
		if (this.confirmingReset) {
			drawResetConfirm(context, left, y, mouseX, mouseY);
			return;
		}

		y = drawToggle(context, left, y, mouseX, mouseY);

		y = drawStepper(context, left, y,
				Lang.tr("screen.settings.interval", "A question every"),
				formatInterval(this.intervalSeconds), INTERVAL_DOWN, INTERVAL_UP, mouseX, mouseY);

		y = drawStepper(context, left, y,
				Lang.tr("screen.settings.answer_time", "Time to decide"),
				this.answerSeconds, Lang.tr("screen.settings.seconds", "seconds"), ANSWER_DOWN, ANSWER_UP, mouseX, mouseY);

		// These two rows exist only for editors, matching the 7-versus-5 row count in panelHeight.
		if (this.settings.canEdit()) {
			y = drawButton(context, left, y, ASK_NOW,
					Lang.tr("screen.settings.ask_now", "Ask everyone now"),
					Lang.tr("screen.settings.ask_now.detail", "puts a question up straight away"),
					mouseX, mouseY);

			y = drawButton(context, left, y, ADMIN,
					Lang.tr("screen.settings.admin", "Operator panel"),
					Lang.tr("screen.settings.admin.detail", "give, take, ask or reset - anyone online"),
					mouseX, mouseY);
		}

		y = drawButton(context, left, y, TRAITS,
				Lang.tr("screen.settings.traits", "My traits"),
				Lang.tr("screen.settings.traits.detail", "see every deal, and buy your way out"),
				mouseX, mouseY);

		y = drawButton(context, left, y, RESET,
				Lang.tr("screen.settings.reset", "Reset my traits"),
				Lang.tr("screen.settings.reset.detail", "free, permanent, and entirely your own doing"),
				mouseX, mouseY);

		context.centeredText(this.font,
				(this.dirty
						? Lang.tr("screen.settings.saving", "saving as you change it")
						: Lang.tr("screen.settings.escape_hint", "escape to close")).withStyle(ChatFormatting.DARK_GRAY),
				this.width / 2, y + 3, COLOR_PAID);
	}

	private int drawToggle(GuiGraphicsExtractor context, int left, int y, int mouseX, int mouseY) {
		int x = left + PADDING;
		int width = PANEL_WIDTH - PADDING * 2;

		// The hit is registered even for read-only players; only the hover highlight is withheld,
		// and edit ignores the click.
		boolean hovered = addHit(TOGGLE, x, y, width, ROW_HEIGHT - 4, mouseX, mouseY);
		context.fill(x, y, x + width, y + ROW_HEIGHT - 4, hovered && this.settings.canEdit() ? ROW_HOVER : ROW);

		context.text(this.font, Lang.tr("screen.settings.asking", "Asking questions"), x + 6, y + 4, 0xffff_ffff);
		context.text(this.font,
				(this.enabled ? Lang.tr("screen.settings.on", "on") : Lang.tr("screen.settings.off", "off")).withStyle(ChatFormatting.BOLD),
				x + 6, y + 13, this.enabled ? 0xff6b_e86b : 0xffff_6b6b);

		/* A coloured lamp showing which side the switch is on. */
		int lamp = x + width - 34;
		context.fill(lamp, y + 5, lamp + 28, y + ROW_HEIGHT - 9, this.enabled ? ON : OFF);
		context.centeredText(this.font, this.enabled ? Lang.tr("screen.settings.on.short", "ON") : Lang.tr("screen.settings.off.short", "OFF"), lamp + 14, y + 8, 0xffff_ffff);

		return y + ROW_HEIGHT;
	}

	private int drawStepper(GuiGraphicsExtractor context, int left, int y, Component label, int value, Component unit, int down, int up, int mouseX, int mouseY) {
		// Joins the number and unit, for example 30 becomes "30 seconds".
		return drawStepper(context, left, y, label, Component.literal(value + " ").append(unit), down, up, mouseX, mouseY);
	}

	private int drawStepper(GuiGraphicsExtractor context, int left, int y, Component label, Component valueText, int down, int up, int mouseX, int mouseY) {
		int x = left + PADDING;
		int width = PANEL_WIDTH - PADDING * 2;

		context.fill(x, y, x + width, y + ROW_HEIGHT - 4, ROW);
		context.text(this.font, label, x + 6, y + 4, 0xffff_ffff);

		context.text(this.font, valueText.copy().withStyle(ChatFormatting.GRAY), x + 6, y + 13, COLOR_DETAIL);

		// The minus button spans 50 to 28 pixels in from the right edge and the plus button 25 to
		// 3, leaving a 3-pixel gap.
		step(context, down, "-", x + width - STEPPER * 2 - 6, y + 3, mouseX, mouseY);
		step(context, up, "+", x + width - STEPPER - 3, y + 3, mouseX, mouseY);

		return y + ROW_HEIGHT;
	}

	private Component formatInterval(int seconds) {
		if (seconds < 60) {
			return Component.literal(seconds + " ").append(Lang.tr("screen.settings.seconds", "seconds"));
		}
		// Minutes are truncated, so 90 seconds shows "1 minute" and 150 shows "2 minutes".
		int minutes = seconds / 60;

		return Component.literal(minutes + " ")
				.append(minutes == 1 ? Lang.tr("screen.settings.minute", "minute") : Lang.tr("screen.settings.minutes", "minutes"));
	}

	/* Steps the interval between 30 seconds and whole minutes, up to four
	   hours. */

	private static int stepIntervalDown(int seconds) {
		// 60 or less drops to 30, and 90 drops to 30 through the subtraction, so the floor is 30.
		if (seconds <= 60) {
			return 30;
		}
		return seconds - 60;
	}

	private static int stepIntervalUp(int seconds) {
		// 30 jumps to 60; otherwise add a minute, so 14400 would become 14460 and is capped back
		// to 14400.
		int next = seconds == 30 ? 60 : seconds + 60;
		return Math.min(next, 4 * 60 * 60);
	}

	private void step(GuiGraphicsExtractor context, int id, String sign, int x, int y, int mouseX, int mouseY) {
		int height = 16;
		// Hover shows only for editors, although the hit is registered either way.
		boolean hovered = addHit(id, x, y, STEPPER, height, mouseX, mouseY) && this.settings.canEdit();
		context.fill(x, y, x + STEPPER, y + height, hovered ? ROW_HOVER : PANEL);
		context.centeredText(this.font,
				Component.literal(sign).withStyle(ChatFormatting.BOLD),
				x + STEPPER / 2, y + 4, this.settings.canEdit() ? COLOR_TITLE : COLOR_PAID);
	}

	private int drawButton(GuiGraphicsExtractor context, int left, int y, int id, Component label, Component detail, int mouseX, int mouseY) {
		int x = left + PADDING;
		int width = PANEL_WIDTH - PADDING * 2;

		boolean hovered = addHit(id, x, y, width, ROW_HEIGHT - 4, mouseX, mouseY);
		context.fill(x, y, x + width, y + ROW_HEIGHT - 4, hovered ? ROW_HOVER : ROW);
		context.text(this.font, label, x + 6, y + 4, COLOR_TITLE);
		context.text(this.font, detail.copy().withStyle(ChatFormatting.GRAY), x + 6, y + 13, COLOR_DETAIL);

		return y + ROW_HEIGHT;
	}

	private void drawResetConfirm(GuiGraphicsExtractor context, int left, int y, int mouseX, int mouseY) {
		context.centeredText(this.font,
				Lang.tr("screen.settings.reset.confirm", "Give up every trait you hold?").withStyle(ChatFormatting.BOLD),
				this.width / 2, y + 6, 0xffff_6b6b);

		context.centeredText(this.font,
				Lang.tr("screen.settings.reset.confirm.detail", "The good ones as well. This cannot be undone.").withStyle(ChatFormatting.GRAY),
				this.width / 2, y + 18, COLOR_DETAIL);

		// Both confirmation buttons reuse the RESET and TOGGLE ids, which closeConfirm interprets.
		drawButton(context, left, y + 34, RESET, Lang.tr("screen.settings.reset.yes", "Yes, reset everything"), Lang.tr("screen.settings.reset.yes.detail", "back to an entirely ordinary player"), mouseX, mouseY);
		drawButton(context, left, y + 34 + ROW_HEIGHT, TOGGLE, Lang.tr("screen.settings.reset.keep", "Keep them"), Lang.tr("screen.settings.reset.keep.detail", "nothing changes"), mouseX, mouseY);
	}

	private boolean addHit(int id, int x, int y, int width, int height, int mouseX, int mouseY) {
		this.hits.add(new Hit(id, x, y, width, height));
		// Inclusive bounds, the same test mouseClicked applies.
		return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
	}

	private int panelHeight() {
		// Editors get seven rows (toggle, two steppers, ask now, operator panel, traits, reset);
		// others get five. That gives heights of 8 + 12 + 16 + 182 + 8 + 6 = 232 and 180.
		int rows = this.settings.canEdit() ? 7 : 5;
		return PADDING + 12 + 16 + rows * ROW_HEIGHT + PADDING + 6;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		double mouseX = event.x();
		double mouseY = event.y();
		// Buttons other than the left one are refused here and never reach the base screen.
		if (event.button() != 0) return false;

		for (Hit hit : this.hits) {
			if (mouseX < hit.x() || mouseX > hit.x() + hit.width()
					|| mouseY < hit.y() || mouseY > hit.y() + hit.height()) {
				continue;
			}
			// In the confirmation view every hit goes to closeConfirm instead of act.
			if (this.confirmingReset) {
				return closeConfirm(hit.id());
			}
			return act(hit.id());
		}
		return super.mouseClicked(event, doubleClick);
	}

	private boolean closeConfirm(int id) {
		// Any hit other than RESET, in practice the "keep them" button, just leaves the
		// confirmation view; either way the click is consumed.
		if (id == RESET) {
			/* The one click that cannot be taken back. */
			ClientPlayNetworking.send(new ConfigurePayload(ConfigurePayload.RESET, false, 0, 0));
			click();
			onClose();
		}
		this.confirmingReset = false;
		return true;
	}

	private boolean act(int id) {
		switch (id) {
			case TOGGLE -> edit(() -> this.enabled = !this.enabled);
			case INTERVAL_DOWN -> edit(() -> this.intervalSeconds = stepIntervalDown(this.intervalSeconds));
			case INTERVAL_UP -> edit(() -> this.intervalSeconds = stepIntervalUp(this.intervalSeconds));
			// The answer time moves in steps of 5 and is clamped to 5–120, so pressing down at 5
			// sends 5 again.
			case ANSWER_DOWN -> edit(() -> this.answerSeconds = Mth.clamp(this.answerSeconds - 5, 5, 120));
			case ANSWER_UP -> edit(() -> this.answerSeconds = Mth.clamp(this.answerSeconds + 5, 5, 120));
			case ASK_NOW -> {
				if (this.settings.canEdit()) {
					ClientPlayNetworking.send(new ConfigurePayload(ConfigurePayload.ASK_NOW, false, 0, 0));
					click();
					onClose();
				}
			}
			// This only opens the confirmation and is not limited by canEdit, so every player can
			// reset their own traits.
			case RESET -> {
				this.confirmingReset = true;
				click();
			}
			case TRAITS -> {
				click();
				// Opens the traits screen with the live bargains and cures from
				// WouldYouRatherClient.
				this.minecraft.setScreenAndShow(new TraitsScreen(WouldYouRatherClient.liveBargains(), WouldYouRatherClient.liveCures()));
			}
			case ADMIN -> {
				if (this.settings.canEdit()) {
					click();
					// Sends a ROSTER request with the player's own UUID and an empty string; no
					// screen is opened here.
					ClientPlayNetworking.send(new AdminPayload(AdminPayload.ROSTER, this.minecraft.player.getUUID(), ""));
				}
			}
			// Unknown ids do nothing, but the click is still reported as handled.
			default -> {
			}
		}
		return true;
	}

	/** Change a value, then push the whole lot to the server. */
	private void edit(Runnable change) {
		if (!this.settings.canEdit()) {
			/* Only players allowed to edit may change these. */
			return;
		}
		change.run();
		this.dirty = true;
		click();
		// All three values are sent on every edit, not only the one that changed.
		ClientPlayNetworking.send(new ConfigurePayload(
				ConfigurePayload.SAVE, this.enabled, this.intervalSeconds, this.answerSeconds));
	}

	private void click() {
		this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
	}

	@Override
	public boolean isPauseScreen() {
		// The game keeps running while this screen is open.
		return false;
	}
}
