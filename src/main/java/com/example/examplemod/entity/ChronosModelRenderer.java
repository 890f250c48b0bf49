/*
 * Draws the Chronos entity through GeckoLib, scaled up 6.5 times in every axis, with a wide shadow
 * to match. The nested model class points GeckoLib at the geometry, texture and animation files
 * under the examplemod namespace. The render override only wraps the base render in a scale that
 * is pushed and popped around it, and the render type draws cutout textures without face culling.
 */
package com.example.examplemod.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ChronosModelRenderer extends GeoEntityRenderer<ChronosEntity> {

    public ChronosModelRenderer(EntityRendererProvider.Context context) {
        super(context, new ChronosGeoModel());
        // Shadow radius in blocks, sized for the 6.5× scaled model rather than the raw geometry.
        this.shadowRadius = 8.0f; 
    }

    @Override
    public void render(ChronosEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Pushing here and popping after super.render keeps the 6.5× scale from leaking into
        // entities drawn later in the frame.
        poseStack.pushPose();

        // Dev boyut için modeli büyüt.
        float scale = 6.5f;
        poseStack.scale(scale, scale, scale);
        
        // GeckoLib draws the model inside the scaled pose, so bones, hitbox-independent visuals
        // and the nameplate position all scale together.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        
        poseStack.popPose();
    }

    @Override
    public RenderType getRenderType(ChronosEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Arka yüzler de çizilsin diye culling kapalı.
        return RenderType.entityCutoutNoCull(texture);
    }

    public static class ChronosGeoModel extends GeoModel<ChronosEntity> {
        @Override
        public ResourceLocation getModelResource(ChronosEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/chronos.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(ChronosEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/chronos.png");
        }

        @Override
        public ResourceLocation getAnimationResource(ChronosEntity animatable) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/entity/chronos.animation.json");
        }
    }
}
