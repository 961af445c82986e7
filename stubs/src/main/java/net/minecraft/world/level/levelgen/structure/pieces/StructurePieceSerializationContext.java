// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

/** What saving or loading a piece may need; the stand-in's pieces need nothing. */
public record StructurePieceSerializationContext() {
}
