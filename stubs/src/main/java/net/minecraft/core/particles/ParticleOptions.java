// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions.
package net.minecraft.core.particles;

/** A particle to show, with whatever it carries. */
public interface ParticleOptions {
    /** The particle's id and data, as the console shows it. */
    String describe();
}
