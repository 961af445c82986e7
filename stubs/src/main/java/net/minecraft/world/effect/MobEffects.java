// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects; only the effects in use.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The registered status effects. */
public final class MobEffects {
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", true);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", true);
    public static final Holder<MobEffect> GLOWING = register("glowing", false);
    public static final Holder<MobEffect> HASTE = register("haste", true);
    public static final Holder<MobEffect> HUNGER = register("hunger", false);
    public static final Holder<MobEffect> MINING_FATIGUE = register("mining_fatigue", false);
    public static final Holder<MobEffect> NAUSEA = register("nausea", false);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", true);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", true);
    public static final Holder<MobEffect> RESISTANCE = register("resistance", true);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", true);
    public static final Holder<MobEffect> STRENGTH = register("strength", true);
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", true);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", false);

    private MobEffects() {
    }

    /**
     * Each effect here holds only a name and a beneficial flag. Minecraft's effects also carry a
     * category and a colour, and some act every tick, so regeneration heals and hunger drains.
     */
    private static Holder<MobEffect> register(String name, boolean beneficial) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name),
                new MobEffect(name, beneficial));
    }
}
