/*
 * Builds the wraith entity type under a namespaced key. register then adds it to the game's entity
 * type registry and gives it its default attributes through Fabric's attribute registry. Both
 * steps have to be done before a wraith is created, since a living entity needs registered
 * attributes.
 */
package dev.fenvito.wouldyourather.mob;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** The wraith entity type and its registration. */
public final class Wraiths {
    public static final ResourceKey<EntityType<?>> WRAITH_OF_FATE_KEY =
        ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("wouldyourather", "wraith_of_fate"));

    public static final EntityType<WraithOfFate> WRAITH_OF_FATE = EntityType.Builder
        .of(WraithOfFate::new, MobCategory.MONSTER)
        .sized(0.6f, 1.95f)
        .clientTrackingRange(8)
        .build(WRAITH_OF_FATE_KEY);

    private Wraiths() {}

    public static void register() {
        Registry.register(BuiltInRegistries.ENTITY_TYPE, WRAITH_OF_FATE_KEY, WRAITH_OF_FATE);
        FabricDefaultAttributeRegistry.register(WRAITH_OF_FATE, WraithOfFate.createAttributes());
    }
}
