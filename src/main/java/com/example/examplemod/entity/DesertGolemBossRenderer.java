/*
 * Draws the desert golem boss through GeckoLib. The nested model class supplies the geometry,
 * texture and animation files under the examplemod namespace. The renderer wraps GeckoLib's
 * default drawing in a uniform enlargement and replaces the render type with a cutout type that
 * keeps back faces.
 */
package com.example.examplemod.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DesertGolemBossRenderer extends GeoEntityRenderer<DesertGolemBossEntity> {

    public DesertGolemBossRenderer(EntityRendererProvider.Context context) {
        super(context, new DesertGolemGeoModel());
        this.shadowRadius = 1.8F;
    }

    @Override
    public void render(DesertGolemBossEntity entity, float entityYaw, float partialTick, PoseStack ps, MultiBufferSource buf, int light) {
        // Push before scaling and pop after super.render so the 1.35 scale stays local to this
        // entity and does not carry into whatever the pose stack draws next; a model 2 blocks tall
        // would draw about 2.7 blocks tall.
        ps.pushPose();
        
        // Enlarge the model uniformly
        float scale = 1.35F;
        ps.scale(scale, scale, scale);
        
        super.render(entity, entityYaw, partialTick, ps, buf, light);
        ps.popPose();
    }

    /**
     * Each path is fixed, so the entity argument is never consulted and every golem shares one set
     * of files.
     */
    public static class DesertGolemGeoModel extends GeoModel<DesertGolemBossEntity> {
        @Override
        public ResourceLocation getModelResource(DesertGolemBossEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/desert_golem.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(DesertGolemBossEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/desert_golem.png");
        }

        @Override
        public ResourceLocation getAnimationResource(DesertGolemBossEntity object) {
            return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/entity/desert_golem.animation.json");
        }
    }
    
    @Override
    public RenderType getRenderType(DesertGolemBossEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Cutout means each texel is either drawn or discarded, and with no culling the faces stay
        // visible from behind.
        return RenderType.entityCutoutNoCull(texture);
    }
}
