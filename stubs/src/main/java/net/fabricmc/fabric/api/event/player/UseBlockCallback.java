// Stand-in for Fabric API's net.fabricmc.fabric.api.event.player.UseBlockCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** A player uses a block's face; the first listener that does not pass decides. */
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>(all -> (player, level, hand, hit) -> {
        for (UseBlockCallback listener : all) {
            InteractionResult result = listener.interact(player, level, hand, hit);
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    });

    InteractionResult interact(Player player, Level level, InteractionHand hand, BlockHitResult hitResult);
}
