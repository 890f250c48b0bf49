/*
 * Renders a player's arms model only for that player and only in first person, lifted just above
 * the entity's own height and shrunk to one sixteenth. ZeusArmsGeoModel supplies the geometry,
 * texture and animation files the GeckoLib renderer loads.
 */
package com.example.examplemod.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ZeusArmsRenderer extends GeoEntityRenderer<ZeusArmsEntity> {

    public ZeusArmsRenderer(EntityRendererProvider.Context context) {
        super(context, new ZeusArmsGeoModel());
        // A shadow radius of 0 means no shadow is drawn under the arms.
        this.shadowRadius = 0.0f;
    }

    @Override
    public void render(ZeusArmsEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        Minecraft mc = Minecraft.getInstance();

        // Each guard returns before the push, so the pose stack stays balanced; arms of other
        // players, and any arms in third person, are not drawn at all.
        if (mc.player == null) return;
        if (!mc.options.getCameraType().isFirstPerson()) return;

        if (entity.getOwner() == null) return;
        if (!mc.player.getUUID().equals(entity.getOwner().getUUID())) return;

        // Model units are scaled by 1/16, the pixel-to-block ratio, and the translation is applied
        // before the scale so it stays in blocks.
        float scale = 1f / 16f;

        poseStack.pushPose();

        // Podnieś o wysokość encji (+0.01) i przeskaluj o 1/16
        poseStack.translate(0.0, entity.getBbHeight() + 0.01, 0.0);
        poseStack.scale(scale, scale, scale);

        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        poseStack.popPose();
    }

    public static class ZeusArmsGeoModel extends GeoModel<ZeusArmsEntity> {

        @Override
        public ResourceLocation getModelResource(ZeusArmsEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/zeus_arms.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(ZeusArmsEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/zeus.png");
        }

        @Override
        public ResourceLocation getAnimationResource(ZeusArmsEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/entity/zeus.animation.json");
        }
    }
}
