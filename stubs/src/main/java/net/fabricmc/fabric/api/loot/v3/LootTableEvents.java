// Stand-in for Fabric API's net.fabricmc.fabric.api.loot.v3.LootTableEvents.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/** A loot table has rolled its drops; listeners may change the list. */
public final class LootTableEvents {
    public static final Event<ModifyDrops> MODIFY_DROPS = new Event<>(all -> (table, context, drops) ->
            all.forEach(l -> l.modifyDrops(table, context, drops)));

    private LootTableEvents() {
    }

    public interface ModifyDrops {
        void modifyDrops(LootTable table, LootContext context, List<ItemStack> drops);
    }
}
