// Stand-in for Minecraft's net.minecraft.world.level.entity.EntityTypeTest.
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

/** Picks entities of one class out of a search. */
public interface EntityTypeTest<B, T extends B> {
    @Nullable T tryCast(B entity);

    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return entity -> type.isInstance(entity) ? type.cast(entity) : null;
    }
}
