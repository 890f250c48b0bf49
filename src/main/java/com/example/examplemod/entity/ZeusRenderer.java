/*
 * Renders ZeusEntity only as beams through BeamRenderer, drawing no shadow and never calling the
 * base renderer's model drawing.
 */
package com.example.examplemod.entity;

import com.example.examplemod.renderer.BeamRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ZeusRenderer extends GeoEntityRenderer<ZeusEntity> {

    public ZeusRenderer(EntityRendererProvider.Context context) {
        super(context, new ZeusModel());
        // A radius of zero turns the shadow off.
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(ZeusEntity entity, float entityYaw, float partialTick, 
                      PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Only the beams are drawn; the model itself is not rendered
        BeamRenderer.render(entity, poseStack, buffer, packedLight, partialTick);
    }

    @Override
    public RenderType getRenderType(ZeusEntity animatable, ResourceLocation texture, 
                                     MultiBufferSource bufferSource, float partialTick) {
        // Picks a translucent emissive type for the texture, which blends rather than cuts out
        // transparent texels.
        return RenderType.entityTranslucentEmissive(texture);
    }
}
