/*
 * Distorts how a held item looks in first person by changing the pose stack before the arm and
 * item are submitted for rendering.
 */
package dev.fenvito.wouldyourather.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FirstPersonHandsAndItemsRenderer.class)
public class FirstPersonHandsAndItemsRendererMixin {

    /**
     * Runs at HEAD, so the change is made before this method draws anything and affects everything
     * it draws with this pose stack.
     */
    @Inject(method = "submitArmWithItem", at = @At("HEAD"))
    private void wouldyourather$crookedFirstPerson(PlayerRenderState playerState,
                                                   FirstPersonHandsAndItemsRenderState state,
                                                   float swingProgress, float equipProgress,
                                                   InteractionHand hand, float handHeight,
                                                   ItemStack itemStack, float swingOffset,
                                                   PoseStack poseStack, SubmitNodeCollector collector,
                                                   int light, CallbackInfo info) {
        // Looks up the grip for this stack among the local crooked stacks; null means the item is
        // drawn normally.
        Illusions.Grip grip = Illusions.gripOf(itemStack, Illusions.crookedStacksLocal());
        if (grip == null) {
            return;
        }
        switch (grip) {
            // Half a turn about Z shows the item upside down; the 90-degree turn about X below
            // lays it on its side.
            case INVERTED -> poseStack.rotateDegrees(Axis.ZP, 180f);
            case SIDEWAYS -> poseStack.rotateDegrees(Axis.XP, 90f);
            // Scaling is uniform on all axes: 1.8 draws the item 80% larger, and 0.45 draws it at
            // a little under half size.
            case HUGE -> poseStack.scale(1.8f, 1.8f, 1.8f);
            case TINY -> poseStack.scale(0.45f, 0.45f, 0.45f);
            // Any other grip value leaves the pose unchanged.
            default -> {
            }
        }
    }
}
