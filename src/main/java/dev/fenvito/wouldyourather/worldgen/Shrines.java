/*
 * Holds the shrine's piece type and structure type and registers both under the same
 * shrine_of_choices id, each in its own registry.
 */
package dev.fenvito.wouldyourather.worldgen;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Registry holders for the Shrine of Choices structure piece and structure type.
 */
public final class Shrines {
	/**
	 * Ignores the context and rebuilds the piece from its saved tag alone.
	 */
	public static final StructurePieceType SHRINE_PIECE_TYPE = (context, tag) -> new ShrinePiece(tag);
	/**
	 * Supplies the codec that decodes ShrineStructure.
	 */
	public static final StructureType<ShrineStructure> SHRINE_STRUCTURE_TYPE = () -> ShrineStructure.CODEC;

	private Shrines() {
	}

	/**
	 * Both types must be registered before structures naming them are decoded or saved pieces read
	 * back.
	 */
	public static void register() {
		Registry.register(BuiltInRegistries.STRUCTURE_PIECE, Identifier.fromNamespaceAndPath("wouldyourather", "shrine_of_choices"), SHRINE_PIECE_TYPE);
		Registry.register(BuiltInRegistries.STRUCTURE_TYPE, Identifier.fromNamespaceAndPath("wouldyourather", "shrine_of_choices"), SHRINE_STRUCTURE_TYPE);
	}
}
