// Stand-in for Fabric API's net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/** A creative tab's contents are being built; listeners add to them. */
public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new HashMap<>();

    private CreativeModeTabEvents() {
    }

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
        return EVENTS.computeIfAbsent(tab, key -> new Event<>(all -> output -> all.forEach(l -> l.modifyOutput(output))));
    }

    public interface ModifyOutput {
        void modifyOutput(Output output);
    }

    /** Where a tab's items go. */
    public interface Output {
        void accept(Item item);
    }
}
