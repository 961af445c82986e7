/*
 * Builds, once at class load, a fixed registry of traits and answers lookups over it. The static
 * block makes one call per trait to a factory helper: pct and flat wrap an attribute modifier,
 * effect wraps a mob effect of fixed duration, condition wraps a callback on a ServerPlayer, and
 * visual wraps an optional function that turns a stack count into a display string. Every helper
 * ends in register, which files the trait by id and into either the boon list or the bane list.
 * The lookups only read those three collections, and nothing in this class writes to them after
 * the static block. The private helpers maybeGift, maybeFumble and rolls serve the luck conditions
 * and draw on the player's own random source and the configured luck interval.
 */
package dev.fenvito.wouldyourather.trait;

import dev.fenvito.wouldyourather.Lang;
import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Prediction;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The catalogue of every trait the mod can apply. Per-kind factory methods keep this table
 * to one line per trait.
 */
public final class Traits {
  /**
   * Duration handed to every EffectTrait built by effect(). 1200 ticks is one minute at the
   * standard 20 ticks per second.
   */
  private static final int EFFECT_TICKS = 1200;
  /**
   * Duration of the short effects that the condition callbacks lay down. Forty ticks is two
   * seconds, so an effect lapses soon after its condition stops holding.
   */
  private static final int CONDITION_TICKS = 40;

  /**
   * Keyed by id in insertion order, so all() returns traits in the order they are registered. A
   * second trait with the same id would replace the first here but would still be appended to
   * BOONS or BANES, so ids must stay unique.
   */
  private static final Map<String, Trait> BY_ID = new LinkedHashMap<>();
  /**
   * Holds every trait whose boon flag is true, in registration order. Each trait lands in exactly
   * one of this list and BANES.
   */
  private static final List<Trait> BOONS = new ArrayList<>();
  /**
   * Holds every trait whose boon flag is false, in registration order.
   */
  private static final List<Trait> BANES = new ArrayList<>();

  /**
   * Pool for maybeGift under the "fortunate" trait. Each entry is equally likely to be picked, so
   * listing an item twice would double its odds.
   */
  private static final Item[] MINOR_GIFTS = {
    Items.IRON_INGOT, Items.GOLD_INGOT, Items.LAPIS_LAZULI, Items.COAL, Items.COOKED_BEEF,
    Items.EXPERIENCE_BOTTLE, Items.REDSTONE
  };
  /**
   * Pool for the rarer "blessed" gift. EXPERIENCE_BOTTLE appears in both pools.
   */
  private static final Item[] MAJOR_GIFTS = {
    Items.DIAMOND, Items.EMERALD, Items.ANCIENT_DEBRIS, Items.GOLDEN_APPLE, Items.NETHERITE_SCRAP,
    Items.EXPERIENCE_BOTTLE
  };

  static {
    // Registration order is the order of boons(), banes() and all().
    pct("bouncy", "Bouncy", "Jump 40% higher", true, 3, "jump", Items.SLIME_BALL, Attributes.JUMP_STRENGTH, 0.40);
    // pct amounts are fractions of the attribute's base value, because pct uses
    // ADD_MULTIPLIED_BASE. Here 0.80 adds 80% of base jump strength on top of it.
    pct("spring_heeled", "Spring-Heeled", "Jump 80% higher", true, 5, "jump", Items.RABBIT_FOOT, Attributes.JUMP_STRENGTH, 0.80);
    // 1.50 adds one and a half times the base, so the total is 2.5× the base, which matches the
    // description.
    pct("flea_legged", "Flea-Legged", "Jump two and a half times as high", true, 8, "jump", Items.PISTON, Attributes.JUMP_STRENGTH, 1.50);
    pct("heavy_booted", "Heavy-Booted", "Jump 30% lower", false, 3, "jump", Items.IRON_BOOTS, Attributes.JUMP_STRENGTH, -0.30);
    pct("lead_bones", "Lead-Bones", "Jump 50% lower", false, 5, "jump", Items.IRON_CHAIN, Attributes.JUMP_STRENGTH, -0.50);
    // A negative fraction takes that share of the base away: −0.75 leaves 25% of base jump
    // strength.
    pct("rooted", "Rooted", "Barely leave the ground", false, 8, "jump", Items.OAK_SAPLING, Attributes.JUMP_STRENGTH, -0.75);
    pct("light_footed", "Light-Footed", "Gravity reduced by 30%", true, 3, "gravity", Items.FEATHER, Attributes.GRAVITY, -0.30);
    pct("moonwalker", "Moonwalker", "Gravity halved", true, 6, "gravity", Items.SHULKER_SHELL, Attributes.GRAVITY, -0.50);
    pct("untethered", "Untethered", "Gravity reduced by 70%", true, 8, "gravity", Items.PHANTOM_MEMBRANE, Attributes.GRAVITY, -0.70);
    pct("dense", "Dense", "Gravity increased by 50%", false, 4, "gravity", Items.IRON_INGOT, Attributes.GRAVITY, 0.50);
    // A fraction of 1.00 adds the full base again, giving double gravity; 2.00 on the next line
    // gives triple.
    pct("heavy_world", "Heavy World", "Gravity doubled", false, 7, "gravity", Items.NETHERITE_INGOT, Attributes.GRAVITY, 1.00);
    pct("collapsing", "Collapsing", "Gravity tripled", false, 9, "gravity", Items.ANVIL, Attributes.GRAVITY, 2.00);
    pct("fleet", "Fleet", "Move 15% faster", true, 3, "speed", Items.LEATHER_BOOTS, Attributes.MOVEMENT_SPEED, 0.15);
    pct("swift", "Swift", "Move 25% faster", true, 5, "speed", Items.SUGAR, Attributes.MOVEMENT_SPEED, 0.25);
    pct("blurred", "Blurred", "Move 40% faster", true, 8, "speed", Items.FIREWORK_ROCKET, Attributes.MOVEMENT_SPEED, 0.40);
    pct("sluggish", "Sluggish", "Move 20% slower", false, 4, "speed", Items.SOUL_SAND, Attributes.MOVEMENT_SPEED, -0.20);
    pct("leaden_feet", "Leaden Feet", "Move 35% slower", false, 6, "speed", Items.COBWEB, Attributes.MOVEMENT_SPEED, -0.35);
    pct("crawling", "Crawling", "Move at half speed", false, 9, "speed", Items.HONEY_BLOCK, Attributes.MOVEMENT_SPEED, -0.50);
    // Shrinking is filed as a boon here, while every other scale trait below is a bane. The boon
    // flag alone decides which list a trait joins.
    pct("compact", "Compact", "A quarter shorter, and harder to hit", true, 4, "scale", Items.BUCKET, Attributes.SCALE, -0.25);
    pct("imposing", "Imposing", "A quarter taller", false, 3, "scale", Items.IRON_BLOCK, Attributes.SCALE, 0.25);
    pct("enormous", "Enormous", "Half again as tall. Mind the doorways", false, 6, "scale", Items.RAVAGER_SPAWN_EGG, Attributes.SCALE, 0.50);
    pct("towering", "Towering", "Twice your height. Most doorways are out", false, 9, "scale", Items.SCAFFOLDING, Attributes.SCALE, 1.00);
    pct("dwindled", "Dwindled", "Meaningfully smaller, down to around half your size", false, 6, "scale", Items.SILVERFISH_SPAWN_EGG, Attributes.SCALE, -0.45);
    pct("minute", "Minute", "Shrunk well past half — small enough to feel it everywhere", false, 8, "scale", Items.WHEAT_SEEDS, Attributes.SCALE, -0.60);
    // flat amounts go through ADD_VALUE, so 4.0 adds four blocks straight to the safe fall
    // distance, whatever its base is.
    flat("cushioned", "Cushioned", "Fall 4 more blocks unhurt", true, 3, "fall", Items.WOOL.white(), Attributes.SAFE_FALL_DISTANCE, 4.0);
    flat("feather_fall", "Feather-Fall", "Fall 8 more blocks unhurt", true, 5, "fall", Items.FEATHER, Attributes.SAFE_FALL_DISTANCE, 8.0);
    flat("cloud_stepper", "Cloud-Stepper", "Fall 16 more blocks unhurt", true, 8, "fall", Items.ELYTRA, Attributes.SAFE_FALL_DISTANCE, 16.0);
    // This is a pct trait on a multiplier attribute: 1.00 adds one base's worth, taking fall
    // damage from 1× to 2×.
    pct("brittle", "Brittle", "Fall damage doubled", false, 5, "fall", Items.GLASS, Attributes.FALL_DAMAGE_MULTIPLIER, 1.00);
    pct("glass_ankles", "Glass Ankles", "Fall damage tripled", false, 8, "fall", Items.GLASS_PANE, Attributes.FALL_DAMAGE_MULTIPLIER, 2.00);
    flat("far_reaching", "Far-Reaching", "Reach 1.5 blocks further", true, 4, "reach", Items.STICK, Attributes.BLOCK_INTERACTION_RANGE, 1.5);
    flat("long_limbed", "Long-Limbed", "Reach 3 blocks further", true, 6, "reach", Items.FISHING_ROD, Attributes.BLOCK_INTERACTION_RANGE, 3.0);
    flat("telescopic", "Telescopic", "Reach 5 blocks further", true, 8, "reach", Items.SPYGLASS, Attributes.BLOCK_INTERACTION_RANGE, 5.0);
    flat("stubby", "Stubby", "Reach 1 block shorter", false, 4, "reach", Items.BRICK, Attributes.BLOCK_INTERACTION_RANGE, -1.0);
    flat("short_armed", "Short-Armed", "Reach 1.5 blocks shorter", false, 6, "reach", Items.CLAY_BALL, Attributes.BLOCK_INTERACTION_RANGE, -1.5);
    pct("chipper", "Chipper", "Break blocks 30% faster", true, 4, "mining", Items.STONE_PICKAXE, Attributes.BLOCK_BREAK_SPEED, 0.30);
    pct("quarry_handed", "Quarry-Handed", "Break blocks 60% faster", true, 6, "mining", Items.NETHERITE_PICKAXE, Attributes.BLOCK_BREAK_SPEED, 0.60);
    pct("unstoppable", "Unstoppable", "Break blocks more than twice as fast", true, 9, "mining", Items.BEACON, Attributes.BLOCK_BREAK_SPEED, 1.20);
    pct("butterfingers", "Butterfingers", "Break blocks 25% slower", false, 4, "mining", Items.SLIME_BLOCK, Attributes.BLOCK_BREAK_SPEED, -0.25);
    pct("clumsy", "Clumsy", "Break blocks 40% slower", false, 6, "mining", Items.WOODEN_PICKAXE, Attributes.BLOCK_BREAK_SPEED, -0.40);
    pct("useless_hands", "Useless Hands", "Break blocks 60% slower", false, 8, "mining", Items.BONE, Attributes.BLOCK_BREAK_SPEED, -0.60);
    flat("robust", "Robust", "Two more hearts", true, 4, "health", Items.APPLE, Attributes.MAX_HEALTH, 4.0);
    flat("hardy", "Hardy", "Three more hearts", true, 6, "health", Items.GOLDEN_APPLE, Attributes.MAX_HEALTH, 6.0);
    flat("colossal", "Colossal", "Five more hearts", true, 9, "health", Items.ENCHANTED_GOLDEN_APPLE, Attributes.MAX_HEALTH, 10.0);
    // Max health is counted in half-hearts, so −4.0 removes two hearts, as the description says.
    flat("sickly", "Sickly", "Two fewer hearts", false, 4, "health", Items.POISONOUS_POTATO, Attributes.MAX_HEALTH, -4.0);
    flat("frail", "Frail", "Three fewer hearts", false, 6, "health", Items.ROTTEN_FLESH, Attributes.MAX_HEALTH, -6.0);
    flat("dying", "One Foot In The Grave", "Five fewer hearts", false, 9, "health", Items.SKELETON_SKULL, Attributes.MAX_HEALTH, -10.0);
    flat("thick_skinned", "Thick-Skinned", "Three points of armour, always", true, 4, "armour", Items.LEATHER_CHESTPLATE, Attributes.ARMOR, 3.0);
    flat("iron_hide", "Iron-Hide", "Five points of armour, always", true, 6, "armour", Items.IRON_CHESTPLATE, Attributes.ARMOR, 5.0);
    flat("living_fortress", "Living Fortress", "Eight points of armour, always", true, 9, "armour", Items.NETHERITE_CHESTPLATE, Attributes.ARMOR, 8.0);
    flat("tempered", "Tempered", "Four points of armour toughness", true, 5, "toughness", Items.DIAMOND_CHESTPLATE, Attributes.ARMOR_TOUGHNESS, 4.0);
    flat("planted", "Planted", "Resist a third of all knockback", true, 3, "knockback", Items.DIRT, Attributes.KNOCKBACK_RESISTANCE, 0.30);
    flat("unmovable", "Unmovable", "Shrug off most knockback", true, 6, "knockback", Items.ANVIL, Attributes.KNOCKBACK_RESISTANCE, 0.60);
    flat("blast_braced", "Blast-Braced", "Half as thrown by explosions", true, 4, "explosion", Items.OBSIDIAN, Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, 0.50);
    flat("big_lunged", "Big-Lunged", "Hold your breath far longer", true, 3, "oxygen", Items.KELP, Attributes.OXYGEN_BONUS, 5.0);
    flat("deep_lunged", "Deep-Lunged", "Breathe underwater for an age", true, 5, "oxygen", Items.HEART_OF_THE_SEA, Attributes.OXYGEN_BONUS, 10.0);
    flat("swimmer", "Swimmer", "Move properly in water", true, 4, "water", Items.WATER_BUCKET, Attributes.WATER_MOVEMENT_EFFICIENCY, 1.0);
    // As a pct trait, 4.0 adds four times the base submerged mining speed, for five times the base
    // in total.
    pct("aquatic_miner", "Aquatic Miner", "Mine underwater as if on land", true, 4, "submerged", Items.PRISMARINE_SHARD, Attributes.SUBMERGED_MINING_SPEED, 4.0);
    flat("sure_footed", "Sure-Footed", "Step up full blocks", true, 5, "step", Items.LADDER, Attributes.STEP_HEIGHT, 0.6);
    flat("mountaineer", "Mountaineer", "Step up a block and a half", true, 7, "step", Items.STONE_STAIRS, Attributes.STEP_HEIGHT, 1.0);
    flat("shuffling", "Shuffling", "Cannot even step up a slab", false, 6, "step", Items.STONE_SLAB, Attributes.STEP_HEIGHT, -0.5);
    flat("smooth_strider", "Smooth Strider", "Soul sand and snow no longer slow you", true, 3, "efficiency", Items.SOUL_SOIL, Attributes.MOVEMENT_EFFICIENCY, 1.0);
    pct("silent_step", "Silent Step", "Sneak at half again the speed", true, 3, "sneak", Items.WOOL.gray(), Attributes.SNEAKING_SPEED, 0.5);
    pct("loud", "Loud", "Sneak slower than you already did", false, 3, "sneak", Items.NOTE_BLOCK, Attributes.SNEAKING_SPEED, -0.3);
    flat("strong_armed", "Strong-Armed", "Hit for an extra heart and a half", true, 5, "damage", Items.IRON_SWORD, Attributes.ATTACK_DAMAGE, 3.0);
    flat("brutal", "Brutal", "Hit for two and a half extra hearts", true, 8, "damage", Items.NETHERITE_SWORD, Attributes.ATTACK_DAMAGE, 5.0);
    flat("feeble", "Feeble", "Hit for a heart less", false, 4, "damage", Items.WOODEN_SWORD, Attributes.ATTACK_DAMAGE, -2.0);
    flat("limp_wristed", "Limp-Wristed", "Hit for a heart and a half less", false, 6, "damage", Items.STICK, Attributes.ATTACK_DAMAGE, -3.0);
    flat("quick_draw", "Quick Draw", "Swing markedly faster", true, 6, "attackspeed", Items.CLOCK, Attributes.ATTACK_SPEED, 1.0);
    flat("ponderous", "Ponderous", "Swing markedly slower", false, 6, "attackspeed", Items.CLAY, Attributes.ATTACK_SPEED, -0.8);
    flat("long_swing", "Long Swing", "Hit things 2 blocks further away", true, 5, "entityreach", Items.TRIDENT, Attributes.ENTITY_INTERACTION_RANGE, 2.0);
    flat("short_swing", "Short Swing", "Hit things a block closer only", false, 5, "entityreach", Items.SHEARS, Attributes.ENTITY_INTERACTION_RANGE, -1.0);
    flat("wide_swing", "Wide Swing", "Sweeping hits do far more", true, 4, "sweeping", Items.DIAMOND_SWORD, Attributes.SWEEPING_DAMAGE_RATIO, 0.5);
    flat("padded", "Padded", "Three hearts of absorption", true, 6, "absorption", Items.HONEY_BOTTLE, Attributes.MAX_ABSORPTION, 6.0);
    // Rarity 1.0 keeps the configured luck interval as the odds; see rolls.
    condition("fortunate", "Fortunate", "Now and then, something useful turns up", true, 5, "luck", Items.EMERALD,
        player -> maybeGift(player, MINOR_GIFTS, 1.0));
    // Rarity 1.5 stretches the odds by half again. With a 60-second interval a roll succeeds one
    // time in 90.
    condition("blessed", "Blessed", "Now and then, something valuable turns up", true, 7, "luck", Items.DIAMOND,
        player -> maybeGift(player, MAJOR_GIFTS, 1.5));
    // Uses the same base odds as fortunate, but maybeFumble skips the roll entirely when the main
    // hand is empty.
    condition("jinxed", "Jinxed", "Now and then, you drop what you are holding", false, 6, "luck", Items.DYE.black(),
        Traits::maybeFumble);
    pct("quick_douse", "Quick to Douse", "Burn for half as long", true, 3, "burning", Items.WATER_BUCKET, Attributes.BURNING_TIME, -0.50);
    pct("slow_burn", "Slow Burn", "Burn for twice as long", false, 4, "burning", Items.BLAZE_POWDER, Attributes.BURNING_TIME, 1.00);
    pct("soaring", "Soaring", "Fly noticeably faster", true, 4, "flying", Items.ELYTRA, Attributes.FLYING_SPEED, 0.50);
    effect("fireproof", "Fireproof", "Fire cannot touch you", true, 8, "fire", Items.MAGMA_CREAM, MobEffects.FIRE_RESISTANCE, 0);
    effect("gilled", "Gilled", "Breathe water like air", true, 6, "breathing", Items.PUFFERFISH, MobEffects.WATER_BREATHING, 0);
    effect("owl_eyed", "Owl-Eyed", "See in the dark, always", true, 6, "vision", Items.GOLDEN_CARROT, MobEffects.NIGHT_VISION, 0);
    effect("hasted", "Hasted", "Permanent Haste", true, 6, "haste", Items.GOLD_BLOCK, MobEffects.HASTE, 0);
    effect("knitting", "Knitting", "You are always healing", true, 9, "regen", Items.GHAST_TEAR, MobEffects.REGENERATION, 0);
    effect("drifting", "Drifting", "You always fall slowly", true, 7, "slowfall", Items.PHANTOM_MEMBRANE, MobEffects.SLOW_FALLING, 0);
    effect("dolphin_kin", "Dolphin-Kin", "You swim like something that belongs there", true, 4, "grace", Items.COD, MobEffects.DOLPHINS_GRACE, 0);
    effect("mighty", "Mighty", "Permanent Strength", true, 7, "strength", Items.BLAZE_ROD, MobEffects.STRENGTH, 0);
    effect("stalwart", "Stalwart", "Permanent Resistance", true, 8, "resistance", Items.SHIELD, MobEffects.RESISTANCE, 0);
    effect("queasy", "Queasy", "The world will not stay still", false, 7, "nausea", Items.PUFFERFISH_BUCKET, MobEffects.NAUSEA, 0);
    effect("wilted", "Wilted", "Permanent Weakness", false, 6, "weakness", Items.WITHER_ROSE, MobEffects.WEAKNESS, 0);
    effect("famished", "Famished", "Permanent Hunger", false, 6, "hungereffect", Items.BREAD, MobEffects.HUNGER, 0);
    effect("fatigued", "Fatigued", "Permanent Mining Fatigue", false, 7, "fatigue", Items.IRON_HOE, MobEffects.MINING_FATIGUE, 0);
    effect("luminous", "Luminous", "You glow. Everyone can see you", false, 5, "glow", Items.GLOWSTONE, MobEffects.GLOWING, 0);
    // The condition lambdas below run against one ServerPlayer on each call. How often they are
    // called is decided by ConditionTrait and its caller.
    condition("sun_scorched", "Sun-Scorched", "Daylight sets you alight", false, 9, "sun", Items.REDSTONE,
        player -> {
          // Both tests must pass: it must be bright outside and the sky must be visible from the
          // player's block. A roof overhead, or darkness, keeps the player from being set alight.
          if (player.level().isBrightOutside() && player.level().canSeeSky(player.blockPosition())) {
            // Each passing call sets three seconds of burning, so the fire lasts only while the
            // condition keeps holding.
            player.igniteForSeconds(3);
          }
        });
    condition("land_locked", "Land-Locked", "Water hurts you", false, 8, "wet", Items.SPONGE,
        player -> {
          // Deals 1.0 drown damage, half a heart, on every call made while the player is in water,
          // using the level's drowning damage source.
          if (player.isInWater()) {
            player.hurtServer(player.level(), player.level().damageSources().drown(), 1.0F);
          }
        });
    condition("well_fed", "Well-Fed", "You are never quite hungry", true, 5, "food", Items.COOKED_BEEF,
        player -> {
          // Tops up only below 18 of the 20 food points. At 17, eat(2, 0.4f) lifts the level to
          // 19, and no further food is added until it drops under 18 again.
          if (player.getFoodData().getFoodLevel() < 18) {
            player.getFoodData().eat(2, 0.4f);
          }
        });
    condition("ravenous", "Ravenous", "You are hungry far too often", false, 5, "food", Items.CAKE,
        player -> player.getFoodData().addExhaustion(1.5F));
    condition("vertigo", "Vertigo", "Heights make you ill", false, 4, "height", Items.LADDER,
        player -> {
          // Checks only the raw Y coordinate, so the same threshold of 120 applies in every
          // dimension.
          if (player.getY() > 120) {
            // The two flags are ambient = true and visible = false, so no particles show. At
            // CONDITION_TICKS long, the nausea fades two seconds after the player drops to 120 or
            // below.
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, CONDITION_TICKS, 0, true, false));
          }
        });
    condition("deep_dweller", "Deep-Dweller", "The deep places mend you", true, 5, "depth", Items.DEEPSLATE,
        player -> {
          // Either being below Y 0 or standing where the raw brightness is under 8 is enough to
          // trigger it.
          if (player.getY() < 0 || player.level().getMaxLocalRawBrightness(player.blockPosition()) < 8) {
            // Regeneration heals when its remaining time divides by 50, so it is laid down at 50
            // ticks; renewed every 20, a shorter one would never heal.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 50, 0, true, false));
          }
        });
    condition("night_terror", "Night Terror", "The dark saps your strength", false, 6, "night", Items.WOOL.black(),
        player -> {
          if (player.level().isDarkOutside()) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, CONDITION_TICKS, 0, true, false));
          }
        });
    // Visual magnitudes map a stack count to a display string and are clamped. For example, 2
    // stacks gives min(10, 6) = "6/10", and 4 or more stacks give "10/10".
    visual("liars_eyes", "Liar's Eyes", "Some blocks are not what they appear to be", false, 6, "sight", Items.ENDER_EYE,
        stacks -> Math.min(10, stacks * 3) + "/10");
    visual("hollow_sight", "Hollow Sight", "Some blocks cannot be seen at all", false, 7, "depth", Items.GLASS,
        stacks -> Math.min(6, stacks * 2) + "/6");
    visual("muddled_hands", "Muddled Hands", "Your items are not what they appear to be", false, 5, "grip", Items.BUNDLE,
        stacks -> Math.min(100, stacks * 25) + "%");
    visual("mimic_names", "Mimic Names", "Your items lie about what they are called", false, 5, "naming", Items.NAME_TAG,
        stacks -> Math.min(100, stacks * 25) + "%");
    visual("miscounted", "Miscounted", "You cannot trust how much of anything you have", false, 6, "counting", Items.COMPARATOR,
        stacks -> Math.min(100, stacks * 25) + "%, ±9");
    // This one has no cap and grows by two per stack: 1 stack gives "±3 hearts", and 3 stacks give
    // "±7 hearts".
    visual("lying_hearts", "Lying Hearts", "Your health is never quite what it says", false, 7, "vitals", Items.APPLE,
        stacks -> "±" + (1 + stacks * 2) + " hearts");
    // Integer division divides the interval by the stack count, with the count clamped to at least
    // 1 so 0 stacks cannot divide by zero. 3 stacks give "~30s", and 4 stacks give 90/4 = "~22s".
    visual("haunted", "Haunted", "You hear things that are not there", false, 5, "hearing", Items.SKELETON_SKULL,
        stacks -> "~" + 90 / Math.max(1, stacks) + "s");
    visual("crooked_grip", "Crooked Grip", "You have never held anything properly", false, 5, "grip-sight", Items.WOODEN_HOE,
        stacks -> Math.min(100, stacks * 25) + "%");
    visual("false_pain", "False Pain", "Something keeps hitting you. Nothing is there", false, 6, "pain", Items.WITHER_ROSE,
        stacks -> "~" + 120 / Math.max(1, stacks) + "s");
    visual("zoom", "Zoom", "The world is always closer than it looks", false, 5, "view-width", Items.SPYGLASS,
        stacks -> "-" + stacks * 8 + "°");
    // Falls 10° per extra stack from 60° at 1 stack and bottoms out at 10° from 6 stacks on. 0
    // stacks would give 70°.
    visual("locked_lens", "Locked Lens", "Your field of view answers to nobody", false, 6, "view-lock", Items.IRON_CHAIN,
        stacks -> Math.max(10, 60 - (stacks - 1) * 10) + "°");
    // 6° per stack, capped at 25. 4 stacks give "±24°", and 5 stacks hit the cap, since 30 is
    // reduced to 25.
    visual("seasick", "Seasick", "The horizon will not hold still", false, 6, "balance", Items.PUFFERFISH,
        stacks -> "±" + Math.min(25, stacks * 6) + "°");
    // 5% per stack, capped at 33: 6 stacks give 30%, and 7 stacks give 35%, which is reduced to
    // 33%.
    visual("tunnel_vision", "Tunnel Vision", "The edges of everything have gone dark", false, 6, "peripheral", Items.COAL,
        stacks -> Math.min(33, stacks * 5) + "%");
    // Starts at 30% for 1 stack and adds 10% per stack, reaching the 70% cap at 5 stacks.
    visual("half_blind", "Half Blind", "Half of everything you see has gone dark", false, 6, "half-vision", Items.TINTED_GLASS,
        stacks -> Math.min(70, 20 + stacks * 10) + "%");
    // Shows the drop in speed when dividing by 1 + 0.35 per stack. For 2 stacks: 100 / 1.7 ≈ 58.8,
    // so it shows "-41%". The value approaches but never reaches −100%.
    visual("molasses", "Molasses", "Turning to look takes longer than it should", false, 7, "turn-speed-slow", Items.HONEY_BOTTLE,
        stacks -> "-" + Math.round(100.0 - 100.0 / (1.0 + stacks * 0.35)) + "%");
    // The factor is capped at 3.0. At 2 stacks the factor is 1.8 and it shows "+80%". From 5
    // stacks on the factor stays at 3.0 and it shows "+200%".
    visual("twitchy", "Twitchy", "Turning to look goes further than you meant", false, 7, "turn-speed-fast", Items.RABBIT_FOOT,
        stacks -> "+" + Math.round(100.0 * (Math.min(3.0, 1.0 + stacks * 0.4) - 1.0)) + "%");
    visual("inverted_look", "Inverted", "Up and down have swapped, and stayed that way", false, 8, "orientation", Items.COMPASS,
        stacks -> Math.min(4, stacks) + "/4");
    // These two traits share a group and both pass a callback that does nothing.
    condition("no_crafting_table", "No Crafting Table", "Crafting tables no longer open for you", false, 5, "crafting", Items.CRAFTING_TABLE,
        player -> {});
    condition("portable_crafting", "Portable Crafting", "You carry the grid with you and need no table", true, 5, "crafting", Items.CRAFTING_TABLE,
        player -> {});
    // Method references hand the player straight to WorldEffects. Their behaviour lives in that
    // class, not here.
    condition("no_furnace", "No Furnace", "Furnaces, smokers and blast furnaces ignore you", false, 6, "smelting", Items.FURNACE,
        WorldEffects::disableFurnaceAutomation);
    condition("instant_smelt", "Instant Smelt", "What you mine comes out already smelted", true, 6, "smelting", Items.MAGMA_BLOCK,
        player -> {});
    condition("cooked_kills", "Cooked Kills", "Mobs you kill drop meat already cooked", true, 5, "cooking", Items.COOKED_BEEF,
        player -> {});
    condition("withering_touch", "Withering Touch", "Crops near you lose more than they grow", false, 6, "crops", Items.DEAD_BUSH,
        WorldEffects::witherCrops);
    condition("green_thumb", "Green Thumb", "Crops near you race to grow", true, 5, "crops", Items.BONE_MEAL,
        WorldEffects::growCrops);
    condition("cursed_ground", "Cursed Ground", "The grass under your own feet gives out", false, 5, "ground", Items.DIRT,
        WorldEffects::curseGround);
    condition("never_trample", "Never Trample", "Farmland never breaks under your feet", true, 4, "ground", Items.HAY_BLOCK,
        player -> {});
    condition("reeking", "Reeking", "Everything hostile nearby always knows where you are", false, 6, "aggro", Items.ROTTEN_FLESH,
        WorldEffects::forceAggro);
    condition("peace_offering", "Peace Offering", "Nothing hostile keeps you in mind for long", true, 6, "aggro", Items.TOTEM_OF_UNDYING,
        WorldEffects::clearAggro);
    condition("scarecrow", "Scarecrow", "Farm animals want nothing to do with you", false, 4, "animals", Items.HAY_BLOCK,
        WorldEffects::repelAnimals);
    condition("beastfriend", "Beastfriend", "Farm animals drift toward you on their own", true, 4, "animals", Items.WHEAT,
        WorldEffects::attractAnimals);
    condition("danger_seeker", "Danger Seeker", "Something hostile keeps finding you", false, 7, "danger", Items.SPIDER_EYE,
        WorldEffects::maybeSpawnHostile);
    condition("second_sight", "Second Sight", "Now and then, hostile things nearby are briefly outlined through walls", true, 6, "hostilesight", Items.GLOW_INK_SAC,
        WorldEffects::secondSight);
    condition("emboldened_foes", "Emboldened Foes", "Hostile things nearby hit harder, and every copy makes it worse", false, 7, "mobstrength", Items.BLAZE_POWDER,
        WorldEffects::empowerHostiles);
    visual("false_crit", "False Crit", "The sound and spark of a critical hit, with nothing behind it", false, 5, "combat-sound", Items.IRON_SWORD,
        stacks -> "~" + 90 / Math.max(1, stacks) + "s");
    // Starts at 50% for 1 stack and adds 20% per extra stack: 8 stacks give 190%, and 9 stacks
    // give 210%, which is capped to 200%.
    visual("locked_radio", "Locked Radio", "A tune that never stops, and answers to no slider", false, 6, "sound", Items.MUSIC_DISC_LAVA_CHICKEN,
        stacks -> Math.min(200, 50 + (stacks - 1) * 20) + "% volume");
    // Starts at 4 of 9 for 1 stack and adds two per stack, reaching the full "9/9" at 4 stacks,
    // since 10 is reduced to 9.
    visual("shifty_hotbar", "Shifty Hotbar", "Your own hotbar icons will not sit still", false, 6, "inventory-display", Items.COMPASS,
        stacks -> Math.min(9, 2 + stacks * 2) + "/9");
    visual("faded_wear", "Faded Wear", "Your items always look closer to breaking than they are", false, 4, "wear-display", Items.SHEARS,
        stacks -> Math.min(100, stacks * 25) + "%");
    visual("true_edge", "True Edge", "Your items always look freshly made, however worn they get", true, 4, "wear-display", Items.NETHERITE_INGOT,
        stacks -> Math.min(100, stacks * 25) + "%");
    visual("shallow_chest", "Shallow Chest", "Containers never show you everything they hold", false, 5, "container-display", Items.CHEST,
        stacks -> Math.min(100, stacks * 25) + "%");
    // Uses the overload without a magnitude function, so this VisualTrait is built with a null
    // magnitude.
    visual("aflame", "Aflame", "You always look like you are on fire", false, 8, "fire", Items.FIRE_CHARGE);
    condition("wall_crawler", "Wall Crawler", "Climb any wall like it were a ladder", true, 7, "climb", Items.STRING,
        player -> {});
    condition("timber", "Timber!", "Break one log with an axe, and the whole tree comes down with it — every copy reaches further", true, 5, "logging", Items.NETHERITE_AXE,
        player -> {});
    condition("vein_miner", "Vein Miner", "Break one block with a pickaxe, and the same block breaks around it too — every copy widens it", true, 5, "areamining", Items.DIAMOND_PICKAXE,
        player -> {});
    condition("guard_reflex", "Guard Reflex", "Your shield raises itself to block a blow before it lands — every copy makes it more reliable", true, 7, "block", Items.SHIELD,
        player -> {});
    condition("blood_price", "Blood Price", "Killing anything costs you a little of your own blood", false, 6, "toll", Items.REDSTONE,
        player -> {});
    condition("grounded_sprint", "Grounded", "You cannot jump while sprinting — stop to leave the ground", false, 5, "jumprestrict", Items.LEAD,
        player -> {});
    condition("frostbound_steps", "Frostbound Steps", "Still water ices over wherever you cross it", true, 5, "footstep-terrain", Items.ICE,
        WorldEffects::freezeWater);
    condition("thawing_steps", "Thawing Steps", "Snow and ice give way under you as you pass", false, 5, "footstep-terrain", Items.SNOWBALL,
        WorldEffects::thawGround);
    condition("ore_sense", "Ore Sense", "Veins nearby give themselves away with a glint", true, 6, "ore-sense", Items.RAW_IRON,
        WorldEffects::senseOres);
    condition("blooming_wake", "Blooming Wake", "Grass and flowers spring up in your footsteps", true, 4, "footstep-life", Items.POPPY,
        WorldEffects::bloomGround);
    condition("withering_wake", "Withering Wake", "Grass and flowers die where you stand", false, 4, "footstep-life", Items.DEAD_BUSH,
        WorldEffects::witherGround);
    condition("quake_steps", "Quake Steps", "The ground itself cracks apart under your feet", false, 8, "footstep-terrain", Items.GRAVEL,
        WorldEffects::quakeGround);
    condition("kindlers_touch", "Kindler's Touch", "Anything flammable near you tends to catch", false, 7, "fire-spread", Items.FLINT_AND_STEEL,
        WorldEffects::kindleFlammables);
    condition("storm_called", "Storm-Called", "Lightning finds you, or near enough", false, 9, "storm", Items.TRIDENT,
        WorldEffects::callStorm);
    condition("storm_cloud", "Black Cloud", "A small storm always seems to be right over your head", false, 6, "weather", Items.DYE.gray(),
        WorldEffects::stormCloudAmbience);
    condition("power_napper", "Power Napper", "Waking up heals you completely", true, 6, "sleep", Items.BED.white(),
        player -> {});
    condition("sleepless", "Sleepless", "Beds no longer let you sleep", false, 5, "sleep", Items.COAL,
        player -> {});
    condition("silver_tongue", "Silver Tongue", "Villager trades always cost less", true, 5, "trading", Items.EMERALD,
        player -> {});
    condition("bad_reputation", "Bad Reputation", "Villager trades always cost more", false, 5, "trading", Items.ROTTEN_FLESH,
        player -> {});
    condition("nether_born", "Nether-Born", "Fire and lava cannot touch you, while you're in the Nether", true, 6, "nether", Items.NETHERITE_SCRAP,
        WorldEffects::netherBorn);
    condition("nether_sick", "Nether-Sick", "The Nether itself wears you down the longer you stay", false, 6, "nether", Items.GHAST_TEAR,
        WorldEffects::netherSick);
  }

  /**
   * The class only holds static state and is never meant to be instantiated.
   */
  private Traits() {}

  /** Occasionally hands the player one or two of a random item from the pool. */
  private static void maybeGift(ServerPlayer player, Item[] pool, double rarity) {
    // Returns before any item is picked, so a failed roll draws only one number from the player's
    // random source.
    if (!rolls(player, rarity)) {
      return;
    }
    // Each slot in the pool is equally likely, so an item listed twice in a pool has double the
    // odds.
    Item item = pool[player.getRandom().nextInt(pool.length)];
    // nextInt(2) returns 0 or 1, so the stack holds one or two of the item.
    ItemStack gift = new ItemStack(item, 1 + player.getRandom().nextInt(2));
    // Hands the inventory a copy, so the gift stack stays intact and still has its display name
    // for the message below.
    player.getInventory().placeItemBackInInventory(gift.copy(), Prediction.SERVER_ONLY);
    // The true flag sends the message to the action bar rather than chat. It names the gifted item
    // through the stack's display name.
    player.sendSystemMessage(Lang.tr("luck.favours_you", "Luck favours you: ").withStyle(ChatFormatting.GREEN).append(gift.getDisplayName()), true);
    player.playSound(SoundEvents.PLAYER_LEVELUP, 0.6f, 1.6f);
  }

  /** Drops what the player holds. */
  private static void maybeFumble(ServerPlayer player) {
    // The empty check comes first, so an empty hand never spends a roll. The odds are the plain
    // luck interval, since rarity is 1.0.
    if (!player.getMainHandItem().isEmpty() && rolls(player, 1.0)) {
      // copyAndClear takes the held stack and leaves the main hand empty in one step, so the item
      // is moved out of the hand rather than duplicated.
      player.drop(player.getMainHandItem().copyAndClear(), false, Prediction.SERVER_ONLY);
      player.sendSystemMessage(Lang.tr("luck.grip_fails", "Your grip fails you.").withStyle(ChatFormatting.RED), true);
      player.playSound(SoundEvents.ITEM_PICKUP, 0.6f, 0.5f);
    }
  }

  /** True with a one-in-(luck interval × {@code rarity}) chance. */
  static boolean rolls(ServerPlayer player, double rarity) {
    // Multiplies the configured interval by the rarity and truncates the result. An interval of 60
    // with rarity 1.5 gives 90, so the roll succeeds one time in 90. The floor of 1 keeps nextInt
    // legal when the product is zero or below, and in that case every roll succeeds.
    int seconds = Math.max(1, (int) (WouldYouRatherConfig.get().luckIntervalSeconds * rarity));
    // Draws from the player's own random source, the same one maybeGift uses to choose the item
    // and its count.
    return player.getRandom().nextInt(seconds) == 0;
  }

  /**
   * Returns null when no trait has that id, because it is a plain Map lookup.
   */
  public static Trait byId(String id) {
    return BY_ID.get(id);
  }

  /**
   * Returns a read-only view over the list, so callers cannot add or remove boons. Its order is
   * registration order.
   */
  public static List<Trait> boons() {
    return Collections.unmodifiableList(BOONS);
  }

  public static List<Trait> banes() {
    return Collections.unmodifiableList(BANES);
  }

  /**
   * Every registered trait, boon or bane, in registration order, because BY_ID is a LinkedHashMap.
   */
  public static Collection<Trait> all() {
    return Collections.unmodifiableCollection(BY_ID.values());
  }

  /**
   * Counts distinct ids, which equals BOONS plus BANES only as long as no id is registered twice.
   */
  public static int count() {
    return BY_ID.size();
  }

  /**
   * Uses a multiplied-base operation: amount is a fraction of the attribute's base value, so 0.25
   * means a quarter more and −0.5 means half less.
   */
  private static void pct(String id, String name, String description, boolean boon, int weight, String group, Item icon,
      Holder<Attribute> attribute, double amount) {
    register(new AttributeTrait(id, name, description, boon, weight, group, icon, attribute, amount,
        AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
  }

  /**
   * Uses an added-value operation: amount is added to the attribute in its own units, such as
   * blocks, half-hearts or armour points.
   */
  private static void flat(String id, String name, String description, boolean boon, int weight, String group, Item icon,
      Holder<Attribute> attribute, double amount) {
    register(new AttributeTrait(id, name, description, boon, weight, group, icon, attribute, amount,
        AttributeModifier.Operation.ADD_VALUE));
  }

  /**
   * Every trait built here gets the same EFFECT_TICKS duration; only the effect and amplifier
   * vary.
   */
  private static void effect(String id, String name, String description, boolean boon, int weight, String group, Item icon,
      Holder<MobEffect> effect, int amplifier) {
    register(new EffectTrait(id, name, description, boon, weight, group, icon, effect, amplifier, EFFECT_TICKS));
  }

  /**
   * The consumer is stored as the trait's effect. An empty lambda gives a trait whose callback
   * changes nothing in the game.
   */
  private static void condition(String id, String name, String description, boolean boon, int weight, String group, Item icon,
      Consumer<ServerPlayer> effect) {
    register(new ConditionTrait(id, name, description, boon, weight, group, icon, effect));
  }

  /**
   * Delegates with a null magnitude, for traits that have no stack-dependent figure to show.
   */
  private static void visual(String id, String name, String description, boolean boon, int weight, String group, Item icon) {
    visual(id, name, description, boon, weight, group, icon, null);
  }

  /**
   * magnitude receives a stack count and returns the text shown for it. It may be null, as the
   * overload above passes.
   */
  private static void visual(String id, String name, String description, boolean boon, int weight, String group, Item icon,
      IntFunction<String> magnitude) {
    register(new VisualTrait(id, name, description, boon, weight, group, icon, magnitude));
  }

  /**
   * Relies on BY_ID, BOONS and BANES being declared above the static block. Static initialisers
   * run in source order, so moving the block above them would make this method hit null fields.
   */
  private static void register(Trait trait) {
    // Keyed by id, a repeated id overwrites the earlier entry, while the line below still appends
    // it to a list.
    BY_ID.put(trait.id(), trait);
    (trait.boon() ? BOONS : BANES).add(trait);
  }
}
