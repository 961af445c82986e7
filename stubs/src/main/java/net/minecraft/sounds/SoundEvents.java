// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents; only the sounds in use.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** The sounds in use; some are handed out as holders, as the game does. */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent BEACON_POWER_SELECT = register("block.beacon.power_select");
    public static final SoundEvent BELL_BLOCK = register("block.bell.use");
    public static final SoundEvent CHEST_OPEN = register("block.chest.open");
    public static final SoundEvent CREEPER_PRIMED = register("entity.creeper.primed");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = register("entity.elder_guardian.curse");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("block.enchantment_table.use");
    public static final SoundEvent ENDERMAN_STARE = register("entity.enderman.stare");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("entity.ender_dragon.growl");
    public static final SoundEvent HOSTILE_BIG_FALL = register("entity.hostile.big_fall");
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("entity.lightning_bolt.thunder");
    public static final SoundEvent PHANTOM_SWOOP = register("entity.phantom.swoop");
    public static final SoundEvent PLAYER_ATTACK_CRIT = register("entity.player.attack.crit");
    public static final SoundEvent PLAYER_HURT = register("entity.player.hurt");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent SKELETON_AMBIENT = register("entity.skeleton.ambient");
    public static final SoundEvent SPIDER_AMBIENT = register("entity.spider.ambient");
    public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
    public static final SoundEvent WARDEN_AMBIENT = register("entity.warden.ambient");
    public static final SoundEvent WARDEN_ROAR = register("entity.warden.roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("entity.warden.sonic_boom");
    public static final SoundEvent WEATHER_RAIN = register("weather.rain");
    public static final SoundEvent WITHER_SPAWN = register("entity.wither.spawn");
    public static final SoundEvent ZOMBIE_AMBIENT = register("entity.zombie.ambient");
    /**
     * The game's holders are registry references; these are direct holders bound to no registry.
     */
    public static final Holder<SoundEvent> AMBIENT_CAVE = Holder.direct(register("ambient.cave"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(register("entity.generic.explode"));
    public static final Holder<SoundEvent> MUSIC_DISC_LAVA_CHICKEN = Holder.direct(register("music_disc.lava_chicken"));
    public static final Holder<SoundEvent> SHIELD_BLOCK = Holder.direct(register("item.shield.block"));
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(register("ui.button.click"));

    private SoundEvents() {
    }

    /**
     * Adds nothing to the sound-event registry, unlike the game, and only builds the event.
     */
    private static SoundEvent register(String name) {
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }
}
