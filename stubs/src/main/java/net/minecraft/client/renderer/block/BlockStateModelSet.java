// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockStateModelSet.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The model of each block's default state, made on loading, of other states on first use, and the model drawn for a state that has none. */
public class BlockStateModelSet {
    private final Map<BlockState, BlockStateModel> modelByState = new HashMap<>();
    private final BlockStateModel missingModel = new BlockStateModel(null);

    public BlockStateModelSet() {
        for (Block block : BuiltInRegistries.BLOCK) modelByState.put(block.defaultBlockState(), new BlockStateModel(block.defaultBlockState()));
    }

    public BlockStateModel get(BlockState state) {
        return modelByState.computeIfAbsent(state, BlockStateModel::new);
    }
}
