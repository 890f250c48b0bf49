/*
 * Draws the Hercules model through GeckoLib at 0.8 scale with cutout, no-cull rendering. Draw
 * calls are skipped in first person when the model belongs to the local player or has no owner.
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

public class HerculesModelRenderer extends GeoEntityRenderer<HerculesModelEntity> {

    public HerculesModelRenderer(EntityRendererProvider.Context context) {
        super(context, new HerculesGeoModel());
        // The shadow radius is set on the renderer and is not affected by the 0.8 pose scale.
        this.shadowRadius = 0.9f;
    }

    @Override
    public void render(HerculesModelEntity entity, float entityYaw, float partialTick, PoseStack ps,
                       MultiBufferSource buf, int light) {
        Minecraft mc = Minecraft.getInstance();

        // Skip drawing the local player's own model (or an ownerless one) in first person
        if (mc.player != null
                && mc.options.getCameraType().isFirstPerson()
                && (entity.getOwner() == null || mc.player.getUUID().equals(entity.getOwner().getUUID()))) {
            return;
        }

        // The push and pop keep the 0.8 scale from leaking into whatever renders after this
        // entity.
        ps.pushPose();
        float scale = 0.8f;
        ps.scale(scale, scale, scale);
        super.render(entity, entityYaw, partialTick, ps, buf, light);
        ps.popPose();
    }

    @Override
    public RenderType getRenderType(HerculesModelEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Cutout drops transparent texels, and no-cull draws back faces as well.
        return RenderType.entityCutoutNoCull(texture);
    }

    /**
     * Supplies the fixed model, texture and animation paths under the examplemod namespace; the
     * same resources are used for every instance.
     */
    public static class HerculesGeoModel
            extends GeoModel<HerculesModelEntity> {

        @Override
        public ResourceLocation getModelResource(HerculesModelEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/hercules.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(HerculesModelEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/hercules.png");
        }

        @Override
        public ResourceLocation getAnimationResource(HerculesModelEntity entity) {
            return ResourceLocation.fromNamespaceAndPath("examplemod",
                    "animations/entity/hercules.animation.json");
        }
    }
}
