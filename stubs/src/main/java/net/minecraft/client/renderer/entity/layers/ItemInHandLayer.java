// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.ItemInHandLayer: it places a held item's pose, there being nothing to draw on.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Draws the items in an entity's hands, as others see them. */
public class ItemInHandLayer {
    public void submitArmWithItem(LivingEntity entity, ItemStack itemStack, InteractionHand hand, PoseStack poseStack,
                                  SubmitNodeCollector collector, int light) {
        poseStack.translate(hand == InteractionHand.MAIN_HAND ? -0.0625 : 0.0625, 0.125, -0.625);
    }
}
