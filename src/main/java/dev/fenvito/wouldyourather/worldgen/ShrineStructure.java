/*
 * Defines the shrine as a single-piece structure: each start builds one ShrinePiece from its
 * random, x and z over a 9 by 9 footprint.
 */
package dev.fenvito.wouldyourather.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.structure.SinglePieceStructure;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Structure that places a single 9x9 {@link ShrinePiece}.
 */
public final class ShrineStructure extends SinglePieceStructure {
	/**
	 * The codec reads only the shared structure settings.
	 */
	public static final MapCodec<ShrineStructure> CODEC = simpleCodec(ShrineStructure::new);

	public ShrineStructure(Structure.StructureSettings settings) {
		super(ShrinePiece::new, 9, 9, settings);
	}

	@Override
	public StructureType<?> type() {
		return Shrines.SHRINE_STRUCTURE_TYPE;
	}
}
