// Stand-in for Minecraft's net.minecraft.client.MouseHandler.
package net.minecraft.client;

/** Turns the player by the mouse movement gathered since the last turn. */
public class MouseHandler {
    private final Minecraft minecraft;
    private double accumulatedDX;
    private double accumulatedDY;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The mouse moved by this much since the last event. */
    public void onMove(double dx, double dy) {
        accumulatedDX += dx;
        accumulatedDY += dy;
    }

    public void turnPlayer(double movementTime) {
        double dx = accumulatedDX * 0.15;
        double dy = accumulatedDY * 0.15 * (minecraft.options.invertMouseY().get() ? -1 : 1);
        accumulatedDX = 0;
        accumulatedDY = 0;
        if (minecraft.player != null) minecraft.player.turn(dx, dy);
    }
}
