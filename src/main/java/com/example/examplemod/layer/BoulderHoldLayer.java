package com.example.examplemod.layer;

import com.example.examplemod.client.KratosRageClient;
import com.example.examplemod.client.renderer.BoulderRenderer;
import com.example.examplemod.network.KratosRageHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

/**
 * Render layer that, while a player has the boulder, forces both arms into a raised overhead pose
 * and draws the boulder mesh above the head.
 */
public class BoulderHoldLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public BoulderHoldLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack ps, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount,
            float partialTick, float ageInTicks,
            float netHeadYaw, float headPitch) {

        // Check if boulder is visible
        boolean hasBoulder = false;
        // The local player is resolved from client-side rage state, everyone else from
        // network-synced data; with no local player the comparison is against null and falls
        // through to the synced lookup.
        if (player.getUUID().equals(Minecraft.getInstance().player != null
                ? Minecraft.getInstance().player.getUUID() : null)) {
            // For local player: use client-side rage state directly
            hasBoulder = KratosRageClient.isRageActive()
                    && KratosRageClient.hasBoulder();
        } else {
            // For other players: use network-synced data
            hasBoulder = KratosRageHandler.hasBoulder(player.getUUID());
        }
        // With no boulder the layer changes nothing, so the arms keep their normal animated pose.
        if (!hasBoulder)
            return;

        PlayerModel<AbstractClientPlayer> model = this.getParentModel();

        // ──────────────────────────────────────────────────────────────
        // Arms raised: point both arms forward-up (palms in)
        // xRot = -2.75 rad ≈ -157° → arms straight up and forward
        // ──────────────────────────────────────────────────────────────
        model.rightArm.xRot = -2.75f;
        model.rightArm.yRot = -0.2f; // slight inward
        model.rightArm.zRot = 0.35f;

        model.leftArm.xRot = -2.75f;
        model.leftArm.yRot = 0.2f; // slight inward
        model.leftArm.zRot = -0.35f;

        // Sync sleeve overlays
        model.rightSleeve.copyFrom(model.rightArm);
        model.leftSleeve.copyFrom(model.leftArm);

        // ──────────────────────────────────────────────────────────────
        // Render procedural boulder between the two raised palms
        // Position: centered above head (between raised arms)
        // ──────────────────────────────────────────────────────────────
        ps.pushPose();

        // Move to the head, then up above it
        model.head.translateAndRotate(ps);
        // Negative Y is upward in model space, so this lifts the boulder above the head.
        ps.translate(0.0, -0.65, 0.0); // 0.65 block above head
        ps.mulPose(Axis.XP.rotationDegrees(15f)); // slight forward tilt

        // Render procedural boulder mesh
        float boulderRadius = 0.7f;
        BoulderRenderer.renderBoulderMesh(ps, buffer, packedLight, boulderRadius);

        ps.popPose();
    }

}
