/*
 * Draws the V skill's world-space effects each frame from HadesVClient's state. onRenderLevel acts
 * only at the AFTER_TRANSLUCENT_BLOCKS stage while the effect is active. It shifts the pose by
 * minus the camera position so that later drawing can use world coordinates directly, then picks
 * stage 1 magma fissures or stage 2 chains and flushes the buffer. Both paths build full-bright
 * quads by pushing, translating, rotating and popping the PoseStack. Chains are split into
 * fixed-length links, and each link is two crossed quads.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class HadesVRenderer {
    /**
     * Both textures are vanilla block textures from the minecraft namespace.
     */
    private static final ResourceLocation CHAIN_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/chain.png");
    private static final ResourceLocation MAGMA_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/magma.png");
    
    /**
     * No culling draws both faces, so a chain quad stays visible from behind.
     */
    public static final RenderType CHAIN_RENDER_TYPE = RenderType.entityCutoutNoCull(CHAIN_TEXTURE);
    /**
     * Translucent so the alpha values can fade the magma in and pulse it.
     */
    public static final RenderType MAGMA_RENDER_TYPE = RenderType.entityTranslucent(MAGMA_TEXTURE);

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per render stage, so without this check the effect would be drawn
        // several times a frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!HadesVClient.isVfxActive()) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) return;

        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        Vec3 camPos = event.getCamera().getPosition();
        // The partial tick makes the animation move smoothly between game ticks.
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(true);

        Vec3 center = HadesVClient.centerPos;
        int stage = HadesVClient.stage;
        float progress = HadesVClient.getProgress();

        ps.pushPose();
        // Undoing the camera offset here lets each later translate use absolute world coordinates.
        ps.translate(-camPos.x, -camPos.y, -camPos.z);

        if (stage == 1) {
            // Hades Spell Circle: progressive ground fissures of blazing magma
            VertexConsumer magmaVc = buffer.getBuffer(MAGMA_RENDER_TYPE);
            renderIntenseGroundMagmaFissures(mc, ps, magmaVc, center, progress, pt);
        } else if (stage == 2) {
            // Outward-facing chains burst
            VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);
            renderDenseHorizontalAngledChains(mc, ps, chainVc, progress, pt);
        }

        ps.popPose();
        // Flushes the quads queued in this frame's buffers right away.
        buffer.endBatch();
    }

    private static void renderIntenseGroundMagmaFissures(Minecraft mc, PoseStack ps, VertexConsumer vc, Vec3 center, float progress, float pt) {
        // A fixed seed regenerates the same spot layout every frame, so the spots do not jump
        // about; only the animTime terms move them.
        Random rand = new Random(888123L);
        // A radius of 5 or less falls back to 15.
        double radius = HadesVClient.currentRadius > 5.0 ? HadesVClient.currentRadius : 15.0;
        int spotCount = radius > 16.0 ? 300 : 180; 
        int ringCount = radius > 16.0 ? 6 : 4;

        // Render concentric glowing magma rings
        float animTime = mc.player.tickCount + pt;
        // Pulses between 0.5 and 1.0.
        float pulse = (float) Math.sin(animTime * 0.4f) * 0.25f + 0.75f;

        // Scale up progressive alpha
        float expandRatio = Math.min(1.0f, progress * 4.0f);
        // The fissures reach full size at progress 0.25. For example, progress 0.1 gives
        // expandRatio 0.4, and with pulse 1.0 alpha becomes 98.
        int baseAlpha = (int) (245 * expandRatio * pulse);

        for (int ring = 1; ring <= ringCount; ring++) {
            // Ring radii are evenly spaced out to the full radius; with radius 15 and 4 rings,
            // fully expanded, they are 3.75, 7.5, 11.25 and 15.
            double ringRadius = radius * ((double) ring / ringCount) * expandRatio;
            // Outer rings get more segments; ring 4 has 48.
            int ringSegments = ring * 12;
            for (int seg = 0; seg < ringSegments; seg++) {
                // Even rings turn one way and odd rings the other, at 0.02 rad per tick.
                double th = (Math.PI * 2.0 / ringSegments) * seg + animTime * 0.02 * (ring % 2 == 0 ? 1 : -1);
                double rx = center.x + Math.cos(th) * ringRadius;
                double rz = center.z + Math.sin(th) * ringRadius;

                BlockPos ground = getSurfacePos(mc, rx, center.y, rz);
                // getY() + 1 is the top face of the found block. The small offset lifts the quad
                // off it, and spots use a slightly larger offset so they sit above the ring
                // segments.
                double ry = ground.getY() + 1.012;

                ps.pushPose();
                ps.translate(rx, ry, rz);
                // The X rotation lays the quad flat on the ground; the Z rotation then spins it
                // within the ground plane to the segment's angle.
                ps.mulPose(Axis.XP.rotationDegrees(90.0f));
                ps.mulPose(Axis.ZP.rotationDegrees((float) Math.toDegrees(th)));

                // Draw ring segment
                renderColoredMagmaQuad(ps, vc, 1.4f, 0.7f, 255, 200, 50, (int)(baseAlpha * 0.8f));
                ps.popPose();
            }
        }

        // Render irregular random blazing fragments of magma
        for (int i = 0; i < spotCount; i++) {
            // Distance runs from 0.4 to the radius and scales with expandRatio, so the spots
            // spread outward as the effect grows.
            double dist = (0.4 + rand.nextDouble() * (radius - 0.4)) * expandRatio;
            double angle = rand.nextDouble() * Math.PI * 2.0;

            double sx = center.x + Math.cos(angle) * dist;
            double sz = center.z + Math.sin(angle) * dist;

            BlockPos ground = getSurfacePos(mc, sx, center.y, sz);
            double sy = ground.getY() + 1.015;

            // Spot size ranges from 0.80 to 2.30 blocks.
            float spotSize = 0.80f + rand.nextFloat() * 1.5f;
            // Each spot keeps a fixed random base angle and turns 0.5° per tick on top of it.
            float rot = (rand.nextFloat() * 360.0f) + animTime * 0.5f;

            ps.pushPose();
            ps.translate(sx, sy, sz);
            ps.mulPose(Axis.XP.rotationDegrees(90.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(rot));

            // Orange outer boundary
            renderColoredMagmaQuad(ps, vc, spotSize, spotSize, 255, 120, 20, baseAlpha);
            // Molten core
            renderColoredMagmaQuad(ps, vc, spotSize * 0.6f, spotSize * 0.6f, 255, 230, 70, (int)(baseAlpha * 0.95f));
            
            ps.popPose();
        }
    }

    /**
     * Starts 2 blocks above startY and walks down through air until it hits a non-air block or its
     * y drops to startY - 6. For example, startY 64 starts the search at 66 and stops no lower
     * than 58, even if that block is air.
     */
    private static BlockPos getSurfacePos(Minecraft mc, double x, double startY, double z) {
        BlockPos ground = BlockPos.containing(x, startY + 2.0, z);
        while (ground.getY() > startY - 6.0 && mc.level.getBlockState(ground).isAir()) {
            ground = ground.below();
        }
        return ground;
    }

    private static void renderColoredMagmaQuad(PoseStack ps, VertexConsumer vc, float w, float h, int r, int g, int b, int alpha) {
        // Vertices are transformed by the current pose, so the quad is built in the local XY
        // plane, centred on the origin.
        Matrix4f mat = ps.last().pose();
        float hw = w / 2.0f;
        float hh = h / 2.0f;

        // UVs cover the whole texture, and light 0xF000F0 is full block and sky light, so the
        // colour is never darkened.
        vc.addVertex(mat, -hw, -hh, 0.0f).setColor(r, g, b, alpha).setUv(0.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, -hw, hh, 0.0f).setColor(r, g, b, alpha).setUv(0.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, hw, hh, 0.0f).setColor(r, g, b, alpha).setUv(1.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, hw, -hh, 0.0f).setColor(r, g, b, alpha).setUv(1.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
    }

    private static void renderDenseHorizontalAngledChains(Minecraft mc, PoseStack ps, VertexConsumer vc, float progress, float pt) {
        // Chains reach full length at progress of about 0.357 (1 / 2.8).
        float extendProg = Math.min(1.0f, progress * 2.8f);
        // Alpha holds at full until progress 0.65, then falls linearly to 0 at 1.0; for example,
        // progress 0.825 gives 0.5.
        float fadeOut = progress > 0.65f ? 1.0f - (progress - 0.65f) / 0.35f : 1.0f;

        for (HadesVClient.ChainTrajectory traj : HadesVClient.ACTIVE_CHAINS) {
            Vec3 start = traj.start;
            Vec3 end = traj.end;
            
            // Interpolate dynamic chain lengths
            Vec3 currentEnd = start.add(end.subtract(start).scale(extendProg));
            
            render3DPerpendicularChain(ps, vc, start, currentEnd, traj.thickness, traj.colorType, fadeOut);

            // Render particle trails at the chain tips
            if (mc.level != null && extendProg < 0.95f && mc.level.random.nextFloat() < 0.25f) {
                mc.level.addParticle(ParticleTypes.SOUL_FIRE_FLAME, currentEnd.x, currentEnd.y, currentEnd.z,
                        (mc.level.random.nextDouble() - 0.5) * 0.1, 0.05, (mc.level.random.nextDouble() - 0.5) * 0.1);
            }
        }
    }

    private static void render3DPerpendicularChain(PoseStack ps, VertexConsumer vc, Vec3 from, Vec3 to, float thickness, int colorType, float alphaMult) {
        Vec3 diff = to.subtract(from);
        double totalDist = diff.length();
        // Skips very short segments, including the zero-length ones at progress 0.
        if (totalDist < 0.15) return;
        
        Vec3 dir = diff.normalize();
        double linkLength = 0.34;
        // One link per 0.34 blocks, and at least one; for example, 9 blocks give 26 links.
        int linkCount = Math.max(1, (int) (totalDist / linkLength));
        // For example, alphaMult 0.5 gives 127.
        int alpha = (int) (255 * alphaMult);
        
        // Per-type link color
        int r, g, b;
        if (colorType == 0) {
            r = 240; g = 110; b = 255; // Soul Fire Violet
        } else if (colorType == 1) {
            r = 255; g = 70; b = 70;   // Hellish Crimson
        } else {
            r = 255; g = 175; b = 80;  // Infernal Gold
        }

        for (int i = 0; i < linkCount; i++) {
            // Link centres are placed at i / linkCount along the segment, starting at from, and
            // each quad reaches half a link to either side of its centre.
            double t = (double) i / linkCount;
            Vec3 pos = from.add(diff.scale(t));

            ps.pushPose();
            ps.translate(pos.x, pos.y, pos.z);

            // Yaw and pitch come from the unit direction; applying the Y rotation and then the X
            // rotation aims the local frame along the chain.
            float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, -dir.z));
            float pitch = (float) Math.toDegrees(Math.asin(dir.y));

            ps.mulPose(Axis.YP.rotationDegrees(yaw));
            ps.mulPose(Axis.XP.rotationDegrees(pitch));
            // Lay the quad's height along the chain direction.
            ps.mulPose(Axis.XP.rotationDegrees(90.0f));

            renderSingleChainQuad(ps, vc, thickness, (float) linkLength, r, g, b, alpha);
            // A second quad turned 90° about the chain forms a cross, so the link stays visible edge-on.
            ps.mulPose(Axis.YP.rotationDegrees(90.0f));
            renderSingleChainQuad(ps, vc, thickness, (float) linkLength, r, g, b, alpha);

            ps.popPose();
        }
    }

    private static void renderSingleChainQuad(PoseStack ps, VertexConsumer vc, float w, float h, int r, int g, int b, int alpha) {
        Matrix4f mat = ps.last().pose();
        float hw = w / 2.0f;
        float hh = h / 2.0f;
        
        // u samples a narrow column, from 3/16 to 6/16 of the chain texture's width; v covers its
        // full height.
        float uMin = 0.1875f;
        float uMax = 0.375f;
        float vMin = 0.0f;
        float vMax = 1.0f;

        vc.addVertex(mat, -hw, -hh, 0.0f).setColor(r, g, b, alpha).setUv(uMin, vMin)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, -hw, hh, 0.0f).setColor(r, g, b, alpha).setUv(uMin, vMax)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, hw, hh, 0.0f).setColor(r, g, b, alpha).setUv(uMax, vMax)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, hw, -hh, 0.0f).setColor(r, g, b, alpha).setUv(uMax, vMin)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
    }
}
