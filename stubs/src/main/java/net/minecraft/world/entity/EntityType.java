// Stand-in for Minecraft's net.minecraft.world.entity.EntityType; only the vanilla types in use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A kind of entity: how to make one, its size, and what it drops. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6f, 1.8f));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of((type, level) -> new ItemEntity(type, level), MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<Animal> COW = register("cow", Builder.of(Animal::new, MobCategory.CREATURE).sized(0.9f, 1.4f)
            .loot(Items.BEEF, 1, 3).loot(Items.LEATHER, 0, 2));
    public static final EntityType<Monster> ZOMBIE = register("zombie", Builder.of(Monster::new, MobCategory.MONSTER).sized(0.6f, 1.95f)
            .loot(Items.ROTTEN_FLESH, 0, 2));
    public static final EntityType<Monster> HUSK = register("husk", Builder.of(Monster::new, MobCategory.MONSTER).sized(0.6f, 1.95f)
            .loot(Items.ROTTEN_FLESH, 0, 2));
    public static final EntityType<Monster> SKELETON = register("skeleton", Builder.of(Monster::new, MobCategory.MONSTER).sized(0.6f, 1.99f)
            .loot(Items.BONE, 0, 2));
    public static final EntityType<Monster> SPIDER = register("spider", Builder.of(Monster::new, MobCategory.MONSTER).sized(1.4f, 0.9f)
            .loot(Items.STRING, 0, 2));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.of(Villager::new, MobCategory.MISC).sized(0.6f, 1.95f));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).sized(0f, 0f));
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = register("block_display", Builder.of(Display.BlockDisplay::new, MobCategory.MISC).sized(0f, 0f));
    public static final EntityType<AbstractBoat> OAK_BOAT = register("oak_boat", Builder.of(AbstractBoat::new, MobCategory.MISC).sized(1.375f, 0.5625f));

    static {
        DefaultAttributes.put(PLAYER, AttributeSupplier.builder().add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_DAMAGE, 1).build());
        DefaultAttributes.put(COW, AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 10).add(Attributes.MOVEMENT_SPEED, 0.2).build());
        for (EntityType<?> hostile : List.of(ZOMBIE, HUSK, SKELETON, SPIDER)) {
            DefaultAttributes.put(hostile, Monster.createMonsterAttributes().build());
        }
        DefaultAttributes.put(VILLAGER, AttributeSupplier.builder().add(Attributes.MOVEMENT_SPEED, 0.5).build());
    }

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final List<Loot> loot;
    private @Nullable ResourceKey<EntityType<?>> key;

    private EntityType(EntityFactory<T> factory, float width, float height, List<Loot> loot, @Nullable ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.loot = List.copyOf(loot);
        this.key = key;
    }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private record Loot(Item item, int min, int max) {
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public Identifier id() {
        return key != null ? key.location() : BuiltInRegistries.ENTITY_TYPE.getKey(this);
    }

    public Component getDescription() {
        Identifier id = id();
        return Component.translatableWithFallback("entity." + id.getNamespace() + "." + id.getPath(), id.getPath());
    }

    /**
     * The reason is not used and there is no feature-flag check. Minecraft's create returns null
     * for a type whose features are not enabled.
     */
    public @Nullable T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    /** Makes one at the bottom centre of a block and adds it to the level. */
    public @Nullable T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        // No finalizeSpawn call is made for mobs here, unlike Minecraft's spawn.
        T entity = create(level, reason);
        if (entity == null) return null;
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0f);
        level.addFreshEntity(entity);
        return entity;
    }

    /** What one of these drops on death. */
    public List<ItemStack> rollLoot(RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        for (Loot entry : loot) {
            int count = entry.min() + random.nextInt(entry.max() - entry.min() + 1);
            if (count > 0) drops.add(new ItemStack(entry.item(), count));
        }
        return drops;
    }

    @Override
    public String toString() {
        return String.valueOf(id());
    }

    /** Builds an entity type. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f;
        private float height = 1.8f;
        private final List<Loot> loot = new ArrayList<>();

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is ignored here. Minecraft's builder keeps it for spawn caps and
         * despawning.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The range is ignored here. Minecraft stores it on the type.
         */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        /** Drops between min and max of an item on death. */
        Builder<T> loot(Item item, int min, int max) {
            loot.add(new Loot(item, min, max));
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, width, height, loot, key);
        }
    }
}
