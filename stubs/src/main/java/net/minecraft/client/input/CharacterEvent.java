// Stand-in for Minecraft's net.minecraft.client.input.CharacterEvent.
package net.minecraft.client.input;

/** A typed character. */
public record CharacterEvent(int codepoint, int modifiers) {
}
