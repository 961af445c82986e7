// Stand-in for Minecraft's net.minecraft.world.phys.Vec2.
package net.minecraft.world.phys;

/** An immutable 2D vector; for movement input x is strafe and y is forward. */
public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0f, 0f);

    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
