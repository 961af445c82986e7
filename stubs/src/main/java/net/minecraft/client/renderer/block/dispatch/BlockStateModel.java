// Stand-in for Minecraft's net.minecraft.client.renderer.block.dispatch.BlockStateModel: which state a model draws.
package net.minecraft.client.renderer.block.dispatch;

import net.minecraft.world.level.block.state.BlockState;

/** The model of one block state. */
public record BlockStateModel(BlockState state) {
}
