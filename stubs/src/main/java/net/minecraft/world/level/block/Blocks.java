// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks; only the blocks in use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;

/** The registered blocks. Ores drop their raw item; everything else drops itself unless told otherwise. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().air()));
    public static final Block ALLIUM = register("allium", new Block(Block.Properties.of().noCollision()));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Block.Properties.of()));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(Block.Properties.of()));
    public static final Block ANDESITE = register("andesite", new Block(Block.Properties.of()));
    public static final Block AZURE_BLUET = register("azure_bluet", new Block(Block.Properties.of().noCollision()));
    public static final ColorSet<Block> BED = ColorSet.of(colour -> register(colour + "_bed", new BedBlock(Block.Properties.of())));
    public static final Block BEDROCK = register("bedrock", new Block(Block.Properties.of().noDrops()));
    public static final Block BIRCH_LOG = register("birch_log", new Block(Block.Properties.of().tag(BlockTags.LOGS)));
    public static final Block BLACKSTONE = register("blackstone", new Block(Block.Properties.of()));
    public static final Block BLUE_ORCHID = register("blue_orchid", new Block(Block.Properties.of().noCollision()));
    public static final Block CALCITE = register("calcite", new Block(Block.Properties.of()));
    public static final ChestBlock CHEST = register("chest", new ChestBlock(Block.Properties.of()));
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", new Block(Block.Properties.of()));
    /**
     * Drops the block itself; Minecraft gives clay balls without Silk Touch.
     */
    public static final Block CLAY = register("clay", new Block(Block.Properties.of()));
    public static final Block COAL_ORE = register("coal_ore", new Block(Block.Properties.of().drops(() -> Items.COAL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Block.Properties.of()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Block.Properties.of()));
    public static final ColorSet<Block> CONCRETE = ColorSet.of(colour -> register(colour + "_concrete", new Block(Block.Properties.of())));
    /**
     * Drops itself; Minecraft gives raw copper without Silk Touch.
     */
    public static final Block COPPER_ORE = register("copper_ore", new Block(Block.Properties.of()));
    public static final Block CORNFLOWER = register("cornflower", new Block(Block.Properties.of().noCollision()));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(Block.Properties.of()));
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Block.Properties.of()));
    /**
     * Drops itself; Minecraft's nylium gives netherrack without Silk Touch.
     */
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(Block.Properties.of()));
    public static final Block DANDELION = register("dandelion", new Block(Block.Properties.of().noCollision()));
    /**
     * Drops itself; Minecraft's dead bush gives sticks unless sheared.
     */
    public static final Block DEAD_BUSH = register("dead_bush", new Block(Block.Properties.of().noCollision()));
    public static final Block DEEPSLATE = register("deepslate", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(Block.Properties.of().drops(() -> Items.COAL)));
    /**
     * Likewise drops itself, not raw copper.
     */
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", new Block(Block.Properties.of()));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(Block.Properties.of().drops(() -> Items.DIAMOND)));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", new Block(Block.Properties.of().drops(() -> Items.EMERALD)));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", new Block(Block.Properties.of().drops(() -> Items.RAW_GOLD)));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(Block.Properties.of().drops(() -> Items.RAW_IRON)));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", new Block(Block.Properties.of().drops(() -> Items.LAPIS_LAZULI)));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", new Block(Block.Properties.of().drops(() -> Items.REDSTONE)));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Block.Properties.of().drops(() -> Items.DIAMOND)));
    public static final Block DIORITE = register("diorite", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of()));
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(Block.Properties.of().drops(() -> Items.EMERALD)));
    public static final Block END_STONE = register("end_stone", new Block(Block.Properties.of()));
    public static final FarmBlock FARMLAND = register("farmland", new FarmBlock(Block.Properties.of().drops(() -> Items.DIRT)));
    public static final Block FIRE = register("fire", new Block(Block.Properties.of().noCollision().noDrops()));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Block.Properties.of().noDrops()));
    /**
     * No block entity here (newBlockEntity gives null), unlike Minecraft's furnace, whose items
     * spill when it is broken.
     */
    public static final AbstractFurnaceBlock FURNACE = register("furnace", new AbstractFurnaceBlock(Block.Properties.of()));
    public static final Block GOLD_ORE = register("gold_ore", new Block(Block.Properties.of().drops(() -> Items.RAW_GOLD)));
    public static final Block GRANITE = register("granite", new Block(Block.Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Block.Properties.of().drops(() -> Items.DIRT)));
    /**
     * Always drops gravel; Minecraft sometimes gives flint instead.
     */
    public static final Block GRAVEL = register("gravel", new Block(Block.Properties.of()));
    /**
     * Also no block entity, unlike Minecraft's hopper.
     */
    public static final HopperBlock HOPPER = register("hopper", new HopperBlock(Block.Properties.of()));
    public static final Block ICE = register("ice", new Block(Block.Properties.of().noDrops()));
    public static final Block IRON_ORE = register("iron_ore", new Block(Block.Properties.of().drops(() -> Items.RAW_IRON)));
    public static final Block LANTERN = register("lantern", new Block(Block.Properties.of()));
    public static final Block LAPIS_ORE = register("lapis_ore", new Block(Block.Properties.of().drops(() -> Items.LAPIS_LAZULI)));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(Block.Properties.of()));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Block.Properties.of()));
    public static final Block MUD = register("mud", new Block(Block.Properties.of()));
    public static final Block NETHERRACK = register("netherrack", new Block(Block.Properties.of()));
    /**
     * Drops itself; Minecraft gives gold nuggets without Silk Touch.
     */
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", new Block(Block.Properties.of()));
    /**
     * Drops itself; Minecraft gives nether quartz without Silk Touch.
     */
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", new Block(Block.Properties.of()));
    /**
     * Drops nothing; Minecraft's oak leaves can give saplings, sticks and apples.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Block.Properties.of().noDrops().tag(BlockTags.LEAVES)));
    public static final Block OAK_LOG = register("oak_log", new Block(Block.Properties.of().tag(BlockTags.LOGS)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Block.Properties.of().tag(BlockTags.PLANKS)));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new Block(Block.Properties.of().noCollision()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Block.Properties.of().noDrops()));
    public static final Block PACKED_MUD = register("packed_mud", new Block(Block.Properties.of()));
    /**
     * Drops itself; Minecraft's podzol gives dirt without Silk Touch.
     */
    public static final Block PODZOL = register("podzol", new Block(Block.Properties.of()));
    public static final Block POPPY = register("poppy", new Block(Block.Properties.of().noCollision()));
    public static final Block POWDER_SNOW = register("powder_snow", new Block(Block.Properties.of().noCollision().noDrops()));
    public static final Block PRISMARINE = register("prismarine", new Block(Block.Properties.of()));
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(Block.Properties.of().drops(() -> Items.REDSTONE)));
    public static final Block RED_SAND = register("red_sand", new Block(Block.Properties.of()));
    public static final Block SAND = register("sand", new Block(Block.Properties.of()));
    public static final Block SANDSTONE = register("sandstone", new Block(Block.Properties.of()));
    /**
     * Drops nothing; Minecraft's short grass sometimes gives wheat seeds.
     */
    public static final Block SHORT_GRASS = register("short_grass", new Block(Block.Properties.of().noCollision().noDrops()));
    /**
     * Drops nothing; Minecraft's snow layer gives snowballs when dug with a shovel.
     */
    public static final Block SNOW = register("snow", new Block(Block.Properties.of().noCollision().noDrops()));
    /**
     * Drops itself; Minecraft's snow block gives snowballs without Silk Touch.
     */
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Block.Properties.of()));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Block.Properties.of()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of().drops(() -> Items.COBBLESTONE)));
    /**
     * Drops nothing; Minecraft's tall grass sometimes gives wheat seeds.
     */
    public static final Block TALL_GRASS = register("tall_grass", new Block(Block.Properties.of().noCollision().noDrops()));
    public static final Block TUFF = register("tuff", new Block(Block.Properties.of()));
    public static final Block WARPED_NYLIUM = register("warped_nylium", new Block(Block.Properties.of()));
    public static final LiquidBlock WATER = register("water", new LiquidBlock(Block.Properties.of()));
    public static final CropBlock WHEAT = register("wheat", new CropBlock(Block.Properties.of().tag(BlockTags.CROPS), () -> Items.WHEAT_SEEDS, () -> Items.WHEAT));
    public static final ColorSet<Block> WOOL = ColorSet.of(colour -> register(colour + "_wool", new Block(Block.Properties.of().tag(BlockTags.WOOL))));

    private Blocks() {
    }

    private static <B extends Block> B register(String name, B block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
