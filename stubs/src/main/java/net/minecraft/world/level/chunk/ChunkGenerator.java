// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: the flat ground of the stand-in world.
package net.minecraft.world.level.chunk;

/** Handed to pieces as they are placed; the stand-in's pieces need nothing from it. */
public class ChunkGenerator {
}
