/*
 * Renders the Hades body with GeckoLib and skips it entirely in first-person view when it belongs
 * to the local player or has no owner. After each bone is drawn, renderRecursively draws a claw
 * model on the bones named left_arm and right_arm2 when the owner holds the claws item in either
 * hand or the local player's choice is Hades. The nested model class names the geometry, texture
 * and animation files.
 */
package com.example.examplemod.entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HadesModelRenderer extends GeoEntityRenderer<HadesModelEntity> {
    
    public HadesModelRenderer(EntityRendererProvider.Context context) {
        super(context, new HadesGeoModel());
        this.shadowRadius = 0.8F;
    }

    @Override
    public void render(HadesModelEntity entity, float entityYaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack ps, net.minecraft.client.renderer.MultiBufferSource buf, int light) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        
        // Hide the local player's own model (or an ownerless one) in first-person view
        if (mc.player != null && mc.options.getCameraType().isFirstPerson()) {
            // Short-circuiting skips the UUID comparison when there is no owner, so getUUID is
            // never called on null.
            if (entity.getOwner() == null || mc.player.getUUID().equals(entity.getOwner().getUUID())) {
                return;
            }
        }
        
        // The scale is 1.0, so the push and pop only keep this render's pose changes isolated.
        ps.pushPose();
        
        float scale = 1.0F;
        ps.scale(scale, scale, scale);
        
        super.render(entity, entityYaw, partialTick, ps, buf, light);
        ps.popPose();
    }

    @Override
    public void renderRecursively(com.mojang.blaze3d.vertex.PoseStack poseStack, HadesModelEntity animatable, software.bernie.geckolib.cache.object.GeoBone bone, net.minecraft.client.renderer.RenderType renderType, net.minecraft.client.renderer.MultiBufferSource bufferSource, com.mojang.blaze3d.vertex.VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        
        // Skipped on re-render passes so that the claws are not drawn a second time for the same
        // bone.
        if (!isReRender) {
            // Draw claws when the owner holds them in either hand or the local player chose Hades
            net.minecraft.world.entity.LivingEntity owner = animatable.getOwner();
            // Evaluated for every bone. Because isHades depends only on the local player's choice,
            // it alone makes claws appear on every Hades body, whoever owns it.
            boolean hasClaws = (owner != null && (owner.getMainHandItem().getItem() == com.example.examplemod.ExampleMod.CLAWS_OF_HADES.get() ||
                             owner.getOffhandItem().getItem() == com.example.examplemod.ExampleMod.CLAWS_OF_HADES.get())) ||
                             com.example.examplemod.client.PlayerChoiceManager.isHades();

            if (hasClaws) {
                String name = bone.getName();
                // Drawing happens after super.renderRecursively, which has already popped the bone's
                // pose, so the arm bone's transform is applied again here. The boolean selects the left or right claw.
                poseStack.pushPose();
                software.bernie.geckolib.util.RenderUtil.prepMatrixForBone(poseStack, bone);
                if ("left_arm".equals(name)) {
                    com.example.examplemod.client.ClawsOfHadesRenderer.INSTANCE.renderForHadesModel(poseStack, bufferSource, packedLight, packedOverlay, true);
                } else if ("right_arm2".equals(name)) {
                    com.example.examplemod.client.ClawsOfHadesRenderer.INSTANCE.renderForHadesModel(poseStack, bufferSource, packedLight, packedOverlay, false);
                }
                poseStack.popPose();
            }
        }
    }

    @Override
    public net.minecraft.client.renderer.RenderType getRenderType(HadesModelEntity animatable, net.minecraft.resources.ResourceLocation texture, net.minecraft.client.renderer.MultiBufferSource bufferSource, float partialTick) {
        // Cutout with no culling: texels are drawn or discarded, and faces stay visible from
        // behind.
        return net.minecraft.client.renderer.RenderType.entityCutoutNoCull(texture);
    }


    /**
     * Fixed paths, so every Hades body uses the same files.
     */
    public static class HadesGeoModel extends GeoModel<HadesModelEntity> {
        @Override
        public ResourceLocation getModelResource(HadesModelEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/hades.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(HadesModelEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/hades.png");
        }

        @Override
        public ResourceLocation getAnimationResource(HadesModelEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/entity/hades.animation.json");
        }
    }
}
