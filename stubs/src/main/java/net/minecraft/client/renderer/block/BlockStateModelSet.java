// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockStateModelSet. The accessor mixin the mod
// declares for it (BlockStateModelSetAccessor) is applied here by implementing it, since the stand-in does not weave mixins.
package net.minecraft.client.renderer.block;

import dev.fenvito.wouldyourather.mixin.client.BlockStateModelSetAccessor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

/** The model of each block state, made on first use, and the model drawn for a state that has none. */
public class BlockStateModelSet implements BlockStateModelSetAccessor {
    private final Map<BlockState, BlockStateModel> modelByState = new HashMap<>();
    private final BlockStateModel missingModel = new BlockStateModel(null);

    public BlockStateModel get(BlockState state) {
        return modelByState.computeIfAbsent(state, BlockStateModel::new);
    }

    @Override
    public Map<BlockState, BlockStateModel> wouldyourather$modelByState() {
        return modelByState;
    }

    @Override
    public BlockStateModel wouldyourather$missingModel() {
        return missingModel;
    }
}
