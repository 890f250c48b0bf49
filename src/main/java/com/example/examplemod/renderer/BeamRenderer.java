/*
 * Draws an entity's lightning beam as camera-facing ribbons. render reads the beam endpoints from
 * the entity, buildZigzag turns a straight line into a wobbling polyline, and renderLayer emits
 * one quad per polyline step into the lightning render type. The main bolt is drawn three times,
 * each narrower and more opaque, to give a glow around a bright core. Ten shorter bolts then
 * branch off at seeded points along it. Branch layout comes from pseudoRandom seeded by the entity
 * id, so it stays fixed for one entity while the tick-based time animates the wobble.
 */
package com.example.examplemod.renderer;

import com.example.examplemod.entity.ZeusEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Lightning beam renderer: a zigzag main beam drawn in three layers,
 * plus smaller zigzag branches splitting off along its length.
 */
public class BeamRenderer {

    /**
     * Steps in the main polyline, so buildZigzag returns 41 points and each main layer has 40
     * quads.
     */
    private static final int   MAIN_SEGMENTS = 40;
    private static final int   BRANCH_COUNT  = 10;
    private static final int   BRANCH_SEGMENTS = 12;
    /**
     * Peak sideways wobble in blocks. Each sine sum in buildZigzag stays within ±1, so main-bolt
     * offsets stay within ±0.55 per axis and branch offsets within ±0.385.
     */
    private static final float ZAP_AMP       = 0.55f;
    /**
     * Scales ticks into the phase fed to the sine waves, so a higher value makes the bolt writhe
     * faster.
     */
    private static final float ZAP_SPEED     = 8.0f;

    public static void render(ZeusEntity entity,
                               PoseStack poseStack,
                               MultiBufferSource bufferSource,
                               int packedLight,
                               float partialTick) {
        Vec3 start = entity.getBeamStart();
        Vec3 end   = entity.getBeamEnd();
        // No beam is drawn until the entity reports both endpoints.
        if (start == null || end == null) return;

        float totalLength = (float) end.subtract(start).length();
        // Beams shorter than 0.05 blocks are skipped, since near-equal endpoints leave no usable
        // direction for the zigzag and branch geometry.
        if (totalLength < 0.05f) return;

        Camera camera    = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vec3   camPos    = camera.getPosition();

        // This pose is pushed so the translation below affects only this beam, and the popPose at
        // the end must stay paired with it.
        poseStack.pushPose();

        Vec3 entityPos = entity.position();
        // Moves the origin to the entity relative to the camera, so vertices given relative to the
        // entity land at their world position.
        poseStack.translate(
                entityPos.x - camPos.x,
                entityPos.y - camPos.y,
                entityPos.z - camPos.z
        );

        // The endpoints and the camera are put into the same entity-relative space, so the camera
        // direction used for billboarding matches the vertex positions.
        Vec3 lStart = start.subtract(entityPos);
        Vec3 lEnd   = end.subtract(entityPos);
        Vec3 lCam   = camPos.subtract(entityPos);

        // Gives a continuous clock between ticks. At tick 10 with partialTick 0.5 it is 84.
        float time = (entity.tickCount + partialTick) * ZAP_SPEED;
        // Per-entity seed: entity id 3 gives 4011. It offsets the wave phases and seeds every
        // branch choice.
        long  seed = entity.getId() * 1337L;

        RenderType rt = RenderType.lightning();

        // ── Main zigzag beam ─────────────────────────────────────────────────
        Vec3[] main = buildZigzag(lStart, lEnd, totalLength, time, seed, ZAP_AMP, MAIN_SEGMENTS);

        // Faint outer glow
        renderLayer(poseStack, bufferSource, rt, lCam, main,
                0.25f,
                20, 80, 255, 25);

        // Mid blue glow
        renderLayer(poseStack, bufferSource, rt, lCam, main,
                0.10f,
                80, 160, 255, 80);

        // Bright inner core — noticeably brighter than the glow
        renderLayer(poseStack, bufferSource, rt, lCam, main,
                0.04f,
                220, 240, 255, 200);

        // ── Branches ─────────────────────────────────────────────────────────
        for (int b = 0; b < BRANCH_COUNT; b++) {
            // Branches split from the main body, not just the origin
            float t = 0.1f + pseudoRandom(seed + b * 77L) * 0.7f;
            // t lies between 0.1 and 0.8, so the index falls between 4 and 32 of the 41 main
            // points, and t = 0.5 picks point 20. The clamp only guards the array bound.
            int   splitIdx = (int)(t * MAIN_SEGMENTS);
            if (splitIdx >= main.length) splitIdx = main.length - 1;
            Vec3  splitPt  = main[splitIdx];

            // angle picks where around the beam axis the branch leans, and spread picks how far,
            // from 0.2 to 0.7 sideways per unit forward before normalising.
            float angle  = pseudoRandom(seed + b * 311L) * (float) Math.PI * 2.0f;
            float spread = 0.2f + pseudoRandom(seed + b * 523L) * 0.5f;

            Vec3 baseDir = lEnd.subtract(lStart).normalize();
            // perp1 and perp2 form a basis perpendicular to the beam, so the cosine and sine of
            // angle rotate the lean around the axis.
            Vec3 perp1   = getPerpendicular(baseDir);
            Vec3 perp2   = baseDir.cross(perp1).normalize();
            Vec3 branchDir = baseDir
                    .add(perp1.scale(Math.cos(angle) * spread))
                    .add(perp2.scale(Math.sin(angle) * spread))
                    .normalize();

            // Each branch is 10% to 35% of the main beam, so a 20-block beam gives branches of 2
            // to 7 blocks.
            float branchLen = totalLength * (0.1f + pseudoRandom(seed + b * 997L) * 0.25f);
            Vec3  bEnd      = splitPt.add(branchDir.scale(branchLen));

            // Passing branchLen as the length makes the straight baseline end exactly at bEnd. The
            // shifted time and seed keep each branch's wobble out of step with the others.
            Vec3[] branch = buildZigzag(splitPt, bEnd, branchLen,
                    time + b * 2.5f, seed + b * 2000L, ZAP_AMP * 0.7f, BRANCH_SEGMENTS);

            // At t = 0.8 this gives 0.76, which narrows and dims both branch layers.
            float alpha = 1.0f - t * 0.3f; // branches near end of beam fade slightly
            renderLayer(poseStack, bufferSource, rt, lCam, branch,
                    0.07f * alpha, 60, 140, 255, (int)(60 * alpha));
            renderLayer(poseStack, bufferSource, rt, lCam, branch,
                    0.025f * alpha, 200, 230, 255, (int)(150 * alpha));
        }

        poseStack.popPose();
    }

    private static void renderOriginGlow(PoseStack ps, MultiBufferSource buf, RenderType rt,
                                          Vec3 cam, Vec3 origin, float pulse) {
        // Small tight glow — not a giant blob
        renderGlowQuad(ps, buf, rt, cam, origin, 0.45f * pulse, 10, 60,  220, 30);
        renderGlowQuad(ps, buf, rt, cam, origin, 0.28f * pulse, 40, 120, 255, 70);
        renderGlowQuad(ps, buf, rt, cam, origin, 0.14f * pulse, 150, 200, 255, 140);
        renderGlowQuad(ps, buf, rt, cam, origin, 0.06f * pulse, 255, 255, 255, 220);
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  GEOMETRY BUILDER
    // ═══════════════════════════════════════════════════════════════════════

    private static Vec3[] buildZigzag(Vec3 start, Vec3 end, float length, float time,
                                       long seed, float amplitude, int segments) {
        // Builds segments + 1 points along a straight baseline, pushing each one sideways by two
        // independent sine sums on two axes perpendicular to the beam.
        Vec3 dir   = end.subtract(start).normalize();
        // The x axis is used when the beam is nearly vertical, because crossing with an
        // almost-parallel up vector would give a near-zero perpendicular.
        Vec3 up    = Math.abs(dir.y) < 0.95 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 right = dir.cross(up).normalize();
        Vec3 upPerp = dir.cross(right).normalize();

        Vec3[] pts = new Vec3[segments + 1];
        for (int i = 0; i <= segments; i++) {
            float t = (float) i / segments;

            // Three layered sine waves for organic, chaotic motion
            double r1 = Math.sin(t * 7.1  + time * 1.1  + seed)       * 0.55
                       + Math.sin(t * 15.3 + time * 0.75 + seed * 0.3) * 0.30
                       + Math.sin(t * 27.7 + time * 2.1  + seed * 0.7) * 0.15;
            // r2 uses different frequencies and phases from r1 so the two offsets move
            // independently. In each sum the weights 0.55, 0.30 and 0.15 add to 1, which bounds it
            // to ±1.
            double r2 = Math.sin(t * 5.7  + time * 0.95 + 1.3 + seed)       * 0.55
                       + Math.sin(t * 13.9 + time * 1.25 + 2.6 + seed * 0.5) * 0.30
                       + Math.sin(t * 23.3 + time * 2.3  + seed * 0.9)      * 0.15;

            float taper = (float) Math.sin(t * Math.PI);
            // Damp the offset near both ends of the bolt
            float nearCutoff = Math.min(t * 8.0f, 1.0f);
            float farCutoff  = Math.min((1.0f - t) * 8.0f, 1.0f);
            // edgeFade rises from 0 at either end to 1 once t is 1/8 away from that end, and at t
            // = 0.05 it is 0.4.
            float edgeFade   = nearCutoff * farCutoff;

            // The 0.4 floor keeps the endpoints wobbling at 40% amplitude. At t = 0.05 the factor
            // is 0.4 + 0.4 × 0.6 = 0.64.
            float rr = (float) r1 * amplitude * (0.4f + edgeFade * 0.6f);
            float ru = (float) r2 * amplitude * (0.4f + edgeFade * 0.6f);

            // length is the start-to-end distance, so at i = segments the baseline point lands on
            // end before the offset is added.
            Vec3 base = start.add(dir.scale(t * length));
            pts[i] = base.add(right.scale(rr)).add(upPerp.scale(ru));
        }
        return pts;
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  GLOW POINTS — small flares along the beam
    // ═══════════════════════════════════════════════════════════════════════

    private static void renderGlowPoints(PoseStack ps, MultiBufferSource buf, RenderType rt,
                                          Vec3 cam, Vec3[] pts, float time, long seed) {
        for (int i = 2; i < pts.length - 2; i += 2) {
            float flicker = (float)(Math.sin(time * 2.5 + i * 1.9 + seed) * 0.5 + 0.5);
            if (flicker < 0.35f) continue;

            float s = 0.10f * flicker;
            int   a = (int)(200 * flicker);

            renderGlowQuad(ps, buf, rt, cam, pts[i], s * 2.5f, 50,  130, 255, a / 3);
            renderGlowQuad(ps, buf, rt, cam, pts[i], s,        220, 240, 255, a);
        }
    }

    /**
     * Emits one square billboard centred on center, facing the camera and extending size along
     * each of its two axes.
     */
    private static void renderGlowQuad(PoseStack ps, MultiBufferSource buf, RenderType rt,
                                        Vec3 cam, Vec3 center, float size,
                                        int r, int g, int b, int a) {
        VertexConsumer vc  = buf.getBuffer(rt);
        Matrix4f       mat = ps.last().pose();
        Vec3   toCam = cam.subtract(center).normalize();
        Vec3   up    = Math.abs(toCam.y) < 0.99 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3   right = toCam.cross(up).normalize().scale(size);
        Vec3   top   = toCam.cross(right).normalize().scale(size);
        Vector3f nx  = new Vector3f((float)toCam.x, (float)toCam.y, (float)toCam.z);

        vc.addVertex(mat, (float)(center.x - right.x - top.x), (float)(center.y - right.y - top.y), (float)(center.z - right.z - top.z)).setColor(r,g,b,a).setNormal(nx.x,nx.y,nx.z);
        vc.addVertex(mat, (float)(center.x + right.x - top.x), (float)(center.y + right.y - top.y), (float)(center.z + right.z - top.z)).setColor(r,g,b,a).setNormal(nx.x,nx.y,nx.z);
        vc.addVertex(mat, (float)(center.x + right.x + top.x), (float)(center.y + right.y + top.y), (float)(center.z + right.z + top.z)).setColor(r,g,b,a).setNormal(nx.x,nx.y,nx.z);
        vc.addVertex(mat, (float)(center.x - right.x + top.x), (float)(center.y - right.y + top.y), (float)(center.z - right.z + top.z)).setColor(r,g,b,a).setNormal(nx.x,nx.y,nx.z);
    }

    /**
     * Returns a unit vector perpendicular to v, using the same near-vertical fallback as
     * buildZigzag.
     */
    private static Vec3 getPerpendicular(Vec3 v) {
        Vec3 up = Math.abs(v.y) < 0.95 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        return v.cross(up).normalize();
    }

    /**
     * Hashes a seed to a float from 0 to 1 inclusive, using a multiply-add, then xor-shift and
     * multiply mixing, then the low 31 bits over 0x7FFFFFFF. The same seed always yields the same
     * value.
     */
    private static float pseudoRandom(long seed) {
        long s = seed * 6364136223846793005L + 1442695040888963407L;
        s ^= (s >> 33);
        s *= 0xff51afd7ed558ccdL;
        s ^= (s >> 33);
        return (float)((s & 0x7FFFFFFFL) / ((double)0x7FFFFFFF));
    }

    // Draws the points as a strip of camera-facing quads
    private static void renderLayer(PoseStack ps, MultiBufferSource buf, RenderType rt,
                                     Vec3 cam, Vec3[] pts, float width,
                                     int r, int g, int b, int a) {
        // Each consecutive pair of points becomes its own quad, so 41 points give 40 quads. The
        // quad spans twice the width in total, so a width of 0.25 gives a ribbon half a block
        // wide.
        VertexConsumer vc  = buf.getBuffer(rt);
        Matrix4f       mat = ps.last().pose();

        for (int i = 0; i < pts.length - 1; i++) {
            Vec3 p0 = pts[i];
            Vec3 p1 = pts[i + 1];

            Vec3 tangent  = p1.subtract(p0).normalize();
            Vec3 mid      = p0.add(p1).scale(0.5);
            Vec3 toCamera = cam.subtract(mid).normalize();
            // This axis is perpendicular to both the segment and the view direction, which keeps
            // the ribbon turned toward the camera.
            Vec3 right    = tangent.cross(toCamera).normalize().scale(width);

            Vector3f nx = new Vector3f((float)toCamera.x, (float)toCamera.y, (float)toCamera.z);

            float lx0 = (float)(p0.x - right.x), ly0 = (float)(p0.y - right.y), lz0 = (float)(p0.z - right.z);
            float rx0 = (float)(p0.x + right.x), ry0 = (float)(p0.y + right.y), rz0 = (float)(p0.z + right.z);
            float lx1 = (float)(p1.x + right.x), ly1 = (float)(p1.y + right.y), lz1 = (float)(p1.z + right.z);
            float rx1 = (float)(p1.x - right.x), ry1 = (float)(p1.y - right.y), rz1 = (float)(p1.z - right.z);

            // The vertices trace p0 minus right, p0 plus right, p1 plus right, then p1 minus right
            // around the quad's outline. All four share the camera direction as their normal.
            vc.addVertex(mat, lx0, ly0, lz0).setColor(r, g, b, a).setNormal(nx.x, nx.y, nx.z);
            vc.addVertex(mat, rx0, ry0, rz0).setColor(r, g, b, a).setNormal(nx.x, nx.y, nx.z);
            vc.addVertex(mat, lx1, ly1, lz1).setColor(r, g, b, a).setNormal(nx.x, nx.y, nx.z);
            vc.addVertex(mat, rx1, ry1, rz1).setColor(r, g, b, a).setNormal(nx.x, nx.y, nx.z);
        }
    }
}
