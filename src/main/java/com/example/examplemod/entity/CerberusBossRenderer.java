/*
 * Draws the Cerberus boss through GeckoLib at 2.2 times its model size, sinking it into the ground
 * while it is still emerging. The nested model class supplies the geometry, texture and animation
 * paths under the examplemod namespace. The render override wraps the base GeckoLib render in its
 * own push and pop, so the scale and the sink offset apply only to this entity's draw.
 */
package com.example.examplemod.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer: Kötü Cerberus Boss.
 * Dev canavar için 2.2x scale.
 */
public class CerberusBossRenderer extends GeoEntityRenderer<CerberusBossEntity> {

    public CerberusBossRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new CerberusGeoModel());
        // Shadow radius in blocks, sized for the scaled-up model rather than the raw model bounds.
        this.shadowRadius = 1.6F;
    }

    @Override
    public void render(CerberusBossEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        // Without the matching popPose after super.render, the scale and offset would carry over
        // to everything drawn later in the same frame.
        poseStack.pushPose();

        float scale = 2.2F;
        poseStack.scale(scale, scale, scale);

        // ✅ Rise animasyonu: 0 progress'te zemine gömülü başla
        float emergeProg = entity.getEmergeProgress(partialTick);
        // Once progress reaches 1.0 no offset is applied and the model stands at its normal
        // height.
        if (emergeProg < 1.0F) {
            // The translate comes after the scale, so the offset is in scaled units: at progress 0
            // it is -2.2 × 2.2 = -4.84 blocks, and at 0.5 it is half that, -2.42 blocks.
            float yOffset = -2.2F * (1.0F - emergeProg); // yavaşça yukarı çık
            poseStack.translate(0, yOffset, 0);
        }

        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }

    @Override
    public RenderType getRenderType(CerberusBossEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Uses the cutout texture mode with back-face culling disabled, so faces seen from behind
        // are still drawn.
        return RenderType.entityCutoutNoCull(texture);
    }

    public static class CerberusGeoModel extends GeoModel<CerberusBossEntity> {
        @Override
        public ResourceLocation getModelResource(CerberusBossEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/cerberus.geo.json");
        }
        @Override
        public ResourceLocation getTextureResource(CerberusBossEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/cerberus.png");
        }
        @Override
        public ResourceLocation getAnimationResource(CerberusBossEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/entity/cerberus.animation.json");
        }
    }
}
