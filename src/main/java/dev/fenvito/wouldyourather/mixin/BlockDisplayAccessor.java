/*
 * Mixin invoker that lets mod code call the block display's setBlockState by casting the entity to
 * this interface.
 */
package dev.fenvito.wouldyourather.mixin;

import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.BlockDisplay.class)
public interface BlockDisplayAccessor {

    @Invoker("setBlockState")
    void wouldyourather$setBlockState(BlockState state);
}
