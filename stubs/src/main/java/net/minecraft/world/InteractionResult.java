// Stand-in for Minecraft's net.minecraft.world.InteractionResult.
package net.minecraft.world;

/** The outcome of using something: handled, refused, or left to the next handler. */
public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS;
}
