package dev.fenvito.wouldyourather.trait;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

/**
 * A trait that acts on its bearer periodically rather than on the stats.
 *
 * <p>{@code tick} is fired by {@link TraitService#tick}, which loops over the
 * online players and skips spectators and the dead. The effect runs once for
 * every copy held.
 */
public record ConditionTrait(
		String id,
		String name,
		String description,
		boolean boon,
		int weight,
		String group,
		Item icon,
		Consumer<ServerPlayer> effect) implements Trait {

	@Override
	public void tick(ServerPlayer player, int stacks) {
		// Each copy is a separate call in the same pass. Three copies give three calls per
		// interval.
		for (int i = 0; i < stacks; i++)
			effect.accept(player);
	}
}
