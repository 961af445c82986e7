// Stand-in for Minecraft's net.minecraft.world.level.StructureManager: the structures of a level being generated.
package net.minecraft.world.level;

/** Handed to pieces as they are placed; the stand-in's pieces need nothing from it. */
public class StructureManager {
}
