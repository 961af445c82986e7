// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState.
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;

import net.minecraft.world.item.Item;

/** What one frame draws for an item stack: the item of each layer. */
public class ItemStackRenderState {
    public final List<Item> layers = new ArrayList<>();

    /** The layers' item ids, as a console line shows them. */
    public String describe() {
        return layers.stream().map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).collect(Collectors.joining("+"));
    }
}
