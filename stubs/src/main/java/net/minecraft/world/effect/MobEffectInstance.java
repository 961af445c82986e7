// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An effect on an entity: its strength, its ticks left, and how it shows. */
public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        if (isInfiniteDuration()) return true;
        return --duration > 0;
    }

    /** Whether this instance should take the place of {@code current}: stronger, or as strong and longer. */
    public boolean outranks(MobEffectInstance current) {
        if (amplifier != current.amplifier) return amplifier > current.amplifier;
        return current.isInfiniteDuration() ? false : isInfiniteDuration() || duration > current.duration;
    }

    @Override
    public String toString() {
        return effect.value() + " " + (amplifier + 1) + " (" + (isInfiniteDuration() ? "infinite" : duration + " ticks")
                + (ambient ? ", ambient" : "") + (visible ? "" : ", hidden") + ")";
    }
}
