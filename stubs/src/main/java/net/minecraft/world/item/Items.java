// Stand-in for Minecraft's net.minecraft.world.item.Items; only the items in use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ColorSet;

/** The registered items. An item named like a block places that block. */
public final class Items {
    public static final Item AIR = item("air", new Item.Properties());
    public static final Item ANCIENT_DEBRIS = block(Blocks.ANCIENT_DEBRIS);
    /**
     * Items made with item() are plain Items, so anvil, beacon, glass, ladder, piston, obsidian
     * and the like place no block here, while in the game they are block items.
     */
    public static final Item ANVIL = item("anvil", new Item.Properties());
    /**
     * No item here carries food, armour, weapon or rarity data; only stack size, durability and
     * the two tags are set, so apples cannot be eaten and swords or chestplates differ only in
     * durability.
     */
    public static final Item APPLE = item("apple", new Item.Properties());
    public static final Item BEACON = item("beacon", new Item.Properties());
    public static final ColorSet<Item> BED = ColorSet.of(colour -> block(Blocks.BED, colour));
    public static final Item BEEF = item("beef", new Item.Properties());
    public static final Item BLAZE_POWDER = item("blaze_powder", new Item.Properties());
    public static final Item BLAZE_ROD = item("blaze_rod", new Item.Properties());
    public static final Item BONE = item("bone", new Item.Properties());
    public static final Item BONE_MEAL = item("bone_meal", new Item.Properties());
    public static final Item BOWL = item("bowl", new Item.Properties());
    public static final Item BREAD = item("bread", new Item.Properties());
    public static final Item BRICK = item("brick", new Item.Properties());
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item BUNDLE = item("bundle", new Item.Properties().stacksTo(1));
    public static final Item CAKE = item("cake", new Item.Properties().stacksTo(1));
    public static final Item CARROT = item("carrot", new Item.Properties());
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item CHICKEN = item("chicken", new Item.Properties());
    public static final Item CLAY = block(Blocks.CLAY);
    public static final Item CLAY_BALL = item("clay_ball", new Item.Properties());
    public static final Item CLOCK = item("clock", new Item.Properties());
    public static final Item COAL = item("coal", new Item.Properties());
    public static final Item COBWEB = item("cobweb", new Item.Properties());
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item COD = item("cod", new Item.Properties());
    public static final Item COMMAND_BLOCK = item("command_block", new Item.Properties());
    public static final Item COMPARATOR = item("comparator", new Item.Properties());
    public static final Item COMPASS = item("compass", new Item.Properties());
    public static final Item COOKED_BEEF = item("cooked_beef", new Item.Properties());
    public static final Item COOKED_CHICKEN = item("cooked_chicken", new Item.Properties());
    public static final Item COOKED_COD = item("cooked_cod", new Item.Properties());
    public static final Item COOKED_MUTTON = item("cooked_mutton", new Item.Properties());
    public static final Item COOKED_PORKCHOP = item("cooked_porkchop", new Item.Properties());
    public static final Item COOKED_RABBIT = item("cooked_rabbit", new Item.Properties());
    public static final Item COOKED_SALMON = item("cooked_salmon", new Item.Properties());
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item DEAD_BUSH = block(Blocks.DEAD_BUSH);
    public static final Item DEEPSLATE = block(Blocks.DEEPSLATE);
    public static final Item DIAMOND = item("diamond", new Item.Properties());
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate", new Item.Properties().durability(528));
    /**
     * The tag is fixed on the item here, while in the game item tags are loaded from data; only
     * pickaxes and axes are tagged here, so no sword or hoe is in any tag.
     */
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", new Item.Properties().durability(1561).tag(ItemTags.PICKAXES));
    public static final Item DIAMOND_SWORD = item("diamond_sword", new Item.Properties().durability(1561));
    public static final Item DIRT = block(Blocks.DIRT);
    public static final ColorSet<Item> DYE = ColorSet.of(colour -> item(colour + "_dye", new Item.Properties()));
    public static final Item EGG = item("egg", new Item.Properties().stacksTo(16));
    public static final Item ELYTRA = item("elytra", new Item.Properties().durability(432));
    public static final Item EMERALD = item("emerald", new Item.Properties());
    public static final Item ENCHANTED_GOLDEN_APPLE = item("enchanted_golden_apple", new Item.Properties());
    public static final Item ENDER_EYE = item("ender_eye", new Item.Properties());
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle", new Item.Properties());
    public static final Item FEATHER = item("feather", new Item.Properties());
    public static final Item FIREWORK_ROCKET = item("firework_rocket", new Item.Properties());
    public static final Item FIRE_CHARGE = item("fire_charge", new Item.Properties());
    public static final Item FISHING_ROD = item("fishing_rod", new Item.Properties().durability(64));
    public static final Item FLINT_AND_STEEL = item("flint_and_steel", new Item.Properties().durability(64));
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item GHAST_TEAR = item("ghast_tear", new Item.Properties());
    public static final Item GLASS = item("glass", new Item.Properties());
    public static final Item GLASS_PANE = item("glass_pane", new Item.Properties());
    public static final Item GLOWSTONE = item("glowstone", new Item.Properties());
    public static final Item GLOW_INK_SAC = item("glow_ink_sac", new Item.Properties());
    public static final Item GOLDEN_APPLE = item("golden_apple", new Item.Properties());
    public static final Item GOLDEN_CARROT = item("golden_carrot", new Item.Properties());
    public static final Item GOLD_BLOCK = item("gold_block", new Item.Properties());
    public static final Item GOLD_INGOT = item("gold_ingot", new Item.Properties());
    public static final Item GRAVEL = block(Blocks.GRAVEL);
    public static final Item HAY_BLOCK = item("hay_block", new Item.Properties());
    public static final Item HEART_OF_THE_SEA = item("heart_of_the_sea", new Item.Properties());
    public static final Item HONEY_BLOCK = item("honey_block", new Item.Properties());
    public static final Item HONEY_BOTTLE = item("honey_bottle", new Item.Properties().stacksTo(16));
    public static final Item HOPPER = block(Blocks.HOPPER);
    public static final Item ICE = block(Blocks.ICE);
    public static final Item IRON_BLOCK = item("iron_block", new Item.Properties());
    public static final Item IRON_BOOTS = item("iron_boots", new Item.Properties().durability(195));
    public static final Item IRON_CHAIN = item("iron_chain", new Item.Properties());
    public static final Item IRON_CHESTPLATE = item("iron_chestplate", new Item.Properties().durability(240));
    public static final Item IRON_HOE = item("iron_hoe", new Item.Properties().durability(250));
    public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
    public static final Item IRON_SWORD = item("iron_sword", new Item.Properties().durability(250));
    public static final Item KELP = item("kelp", new Item.Properties());
    public static final Item LADDER = item("ladder", new Item.Properties());
    public static final Item LAPIS_LAZULI = item("lapis_lazuli", new Item.Properties());
    public static final Item LEAD = item("lead", new Item.Properties());
    public static final Item LEATHER = item("leather", new Item.Properties());
    public static final Item LEATHER_BOOTS = item("leather_boots", new Item.Properties().durability(65));
    public static final Item LEATHER_CHESTPLATE = item("leather_chestplate", new Item.Properties().durability(80));
    public static final Item MAGMA_BLOCK = item("magma_block", new Item.Properties());
    public static final Item MAGMA_CREAM = item("magma_cream", new Item.Properties());
    public static final Item MUSIC_DISC_LAVA_CHICKEN = item("music_disc_lava_chicken", new Item.Properties().stacksTo(1));
    public static final Item MUTTON = item("mutton", new Item.Properties());
    public static final Item NAME_TAG = item("name_tag", new Item.Properties());
    public static final Item NETHERITE_AXE = item("netherite_axe", new Item.Properties().durability(2031).tag(ItemTags.AXES));
    /**
     * Netherite gear is not fire resistant here, unlike the game, where its items survive fire and
     * lava.
     */
    public static final Item NETHERITE_CHESTPLATE = item("netherite_chestplate", new Item.Properties().durability(592));
    public static final Item NETHERITE_INGOT = item("netherite_ingot", new Item.Properties());
    public static final Item NETHERITE_PICKAXE = item("netherite_pickaxe", new Item.Properties().durability(2031).tag(ItemTags.PICKAXES));
    public static final Item NETHERITE_SCRAP = item("netherite_scrap", new Item.Properties());
    public static final Item NETHERITE_SWORD = item("netherite_sword", new Item.Properties().durability(2031));
    public static final Item NOTE_BLOCK = item("note_block", new Item.Properties());
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_SAPLING = item("oak_sapling", new Item.Properties());
    public static final Item OBSIDIAN = item("obsidian", new Item.Properties());
    public static final Item PAPER = item("paper", new Item.Properties());
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane", new Item.Properties());
    public static final Item PISTON = item("piston", new Item.Properties());
    public static final Item POISONOUS_POTATO = item("poisonous_potato", new Item.Properties());
    public static final Item POPPY = block(Blocks.POPPY);
    public static final Item PORKCHOP = item("porkchop", new Item.Properties());
    public static final Item PRISMARINE_SHARD = item("prismarine_shard", new Item.Properties());
    public static final Item PUFFERFISH = item("pufferfish", new Item.Properties());
    public static final Item PUFFERFISH_BUCKET = item("pufferfish_bucket", new Item.Properties().stacksTo(1));
    public static final Item RABBIT = item("rabbit", new Item.Properties());
    public static final Item RABBIT_FOOT = item("rabbit_foot", new Item.Properties());
    public static final Item RAVAGER_SPAWN_EGG = item("ravager_spawn_egg", new Item.Properties());
    public static final Item RAW_GOLD = item("raw_gold", new Item.Properties());
    public static final Item RAW_IRON = item("raw_iron", new Item.Properties());
    public static final Item REDSTONE = item("redstone", new Item.Properties());
    public static final Item ROTTEN_FLESH = item("rotten_flesh", new Item.Properties());
    public static final Item SALMON = item("salmon", new Item.Properties());
    public static final Item SCAFFOLDING = item("scaffolding", new Item.Properties());
    public static final Item SHEARS = item("shears", new Item.Properties().durability(238));
    public static final Item SHIELD = item("shield", new Item.Properties().durability(336));
    public static final Item SHULKER_SHELL = item("shulker_shell", new Item.Properties());
    public static final Item SILVERFISH_SPAWN_EGG = item("silverfish_spawn_egg", new Item.Properties());
    public static final Item SKELETON_SKULL = item("skeleton_skull", new Item.Properties());
    public static final Item SLIME_BALL = item("slime_ball", new Item.Properties());
    public static final Item SLIME_BLOCK = item("slime_block", new Item.Properties());
    public static final Item SNOWBALL = item("snowball", new Item.Properties().stacksTo(16));
    public static final Item SOUL_SAND = block(Blocks.SOUL_SAND);
    public static final Item SOUL_SOIL = item("soul_soil", new Item.Properties());
    public static final Item SPIDER_EYE = item("spider_eye", new Item.Properties());
    public static final Item SPONGE = item("sponge", new Item.Properties());
    public static final Item SPYGLASS = item("spyglass", new Item.Properties());
    public static final Item STICK = item("stick", new Item.Properties());
    public static final Item STONE_PICKAXE = item("stone_pickaxe", new Item.Properties().durability(131).tag(ItemTags.PICKAXES));
    public static final Item STONE_SLAB = item("stone_slab", new Item.Properties());
    public static final Item STONE_STAIRS = item("stone_stairs", new Item.Properties());
    public static final Item STRING = item("string", new Item.Properties());
    public static final Item SUGAR = item("sugar", new Item.Properties());
    public static final Item TINTED_GLASS = item("tinted_glass", new Item.Properties());
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", new Item.Properties().stacksTo(1));
    public static final Item TRIDENT = item("trident", new Item.Properties().durability(250));
    public static final Item WATER_BUCKET = item("water_bucket", new Item.Properties().stacksTo(1));
    /**
     * This WHEAT places the wheat crop block, while the game's wheat item places nothing and wheat
     * seeds plant the crop.
     */
    public static final Item WHEAT = block(Blocks.WHEAT);
    public static final Item WHEAT_SEEDS = item("wheat_seeds", new Item.Properties());
    public static final Item WITHER_ROSE = item("wither_rose", new Item.Properties());
    public static final Item WOODEN_HOE = item("wooden_hoe", new Item.Properties().durability(59));
    public static final Item WOODEN_PICKAXE = item("wooden_pickaxe", new Item.Properties().durability(59).tag(ItemTags.PICKAXES));
    public static final Item WOODEN_SWORD = item("wooden_sword", new Item.Properties().durability(59));
    public static final ColorSet<Item> WOOL = ColorSet.of(colour -> block(Blocks.WOOL, colour));
    public static final Item WRITTEN_BOOK = item("written_book", new Item.Properties().stacksTo(16));

    private Items() {
    }

    private static Item item(String name, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
    }

    private static Item block(Block block) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, block.id());
        return Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key)));
    }

    /**
     * Any colour name but white or gray takes the black block, so the other colours share that one
     * block here; the game has a separate block and item for each dye colour.
     */
    private static Item block(ColorSet<Block> blocks, String colour) {
        return block(switch (colour) {
            case "white" -> blocks.white();
            case "gray" -> blocks.gray();
            default -> blocks.black();
        });
    }
}
