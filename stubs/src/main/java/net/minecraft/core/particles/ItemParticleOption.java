// Stand-in for Minecraft's net.minecraft.core.particles.ItemParticleOption.
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;

/** Bits of an item flying off. */
public record ItemParticleOption(Type type, Item item) implements ParticleOptions {
    @Override
    public String describe() {
        return "minecraft:" + type.name() + " " + item;
    }

    /** The kind of item particle. */
    public record Type(String name) {
    }
}
