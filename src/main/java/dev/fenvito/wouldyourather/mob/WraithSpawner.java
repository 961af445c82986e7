/*
 * A server-side spawner. Every 300 ticks it walks the online players and may spawn a wraith near
 * each living overworld player who has the marked_by_fate trait, scaled by the trait's stack
 * count. A map from player UUID to wraith UUID limits each player to one wraith, and entries are
 * cleared lazily once that wraith can no longer be found. The ENABLED constant short-circuits
 * tick, so nothing else runs while it is false.
 */
package dev.fenvito.wouldyourather.mob;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.Spectate;
import dev.fenvito.wouldyourather.trait.TraitService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Occasionally spawns the wraith in darkness near overworld players marked by fate.
 * One wraith per player at a time.
 *
 * <p>Currently {@link #ENABLED off}.
 */
public final class WraithSpawner {
    public static final boolean ENABLED = false;

    private static final String MARK_TRAIT = "marked_by_fate";
    /**
     * Counted in calls to tick, so it equals 300 ticks only if tick runs once per server tick.
     */
    private static final int CHECK_INTERVAL_TICKS = 300;

    /**
     * Each pass gives an eligible player a 1 in 6 chance, with up to 12 tries to find a spot 12 to
     * 24 blocks away.
     */
    private static final int SPAWN_CHANCE_DENOMINATOR = 6;
    private static final int MIN_RADIUS = 12;
    private static final int MAX_RADIUS = 24;
    private static final int PLACEMENT_ATTEMPTS = 12;

    /**
     * The first pass happens on the 300th call: the pre-decrement leaves 1 after 299 calls and 0
     * on the next.
     */
    private int countdown = CHECK_INTERVAL_TICKS;
    // player uuid -> their wraith's uuid
    private final Map<UUID, UUID> activeWraiths = new HashMap<>();

    public void tick(MinecraftServer server) {
        if (!ENABLED) return;
        if (--countdown > 0) return;
        countdown = CHECK_INTERVAL_TICKS;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            trySpawnFor(player);
        }
    }

    private void trySpawnFor(ServerPlayer player) {
        if (player.level().dimension() != Level.OVERWORLD || !player.isAlive()) return;

        // The stack count sets both eligibility and strength: 1 stack gives tier 0, and 3 stacks
        // give tier 2.
        int markStacks = TraitService.counts(player).getOrDefault(MARK_TRAIT, 0);
        if (markStacks <= 0) return;

        // Skip while this player's earlier wraith still exists.
        UUID existing = activeWraiths.get(player.getUUID());
        if (existing != null) {
            // Looked up in the player's current level. A wraith no longer there frees the slot,
            // and this same pass may then roll for a new one.
            if (player.level().getEntity(existing) != null) return;
            activeWraiths.remove(player.getUUID());
        }

        if (player.getRandom().nextInt(SPAWN_CHANCE_DENOMINATOR) != 0) return;

        ServerLevel level = player.level();
        BlockPos spawnPos = findSpawnPos(level, player.blockPosition(), player.getRandom());
        if (spawnPos == null) return;

        // If create returns null, nothing is recorded, and the next pass tries again.
        WraithOfFate wraith = Wraiths.WRAITH_OF_FATE.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (wraith == null) return;
        // Placed at the block centre with a random yaw and zero pitch. Scaling happens before
        // addFreshEntity, so the wraith enters the level at its scaled full health.
        wraith.snapTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5,
            player.getRandom().nextFloat() * 360.0f, 0);
        wraith.scaleToThreat(markStacks - 1);
        level.addFreshEntity(wraith);
        activeWraiths.put(player.getUUID(), wraith.getUUID());

        // The true flag sends the text as an action-bar overlay instead of a chat line.
        player.sendSystemMessage(
            Lang.tr("wraith.arrival", "Something has noticed how much you've taken on.").withStyle(ChatFormatting.DARK_PURPLE),
            true);
        // A null player argument means every nearby player hears the roar, including this one.
        player.level().playSound(null, spawnPos, SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 0.6f, 0.7f);
        Spectate.announceNearby(player, Lang.tr("wraith.nearby", "Something has arrived for %s.", player.nameAndId().name()).withStyle(ChatFormatting.DARK_PURPLE));
    }

    /** A random dark spot on sturdy ground with two blocks of air, in a ring around the center. */
    private BlockPos findSpawnPos(ServerLevel level, BlockPos center, RandomSource random) {
        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            // The radius is an integer from 12 to 24, since nextInt(13) yields 0 to 12.
            int radius = MIN_RADIUS + random.nextInt(MAX_RADIUS - MIN_RADIUS + 1);
            double angle = random.nextDouble() * Math.PI * 2;
            int x = center.getX() + (int) Math.round(Math.cos(angle) * radius);
            int z = center.getZ() + (int) Math.round(Math.sin(angle) * radius);
            // The MOTION_BLOCKING heightmap gives the position just above the topmost
            // motion-blocking block, so only open-sky columns are tried and caves are never
            // reached.
            BlockPos surface = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
            BlockPos ground = surface.below();
            BlockState groundState = level.getBlockState(ground);
            // The ground must be solid on top, and the spawn block and the one above it must be
            // air, which gives the two blocks of headroom.
            if (groundState.isAir() || !groundState.isFaceSturdy(level, ground, Direction.UP)) continue;
            if (!level.getBlockState(surface).isAir() || !level.getBlockState(surface.above()).isAir()) continue;
            // This applies the standard monster light rule, so lit spots fail. If all 12 tries
            // fail, null skips this player until the next pass.
            if (Monster.isDarkEnoughToSpawn(level, surface, random)) {
                return surface;
            }
        }
        return null;
    }
}
