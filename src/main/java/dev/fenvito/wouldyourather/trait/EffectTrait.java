package dev.fenvito.wouldyourather.trait;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;

/**
 * A standing status effect, kept on the bearer for as long as the trait is held.
 *
 * <p>The effect is laid down ambient and without particles, and renewed on every
 * {@link TraitService#tick} pass long before its {@code duration} runs out.
 */
public record EffectTrait(
		String id,
		String name,
		String description,
		boolean boon,
		int weight,
		String group,
		Item icon,
		Holder<MobEffect> effect,
		int amplifier,
		int duration) implements Trait {

	@Override
	public void apply(ServerPlayer player, int stacks) {
		player.addEffect(instance());
	}

	/**
	 * Renewed to the full duration. A stronger or longer effect of the same kind, such as a
	 * potion, is left in place by addEffect.
	 */
	@Override
	public void tick(ServerPlayer player, int stacks) {
		player.addEffect(instance());
	}

	/** Takes the effect off only while it is the one this trait lays down. */
	@Override
	public void remove(ServerPlayer player) {
		MobEffectInstance current = player.getEffect(effect);
		if (current != null && isOwn(current)) {
			player.removeEffect(effect);
		}
	}

	private MobEffectInstance instance() {
		return new MobEffectInstance(effect, duration, amplifier, true, false);
	}

	/** Same strength, ambient, no particles, and no longer than this trait ever gives. */
	private boolean isOwn(MobEffectInstance current) {
		return current.getAmplifier() == amplifier && current.isAmbient() && !current.isVisible()
				&& !current.isInfiniteDuration() && current.getDuration() <= duration;
	}
}
