/*
 * Gives other code read and write access to the input's forward movement value and its forward and
 * back pressed flags, through Mixin-generated accessors on the target class.
 */
package dev.fenvito.wouldyourather.mixin.client;

import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_744.class)
public interface InputAccessor {

	@Accessor("movementForward")
	float wouldyourather$movementForward();

	@Accessor("movementForward")
	void wouldyourather$setMovementForward(float value);

	@Accessor("pressingForward")
	boolean wouldyourather$pressingForward();

	@Accessor("pressingForward")
	void wouldyourather$setPressingForward(boolean value);

	@Accessor("pressingBack")
	boolean wouldyourather$pressingBack();

	@Accessor("pressingBack")
	void wouldyourather$setPressingBack(boolean value);
}
