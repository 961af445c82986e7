/*
 * Exposes a binding's held flag and queued press count, so KeyBindingMixin can read a partner
 * binding and take presses from its queue.
 */
package dev.fenvito.wouldyourather.mixin.client;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_304.class)
public interface KeyBindingAccessor {

	@Accessor("pressed")
	boolean wouldyourather$pressed();

	@Accessor("timesPressed")
	int wouldyourather$timesPressed();

	@Accessor("timesPressed")
	void wouldyourather$setTimesPressed(int value);
}
