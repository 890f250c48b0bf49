/*
 * Draws a storm area entity as an animated electric dome. It has a textured floor disc and a
 * textured hemisphere, then line-based lightning overlays: a meridian grid, two tumbling rings,
 * jittering pillars and a small orb of spinning vertical circles. render derives one time value
 * and one pulsing radius per frame and passes them, with the entity's life progress, to the
 * passes, so the parts stay in step and fade together. Every overlay is built from seg, which
 * turns a segment into a thin flat quad. Passes that rotate or translate push and pop their own
 * pose, so each later pass starts from the entity origin.
 */
package com.example.examplemod.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class StormAreaRenderer extends EntityRenderer<StormAreaEntity> {

    /**
     * Drawn with entityTranslucent in renderTexturedDome and also returned by getTextureLocation.
     */
    private static final ResourceLocation STORM_DOME_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/storm_dome.png");
    /**
     * Used only by renderTexturedFloor.
     */
    private static final ResourceLocation STORM_RING_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/storm_ring.png");

    public StormAreaRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public boolean shouldRender(StormAreaEntity entity, Frustum frustum,
                                double x, double y, double z) {
        // Always true, so frustum culling never hides the effect even though the dome and pillars
        // reach several blocks past the entity's position.
        return true;
    }

    @Override
    public void render(StormAreaEntity entity, float entityYaw, float partialTick,
                       PoseStack ps, MultiBufferSource buffer, int packedLight) {

        // Time in seconds from the entity's age plus partialTick, so it advances smoothly without
        // wrapping back; the animation is tied to game ticks and holds still while the game is paused.
        float time = (entity.tickCount + partialTick) / 20.0f;
        float life = entity.getLifeProgress();
        // Pulse swings between 0.90 and 1.00 with a period of 2π/5 ≈ 1.26 s, so radius breathes
        // between 5.4 and 6.0.
        float pulse = (float) (Math.sin(time * 5.0f) * 0.05f + 0.95f);
        float radius = 6.0f * pulse;

        // The outer push/pop brackets every pass; the floor, rings and orb nest their own pushes
        // for local transforms.
        ps.pushPose();

        // ── Textured floor and dome surface ───────────────────
        renderTexturedFloor(ps, buffer, radius, time, life);
        renderTexturedDome(ps, buffer, radius, time, life);

        // ── Lightning overlays ────────────────────────────────
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        renderDomeGrid(ps, vc, time, radius, life);
        // Rings start from 0.96 of the radius before their own 0.85 and 0.75 factors, e.g. 6.0 →
        // 5.76 → 4.896 for the first ring.
        renderGyroRings(ps, vc, time, radius * 0.96f, life);
        renderLightningPillars(ps, vc, time, radius, life);
        renderCorePlasmaOrb(ps, vc, time, life);

        ps.popPose();
        // Runs after the pose is restored, so the superclass sees the entity's original transform.
        super.render(entity, entityYaw, partialTick, ps, buffer, packedLight);
    }

    // ── storm_ring.png — textured floor disc ─────────────────
    private void renderTexturedFloor(PoseStack ps, MultiBufferSource buffer,
                                     float radius, float time, float life) {
        VertexConsumer vc = buffer.getBuffer(RenderType.entityTranslucent(STORM_RING_TEXTURE));
        ps.pushPose();
        // Lifts the disc 0.08 above the entity origin; the rotation after it still spins the disc
        // in place about the vertical axis.
        ps.translate(0.0, 0.08, 0.0);
        ps.mulPose(Axis.YP.rotationDegrees(time * 30.0f)); // slow rotation of ring texture
        Matrix4f mat = ps.last().pose();

        // The square is 5% wider than the dome: at radius 6 it spans ±6.3 on x and z.
        float r = radius * 1.05f;
        int fullLight = 0xF000F0;
        // Fades in 1.5× faster than life and clamps at full: life 0.4 gives (int)(255 * 0.6) =
        // 153, and any life from 2/3 up gives 255.
        int alpha = (int)(255 * Math.min(1f, life * 1.5f));

        // Simple quad — storm_ring texture provides the glow ring shape
        vc.addVertex(mat, -r, 0f, -r)
                .setColor(255, 255, 255, alpha).setUv(0f, 0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight)
                .setNormal(ps.last(), 0f, 1f, 0f);
        // Corners go (-,-), (-,+), (+,+), (+,-) with matching UVs, so the whole texture maps once
        // across the square; the normal points straight up.
        vc.addVertex(mat, -r, 0f, r)
                .setColor(255, 255, 255, alpha).setUv(0f, 1f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight)
                .setNormal(ps.last(), 0f, 1f, 0f);
        vc.addVertex(mat, r, 0f, r)
                .setColor(255, 255, 255, alpha).setUv(1f, 1f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight)
                .setNormal(ps.last(), 0f, 1f, 0f);
        vc.addVertex(mat, r, 0f, -r)
                .setColor(255, 255, 255, alpha).setUv(1f, 0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight)
                .setNormal(ps.last(), 0f, 1f, 0f);
        ps.popPose();
    }

    // ── storm_dome.png — textured hemisphere (UV spherical mapping) ──
    private void renderTexturedDome(PoseStack ps, MultiBufferSource buffer,
                                    float radius, float time, float life) {
        VertexConsumer vc = buffer.getBuffer(RenderType.entityTranslucent(STORM_DOME_TEXTURE));
        Matrix4f mat = ps.last().pose();

        // 16 stacks from pole to equator and 24 slices around give 384 quads per frame.
        int STACKS = 16;
        int SLICES = 24;
        // Unlike the floor, alpha follows life linearly up to 220: life 0.5 gives 110.
        int alpha = (int)(220 * life);
        int fullLight = 0xF000F0;

        // V grows by 0.15 per second, scrolling the texture between pole and equator.
        float uvOffset = time * 0.15f; // slowly scroll UV for electric movement

        for (int stack = 0; stack < STACKS; stack++) {
            // phi runs from 0 at the top pole to π/2 at the equator, so y = radius·cos(phi) falls
            // from radius to 0 and the hemisphere sits on the entity origin.
            float phi1 = (float)(Math.PI / 2.0 * stack / STACKS);
            float phi2 = (float)(Math.PI / 2.0 * (stack + 1) / STACKS);

            // V spans 0..2 over the stacks, repeating the texture twice from pole to equator.
            float v1 = (float) stack / STACKS * 2.0f + uvOffset;
            float v2 = (float)(stack + 1) / STACKS * 2.0f + uvOffset;

            for (int slice = 0; slice < SLICES; slice++) {
                float t1 = (float)(2.0 * Math.PI * slice / SLICES);
                float t2 = (float)(2.0 * Math.PI * (slice + 1) / SLICES);

                // U spans 0..4 over the slices, repeating the texture four times around.
                float u1 = (float) slice / SLICES * 4.0f;
                float u2 = (float)(slice + 1) / SLICES * 4.0f;

                float x1 = (float)(radius * Math.sin(phi1) * Math.cos(t1));
                float y1 = (float)(radius * Math.cos(phi1));
                float z1 = (float)(radius * Math.sin(phi1) * Math.sin(t1));

                // Corners 1–2 lie on the upper ring at t1, t2 and corners 3–4 on the lower ring at
                // t2, t1, so the quad is wound in order; in the top stack phi1 is 0 and corners 1
                // and 2 meet at the pole.
                float x2 = (float)(radius * Math.sin(phi1) * Math.cos(t2));
                float y2 = (float)(radius * Math.cos(phi1));
                float z2 = (float)(radius * Math.sin(phi1) * Math.sin(t2));

                float x3 = (float)(radius * Math.sin(phi2) * Math.cos(t2));
                float y3 = (float)(radius * Math.cos(phi2));
                float z3 = (float)(radius * Math.sin(phi2) * Math.sin(t2));

                float x4 = (float)(radius * Math.sin(phi2) * Math.cos(t1));
                float y4 = (float)(radius * Math.cos(phi2));
                float z4 = (float)(radius * Math.sin(phi2) * Math.sin(t1));

                // Dividing by radius gives the unit outward sphere normal; radius here is at least
                // 5.4, never zero.
                vc.addVertex(mat, x1, y1, z1).setColor(255,255,255,alpha).setUv(u1,v1)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight)
                        .setNormal(ps.last(), x1/radius, y1/radius, z1/radius);
                vc.addVertex(mat, x2, y2, z2).setColor(255,255,255,alpha).setUv(u2,v1)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight)
                        .setNormal(ps.last(), x2/radius, y2/radius, z2/radius);
                vc.addVertex(mat, x3, y3, z3).setColor(255,255,255,alpha).setUv(u2,v2)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight)
                        .setNormal(ps.last(), x3/radius, y3/radius, z3/radius);
                vc.addVertex(mat, x4, y4, z4).setColor(255,255,255,alpha).setUv(u1,v2)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight)
                        .setNormal(ps.last(), x4/radius, y4/radius, z4/radius);
            }
        }
    }

    // ── Dome grid lines — meridian mesh ──────────────────────
    private void renderDomeGrid(PoseStack ps, VertexConsumer vc,
                                float time, float radius, float life) {
        // 12 meridians 30° apart, each split into 16 segments using the same phi steps as the
        // dome.
        int MERIDIANS = 12;
        int SEGS = 16;
        float lineW = 0.022f;

        for (int m = 0; m < MERIDIANS; m++) {
            float angle = (float)(m * Math.PI * 2.0 / MERIDIANS);
            // px/py/pz hold the previous point; the i > 0 check skips the first point, so 17
            // points give 16 segments.
            float px = 0, py = 0, pz = 0;

            for (int i = 0; i <= SEGS; i++) {
                float phi = (float)(Math.PI / 2.0 * i / SEGS);
                float x = (float)(radius * Math.sin(phi) * Math.cos(angle));
                float y = (float)(radius * Math.cos(phi));
                float z = (float)(radius * Math.sin(phi) * Math.sin(angle));

                if (i > 0) {
                    // Bright blue-cyan mesh lines
                    seg(ps, vc, px, py, pz, x, y, z, lineW, 0.2f, 0.85f, 1.0f, life * 0.75f);
                    // A narrower near-white pass at 40% width over the cyan line on the same
                    // endpoints reads as a bright core.
                    seg(ps, vc, px, py, pz, x, y, z, lineW * 0.4f, 0.9f, 0.95f, 1.0f, life * 0.95f);
                }
                px = x; py = y; pz = z;
            }
        }
    }

    // ── Gyroscopic electric rings ────────────────────────────
    private void renderGyroRings(PoseStack ps, VertexConsumer vc,
                                 float time, float radius, float life) {
        ps.pushPose();
        // The ring is drawn flat in local XZ, so these rotations at 45°/s and 65°/s alone set its
        // tumbling plane.
        ps.mulPose(Axis.XP.rotationDegrees(time * 45.0f));
        ps.mulPose(Axis.YP.rotationDegrees(time * 65.0f));
        drawElectricRing(ps, vc, radius * 0.85f, time, 0.035f, 0.3f, 0.9f, 1.0f, life * 0.85f);
        ps.popPose();

        ps.pushPose();
        ps.mulPose(Axis.ZP.rotationDegrees(-time * 50.0f));
        // Applied after the Z spin in the matrix, so the fixed 60° tilt acts on the ring first and
        // the tilted ring then spins about Z.
        ps.mulPose(Axis.XP.rotationDegrees(60.0f));
        // time + 2 shifts the wobble phase so the two rings do not ripple in step.
        drawElectricRing(ps, vc, radius * 0.75f, time + 2.0f, 0.028f, 0.9f, 0.95f, 1.0f, life * 0.95f);
        ps.popPose();
    }

    private void drawElectricRing(PoseStack ps, VertexConsumer vc,
                                  float radius, float time, float lineW,
                                  float r, float g, float b, float a) {
        // 33 points make 32 segments; at i = SEGS the angle is 2π and the wobble equals its value
        // at i = 0, so the loop closes.
        int SEGS = 32;
        float px = 0, py = 0, pz = 0;
        for (int i = 0; i <= SEGS; i++) {
            float t = i / (float) SEGS;
            float angle = t * (float)(Math.PI * 2.0);
            // Radius wobbles by ±0.08 with eight bumps around the circle, and the bump pattern
            // travels at 12/8 = 1.5 rad/s.
            float noise = (float)(Math.sin(angle * 8.0f + time * 12.0f) * 0.08f);
            float rr = radius + noise;
            float x = (float)(Math.cos(angle) * rr);
            float z = (float)(Math.sin(angle) * rr);
            // With every point at y = 0, dy is 0, so seg widens each piece by ±lineW along local
            // y.
            if (i > 0) seg(ps, vc, px, py, pz, x, 0, z, lineW, r, g, b, a);
            px = x; py = 0; pz = z;
        }
    }

    // ── Lightning pillars ────────────────────────────────────
    private void renderLightningPillars(PoseStack ps, VertexConsumer vc,
                                        float time, float radius, float life) {
        // 8 pillars of 8 segments rise 5 blocks from bases on a circle at 0.75 of the radius, 4.5
        // at radius 6.
        int PILLARS = 8;
        int SEGS = 8;
        float height = 5.0f;
        float lineW = 0.035f;

        for (int p = 0; p < PILLARS; p++) {
            // Bases orbit at 0.4 rad/s, one turn in about 15.7 s.
            float angle = (float)(p * Math.PI * 2.0 / PILLARS) + time * 0.4f;
            float bx = (float)(radius * 0.75f * Math.cos(angle));
            float bz = (float)(radius * 0.75f * Math.sin(angle));
            // The first segment starts exactly at the base, which is why the loop begins at i = 1
            // and only the 8 upper points are jittered.
            float px = bx, py = 0, pz = bz;

            for (int i = 1; i <= SEGS; i++) {
                float t = i / (float) SEGS;
                // x and z each jitter up to ±0.25 with their own frequencies and per-pillar phase
                // offsets, so neighbouring pillars flicker out of step.
                float nx = (float)(Math.sin(i * 3.7f + time * 15.0f + p * 2.1f) * 0.25f);
                float nz = (float)(Math.cos(i * 2.9f + time * 13.0f + p * 1.7f) * 0.25f);
                float x = bx + nx;
                float y = t * height;
                float z = bz + nz;
                seg(ps, vc, px, py, pz, x, y, z, lineW, 0.2f, 0.85f, 1.0f, life * 0.8f);
                seg(ps, vc, px, py, pz, x, y, z, lineW * 0.4f, 1.0f, 1.0f, 1.0f, life * 1.0f);
                px = x; py = y; pz = z;
            }
        }
    }

    // ── Core plasma orb ──────────────────────────────────────
    private void renderCorePlasmaOrb(PoseStack ps, VertexConsumer vc,
                                     float time, float life) {
        ps.pushPose();
        ps.translate(0.0, 1.5, 0.0);
        // Pulse ranges 0.70–1.00, so r varies from 0.315 to 0.45.
        float pulse = (float) (Math.sin(time * 8.0f) * 0.15f + 0.85f);
        float r = 0.45f * pulse;
        int STRIPS = 6;
        int SEGS = 12;
        float lineW = 0.02f;

        for (int s = 0; s < STRIPS; s++) {
            // Each strip is a full vertical circle in the plane at angle; all strips spin together
            // about the vertical axis at 3 rad/s.
            float angle = (float)(s * Math.PI * 2.0 / STRIPS) + time * 3.0f;
            float px = 0, py = 0, pz = 0;
            for (int i = 0; i <= SEGS; i++) {
                float t = i / (float) SEGS;
                float theta = t * (float)(Math.PI * 2.0);
                // cos(theta) sets horizontal reach and sin(theta) sets height, tracing a circle of
                // radius r in that vertical plane.
                float x = (float)(r * Math.cos(theta) * Math.cos(angle));
                float y = (float)(r * Math.sin(theta));
                float z = (float)(r * Math.cos(theta) * Math.sin(angle));
                if (i > 0) {
                    seg(ps, vc, px, py, pz, x, y, z, lineW, 0.3f, 0.9f, 1.0f, life);
                    seg(ps, vc, px, py, pz, x, y, z, lineW * 0.5f, 1.0f, 1.0f, 1.0f, life);
                }
                px = x; py = y; pz = z;
            }
        }
        ps.popPose();
    }

    // ── Line segment helper ──────────────────────────────────
    private void seg(PoseStack ps, VertexConsumer vc,
                     float x1, float y1, float z1,
                     float x2, float y2, float z2,
                     float w, float r, float g, float b, float a) {
        // Reads the current pose, so transforms pushed by the caller apply to the quad.
        Matrix4f mat = ps.last().pose();
        float dx = x2 - x1, dy = y2 - y1;
        // Only the XY length is measured; a piece running purely along z has len 0 and the next
        // check skips it.
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        if (len < 1e-6f) return;
        // (dy, -dx)/len scaled by w is perpendicular in XY, making the quad 2w wide: a vertical
        // piece (dx 0, dy 1) gives nx = w, ny = 0 and widens along x.
        float nx = (dy / len) * w, ny = (-dx / len) * w;
        // Vertices go start-minus, start-plus, end-plus, end-minus around the quad; z is never
        // offset.
        vc.addVertex(mat, x1 - nx, y1 - ny, z1).setColor(r, g, b, a).setUv(0, 0)
                .setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, x1 + nx, y1 + ny, z1).setColor(r, g, b, a).setUv(0, 1)
                .setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, x2 + nx, y2 + ny, z2).setColor(r, g, b, a).setUv(1, 1)
                .setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, x2 - nx, y2 - ny, z2).setColor(r, g, b, a).setUv(1, 0)
                .setLight(0xF000F0).setNormal(ps.last(), 0, 1, 0);
    }

    @Override
    public ResourceLocation getTextureLocation(StormAreaEntity entity) {
        // Both textured passes name their texture directly; this reports the dome texture.
        return STORM_DOME_TEXTURE;
    }
}
