package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BladesOfChaosRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Built when the class loads, so this class must only be touched on the client after Minecraft
     * exists.
     */
    public static final BladesOfChaosRenderer INSTANCE = new BladesOfChaosRenderer(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());

    public BladesOfChaosRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
        super(blockEntityRenderDispatcher, entityModelSet);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // If Kratos R Rage is active, hide the held item in both hands
        if (com.example.examplemod.client.KratosRageClient.isRageActive()) {
            if (displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND || displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ||
                displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
                return;
            }
        }

        // If Kratos X Cyclone is active, hide the held item in both hands
        if (com.example.examplemod.client.KratosXClient.isCycloneActive()) {
            if (displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND || displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ||
                displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
                return;
            }
        }

        // If a Kratos C ability is active, hide the held item in first person and in the third-person right hand
        if (com.example.examplemod.client.KratosCClient.isAnyCActive()) {
            // The third-person left hand stays visible during C.
            if (displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND || displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ||
                displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
                return;
            }
        }

        // If a Kratos V ability is active, hide the left-hand weapon
        if (com.example.examplemod.client.KratosVClient.isAnyVActive()) {
            if (displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
                return;
            }
        }

        // During a Kratos attack combo, hide one hand's weapon depending on the combo stage
        if (com.example.examplemod.client.KratosAttackClient.isAttackActive()) {
            int stage = com.example.examplemod.client.KratosAttackClient.getComboStage();
            // Combo stages other than 1 and 2 hide neither hand.
            if (stage == 1) {
                // Stage 1: hide the left-hand weapon model.
                if (displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
                    return;
                }
            } else if (stage == 2) {
                // Stage 2: hide the right-hand weapon model.
                if (displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND || displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
                    return;
                }
            }
        }
        poseStack.pushPose();
        
        // Center, tilt and scale the model for inventory display
        if (displayContext == ItemDisplayContext.GUI) {
            // Only GUI gets the extra transform; other contexts rely on the item model's display
            // transforms.
            poseStack.translate(0.5f, 0.5f, 0.0f);
            poseStack.mulPose(Axis.ZP.rotationDegrees(-45f));
            poseStack.mulPose(Axis.XP.rotationDegrees(15f));
            poseStack.scale(0.85f, 0.85f, 0.85f);
        }
        
        BladesOfChaosModel.render(poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
