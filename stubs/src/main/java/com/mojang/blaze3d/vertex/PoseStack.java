// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/** A stack of transforms for drawing models. */
public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public Matrix4f pose() {
        return poses.peek();
    }

    public void scale(float x, float y, float z) {
        // Only this matrix changes; Minecraft's PoseStack also adjusts a normal matrix.
        poses.peek().scale(x, y, z);
    }

    public void rotateDegrees(Axis axis, float degrees) {
        poses.peek().rotate((float) Math.toRadians(degrees), axis.vector());
    }

    public void translate(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }
}
