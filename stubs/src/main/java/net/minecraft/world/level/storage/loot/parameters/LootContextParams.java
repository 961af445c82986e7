// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParams.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The facts a loot roll may know. */
public final class LootContextParams {
    public static final Key<Entity> THIS_ENTITY = new Key<>("this_entity");
    public static final Key<Entity> ATTACKING_ENTITY = new Key<>("attacking_entity");
    public static final Key<BlockState> BLOCK_STATE = new Key<>("block_state");
    public static final Key<BlockEntity> BLOCK_ENTITY = new Key<>("block_entity");
    public static final Key<ItemStack> TOOL = new Key<>("tool");

    private LootContextParams() {
    }

    /** The name of one fact and its type. */
    public record Key<T>(String name) {
    }
}
