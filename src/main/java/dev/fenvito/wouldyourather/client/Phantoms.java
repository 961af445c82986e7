package dev.fenvito.wouldyourather.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Plays Haunted's phantom sounds: now and then a random close or distant
 * sound at a point around the player, heard only on this client.
 */
public final class Phantoms {

    private static final SoundEvent[] CLOSE = { SoundEvents.CREEPER_PRIMED, SoundEvents.ZOMBIE_AMBIENT, SoundEvents.SKELETON_AMBIENT, SoundEvents.SPIDER_AMBIENT, SoundEvents.ENDERMAN_STARE, SoundEvents.PHANTOM_SWOOP, SoundEvents.CHEST_OPEN, SoundEvents.ARROW_SHOOT };
    private static final SoundEvent[] DISTANT = { SoundEvents.AMBIENT_CAVE.value(), SoundEvents.WITHER_SPAWN, SoundEvents.ENDER_DRAGON_GROWL, SoundEvents.BELL_BLOCK, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundEvents.GENERIC_EXPLODE.value() };

    private static final int AVERAGE_SECONDS = 90;
    private static final int ROLL_INTERVAL = 20;
    private static int countdown = ROLL_INTERVAL;

    private Phantoms() {
    }

    public static void tick(Minecraft client) {

        // Counts down on every tick even when not haunted, so a roll happens once per
        // ROLL_INTERVAL ticks, which is one second at 20 ticks per second.
        if (--countdown > 0) {
            return;
        }

        countdown = ROLL_INTERVAL;

        LocalPlayer player = client.player;

        if (!Illusions.haunted() || player == null || client.level == null) {
            return;
        }

        // Odds per roll: 1 in 90 at one stack, 1 in 45 at two. Past 90 stacks the bound floors at
        // 1, so every roll plays a sound.
        RandomSource random = player.getRandom();

        // one-in-N once a second; more stacks, more frequent visits.
        if (random.nextInt(Math.max(1, AVERAGE_SECONDS / Illusions.hauntedStacks())) != 0) {
            return;
        }

        boolean close = random.nextBoolean();
        SoundEvent sound = close ? CLOSE[random.nextInt(CLOSE.length)] : DISTANT[random.nextInt(DISTANT.length)];
        // Close sounds land 2 to 5 blocks away, distant ones 16 to 40.
        double distance = close ? 2.0 + random.nextDouble() * 3.0 : 16.0 + random.nextDouble() * 24.0;
        double angle = random.nextDouble() * Math.PI * 2.0;

        // played at a point around the player, not on them
        client.level.playSound(player, player.getX() + Math.cos(angle) * distance, player.getY() + (random.nextDouble() - 0.5) * 4.0, player.getZ() + Math.sin(angle) * distance, sound, SoundSource.HOSTILE, close ? 1.0F : 4.0F, 0.9F + random.nextFloat() * 0.2F);
    }
}
