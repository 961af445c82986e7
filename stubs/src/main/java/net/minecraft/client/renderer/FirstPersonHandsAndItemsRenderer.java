// Stand-in for Minecraft's net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer: it places the held item's pose, there being nothing to draw on.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** Draws the player's own arms and held items. */
public class FirstPersonHandsAndItemsRenderer {
    public void submitArmWithItem(PlayerRenderState playerState, FirstPersonHandsAndItemsRenderState state, float swingProgress,
                                  float equipProgress, InteractionHand hand, float handHeight, ItemStack itemStack,
                                  float swingOffset, PoseStack poseStack, SubmitNodeCollector collector, int light) {
        poseStack.translate(hand == InteractionHand.MAIN_HAND ? 0.56 : -0.56, -0.52 + equipProgress * -0.6, -0.72);
    }
}
