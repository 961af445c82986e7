package dev.fenvito.wouldyourather.trait;

import com.mojang.math.Transformation;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.mixin.BlockDisplayAccessor;
import dev.fenvito.wouldyourather.mixin.DisplayAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Small continuous world effects driven by traits — playing with crops,
 * goading mobs, crumbling grass, freezing water, calling storms.
 */
final class WorldEffects {

    /** Cube radius scanned for crops. */
    private static final int CROP_RADIUS = 4;

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private WorldEffects() {}

    /** Every nearby crop loses one growth stage. */
    static void witherCrops(ServerPlayer player) {
        // Crops already at age 0 are left as they are; every other crop drops exactly one stage
        // per call.
        forEachCrop(player, (level, pos, crop, state) -> {
            int age = crop.getAge(state);
            if (age > 0) {
                level.setBlockAndUpdate(pos, crop.getStateForAge(age - 1));
            }
        });
    }

    /**
     * Every nearby crop that bone meal could grow is bone-mealed, using each
     * crop's own rules.
     */
    static void growCrops(ServerPlayer player) {
        forEachCrop(player, (level, pos, crop, state) -> {
            // A fully grown crop fails the first check, and the success roll can still fail, so
            // one call grows some crops and skips others.
            if (crop.isValidBonemealTarget(level, pos, state, BonemealSource.INTERACTION)
                    && crop.isBonemealSuccess(level, level.getRandom(), pos, state, BonemealSource.INTERACTION)) {
                crop.performBonemeal(level, level.getRandom(), pos, state, BonemealSource.INTERACTION);
            }
        });
    }

    /**
     * Scans a 9 x 5 x 9 box (405 positions): CROP_RADIUS each way horizontally and two blocks up
     * and down.
     */
    private static void forEachCrop(ServerPlayer player, CropAction action) {
        ServerLevel level = player.level();
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-CROP_RADIUS, -2, -CROP_RADIUS),
                centre.offset(CROP_RADIUS, 2, CROP_RADIUS))) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof CropBlock crop) {
                // betweenClosed reuses one mutable position while it iterates, so the action gets
                // an immutable copy it may keep.
                action.run(level, pos.immutable(), crop, state);
            }
        }
    }

    /** Grass under the player sometimes turns to dirt. */
    static void curseGround(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos below = player.blockPosition().below();
        // A grass block underfoot has a 1 in 4 chance of turning to dirt on each call.
        if (level.getBlockState(below).is(Blocks.GRASS_BLOCK) && level.getRandom().nextInt(4) == 0) {
            level.setBlockAndUpdate(below, Blocks.DIRT.defaultBlockState());
        }
    }

    /** Size (blocks) of the box around the player in which hostiles are affected. */
    private static final double AGGRO_BOX_SIZE = 16.0;

    /** Horizontal size (blocks) of the box around the player in which animals are pushed. */
    private static final double ANIMAL_BOX_WIDTH = 10.0;

    /** Nearby hostiles target the player. */
    static void forceAggro(ServerPlayer player) {
        for (Mob mob : nearbyHostiles(player)) {
            mob.setTarget(player);
        }
    }

    /** Nearby hostiles that are targeting the player drop their target. */
    static void clearAggro(ServerPlayer player) {
        for (Mob mob : nearbyHostiles(player)) {
            // Mobs targeting something else keep that target; only this player is cleared.
            if (mob.getTarget() == player) {
                mob.setTarget(null);
            }
        }
    }

    private static List<Mob> nearbyHostiles(ServerPlayer player) {
        // AABB.ofSize takes full widths, so a size of 16 reaches 8 blocks each way from the
        // player.
        AABB box = AABB.ofSize(player.position(), AGGRO_BOX_SIZE, AGGRO_BOX_SIZE, AGGRO_BOX_SIZE);
        return player.level().getEntities(EntityTypeTest.forClass(Mob.class), box,
                mob -> mob instanceof Monster);
    }

    /** Duration (ticks) of the strength given to emboldened hostiles. */
    private static final int EMBOLDEN_TICKS = 40;

    /**
     * Nearby hostiles get STRENGTH whose level grows with the player's
     * {@code emboldened_foes} stack count.
     */
    static void empowerHostiles(ServerPlayer player) {
        // A missing or zero stack count returns before any mob is touched.
        int stacks = TraitService.counts(player).getOrDefault("emboldened_foes", 0);
        if (stacks <= 0) {
            return;
        }
        for (Mob mob : nearbyHostiles(player)) {
            mob.addEffect(new MobEffectInstance(MobEffects.STRENGTH, EMBOLDEN_TICKS, stacks - 1, true, false));
        }
    }

    /**
     * Now and then marks every nearby hostile with GLOWING for
     * {@link #SECOND_SIGHT_GLOW_TICKS} ticks.
     */
    private static final double SECOND_SIGHT_RARITY = 1.5;
    private static final int SECOND_SIGHT_GLOW_TICKS = 60;

    static void secondSight(ServerPlayer player) {
        if (!Traits.rolls(player, SECOND_SIGHT_RARITY)) {
            return;
        }
        for (Mob mob : nearbyHostiles(player)) {
            // Glowing lasts 60 ticks (3 seconds) and is refreshed only when the roll succeeds.
            mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, SECOND_SIGHT_GLOW_TICKS, 0, true, false));
        }
    }

    /** Animals in range gently drift away from the player. */
    static void repelAnimals(ServerPlayer player) {
        pushAnimals(player, -1.0);
    }

    /** Animals in range gently drift toward the player. */
    static void attractAnimals(ServerPlayer player) {
        pushAnimals(player, 1.0);
    }

    private static void pushAnimals(ServerPlayer player, double sign) {
        // The box is 10 wide, so it reaches 5 blocks each way horizontally and 2.5 up and down.
        AABB box = AABB.ofSize(player.position(), ANIMAL_BOX_WIDTH, 5.0, ANIMAL_BOX_WIDTH);
        for (Animal animal : player.level().getEntities(EntityTypeTest.forClass(Animal.class), box, a -> true)) {
            Vec3 toPlayer = player.position().subtract(animal.position());
            // Animals within half a block (0.5² = 0.25) are skipped.
            if (toPlayer.lengthSqr() < 0.25) {
                continue; // already very close to us
            }
            // Each call adds 0.06 blocks per tick of horizontal velocity. A negative sign points
            // the push away from the player.
            Vec3 push = toPlayer.normalize().scale(sign * 0.06);
            // The vertical velocity is left unchanged, so gravity and jumping behave as usual.
            animal.setDeltaMovement(animal.getDeltaMovement().add(push.x, 0.0, push.z));
        }
    }

    /** Radius (blocks) scanned around the player for furnaces. */
    private static final int FURNACE_SCAN_RADIUS = 8;

    /**
     * Breaks every hopper touching a furnace near the player, so furnace
     * automation stops working.
     */
    static void disableFurnaceAutomation(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos centre = player.blockPosition();
        boolean broke = false;
        // Scans a 17-block cube (4913 positions). Each furnace checks all six neighbours.
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-FURNACE_SCAN_RADIUS, -FURNACE_SCAN_RADIUS, -FURNACE_SCAN_RADIUS),
                centre.offset(FURNACE_SCAN_RADIUS, FURNACE_SCAN_RADIUS, FURNACE_SCAN_RADIUS))) {
            if (!(level.getBlockState(pos).getBlock() instanceof AbstractFurnaceBlock)) {
                continue;
            }
            for (Direction side : Direction.values()) {
                BlockPos neighbour = pos.relative(side);
                if (level.getBlockState(neighbour).getBlock() instanceof HopperBlock) {
                    // The hopper is dropped as an item. A hopper touching two furnaces is broken
                    // only once, because after the first break it is no longer a hopper.
                    level.destroyBlock(neighbour, true);
                    broke = true;
                }
            }
        }
        // The flag keeps this to one message per call, however many hoppers broke.
        if (broke) {
            player.sendSystemMessage(Lang.tr(
                    "furnace.hopper_broken",
                    "A hopper touching a furnace fell apart — you can't have that")
                    .withStyle(ChatFormatting.RED), true);
        }
    }

    /** Half-width (blocks) of the area of water frozen around the player. */
    private static final int FREEZE_RADIUS = 4;

    /**
     * Water source blocks near the player freeze to frosted ice; flowing
     * water is left alone.
     */
    static void freezeWater(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-FREEZE_RADIUS, -1, -FREEZE_RADIUS),
                centre.offset(FREEZE_RADIUS, 1, FREEZE_RADIUS))) {
            BlockState state = level.getBlockState(pos);
            // Flowing water and waterlogged blocks fail these checks, so only plain source blocks
            // freeze.
            if (state.is(Blocks.WATER) && state.getFluidState().isSource()) {
                // The position is copied because betweenClosed reuses its mutable position.
                level.setBlockAndUpdate(pos.immutable(), Blocks.FROSTED_ICE.defaultBlockState());
            }
        }
    }

    /** Half-width (blocks) of the area thawing around the player. */
    private static final int THAW_RADIUS = 2;

    /** Snow melts away and ice melts to water around the player. */
    static void thawGround(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-THAW_RADIUS, -1, -THAW_RADIUS),
                centre.offset(THAW_RADIUS, 1, THAW_RADIUS))) {
            BlockState state = level.getBlockState(pos);
            // The 1 in 3 roll happens for every position in the 5 x 3 x 5 box, before the block
            // type is checked.
            if (level.getRandom().nextInt(3) != 0) {
                continue; // each block only thaws some of the time
            }
            if (state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.POWDER_SNOW)) {
                level.setBlockAndUpdate(pos.immutable(), Blocks.AIR.defaultBlockState());
            } else if (state.is(Blocks.ICE) || state.is(Blocks.FROSTED_ICE) || state.is(Blocks.PACKED_ICE)) {
                // Melted ice always becomes a water source block.
                level.setBlockAndUpdate(pos.immutable(), Blocks.WATER.defaultBlockState());
            }
        }
    }

    /** Ore blocks the Ore Sense trait can pick out of the rock. */
    private static final Block[] SENSED_ORES = {
            Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE,
            Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
            Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE,
            Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE,
            Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE,
            Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE,
            Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
            Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
            Blocks.NETHER_QUARTZ_ORE,
            Blocks.ANCIENT_DEBRIS
    };

    /** Radius (blocks) scanned around the player for ore by Ore Sense. */
    private static final int ORE_SENSE_RADIUS = 12;

    /**
     * Names the nearest ore within {@link #ORE_SENSE_RADIUS} together with
     * its distance and compass direction from the player.
     */
    static void senseOres(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos centre = player.blockPosition();
        BlockPos nearest = null;
        double nearestDistSqr = Double.MAX_VALUE;
        // Scans a 25-block cube, 15625 positions, each compared against every entry in
        // SENSED_ORES.
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-ORE_SENSE_RADIUS, -ORE_SENSE_RADIUS, -ORE_SENSE_RADIUS),
                centre.offset(ORE_SENSE_RADIUS, ORE_SENSE_RADIUS, ORE_SENSE_RADIUS))) {
            Block block = level.getBlockState(pos).getBlock();
            boolean isOre = false;
            for (Block ore : SENSED_ORES) {
                if (block == ore) {
                    isOre = true;
                    break;
                }
            }
            if (isOre) {
                double distSqr = pos.distSqr(centre);
                // The comparison is strict, so on equal distances the first ore found in scan
                // order wins.
                if (distSqr < nearestDistSqr) {
                    nearestDistSqr = distSqr;
                    nearest = pos.immutable();
                }
            }
        }
        // When no ore is in range, no message is sent.
        if (nearest == null) {
            return;
        }
        // Rounded straight-line block distance. For example, an offset of (5, 0, 5) gives distSqr
        // 50, and √50 ≈ 7.07 prints "~7m".
        int distance = (int) Math.round(Math.sqrt(nearestDistSqr));
        String direction = compassDirection(nearest.getX() - centre.getX(), nearest.getZ() - centre.getZ());
        String oreName = level.getBlockState(nearest).getBlock().getName().getString();
        player.sendSystemMessage(Lang.tr(
                "ore_sense.hint", "Ore Sense: ")
                .withStyle(ChatFormatting.AQUA)
                .append(Component.literal(oreName + " ~" + distance
                        + "m " + direction)
                        .withStyle(ChatFormatting.WHITE)), true);
    }

    /**
     * The points run clockwise from north, so index i covers the 45° sector centred on i × 45°.
     */
    private static final String[] COMPASS_POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /** Eight-point compass direction for a Minecraft X/Z heading (N is -Z). */
    private static String compassDirection(int dx, int dz) {
        // atan2(dx, -dz) measures clockwise from -Z (north). For example, dx=1, dz=-1 gives 45°,
        // which is NE.
        double degrees = Math.toDegrees(Math.atan2(dx, -dz));
        // Rounding gives -4..4, and & 7 folds the negatives onto 0..7. For example, dx=-1, dz=0
        // gives -90°, then -2, then 6, which is W; -4 and 4 both give S.
        int index = (int) Math.round(degrees / 45.0) & 7;
        return COMPASS_POINTS[index];
    }

    /** Soft blocks the ground quake is willing to topple under the player. */
    private static final Block[] QUAKE_TARGETS = {
            Blocks.STONE, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.SAND, Blocks.GRAVEL,
            Blocks.ANDESITE, Blocks.DIORITE, Blocks.GRANITE, Blocks.DEEPSLATE,
            Blocks.COBBLESTONE, Blocks.PODZOL, Blocks.COARSE_DIRT
    };

    /** The ground under the player occasionally crumbles. */
    static void quakeGround(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos below = player.blockPosition().below();
        // Tremors also reach the four blocks beside the one underfoot.
        for (BlockPos pos : new BlockPos[] {
                below, below.north(), below.south(), below.east(), below.west()}) {
            Block block = level.getBlockState(pos).getBlock();
            boolean isTarget = false;
            for (Block target : QUAKE_TARGETS) {
                if (block == target) {
                    isTarget = true;
                    break;
                }
            }
            // Each of the five positions rolls on its own, 1 in 20, and only a target block
            // consumes a roll. Broken blocks drop their items.
            if (isTarget && level.getRandom().nextInt(20) == 0) {
                level.destroyBlock(pos, true);
            }
        }
    }

    /** Cube radius (blocks) scanned for flammable blocks to ignite. */
    private static final int KINDLE_RADIUS = 3;

    /**
     * Occasionally sets fire in an open space beside a flammable block (logs,
     * leaves, wool, planks) near the player.
     */
    static void kindleFlammables(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos centre = player.blockPosition();
        // One 1 in 4 roll gates the whole scan, so most calls cost nothing.
        if (level.getRandom().nextInt(4) != 0) {
            return;
        }
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-KINDLE_RADIUS, -KINDLE_RADIUS, -KINDLE_RADIUS),
                centre.offset(KINDLE_RADIUS, KINDLE_RADIUS, KINDLE_RADIUS))) {
            BlockState state = level.getBlockState(pos);
            if (!state.is(BlockTags.LOGS)
                    && !state.is(BlockTags.LEAVES)
                    && !state.is(BlockTags.WOOL)
                    && !state.is(BlockTags.PLANKS)) {
                continue;
            }
            for (Direction side : Direction.values()) {
                BlockPos neighbour = pos.relative(side);
                if (level.getBlockState(neighbour).isAir()) {
                    level.setBlockAndUpdate(neighbour, Blocks.FIRE.defaultBlockState());
                    // Returns after the first fire, so at most one fire is lit per call, at the
                    // first free side found in scan order.
                    return;
                }
            }
        }
    }

    /** Extra random distance (blocks), beyond three, at which a storm strike lands. */
    private static final double STORM_STRIKE_SPREAD = 8.0;

    /** Rarity passed to {@code Traits.rolls} for a storm strike. */
    private static final double STORM_RARITY = 3.0;

    /** Blocks above the player the storm cloud hovers at. */
    private static final double CLOUD_HEIGHT = 6.0;

    /** Horizontal width of the cloud, in blocks. */
    private static final float CLOUD_WIDTH = 5.0F;

    /** Vertical thickness of the cloud, in blocks. */
    private static final float CLOUD_THICKNESS = 0.8F;

    /** Ticks the client is told to animate the cloud's translation across. */
    private static final int CLOUD_INTERPOLATION_TICKS = 4;

    private static final double CLOUD_RAIN_RADIUS = 2.0;

    private static final int CLOUD_RAIN_PARTICLES_PER_TICK = 2;

    /** One in how many calls (per stack) plays a rain sound. */
    private static final int CLOUD_SOUND_TICK_CHANCE = 6;

    /** Average seconds between random strikes near a player under a storm cloud. */
    private static final int CLOUD_STRIKE_AVERAGE_SECONDS = 45;

    /** Horizontal radius (blocks) around the player for a nearby strike. */
    private static final double CLOUD_STRIKE_SPREAD = 4.0;

    /** Now and then drops a lightning bolt a few blocks from the player. */
    static void callStorm(ServerPlayer player) {
        if (!Traits.rolls(player, STORM_RARITY)) {
            return;
        }
        ServerLevel level = player.level();
        double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
        // The strike lands 3 to 11 blocks away horizontally.
        double distance = 3.0 + player.getRandom().nextDouble() * STORM_STRIKE_SPREAD;
        BlockPos centre = player.blockPosition();
        int x = centre.getX() + (int) Math.round(Math.cos(angle) * distance);
        int z = centre.getZ() + (int) Math.round(Math.sin(angle) * distance);
        // The height is the first free block above the top motion-blocking block, ignoring leaves,
        // so the bolt can land beneath a tree canopy.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        Entity bolt = entityType("lightning_bolt").create(level,
                EntitySpawnReason.TRIGGERED);
        // create may return null, in which case nothing is spawned.
        if (bolt != null) {
            bolt.setPos(x + 0.5, y, z + 0.5);
            level.addFreshEntity(bolt);
        }
    }

    /** Entity id of each player's storm cloud display, keyed by player. */
    private static final Map<UUID, Integer> cloudEntities = new HashMap<>();

    /**
     * Keeps one block-display cloud per player, moved above them on each call. With stacks at 0
     * the cloud is still placed, but no rain or sound is produced.
     */
    static void stormCloudVisual(ServerPlayer player, int stacks) {
        ServerLevel level = player.level();
        Display.BlockDisplay cloud = liveCloud(level, player.getUUID());
        // A missing id, an entity that is gone, or a dead entity all lead to a new cloud, and put
        // overwrites the old id.
        if (cloud == null) {
            cloud = spawnCloud(level);
            cloudEntities.put(player.getUUID(), cloud.getId());
        }

        // The client interpolates this move over CLOUD_INTERPOLATION_TICKS, so frequent calls look
        // smooth.
        cloud.setPos(player.getX(), player.getY() + CLOUD_HEIGHT, player.getZ());

        level.sendParticles(ParticleTypes.RAIN,
                player.getX(), player.getY() + CLOUD_HEIGHT - 1.0, player.getZ(),
                CLOUD_RAIN_PARTICLES_PER_TICK * stacks,
                CLOUD_RAIN_RADIUS, 1.5, CLOUD_RAIN_RADIUS, 0.0);

        // Each stack rolls 1 in 6 on its own. With 2 stacks, at least one sound plays about 31% of
        // the time (1 - (5/6)²), and two can play at once.
        for (int voice = 0; voice < stacks; voice++) {
            if (player.getRandom().nextInt(CLOUD_SOUND_TICK_CHANCE) == 0) {
                // A null player means every nearby listener hears it, including this player.
                level.playSound(null, player.blockPosition(),
                        SoundEvents.WEATHER_RAIN,
                        SoundSource.WEATHER, 0.6F, 1.0F);
            }
        }
    }

    private static Display.BlockDisplay liveCloud(ServerLevel level, UUID playerId) {
        Integer id = cloudEntities.get(playerId);
        if (id == null) {
            return null;
        }
        Entity entity = level.getEntity(id);
        // Anything that is not a live BlockDisplay, including an entity in another level, counts
        // as no cloud.
        return entity instanceof Display.BlockDisplay display && display.isAlive() ? display : null;
    }

    private static Display.BlockDisplay spawnCloud(ServerLevel level) {
        // The cast relies on the block_display registry entry creating a Display.BlockDisplay.
        Display.BlockDisplay display = (Display.BlockDisplay) entityType("block_display").create(
                level, EntitySpawnReason.TRIGGERED);
        ((BlockDisplayAccessor) display)
                .wouldyourather$setBlockState(Blocks.CONCRETE.gray().defaultBlockState());

        Vector3f scale = new Vector3f(CLOUD_WIDTH, CLOUD_THICKNESS, CLOUD_WIDTH);
        // The half-size offset centres the scaled block on the entity. A width of 5 spans ±2.5
        // blocks horizontally and the thickness spans ±0.4 vertically.
        Vector3f translation = new Vector3f(-CLOUD_WIDTH / 2.0F, -CLOUD_THICKNESS / 2.0F, -CLOUD_WIDTH / 2.0F);
        ((DisplayAccessor) display).wouldyourather$setTransformation(
                new Transformation(translation, new Quaternionf(), scale, new Quaternionf()));
        ((DisplayAccessor) display)
                .wouldyourather$setPosRotInterpolationDuration(CLOUD_INTERPOLATION_TICKS);

        // Without gravity the cloud stays at the height set on each call instead of falling
        // between calls.
        display.setNoGravity(true);
        level.addFreshEntity(display);
        return display;
    }

    static void removeStormCloud(ServerLevel level, UUID playerId) {
        // The entry is removed first, so the next stormCloudVisual spawns a new cloud even if the
        // entity is not found in this level.
        Integer id = cloudEntities.remove(playerId);
        if (id == null) {
            return;
        }
        Entity entity = level.getEntity(id);
        if (entity != null) {
            entity.discard();
        }
    }

    /**
     * Now and then drops a lightning bolt close to a player under a storm
     * cloud, on average once per {@link #CLOUD_STRIKE_AVERAGE_SECONDS} calls.
     */
    static void stormCloudAmbience(ServerPlayer player) {
        ServerLevel level = player.level();
        // 45 gives a 1 in 45 chance per call.
        if (!rollsEverySeconds(player, CLOUD_STRIKE_AVERAGE_SECONDS)) {
            return;
        }
        double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
        // The distance is 0 to 4 blocks, so the bolt can land on the player's own block.
        double distance = player.getRandom().nextDouble() * CLOUD_STRIKE_SPREAD;
        BlockPos centre = player.blockPosition();
        int x = centre.getX() + (int) Math.round(Math.cos(angle) * distance);
        int z = centre.getZ() + (int) Math.round(Math.sin(angle) * distance);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        Entity bolt = entityType("lightning_bolt").create(level,
                EntitySpawnReason.TRIGGERED);
        if (bolt != null) {
            bolt.setPos(x + 0.5, y, z + 0.5);
            level.addFreshEntity(bolt);
        }
    }

    /**
     * Sometimes places grass or a flower at the player's feet when they stand
     * on a grass block.
     */
    static void bloomGround(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos below = player.blockPosition().below();
        BlockPos feet = player.blockPosition();
        // A plant is placed only into air, so existing plants or blocks at the feet are never
        // replaced.
        if (level.getBlockState(below).is(Blocks.GRASS_BLOCK)
                && level.getBlockState(feet).isAir()
                && level.getRandom().nextInt(3) == 0) {
            // Short grass fills three of the ten entries, so it is picked 30% of the time and each
            // flower 10%.
            Block plant = BLOOM_PLANTS[level.getRandom().nextInt(BLOOM_PLANTS.length)];
            level.setBlockAndUpdate(feet, plant.defaultBlockState());
        }
    }

    /** Plants {@link #bloomGround} is willing to place underfoot. */
    private static final Block[] BLOOM_PLANTS = {
            Blocks.SHORT_GRASS, Blocks.SHORT_GRASS, Blocks.SHORT_GRASS,
            Blocks.DANDELION, Blocks.POPPY, Blocks.BLUE_ORCHID,
            Blocks.ALLIUM, Blocks.AZURE_BLUET, Blocks.OXEYE_DAISY, Blocks.CORNFLOWER
    };

    /**
     * Grass or a flower at the player's feet withers away, sometimes leaving
     * a dead bush behind.
     */
    static void witherGround(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos feet = player.blockPosition();
        BlockState state = level.getBlockState(feet);
        if (state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS) || state.is(Blocks.DANDELION)
                || state.is(Blocks.POPPY) || state.is(Blocks.BLUE_ORCHID) || state.is(Blocks.ALLIUM)
                || state.is(Blocks.AZURE_BLUET) || state.is(Blocks.OXEYE_DAISY)
                || state.is(Blocks.CORNFLOWER)) {
            // One in five withered plants leaves a dead bush instead of air.
            boolean leaveDeadBush = level.getRandom().nextInt(5) == 0;
            level.setBlockAndUpdate(feet, leaveDeadBush
                    ? Blocks.DEAD_BUSH.defaultBlockState()
                    : Blocks.AIR.defaultBlockState());
        }
    }

    /** Hostile types {@link #maybeSpawnHostile} can summon. */
    private static final EntityType<?>[] SPAWN_POOL = {
            entityType("zombie"), entityType("skeleton"), entityType("spider"), entityType("husk")
    };

    /** Rarity passed to {@code Traits.rolls} for a hostile spawn. */
    private static final double SPAWN_RARITY = 2.0;

    /**
     * Now and then spawns a random hostile from SPAWN_POOL on the surface near the player, with a
     * sound when the spawn succeeds.
     */
    static void maybeSpawnHostile(ServerPlayer player) {
        if (!Traits.rolls(player, SPAWN_RARITY)) {
            return;
        }
        ServerLevel level = player.level();
        // Spawn 8-14 blocks away, on the surface.
        double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
        double distance = 8.0 + player.getRandom().nextDouble() * 6.0;
        BlockPos centre = player.blockPosition();
        int x = centre.getX() + (int) Math.round(Math.cos(angle) * distance);
        int z = centre.getZ() + (int) Math.round(Math.sin(angle) * distance);
        BlockPos surface = new BlockPos(x, level.getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
        EntityType<?> type = SPAWN_POOL[player.getRandom().nextInt(SPAWN_POOL.length)];
        Entity spawned = type.spawn(
                level, surface, EntitySpawnReason.EVENT);
        if (spawned != null) {
            level.playSound(null, player.blockPosition(), SoundEvents.HOSTILE_BIG_FALL,
                    SoundSource.HOSTILE, 0.4F, 0.6F);
        }
    }

    /** In the Nether the player keeps a minute of fire resistance; nothing elsewhere. */
    static void netherBorn(ServerPlayer player) {
        if (player.level().dimension() == Level.NETHER) {
            // 1200 ticks is 60 seconds. It is ambient with no particles, and renewed on each call
            // while in the Nether.
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0, true, false));
        }
    }

    /** One in this many calls hurts the player while in the Nether. */
    private static final int NETHER_SICK_CHANCE = 10;

    /** Occasional light magic damage while the player is in the Nether. */
    static void netherSick(ServerPlayer player) {
        if (player.level().dimension() == Level.NETHER
                && player.getRandom().nextInt(NETHER_SICK_CHANCE) == 0) {
            // 1.0 damage is half a heart, dealt on a 1 in 10 roll.
            player.hurtServer(player.level(), player.level().damageSources().magic(), 1.0F);
        }
    }

    /** True on average once per {@code averageSeconds} calls. */
    private static boolean rollsEverySeconds(ServerPlayer player, int averageSeconds) {
        // max(1, …) keeps the bound positive, because nextInt rejects a bound of zero or less.
        return player.getRandom().nextInt(Math.max(1, averageSeconds)) == 0;
    }

    private static EntityType<?> entityType(String path) {
        return BuiltInRegistries.ENTITY_TYPE
                .getValue(Identifier.withDefaultNamespace(path));
    }

    /**
     * Callback for forEachCrop. It receives an immutable position together with the crop block and
     * its current state.
     */
    private interface CropAction {
        void run(ServerLevel level, BlockPos pos, CropBlock crop, BlockState state);
    }
}
