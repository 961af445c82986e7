// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.BoundingBox.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

/** A box of whole blocks, corners included. */
public class BoundingBox {
    private int minX;
    private int minY;
    private int minZ;
    private int maxX;
    private int maxY;
    private int maxZ;

    /**
     * Keeps inverted bounds as given, whereas the game's constructor orders each axis so min never
     * exceeds max.
     */
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public boolean isInside(BlockPos pos) {
        return pos.getX() >= minX && pos.getX() <= maxX && pos.getY() >= minY && pos.getY() <= maxY
                && pos.getZ() >= minZ && pos.getZ() <= maxZ;
    }

    public BoundingBox move(int dx, int dy, int dz) {
        minX += dx;
        maxX += dx;
        minY += dy;
        maxY += dy;
        minZ += dz;
        maxZ += dz;
        return this;
    }

    public int minX() {
        return minX;
    }

    public int minY() {
        return minY;
    }

    public int minZ() {
        return minZ;
    }

    public int maxX() {
        return maxX;
    }

    public int maxY() {
        return maxY;
    }

    public int maxZ() {
        return maxZ;
    }

    @Override
    public String toString() {
        return "(" + minX + " " + minY + " " + minZ + ") - (" + maxX + " " + maxY + " " + maxZ + ")";
    }
}
