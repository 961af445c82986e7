// Stand-in for Minecraft's net.minecraft.world.level.block.BonemealSource.
package net.minecraft.world.level.block;

/** What is bone-mealing a block. */
public enum BonemealSource {
    INTERACTION, DISPENSER
}
