// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes; only the particles in use.
package net.minecraft.core.particles;

/** The particle kinds in use. */
public final class ParticleTypes {
    public static final SimpleParticleType CRIT = new SimpleParticleType("crit");
    public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
    public static final SimpleParticleType RAIN = new SimpleParticleType("rain");
    public static final ItemParticleOption.Type ITEM = new ItemParticleOption.Type("item");

    private ParticleTypes() {
    }
}
