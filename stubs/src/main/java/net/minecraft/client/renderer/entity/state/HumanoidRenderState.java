// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.HumanoidRenderState.
package net.minecraft.client.renderer.entity.state;

/** What one frame needs of a humanoid: where it is and which way its body faces. */
public class HumanoidRenderState extends EntityRenderState {
    public float bodyRot;
    public float scale = 1f;
}
