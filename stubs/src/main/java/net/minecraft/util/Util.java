// Stand-in for Minecraft's net.minecraft.util.Util.
package net.minecraft.util;

/** Odds and ends. */
public final class Util {
    private Util() {
    }

    /** Milliseconds from a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
