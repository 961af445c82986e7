// Stand-in for Minecraft's net.minecraft.client.DeltaTracker.
package net.minecraft.client;

/** How far into the current tick a frame is; the stand-in draws once per tick. */
public interface DeltaTracker {
    DeltaTracker ONE = ignored -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
