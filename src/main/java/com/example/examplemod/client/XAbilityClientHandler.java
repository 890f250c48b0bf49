package com.example.examplemod.client;

import com.example.examplemod.registry.ModSounds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-side animation for the X key — "Zeus Galvorn II" god thrust (第一视角).
 *
 * 蓄力(0~1): 右手从视角左下方以雷球横向冲入视野右侧
 * 释放(1→2): 雷球旋转炸开，画面抖动
 * 收回(2→3): 右手带着雷球从视角右下方退出
 *
 * Uses RenderHandEvent for the first-person hands.
 */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class XAbilityClientHandler {

    // 0=idle, 1=approaching, 2=clap (release at end), 3=retracting
    public static int animState = 0;
    /**
     * Counts up once per tick() call and resets to 0 on every state change, so it always measures
     * ticks spent in the current state only.
     */
    public static float animTick = 0;

    private static int cooldownTick = 0;
    /**
     * 400 ticks at 20 ticks per second is the 20 s cooldown; getCooldownSeconds and
     * getCooldownProgress both assume this tick rate.
     */
    private static final int COOLDOWN = 400;  // 20s

    private static final float APPROACH_TICKS = 6f;
    private static final float CLAP_TICKS = 3f;
    private static final float RETRACT_TICKS = 5f;

    // ─── Public API ────────────────────────────────────────────────────────────

    public static void startAnimation() {
        // A press during cooldown is ignored entirely, including one made while the animation is
        // still playing, since the cooldown far outlasts the 14-tick animation.
        if (cooldownTick > 0) return;
        animState = 1;
        animTick = 0;
        // The cooldown starts at the press, not at the release, so it begins counting down during
        // the approach.
        cooldownTick = COOLDOWN;
    }

    /** Returns true if X ability is on cooldown */
    public static boolean isOnCooldown() {
        return cooldownTick > 0;
    }

    /** Returns remaining cooldown in seconds (rounded up) */
    public static int getCooldownSeconds() {
        // Integer ceiling division by 20: 400 gives 20, 21 gives 2, 1 gives 1, and 0 gives 0.
        return (cooldownTick + 19) / 20;
    }

    /** Returns cooldown progress 0~1 (1=just used, 0=ready) */
    public static float getCooldownProgress() {
        // Yields 1.0 right after startAnimation and falls linearly to 0.0 over 400 ticks.
        return (float) cooldownTick / COOLDOWN;
    }

    /**
     * The cooldown keeps counting down even when idle, so this must be called every client tick
     * regardless of animState.
     */
    public static void tick() {
        if (cooldownTick > 0) cooldownTick--;
        if (animState != 0) animTick++;

        // The release effects fire exactly once, on the tick the approach phase reaches 6 ticks.
        if (animState == 1 && animTick >= APPROACH_TICKS) {
            animState = 2;
            animTick = 0;
            // 释放瞬间：开始屏幕抖动
            shakeStrength = SHAKE_MAX;
            shakeTick = 0;
            doShake = true;
            // 雷声音效
            Minecraft mc = Minecraft.getInstance();
            // The sound plays only while a player exists, but the shake has already started either
            // way.
            if (mc.player != null) {
                mc.getSoundManager().play(
                    SimpleSoundInstance.forUI(
                        ModSounds.ZEUS_THUNDERCLAP.get(), 1.0f));
            }
        } else if (animState == 2 && animTick >= CLAP_TICKS) {
            animState = 3;
            animTick = 0;
        } else if (animState == 3 && animTick >= RETRACT_TICKS) {
            animState = 0;
            animTick = 0;
        }

        // Tick the shake decay
        if (doShake) {
            shakeTick++;
            if (shakeTick < SHAKE_DURATION) {
                // Linearly decreasing amplitude
                float t = shakeTick / SHAKE_DURATION;
                shakeStrength = SHAKE_MAX * (1f - t);
            } else {
                // Resetting shakeTick here means the next release starts the decay from full
                // strength.
                doShake = false;
                shakeStrength = 0f;
                shakeTick = 0f;
            }
        }
    }

    // ─── Screen Shake ──────────────────────────────────────────────────────────

    private static boolean doShake = false;
    private static float shakeTick = 0f;
    private static float shakeStrength = 0;
    /**
     * Float so that shakeTick / SHAKE_DURATION is a float division and not truncated to 0.
     */
    private static final float SHAKE_DURATION = 10f; // ticks to fully settle
    private static final float SHAKE_MAX = 8f; // max pitch/yaw offset in degrees

    /** Returns a yaw offset (degrees) for screen shake */
    public static float getShakeX() {
        if (!doShake) return 0f;
        // Different frequencies on the two axes keep the camera from moving along a single
        // straight line.
        return (float)(Math.sin(shakeTick * 1.8f) * shakeStrength);
    }

    /** Returns a pitch offset (degrees) for screen shake */
    public static float getShakeY() {
        if (!doShake) return 0f;
        return (float)(Math.cos(shakeTick * 2.3f) * shakeStrength);
    }

    public static boolean isActive() { return animState != 0; }

    /**
     * Animation progress 0~1.
     * State 1 (approaching): 0→1
     * State 2 (clap): 1
     * State 3 (retracting): 1→0
     */
    public static float getProgress() {
        return getProgressInternal();
    }

    private static float getProgressInternal() {
        // Approach takes 6 ticks with an ease-out curve: tick 3 gives t = 0.5 and a progress of
        // 0.75.
        if (animState == 1) return easeOut(animTick / APPROACH_TICKS);
        if (animState == 2) return 1f;
        // Retract mirrors approach in reverse: tick 0 gives 1 and tick 5 gives 0, with the fastest
        // change at the end.
        if (animState == 3) return easeOut(1f - animTick / RETRACT_TICKS);
        return 0f;
    }

    // ─── Render Hand Event ────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (animState == 0) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Both hands are taken over; each one is drawn on its own side of the screen.
        boolean isMain = event.getHand() == InteractionHand.MAIN_HAND;
        boolean isOff = event.getHand() == InteractionHand.OFF_HAND;
        // Cancel only after checking the hand, so any other hand value is left to default
        // rendering.
        if (!isMain && !isOff) return;
        // The right-side hand is the main hand for right-handed players, the off hand otherwise
        boolean rightHanded = mc.player.getMainArm() == HumanoidArm.RIGHT;
        // isRight means the hand drawn on the right of the screen. It picks both the side sign and
        // which renderer method to call.
        boolean isRight = (isMain && rightHanded) || (isOff && !rightHanded);

        // Default rendering of both hands is suppressed for the whole animation, including the
        // clap phase.
        event.setCanceled(true);

        AbstractClientPlayer player = mc.player;
        PoseStack ps = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light = event.getPackedLight();

        // All X offsets and the Y rotation are multiplied by this value, so the left-side hand is
        // drawn as a mirror image.
        float side = isRight ? 1f : -1f;

        float progress = getProgressInternal();

        // Every push here is matched by a pop before return, so the event's pose stack is left as
        // it was received.
        ps.pushPose();

        // ── 单侧手臂动画 ─────────────────────────────────────────────────────
        // 起始: 屏幕边缘外 X=1.2 → 结束: 画面中央偏右 X=0.48

        // 手臂渲染位置: 从屏幕侧边外进入画面中央
        float startX = side * 1.2f;
        float endX = side * 0.48f;
        float startY = -0.65f;
        float endY = -0.6f;
        float startZ = -0.2f;
        float endZ = -0.45f;

        // lerp clamps progress to 0..1, so at progress 0.5 the hand sits at X = side * 0.84.
        float tx = lerp(startX, endX, progress);
        float ty = lerp(startY, endY, progress);
        float tz = lerp(startZ, endZ, progress);
        ps.translate(tx, ty, tz);

        // 矛尖前倾 (从稍微放低到略微前倾持矛)
        float xRot = lerp(-5f, -40f, progress);
        ps.mulPose(Axis.XP.rotationDegrees(xRot));

        // 进入时 Y旋转(从朝前转到轻微斜持)
        float startYRot = side * 0f;         // 起始朝向：朝前
        float endYRot = side * 15f;           // 结束朝向：轻微斜持
        float yRot = lerp(startYRot, endYRot, progress);
        ps.mulPose(Axis.YP.rotationDegrees(yRot));

        // ── 渲染单只手 ───────────────────────────────────────────────────────
        var renderer = mc.getEntityRenderDispatcher().getRenderer(player);
        if (renderer instanceof PlayerRenderer pr) {
        if (isRight) {
        pr.renderRightHand(ps, buf, light, player);
        } else {
        pr.renderLeftHand(ps, buf, light, player);
        }
        }

        // ── 雷球渲染 ─────────────────────────────────────────────────────────
        ps.pushPose();
        // Offset opposite to the hand's side, pulling the ball toward the screen centre.
        ps.translate(-side * 0.4f, 0.3f, 0f);
        // Grows from 0.7 at rest to 1.2 at full progress.
        float scale = 0.7f + progress * 0.5f;
        ps.scale(scale, scale, scale);

        // Seconds from the player's age plus partialTick, so the spin and flicker never jump back.
        float time = (player.tickCount + mc.getTimer().getGameTimeDeltaPartialTick(true)) / 20f;
        float radius = 0.12f;

        VertexConsumer vc = buf.getBuffer(RenderType.lightning());
        // A wide, faint outer layer drawn first, then a brighter inner core.
        drawBall(ps, vc, time, radius * 1.4f, 0.1f, 0.4f, 1.0f, 0.35f);
        drawBall(ps, vc, time + 1f, radius, 0.8f, 0.92f, 1.0f, 0.9f);

        ps.popPose();

        ps.popPose();
    }

    /**
     * Draws three nested layers sharing one time value. It isn't called from onRenderHand, which
     * draws its own two layers.
     */
    private static void renderLightningBall(PoseStack ps, MultiBufferSource buf, float progress) {
        ps.pushPose();
        // 雷球在枪尖正前方
        ps.translate(0, -0.25f, -0.1f);

        // 雷球缩放: 随进度逐渐膨胀
        float scale = 0.5f + progress * 0.8f;
        ps.scale(scale, scale, scale);

        float time = (System.currentTimeMillis() % 10000) / 1000f;
        float radius = 0.08f;

        // 外层深蓝电弧
        VertexConsumer vc = buf.getBuffer(RenderType.lightning());
        drawBall(ps, vc, time, radius * 2.5f, 0.05f, 0.2f, 1f, 0.2f);
        // 中层蓝光
        drawBall(ps, vc, time, radius * 1.6f, 0.15f, 0.5f, 1f, 0.45f);
        // 内层白芯
        drawBall(ps, vc, time, radius, 0.85f, 0.92f, 1f, 0.85f);

        ps.popPose();
    }

    // Draw 3 spiral arms running vertically through the ball
    private static void drawBall(PoseStack ps, VertexConsumer vc, float time,
                                  float radius, float r, float g, float b, float a) {
        int SPIRALS = 3;
        int SEGMENTS = 30;
        float lineW = 0.008f;
        float armLen = 0.55f;  // total vertical length of each spiral

        for (int s = 0; s < SPIRALS; s++) {
            float startAngle = (float)(s * Math.PI * 2 / SPIRALS) + time * 2.5f;
            float px = 0, py = 0, pz = 0;
            // Uses SEGMENTS + 1 points to produce SEGMENTS quads. The first point only seeds px,
            // py and pz.
            for (int i = 0; i <= SEGMENTS; i++) {
                float t = (float) i / SEGMENTS;
                // Spiral from +armLen/2 down to -armLen/2, centred on the ball
                float y = -armLen * t + armLen * 0.5f;
                // Each arm makes two full turns (4π) over its length, and the arms are offset from
                // each other by 120°.
                float angle = startAngle + t * 4f * (float) Math.PI;
                // The radius bulges from 0.8 times radius at the ends to 1.1 times at the
                // midpoint.
                float spiralR = radius * (0.8f + 0.3f * (float) Math.sin(t * Math.PI));
                // Noise for organic electric look
                float noise = (float)(Math.sin(i * 3.7f + time * 6f + s * 2.1f) * 0.025f);
                float x = (float)(Math.cos(angle) * (spiralR + noise));
                float z = (float)(Math.sin(angle) * (spiralR + noise));

                if (i > 0) {
                    PoseStack.Pose pose = ps.last();
                    // Perpendicular direction for line width (in the XY plane)
                    float ex = x - px;
                    float ey = y - py;
                    float len = (float) Math.sqrt(ex * ex + ey * ey);
                    // Skips zero-length steps to avoid dividing by zero, but still advances the
                    // previous point.
                    if (len < 1e-6f) { px = x; py = y; pz = z; continue; }
                    // Only X and Y are used to widen the line, so the Z component of each segment
                    // adds no width.
                    float nx = (ey / len) * lineW;
                    float ny = (-ex / len) * lineW;

                    // One quad per line segment
                    // Quad: (px-nx, py-ny) → (px+nx, py+ny) → (x+nx, y+ny) → (x-nx, y-ny)
                    vc.addVertex(pose.pose(), px - nx, py - ny, pz)
                            .setColor(r, g, b, a).setUv(0f, 0f).setLight(15728880)
                            .setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), px + nx, py + ny, pz)
                            .setColor(r, g, b, a).setUv(0f, 1f).setLight(15728880)
                            .setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x + nx, y + ny, z)
                            .setColor(r, g, b, a).setUv(1f, 1f).setLight(15728880)
                            .setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x - nx, y - ny, z)
                            .setColor(r, g, b, a).setUv(1f, 0f).setLight(15728880)
                            .setNormal(pose, 0, 1, 0);
                }
                px = x; py = y; pz = z;
            }
        }
    }

    // ─── Screen Shake ─────────────────────────────────────────────────────────

    /**
     * Screen shake on thrust release: adds an oscillating yaw/pitch offset to the camera
     * while the shake is running.
     */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Recomputes the strength from shakeTick rather than reading shakeStrength, giving the
        // same curve.
        if (!doShake) return;
        float t = shakeTick / SHAKE_DURATION;
        float strength = SHAKE_MAX * (1f - t);
        double extraYaw = Math.sin(shakeTick * 1.8f) * strength;
        double extraPitch = Math.cos(shakeTick * 2.3f) * strength;
        event.setYaw((float) (event.getYaw() + extraYaw));
        event.setPitch((float) (event.getPitch() + extraPitch));
    }

    // ─── Helpers ───────────────────────────────────────────────────────────────

    private static float lerp(float a, float b, float t) {
        // t is clamped, so values past the end of a phase never overshoot the endpoints.
        return a + (b - a) * Math.max(0, Math.min(1, t));
    }

    private static float easeOut(float t) {
        t = Math.max(0, Math.min(1, t));
        return 1f - (1f - t) * (1f - t);
    }
}
