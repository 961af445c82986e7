/*
 * Builds the Shrine of Choices chunk by chunk: postProcess first fixes the piece's height from the
 * ground below it, then lays a round brick floor on a cobblestone foundation, sets lanterns on
 * pillars at the floor's four edges, two amethyst blocks beside a centre chest, and gives that
 * chest a loot table and seed. Every placement is clipped to the chunk box passed in, so each
 * overlapped chunk draws its own share.
 */
package dev.fenvito.wouldyourather.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.ScatteredFeaturePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The physical geometry of the Shrine of Choices: a round stone brick floor on
 * a cobblestone foundation, four lanterns on chiseled pillars around it, two
 * amethyst sentinels and a lootable reliquary chest in the centre.
 */
public final class ShrinePiece extends ScatteredFeaturePiece {
	/**
	 * Loot table assigned to the centre chest.
	 */
	private static final ResourceKey<LootTable> LOOT_TABLE =
			ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("wouldyourather", "chests/shrine_of_choices"));
	private static final int SIZE = 9;
	private static final int HEIGHT = 4;
	/**
	 * CENTER is 4, the middle of the 9-wide box, so offsets of -3 to 3 land in columns 1 to 7.
	 */
	private static final int CENTER = SIZE / 2;
	private static final int RADIUS = 3;

	public ShrinePiece(RandomSource random, int x, int z) {
		// The y of 64 only seeds the box; postProcess moves it to the averaged ground before
		// placing anything.
		super(Shrines.SHRINE_PIECE_TYPE, x, 64, z, SIZE, HEIGHT, SIZE, Direction.NORTH);
	}

	/**
	 * Restores a saved piece; the registered piece type calls this when loading.
	 */
	public ShrinePiece(CompoundTag tag) {
		super(Shrines.SHRINE_PIECE_TYPE, tag);
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		// The piece has no fields of its own, so only superclass data is written.
		super.addAdditionalSaveData(context, tag);
	}

	@Override
	public void postProcess(
			WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
			BoundingBox chunkBB, ChunkPos chunkPos, BlockPos referencePos
	) {
		// Sets the height from the average ground under the box with no offset; when that fails
		// here, nothing is placed in this call.
		if (!this.updateAverageGroundHeight(level, chunkBB, 0)) {
			return;
		}

		// Lay a round floor of mixed cracked and mossy bricks, filling cobblestone
		// down to the ground below it and clearing terrain above it.
		BlockState crackedFloor = Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
		BlockState mossyFloor = Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
		BlockState foundation = Blocks.COBBLESTONE.defaultBlockState();

		for (int x = -RADIUS; x <= RADIUS; x++) {
			for (int z = -RADIUS; z <= RADIUS; z++) {
				// Keeps a disc of radius 3.3: offset (3,1) gives about 3.16 and is kept, (3,2)
				// gives about 3.61 and is skipped.
				if (Math.sqrt(x * x + z * z) > RADIUS + 0.3) {
					continue;
				}

				BlockPos floor = this.getWorldPos(CENTER + x, 1, CENTER + z);
				// WORLD_SURFACE_WG gives the y just above the top block, so groundY - 1 is the
				// surface block.
				int groundY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, floor.getX(), floor.getZ());

				for (int y = floor.getY() - 1; y >= groundY - 1; y--) {
					// Subtracting heightPosition turns world y into the local y placeBlock
					// expects; the loop is empty when the ground is above the floor.
					this.placeBlock(level, foundation, CENTER + x, y - this.heightPosition, CENTER + z, chunkBB);
				}

				// Runs only where the ground rises past the floor's y, clearing it above the
				// floor.
				for (int y = floor.getY(); y < groundY; y++) {
					this.placeBlock(level, Blocks.AIR.defaultBlockState(), CENTER + x, y - this.heightPosition, CENTER + z, chunkBB);
				}

				// About one block in three is mossy.
				this.placeBlock(level, random.nextInt(3) == 0 ? mossyFloor : crackedFloor, CENTER + x, 1, CENTER + z, chunkBB);
			}
		}

		// Four guardian lanterns at the cardinal points of the pad.
		int[][] lanterns = { { RADIUS, 0 }, { -RADIUS, 0 }, { 0, RADIUS }, { 0, -RADIUS } };
		// Each offset sits on the floor edge, so every pillar stands on floor at y 2 with its
		// lantern at y 3, the top row.
		for (int[] lantern : lanterns) {
			int lx = CENTER + lantern[0];
			int lz = CENTER + lantern[1];
			this.placeBlock(level, Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), lx, 2, lz, chunkBB);
			this.placeBlock(level, Blocks.LANTERN.defaultBlockState(), lx, 3, lz, chunkBB);
		}

		// Amethyst sentinels flanking the reliquary.
		this.placeBlock(level, Blocks.AMETHYST_BLOCK.defaultBlockState(), CENTER + 1, 2, CENTER, chunkBB);
		this.placeBlock(level, Blocks.AMETHYST_BLOCK.defaultBlockState(), CENTER - 1, 2, CENTER, chunkBB);

		// Reliquary: the lootable chest at the centre of the shrine.
		this.placeBlock(level, Blocks.CHEST.defaultBlockState(), CENTER, 2, CENTER, chunkBB);

		BlockPos chestPos = this.getWorldPos(CENTER, 2, CENTER);
		// The chest has a block entity only if it was placed inside this chunk's box, so only that
		// chunk sets its loot.
		if (chunkBB.isInside(chestPos) && level.getBlockEntity(chestPos) instanceof RandomizableContainerBlockEntity chest) {
			chest.setLootTable(LOOT_TABLE);
			chest.setLootTableSeed(random.nextLong());
		}
	}
}
