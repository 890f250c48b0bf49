package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class RAbilityClientHandler {

    private static int activeTicks   = 0;
    private static int cooldownTicks = 0;

    public static final int MAX_ACTIVE   = 400;
    public static final int MAX_COOLDOWN = 800;

    public static int   animState = 0;
    public static float animTick  = 0;
    private static final float RAISE_TICKS = 12;
    private static final float HOLD_TICKS  = 18;
    private static final float LOWER_TICKS = 10;

    private static boolean doShake   = false;
    private static float   shakeTick = 0;
    private static final float SHAKE_DURATION = 15;
    private static final float SHAKE_MAX      = 5f;

    public static void onSync(boolean active, int remainingTicks) {
        if (active) {
            // A non-positive remaining count falls back to the full MAX_ACTIVE of 400 ticks.
            // Activation also clears the cooldown and restarts both the raise animation and the
            // camera shake.
            activeTicks   = remainingTicks > 0 ? remainingTicks : MAX_ACTIVE;
            cooldownTicks = 0;
            animState     = 1;
            animTick      = 0;
            doShake       = true;
            shakeTick     = 0;
        } else {
            activeTicks   = 0;
            // Deactivation always starts the full 800-tick cooldown and ends the hand animation at
            // once, with no lowering phase. A running shake is left to finish.
            cooldownTicks = MAX_COOLDOWN;
            animState     = 0;
            animTick      = 0;
        }
    }

    /**
     * Expected once per client tick. Counters stop at zero. One animation cycle is 12 raise + 18
     * hold + 10 lower = 40 ticks, and the shake lasts 15.
     */
    public static void tick() {
        if (activeTicks   > 0) activeTicks--;
        if (cooldownTicks > 0) cooldownTicks--;

        if (animState != 0) {
            animTick += 1f;
            if      (animState == 1 && animTick >= RAISE_TICKS) { animState = 2; animTick = 0; }
            else if (animState == 2 && animTick >= HOLD_TICKS)  { animState = 3; animTick = 0; }
            else if (animState == 3 && animTick >= LOWER_TICKS) { animState = 0; animTick = 0; }
        }

        if (doShake) {
            shakeTick += 1f;
            if (shakeTick >= SHAKE_DURATION) { doShake = false; shakeTick = 0; }
        }
    }

    public static boolean isStormActive() { return activeTicks > 0; }
    public static boolean isOnCooldown()  { return cooldownTicks > 0; }
    /**
     * Rounds up at 20 ticks per second: 21 ticks show 2, 1 tick shows 1, 0 shows 0.
     */
    public static int getActiveSeconds()  { return (activeTicks   + 19) / 20; }
    public static int getCooldownSeconds(){ return (cooldownTicks + 19) / 20; }
    public static float getActiveProgress()  { return activeTicks   / (float) MAX_ACTIVE;   }
    public static float getCooldownProgress(){ return cooldownTicks / (float) MAX_COOLDOWN; }

    private static float getAnimProgress() {
        if (animState == 1) return easeOut(animTick / RAISE_TICKS);
        if (animState == 2) return 1f;
        // Lowering mirrors the raise. At animTick 5 of 10, easeOut(0.5) gives 0.75, falling to 0
        // at the end.
        if (animState == 3) return easeOut(1f - (animTick / LOWER_TICKS));
        return 0f;
    }

    // Both main hand AND off hand get spiral lightning

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (animState == 0) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        InteractionHand h = event.getHand();
        boolean isMain = h == InteractionHand.MAIN_HAND;
        boolean isOff  = h == InteractionHand.OFF_HAND;
        if (!isMain && !isOff) return;

        // Cancel the vanilla hand so we control all rendering
        event.setCanceled(true);

        AbstractClientPlayer player = mc.player;
        PoseStack ps        = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light           = event.getPackedLight();

        boolean rightHanded = player.getMainArm() == HumanoidArm.RIGHT;
        // isRight: true if this hand appears on the player's visual right
        boolean isRight = (isMain && rightHanded) || (isOff && !rightHanded);
        float side = isRight ? 1f : -1f;

        float progress = getAnimProgress();

        ps.pushPose();

        float startX = side * 0.70f;
        float endX   = side * 0.55f;
        float startY = -0.55f;
        float endY   =  0.15f;
        float startZ = -0.70f;
        float endZ   = -0.80f;

        // Progress 0 puts the arm at (±0.70, -0.55, -0.70) and progress 1 raises it to (±0.55,
        // 0.15, -0.80), mirrored by side.
        float tx = lerp(startX, endX, progress);
        float ty = lerp(startY, endY, progress);
        float tz = lerp(startZ, endZ, progress);
        ps.translate(tx, ty, tz);

        float xRot = lerp(10f,   -65f,      progress);
        ps.mulPose(Axis.XP.rotationDegrees(xRot));

        float yRot = lerp(side * 5f,  side * -20f, progress);
        ps.mulPose(Axis.YP.rotationDegrees(yRot));

        float zRot = lerp(0f, side * 15f, progress);
        ps.mulPose(Axis.ZP.rotationDegrees(zRot));

        // Render limb manually — required since vanilla hand is cancelled above.
        EntityRenderer<? super AbstractClientPlayer> renderer =
                mc.getEntityRenderDispatcher().getRenderer(player);
        // With any other renderer type no arm is drawn, but the vanilla hand stays cancelled.
        if (renderer instanceof PlayerRenderer pr) {
            if (isRight) {
                pr.renderRightHand(ps, buf, light, player);
            } else {
                pr.renderLeftHand(ps, buf, light, player);
            }
        }

        // Spiral lightning overlay on fist
        if (progress > 0.30f) {
            // Maps progress 0.30–1.0 onto 0–1. At progress 0.65 intensity is 0.5, so the red
            // spiral's radius is 0.07.
            float intensity = (progress - 0.30f) / 0.70f;
            ps.pushPose();
            ps.translate(0f, -0.20f, -0.05f);

            // Seconds from the player's age plus partialTick, so the spiral never jumps back.
            float time = (player.tickCount + mc.getTimer().getGameTimeDeltaPartialTick(true)) / 20f;
            VertexConsumer vc = buf.getBuffer(RenderType.lightning());

            // Dominant red spiral
            drawElectricSpiral(ps, vc, time,        0.14f * intensity,
                    1f, 0.25f, 0.25f, 0.85f);
            // Secondary yellow-orange spiral, offset in time
            drawElectricSpiral(ps, vc, time + 1.2f, 0.09f * intensity,
                    1f, 0.90f, 0.30f, 0.95f);

            ps.popPose();
        }

        // Balances the pushPose before the translate, so the event's stack is returned as it came.
        ps.popPose();
    }

    /**
     * Draws a helical spiral that wraps around a straight line going downward,
     * similar to an electric drill bit / drill-coil shape.
     *
     * Each spiral arm follows a helix: x/z rotate around the center axis while
     * y travels from top to bottom of the rod.
     *
     * @param time    time offset — animate this to make arms spin / flicker
     * @param radius  radius of the helix (how far out from the center axis)
     * @param r,g,b,a colour
     */
    private static void drawElectricSpiral(PoseStack ps, VertexConsumer vc,
                                            float time, float radius,
                                            float r, float g, float b, float a) {
        final int SPIRALS  = 3;      // number of helix arms
        final int SEGMENTS = 24;     // quality of the helix curve
        final float lineW   = 0.010f;
        final float armLen  = 0.50f; // total length of the spiral along the rod

        // Three arms 120° apart, all turning at 4 radians per unit of time.
        for (int s = 0; s < SPIRALS; s++) {
            // Each spiral arm is phase-offset from others
            float startAngle = (float)(s * Math.PI * 2.0 / SPIRALS) + time * 4.0f;

            float px = 0, py = 0, pz = 0;
            boolean first = true;

            // SEGMENTS + 1 points give SEGMENTS quads. The first point only seeds the previous
            // position.
            for (int i = 0; i <= SEGMENTS; i++) {
                float t     = (float) i / SEGMENTS;
                // y: travels downward from top of rod to bottom
                float y     = -armLen * t + armLen * 0.5f;
                // The helix angle increases linearly along the rod
                float angle = startAngle + t * (float)(Math.PI * 3.5); // ~1.75 turns
                // Radius bulges slightly in the middle of the rod
                float spiralR = radius * (0.8f + 0.3f * (float) Math.sin(t * Math.PI));
                // Tiny sine flicker so it looks electric
                float noise = (float)(Math.sin(i * 4.2f + time * 7f + s * 2.3f) * 0.03f);

                // noise adds up to ±0.03 units to the radius whatever the intensity, so even small
                // spirals jitter by that amount.
                float x = (float)(Math.cos(angle) * (spiralR + noise));
                float z = (float)(Math.sin(angle) * (spiralR + noise));

                if (!first) {
                    PoseStack.Pose pose = ps.last();
                    // Perpendicular offset in the XY plane for the line width
                    float ex = x - px, ey = y - py;
                    float len = (float) Math.sqrt(ex * ex + ey * ey);
                    // A zero-length step draws nothing but still becomes the previous point, so
                    // the next quad starts from it.
                    if (len < 1e-6f) { px = x; py = y; pz = z; continue; }
                    // The width offset is perpendicular to the step's XY projection only.
                    // Differences in z don't change it.
                    float nx = (ey / len) * lineW;
                    float ny = (-ex / len) * lineW;

                    vc.addVertex(pose.pose(), px - nx, py - ny, pz)
                      .setColor(r, g, b, a).setUv(0, 0)
                      .setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), px + nx, py + ny, pz)
                      .setColor(r, g, b, a).setUv(0, 1)
                      .setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x + nx, y + ny, z)
                      .setColor(r, g, b, a).setUv(1, 1)
                      .setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                    vc.addVertex(pose.pose(), x - nx, y - ny, z)
                      .setColor(r, g, b, a).setUv(1, 0)
                      .setLight(0xF000F0).setNormal(pose, 0, 1, 0);
                }

                px = x; py = y; pz = z;
                first = false;
            }
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!doShake) return;
        // Strength decays linearly from 5° at shakeTick 0 to about 0.33° at tick 14. Yaw and pitch
        // use different frequencies, so the motion doesn't follow a straight line.
        float t        = shakeTick / SHAKE_DURATION;
        float strength = SHAKE_MAX * (1f - t);
        event.setYaw  ((float)(event.getYaw()   + Math.sin(shakeTick * 2.2f) * strength));
        event.setPitch((float)(event.getPitch() + Math.cos(shakeTick * 2.6f) * strength));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * Math.max(0f, Math.min(1f, t));
    }

    private static float easeOut(float t) {
        t = Math.max(0f, Math.min(1f, t));
        // Quadratic ease-out on clamped t: 0.5 maps to 0.75, rising fast and slowing near 1.
        return 1f - (1f - t) * (1f - t);
    }
}
