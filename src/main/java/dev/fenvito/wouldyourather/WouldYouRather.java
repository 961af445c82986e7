/*
 * Mod entry point for a Fabric server: onInitialize registers the items, network payloads, event
 * listeners and commands that turn held trait stacks (looked up by string key through
 * TraitService.counts) into gameplay effects. Item uses, commands and incoming payloads all feed
 * the dilemma, trait and trade services held in instance fields. Each end of server tick drives
 * those services, then re-sends the aflame, illusion-stack and leaderboard snapshots only when
 * they differ from the last ones sent, checking once every 20 ticks; joining players get the
 * cached snapshots directly. Kills by cooked_kills holders are queued and converted at the end of
 * the same tick, and the server start and stop hooks clear per-session state.
 */
package dev.fenvito.wouldyourather;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.dilemma.Choice;
import dev.fenvito.wouldyourather.dilemma.Dilemmas;
import dev.fenvito.wouldyourather.mob.WraithSpawner;
import dev.fenvito.wouldyourather.mob.Wraiths;
import dev.fenvito.wouldyourather.net.AdminPayload;
import dev.fenvito.wouldyourather.net.AflamePayload;
import dev.fenvito.wouldyourather.net.AnswerPayload;
import dev.fenvito.wouldyourather.net.AskPayload;
import dev.fenvito.wouldyourather.net.ConfigurePayload;
import dev.fenvito.wouldyourather.net.CurePayload;
import dev.fenvito.wouldyourather.net.HeldTraitsPayload;
import dev.fenvito.wouldyourather.net.IllusionStacksPayload;
import dev.fenvito.wouldyourather.net.LeaderboardPayload;
import dev.fenvito.wouldyourather.net.OfferedPayload;
import dev.fenvito.wouldyourather.net.PortableCraftingPayload;
import dev.fenvito.wouldyourather.net.RosterPayload;
import dev.fenvito.wouldyourather.net.SettingsPayload;
import dev.fenvito.wouldyourather.net.TradePayload;
import dev.fenvito.wouldyourather.net.TraitsPayload;
import dev.fenvito.wouldyourather.trait.Bargain;
import dev.fenvito.wouldyourather.trait.CureService;
import dev.fenvito.wouldyourather.trait.PlayerTraits;
import dev.fenvito.wouldyourather.trait.Trait;
import dev.fenvito.wouldyourather.trait.TraitService;
import dev.fenvito.wouldyourather.trait.Traits;
import dev.fenvito.wouldyourather.worldgen.Shrines;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance owns the per-session services and the cached broadcast snapshots below. Its lambdas
 * close over that instance, so the state lives as long as the game process rather than one server.
 */
public class WouldYouRather implements ModInitializer {
    public static final String MOD_ID = "wouldyourather";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * These four services are ticked in this order from END_SERVER_TICK. The lifecycle hooks reset
     * dilemmas and trades at server start and stop.
     */
    private final DilemmaManager dilemmas = new DilemmaManager();
    private final TraitService traits = TraitService.create();
    private final TradeService trades = new TradeService();
    private final WraithSpawner wraiths = new WraithSpawner();
    /**
     * Wall time in milliseconds of the last wall-crawler log line per player. It limits that log
     * output to one line per player every 2000 ms.
     */
    private static final Map<UUID, Long> wallCrawlLogMs
            = new HashMap<>();
    /**
     * The set of player UUIDs last sent in an AflamePayload. It starts empty, so the first check
     * sends only if someone is already burning.
     */
    private Set<UUID> lastAflame = Set.of();
    /**
     * Counts down once per tick. At zero the aflame check runs and the counter resets to 20, so
     * the first check runs on the 20th tick after start.
     */
    private int aflameCheckCountdown = 20;

    /**
     * The muddled_hands and crooked_grip stack counts last broadcast, by player. Players with zero
     * stacks are left out, so a drop to zero still changes the map and triggers a send.
     */
    private Map<UUID, Integer> lastMuddledHands = Map.of();
    private Map<UUID, Integer> lastCrookedGrip = Map.of();
    private int illusionStacksCheckCountdown = 20;


    /**
     * The leaderboard last broadcast, compared with equals against a fresh Leaderboard.top result
     * every 20 ticks.
     */
    private List<Leaderboard.Ranked> lastLeaderboard = List.of();
    private int leaderboardCheckCountdown = 20;


    /**
     * Raw drops that the cooked_kills trait replaces with their cooked form. Items not listed here
     * are left as they are.
     */
    private static final Map<Item, Item> RAW_TO_COOKED = Map.of(
            Items.BEEF, Items.COOKED_BEEF,
            Items.PORKCHOP, Items.COOKED_PORKCHOP,
            Items.CHICKEN, Items.COOKED_CHICKEN,
            Items.MUTTON, Items.COOKED_MUTTON,
            Items.RABBIT, Items.COOKED_RABBIT,
            Items.COD, Items.COOKED_COD,
            Items.SALMON, Items.COOKED_SALMON
    );

    /**
     * Kill positions recorded by the cooked_kills listener. drainCookedKills looks up the item
     * entities near each one at the end of the tick and then empties the list.
     */
    private final List<PendingCook> pendingCookedKills = new ArrayList<>();
    private record PendingCook(ServerLevel level, BlockPos pos) {}

    /**
     * The only blocks whose loot the instant_smelt trait converts, checked through isOre in the
     * MODIFY_DROPS listener.
     */
    private static final Set<Block> ORE_BLOCKS = Set.of(
            Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE,
            Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
            Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE,
            Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE,
            Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE,
            Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE,
            Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
            Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
            Blocks.NETHER_QUARTZ_ORE, Blocks.ANCIENT_DEBRIS
    );

    /**
     * Logs a single timber stack may fell. Each stack beyond the first adds TIMBER_LOGS_PER_STACK,
     * up to TIMBER_LOGS_CAP.
     */
    private static final int TIMBER_BASE_LOGS = 192;

    private static final int TIMBER_LOGS_PER_STACK = 192;

    private static final int TIMBER_LOGS_CAP = 1536;

    /**
     * The largest search radius fellTree uses around each removed block.
     */
    private static final int TIMBER_MAX_REACH = 4;

    /**
     * The largest half-width of the square plane mineVein clears.
     */
    private static final int VEIN_MINER_MAX_RADIUS = 4;

    /**
     * Flood fill from the broken log. Around each removed block it scans a cube of side 2*reach+1
     * and removes every log or leaf block in it, dropping loot as if this player broke it with the
     * held item. Each removed block becomes a new scan centre. Positions of any kind go into
     * visited once checked, so no position is read twice. The origin is marked visited at once,
     * because the player has already broken it.
     */
    private static void fellTree(ServerLevel level, BlockPos origin,
                                 ServerPlayer player, int stacks) {
        // Reach grows by one per extra stack and tops out at TIMBER_MAX_REACH. For example, 1
        // stack gives 1, 3 stacks give 3, and 4 or more stacks give 4.
        int reach = 1 + Math.min(Math.max(0, stacks - 1), TIMBER_MAX_REACH - 1);
        // For example, 1 stack gives 192, 3 stacks give 192+2*192=576, and 8 stacks give 1536. Any
        // count above 8 would pass 1536 and is clamped to TIMBER_LOGS_CAP.
        int cap = Math.min(TIMBER_LOGS_CAP, TIMBER_BASE_LOGS + TIMBER_LOGS_PER_STACK * Math.max(0, stacks - 1));

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        queue.add(origin);
        visited.add(origin);
        int felled = 0;

        // Stops when the fill runs out of connected logs and leaves, or when the cap is reached.
        while (!queue.isEmpty() && felled < cap) {
            BlockPos pos = queue.poll();
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dy = -reach; dy <= reach; dy++) {
                    for (int dz = -reach; dz <= reach; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos neighbour = pos.offset(dx, dy, dz);
                        // HashSet.add returns false for a position already seen, which is what
                        // keeps overlapping scan cubes from reprocessing blocks.
                        if (!visited.add(neighbour)) continue;
                        var neighbourState = level.getBlockState(neighbour);
                        if (!neighbourState.is(BlockTags.LOGS)
                                && !neighbourState.is(BlockTags.LEAVES)) continue;
                        // The block entity is read before removal, because removeBlock clears it
                        // and dropResources needs it for the loot context.
                        var blockEntity = level.getBlockEntity(neighbour);
                        level.removeBlock(neighbour, false);
                        // The state captured before removal decides the drops, since the position
                        // now holds air.
                        Block.dropResources(neighbourState, level, neighbour, blockEntity,
                                player, player.getMainHandItem());
                        queue.add(neighbour);
                        felled++;
                        // Returns in the middle of a cube scan, so the block that reaches the cap
                        // is the last one removed.
                        if (felled >= cap) return;
                    }
                }
            }
        }
    }

    /**
     * Clears every block identical to the broken one within a flat square centred on the origin.
     * The square lies across the axis the player looks along most: a mostly horizontal look along
     * x clears the y-z plane. Ties go to x first, then y. Nothing spreads beyond the square. For
     * example, with radius 2 the square is 5 by 5, and up to 24 positions besides the origin are
     * tested.
     */
    private static void mineVein(ServerLevel level, BlockPos origin,
                                 Block originBlock, ServerPlayer player, int stacks) {
        // Stack counts are clamped to 1..VEIN_MINER_MAX_RADIUS, so 6 stacks still give radius 4.
        int radius = Math.min(Math.max(1, stacks), VEIN_MINER_MAX_RADIUS);
        Vec3 look = player.getViewVector(1f);
        double ax = Math.abs(look.x);
        double ay = Math.abs(look.y);
        double az = Math.abs(look.z);

        for (int a = -radius; a <= radius; a++) {
            for (int b = -radius; b <= radius; b++) {
                // The centre is the block the player already broke.
                if (a == 0 && b == 0) continue;
                BlockPos target;
                if (ax >= ay && ax >= az) target = origin.offset(0, a, b);
                else if (ay >= ax && ay >= az) target = origin.offset(a, 0, b);
                else target = origin.offset(a, b, 0);

                var targetState = level.getBlockState(target);
                // Matches by block type only, so any block broken with a pickaxe also takes out
                // identical blocks around it, not just ores.
                if (!targetState.is(originBlock)) continue;
                var blockEntity = level.getBlockEntity(target);
                level.removeBlock(target, false);
                Block.dropResources(targetState, level, target, blockEntity,
                        player, player.getMainHandItem());
            }
        }
    }

    /**
     * Each sendLeaderboard call computes Leaderboard.top again for its own player instead of
     * reusing the list just compared.
     */
    private static void broadcastLeaderboard(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendLeaderboard(player);
        }
    }

    private void broadcastLeaderboardIfChanged(MinecraftServer server) {
        // Throttle: the comparison below runs only once every 20 ticks.
        if (--leaderboardCheckCountdown > 0) return;
        leaderboardCheckCountdown = 20;

        List<Leaderboard.Ranked> current = Leaderboard.top(server, Leaderboard.TOP_SIZE);
        // Order-sensitive list equality, so a reshuffle of the same names also counts as a change.
        if (current.equals(lastLeaderboard)) return;
        lastLeaderboard = current;
        broadcastLeaderboard(server);
    }

    private static void sendLeaderboard(ServerPlayer player) {
        // canSend is false for clients that have not registered this channel, so those players are
        // skipped rather than sent an unknown packet.
        if (!ServerPlayNetworking.canSend(player, LeaderboardPayload.ID)) return;

        List<Leaderboard.Ranked> top = Leaderboard.top(player.level().getServer(), Leaderboard.TOP_SIZE);
        // The ranking is split into two parallel lists: names.get(i) goes with traitCounts.get(i).
        List<String> names = new ArrayList<>();
        List<Integer> traitCounts = new ArrayList<>();
        for (Leaderboard.Ranked ranked : top) {
            names.add(ranked.name());
            traitCounts.add(ranked.traits());
        }
        ServerPlayNetworking.send(player, new LeaderboardPayload(names, traitCounts));
    }

    private void broadcastAflameIfChanged(MinecraftServer server) {
        if (--aflameCheckCountdown > 0) return;
        aflameCheckCountdown = 20;

        // Holds the UUIDs of online players with at least one aflame stack. Set equality means
        // join order and iteration order never cause a resend by themselves.
        Set<UUID> burning = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (TraitService.counts(player).getOrDefault("aflame", 0) > 0) {
                burning.add(player.getUUID());
            }
        }

        if (burning.equals(lastAflame)) return;
        lastAflame = burning;
        sendAflame(server);
    }

    private void sendAflame(MinecraftServer server) {
        // Built once from the cached set and sent as the same payload object to every client that
        // can receive it.
        AflamePayload payload = new AflamePayload(List.copyOf(lastAflame));
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (ServerPlayNetworking.canSend(player, AflamePayload.ID)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    private void broadcastIllusionStacksIfChanged(MinecraftServer server) {
        if (--illusionStacksCheckCountdown > 0) return;
        illusionStacksCheckCountdown = 20;

        // Only players with a positive count are put in each map, matching how lastMuddledHands
        // and lastCrookedGrip are built.
        Map<UUID, Integer> muddled = new HashMap<>();
        Map<UUID, Integer> crooked = new HashMap<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Map<String, Integer> counts = TraitService.counts(player);
            int muddledStacks = counts.getOrDefault("muddled_hands", 0);
            int crookedStacks = counts.getOrDefault("crooked_grip", 0);
            if (muddledStacks > 0) muddled.put(player.getUUID(), muddledStacks);
            if (crookedStacks > 0) crooked.put(player.getUUID(), crookedStacks);
        }

        // Both maps are replaced together, so a change in either one resends the full pair.
        if (muddled.equals(lastMuddledHands) && crooked.equals(lastCrookedGrip)) return;
        lastMuddledHands = muddled;
        lastCrookedGrip = crooked;
        sendIllusionStacks(server);
    }

    /**
     * Turns the two cached maps into three parallel lists over the union of their keys, filling 0
     * where a player has only one of the traits. LinkedHashSet keeps the muddled players first.
     * Example: A has muddled 2 and B has crooked 1, giving ids [A, B], muddled [2, 0] and crooked
     * [0, 1].
     */
    private IllusionStacksPayload currentIllusionStacksPayload() {
        Set<UUID> ids = new LinkedHashSet<>(lastMuddledHands.keySet());
        ids.addAll(lastCrookedGrip.keySet());

        List<UUID> idList = new ArrayList<>(ids);
        List<Integer> muddledList = new ArrayList<>();
        List<Integer> crookedList = new ArrayList<>();
        for (UUID id : idList) {
            muddledList.add(lastMuddledHands.getOrDefault(id, 0));
            crookedList.add(lastCrookedGrip.getOrDefault(id, 0));
        }
        return new IllusionStacksPayload(idList, muddledList, crookedList);
    }

    private void sendIllusionStacks(MinecraftServer server) {
        IllusionStacksPayload payload = currentIllusionStacksPayload();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (ServerPlayNetworking.canSend(player, IllusionStacksPayload.ID)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    private static boolean isOre(Block block) {
        return ORE_BLOCKS.contains(block);
    }

    @Override
    public void onInitialize() {
        WouldYouRatherConfig.get();
        LOGGER.info("{} traits, {} dilemmas", Traits.count(), Dilemmas.count());

        CoinOfFate.register();
        FateMirror.register();
        FateShard.register();
        // Adds the three fate items to the end of the vanilla ingredients creative tab.
        CreativeModeTabEvents.modifyOutputEvent(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                        Identifier.withDefaultNamespace("ingredients"))
        ).register(output -> {
            output.accept(CoinOfFate.ITEM);
            output.accept(FateMirror.ITEM);
            output.accept(FateShard.ITEM);
        });
        Wraiths.register();
        Shrines.register();

        UseItemCallback.EVENT.register((player, level, hand) -> {
            var stack = player.getItemInHand(hand);
            // All item logic is server-only. Client-side calls pass through, so the client never
            // predicts a coin or mirror use.
            if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
                return InteractionResult.PASS;
            }

            // Each coin use consumes one coin and flips a fair coin. Heads picks a uniformly
            // random trait from Traits.boons() and tails from Traits.banes(), and the trait is
            // given before any message or sound.
            if (stack.is(CoinOfFate.ITEM)) {
                stack.shrink(1);
                serverPlayer.level().sendParticles(
                        new ItemParticleOption(ParticleTypes.ITEM, CoinOfFate.ITEM),
                        serverPlayer.getX(), serverPlayer.getEyeY() - 0.2, serverPlayer.getZ(),
                        16, 0.3, 0.15, 0.3, 0.35);
                boolean heads = serverPlayer.getRandom().nextBoolean();
                List<Trait> pool = heads ? Traits.boons() : Traits.banes();
                Trait trait = pool.get(serverPlayer.getRandom().nextInt(pool.size()));
                TraitService.give(serverPlayer, trait);

                Component prefix = heads
                        ? Lang.tr("coin.heads", "Heads! ").withStyle(ChatFormatting.GOLD)
                        : Lang.tr("coin.tails", "Tails! ").withStyle(ChatFormatting.GOLD);
                serverPlayer.sendSystemMessage(prefix, false);
                TraitService.announce(serverPlayer, trait);
                // Heads plays the level-up sound at pitch 1.3, while tails plays the villager
                // refusal at pitch 0.8.
                serverPlayer.playSound(heads ? SoundEvents.PLAYER_LEVELUP
                        : SoundEvents.VILLAGER_NO,
                        1f, heads ? 1.3f : 0.8f);
                Spectate.announceNearby(serverPlayer,
                        Lang.tr("coin.nearby", "%s tosses a coin to fate...",
                                serverPlayer.nameAndId().name()).withStyle(ChatFormatting.GOLD));
                return InteractionResult.SUCCESS;
            }

            if (stack.is(FateMirror.ITEM)) {
                // This check comes before shrink, so a mirror used with nothing to undo is not
                // consumed. It returns FAIL and shows an action-bar message.
                if (!dilemmas.hasUndoableChoice(serverPlayer)) {
                    serverPlayer.sendSystemMessage(
                            Lang.tr("mirror.nothing_to_undo", "There is nothing recent enough to undo.")
                                    .withStyle(ChatFormatting.YELLOW), true);
                    return InteractionResult.FAIL;
                }
                stack.shrink(1);
                // The hasUndoableChoice check above is what makes it valid to call this and read
                // newChoice.boon() right away.
                Choice newChoice = dilemmas.undoLastChoice(serverPlayer);
                serverPlayer.level().sendParticles(
                        new ItemParticleOption(ParticleTypes.ITEM, FateMirror.ITEM),
                        serverPlayer.getX(), serverPlayer.getEyeY() - 0.2, serverPlayer.getZ(),
                        12, 0.25, 0.25, 0.25, 0.2);
                serverPlayer.sendSystemMessage(
                        Lang.tr("mirror.swapped", "The mirror shows another path: ")
                                .withStyle(ChatFormatting.LIGHT_PURPLE)
                                .append(newChoice.boon().label().copy().withStyle(ChatFormatting.WHITE)),
                        false);
                serverPlayer.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 1f, 1f);
                Spectate.announceNearby(serverPlayer,
                        Lang.tr("mirror.nearby", "%s peers into the Fate Mirror...",
                                serverPlayer.nameAndId().name()).withStyle(ChatFormatting.LIGHT_PURPLE));
                return InteractionResult.SUCCESS;
            }

            return InteractionResult.PASS;
        });

        // Every payload type is registered with its codec before any receiver is registered.
        // Fabric refuses a global receiver for a payload id it has no type for.
        PayloadTypeRegistry.clientboundPlay().register(AskPayload.ID, AskPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(TraitsPayload.ID, TraitsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SettingsPayload.ID, SettingsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RosterPayload.ID, RosterPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OfferedPayload.ID, OfferedPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(HeldTraitsPayload.ID, HeldTraitsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(LeaderboardPayload.ID, LeaderboardPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(AflamePayload.ID, AflamePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(IllusionStacksPayload.ID, IllusionStacksPayload.CODEC);

        PayloadTypeRegistry.serverboundPlay().register(AdminPayload.ID, AdminPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(TradePayload.ID, TradePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(AnswerPayload.ID, AnswerPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(CurePayload.ID, CurePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ConfigurePayload.ID, ConfigurePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PortableCraftingPayload.ID, PortableCraftingPayload.CODEC);

        // Each receiver forwards the sending player and the decoded payload to the matching
        // service. Any validation happens there.
        ServerPlayNetworking.registerGlobalReceiver(AnswerPayload.ID,
                (payload, context) -> dilemmas.answer(context.player(), payload.dilemma(), payload.option()));

        ServerPlayNetworking.registerGlobalReceiver(CurePayload.ID,
                (payload, context) -> CureService.cure(context.player(), payload.bargain(), payload.keepBoon()));

        ServerPlayNetworking.registerGlobalReceiver(ConfigurePayload.ID,
                (payload, context) -> SettingsService.handle(context.player(), payload, dilemmas));

        ServerPlayNetworking.registerGlobalReceiver(AdminPayload.ID,
                (payload, context) -> AdminService.handle(context.player(), payload, dilemmas));

        ServerPlayNetworking.registerGlobalReceiver(TradePayload.ID,
                (payload, context) -> trades.handle(context.player(), payload));

        // Players without a portable_crafting stack are silently ignored. Otherwise a standard
        // crafting menu opens bound to the player's current block position.
        ServerPlayNetworking.registerGlobalReceiver(PortableCraftingPayload.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            if (TraitService.counts(player).getOrDefault("portable_crafting", 0) <= 0) return;
            player.openMenu(new SimpleMenuProvider(
                    (syncId, inv, p) -> {
                        ContainerLevelAccess realAccess =
                                ContainerLevelAccess.create(
                                        p.level(), p.blockPosition());
                        return new CraftingMenu(syncId, inv, realAccess) {
                            // Vanilla CraftingMenu.stillValid closes the menu unless a crafting
                            // table is within reach of its position. Returning true keeps the menu
                            // open with no table present.
                            @Override
                            public boolean stillValid(Player player) {
                                return true;
                            }
                        };
                    },
                    Component.literal("Crafting")));
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Only the server decides. The client-side call always passes.
            if (world.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
                return InteractionResult.PASS;
            }
            Block block = world.getBlockState(hitResult.getBlockPos()).getBlock();
            Map<String, Integer> held = TraitService.counts(serverPlayer);
            // Returning FAIL cancels the interaction outright. That covers right-clicking a
            // crafting table with no_crafting_table, any furnace type with no_furnace, and any bed
            // with sleepless.
            boolean blocked = (block == Blocks.CRAFTING_TABLE && held.getOrDefault("no_crafting_table", 0) > 0)
                    || (block instanceof AbstractFurnaceBlock
                    && held.getOrDefault("no_furnace", 0) > 0)
                    || (block instanceof BedBlock
                    && held.getOrDefault("sleepless", 0) > 0);

            // no_furnace also stops a hopper from being placed next to a furnace, or a furnace
            // next to a hopper. The check uses the block the player is holding, not the block
            // clicked.
            if (!blocked && held.getOrDefault("no_furnace", 0) > 0) {
                ItemStack heldStack = serverPlayer.getItemInHand(hand);
                Item heldItemType = heldStack.getItem();
                Block heldBlock =
                        (heldItemType instanceof BlockItem blockItem)
                                ? blockItem.getBlock() : null;

                boolean placingHopper = heldBlock instanceof HopperBlock;
                boolean placingFurnace = heldBlock instanceof AbstractFurnaceBlock;

                if (placingHopper || placingFurnace) {
                    // The clicked position moved one step out through the clicked face, which is
                    // where the held block would be placed.
                    BlockPos target = hitResult.getBlockPos()
                            .relative(hitResult.getDirection());

                    // All six faces of that target are checked. The first matching neighbour ends
                    // the scan.
                    for (Direction side : Direction.values()) {
                        Block neighbour = world.getBlockState(target.relative(side)).getBlock();
                        if (placingHopper && neighbour instanceof
                                AbstractFurnaceBlock) {
                            blocked = true;
                            break;
                        }
                        if (placingFurnace && neighbour instanceof
                                HopperBlock) {
                            blocked = true;
                            break;
                        }
                    }
                }
            }

            return blocked ? InteractionResult.FAIL : InteractionResult.PASS;
        });

        // Runs when a player right-clicks any AbstractVillager, which covers villagers and
        // wandering traders. It rewrites every offer's special price and then returns PASS, so the
        // trade screen still opens.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
                return InteractionResult.PASS;
            }
            if (!(entity instanceof AbstractVillager villager)) {
                return InteractionResult.PASS;
            }

            Map<String, Integer> held = TraitService.counts(serverPlayer);
            boolean silverTongue = held.getOrDefault("silver_tongue", 0) > 0;
            boolean badReputation = held.getOrDefault("bad_reputation", 0) > 0;

            // Silver tongue wins when both traits are held. Worked numbers: a 10-emerald offer
            // becomes 7 with silver tongue or 14 with bad reputation, and stays 10 with neither. The
            // diff is set fresh on every interaction, so it does not add up or pass to the next player.
            double factor = silverTongue ? -0.3 : badReputation ? 0.4 : 0.0;
            for (MerchantOffer offer : villager.getOffers()) {
                int base = offer.getBaseCostA().getCount();
                // The diff is rounded, so cheap offers may not change. A 1-emerald offer gives
                // Math.round(-0.3) = 0 with silver tongue, and Math.round(0.4) = 0 with bad
                // reputation.
                offer.setSpecialPriceDiff((int) Math.round(base * factor));
            }
            return InteractionResult.PASS;
        });

        LootTableEvents.MODIFY_DROPS.register(
                (table, context, drops) -> {
                    // Only loot rolled for a broken block carries BLOCK_STATE, so entity and chest
                    // loot leave here.
                    if (!context.hasParameter(LootContextParams.BLOCK_STATE)) return;
                    var brokenState = context.getOptional(LootContextParams.BLOCK_STATE);
                    if (!isOre(brokenState.getBlock())) return;

                    Entity breaker = context.getOptional(
                            LootContextParams.THIS_ENTITY);
                    // Ore broken by anything but a server player, such as an explosion, keeps its
                    // normal drops.
                    if (!(breaker instanceof ServerPlayer serverPlayer)) return;
                    if (TraitService.counts(serverPlayer).getOrDefault("instant_smelt", 0) <= 0) return;

                    ServerLevel level = serverPlayer.level();
                    // Drops are replaced in place by index, and drops with no smelting recipe stay
                    // as they are.
                    for (int i = 0; i < drops.size(); i++) {
                        ItemStack stack = drops.get(i);
                        Optional<RecipeHolder<SmeltingRecipe>> recipe =
                                level.getServer().getRecipeManager().getRecipeFor(
                                        RecipeType.SMELTING, new SingleRecipeInput(stack), level);
                        if (recipe.isEmpty()) continue;

                        // The recipe is applied to a single item and the result is scaled by the
                        // stack size. For example, 3 raw copper becomes 3 times the one-item
                        // result, so 3 copper ingots.
                        ItemStack smelted = recipe.get().value().assemble(
                                new SingleRecipeInput(new ItemStack(stack.getItem(), 1)));
                        drops.set(i, smelted.copyWithCount(smelted.getCount() * stack.getCount()));
                    }
                });

        // Timber runs only when a log was broken with an axe and the player holds at least one
        // timber stack. This listener runs after the block is gone, so fellTree starts from an
        // empty origin.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (!state.is(BlockTags.LOGS)) return;
            if (!(level instanceof ServerLevel serverLevel)) return;
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            if (!serverPlayer.getMainHandItem().is(ItemTags.AXES)) return;

            int stacks = TraitService.counts(serverPlayer).getOrDefault("timber", 0);
            if (stacks <= 0) return;
            fellTree(serverLevel, pos, serverPlayer, stacks);
        });

        // Vein mining runs for any block broken with a pickaxe. The broken block's former state,
        // passed in as state, is the block type to match.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (!(level instanceof ServerLevel serverLevel)) return;
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            if (!serverPlayer.getMainHandItem().is(ItemTags.PICKAXES)) return;

            int stacks = TraitService.counts(serverPlayer).getOrDefault("vein_miner", 0);
            if (stacks <= 0) return;
            // Both this and the timber listener can fire for the same break. A log broken with a
            // pickaxe reaches only this one, because timber needs an axe.
            mineVein(serverLevel, pos, state.getBlock(), serverPlayer, stacks);
        });

        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(
                (level, killer, killed, damageSource) -> {
                    if (!(killer instanceof ServerPlayer serverPlayer)) return;
                    if (TraitService.counts(serverPlayer).getOrDefault("cooked_kills", 0) <= 0) return;
                    // Only the position is stored here. The drops are found and replaced later in
                    // the same tick by drainCookedKills.
                    pendingCookedKills.add(new PendingCook(level, killed.blockPosition()));
                });

        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(
                (level, killer, killed, damageSource) -> {
                    // A killer who has already died is not hurt again.
                    if (!(killer instanceof ServerPlayer serverPlayer) || !serverPlayer.isAlive()) return;
                    int stacks = TraitService.counts(serverPlayer).getOrDefault("blood_price", 0);
                    if (stacks <= 0) return;
                    // Each kill costs the killer 1 point of magic damage per blood_price stack.
                    // With 3 stacks that is 3.0, one and a half hearts.
                    serverPlayer.hurtServer(level,
                            level.damageSources().magic(),
                            1.0f * stacks);
                });

        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Returning true lets damage through. Only hits on players are ever blocked.
            if (!(entity instanceof ServerPlayer player)) return true;
            if (!(source.getEntity() instanceof LivingEntity attacker)) return true;
            // Only direct hits count, where the living attacker is also the direct source. Arrows
            // and other projectiles have a different direct entity and always get through.
            if (source.getDirectEntity() != attacker) return true;

            int stacks = TraitService.counts(player).getOrDefault("guard_reflex", 0);
            if (stacks <= 0) return true;

            // The block chance grows 0.35 per stack up to 0.85. 1 stack gives 0.35, 2 give 0.70,
            // and 3 or more give 0.85.
            float chance = Math.min(0.85f, 0.35f * stacks);
            if (player.getRandom().nextFloat() >= chance) return true;

            // A null player sends the shield sound to every nearby client, including the defender.
            // Returning false then cancels the hit entirely.
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.SHIELD_BLOCK.value(),
                    SoundSource.PLAYERS, 1f, 1f);
            return false;
        });

        // Runs once per server tick. Services go first, then the three throttled broadcasts, then
        // per-player movement effects, and drainCookedKills last so it sees all kills made during
        // this tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            dilemmas.tick(server);
            traits.tick(server);
            trades.tick(server);
            wraiths.tick(server);
            broadcastAflameIfChanged(server);
            broadcastIllusionStacksIfChanged(server);
            broadcastLeaderboardIfChanged(server);
            for (ServerPlayer climber : server.getPlayerList().getPlayers()) {
                int stacks = TraitService.counts(climber).getOrDefault("wall_crawler", 0);
                if (stacks <= 0) continue;

                // Movement keys come from the last input packet the client sent, because the
                // server cannot otherwise tell whether the player is pushing into a wall.
                Input input = climber.getLastClientInput();
                boolean pressingMove = input.forward() || input.backward() || input.left() || input.right();
                // Widen the box by 0.2 horizontally and shrink it by 0.2 vertically so the
                // ground beneath the player's feet doesn't count as "against a wall".
                AABB probe = climber.getBoundingBox().inflate(0.2, -0.2, 0.2);
                boolean againstWall = pressingMove && !climber.level().noBlockCollision(climber, probe);
                // Compares wall-clock milliseconds, not ticks, with a player's first check
                // counting from 0. This limits each player to one diagnostic line every 2 seconds.
                if (System.currentTimeMillis() - wallCrawlLogMs.getOrDefault(climber.getUUID(), 0L) > 2000) {
                    wallCrawlLogMs.put(climber.getUUID(), System.currentTimeMillis());
                    LOGGER.info("WallCrawler: stacks={} pressingMove={} againstWall={} onGround={}",
                            stacks, pressingMove, againstWall, climber.onGround());
                }
                if (againstWall) {
                    // The climb speed set each tick is 0.1 plus 0.05 per stack, capped at 0.3. 1
                    // stack gives 0.15, 2 give 0.2, and 4 or more give 0.3.
                    double speed = Math.min(0.3, 0.1 + stacks * 0.05);
                    var velocity = climber.getDeltaMovement();
                    climber.setDeltaMovement(velocity.x, speed, velocity.z);
                    // hurtMarked makes the server push the changed velocity to the client.
                    // fallDistance is reset so climbing and then dropping off the wall does not
                    // count as one long fall.
                    climber.hurtMarked = true;
                    climber.fallDistance = 0;
                }
            }
            for (ServerPlayer sprinter : server.getPlayerList().getPlayers()) {
                if (TraitService.counts(sprinter).getOrDefault("grounded_sprint", 0) <= 0) continue;
                if (!sprinter.isSprinting()) continue;
                var velocity = sprinter.getDeltaMovement();
                // A sprinting holder whose upward speed is above 0.1, such as at the start of a
                // sprint jump, has that vertical speed set to 0. The jump is cancelled while
                // horizontal speed is kept.
                if (velocity.y > 0.1) {
                    sprinter.setDeltaMovement(velocity.x, 0.0, velocity.z);
                    sprinter.hurtMarked = true;
                }
            }
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                TraitService.tickStormCloudVisual(player);
            }
            drainCookedKills();
        });

        // At server start the in-memory dilemma and trade state is cleared. The marked_by_fate
        // trait is also purged from the persistent trait store, so it never carries over into a
        // new session.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            dilemmas.reset();
            trades.reset();
            PlayerTraits.get(server).purgeTrait("marked_by_fate");
        });
        // The initializer outlives each server. Clearing again on stop keeps state from one world
        // out of the next server started in the same game.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            dilemmas.reset();
            trades.reset();
        });

        // The broadcast methods send only on change, so a joining player is sent the cached aflame
        // and illusion snapshots directly. Effects, settings and the leaderboard are pushed here
        // too, and the guide book is handed out on a first join.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            TraitService.reapply(handler.player);
            SettingsService.send(handler.player);
            remindIfOff(handler.player);
            giveGuideOnce(handler.player);
            sendLeaderboard(handler.player);
            if (ServerPlayNetworking.canSend(handler.player, AflamePayload.ID)) {
                ServerPlayNetworking.send(handler.player,
                        new AflamePayload(List.copyOf(lastAflame)));
            }
            if (ServerPlayNetworking.canSend(handler.player, IllusionStacksPayload.ID)) {
                ServerPlayNetworking.send(handler.player, currentIllusionStacksPayload());
            }
        });

        // A respawn creates a new player entity, so traits are reapplied to it and any pending
        // dilemma is sent again.
        ServerPlayerEvents.AFTER_RESPAWN
                .register((oldPlayer, newPlayer, alive) -> {
                    TraitService.reapply(newPlayer);
                    dilemmas.resend(newPlayer);
                });

        // Drops per-player dilemma, trade and storm-cloud state for the departing player.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            dilemmas.forget(handler.player);
            trades.forget(handler.player.getUUID());
            TraitService.forgetStormCloud(handler.player);
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                register(dispatcher));
    }

    /**
     * For each queued kill, searches a box that is the killed entity's block cell grown by 1.5 on
     * every side. Each raw item found there is swapped for its cooked counterpart at the same
     * count. Cooked items are not keys in RAW_TO_COOKED, so a replaced stack is left alone if two
     * kills' boxes overlap. The queue is always emptied afterwards.
     */
    private void drainCookedKills() {
        if (pendingCookedKills.isEmpty()) return;
        for (PendingCook pending : pendingCookedKills) {
            ServerLevel level = pending.level();
            AABB box = new AABB(pending.pos()).inflate(1.5);
            for (ItemEntity item : level.getEntities(
                    EntityTypeTest.forClass(
                            ItemEntity.class), box, e -> true)) {
                ItemStack stack = item.getItem();
                Item cooked = RAW_TO_COOKED.get(stack.getItem());
                if (cooked != null) {
                    replaceItem(level, item, new ItemStack(cooked, stack.getCount()));
                }
            }
        }
        pendingCookedKills.clear();
    }

    /**
     * Swaps the item in place. The new entity takes the old one's position and velocity, and the
     * old one is discarded before the new one is added.
     */
    private static void replaceItem(ServerLevel level, ItemEntity original,
                                    ItemStack replacement) {
        ItemEntity fresh =
                new ItemEntity(level,
                        original.getX(), original.getY(), original.getZ(), replacement);
        fresh.setDeltaMovement(original.getDeltaMovement());
        original.discard();
        level.addFreshEntity(fresh);
    }

    /**
     * The bare command asks every online player a dilemma at once and checks operator rights
     * inside executes, because it is the root node. on, off, every, timer, reload and reset with
     * targets are hidden from non-operators by requires. traits, guide and reset with no targets
     * work for anyone and act on the caller. The argument ranges are 1 to 240 minutes and 5 to 120
     * seconds.
     */
    private void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("wouldyourather")
                .executes(context -> {
                    if (!Operators.allowed(context.getSource())) {
                        context.getSource().sendFailure(
                                Lang.tr("cmd.no_permission", "You do not have permission to use this command."));
                        return 0;
                    }
                    WouldYouRatherConfig config = WouldYouRatherConfig.get();
                    for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
                        dilemmas.ask(player, config);
                    }
                    return 1;
                })
                .then(Commands.literal("on").requires(Operators::allowed)
                        .executes(context -> setEnabled(context.getSource(), true)))
                .then(Commands.literal("off").requires(Operators::allowed)
                        .executes(context -> setEnabled(context.getSource(), false)))
                .then(Commands.literal("every").requires(Operators::allowed)
                        .then(Commands.argument("minutes", IntegerArgumentType.integer(1, 240))
                                .executes(context -> setInterval(context.getSource(),
                                        IntegerArgumentType.getInteger(context, "minutes")))))
                .then(Commands.literal("timer").requires(Operators::allowed)
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(5, 120))
                                .executes(context -> setTimer(context.getSource(),
                                        IntegerArgumentType.getInteger(context, "seconds")))))
                .then(Commands.literal("traits")
                        .executes(WouldYouRather::listTraits))
                .then(Commands.literal("guide")
                        .executes(context -> {
                            giveGuideBook(context.getSource().getPlayerOrException());
                            context.getSource().sendSuccess(() ->
                                    Lang.tr("cmd.guide_given", "Here you go.")
                                            .withStyle(ChatFormatting.GREEN), false);
                            return 1;
                        }))
                .then(Commands.literal("reload").requires(Operators::allowed)
                        .executes(context -> {
                            WouldYouRatherConfig config = WouldYouRatherConfig.reload();
                            dilemmas.restartTimer();
                            SettingsService.broadcast(context.getSource().getServer());
                            context.getSource().sendSuccess(() ->
                                            Lang.tr("cmd.reloaded",
                                                    "Config reloaded. A question every %s.",
                                                    SettingsService.describeInterval(config.intervalSeconds))
                                                    .withStyle(ChatFormatting.GREEN),
                                    false);
                            return 1;
                        }))
                .then(Commands.literal("reset")
                        .executes(context -> reset(context.getSource(),
                                List.of(context.getSource().getPlayerOrException())))
                        .then(Commands.argument("targets", EntityArgument.players())
                                .requires(Operators::allowed)
                                .executes(context -> reset(context.getSource(),
                                        EntityArgument.getPlayers(context, "targets")))))
        );
    }

    /**
     * Lists the caller's bargains from the persistent trait store, announcing each bargain's boon
     * and bane in turn. Returns 0 when the player has none and 1 otherwise.
     */
    private static int listTraits(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        List<Bargain> owned = PlayerTraits.get(context.getSource().getServer()).of(player.getUUID());
        if (owned.isEmpty()) {
            context.getSource().sendSuccess(() ->
                    Lang.tr("cmd.ordinary", "You are still entirely ordinary.")
                            .withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
        context.getSource().sendSuccess(() ->
                Lang.tr("cmd.your_deals", "Your deals (%s) - press K to buy your way out", owned.size())
                        .withStyle(ChatFormatting.GOLD), false);
        for (Bargain bargain : owned) {
            announce(player, bargain.boon());
            announce(player, bargain.bane());
        }
        return 1;
    }

    /**
     * Skips a side of a bargain that holds no trait.
     */
    private static void announce(ServerPlayer player, Trait trait) {
        if (trait != null) TraitService.announce(player, trait);
    }

    private static void remindIfOff(ServerPlayer player) {
        // Only operators are reminded, and only while the world has the feature turned off.
        if (WorldState.get(player.level().getServer()).enabled() || !Operators.allowed(player)) return;
        player.sendSystemMessage(Lang.tr("cmd.off_reminder",
                "Would You Rather is off. Press %s to turn it on.",
                Component.literal("J").withStyle(ChatFormatting.YELLOW))
                .withStyle(ChatFormatting.GRAY), false);
    }

    private static void giveGuideOnce(ServerPlayer player) {
        // markGuided returns true only on the first call for a UUID, so the book is given once per
        // player per world. The guide command can still hand out more copies.
        if (!WorldState.get(player.level().getServer()).markGuided(player.getUUID())) return;
        giveGuideBook(player);
    }

    private static void giveGuideBook(ServerPlayer player) {
        ItemStack book = GuideBook.create();
        // When the inventory is full, the book is dropped at the player's feet instead of being
        // lost.
        if (!player.getInventory().add(book)) {
            player.drop(book, false, Prediction.SERVER_ONLY);
        }
    }

    /**
     * Removes all traits from each target and reports the total. A player is messaged only if
     * something was actually removed. The summary's true flag also relays it to other operators.
     * total is an effectively final copy so the lambda can capture the sum.
     */
    private static int reset(CommandSourceStack source, Collection<ServerPlayer> targets) {
        int cleared = 0;
        for (ServerPlayer player : targets) {
            int removed = TraitService.revokeAll(player);
            cleared += removed;
            if (removed > 0) {
                player.sendSystemMessage(Lang.tr("cmd.reset.player",
                                "You are ordinary again. %s traits gone.", removed)
                        .withStyle(ChatFormatting.GREEN), false);
            }
        }
        int total = cleared;
        source.sendSuccess(() -> Lang.tr("cmd.reset.summary",
                        "Cleared %s traits from %s player(s).", total, targets.size())
                .withStyle(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Stores the interval in seconds, so 90 minutes is saved as 5400. restartTimer makes the new
     * interval count from now instead of from the old schedule. This is not static because it
     * reaches the dilemmas instance.
     */
    private int setInterval(CommandSourceStack source, int minutes) {
        WouldYouRatherConfig config = WouldYouRatherConfig.get();
        config.intervalSeconds = minutes * 60;
        config.save();
        dilemmas.restartTimer();
        SettingsService.broadcast(source.getServer());
        source.sendSuccess(() -> (minutes == 1
                        ? Lang.tr("cmd.interval.one", "A question every minute.")
                        : Lang.tr("cmd.interval.many", "A question every %s minutes.", minutes))
                        .withStyle(ChatFormatting.GREEN),
                false);
        return 1;
    }

    /**
     * Changes only how long a player has to answer. The question timer is not restarted, unlike in
     * setInterval.
     */
    private static int setTimer(CommandSourceStack source, int seconds) {
        WouldYouRatherConfig config = WouldYouRatherConfig.get();
        config.answerSeconds = seconds;
        config.save();
        SettingsService.broadcast(source.getServer());
        source.sendSuccess(() -> Lang.tr("cmd.timer", "%s seconds to decide.", seconds)
                        .withStyle(ChatFormatting.GREEN),
                false);
        return 1;
    }

    /**
     * The on/off flag is kept in WorldState per server, not in the config. The interval shown in
     * the reply is read from the config.
     */
    private static int setEnabled(CommandSourceStack source, boolean enabled) {
        WorldState.get(source.getServer()).setEnabled(enabled);
        SettingsService.broadcast(source.getServer());
        int intervalSeconds = WouldYouRatherConfig.get().intervalSeconds;
        source.sendSuccess(() -> (enabled
                        ? Lang.tr("cmd.enabled.on", "Would You Rather is on. Questions every %s.",
                        SettingsService.describeInterval(intervalSeconds))
                        : Lang.tr("cmd.enabled.off", "Would You Rather is off. The command still works."))
                        .withStyle(enabled ? ChatFormatting.GREEN : ChatFormatting.YELLOW),
                false);
        return 1;
    }
}
