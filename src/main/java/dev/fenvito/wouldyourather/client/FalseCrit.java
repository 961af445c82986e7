/*
 * Fakes a critical hit: at random moments it spawns crit particles and plays the crit sound near
 * the player, with no attack behind them. The Illusions crit stack count sets how often this
 * happens. tick must be called once per client tick, and it rolls the dice only once every
 * ROLL_INTERVAL calls.
 */
package dev.fenvito.wouldyourather.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** Fake criticals: the crit particles and the crit sound with nothing behind them. */
public final class FalseCrit {
	/** With one stack, a fake crit comes on average this many seconds apart. */
	private static final int AVERAGE_SECONDS = 90;

	private static final int ROLL_INTERVAL = 20;
	/**
	 * Shared across calls. The pre-decrement reaches zero on the twentieth tick, and the counter
	 * is reset before the checks so the roll rhythm keeps going.
	 */
	private static int countdown = ROLL_INTERVAL;

	private FalseCrit() {
	}

	public static void tick(Minecraft client) {
		if (--countdown > 0) return;
		countdown = ROLL_INTERVAL;
		LocalPlayer player = client.player;
		if (Illusions.critStacks() <= 0 || player == null || !player.isAlive()) return;

		RandomSource random = player.getRandom();
		// For example, 3 stacks give odds of 30, so each roll has a 1-in-30 chance; above 90
		// stacks the division gives 0, so max makes every roll succeed.
		int odds = Math.max(1, AVERAGE_SECONDS / Illusions.critStacks());
		if (random.nextInt(odds) != 0) return;

		// The burst appears within one block of the player horizontally, at 60% of eye height.
		double x = player.getX() + (random.nextDouble() - 0.5) * 2.0;
		double y = player.getY() + player.getEyeHeight() * 0.6;
		double z = player.getZ() + (random.nextDouble() - 0.5) * 2.0;
		for (int i = 0; i < 6; i++) {
			client.level.addParticle(
					ParticleTypes.CRIT,
					x, y, z,
					random.nextDouble() - 0.5,
					random.nextDouble() * 0.2,
					random.nextDouble() - 0.5);
		}
		// The sound is played only on this client; the final false means it is not delayed by
		// distance.
		client.level.playLocalSound(
				player.getX(),
				player.getY(),
				player.getZ(),
				SoundEvents.PLAYER_ATTACK_CRIT,
				SoundSource.PLAYERS,
				0.7f,
				1f,
				false);
	}
}
