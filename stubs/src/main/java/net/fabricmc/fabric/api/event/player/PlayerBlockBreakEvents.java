// Stand-in for Fabric API's net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A player has broken a block. */
public final class PlayerBlockBreakEvents {
    /**
     * Only AFTER exists in this stub; Fabric API also has BEFORE, which can cancel the break, and
     * CANCELED.
     */
    public static final Event<After> AFTER = new Event<>(all -> (level, player, pos, state, blockEntity) ->
            all.forEach(l -> l.afterBlockBreak(level, player, pos, state, blockEntity)));

    private PlayerBlockBreakEvents() {
    }

    public interface After {
        void afterBlockBreak(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity);
    }
}
