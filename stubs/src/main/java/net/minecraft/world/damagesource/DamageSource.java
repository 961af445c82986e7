// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** What hurt an entity: the kind of damage, who is to blame, and what struck directly. */
public record DamageSource(String type, @Nullable Entity causingEntity, @Nullable Entity directEntity) {

    /** The entity to blame, such as the shooter of an arrow. */
    public @Nullable Entity getEntity() {
        return causingEntity;
    }

    /** The entity that struck, such as the arrow itself. */
    public @Nullable Entity getDirectEntity() {
        return directEntity;
    }
}
