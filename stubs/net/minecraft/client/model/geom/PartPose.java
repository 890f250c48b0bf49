// Stand-in for Minecraft's PartPose (host API): where a model part sits in its parent.
package net.minecraft.client.model.geom;

/**
 * Position only; Minecraft's pose also holds rotations.
 */
public record PartPose(float x, float y, float z) {
    public static final PartPose ZERO = new PartPose(0, 0, 0);

    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z);
    }
}
