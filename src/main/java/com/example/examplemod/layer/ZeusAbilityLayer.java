/*
 * Poses the player model and draws glowing lightning effects for two abilities. The right arm is
 * raised for any player whose UUID PlayerAbilityData marks active, while the spiral charge-up
 * around both arms and the landing posture with its ground shockwave run only for the local
 * player, driven by progress values from XAbilityClientHandler and CLeapHandler. render writes
 * rotations straight into the shared parent model, so anything that reads the model later in the
 * frame sees the changed pose. renderArmSpiral stacks three drawSpiral passes, and
 * renderLandingShockwave emits its own layered quads, all into the lightning render type at full
 * brightness.
 */
package com.example.examplemod.layer;

import com.example.examplemod.client.CLeapHandler;
import com.example.examplemod.client.XAbilityClientHandler;
import com.example.examplemod.network.PlayerAbilityData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZeusAbilityLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZeusAbilityLayer.class);
    /**
     * Static, so the registration message is logged once even when several instances of the layer
     * are constructed.
     */
    private static boolean hasLogged = false;

    public ZeusAbilityLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        if (!hasLogged) {
            LOGGER.info("ZeusAbilityLayer registered!");
            hasLogged = true;
        }
    }

    @Override
    public void render(PoseStack ps, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount,
            float partialTick, float ageInTicks,
            float netHeadYaw, float headPitch) {

        PlayerModel<AbstractClientPlayer> model = this.getParentModel();
        Minecraft mc = Minecraft.getInstance();
        // False when no client player exists, which skips every local-only block below.
        boolean isLocal = mc.player != null && player.getUUID().equals(mc.player.getUUID());
        // Runs before the local-only blocks, so the landing pose below can still overwrite the
        // right arm in the same frame.
        if (PlayerAbilityData.isActive(player.getUUID())) {
            // Right arm raised forward at -80 degrees
            float targetRotX = (float) Math.toRadians(-80);
            float targetRotY = 0.0f;
            float targetRotZ = 0.0f;

            model.rightArm.xRot = targetRotX;
            model.rightArm.yRot = targetRotY;
            model.rightArm.zRot = targetRotZ;

            // Sleeves are the outer skin layer; copying the arm rotations keeps them on the arm.
            model.rightSleeve.xRot = model.rightArm.xRot;
            model.rightSleeve.yRot = model.rightArm.yRot;
            model.rightSleeve.zRot = model.rightArm.zRot;
        }
        if (isLocal && XAbilityClientHandler.isActive()) {
            // Progress feeds renderArmSpiral's scale: 0 gives 0.8 and 1 gives 1.4.
            float prog = XAbilityClientHandler.getProgress();
            // Seconds from the player's age plus partialTick, so the animation never jumps back.
            float time = (player.tickCount + partialTick) / 20.0f;

            // Right arm spiral
            ps.pushPose();
            // Offsets to the right arm's side. Yaw is applied before pitch, so the pitch tilts the
            // spiral about the already-yawed X axis; zRot is not applied.
            ps.translate(0.35f, 0f, 0f);
            float rightPitch = model.rightArm.xRot;
            float rightYaw = model.rightArm.yRot;
            ps.mulPose(Axis.YP.rotation(rightYaw));
            ps.mulPose(Axis.XP.rotation(rightPitch));
            renderArmSpiral(ps, buffer, time, prog, 1.0f);
            ps.popPose();

            // Left arm spiral (phase-shifted, opposite spin)
            ps.pushPose();
            ps.translate(-0.35f, 0f, 0f);
            float leftPitch = model.leftArm.xRot;
            float leftYaw = model.leftArm.yRot;
            ps.mulPose(Axis.YP.rotation(leftYaw));
            ps.mulPose(Axis.XP.rotation(leftPitch));
            // The 1.5 s phase shift keeps the two arms out of step, and side -1 reverses the spin
            // term in drawSpiral's start angle.
            renderArmSpiral(ps, buffer, time + 1.5f, prog, -1.0f);
            ps.popPose();
        }

        // ══════════════════════════════════════════════════════════════
        // C ABILITY — Falling posture / Landing shockwave
        // ══════════════════════════════════════════════════════════════
        if (isLocal && CLeapHandler.isLanding()) {
            // lerp clamps its factor, so a progress value outside 0..1 holds the start or end
            // pose.
            float prog = CLeapHandler.getLandProgress();

            // Lean body forward
            model.body.xRot = lerp(0f, (float) Math.toRadians(35), prog);

            // Arms sweep wide & forward
            model.rightArm.xRot = lerp((float) Math.toRadians(-10), (float) Math.toRadians(60), prog);
            // At prog 0.5 the right arm is at 25° pitch, 12.5° yaw and 10° roll.
            model.rightArm.yRot = lerp(0f, (float) Math.toRadians(25), prog);
            model.rightArm.zRot = lerp(0f, (float) Math.toRadians(20), prog);

            model.rightSleeve.xRot = model.rightArm.xRot;
            model.rightSleeve.yRot = model.rightArm.yRot;
            model.rightSleeve.zRot = model.rightArm.zRot;

            // The left arm mirrors the sweep mostly through roll: at prog 0.5, zRot is -27.5°.
            model.leftArm.xRot = lerp((float) Math.toRadians(-10), (float) Math.toRadians(10), prog);
            model.leftArm.yRot = lerp(0f, (float) Math.toRadians(-20), prog);
            model.leftArm.zRot = lerp(0f, (float) Math.toRadians(-55), prog);

            model.leftSleeve.xRot = model.leftArm.xRot;
            model.leftSleeve.yRot = model.leftArm.yRot;
            model.leftSleeve.zRot = model.leftArm.zRot;

            // Legs: slight tuck forward
            model.rightLeg.xRot = lerp(0f, (float) Math.toRadians(15), prog);
            // The legs bend in opposite directions, giving a staggered tuck.
            model.leftLeg.xRot = lerp(0f, (float) Math.toRadians(-10), prog);

            // Render shockwave flash (front-loaded: hits hard on impact, fades)
            if (prog > 0.05f) {
                // Derived the same way as the spiral time, from tickCount plus partialTick.
                float time = (player.tickCount + partialTick) / 20.0f;
                // Intensity peaks at prog ~0.4 then fades
                float intensity = prog < 0.4f ? prog / 0.4f
                        : 1.0f - (prog - 0.4f) / 0.6f;
                // Worked values: prog 0.2 gives 0.5, prog 0.4 gives the peak 1.0, prog 0.7 gives
                // 0.5 and prog 1.0 gives 0. The 0.05 threshold means drawing starts at intensity
                // 0.125.
                renderLandingShockwave(ps, buffer, time, intensity);
            }
        } else if (isLocal && !CLeapHandler.isLanding()) {
            // C ability has ended — reset body tilt
            model.body.xRot = 0f;
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  Arm spiral (X ability charge-up)
    // ─────────────────────────────────────────────────────────────
    private void renderArmSpiral(PoseStack ps, MultiBufferSource buffer,
            float time, float progress, float side) {
        // The lightning render type draws translucent untextured quads, so overlapping layers add
        // up into a glow.
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        // The whole spiral, radius and length alike, grows with charge progress.
        float scale = 0.8f + progress * 0.6f;
        ps.pushPose();
        ps.scale(scale, scale, scale);
        float radius = 0.14f;
        // The three passes run from a wide, faint blue outer strand (radius 0.252) through a
        // middle strand (0.168) to a near-white, nearly opaque inner core (0.14), each
        // phase-shifted by 0.5 s.
        drawSpiral(ps, vc, time, radius * 1.8f, 0.05f, 0.25f, 1.0f, 0.30f, side);
        drawSpiral(ps, vc, time + 0.5f, radius * 1.2f, 0.20f, 0.55f, 1.0f, 0.55f, side);
        drawSpiral(ps, vc, time + 1.0f, radius, 0.90f, 0.95f, 1.0f, 0.90f, side);
        ps.popPose();
    }

    private void drawSpiral(PoseStack ps, VertexConsumer vc,
            float time, float radius,
            float r, float g, float b, float a,
            float side) {
        // Each call draws 3 strands of 28 segments, each a quad 0.02 wide, over an arm length of
        // 0.5.
        final int SPIRALS = 3;
        final int SEGMENTS = 28;
        final float lineW = 0.010f;
        final float armLen = 0.5f;

        for (int s = 0; s < SPIRALS; s++) {
            // Strands start 120° apart and rotate at 2.5 rad/s, with the direction set by side.
            float startAngle = (float) (s * Math.PI * 2.0 / SPIRALS) + time * side * 2.5f;
            float px = 0, py = 0, pz = 0;
            for (int i = 0; i <= SEGMENTS; i++) {
                float t = (float) i / SEGMENTS;
                // y runs from +0.25 at t=0 to -0.25 at t=1, while the angle makes two full turns
                // (4π) over that span.
                float y = -armLen * t + armLen * 0.5f;
                float angle = startAngle + t * (4f * (float) Math.PI);
                // Radius jitter of at most ±0.015, varying by segment, strand and time, makes the
                // strand flicker.
                float noise = (float) (Math.sin(i * 3.7f + time * 6f + s) * 0.015f);
                float rr = radius + noise;
                float x = (float) (Math.cos(angle) * rr);
                float z = (float) (Math.sin(angle) * rr);
                // The first point only seeds the previous point; each later point closes one quad.
                if (i > 0) {
                    PoseStack.Pose pose = ps.last();
                    float dx = x - px, dy = y - py;
                    // The width direction is worked out in the XY plane only; z is ignored for the
                    // normal.
                    float len = (float) Math.sqrt(dx * dx + dy * dy);
                    // Skips segments too short to normalise, which would divide by zero, but still
                    // moves the previous point forward.
                    if (len < 1e-6f) {
                        px = x;
                        py = y;
                        pz = z;
                        continue;
                    }
                    // Rotating (dx, dy) by 90° gives the perpendicular, scaled to the half-width
                    // lineW.
                    float nx = (dy / len) * lineW;
                    float ny = (-dx / len) * lineW;
                    // The four vertices go previous-minus, previous-plus, current-plus,
                    // current-minus, which winds one quad. 0xF000F0 is the packed maximum block
                    // and sky light, so the effect ignores world lighting.
                    vc.addVertex(pose.pose(), px - nx, py - ny, pz)
                            .setColor(r, g, b, a).setUv(0, 0).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), px + nx, py + ny, pz)
                            .setColor(r, g, b, a).setUv(0, 1).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x + nx, y + ny, z)
                            .setColor(r, g, b, a).setUv(1, 1).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x - nx, y - ny, z)
                            .setColor(r, g, b, a).setUv(1, 0).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                }
                // Carries the current point forward as the start of the next segment.
                px = x;
                py = y;
                pz = z;
            }
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  C-ability landing shockwave — ground shock bolts
    //
    //  Design:
    //  • 20 ground-hugging bolts radiating from the impact point
    //  • Each bolt travels outward along the ground plane with
    //    a small arc height and horizontal wander
    //  • Intensity fades over the shockwave duration
    //  • All bolts are white/electric-blue
    // ─────────────────────────────────────────────────────────────
    private void renderLandingShockwave(PoseStack ps, MultiBufferSource buffer,
            float time, float intensity) {
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        final int BOLTS = 20; // number of radial lightning bolts
        final int SEGMENTS = 10; // zigzag segments per bolt
        final float lineW = 0.045f; // visibility line width
        // Bolt reach scales with intensity: at 0.5 the bolts travel 1.75 out.
        final float maxLen = 3.5f * intensity; // max travel distance

        ps.pushPose();
        // Shift down toward the player's feet
        ps.translate(0, 1.5, 0);

        for (int b = 0; b < BOLTS; b++) {
            // 20 bolts spaced 18° apart, with the whole ring turning slowly at 0.4 rad/s.
            float angle = (float) (b * Math.PI * 2.0 / BOLTS) + time * 0.4f;
            float dirX = (float) Math.cos(angle);
            float dirZ = (float) Math.sin(angle);

            float px = 0, py = 0, pz = 0; // current rendered point (local)

            // The loop starts at i=1, and i==1 only seeds the previous point. Each bolt therefore
            // begins 0.1·maxLen from the centre and has 9 drawn segments.
            for (int i = 1; i <= SEGMENTS; i++) {
                float t = (float) i / SEGMENTS; // 0 → 1 along bolt
                // Perpendicular wander (zigzag sideways)
                float noise = (float) (Math.sin(i * 2.5f + time * 8f + b) * 0.12f);
                // Distance along the bolt's direction grows linearly with t.
                float len = t * maxLen;
                // Arc height
                float arc = (float) (Math.sin(t * Math.PI) * 0.18f * intensity);
                // (-sin, cos) is perpendicular to the bolt direction, so noise of up to ±0.12
                // wiggles the bolt sideways.
                float perpX = (float) -Math.sin(angle) * noise;
                float perpZ = (float) Math.cos(angle) * noise;

                float x = dirX * len + perpX;
                float y = arc; // slight arc lift (relative to translated origin)
                float z = dirZ * len + perpZ;

                if (i > 1) {
                    PoseStack.Pose pose = ps.last();
                    float dx = x - px;
                    float dz = z - pz;
                    // Segment length is taken in the ground (XZ) plane; the arc height does not
                    // affect the width.
                    float len2 = (float) Math.sqrt(dx * dx + dz * dz);
                    if (len2 < 1e-6f) {
                        px = x;
                        py = y;
                        pz = z;
                        continue;
                    }

                    // The XZ perpendicular is scaled to the half-width, giving a ribbon that lies
                    // flat on the ground.
                    float nx = (dz / len2) * lineW;
                    float nz = (-dx / len2) * lineW;

                    // Alpha decays with distance — bolts vanish as they travel away
                    float alpha = intensity * (1f - t * 0.4f);

                    // ── Outer glow layer (thick, blue-white) ──
                    float hw = lineW * 1.8f;
                    // The halo is 1.8× wider at 35% of the alpha. For example, at t=1 the base
                    // alpha is 0.6·intensity, so the halo alpha is 0.21·intensity.
                    float hnx = (dz / len2) * hw;
                    float hnz = (-dx / len2) * hw;
                    vc.addVertex(pose.pose(), px - hnx, py, pz - hnz)
                            .setColor(0.05f, 0.20f, 1.0f, alpha * 0.35f)
                            .setUv(0, 0).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), px + hnx, py, pz + hnz)
                            .setColor(0.05f, 0.20f, 1.0f, alpha * 0.35f)
                            .setUv(0, 1).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x + hnx, y, z + hnz)
                            .setColor(0.05f, 0.20f, 1.0f, alpha * 0.35f)
                            .setUv(1, 1).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x - hnx, y, z - hnz)
                            .setColor(0.05f, 0.20f, 1.0f, alpha * 0.35f)
                            .setUv(1, 0).setLight(0xF000F0).setNormal(pose, 0, 1, 0);

                    // ── Mid glow (medium, electric blue) ──
                    vc.addVertex(pose.pose(), px - nx, py, pz - nz)
                            .setColor(0.10f, 0.40f, 1.0f, alpha * 0.7f).setUv(0, 0).setLight(0xF000F0)
                            .setNormal(pose, 0, 1, 0);
                    // The mid layer uses the base width at 70% of the alpha, drawn over the halo.
                    vc.addVertex(pose.pose(), px + nx, py, pz + nz)
                            .setColor(0.10f, 0.40f, 1.0f, alpha * 0.7f).setUv(0, 1).setLight(0xF000F0)
                            .setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x + nx, y, z + nz)
                            .setColor(0.10f, 0.40f, 1.0f, alpha * 0.7f).setUv(1, 1).setLight(0xF000F0)
                            .setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x - nx, y, z - nz)
                            .setColor(0.10f, 0.40f, 1.0f, alpha * 0.7f).setUv(1, 0).setLight(0xF000F0)
                            .setNormal(pose, 0, 1, 0);

                    // ── Core (thin, near-white) ──
                    float nw = lineW * 0.4f;
                    // The core is drawn last, at 0.4× width with the full alpha, so it sits
                    // brightest in the middle.
                    vc.addVertex(pose.pose(), px - nw, py, pz - nw)
                            .setColor(0.90f, 0.95f, 1.0f, alpha).setUv(0, 0).setLight(0xF000F0)
                            .setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), px + nw, py, pz + nw)
                            .setColor(0.90f, 0.95f, 1.0f, alpha).setUv(0, 1).setLight(0xF000F0)
                            .setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x + nw, y, z + nw)
                            .setColor(0.90f, 0.95f, 1.0f, alpha).setUv(1, 1).setLight(0xF000F0)
                            .setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x - nw, y, z - nw)
                            .setColor(0.90f, 0.95f, 1.0f, alpha).setUv(1, 0).setLight(0xF000F0)
                            .setNormal(pose, 0, 1, 0);
                }
                px = x;
                py = y;
                pz = z;
            }
        }

        // Undoes the foot offset so the caller's pose stack is left balanced.
        ps.popPose();
    }

    // ─────────────────────────────────────────────────────────────

    private static float lerp(float a, float b, float t) {
        // The factor is clamped to 0..1, so lerp(0, 35°, 1.3) returns 35° and never overshoots.
        t = Math.max(0f, Math.min(1f, t));
        return a + (b - a) * t;
    }
}
