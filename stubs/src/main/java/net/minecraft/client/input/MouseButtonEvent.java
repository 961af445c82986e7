// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonEvent.
package net.minecraft.client.input;

/** A mouse click at a GUI position; button 0 is the left. */
public record MouseButtonEvent(double x, double y, int button) {
}
