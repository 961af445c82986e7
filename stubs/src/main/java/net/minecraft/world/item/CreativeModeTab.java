// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;

/** A creative inventory tab; its items are whatever the tab's build event adds. */
public class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;

    public CreativeModeTab(ResourceKey<CreativeModeTab> key) {
        this.key = key;
    }

    /** Builds the tab's items by firing its event. */
    public List<Item> getDisplayItems() {
        List<Item> items = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(items::add);
        return items;
    }
}
