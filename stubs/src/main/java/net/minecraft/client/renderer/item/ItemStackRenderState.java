// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState.
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;

/** What one frame draws for an item stack: the item of each layer. */
public class ItemStackRenderState {
    public final List<Item> layers = new ArrayList<>();
}
