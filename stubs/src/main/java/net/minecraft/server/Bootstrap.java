// Stand-in for Minecraft's net.minecraft.server.Bootstrap.
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Fills the built-in registries before any mod runs. */
public final class Bootstrap {
    /**
     * Minecraft keeps this key in CreativeModeTabs, not in Bootstrap.
     */
    public static final ResourceKey<CreativeModeTab> INGREDIENTS =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("ingredients"));
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Touching a member of each class runs its static registrations.
        Blocks.AIR.defaultBlockState();
        Items.AIR.getDefaultMaxStackSize();
        Attributes.MAX_HEALTH.value();
        MobEffects.STRENGTH.value();
        EntityType.PLAYER.width();
        // Only this one tab is registered here; Minecraft registers all its creative tabs.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, INGREDIENTS, new CreativeModeTab(INGREDIENTS));
    }
}
