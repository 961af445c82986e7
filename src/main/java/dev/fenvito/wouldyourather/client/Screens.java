package dev.fenvito.wouldyourather.client;

import net.minecraft.client.Minecraft;

/** Tells other code whether any screen is currently open. */
public final class Screens {

	private Screens() {
	}

	/** True while any screen is open. */
	public static boolean open() {
		// Null here means no screen is currently shown.
		return Minecraft.getInstance().gui.screen() != null;
	}
}
