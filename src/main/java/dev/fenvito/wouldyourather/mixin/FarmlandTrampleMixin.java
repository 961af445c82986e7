package dev.fenvito.wouldyourather.mixin;

import dev.fenvito.wouldyourather.trait.TraitService;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FarmBlock.class)
public abstract class FarmlandTrampleMixin {

    @Inject(method = "turnToDirt", at = @At("HEAD"), cancellable = true)
    private static void wouldyourather$neverTrample(Entity entity, BlockState state, Level level, BlockPos pos, CallbackInfo info) {
        // Only a server-side player with at least one never_trample keeps the farmland. Other
        // entities, and drying out with no entity, still turn it to dirt.
        if (entity instanceof ServerPlayer player && TraitService.counts(player).getOrDefault("never_trample", 0) > 0) {
            info.cancel();
        }
    }
}
