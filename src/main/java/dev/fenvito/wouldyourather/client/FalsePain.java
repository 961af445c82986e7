package dev.fenvito.wouldyourather.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/** The hurt effect — red frame, reel, hurt sound — with no damage behind it. */
public final class FalsePain {
	/** With one stack, a fake hit comes on average this many seconds apart. */
	private static final int AVERAGE_SECONDS = 120;

	/** Ticks between rolls. */
	private static final int ROLL_INTERVAL = 20;

	/**
	 * The red frame lasts 8 ticks, fading as it goes.
	 */
	private static final int FLASH_TICKS = 8;

	private static int countdown = ROLL_INTERVAL;
	private static int flash;

	private FalsePain() {
	}

	public static void tick(Minecraft client) {
		// The flash decays on every tick, not just on roll ticks.
		if (flash > 0) flash--;
		if (--countdown > 0) return;
		countdown = ROLL_INTERVAL;
		LocalPlayer player = client.player;
		if (Illusions.painStacks() <= 0 || player == null || player.isSpectator() || !player.isAlive()) return;

		RandomSource random = player.getRandom();
		// Example: 2 stacks give 1 in 60 per roll, about a fake hit per minute.
		int odds = Math.max(1, AVERAGE_SECONDS / Illusions.painStacks());
		if (random.nextInt(odds) != 0) return;

		// set the hurt timers directly so the view reels without any damage being dealt
		player.hurtDuration = 10;
		player.hurtTime = player.hurtDuration;
		// Random components between -0.5 and 0.5; the sound pitch varies between 0.9 and 1.1.
		player.indicateDamage(random.nextDouble() - 0.5, random.nextDouble() - 0.5);
		client.level.playSound(
				player,
				player.getX(),
				player.getY(),
				player.getZ(),
				SoundEvents.PLAYER_HURT,
				SoundSource.PLAYERS,
				1f,
				0.9f + random.nextFloat() * 0.2f);
		flash = FLASH_TICKS;
	}

	public static void render(GuiGraphicsExtractor context, Minecraft client) {
		if (flash <= 0) return;
		int w = context.guiWidth();
		int h = context.guiHeight();
		// Example: 8 ticks give 255, capped at 160. At 5 ticks the value is 159, so the fade
		// becomes visible only over the last five ticks.
		int alpha = Mth.clamp(flash * 255 / FLASH_TICKS, 0, 160);
		int color = (alpha << 24) | 0xB00000;
		// One eighth of the shorter side, but never under 12 px.
		int band = Math.max(12, Math.min(w, h) / 8);
		context.fill(0, 0, w, band, color);
		context.fill(0, h - band, w, h, color);
		// Side bars fill only between the top and bottom bands, so the translucent corners are not
		// blended twice.
		context.fill(0, band, band, h - band, color);
		context.fill(w - band, band, w, h - band, color);
	}

	public static void clear() {
		// Resets only the flash; the roll countdown keeps its place.
		flash = 0;
	}
}
