package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Render layer that draws the Claws of Hades item on the Hades model's right hand, following that
 * bone's animated transform.
 */
public class HadesClawsLayer extends GeoRenderLayer<HadesModelEntity> {

    public HadesClawsLayer(GeoRenderer<HadesModelEntity> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, HadesModelEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // A fresh stack is built on every frame, so this layer shows the claws whether or not the
        // entity holds them.
        ItemStack clawStack = new ItemStack(ExampleMod.CLAWS_OF_HADES.get());

        // The claws are attached to the right_hand_74 bone
        bakedModel.getBone("right_hand_74").ifPresent(bone -> {
            // The push before the bone transform and the pop at the end keep the transforms for
            // this bone from leaking into the rest of the model.
            poseStack.pushPose();
            
            // Position the item at the bone's pivot
            software.bernie.geckolib.util.RenderUtil.prepMatrixForBone(poseStack, bone);
            
            // Final tweaks to align claws with the hand geometry
            poseStack.translate(0, 0.0, 0);   
            
            // Rotation to point claws forward/upward based on standard modelling orientation
            poseStack.mulPose(Axis.XP.rotationDegrees(90)); 
            
            // After the 90 degree X rotation, the item is drawn at 90% of its size, in the bone's
            // space.
            float scale = 0.90f;
            poseStack.scale(scale, scale, scale);

            // Ask Minecraft's Item Renderer to render the static item in this bone's matrix context
            Minecraft.getInstance().getItemRenderer().renderStatic(
                clawStack, 
                ItemDisplayContext.NONE, 
                15728880, 
                OverlayTexture.NO_OVERLAY, 
                poseStack, 
                bufferSource, 
                animatable.level(), 
                0
            );
            
            poseStack.popPose();
        });
    }
}
