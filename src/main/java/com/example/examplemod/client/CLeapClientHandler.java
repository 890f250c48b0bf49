/*
 * Turns the leap state held in CLeapHandler into client visuals. While the shake flag is set, a
 * decaying camera shake is added to yaw and pitch. During the landing phase, a replacement
 * first-person hand pose is drawn. Both handlers read CLeapHandler's static state on every frame
 * and keep none of their own, so they only move when CLeapHandler.tick advances that state. The
 * hand pose blends from a rest pose to a landing pose by getLandProgress, which rises from 0 to 1
 * and falls back to 0.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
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
public class CLeapClientHandler {

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // The offsets are added on top of the angles already computed for this frame, so they stop
        // as soon as doShake is cleared and nothing needs resetting.
        if (!CLeapHandler.doShake) return;
        event.setYaw(event.getYaw() + CLeapHandler.getShakeYaw());
        event.setPitch(event.getPitch() + CLeapHandler.getShakePitch());
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Outside the landing phase the event is left alone and the normal hands render.
        if (!CLeapHandler.isLanding()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        boolean isMain = event.getHand() == InteractionHand.MAIN_HAND;
        boolean isOff  = event.getHand() == InteractionHand.OFF_HAND;
        // For any other hand value the event is not cancelled.
        if (!isMain && !isOff) return;

        // Hand* cancel
        event.setCanceled(true);

        // The event was cancelled above, so each hand is redrawn here from the player's own
        // renderer with the frame's pose stack, buffers and light.
        AbstractClientPlayer player = mc.player;
        PoseStack ps = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light = event.getPackedLight();

        // Mainhand Main yeri mi
        boolean rightHanded = player.getMainArm() == HumanoidArm.RIGHT;
        // Screen side follows the player's main-arm setting, so for a left-handed player the main
        // hand is drawn on the left. For example, main arm LEFT with OFF_HAND gives isRight true.
        boolean isRight = (isMain && rightHanded) || (isOff && !rightHanded);

        // animasyon fazına göre
        float prog = CLeapHandler.getLandProgress(); // 0→1→0
        float side = isRight ? 1f : -1f;

        // The push here is matched by the pop at the end, so the translations and rotations don't
        // leak into later rendering in the same frame.
        ps.pushPose();

        // As an example at prog 0.5, the right hand is translated to (0.325, -0.825, -0.55) and
        // pitched -80 degrees. At prog 1 it reaches (0.10, -1.10, -0.70) and -150 degrees.
        if (isRight) {
            // Sağ el
            float tx = lerp(0.55f, 0.10f, prog);   // sağ → sağa yakın
            float ty = lerp(-0.55f, -1.10f, prog);  // yukarı → aşağı
            float tz = lerp(-0.40f, -0.70f, prog);  // yakın → uzak

            ps.translate(tx, ty, tz);

            float xRot = lerp(-10f, -150f, prog);
            // Rotations come after the translation, so the hand turns about its moved origin. The
            // X-then-Z order matters because rotations don't commute.
            ps.mulPose(Axis.XP.rotationDegrees(xRot));

            // Sağa yatkınlık
            float zRot = lerp(0f, 10f, prog);
            ps.mulPose(Axis.ZP.rotationDegrees(zRot));

        } else {
            // Sol el
            float tx = lerp(-0.55f, -0.90f, prog);  // sol → daha solda
            float ty = lerp(-0.55f, -0.25f, prog);  // aşağı → biraz yukarı
            float tz = lerp(-0.40f, -0.10f, prog);  // uzak → yakın

            ps.translate(tx, ty, tz);

            float xRot = lerp(-10f, 20f, prog);
            ps.mulPose(Axis.XP.rotationDegrees(xRot));

            // Sola yatkın
            float zRot = lerp(0f, -40f, prog);
            ps.mulPose(Axis.ZP.rotationDegrees(zRot));

            // Sola doğru hafif dönüş
            float yRot = lerp(0f, -20f, prog);
            ps.mulPose(Axis.YP.rotationDegrees(yRot));
        }

        // The cast is unchecked. If the renderer is not a PlayerRenderer, nothing is drawn for
        // this hand while the event stays cancelled.
        EntityRenderer<? super AbstractClientPlayer> renderer =
            (EntityRenderer<? super AbstractClientPlayer>) mc.getEntityRenderDispatcher().getRenderer(player);

        if (renderer instanceof PlayerRenderer pr) {
            if (isRight)
                pr.renderRightHand(ps, buf, light, player);
            else
                pr.renderLeftHand(ps, buf, light, player);
        }

        ps.popPose();
    }

    private static float lerp(float a, float b, float t) {
        // Clamping t to [0,1] keeps the pose between the two ends. For example, lerp(-10, -150,
        // 1.2) gives -150, not -178.
        t = Math.max(0, Math.min(1, t));
        return a + (b - a) * t;
    }
}
