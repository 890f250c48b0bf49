// Stand-in for GeckoLib's RenderUtil (host API): moves a PoseStack into a bone's space.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import software.bernie.geckolib.cache.object.GeoBone;

public final class RenderUtil {
    // Rotates about the bone's pivot (pixels, 1/16 block).
    public static void prepMatrixForBone(PoseStack poseStack, GeoBone bone) {
        Vector3f pivot = bone.getPivot();
        Vector3f rotation = bone.getRotation();
        // Unlike GeckoLib, this ignores bone position and scale.
        poseStack.translate(pivot.x / 16.0F, pivot.y / 16.0F, pivot.z / 16.0F);
        poseStack.mulPose(new Quaternionf().rotationZYX(rotation.z, rotation.y, rotation.x));
        poseStack.translate(-pivot.x / 16.0F, -pivot.y / 16.0F, -pivot.z / 16.0F);
    }
}
