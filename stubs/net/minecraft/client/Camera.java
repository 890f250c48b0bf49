// Stand-in for Minecraft's Camera (host API): only what examplemod calls; it sits at the local player's eyes and looks where the player looks.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    public Vec3 getPosition() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null ? mc.player.getEyePosition(1.0F) : new Vec3(0, 0, 0);
    }

    public Quaternionf rotation() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return new Quaternionf();
        }
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-mc.player.getYRot()),
                (float) Math.toRadians(mc.player.getXRot()), 0.0F);
    }
}
