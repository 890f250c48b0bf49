/*
 * Draws the first-person arms and the in-world chain for the claws item, reading every trigger
 * from static fields and methods of HadesCClient. onRenderHand replaces the normal hand render
 * only while the hook is active, giving a raised right arm wrapped in chain quads, or while state
 * is 4, giving a left arm swiping across with the claws model. In every other case the vanilla
 * hand is drawn. onRenderLevel runs at the translucent-blocks stage of each frame: it pins a
 * chokeheld target in front of the player, and in states 1 and 2 it draws a chain from a point
 * near the right wrist to the reach point or target, with a claw model at the tip. Each helper
 * pushes and pops its own pose, so the caller's transforms are left as they were.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class HadesCRenderer {

    private static final ResourceLocation CHAIN_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/chain.png");
    /**
     * Cutout with no face culling, so each single link quad shows from both sides and the
     * transparent texels of the chain texture are dropped.
     */
    public static final RenderType CHAIN_RENDER_TYPE = RenderType.entityCutoutNoCull(CHAIN_TEXTURE);

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Leaves early unless at least one of the two branches below could apply; the hand checks
        // further down still pick which branch runs.
        if (!HadesCClient.isHookActive() && HadesCClient.state != 4) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        boolean isMain = event.getHand() == InteractionHand.MAIN_HAND;
        boolean isOff = event.getHand() == InteractionHand.OFF_HAND;
        if (!isMain && !isOff) return;

        ItemStack stack = event.getItemStack();
        // Only the claws item gets the custom arms; any other held stack renders normally.
        if (stack.getItem() != ExampleMod.CLAWS_OF_HADES.get()) return;

        AbstractClientPlayer player = mc.player;
        PoseStack ps = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light = event.getPackedLight();

        boolean rightHanded = player.getMainArm() == HumanoidArm.RIGHT;
        // Maps the event hand to a screen side: for a left-handed player the off hand is the right
        // arm. Example: main arm LEFT with OFF_HAND gives isRight true.
        boolean isRight = (isMain && rightHanded) || (isOff && !rightHanded);

        float pt = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);

        // A right-side event while only state 4 holds matches neither branch, so the vanilla hand
        // is drawn for it.
        if (isRight && HadesCClient.isHookActive()) {
            // Right arm raised while the hook is active
            event.setCanceled(true);
            ps.pushPose();

            // Subtle sway/pulse
            float pulse = (float) Math.sin((player.tickCount + pt) * 0.25f) * 0.006f;
            // The pulse is sin((tickCount + pt) * 0.25) * 0.006. It is a wobble of at most 0.006
            // blocks that repeats about every 25 ticks and is added to both height and depth.
            ps.translate(0.42f, -0.30f + pulse, -0.68f + pulse);

            // A tilt of about 80 degrees points the arm up and forward, and the small yaw and roll
            // turns angle it in toward the middle of the screen.
            ps.mulPose(Axis.XP.rotationDegrees(-80.0f));
            ps.mulPose(Axis.YP.rotationDegrees(14.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(-12.0f));

            EntityRenderer<? super AbstractClientPlayer> renderer = mc.getEntityRenderDispatcher().getRenderer(player);
            // Only a PlayerRenderer can draw a bare hand; with any other renderer the arm is
            // skipped but the chain rings are still drawn.
            if (renderer instanceof PlayerRenderer pr) {
                pr.renderRightHand(ps, buf, light, player);
            }

            // Draw chain coiling around the forearm
            VertexConsumer chainVc = buf.getBuffer(CHAIN_RENDER_TYPE);
            // Runs inside the arm's pose, so the rings follow the arm's tilt.
            renderArmChains(ps, chainVc);
            ps.popPose();
        } else if (!isRight && HadesCClient.state == 4) {
            // Left arm swipe across the screen
            event.setCanceled(true);
            ps.pushPose();

            // Progress goes from 0 to 1 as animTicks falls from 6 to 0. Example: animTicks 3 gives
            // 0.5, so swipeX is 0.0 and swipeZ is -0.65 - 0.20 = -0.85, the deepest point of the
            // arc.
            float progress = 1.0f - (HadesCClient.animTicks / 6.0f);
            float swipeX = -0.55f + progress * 1.1f;
            float swipeZ = -0.65f + (float) Math.sin(progress * Math.PI) * -0.20f;

            ps.translate(swipeX, -0.28f, swipeZ);
            ps.mulPose(Axis.XP.rotationDegrees(-35.0f));
            // Yaw sweeps from -45 degrees at progress 0 to +45 at progress 1.
            ps.mulPose(Axis.YP.rotationDegrees(-45.0f + progress * 90.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(-25.0f));

            EntityRenderer<? super AbstractClientPlayer> renderer = mc.getEntityRenderDispatcher().getRenderer(player);
            if (renderer instanceof PlayerRenderer pr) {
                pr.renderLeftHand(ps, buf, light, player);
            }

            // Render the claws item model itself
            ps.pushPose();
            // The nested pose keeps this offset, the half-turn and the 0.85 scale on the item
            // alone; they are undone before the outer pop.
            ps.translate(0.0, 0.15, -0.25);
            ps.mulPose(Axis.YP.rotationDegrees(180.0f));
            ps.scale(0.85f, 0.85f, 0.85f);
            mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, light, OverlayTexture.NO_OVERLAY, ps, buf, mc.level, 0);
            ps.popPose();

            ps.popPose();
        }
    }

    /**
     * Builds five rings of four link quads around the forearm. Ring heights step 0.11 from y =
     * -0.55 up to -0.11, and each quad sits 0.17 from the axis a quarter turn from its neighbour.
     * Each ring is turned 0.5 rad further than the one below, so the links spiral, making twenty
     * quads in all.
     */
    private static void renderArmChains(PoseStack ps, VertexConsumer vc) {
        int wraps = 5;
        for (int i = 0; i < wraps; i++) {
            float yPos = -0.55f + i * 0.11f;
            for (int seg = 0; seg < 4; seg++) {
                double angle = seg * (Math.PI / 2.0) + i * 0.5;
                float radius = 0.17f;
                float x = (float) Math.cos(angle) * radius;
                float z = (float) Math.sin(angle) * radius;

                ps.pushPose();
                ps.translate(x, yPos, z);
                ps.mulPose(Axis.YP.rotationDegrees((float) Math.toDegrees(angle)));
                ps.mulPose(Axis.XP.rotationDegrees(90.0f));

                renderChainLinkQuad(ps, vc, 0.09f, 0.18f);
                ps.popPose();
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Without this stage check the effect would be drawn at every render stage of the frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!HadesCClient.isHookActive()) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) return;

        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        Vec3 camPos = event.getCamera().getPosition();
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(true);

        Vec3 eyePos = player.getEyePosition(pt);
        Vec3 look = player.getViewVector(pt);
        Vec3 up = player.getUpVector(pt);
        // A unit vector at right angles to both look and up, used as the sideways axis for the
        // grip and wrist points.
        Vec3 right = look.cross(up).normalize();

        // 1. Chokehold: hold the target in front of the player
        if (HadesCClient.isChokeholdActive() && HadesCClient.targetEntityId != -1) {
            Entity ent = mc.level.getEntity(HadesCClient.targetEntityId);
            if (ent instanceof LivingEntity target && target.isAlive()) {
                // Place the target's neck at a grip point in front and to the right, slightly below eye level
                Vec3 handGrip = eyePos.add(look.scale(1.2)).add(right.scale(0.28)).add(up.scale(-0.25));
                // The grip is 1.2 blocks along look, 0.28 to the side and 0.25 below the eye. The
                // feet are placed 0.82 of the target's height below it, so that height meets the
                // grip. Example: a height of 1.8 puts the feet 1.476 below the grip.
                double neckOffset = target.getBbHeight() * 0.82;
                // Rewritten every rendered frame, with velocity zeroed, so the client copy of the
                // target stays at the grip between ticks.
                target.setPos(handGrip.x, handGrip.y - neckOffset, handGrip.z);
                target.setDeltaMovement(Vec3.ZERO);

                // Force target to face away from the player
                float facingYaw = player.getViewYRot(pt) + 180.0f;
                // The same yaw goes to the overall, head and body rotation so no part turns back
                // toward the player, and pitch is levelled.
                target.setYRot(facingYaw);
                target.setYHeadRot(facingYaw);
                target.setYBodyRot(facingYaw);
                target.setXRot(0.0f);
            }
        }

        // 2. Flying chain and claw rendering
        if (HadesCClient.state == 1 || HadesCClient.state == 2) {
            Vec3 rightWrist = eyePos.add(up.scale(-0.35)).add(look.scale(0.4)).add(right.scale(0.38));
            // Defaults to the reach point; a living target replaces it with the centre of its
            // bounding box.
            Vec3 targetPoint = HadesCClient.reachPos;

            if (HadesCClient.targetEntityId != -1) {
                Entity ent = mc.level.getEntity(HadesCClient.targetEntityId);
                if (ent instanceof LivingEntity living && living.isAlive()) {
                    targetPoint = living.getBoundingBox().getCenter();
                }
            }

            ps.pushPose();
            // The pose stack at this stage is camera-relative, so world positions are shifted by
            // the camera position.
            ps.translate(-camPos.x, -camPos.y, -camPos.z);

            VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);
            render3DChain(ps, chainVc, rightWrist, targetPoint);

            // Flying Claws Model at target tip
            renderFlyingClaw(mc, ps, buffer, targetPoint, look, 15.0f);

            ps.popPose();
            // Flushes the shared buffer source so the chain and claw draw at this stage.
            buffer.endBatch();
        }
    }

    /**
     * Places one link per 0.35 blocks, rounded down, with at least one link. Example: a distance
     * of 2.0 gives 5 links at t = 0, 0.2, 0.4, 0.6 and 0.8. Distances under 0.1 draw nothing.
     */
    private static void render3DChain(PoseStack ps, VertexConsumer vc, Vec3 from, Vec3 to) {
        Vec3 diff = to.subtract(from);
        double totalDist = diff.length();
        if (totalDist < 0.1) return;
        Vec3 dir = diff.normalize();
        double linkLength = 0.35;
        int linkCount = Math.max(1, (int) (totalDist / linkLength));

        for (int i = 0; i < linkCount; i++) {
            double t = (double) i / linkCount;
            Vec3 pos = from.add(diff.scale(t));

            ps.pushPose();
            ps.translate(pos.x, pos.y, pos.z);

            float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, -dir.z));
            float pitch = (float) Math.toDegrees(Math.asin(dir.y));
            ps.mulPose(Axis.YP.rotationDegrees(yaw));
            ps.mulPose(Axis.XP.rotationDegrees(pitch));

            // Odd links get an extra quarter roll, so neighbouring links cross at right angles.
            if (i % 2 != 0) {
                ps.mulPose(Axis.ZP.rotationDegrees(90.0f));
            }

            // Lay the quad's height along the chain direction.
            ps.mulPose(Axis.XP.rotationDegrees(90.0f));
            renderChainLinkQuad(ps, vc, 0.14f, 0.35f);
            ps.popPose();
        }
    }

    private static void renderChainLinkQuad(PoseStack ps, VertexConsumer vc, float w, float h) {
        // Corners go in the order (-,-), (-,+), (+,+), (+,-), with u from 48/256 to 96/256 and v
        // over the full texture height. Colour is opaque white, and 15728880 packs light level 15
        // into both the block and sky fields, so the links ignore the surrounding light.
        Matrix4f mat = ps.last().pose();
        float hw = w / 2.0f;
        float hh = h / 2.0f;

        // Single quad in the local X-Y plane
        vc.addVertex(mat, -hw, -hh, 0.0f).setColor(255, 255, 255, 255).setUv(48.0f / 256.0f, 0.0f / 256.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(ps.last(), 0.0f, 1.0f, 0.0f);
        vc.addVertex(mat, -hw, hh, 0.0f).setColor(255, 255, 255, 255).setUv(48.0f / 256.0f, 256.0f / 256.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(ps.last(), 0.0f, 1.0f, 0.0f);
        vc.addVertex(mat, hw, hh, 0.0f).setColor(255, 255, 255, 255).setUv(96.0f / 256.0f, 256.0f / 256.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(ps.last(), 0.0f, 1.0f, 0.0f);
        vc.addVertex(mat, hw, -hh, 0.0f).setColor(255, 255, 255, 255).setUv(96.0f / 256.0f, 0.0f / 256.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(ps.last(), 0.0f, 1.0f, 0.0f);
    }

    /**
     * The claw is aimed along the player's look rather than the chain, turned 180 degrees in yaw,
     * rolled by tilt and scaled to 0.95. A fresh stack is made on every call.
     */
    private static void renderFlyingClaw(Minecraft mc, PoseStack ps, MultiBufferSource buffer, Vec3 pos, Vec3 look, float tilt) {
        ps.pushPose();
        ps.translate(pos.x, pos.y, pos.z);
        
        float yaw = (float) Math.toDegrees(Math.atan2(-look.x, -look.z));
        float pitch = (float) Math.toDegrees(Math.asin(look.y));
        ps.mulPose(Axis.YP.rotationDegrees(yaw + 180.0f));
        ps.mulPose(Axis.XP.rotationDegrees(pitch));
        ps.mulPose(Axis.ZP.rotationDegrees(tilt));
        ps.scale(0.95f, 0.95f, 0.95f);
        
        ItemStack stack = new ItemStack(ExampleMod.CLAWS_OF_HADES.get());
        mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, 15728880, OverlayTexture.NO_OVERLAY, ps, buffer, mc.level, 0);
        
        ps.popPose();
    }
}
