// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makers of the damage sources in use. */
public class DamageSources {
    /**
     * Damage types here are plain strings, and some are spelled unlike Minecraft's damage type
     * ids: onFire for on_fire, lightningBolt for lightning_bolt, mob for mob_attack, player for
     * player_attack.
     */
    public DamageSource magic() {
        return new DamageSource("magic", null, null);
    }

    public DamageSource drown() {
        return new DamageSource("drown", null, null);
    }

    public DamageSource onFire() {
        return new DamageSource("onFire", null, null);
    }

    public DamageSource fall() {
        return new DamageSource("fall", null, null);
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightningBolt", null, null);
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill", null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource thrown(Entity projectile, Entity thrower) {
        return new DamageSource("thrown", thrower, projectile);
    }
}
