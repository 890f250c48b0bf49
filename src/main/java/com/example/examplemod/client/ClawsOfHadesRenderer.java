/*
 * GeckoLib item renderer whose model, texture and animation come from fixed examplemod resource
 * paths. renderByItem skips drawing when the item is held in a hand during any Hades animation or
 * the B transformation. Otherwise it applies a per-display-context offset, rotation or scale, then
 * hands off to GeoItemRenderer. renderForHadesModel draws the same model with context NONE under
 * one fixed pose, for callers placing it against a hand model through the shared INSTANCE.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.item.ClawsOfHadesItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ClawsOfHadesRenderer extends GeoItemRenderer<ClawsOfHadesItem> {

    // STATIC instance
    public static final ClawsOfHadesRenderer INSTANCE = new ClawsOfHadesRenderer();

    public ClawsOfHadesRenderer() {
        super(new GeoModel<ClawsOfHadesItem>() {
            @Override
            public ResourceLocation getModelResource(ClawsOfHadesItem a) {
                return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/item/claws_of_hades.geo.json");
            }
            @Override
            public ResourceLocation getTextureResource(ClawsOfHadesItem a) {
                return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/item/claws_of_hades_gecko.png");
            }
            @Override
            public ResourceLocation getAnimationResource(ClawsOfHadesItem a) {
                return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/animation.model.json");
            }
        });
    }

    /**
     * Pençe modelini ItemDisplayContext.NONE ile, el modeline göre
     * konumlandırarak çizer.
     */
    public void renderForHadesModel(PoseStack poseStack, MultiBufferSource bufferSource,
                                    int packedLight, int packedOverlay, boolean isLeftHand) {
        poseStack.pushPose();

        if (isLeftHand) {
            // Pose operations stack, so the model is scaled by 1.4 first, then turned, then
            // lowered 0.65. Reordering them would change where the offset lands.
            poseStack.translate(0.0, -0.65, 0.0);

            // rotation [270,0,0] = XP -90, ardından Y 180
            poseStack.mulPose(Axis.XP.rotationDegrees(-90.0f));
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0f));
            poseStack.scale(1.4f, 1.4f, 1.4f);
        } else {
            poseStack.translate(0.0, -0.65, 0.0);

            // rotation [270,0,0] = XP -90, ardından Y 180
            poseStack.mulPose(Axis.XP.rotationDegrees(-90.0f));
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0f));
            poseStack.scale(1.4f, 1.4f, 1.4f);
        }

        // Builds a fresh one-item stack of the registered item, so callers don't need a stack of
        // their own.
        super.renderByItem(
            new ItemStack(ExampleMod.CLAWS_OF_HADES.get()),
            ItemDisplayContext.NONE,
            poseStack, bufferSource, packedLight, packedOverlay
        );

        // Matches the push above, so the caller's pose is unchanged afterwards.
        poseStack.popPose();
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType,
                             PoseStack poseStack, MultiBufferSource bufferSource,
                             int packedLight, int packedOverlay) {

        // Bir Hades animasyonu veya dönüşüm aktifken elde tutulan model çizilmez
        boolean isHeld = transformType == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                      || transformType == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                      || transformType == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                      || transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;

        // The return comes before the push, so no pose is left unbalanced. GUI, ground and fixed
        // contexts still draw during the animations.
        if (isHeld && (HadesAnimTracker.isAnyHadesAnimActive() || BAbilityClientHandler.isTransformationActive())) {
            return;
        }

        poseStack.pushPose();

        switch (transformType) {

            case THIRD_PERSON_RIGHT_HAND:
                // The held-hand offsets are small downward nudges in 1/64-block steps: 5/64 here,
                // then 3/64, 1/64 and 2/64 for the other hands.
                poseStack.translate(0, -0.078125, 0);
                break;

            case THIRD_PERSON_LEFT_HAND:
                poseStack.translate(0, -0.046875, 0);
                break;

            case FIRST_PERSON_RIGHT_HAND:
                poseStack.translate(0, -0.015625, 0);
                break;

            case FIRST_PERSON_LEFT_HAND:
                poseStack.translate(0, -0.03125, 0);
                break;

            case GUI:
                poseStack.translate(0.05, -0.15, 0);
                // Turning about Y and then X gives the angled inventory icon, which is then shrunk
                // to 0.75.
                poseStack.mulPose(Axis.YP.rotationDegrees(45));
                poseStack.mulPose(Axis.XP.rotationDegrees(25));
                poseStack.scale(0.75f, 0.75f, 0.75f);
                break;

            case GROUND:
                poseStack.translate(0, 0.1, 0);
                poseStack.scale(0.6f, 0.6f, 0.6f);
                break;

            case FIXED:
                poseStack.scale(0.7f, 0.7f, 0.7f);
                break;

            default:
                break;
        }

        // The base renderer draws under the adjusted pose, and the pop below restores it.
        super.renderByItem(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);

        poseStack.popPose();
    }
}
