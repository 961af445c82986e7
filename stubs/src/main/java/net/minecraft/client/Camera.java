// Stand-in for Minecraft's net.minecraft.client.Camera: the view's rotation and projection numbers.
package net.minecraft.client;

import org.joml.Quaternionf;

/** Where the view looks from and with what field of view. */
public class Camera {
    private final Quaternionf rotation = new Quaternionf();
    private float fov;

    /** Follows the player's rotation and sets the projection from the field of view option. */
    public void update(float yRot, float xRot, float fovOption) {
        setRotation(yRot, xRot);
        setupPerspective(0.05f, 256f, fovOption, 480f, 270f);
    }

    private void setupPerspective(float zNear, float zFar, float fov, float width, float height) {
        this.fov = fov;
    }

    protected void setRotation(float yRot, float xRot) {
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0f);
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public float fov() {
        return fov;
    }
}
