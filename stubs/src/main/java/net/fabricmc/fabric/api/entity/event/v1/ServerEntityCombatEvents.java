// Stand-in for Fabric API's net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** An entity has killed another. */
public final class ServerEntityCombatEvents {
    public static final Event<AfterKilledOtherEntity> AFTER_KILLED_OTHER_ENTITY = new Event<>(all -> (level, killer, killed, source) ->
            all.forEach(l -> l.afterKilledOtherEntity(level, killer, killed, source)));

    private ServerEntityCombatEvents() {
    }

    public interface AfterKilledOtherEntity {
        void afterKilledOtherEntity(ServerLevel level, Entity killer, LivingEntity killed, DamageSource damageSource);
    }
}
