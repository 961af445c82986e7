package dev.fenvito.wouldyourather.client;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/**
 * Per-frame render state of a Wraith; a plain humanoid state.
 */
public final class WraithRenderState extends HumanoidRenderState {
}
