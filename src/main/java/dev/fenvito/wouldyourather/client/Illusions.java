package dev.fenvito.wouldyourather.client;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side rendering lies. Every effect is purely local, driven by stack
 * counts synced from the server. Most lies are decided by a deterministic hash
 * so they hold still between frames.
 */
public final class Illusions {

    /** An ore and the block Liar's Eyes shows in its place. */
    private record Lie(Block real, Block seen) {
    }

    /** Blocks Liar's Eyes disguises, in the order stacks reach them; each gets a disguise from {@link #disguiseFor}. */
    private static final Block[] LIE_SOURCES = { Blocks.STONE, Blocks.DIRT, Blocks.OAK_LOG, Blocks.GRASS_BLOCK, Blocks.SAND, Blocks.GRAVEL, Blocks.DEEPSLATE };
    /**
     * Pool the disguises are drawn from. GRAVEL and SAND also appear in LIE_SOURCES, so a draw can
     * land on the block itself; disguiseFor rerolls in that case.
     */
    private static final Block[] DISGUISE_POOL = { Blocks.COBBLESTONE, Blocks.PODZOL, Blocks.BIRCH_LOG, Blocks.MOSS_BLOCK, Blocks.GRAVEL, Blocks.SAND, Blocks.MUD,
        Blocks.CALCITE, Blocks.TUFF, Blocks.NETHERRACK, Blocks.BLACKSTONE, Blocks.END_STONE, Blocks.PRISMARINE, Blocks.SOUL_SAND, Blocks.CRIMSON_NYLIUM,
        Blocks.WARPED_NYLIUM, Blocks.SANDSTONE, Blocks.RED_SAND, Blocks.CLAY, Blocks.PACKED_MUD };
    /**
     * One disguise per real block, kept until clear(), so a block looks the same every frame.
     */
    private static final Map<Block, Block> randomDisguises = new ConcurrentHashMap<>();
    private static final Random DISGUISE_RANDOM = new Random();
    /**
     * Chosen at random once per block, so unlike the hashed lies a disguise differs between
     * sessions and between clients. The loop ends because the pool holds more than one block.
     */
    private static Block disguiseFor(Block real) {
        return randomDisguises.computeIfAbsent(real, ignored -> {
            Block pick;
            do {
                pick = DISGUISE_POOL[DISGUISE_RANDOM.nextInt(DISGUISE_POOL.length)];
            } while (pick == real);
            return pick;
        });
    }
    /**
     * Reached only after every LIE_SOURCES entry is revealed, so array order decides which ore lie
     * comes first.
     */
    private static final Lie[] ORE_LIES = {
        new Lie(Blocks.IRON_ORE, Blocks.STONE),
        new Lie(Blocks.DIAMOND_ORE, Blocks.DEEPSLATE),
        new Lie(Blocks.COAL_ORE, Blocks.DIAMOND_ORE)
    };
    /**
     * Lies revealed per Liar's Eyes stack, counted through LIE_SOURCES first and then ORE_LIES.
     */
    private static final int LIES_PER_STACK = 3;

    /** Solid cores you "see through"; each stack hollows two more. */
    private static final Block[] HOLLOW = { Blocks.STONE, Blocks.DEEPSLATE, Blocks.DIRT, Blocks.NETHERRACK, Blocks.GRASS_BLOCK, Blocks.SAND };
    private static final int HOLLOW_PER_STACK = 2;

    /** Items shown or named in place of the real one; the stored stack never changes. */
    private static final Item[] DECOYS = {
        Items.CARROT, Items.STICK, Items.BONE, Items.WHEAT_SEEDS, Items.EGG,
        Items.BREAD, Items.FEATHER, Items.STRING, Items.ROTTEN_FLESH, Items.PAPER,
        Items.CLAY_BALL, Items.BOWL, Items.BRICK, Items.SUGAR, Items.APPLE,
        Items.DIRT, Items.WOODEN_HOE, Items.LEATHER
    };

    /** Mixed into every hash. */
    private static final int SALT = 0x57485952;
    /** Two of eight per stack of Mimic Names / Muddled Hands. */
    private static final int MUDDLE_PER_STACK = 2;

    /**
     * Counts from the last sync; zero means the effect is off.
     */
    private static int liarStacks;
    private static int hollowStacks;
    private static int muddledStacks;
    private static int mimicStacks;
    private static int miscountStacks;
    private static int heartStacks;
    private static int hauntedStacks;
    private static int crookedStacks;
    private static int painStacks;
    private static int critStacks;
    private static int fadedWearStacks;
    private static int trueEdgeStacks;
    private static int shallowChestStacks;
    private static int aflameStacks;
    /**
     * Empty defaults so lookups work before the first sync.
     */
    private static Set<UUID> aflamePlayers = Set.of();
    private static Map<UUID, Integer> othersMuddledHands = Map.of();
    private static Map<UUID, Integer> othersCrookedGrip = Map.of();

    private Illusions() {
    }

    /**
     * Takes the stack counts from a sync. Only Liar's Eyes and Hollow Sight
     * need a full world redraw, so only a change in those two triggers one.
     */
    public static void update(Map<String, Integer> counts) {
        // Kept in locals so they can be compared with the stored values below.
        int liars = counts.getOrDefault("liars_eyes", 0);
        int hollow = counts.getOrDefault("hollow_sight", 0);

        // Stored before the early return, so these counts update on every sync.
        muddledStacks = counts.getOrDefault("muddled_hands", 0);
        mimicStacks = counts.getOrDefault("mimic_names", 0);
        miscountStacks = counts.getOrDefault("miscounted", 0);
        heartStacks = counts.getOrDefault("lying_hearts", 0);
        hauntedStacks = counts.getOrDefault("haunted", 0);
        crookedStacks = counts.getOrDefault("crooked_grip", 0);
        painStacks = counts.getOrDefault("false_pain", 0);
        critStacks = counts.getOrDefault("false_crit", 0);
        fadedWearStacks = counts.getOrDefault("faded_wear", 0);
        trueEdgeStacks = counts.getOrDefault("true_edge", 0);
        shallowChestStacks = counts.getOrDefault("shallow_chest", 0);
        aflameStacks = counts.getOrDefault("aflame", 0);

        // Block lies unchanged: skip the full world redraw.
        if (liars == liarStacks && hollow == hollowStacks) {
            return;
        }

        liarStacks = liars;
        hollowStacks = hollow;

        Minecraft client = Minecraft.getInstance();

        // With no level loaded there is nothing to redraw; the new counts are already stored.
        if (client.level != null && client.levelExtractor != null) {

            client.levelExtractor.allChanged();
        }
    }

    /** Drops every lie. */
    public static void clear() {
        liarStacks = 0;
        hollowStacks = 0;
        muddledStacks = 0;
        mimicStacks = 0;
        miscountStacks = 0;
        heartStacks = 0;
        hauntedStacks = 0;
        crookedStacks = 0;
        painStacks = 0;
        critStacks = 0;
        fadedWearStacks = 0;
        trueEdgeStacks = 0;
        shallowChestStacks = 0;
        aflameStacks = 0;
        aflamePlayers = Set.of();
        othersMuddledHands = Map.of();
        othersCrookedGrip = Map.of();
        // Disguises are drawn fresh after a clear.
        randomDisguises.clear();
    }

    /* ------------------------------------------------------------------ */
    /* Aflame                                                               */
    /* ------------------------------------------------------------------ */

    /** Whether your own fuse is lit. */
    public static boolean isAflame() {
        return aflameStacks > 0;
    }

    /** The players carrying a lit fuse. */
    public static void setAflamePlayers(List<UUID> playerIds) {
        // Copied, so later changes to the caller's list do not show up here; duplicates collapse
        // into one entry.
        aflamePlayers = Set.copyOf(playerIds);
    }

    /** Whether another player's fuse is lit. */
    public static boolean isAflame(UUID playerId) {
        return aflamePlayers.contains(playerId);
    }

    /* ------------------------------------------------------------------ */
    /* Others' counts                                                       */
    /* ------------------------------------------------------------------ */

    /** Replaces the remembered illusion counts of other players. */
    public static void setOthersIllusionStacks(Map<UUID, Integer> muddledHands, Map<UUID, Integer> crookedGrip) {
        othersMuddledHands = muddledHands;
        othersCrookedGrip = crookedGrip;
    }

    public static int muddledHandsOf(UUID playerId) {
        // Players missing from the last sync count as zero.
        return othersMuddledHands.getOrDefault(playerId, 0);
    }

    public static int crookedGripOf(UUID playerId) {
        return othersCrookedGrip.getOrDefault(playerId, 0);
    }

    /* ------------------------------------------------------------------ */
    /* Liar's Eyes & Hollow Sight - blocks read by their looks              */
    /* ------------------------------------------------------------------ */

    /**
     * The false look of this block, or {@code null} when you see it for what
     * it is. Blocks hollowed by Hollow Sight render as air.
     */
    @Nullable
    public static BlockState seenAs(BlockState state) {
        if (hollowStacks > 0) {
            // Hollowing is checked first, so a hollowed block renders as air even if it also has a
            // disguise. For example, 2 stacks hollow the first 4 entries of HOLLOW, and 3 or more
            // hollow all 6.
            int gone = Math.min(HOLLOW.length, hollowStacks * HOLLOW_PER_STACK);

            for (int i = 0; i < gone; i++) {
                if (state.is(HOLLOW[i])) {
                    return Blocks.AIR.defaultBlockState();
                }
            }
        }

        if (liarStacks <= 0) {
            return null;
        }

        // 2 stacks reveal 6 (the first six sources, no ores); 3 reveal 9 (all 7 sources plus the
        // first 2 ore lies); 4 or more cap at 10.
        int total = LIE_SOURCES.length + ORE_LIES.length;
        int revealed = Math.min(total, liarStacks * LIES_PER_STACK);
        int sourcesRevealed = Math.min(LIE_SOURCES.length, revealed);

        for (int i = 0; i < sourcesRevealed; i++) {
            if (state.is(LIE_SOURCES[i])) {
                return disguiseFor(LIE_SOURCES[i]).defaultBlockState();
            }
        }

        // Whatever is left after the sources goes to ore lies; zero or less means none.
        int oresRevealed = Math.max(0, revealed - LIE_SOURCES.length);

        for (int i = 0; i < oresRevealed; i++) {
            if (state.is(ORE_LIES[i].real())) {
                return ORE_LIES[i].seen().defaultBlockState();
            }
        }

        return null;
    }

    /* ------------------------------------------------------------------ */
    /* Mimic Names & Muddled Hands - items handed back as someone else's     */
    /* ------------------------------------------------------------------ */

    /** A different name to show for the stack, or {@code null} to leave it be. */
    @Nullable
    public static String calledInstead(ItemStack stack) {
        if (mimicStacks <= 0 || stack.isEmpty()) {
            return null;
        }

        // Own salt, so a stack's false name is chosen independently of its false look.
        int hash = hash(stack, 0x51ED);

        // The low three bits decide whether this item lies, and each stack covers two of eight
        // buckets: 1 stack catches about a quarter of items, 4 or more catch every item.
        if (Math.floorMod(hash, 8) >= Math.min(8, mimicStacks * MUDDLE_PER_STACK)) {
            return null;
        }

        // Bits from 8 up choose the decoy, apart from the bucket test. A decoy equal to the real
        // item means no lie.
        Item decoy = DECOYS[Math.floorMod(hash >> 8, DECOYS.length)];
        return decoy == stack.getItem() ? null : decoy.getName().getString();
    }

    /** A different item to show for this stack, or {@code null} to be honest. */
    @Nullable
    public static Item seenAs(ItemStack stack) {
        return seenAs(stack, muddledStacks);
    }

    /**
     * The surface lie for another carrier: the same deterministic story (every
     * observer agrees on whose hands are crossed) from their synced count.
     * {@code null} when {@code stacks} is zero or the stack is left alone.
     */
    @Nullable
    public static Item seenAs(ItemStack stack, int stacks) {
        if (stacks <= 0 || stack.isEmpty()) {
            return null;
        }

        // Only the item type goes in, so every observer computes the same decoy for a given
        // carrier count.
        int hash = hash(stack, 0);

        if (Math.floorMod(hash, 8) >= Math.min(8, stacks * MUDDLE_PER_STACK)) {
            return null;
        }

        Item decoy = DECOYS[Math.floorMod(hash >> 8, DECOYS.length)];
        return decoy == stack.getItem() ? null : decoy;
    }

    /* ------------------------------------------------------------------ */
    /* Miscounted - swapped numbers in overlays and screens                  */
    /* ------------------------------------------------------------------ */

    /** A reshuffled count to show for this stack, or {@code null} to be honest. */
    @Nullable
    public static Integer countedAs(ItemStack stack, int x, int y) {
        // Single items and empty slots always show their true count.
        if (miscountStacks <= 0 || stack.isEmpty() || stack.getCount() <= 1) {
            return null;
        }

        // Count and screen position are mixed in, so one item lies differently in different slots
        // and at different sizes.
        int hash = hash(stack, 0xC0FF) ^ stack.getCount() * 0x27D4EB2F ^ (x * 0x1F1F1F1F ^ y);

        if (Math.floorMod(hash, 8) >= Math.min(8, miscountStacks * 2)) {
            return null;
        }

        // For example, count 5 with drift -9 clamps to 1, and count 95 with +9 clamps to 99. A
        // result equal to the real count is shown honestly.
        int drift = Math.floorMod(hash >> 8, 19) - 9; // -9..+9
        int shown = Mth.clamp(stack.getCount() + drift, 1, 99);
        return shown == stack.getCount() ? null : shown;
    }

    /* ------------------------------------------------------------------ */
    /* Lying Hearts - your own health, misprinted                           */
    /* ------------------------------------------------------------------ */

    /**
     * The health value to print under the hearts, or the real one when the
     * number is to be trusted. Seeded by the true value so it holds still and
     * can never read above the hearts' own max.
     */
    public static int heartsInstead(int health) {
        if (heartStacks <= 0) {
            return health;
        }

        Minecraft client = Minecraft.getInstance();

        // With no player there is no max health to clamp to, so the real value is shown.
        if (client.player == null) {
            return health;
        }

        // Half-width of the lie: 1 stack gives ±6, 2 give ±10, 3 give ±14.
        int spread = 2 + heartStacks * 4; // +-10 at two stacks
        // Seeded only by the true value, so a given health always shows the same number. The
        // product is taken before the shift.
        int drift = Math.floorMod((health ^ SALT) * 0x9E3779B1 >> 8, spread * 2 + 1) - spread;
        // Never shown below 1, even at 0 health, nor above max health.
        return Mth.clamp(health + drift, 1, (int) client.player.getMaxHealth());
    }

    /* ------------------------------------------------------------------ */
    /* Haunted & Crooked Grip                                               */
    /* ------------------------------------------------------------------ */

    /* Haunted's stack count, read by Phantoms. */
    public static boolean haunted() {
        return hauntedStacks > 0;
    }

    /**
     * Phantoms divides by this; it only does so after haunted() has confirmed the count is
     * positive.
     */
    public static int hauntedStacks() {
        return hauntedStacks;
    }

    public static int crookedStacksLocal() {
        return crookedStacks;
    }

    /** How Crooked Grip twists a held item. */
    public enum Grip {
        /**
         * Order matters: gripOf picks by index, so reordering or adding values changes which grip
         * each item gets.
         */
        INVERTED, SIDEWAYS, HUGE, TINY
    }

    /** A grip to show for this item, or {@code null} on a firm hand. */
    @Nullable
    public static Grip gripOf(ItemStack stack) {
        return gripOf(stack, crookedStacks);
    }

    /**
     * The grip for another wielder, decided by their synced stacks. The same
     * item always gets the same grip.
     */
    @Nullable
    public static Grip gripOf(ItemStack stack, int stacks) {
        if (stacks <= 0 || stack.isEmpty()) {
            return null;
        }

        // Depends only on item type and stack count, so local and remote views agree.
        int hash = hash(stack, 0x6919);

        if (Math.floorMod(hash, 8) >= Math.min(8, stacks * 2)) {
            return null;
        }

        return Grip.values()[Math.floorMod(hash >> 8, Grip.values().length)];
    }

    /* False Pain and False Crit stack counts. */
    public static int painStacks() {
        return painStacks;
    }

    public static int critStacks() {
        return critStacks;
    }

    /* ------------------------------------------------------------------ */
    /* Faded Wear & True Edge - durability with an opinion                   */
    /* ------------------------------------------------------------------ */

    /**
     * The durability bar width to draw, out of 13. True Edge shows a full bar
     * and wins over Faded Wear, which shows the bar 2 to 7 steps shorter.
     */
    public static int durabilityStep(ItemStack stack, int real) {
        // Checked first, so True Edge wins when both would hit the same item.
        if (trueEdgeStacks > 0 && affects(stack, 0x7EDE, trueEdgeStacks)) {
            return 13;
        }

        if (fadedWearStacks > 0 && affects(stack, 0xFADE, fadedWearStacks)) {
            // floorMod gives 0..5, and adding 2 makes a 2..7 step cut. This uses the same salt as
            // affects, but reads the bits from 8 up, not the low bits. For example, real 5 with a
            // cut of 7 floors at 0.
            int drift = Math.floorMod(hash(stack, 0xFADE) >> 8, 6) + 2; // -2..-7 edges

            return Math.max(0, real - drift);
        }

        return real;
    }

    /** The HSV colour of a lied edge; a full bar stays green. */
    public static int durabilityColor(ItemStack stack, int fakeStep, int real) {
        // Must mirror the checks in durabilityStep, or a lied width would get the honest colour,
        // or the reverse.
        boolean lying = trueEdgeStacks > 0 && affects(stack, 0x7EDE, trueEdgeStacks) || fadedWearStacks > 0 && affects(stack, 0xFADE, fadedWearStacks);

        if (!lying) {
            return real; // the honest colour is untouched
        }

        // Hue runs from 0 (red) at step 0 to 1/3 (green) at step 13.
        float healthFraction = Math.max(0.0F, fakeStep / 13.0F);
        return Mth.hsvToRgb(healthFraction / 3.0F, 1.0F, 1.0F); // red to green
    }

    private static boolean affects(ItemStack stack, int salt, int stacks) {
        // Shared bucket test: true for stacks*2 of the eight low-bit buckets, capped at all eight.
        return Math.floorMod(hash(stack, salt), 8) < Math.min(8, stacks * 2);
    }

    /* ------------------------------------------------------------------ */
    /* Shallow Chest - what a chest dares show                               */
    /* ------------------------------------------------------------------ */

    /** Whether this stack declines to be seen in a container. */
    public static boolean shouldHideInContainer(ItemStack stack) {
        if (shallowChestStacks <= 0 || stack.isEmpty()) {
            return false;
        }

        // Count is mixed in, so two stacks of one item can differ in whether they hide.
        int hash = hash(stack, 0xC4E5) ^ stack.getCount() * 0x27D4EB2F;
        return Math.floorMod(hash, 8) < Math.min(8, shallowChestStacks * 2);
    }

    /* ------------------------------------------------------------------ */

    private static int hash(ItemStack stack, int salt) {
        // Only the item's registry id feeds the hash, so count, damage and components never change
        // the result. The odd multiplier spreads the id's bits into the higher bits read by the >>
        // 8 picks.
        return (BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() ^ SALT ^ salt) * 0x9E3779B1;
    }
}
