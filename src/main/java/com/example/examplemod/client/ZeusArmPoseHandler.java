/*
 * Changes how the player's right arm is drawn while an ability is active or the player is in Zeus
 * form. In third person, both player-render events set the shared PlayerModel's right arm and
 * sleeve to a fixed forward pitch when PlayerAbilityData reports the player's UUID as active. In
 * first person, only the main-hand call is handled, in priority order: an X or R animation in
 * progress leaves the hand alone, an active Z state cancels the default hand and draws a holding
 * pose, and Zeus form alone draws a textured right arm with a ring of arcs. All state is read from
 * other handlers' static methods and fields.
 */
package com.example.examplemod.client;

import com.example.examplemod.network.PlayerAbilityData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * 宙斯形态手臂渲染:
 * - 右臂使用自定义皮肤贴图（纯色）+ 电弧环
 * - 左臂正常渲染（第三人称正常姿势）
 * - 不影响攻击动作（不修改 leftArmPose/rightArmPose）
 */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class ZeusArmPoseHandler {

    /**
     * Used with an entityTranslucent render type both for the Z holding pose in Zeus form and for
     * the plain Zeus-form hand.
     */
    private static final ResourceLocation ZEUS_ARM_TEXTURE = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/zeus_arm_skin.png");

    /** 渲染前：只调 rightArm/rightSleeve 的 model 参数（不影响攻击） */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (!(player instanceof AbstractClientPlayer cp)) return;
        // Players whose UUID is not active in PlayerAbilityData are rendered without any change.
        if (!PlayerAbilityData.isActive(cp.getUUID())) return;

        // The cast through Object lets the unchecked generic cast compile.
        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) (Object) event.getRenderer().getModel();
        // 只设置 rightArm/rightSleeve，不碰攻击动画相关的 arm pose
        model.rightArm.xRot = (float) Math.toRadians(-80);
        model.rightArm.yRot = 0;
        model.rightArm.zRot = 0;
        // The sleeve copies the arm's rotation so the overlay layer stays on the arm; -80 degrees
        // is about -1.396 radians.
        model.rightSleeve.xRot = model.rightArm.xRot;
        model.rightSleeve.yRot = model.rightArm.yRot;
        model.rightSleeve.zRot = model.rightArm.zRot;
    }

    /** 渲染后 */
    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        if (!(player instanceof AbstractClientPlayer cp)) return;
        if (!PlayerAbilityData.isActive(cp.getUUID())) return;

        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) (Object) event.getRenderer().getModel();
        // The same values as in the Pre handler, leaving the shared model in this pose after the
        // player is drawn.
        model.rightArm.xRot = (float) Math.toRadians(-80);
        model.rightArm.yRot = 0;
        model.rightArm.zRot = 0;
        model.rightSleeve.xRot = model.rightArm.xRot;
        model.rightSleeve.yRot = model.rightArm.yRot;
        model.rightSleeve.zRot = model.rightArm.zRot;
    }

    /**
     * 接管右手的第一人称渲染。
     * - 普通状态: 取消右手渲染并改用宙斯右手 + 电弧环（如果处于宙斯变身状态）
     * - Z 持有: 渲染持握姿势的右手
     * - X/R 动画: 让原动画处理
     * - 左臂始终用默认渲染，因为 RenderHandEvent 是每条手臂独立调用的
     *   所以这里只处理 MAIN_HAND（右手），OFF_HAND（左手）直接放行
     */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Without a local player there is no UUID or skin to work with, so the default hand
        // rendering runs.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // 只处理主手
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        AbstractClientPlayer player = mc.player;
        // Zeus form counts as on when either ZeusTransformHandler or BAbilityClientHandler reports
        // it.
        boolean inZeusForm = ZeusTransformHandler.isActive(player.getUUID()) || BAbilityClientHandler.isTransformationActive();
        boolean zActive = PlayerAbilityData.isActive(player.getUUID());
        // Checked first, so an X or R animation overrides both the Z pose and the Zeus hand.
        boolean playingAnim = XAbilityClientHandler.isActive() || RAbilityClientHandler.animState != 0;

        if (playingAnim) {
            // X/R 动画: 让原动画处理手的位置
            return;
        }

        // Z takes priority over plain Zeus form; inZeusForm is still passed on so the texture can
        // be chosen.
        if (zActive) {
            // Z 持有: 取消默认右手渲染，用独立动画接管
            event.setCanceled(true);
            renderZHoldingHand(event, player, inZeusForm);
            return;
        }

        if (inZeusForm) {
            // 宙斯形态普通状态: 取消默认右手渲染，用宙斯右手
            event.setCanceled(true);
            // Runs only when no animation is playing and Z is not active.
            renderZeusDefaultRightHand(event, player);
        }
        // 非宙斯形态: 直接放行
    }

    /**
     * Z 持有动画: 以持矛姿势渲染主手侧的右手。
     * @param inZeusForm true=用宙斯皮肤渲染右手, false=渲染原版右手
     */
    private static void renderZHoldingHand(RenderHandEvent event, AbstractClientPlayer player, boolean inZeusForm) {
        Minecraft mc = Minecraft.getInstance();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light = event.getPackedLight();

        // 位置按主手所在一侧镜像
        boolean rightHanded = player.getMainArm() == HumanoidArm.RIGHT;
        // side mirrors the x offset and the yaw, so for a left-handed player the arm is drawn at x
        // = -0.55 instead of 0.55.
        float side = rightHanded ? 1f : -1f;

        // Paired with the popPose below, so the pose changes do not leak into later hand
        // rendering.
        ps.pushPose();
        // 持矛姿势
        ps.translate(side * 0.55f, -0.55f, -0.5f);
        // Pitches the arm forward by 85 degrees before the small yaw of 6 degrees toward the
        // main-hand side.
        ps.mulPose(Axis.XP.rotationDegrees(-85f));
        ps.mulPose(Axis.YP.rotationDegrees(side * 6f));

        // 渲染右手 — 宙斯形态用自定义皮肤, 否则用原版
        var armRenderer = mc.getEntityRenderDispatcher().getRenderer(player);
        if (armRenderer instanceof PlayerRenderer pr) {
            if (inZeusForm) {
                // 宙斯形态: 用 arm skin 渲染右手
                VertexConsumer vc = buf.getBuffer(RenderType.entityTranslucent(ZEUS_ARM_TEXTURE));
                // Drawing the model parts directly uses ZEUS_ARM_TEXTURE and whatever rotation the
                // shared model holds at this point, because setupAnim is not called in this
                // method.
                pr.getModel().rightArm.render(ps, vc, light, OverlayTexture.NO_OVERLAY);
                pr.getModel().rightSleeve.render(ps, vc, light, OverlayTexture.NO_OVERLAY);
            } else {
                // Outside Zeus form the stock right-hand renderer draws the arm with the player's
                // own skin.
                pr.renderRightHand(ps, buf, light, player);
            }
        }
        ps.popPose();
    }

    /**
     * 宙斯形态普通状态: 宙斯皮肤右手，带电弧环。
     */
    private static void renderZeusDefaultRightHand(RenderHandEvent event, AbstractClientPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light = event.getPackedLight();

        ps.pushPose();
        // The side factor is +1 for a right main arm and -1 otherwise, mirroring the standard
        // first-person arm placement.
        applyFirstPersonArmTransform(ps, event.getEquipProgress(), event.getSwingProgress(),
                player.getMainArm() == HumanoidArm.RIGHT ? 1f : -1f);

        // 用 setupAnim 重置姿势，再把右臂 xRot 归零
        var renderer = mc.getEntityRenderDispatcher().getRenderer(player);
        if (renderer instanceof PlayerRenderer pr) {
            var model = pr.getModel();
            // Clearing attack time, crouching and swim amount before setupAnim with zero limb
            // arguments gives a neutral pose with no swing or crouch.
            model.attackTime = 0f;
            model.crouching = false;
            model.swimAmount = 0f;
            model.setupAnim(player, 0, 0, 0, 0, 0);
            // Zeroing xRot afterwards also removes any pitch left by the third-person handler on
            // this shared model.
            model.rightArm.xRot = 0;
            model.rightSleeve.xRot = 0;
            // 用皮肤贴图渲染右手
            VertexConsumer vc = buf.getBuffer(RenderType.entityTranslucent(ZEUS_ARM_TEXTURE));
            model.rightArm.render(ps, vc, light, OverlayTexture.NO_OVERLAY);
            model.rightSleeve.render(ps, vc, light, OverlayTexture.NO_OVERLAY);
            // Applied after the arm is drawn, it moves the pose into the arm's local space, so the
            // aura is placed relative to the arm; the popPose below undoes it.
            model.rightArm.translateAndRotate(ps);
        }

        // 电弧环
        float time = (player.tickCount + mc.getTimer().getGameTimeDeltaPartialTick(true)) / 20f;
        // time is in seconds from tickCount plus the partial tick, so the aura turns smoothly
        // between ticks.
        VertexConsumer lvc = buf.getBuffer(RenderType.lightning());
        drawHandAura(ps, lvc, time);
        ps.popPose();
    }

    /** 第一人称手臂变换（与原版第一人称手臂位置一致） */
    private static void applyFirstPersonArmTransform(PoseStack ps, float equip, float swing, float side) {
        // swing runs from 0 to 1; for swing = 0.25, swingRoot = 0.5, swayX = -0.3, swayY =
        // 0.4·sin(π) = 0 and swayZ ≈ -0.283.
        float swingRoot = Mth.sqrt(swing);
        float swayX = -0.3F * Mth.sin(swingRoot * (float) Math.PI);
        float swayY = 0.4F * Mth.sin(swingRoot * ((float) Math.PI * 2F));
        float swayZ = -0.4F * Mth.sin(swing * (float) Math.PI);
        // equip lowers the arm by 0.6 per unit, so at equip = 1 the y offset before sway is -1.2.
        ps.translate(side * (swayX + 0.64000005F), swayY + -0.6F + equip * -0.6F, swayZ + -0.71999997F);
        ps.mulPose(Axis.YP.rotationDegrees(side * 45.0F));
        float twist = Mth.sin(swing * swing * (float) Math.PI);
        float sweep = Mth.sin(swingRoot * (float) Math.PI);
        ps.mulPose(Axis.YP.rotationDegrees(side * sweep * 70.0F));
        ps.mulPose(Axis.ZP.rotationDegrees(side * twist * -20.0F));
        // The remaining moves and turns, each mirrored by side, carry the pose into the arm
        // model's own coordinate space.
        ps.translate(side * -1.0F, 3.6F, 3.5F);
        ps.mulPose(Axis.ZP.rotationDegrees(side * 120.0F));
        ps.mulPose(Axis.XP.rotationDegrees(200.0F));
        ps.mulPose(Axis.YP.rotationDegrees(side * -135.0F));
        ps.translate(side * 5.6F, 0.0F, 0.0F);
    }

    /** 手边电弧环 — 4个小弧线绕手转圈 */
    private static void drawHandAura(PoseStack ps, VertexConsumer vc, float time) {
        int SPARKS = 4;
        float lineW = 0.005f;
        // 位于手的上下方 (arm 空间: -Y 是手, +Y 是肩)
        for (int s = 0; s < SPARKS; s++) {
            // Offsets of 1.57 radians, about a quarter turn, spread the four sparks evenly in
            // phase.
            float phase = time * 5f + s * 1.57f;
            // 在肩膀和手之间上下浮动
            float y1 = -0.18f - (float)(Math.sin(phase) * 0.12f);
            float y2 = y1 - 0.08f;
            // Each spark spans 1.1 radians around a circle of radius 0.07, turning 2.5 times
            // faster than it bobs.
            float angle = phase * 2.5f;
            float r = 0.07f;
            float x1 = (float)(Math.cos(angle) * r);
            float z1 = (float)(Math.sin(angle) * r);
            float x2 = (float)(Math.cos(angle + 1.1f) * r);
            float z2 = (float)(Math.sin(angle + 1.1f) * r);

            PoseStack.Pose pose = ps.last();
            float dx = x2 - x1, dy = y2 - y1;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            if (len < 1e-6f) continue;
            // The width offset is perpendicular to the spark within the XY plane only; z is taken
            // from the endpoints unchanged.
            float nx = (dy / len) * lineW;
            float ny = (-dx / len) * lineW;

            // Four vertices form one quad per spark, drawn into the lightning buffer.
            vc.addVertex(pose.pose(), x1 - nx, y1 - ny, z1)
                    .setColor(0.3f, 0.9f, 1f, 0.8f).setUv(0f, 0f).setLight(15728880)
                    .setNormal(pose, 0, 1, 0);
            vc.addVertex(pose.pose(), x1 + nx, y1 + ny, z1)
                    .setColor(0.3f, 0.9f, 1f, 0.8f).setUv(0f, 1f).setLight(15728880)
                    .setNormal(pose, 0, 1, 0);
            vc.addVertex(pose.pose(), x2 + nx, y2 + ny, z2)
                    .setColor(0.3f, 0.9f, 1f, 0.8f).setUv(1f, 1f).setLight(15728880)
                    .setNormal(pose, 0, 1, 0);
            vc.addVertex(pose.pose(), x2 - nx, y2 - ny, z2)
                    .setColor(0.3f, 0.9f, 1f, 0.8f).setUv(1f, 0f).setLight(15728880)
                    .setNormal(pose, 0, 1, 0);
        }
    }
}
