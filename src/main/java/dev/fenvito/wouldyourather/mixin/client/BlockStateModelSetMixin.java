/*
 * Lets the client draw a block state with another state's model whenever Illusions maps it to a
 * substitute.
 */
package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockStateModelSet.class)
public class BlockStateModelSetMixin {

    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private void wouldyourather$lie(BlockState state, CallbackInfoReturnable<BlockStateModel> info) {
        BlockState seen = Illusions.seenAs(state);
        // Null means no illusion applies, so the normal lookup runs.
        if (seen == null) {
            return;
        }
        BlockStateModelSetAccessor accessor = (BlockStateModelSetAccessor) this;
        // The substitute's model is read straight from the map rather than through get, which
        // would run this hook again. A state absent from the map falls back to the missing model.
        info.setReturnValue(accessor.wouldyourather$modelByState()
                .getOrDefault(seen, accessor.wouldyourather$missingModel()));
    }
}
