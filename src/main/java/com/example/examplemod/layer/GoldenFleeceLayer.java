/*
 * Draws a golden fleece texture over the left arm of a player model as an extra render layer. For
 * each player, render first decides whether to draw at all: the local player qualifies when
 * PlayerChoiceManager reports Half God, and any player qualifies when holding ExampleMod's
 * BLADES_OF_CHAOS in either hand. It then re-renders the parent model's left arm and sleeve, in
 * whatever pose they hold at that moment, with the fleece texture, so the fleece follows the arm's
 * animation.
 */
package com.example.examplemod.layer;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.PlayerChoiceManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class GoldenFleeceLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation GOLDEN_FLEECE_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "examplemod", "textures/models/armor/golden_fleece.png");

    public GoldenFleeceLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack ps, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount,
            float partialTick, float ageInTicks,
            float netHeadYaw, float headPitch) {

        // Render fleece on the local player when it has chosen Half God,
        // or when this player holds Blades of Chaos in either hand.
        boolean isKratos = (player == Minecraft.getInstance().player && PlayerChoiceManager.isHalfGod()) ||
                player.getMainHandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get() ||
                player.getOffhandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get();

        if (!isKratos)
            return;

        PlayerModel<AbstractClientPlayer> model = this.getParentModel();

        ps.pushPose();

        // entityCutoutNoCull draws both faces and discards transparent texels, so any part the
        // texture leaves transparent shows the arm beneath.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(GOLDEN_FLEECE_TEXTURE));

        // Render only the left arm
        model.leftArm.render(ps, vc, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        // Colour 0xFFFFFFFF is opaque white, which leaves the texture colours unchanged.
        model.leftSleeve.render(ps, vc, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        ps.popPose();
    }
}
