package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.WouldYouRather;

import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

/** Client-side camera and screen effects driven by stack counts. */
public final class CameraTricks {
	/**
	 * Zoom stack count; zero or less leaves the computed FOV untouched.
	 */
	private static int zoomStacks;

	/** Tunnel Vision: more stacks widen the dark border around the screen. */
	private static int tunnelVisionStacks;

	private CameraTricks() {
	}

	/** Replaces all stack counts; missing keys reset to zero. */
	public static void update(Map<String, Integer> levels) {
		int zoom = levels.getOrDefault("zoom", 0);
		// Logs only on a change, so repeated identical updates stay quiet.
		if (zoom != zoomStacks) WouldYouRather.LOGGER.info("CameraTricks: zoomStacks {} -> {}", zoomStacks, zoom);
		zoomStacks = zoom;
		lockedLensStacks = levels.getOrDefault("locked_lens", 0);
		seasickStacks = levels.getOrDefault("seasick", 0);
		tunnelVisionStacks = levels.getOrDefault("tunnel_vision", 0);
		halfBlindStacks = levels.getOrDefault("half_blind", 0);
		molassesStacks = levels.getOrDefault("molasses", 0);
		twitchyStacks = levels.getOrDefault("twitchy", 0);
		invertedStacks = levels.getOrDefault("inverted_look", 0);
	}

	/** Resets every effect. */
	public static void clear() {
		zoomStacks = 0;
		lockedLensStacks = 0;
		seasickStacks = 0;
		tunnelVisionStacks = 0;
		halfBlindStacks = 0;
		molassesStacks = 0;
		twitchyStacks = 0;
		invertedStacks = 0;
	}

	/** Locked Lens pins the FOV to a fixed value; Zoom narrows it by 8 per stack, down to 10. */
	public static double fov(double computed) {
		// Locked Lens wins over Zoom: the computed FOV is ignored entirely while it has stacks.
		if (lockedLensStacks > 0) {
			// 60 → 50 → 40 → 30 → ... down to 10, where it stays
			int step = 10;
			// From 7 stacks on the target drops below 10 and the clamp holds it at 10.
			double target = 60 - (lockedLensStacks - 1) * step;
			return Mth.clamp(target, 10, 60);
		}
		// Example: computed 70 with 3 stacks gives 46; with 8 stacks 6 is floored to 10.
		return zoomStacks > 0 ? Math.max(10, computed - zoomStacks * 8) : computed;
	}

	private static int lockedLensStacks;

	private static int seasickStacks;
	private static int halfBlindStacks;

	/** Seasick: slow rolling tilt of the view, only while riding a boat. */
	public static float roll(long millis) {
		Minecraft client = Minecraft.getInstance();
		if (seasickStacks <= 0 || client.player == null) return 0;
		if (!(client.player.getVehicle() instanceof AbstractBoat)) return 0;
		// 6 degrees per stack: 4 stacks give 24, and from 5 stacks on it is capped at 25.
		float amplitude = Math.min(25f, seasickStacks * 6f);
		float period = 4000f;
		// Phase runs from 0 up to 1 over each 4-second cycle; the sine result is converted to
		// radians.
		float phase = (millis % (long) period) / period;
		return (float) Math.toRadians(amplitude * Math.sin(phase * Math.PI * 2));
	}

	/** Molasses slows the view down, Twitchy speeds it up. */
	private static int molassesStacks;

	private static int twitchyStacks;

	public static double sensitivity() {
		double factor = 1;
		// Example: 2 Molasses stacks divide by 1.7, about 0.59. Both effects multiply, so they can
		// combine.
		if (molassesStacks > 0) factor /= 1 + molassesStacks * 0.35;
		// The Twitchy boost caps at 3x, which is reached at 5 stacks.
		if (twitchyStacks > 0) factor *= Math.min(3, 1 + twitchyStacks * 0.4);
		return factor;
	}

	/**
	 * Inverted look: one stack flips the vertical pitch, two flip left over right too,
	 * three invert movement and four swap the attack and use buttons.
	 */
	private static int invertedStacks;

	public static int invertedLevel() {
		return invertedStacks;
	}

	public static boolean invertedY() {
		return invertedStacks >= 1;
	}

	public static boolean invertedX() {
		return invertedStacks >= 2;
	}

	public static boolean invertedMovement() {
		return invertedStacks >= 3;
	}

	public static boolean invertedButtons() {
		return invertedStacks >= 4;
	}

	/** The button a click swaps to under Inverted Look, or null if it is not swapped. */
	public static KeyMapping swapButton(KeyMapping self) {
		if (!invertedButtons()) return null;
		Minecraft client = Minecraft.getInstance();
		if (client.options == null) return null;
		// Compares by identity against the game's own attack and use mappings.
		if (self == client.options.keyAttack) return client.options.keyUse;
		if (self == client.options.keyUse) return client.options.keyAttack;
		return null;
	}

	public static void render(GuiGraphicsExtractor context, Minecraft client) {
		if (tunnelVisionStacks <= 0) return;
		int w = context.guiWidth();
		int h = context.guiHeight();
		int side = Math.min(w, h);
		// Multiplies before dividing, so the result keeps its precision. Example: side 480 with 2
		// stacks gives 48 px, never under 8 or over a third.
		int band = Mth.clamp(side * tunnelVisionStacks / 20, 8, side / 3);
		int color = 0xE0000000;
		context.fill(0, 0, w, band, color);
		context.fill(0, h - band, w, h, color);
		// Side bars span only between the top and bottom bands, so the translucent corners are not
		// drawn twice and do not come out darker.
		context.fill(0, band, band, h - band, color);
		context.fill(w - band, band, w, h - band, color);
	}

	/** Half-Blind: half darkness curtain over the right side of the screen. */
	public static void renderHalfBlind(GuiGraphicsExtractor context) {
		if (halfBlindStacks <= 0) return;
		int w = context.guiWidth();
		int h = context.guiHeight();
		// 1 stack gives 30%, alpha 76; from 5 stacks on it holds at 70%. RGB stays zero, so the
		// curtain is black.
		int percent = Math.min(70, 20 + halfBlindStacks * 10);
		int alpha = Mth.clamp(percent * 255 / 100, 0, 255);
		context.fill(w / 2, 0, w, h, alpha << 24);
	}
}
