// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/** A lightning strike: thunder, five damage and fire to what stands there, then gone. */
public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    @Override
    public void tick() {
        super.tick();
        // Unlike Minecraft, no fire blocks are placed and only living entities are hurt; no
        // thunder-hit reaction runs.
        if (tickCount == 1 && level() instanceof ServerLevel level) {
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10f, 1f);
            for (LivingEntity hit : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0), e -> true)) {
                hit.igniteForSeconds(8);
                hit.hurtServer(level, level.damageSources().lightningBolt(), 5.0f);
            }
        }
        if (tickCount >= 3) discard();
    }
}
