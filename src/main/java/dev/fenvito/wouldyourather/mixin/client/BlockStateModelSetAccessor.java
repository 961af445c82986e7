/*
 * Mixin accessor for BlockStateModelSet's private state-to-model map and its missing-model
 * fallback, used by casting the set to this interface, as BlockStateModelSetMixin does.
 */
package dev.fenvito.wouldyourather.mixin.client;

import java.util.Map;

import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockStateModelSet.class)
public interface BlockStateModelSetAccessor {

    @Accessor("modelByState")
    Map<BlockState, BlockStateModel> wouldyourather$modelByState();

    @Accessor("missingModel")
    BlockStateModel wouldyourather$missingModel();
}
