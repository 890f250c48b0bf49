// Stand-in for Minecraft's Camera (host API): only what examplemod calls; it sits at the local player's eyes and looks at the angles each frame computed.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private float yRot;
    private float xRot;
    private double fov = 70.0;

    public Vec3 getPosition() {
        Minecraft mc = Minecraft.getInstance();
        // Eyes even in third person, unlike Minecraft's camera.
        return mc.player != null ? mc.player.getEyePosition(1.0F) : new Vec3(0, 0, 0);
    }

    public Quaternionf rotation() {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
    }

    // Host side: the angles and field of view of the frame, after ViewportEvent's listeners.
    void setup(float yRot, float xRot, double fov) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.fov = fov;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public double getFov() {
        return fov;
    }
}
