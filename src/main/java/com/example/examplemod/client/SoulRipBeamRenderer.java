/*
 * Draws chains and a purple beam from two points near the local player's view to the target's
 * bounding-box center on each level render, but only while HadesSoulRipClient.isQTEActive is set
 * and the entity with HadesSoulRipClient.targetEntityId is alive. Wrist positions come from the
 * player's eye position and a look/up/right basis, and are then used in world coordinates under a
 * camera-offset translation. Both chain paths share one textured cutout buffer, and the beam goes
 * into the lightning buffer. Queued geometry is drawn by the endBatch call at the end.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class SoulRipBeamRenderer {

    private static final ResourceLocation CHAIN_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/chain.png");

    public static final RenderType CHAIN_RENDER_TYPE =
            RenderType.entityCutoutNoCull(CHAIN_TEXTURE);

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once for every render stage, so this filter keeps the drawing to a
        // single pass per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!HadesSoulRipClient.isQTEActive) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) return;

        // getEntity yields null for an unloaded id, and the instanceof pattern then fails, so that
        // case also returns early.
        Entity targetEnt = mc.level.getEntity(HadesSoulRipClient.targetEntityId);
        if (!(targetEnt instanceof LivingEntity target) || !target.isAlive()) return;

        PoseStack ps = event.getPoseStack();
        // Use the default (main) BufferSource — never flush it
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        Vec3 camPos = event.getCamera().getPosition();
        // The partial tick interpolates eye position and view vectors between game ticks, which
        // keeps the wrist points from stepping once per tick.
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(true);

        Vec3 eyePos  = player.getEyePosition(pt);
        Vec3 look    = player.getViewVector(pt);
        Vec3 up      = player.getUpVector(pt);
        // The cross product of look and up gives the sideways axis. Normalizing it means
        // right.scale(0.4) is exactly 0.4 blocks.
        Vec3 right   = look.cross(up).normalize();

        // Each wrist sits 0.4 below the eye along up, 0.35 forward along look and 0.4 to one side.
        // The two wrists differ only in the sign of the sideways offset.
        Vec3 rightWrist = eyePos.add(up.scale(-0.4)).add(look.scale(0.35)).add(right.scale(0.4));
        Vec3 leftWrist  = eyePos.add(up.scale(-0.4)).add(look.scale(0.35)).add(right.scale(-0.4));
        Vec3 tChest     = target.getBoundingBox().getCenter();

        ps.pushPose();
        // The event's pose stack is camera-relative, so subtracting the camera position lets the
        // world-space points below be passed in directly.
        ps.translate(-camPos.x, -camPos.y, -camPos.z);

        VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);

        renderArmChainWraps(ps, chainVc, rightWrist, look, right, up, true);
        renderArmChainWraps(ps, chainVc, leftWrist, look, right, up, false);

        renderCleanChain(ps, chainVc, rightWrist, tChest);
        renderCleanChain(ps, chainVc, leftWrist, tChest);

        // Soul beam — reuses the lightning render type with a purple color
        VertexConsumer beamVc = buffer.getBuffer(RenderType.lightning());
        drawCleanSoulBeam(ps, beamVc, rightWrist, tChest, 0.04f);
        drawCleanSoulBeam(ps, beamVc, leftWrist,  tChest, 0.04f);

        ps.popPose();
        // Submits everything queued in the main buffer source, which includes the chain and
        // lightning geometry added above.
        buffer.endBatch();
    }

    /**
     * Builds a twisted ring of links along the forearm. Five rings run from a point 0.35 back and
     * 0.15 down from the wrist out to the wrist. Each ring has four links spaced 90° apart at
     * radius 0.12. Ring i is turned by t·1.5π, with the sign set by the side. For example, i=2
     * gives t=0.5, a 135° twist, so the two arms twist in opposite directions.
     */
    private static void renderArmChainWraps(PoseStack ps, VertexConsumer vc, Vec3 wristPos, Vec3 look, Vec3 right, Vec3 up, boolean isRight) {
        Vec3 armBack = wristPos.subtract(look.scale(0.35)).subtract(up.scale(0.15));
        int wraps = 5;
        double sideSign = isRight ? 1.0 : -1.0;

        for (int i = 0; i < wraps; i++) {
            // Dividing by wraps-1 makes t run 0, 0.25, 0.5, 0.75 and 1, so the last ring lands
            // exactly on the wrist.
            double t = (double) i / (wraps - 1);
            Vec3 center = armBack.lerp(wristPos, t);
            for (int seg = 0; seg < 4; seg++) {
                double angle = (seg * (Math.PI / 2.0)) + (t * Math.PI * 1.5 * sideSign);
                double radius = 0.12;
                Vec3 offset = right.scale(Math.cos(angle) * radius).add(up.scale(Math.sin(angle) * radius));
                Vec3 linkPos = center.add(offset);

                ps.pushPose();
                ps.translate(linkPos.x, linkPos.y, linkPos.z);

                // Yaw and pitch depend only on look, so every link shares one facing. The extra
                // 90° pitch and the Z turn by angle then lay each link around its ring.
                float yaw = (float) Math.toDegrees(Math.atan2(-look.x, -look.z));
                float pitch = (float) Math.toDegrees(Math.asin(look.y));

                ps.mulPose(Axis.YP.rotationDegrees(yaw));
                ps.mulPose(Axis.XP.rotationDegrees(pitch + 90.0f));
                ps.mulPose(Axis.ZP.rotationDegrees((float) Math.toDegrees(angle)));

                // Small and tight size
                renderChainLinkQuad(ps, vc, 0.10f, 0.22f);
                ps.popPose();
            }
        }
    }

    /**
     * Lays straight links from one point to another with a slight downward sag. The link count is
     * the floor of distance/0.35, at least 1. For example, 3.0 blocks gives 8 links at t = 0, 1/8
     * … 7/8, so no link starts on the far end.
     */
    private static void renderCleanChain(PoseStack ps, VertexConsumer vc, Vec3 from, Vec3 to) {
        Vec3 diff = to.subtract(from);
        double totalDist = diff.length();
        // Endpoints closer than 0.1 block draw no chain.
        if (totalDist < 0.1) return;

        Vec3 dir = diff.normalize();
        double linkLength = 0.35;
        int linkCount = Math.max(1, (int) (totalDist / linkLength));

        for (int i = 0; i < linkCount; i++) {
            double t = (double) i / linkCount;
            // sin(tπ) is 0 at the start and 1 at the midpoint, so the middle of the chain dips up
            // to 0.08 blocks.
            double sag = Math.sin(t * Math.PI) * -0.08;
            Vec3 pos = from.add(diff.scale(t)).add(0, sag, 0);

            ps.pushPose();
            ps.translate(pos.x, pos.y, pos.z);

            float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, -dir.z));
            float pitch = (float) Math.toDegrees(Math.asin(dir.y));

            ps.mulPose(Axis.YP.rotationDegrees(yaw));
            ps.mulPose(Axis.XP.rotationDegrees(pitch));

            // Turning every odd link 90° about the chain axis alternates the link planes, like
            // interlocking chain.
            if (i % 2 != 0) ps.mulPose(Axis.ZP.rotationDegrees(90.0f));

            // Standard chain size
            // Lay the quad's height along the chain direction.
            ps.mulPose(Axis.XP.rotationDegrees(90.0f));
            renderChainLinkQuad(ps, vc, 0.14f, 0.35f);
            ps.popPose();
        }
    }

    /**
     * Emits one w×h quad centred on the local origin in the XY plane. The u range 0.1875 to 0.375
     * takes a vertical strip of the chain texture at full height. The render type is no-cull, so
     * the quad shows from both sides.
     */
    private static void renderChainLinkQuad(PoseStack ps, VertexConsumer vc, float w, float h) {
        org.joml.Matrix4f mat = ps.last().pose();
        float hw = w / 2.0f;
        float hh = h / 2.0f;

        vc.addVertex(mat, -hw, -hh, 0.0f).setColor(255, 255, 255, 255).setUv(0.1875f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0.0f, 1.0f, 0.0f);
        vc.addVertex(mat, -hw,  hh, 0.0f).setColor(255, 255, 255, 255).setUv(0.1875f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0.0f, 1.0f, 0.0f);
        vc.addVertex(mat,  hw,  hh, 0.0f).setColor(255, 255, 255, 255).setUv(0.3750f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0.0f, 1.0f, 0.0f);
        vc.addVertex(mat,  hw, -hh, 0.0f).setColor(255, 255, 255, 255).setUv(0.3750f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0.0f, 1.0f, 0.0f);
    }

    /**
     * Soul beam drawn as a single quad with the lightning render type,
     * in a translucent purple color.
     *
     * @param width half-width of the beam in world units
     */
    private static void drawCleanSoulBeam(PoseStack ps, VertexConsumer vc, Vec3 from, Vec3 to, float width) {
        Vec3 diff = to.subtract(from);
        double dist = diff.length();
        // Points closer than 1e-4 apart draw no beam.
        if (dist < 1e-4) return;

        org.joml.Matrix4f mat = ps.last().pose();

        float dx = (float) diff.x;
        float dy = (float) diff.y;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // The width offset uses only X and Y, so a beam running purely along Z has len near zero
        // and is skipped.
        if (len < 1e-6f) return;

        // Perpendicular offset in the XY plane
        float nx = (dy / len) * width;
        // The offset is perpendicular to the beam's XY direction. For example, from (0,0,0) to
        // (0,2,0) gives nx=width and ny=0, a quad 0.08 wide in X for width 0.04.
        float ny = (-dx / len) * width;

        // Purple soul color
        float r = 0.85f, g = 0.35f, b = 1.0f;

        vc.addVertex(mat, (float) from.x - nx, (float) from.y - ny, (float) from.z)
                .setColor(r, g, b, 0.60f).setUv(0f, 0f).setLight(0xF000F0).setNormal(ps.last(), 0f, 1f, 0f);
        vc.addVertex(mat, (float) from.x + nx, (float) from.y + ny, (float) from.z)
                .setColor(r, g, b, 0.60f).setUv(0f, 1f).setLight(0xF000F0).setNormal(ps.last(), 0f, 1f, 0f);
        vc.addVertex(mat, (float) to.x + nx, (float) to.y + ny, (float) to.z)
                .setColor(r, g, b, 0.60f).setUv(1f, 1f).setLight(0xF000F0).setNormal(ps.last(), 0f, 1f, 0f);
        vc.addVertex(mat, (float) to.x - nx, (float) to.y - ny, (float) to.z)
                .setColor(r, g, b, 0.60f).setUv(1f, 0f).setLight(0xF000F0).setNormal(ps.last(), 0f, 1f, 0f);
    }
}
