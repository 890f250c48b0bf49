// Stand-in for GeckoLib's GeoRenderer (host API): runs controllers and walks the bones; draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    default RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }

    // One frame: the controllers choose their animations, then every bone is visited.
    default void renderModel(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, float partialTick,
                             boolean moving, int packedLight) {
        animatable.getAnimatableInstanceCache().getManager().processControllers(partialTick, moving);
        GeoModel<T> model = getGeoModel();
        RenderType renderType = getRenderType(animatable, model.getTextureResource(animatable), bufferSource, partialTick);
        if (renderType == null)
            return;
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));
        poseStack.pushPose();
        // No render layers run after the bones, unlike GeckoLib, which runs each added
        // GeoRenderLayer.
        for (GeoBone bone : bakedModel.topLevelBones())
            renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, false, partialTick,
                    packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
    }

    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                                   MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                                   float partialTick, int packedLight, int packedOverlay, int colour) {
        poseStack.pushPose();
        // Bones only move the pose and no cubes are drawn; GeckoLib renders each bone's cubes
        // here.
        RenderUtil.prepMatrixForBone(poseStack, bone);
        for (GeoBone child : bone.getChildBones())
            renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick,
                    packedLight, packedOverlay, colour);
        poseStack.popPose();
    }
}
