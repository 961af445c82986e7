// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType.
package net.minecraft.core.particles;

/** A particle with no data. */
public record SimpleParticleType(String name) implements ParticleOptions {
    @Override
    public String describe() {
        return "minecraft:" + name;
    }
}
