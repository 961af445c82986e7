/*
 * Lists players as clickable rows and, on a left click on a row, sends an OFFER TradePayload
 * carrying the bargain and that player's id, plays a click and closes. Drawing and click handling
 * walk the same list from the same top with the same step, and share left() and isOver, so the row
 * drawn at a spot is the row a click there picks. With an empty list no rows are drawn, the
 * subtitle says nobody can take it, and clicks fall through to the base screen.
 */
package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.net.TradePayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Who you give the thing away to.
 *
 * <p>Each row shows a player's name and how many deals they already hold.</p>
 */
public class PickPlayerScreen extends Screen {

	private static final int ROW_WIDTH = 240;
	/**
	 * Rows step down by 24 but are filled and hit-tested only 22 tall, leaving a 2-pixel gap
	 * between them that is neither drawn nor clickable.
	 */
	private static final int ROW_HEIGHT = 24;
	private static final int PADDING = 8;
	/**
	 * The first row's top edge, used by both drawing and clicking, so changing it moves both
	 * together.
	 */
	private static final int LIST_TOP = 60;

	private static final int BACKDROP = 0xf010_0014;
	private static final int ROW = 0xff1a_1822;
	private static final int ROW_HOVER = 0xff3a_3446;

	private static final int COLOR_TITLE = 0xffff_d34d;
	private static final int COLOR_DETAIL = 0xff9a_93a6;
	private static final int COLOR_PAID = 0xff6a_6474;

	/**
	 * Rows are drawn and tested in this list's order.
	 */
	private final List<AdminScreen.Entry> players;
	/**
	 * Passed unchanged into every offer this screen sends.
	 */
	private final int bargain;

	public PickPlayerScreen(List<AdminScreen.Entry> players, int bargain) {
		super(Lang.tr("screen.pick_player.title", "Give it to"));
		this.players = players;
		this.bargain = bargain;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		context.fill(0, 0, this.width, this.height, BACKDROP);
		Credit.draw(context, this.font, this.width, this.height);

		context.centeredText(this.font,
				Lang.tr("screen.pick_player.title", "Give it to").withStyle(ChatFormatting.BOLD),
				this.width / 2, 20, COLOR_TITLE);
		context.centeredText(this.font,
				(this.players.isEmpty()
						? Lang.tr("screen.pick_player.nobody", "there is nobody here who could take it")
						: Lang.tr("screen.pick_player.consent", "they have to agree to it")).withStyle(ChatFormatting.GRAY),
				this.width / 2, 34, COLOR_DETAIL);

		int y = LIST_TOP;
		for (AdminScreen.Entry player : this.players) {
			int x = left();
			boolean hovered = isOver(x, y, mouseX, mouseY);
			context.fill(x, y, x + ROW_WIDTH, y + ROW_HEIGHT - 2, hovered ? ROW_HOVER : ROW);
			context.text(this.font, Component.literal(player.name()), x + PADDING, y + 4, 0xffff_ffff);
			// Only a count of exactly 1 takes the singular form, so 0 reads as "0 deals".
			context.text(this.font,
					(player.deals() == 1
							? Lang.tr("screen.pick_player.deal", "%s deal", player.deals())
							: Lang.tr("screen.pick_player.deals", "%s deals", player.deals())).withStyle(ChatFormatting.GRAY),
					x + ROW_WIDTH - 60, y + 4, COLOR_DETAIL);
			y += ROW_HEIGHT;
		}

		context.centeredText(this.font,
				Lang.tr("screen.pick_player.escape_hint", "escape to keep it").withStyle(ChatFormatting.DARK_GRAY),
				this.width / 2, this.height - 26, COLOR_PAID);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		double mouseX = event.x();
		double mouseY = event.y();
		// Buttons other than the left one are refused here and never reach the base screen.
		if (event.button() != 0) return false;

		int y = LIST_TOP;
		for (AdminScreen.Entry player : this.players) {
			// Coordinates are truncated to int; for example, the second row starts at y = 84 and
			// accepts clicks from 84 to 106.
			if (isOver(left(), y, (int) mouseX, (int) mouseY)) {
				ClientPlayNetworking.send(new TradePayload(TradePayload.OFFER, this.bargain, player.id()));
				this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
				// Closing and returning true keeps the click from reaching anything else.
				onClose();
				return true;
			}
			y += ROW_HEIGHT;
		}
		return super.mouseClicked(event, doubleClick);
	}

	private boolean isOver(int x, int y, int mouseX, int mouseY) {
		// Bounds are inclusive, so the right edge at x + 240 and the bottom at y + 22 still count
		// as inside.
		return mouseX >= x && mouseX <= x + ROW_WIDTH && mouseY >= y && mouseY <= y + ROW_HEIGHT - 2;
	}

	private int left() {
		// Centres the row; on a 400-wide screen it starts at 200 - 120 = 80.
		return this.width / 2 - ROW_WIDTH / 2;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
