// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.PlayerRenderState.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/** What one frame needs of a player. */
public class PlayerRenderState extends HumanoidRenderState {
}
