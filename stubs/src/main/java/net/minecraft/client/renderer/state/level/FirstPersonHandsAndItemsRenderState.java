// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState.
package net.minecraft.client.renderer.state.level;

/** What one frame needs of the first-person hands. */
public class FirstPersonHandsAndItemsRenderState {
}
