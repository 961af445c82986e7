// Stand-in for Minecraft's net.minecraft.client.input.KeyEvent.
package net.minecraft.client.input;

/** A key press. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
