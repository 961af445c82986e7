// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.ScatteredFeaturePiece.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** A one-box structure that settles onto the ground it stands on. */
public abstract class ScatteredFeaturePiece extends StructurePiece {
    protected final int width;
    protected final int height;
    protected final int depth;
    /** The ground height the piece stands at, or -1 until it is known. */
    protected int heightPosition = -1;

    protected ScatteredFeaturePiece(StructurePieceType type, int x, int y, int z, int width, int height, int depth, Direction orientation) {
        // Puts width on x and depth on z for every orientation, whereas the game swaps them for
        // pieces facing east or west.
        super(type, new BoundingBox(x, y, z, x + width - 1, y + height - 1, z + depth - 1), orientation);
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    protected ScatteredFeaturePiece(StructurePieceType type, CompoundTag tag) {
        // Reads the box from minX to maxZ keys and the facing as an ordinal, whereas the game's
        // piece tags hold the box as a BB array and the facing under O.
        super(type, new BoundingBox(tag.getIntOr("minX", 0), tag.getIntOr("minY", 0), tag.getIntOr("minZ", 0),
                tag.getIntOr("maxX", 0), tag.getIntOr("maxY", 0), tag.getIntOr("maxZ", 0)),
                Direction.values()[tag.getIntOr("orientation", Direction.NORTH.ordinal())]);
        this.width = tag.getIntOr("Width", 0);
        this.height = tag.getIntOr("Height", 0);
        this.depth = tag.getIntOr("Depth", 0);
        this.heightPosition = tag.getIntOr("HPos", -1);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("Width", width);
        tag.putInt("Height", height);
        tag.putInt("Depth", depth);
        tag.putInt("HPos", heightPosition);
    }

    /**
     * Moves the piece onto the average surface height of its columns inside {@code chunkBB},
     * plus {@code offset}; false when none of its columns are there.
     */
    protected boolean updateAverageGroundHeight(WorldGenLevel level, BoundingBox chunkBB, int offset) {
        if (heightPosition >= 0) return true;
        long total = 0;
        int columns = 0;
        for (int z = boundingBox.minZ(); z <= boundingBox.maxZ(); z++) {
            for (int x = boundingBox.minX(); x <= boundingBox.maxX(); x++) {
                if (!chunkBB.isInside(new net.minecraft.core.BlockPos(x, chunkBB.minY(), z))) continue;
                total += level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                columns++;
            }
        }
        if (columns == 0) return false;
        heightPosition = (int) (total / columns);
        boundingBox.move(0, heightPosition - boundingBox.minY() + offset, 0);
        return true;
    }
}
