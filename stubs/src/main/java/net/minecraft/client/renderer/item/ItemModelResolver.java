// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemModelResolver.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Works out what an item stack is drawn as. */
public class ItemModelResolver {
    public void appendItemLayers(ItemStackRenderState output, ItemStack stack, ItemDisplayContext displayContext,
                                 @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        if (!stack.isEmpty()) output.layers.add(stack.getItem());
    }
}
