// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructurePiece.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * One part of a structure in its own box. Local coordinates run from the box's corner; facing
 * north or south mirrors z, facing west or east swaps x and z.
 */
public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected BoundingBox boundingBox;
    private final Direction orientation;

    protected StructurePiece(StructurePieceType type, BoundingBox boundingBox, Direction orientation) {
        this.type = type;
        this.boundingBox = boundingBox;
        this.orientation = orientation;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox chunkBB, ChunkPos chunkPos, BlockPos referencePos);

    protected BlockPos getWorldPos(int x, int y, int z) {
        int worldX = switch (orientation) {
            case WEST -> boundingBox.maxX() - z;
            case EAST -> boundingBox.minX() + z;
            default -> boundingBox.minX() + x;
        };
        int worldZ = switch (orientation) {
            case NORTH -> boundingBox.maxZ() - z;
            case SOUTH -> boundingBox.minZ() + z;
            default -> boundingBox.minZ() + x;
        };
        return new BlockPos(worldX, boundingBox.minY() + y, worldZ);
    }

    /** Sets a block at local coordinates, if it falls inside the chunk being placed. */
    protected void placeBlock(WorldGenLevel level, BlockState state, int x, int y, int z, BoundingBox chunkBB) {
        BlockPos pos = getWorldPos(x, y, z);
        if (chunkBB.isInside(pos)) level.setBlock(pos, state, 2);
    }
}
