// Stand-in for Minecraft's com.mojang.math.Axis.
package com.mojang.math;

import org.joml.Vector3f;

/** The six axis directions, for rotations about them. */
public enum Axis {
    XN(-1, 0, 0), XP(1, 0, 0), YN(0, -1, 0), YP(0, 1, 0), ZN(0, 0, -1), ZP(0, 0, 1);

    private final Vector3f vector;

    Axis(float x, float y, float z) {
        this.vector = new Vector3f(x, y, z);
    }

    public Vector3f vector() {
        return new Vector3f(vector);
    }
}
