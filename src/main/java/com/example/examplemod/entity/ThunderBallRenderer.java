/*
 * Draws the thunder ball with no model: two camera-facing textured quads spin in opposite
 * directions, then two wobbling rings and eight fading spikes are built from thin quads under the
 * lightning render type. All animation comes from one time value in seconds, so sizes, spins and
 * wobbles stay in step, and every layer scales from the pulsing size. render wraps each layer in
 * its own push/pop so each starts from the entity origin. renderBillboardQuad, drawElectricRing
 * and drawSpikes only append vertices to the consumer they are given, and seg builds the quads for
 * both rings and spikes.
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

public class ThunderBallRenderer extends EntityRenderer<ThunderBallEntity> {

    private static final ResourceLocation THUNDERBALL_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/thunderball.png");

    public ThunderBallRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Always true, so frustum culling is skipped and the ball is drawn even when its bounding box
     * is off screen.
     */
    @Override
    public boolean shouldRender(ThunderBallEntity entity, net.minecraft.client.renderer.culling.Frustum frustum,
                                double camX, double camY, double camZ) { return true; }

    @Override
    public void render(ThunderBallEntity entity, float entityYaw, float partialTick,
                       PoseStack ps, MultiBufferSource buffer, int packedLight) {

        // Seconds from the entity's age plus partialTick, so the animation advances smoothly
        // without wrapping back.
        float time = (entity.tickCount + partialTick) / 20.0f;
        // Pulse swings between 0.76 and 1.0 with a period of about 0.63 s (2π/10), so size runs
        // from about 0.49 to 0.65 blocks.
        float pulse = (float)(Math.sin(time * 10f) * 0.12f + 0.88f);
        float size  = 0.65f * pulse;

        // Outer push is paired with the pop before super.render, so the base renderer sees the
        // pose stack as it was on entry.
        ps.pushPose();

        // ----------------------------------------------------------------
        // 1. Tekstura przez entityCutoutNoCull
        // ----------------------------------------------------------------
        VertexConsumer vcTex = buffer.getBuffer(RenderType.entityCutoutNoCull(THUNDERBALL_TEXTURE));

        // Warstwa 1 — billboard wolno obracający się
        ps.pushPose();
        // Applying the camera orientation turns the quad toward the viewer; the Z rotation after
        // it spins the quad in the screen plane at 180 degrees per second.
        ps.mulPose(entityRenderDispatcher.cameraOrientation());
        ps.mulPose(Axis.ZP.rotationDegrees(time * 180f));
        renderBillboardQuad(ps, vcTex, size, packedLight);
        ps.popPose();

        // Warstwa 2 — druga, obracająca się przeciwnie
        ps.pushPose();
        ps.mulPose(entityRenderDispatcher.cameraOrientation());
        // Spins the other way at 140 degrees per second, offset by 45 degrees and 15 percent
        // larger, so the two textured layers drift against each other.
        ps.mulPose(Axis.ZP.rotationDegrees(-time * 140f + 45f));
        renderBillboardQuad(ps, vcTex, size * 1.15f, packedLight);
        ps.popPose();

        // ----------------------------------------------------------------
        // 2. Pierścienie błyskawic + kolce przez RenderType.lightning()
        // ----------------------------------------------------------------
        VertexConsumer vcLight = buffer.getBuffer(RenderType.lightning());

        // Pierścień A
        ps.pushPose();
        // Ring A turns about X and then Y at different rates, so its plane keeps changing
        // orientation; it is light blue at 0.95 alpha with radius 1.2 × size.
        ps.mulPose(Axis.XP.rotationDegrees(time * 160f));
        ps.mulPose(Axis.YP.rotationDegrees(time * 110f));
        drawElectricRing(ps, vcLight, size * 1.20f, time, 0.020f, 0.20f, 0.85f, 1.0f, 0.95f);
        ps.popPose();

        // Pierścień B
        ps.pushPose();
        // The ring plane is tilted 60 degrees about X and the tilted ring then turns about Z; its
        // time is offset by one second so its wobble is out of phase with ring A, and it is drawn
        // nearly white and slightly smaller.
        ps.mulPose(Axis.ZP.rotationDegrees(-time * 130f));
        ps.mulPose(Axis.XP.rotationDegrees(60f));
        drawElectricRing(ps, vcLight, size * 0.95f, time + 1.0f, 0.015f, 0.90f, 0.95f, 1.0f, 1.0f);
        ps.popPose();

        // Kolce błyskawic
        drawSpikes(ps, vcLight, time, size * 0.80f);

        ps.popPose();
        // Called after the outer pop, so base-class rendering such as the name tag uses the
        // untouched pose.
        super.render(entity, entityYaw, partialTick, ps, buffer, packedLight);
    }

    // ----------------------------------------------------------------
    // Quad billboardowy z UV
    // ----------------------------------------------------------------
    private void renderBillboardQuad(PoseStack ps, VertexConsumer vc, float size, int light) {
        // Builds a square of side size centred on the current origin in the local XY plane; the
        // vertices at +y get v = 0, the top row of the image.
        Matrix4f mat = ps.last().pose();
        float s = size * 0.5f;
        // Pełna jasność niezależnie od oświetlenia
        int fullLight = 0xF000F0;

        vc.addVertex(mat, -s, -s, 0f).setColor(255,255,255,255).setUv(0f,1f)
          .setOverlay(net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY)
          .setLight(fullLight).setNormal(ps.last(), 0f, 1f, 0f);
        vc.addVertex(mat,  s, -s, 0f).setColor(255,255,255,255).setUv(1f,1f)
          .setOverlay(net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY)
          .setLight(fullLight).setNormal(ps.last(), 0f, 1f, 0f);
        vc.addVertex(mat,  s,  s, 0f).setColor(255,255,255,255).setUv(1f,0f)
          .setOverlay(net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY)
          .setLight(fullLight).setNormal(ps.last(), 0f, 1f, 0f);
        vc.addVertex(mat, -s,  s, 0f).setColor(255,255,255,255).setUv(0f,0f)
          .setOverlay(net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY)
          .setLight(fullLight).setNormal(ps.last(), 0f, 1f, 0f);
    }

    // ----------------------------------------------------------------
    // Pierścień błyskawic z falującym promieniem
    // ----------------------------------------------------------------
    private void drawElectricRing(PoseStack ps, VertexConsumer vc,
                                   float radius, float time, float lineW,
                                   float r, float g, float b, float a) {
        // Sixteen segments from 17 points: i runs to SEGS inclusive, so the last point at 2π lands
        // on the first and the loop closes; the noise has six whole waves around the circle, so
        // the closing point matches the start.
        final int SEGS = 16;
        float px=0, py=0, pz=0;
        for (int i = 0; i <= SEGS; i++) {
            float t     = (float) i / SEGS;
            float angle = t * (float)(Math.PI * 2);
            // Radius wobbles by ±0.02, and the waves travel around the ring as time grows; for
            // example ring A at size 0.65 has radius 0.78, ranging from 0.76 to 0.80.
            float noise = (float)(Math.sin(angle * 6f + time * 12f) * 0.02f);
            float rr    = radius + noise;
            float x = (float)(Math.cos(angle) * rr);
            float z = (float)(Math.sin(angle) * rr);
            // Points lie in the local XZ plane at y = 0; the first iteration only stores the start
            // point, and each later one joins the new point to the previous one.
            if (i > 0) seg(ps, vc, px, py, pz, x, 0f, z, lineW, r, g, b, a);
            px=x; py=0f; pz=z;
        }
    }

    // ----------------------------------------------------------------
    // Kolce błyskawic, zanikające ku końcom
    // ----------------------------------------------------------------
    private void drawSpikes(PoseStack ps, VertexConsumer vc, float time, float radius) {
        final int SPIKES = 8;
        final int SEGS   = 4;
        float lineW = 0.012f;

        for (int s = 0; s < SPIKES; s++) {
            // Spike s points along spherical angles: phi is spaced 45 degrees apart around the
            // vertical axis and theta 22.5 degrees from the pole, both drifting with time so the
            // spikes sweep around the ball.
            float phi   = (float)(s * Math.PI * 2 / SPIKES) + time * 2.5f;
            float theta = (float)(s * Math.PI / SPIKES)     + time * 2.0f;

            float dx = (float)(Math.sin(theta) * Math.cos(phi));
            float dy = (float) Math.cos(theta);
            float dz = (float)(Math.sin(theta) * Math.sin(phi));

            // Spikes start on the sphere of the given radius and end at 2.5 times it; with radius
            // 0.52 (size 0.65 × 0.80) that is 0.52 to 1.30.
            float spikeLen = radius * 1.5f;
            float px = dx * radius, py = dy * radius, pz = dz * radius;

            for (int i = 1; i <= SEGS; i++) {
                float t     = (float) i / SEGS;
                // Noise shifts x and y by up to ±0.05 but leaves z alone, giving the jagged kinks;
                // adding s to the phase keeps the spikes from jittering in unison.
                float noise = (float)(Math.sin(i * 3f + time * 14f + s) * 0.05f);
                float x = dx * (radius + spikeLen * t) + noise;
                float y = dy * (radius + spikeLen * t) + noise;
                float z = dz * (radius + spikeLen * t);
                // Fade shrinks width and alpha toward the tip: for i = 1 to 4 it is 0.75, 0.5,
                // 0.25 and 0, so the last segment is emitted with zero width and alpha.
                float fade = 1.0f - t;
                // Each segment is drawn twice over the same path, first as a light blue outer band
                // and then as a white core at half the width.
                seg(ps, vc, px, py, pz, x, y, z, lineW * fade, 0.20f, 0.85f, 1.0f, fade);
                seg(ps, vc, px, py, pz, x, y, z, lineW * 0.5f * fade, 1.0f, 1.0f, 1.0f, fade);
                px=x; py=y; pz=z;
            }
        }
    }

    // ----------------------------------------------------------------
    // Segment linii jako czworokąt (szerokość prostopadle do kierunku w płaszczyźnie XY)
    // ----------------------------------------------------------------
    private void seg(PoseStack ps, VertexConsumer vc,
                     float x1, float y1, float z1,
                     float x2, float y2, float z2,
                     float w, float r, float g, float b, float a) {
        // Turns a 3D segment into a flat quad by offsetting both ends by ±w along the normal of
        // its XY direction, so the band is 2w wide, while z is carried unchanged; for example
        // (0,0,0) to (1,0,0) with w 0.01 gives nx 0 and ny -0.01, so the corners sit at y ±0.01.
        Matrix4f mat = ps.last().pose();
        float dx  = x2 - x1, dy  = y2 - y1;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // Segments whose XY projection is shorter than 1e-6 emit nothing, which avoids dividing by
        // zero; a segment running purely along z is therefore skipped.
        if (len < 1e-6f) return;
        float nx = (dy / len) * w, ny = (-dx / len) * w;

        int fl = 0xF000F0;
        vc.addVertex(mat, x1-nx, y1-ny, z1).setColor(r,g,b,a).setUv(0f,0f).setLight(fl).setNormal(ps.last(),0f,1f,0f);
        vc.addVertex(mat, x1+nx, y1+ny, z1).setColor(r,g,b,a).setUv(0f,1f).setLight(fl).setNormal(ps.last(),0f,1f,0f);
        vc.addVertex(mat, x2+nx, y2+ny, z2).setColor(r,g,b,a).setUv(1f,1f).setLight(fl).setNormal(ps.last(),0f,1f,0f);
        vc.addVertex(mat, x2-nx, y2-ny, z2).setColor(r,g,b,a).setUv(1f,0f).setLight(fl).setNormal(ps.last(),0f,1f,0f);
    }

    @Override
    public ResourceLocation getTextureLocation(ThunderBallEntity entity) {
        // Same texture as the billboard quads.
        return THUNDERBALL_TEXTURE;
    }
}
