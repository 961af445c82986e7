// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/** Each living entity type's attribute supplier; types without one use the attributes' defaults. */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static final AttributeSupplier PLAIN = AttributeSupplier.builder().build();

    private DefaultAttributes() {
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        return SUPPLIERS.getOrDefault(type, PLAIN);
    }
}
