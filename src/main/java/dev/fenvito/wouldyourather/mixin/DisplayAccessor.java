/*
 * Mixin invokers letting mod code set a display entity's transformation and its position and
 * rotation interpolation duration by casting the Display to this interface.
 */
package dev.fenvito.wouldyourather.mixin;

import com.mojang.math.Transformation;

import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.class)
public interface DisplayAccessor {

    @Invoker("setTransformation")
    void wouldyourather$setTransformation(Transformation transformation);

    @Invoker("setPosRotInterpolationDuration")
    void wouldyourather$setPosRotInterpolationDuration(int duration);
}
