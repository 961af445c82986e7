// Stand-in for Minecraft's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A world: a flat ground of stone, dirt and grass up to {@link #GROUND_Y} with air above, the
 * blocks changed on top of it, the entities in it, the time of day and the weather.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    /** The top block of the flat ground; players stand at GROUND_Y + 1. */
    public static final int GROUND_Y = 63;
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 319;

    private final ResourceKey<Level> dimension;
    protected final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long dayTime = 1000;
    private boolean raining;
    private boolean thundering;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public abstract boolean isClientSide();

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public int getMinY() {
        return MIN_Y;
    }

    public int getMaxY() {
        return MAX_Y;
    }

    /* Blocks */

    private static BlockState generated(int y) {
        // Terrain here is a fixed flat stack: bedrock at -64, stone up to 59, dirt from 60 to 62,
        // grass at 63 and air above, instead of generated land.
        if (y < MIN_Y || y > GROUND_Y) return Blocks.AIR.defaultBlockState();
        if (y == MIN_Y) return Blocks.BEDROCK.defaultBlockState();
        if (y == GROUND_Y) return Blocks.GRASS_BLOCK.defaultBlockState();
        return y >= GROUND_Y - 3 ? Blocks.DIRT.defaultBlockState() : Blocks.STONE.defaultBlockState();
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState changed = changedBlocks.get(pos);
        return changed != null ? changed : generated(pos.getY());
    }

    /** Sets a block, replacing its block entity, and lets the new block react to being placed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, so no neighbour updates or client sync happen, unlike the
        // game.
        if (pos.getY() < MIN_Y || pos.getY() > MAX_Y) return false;
        if (getBlockState(pos) == state) return false;
        if (state == generated(pos.getY())) changedBlocks.remove(pos);
        else changedBlocks.put(pos, state);
        blockEntities.remove(pos);
        BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
        if (blockEntity != null) {
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        state.getBlock().onPlace(state, this, pos);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    /** Breaks a block, dropping what it gives when {@code dropBlock}. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = getBlockEntity(pos);
        // No break particles, sound or game event come with the break here, as they do in the
        // game.
        setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        if (dropBlock) {
            net.minecraft.world.level.block.Block.dropResources(state, this, pos, blockEntity, breaker,
                    net.minecraft.world.item.ItemStack.EMPTY);
        }
        return true;
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** The first height above the column's top block of the given kind. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            if (type.isOpaque(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** No block above the position but air. */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= MAX_Y; y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    /** Sky light at the position: 15 under open sky by day, 4 by night, 0 under cover. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Only sky light is modelled here: block light and gradual dusk are not, while the game
        // takes the brighter of block light and darkened sky light.
        if (!canSeeSky(pos)) return 0;
        return isBrightOutside() ? 15 : 4;
    }

    /** Whether no solid block lies inside the box. */
    public boolean noBlockCollision(@Nullable Entity entity, AABB box) {
        // Every solid block counts as a full cube here, while the game tests collision shapes, so
        // slabs or fences block a whole cell here.
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (getBlockState(new BlockPos(x, y, z)).getBlock().isSolid()) return false;
        return true;
    }

    /** Whether the line between two entities' eyes passes through no solid block. */
    public boolean hasLineOfSight(Entity from, Entity to) {
        Vec3 start = from.getEyePosition();
        Vec3 end = to.getEyePosition();
        double length = start.distanceTo(end);
        for (double t = 0; t < length; t += 0.2) {
            Vec3 point = start.add(end.subtract(start).scale(t / length));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (getBlockState(pos).getBlock().isSolid()) return false;
        }
        return true;
    }

    /** The changed blocks, for saving and inspecting. */
    public Map<BlockPos, BlockState> changedBlocks() {
        return changedBlocks;
    }

    /* Entities */

    public @Nullable Entity getEntity(int id) {
        return entities.get(id);
    }

    public @Nullable Entity getEntity(java.util.UUID uuid) {
        for (Entity entity : entities.values()) if (entity.getUUID().equals(uuid)) return entity;
        return null;
    }

    public Collection<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.getId(), entity);
        return true;
    }

    /** Called when an entity is discarded. */
    public void entityRemoved(Entity entity) {
        entities.remove(entity.getId());
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities.values())) {
            T cast = test.tryCast(entity);
            if (cast != null && entity.getBoundingBox().intersects(box) && filter.test(cast)) found.add(cast);
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return getEntities(EntityTypeTest.forClass(type), box, filter);
    }

    public abstract List<? extends Player> players();

    public @Nullable Player getNearestPlayer(Entity near, double range) {
        return getNearestEntity(Player.class, near, range < 0 ? Double.MAX_VALUE : range, p -> !p.isSpectator());
    }

    public <T extends Entity> @Nullable T getNearestEntity(Class<T> type, Entity near, double range) {
        return getNearestEntity(type, near, range, e -> true);
    }

    public <T extends Entity> @Nullable T getNearestEntity(Class<T> type, Entity near, double range, Predicate<? super T> filter) {
        T nearest = null;
        double best = range == Double.MAX_VALUE ? Double.MAX_VALUE : range * range;
        for (Entity entity : List.copyOf(entities.values())) {
            if (entity == near || !type.isInstance(entity) || !entity.isAlive()) continue;
            T cast = type.cast(entity);
            double distance = near.distanceToSqr(entity);
            if (distance <= best && filter.test(cast)) {
                best = distance;
                nearest = cast;
            }
        }
        return nearest;
    }

    /* Time and weather */

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    /** Day runs from tick 0 to 12999 of each 24000. */
    public boolean isBrightOutside() {
        // Every dimension runs this same cycle here, whereas the game's fixed-time dimensions such
        // as the Nether have no day and night.
        return Math.floorMod(dayTime, 24000L) < 13000L && !thundering;
    }

    public boolean isDarkOutside() {
        return !isBrightOutside();
    }

    public boolean isRaining() {
        return raining;
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining || thundering;
        this.thundering = thundering;
    }

    /* Sounds */

    public abstract void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                                   SoundSource source, float volume, float pitch);

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
}
