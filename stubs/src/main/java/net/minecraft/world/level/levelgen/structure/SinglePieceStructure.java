// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.SinglePieceStructure.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A structure of one piece of a fixed footprint. */
public abstract class SinglePieceStructure extends Structure {
    private final PieceConstructor constructor;
    private final int width;
    private final int depth;

    protected SinglePieceStructure(PieceConstructor constructor, int width, int depth, StructureSettings settings) {
        super(settings);
        this.constructor = constructor;
        this.width = width;
        this.depth = depth;
    }

    /** Makes the piece with its corner at (x, z). */
    @FunctionalInterface
    public interface PieceConstructor {
        StructurePiece construct(RandomSource random, int x, int z);
    }

    /** Makes the piece and places all of it in one pass, its whole footprint counting as the chunk being placed. */
    @Override
    public void place(ServerLevel level, RandomSource random, int x, int z) {
        StructurePiece piece = constructor.construct(random, x, z);
        BoundingBox all = new BoundingBox(x, level.getMinY(), z, x + width - 1, level.getMaxY(), z + depth - 1);
        BlockPos reference = new BlockPos(x, 0, z);
        piece.postProcess(level, new StructureManager(), new ChunkGenerator(), random, all, new ChunkPos(reference), reference);
    }
}
