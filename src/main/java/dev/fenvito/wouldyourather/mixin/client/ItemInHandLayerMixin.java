package dev.fenvito.wouldyourather.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandLayer.class)
public class ItemInHandLayerMixin {

    /**
     * Twists the pose of an item held by a player as others see it, by that player's synced
     * Crooked Grip count, before the item is submitted. No grip leaves the stack untouched.
     */
    @Inject(method = "submitArmWithItem", at = @At("HEAD"))
    private void wouldyourather$crookedThirdPerson(LivingEntity entity, ItemStack itemStack, InteractionHand hand,
                                                   PoseStack poseStack, SubmitNodeCollector collector, int light,
                                                   CallbackInfo info) {
        Illusions.Grip grip = Illusions.gripOf(itemStack, Illusions.crookedGripOf(entity.getUUID()));
        if (grip == null) {
            return;
        }
        switch (grip) {
            case INVERTED -> poseStack.rotateDegrees(Axis.ZP, 180f);
            case SIDEWAYS -> poseStack.rotateDegrees(Axis.XP, 90f);
            case HUGE -> poseStack.scale(1.8f, 1.8f, 1.8f);
            case TINY -> poseStack.scale(0.45f, 0.45f, 0.45f);
        }
    }
}
