/*
 * Draws the follower through GeckoLib at 1.6 times size with a cutout, double-sided render type,
 * using the model, texture and animation files named by the nested ZeusGeoModel. In first-person
 * view it draws nothing for followers that have no owner or belong to the local player, alongside
 * the invisibility that the entity's client tick sets.
 */
package com.example.examplemod.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ZeusModelRenderer extends GeoEntityRenderer<ZeusModelEntity> {

    public ZeusModelRenderer(EntityRendererProvider.Context context) {
        super(context, new ZeusGeoModel());
        // The shadow is drawn apart from render's scaled pose, so its radius stays 0.5 blocks
        // despite the 1.6 scale.
        this.shadowRadius = 0.5F;
    }

    @Override
    public void render(ZeusModelEntity entity, float entityYaw, float partialTick,
                       PoseStack ps, MultiBufferSource buf, int light) {
        Minecraft mc = Minecraft.getInstance();
        // Third-person views always go on to draw.
        if (mc.player != null && mc.options.getCameraType().isFirstPerson()) {
            // Birinci şahısta: sahibi yoksa veya sahibi mc.player ise çizme
            if (entity.getOwner() == null || mc.player.getUUID().equals(entity.getOwner().getUUID())) {
                return;
            }
        }
        
        // Push and pop keep the 1.6 scale from reaching entities rendered after this one; scaling
        // is about the entity's origin at its feet, so the model grows upward.
        ps.pushPose();
        // Modeli büyük bir oranda resize ediyoruz
        float scale = 1.6F;
        ps.scale(scale, scale, scale);
        super.render(entity, entityYaw, partialTick, ps, buf, light);
        ps.popPose();
    }

    @Override
    public RenderType getRenderType(ZeusModelEntity animatable, ResourceLocation texture,
                                     MultiBufferSource bufferSource, float partialTick) {
        // Cutout with no back-face culling, so both sides of faces are drawn and transparent
        // texels are discarded rather than blended.
        return RenderType.entityCutoutNoCull(texture);
    }

    /**
     * Resource paths are fixed and ignore the entity argument, so every follower shares one model,
     * texture and animation set.
     */
    public static class ZeusGeoModel extends GeoModel<ZeusModelEntity> {
        @Override
        public ResourceLocation getModelResource(ZeusModelEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/zeus.geo.json");
        }
        @Override
        public ResourceLocation getTextureResource(ZeusModelEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/zeus.png");
        }
        @Override
        public ResourceLocation getAnimationResource(ZeusModelEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/entity/zeus.animation.json");
        }
    }
}
