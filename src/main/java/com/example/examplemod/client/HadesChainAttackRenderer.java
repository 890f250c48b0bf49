/*
 * Draws the two-armed chain throw for the claws item, driven by HadesChainAttackClient's timer and
 * progress. While any Hades animation is active, onRenderHand hides every claws-holding hand.
 * During a throw it instead draws each arm, mirrored by side, with a forward thrust and chain
 * wraps. onRenderLevel draws two chains from points beside the wrists; their tips move out to a
 * target as progress rises to 1 and come back as it falls, with a claws model at each tip. Helpers
 * push and pop their own poses.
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
public class HadesChainAttackRenderer {

    private static final ResourceLocation CHAIN_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/chain.png");
    /**
     * Cutout with no culling over the vanilla chain texture, so single link quads show from both
     * sides.
     */
    public static final RenderType CHAIN_RENDER_TYPE = RenderType.entityCutoutNoCull(CHAIN_TEXTURE);

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (!HadesAnimTracker.isAnyHadesAnimActive()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        boolean isMain = event.getHand() == InteractionHand.MAIN_HAND;
        boolean isOff = event.getHand() == InteractionHand.OFF_HAND;
        if (!isMain && !isOff) return;

        ItemStack stack = event.getItemStack();
        if (stack.getItem() != ExampleMod.CLAWS_OF_HADES.get()) return;

        // Cancelled before the throw check, so the hand stays hidden during any Hades animation
        // even when no throw is running.
        event.setCanceled(true);

        if (!HadesChainAttackClient.isThrowActive()) return;

        AbstractClientPlayer player = mc.player;
        PoseStack ps = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light = event.getPackedLight();

        boolean rightHanded = player.getMainArm() == HumanoidArm.RIGHT;
        // For a left-handed player the off hand is the right arm.
        boolean isRight = (isMain && rightHanded) || (isOff && !rightHanded);
        // A sign that mirrors the arm's position, yaw, roll and chain twist between the two sides.
        float side = isRight ? 1.0f : -1.0f;

        float pt = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
        float progress = HadesChainAttackClient.getProgress(pt);

        // Thrust is sin(progress * π) * 0.25. It is 0 at progress 0 and 1 and peaks at 0.25 blocks
        // at progress 0.5, which comes a quarter and three quarters of the way through the throw.
        float thrust = (float) Math.sin(progress * Math.PI) * 0.25f;

        ps.pushPose();

        float posX = 0.74f * side;
        float posY = -0.42f;
        // Example: the left arm sits at x = -0.74; at peak thrust both arms sit 0.83 deep.
        float posZ = -0.58f - thrust;

        ps.translate(posX, posY, posZ);
        ps.mulPose(Axis.XP.rotationDegrees(-70.0f));
        ps.mulPose(Axis.YP.rotationDegrees(side * 12.0f));
        ps.mulPose(Axis.ZP.rotationDegrees(side * -15.0f));

        EntityRenderer<? super AbstractClientPlayer> renderer = mc.getEntityRenderDispatcher().getRenderer(player);
        // Only a PlayerRenderer can draw a bare arm; with any other renderer the chain wraps are
        // still drawn.
        if (renderer instanceof PlayerRenderer pr) {
            if (isRight) {
                pr.renderRightHand(ps, buf, light, player);
            } else {
                pr.renderLeftHand(ps, buf, light, player);
            }
        }

        VertexConsumer chainVc = buf.getBuffer(CHAIN_RENDER_TYPE);
        renderFirstPersonArmChainWraps(ps, chainVc, side);

        ps.popPose();
    }

    /**
     * Five rings of four quads, 0.17 from the arm axis, with ring heights stepping 0.11 upward
     * from -0.55. Each ring's extra turn of 0.5 rad is multiplied by side, so the left arm's
     * spiral runs opposite to the right's.
     */
    private static void renderFirstPersonArmChainWraps(PoseStack ps, VertexConsumer vc, float side) {
        int wraps = 5;
        for (int i = 0; i < wraps; i++) {
            float yPos = -0.55f + i * 0.11f;
            for (int seg = 0; seg < 4; seg++) {
                double angle = seg * (Math.PI / 2.0) + i * 0.5 * side;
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
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // Nothing is drawn in the world unless a throw is running.
        if (!HadesChainAttackClient.isThrowActive()) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) return;

        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        Vec3 camPos = event.getCamera().getPosition();
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        float progress = HadesChainAttackClient.getProgress(pt);

        Vec3 eyePos = player.getEyePosition(pt);
        Vec3 look = player.getViewVector(pt);
        Vec3 up = player.getUpVector(pt);
        Vec3 right = look.cross(up).normalize();

        // Each wrist point is 0.35 below the eye, 0.4 forward and 0.58 to its side.
        Vec3 rightWrist = eyePos.add(up.scale(-0.35)).add(look.scale(0.4)).add(right.scale(0.58));
        Vec3 leftWrist = eyePos.add(up.scale(-0.35)).add(look.scale(0.4)).add(right.scale(-0.58));

        // The tip target defaults to 8 blocks along the look; a living target replaces it with the
        // centre of its box.
        Vec3 maxTargetPos = eyePos.add(look.scale(8.0));
        if (HadesChainAttackClient.targetEntityId != -1) {
            Entity ent = mc.level.getEntity(HadesChainAttackClient.targetEntityId);
            if (ent instanceof LivingEntity living && living.isAlive()) {
                maxTargetPos = living.getBoundingBox().getCenter();
            }
        }

        // Each tip moves in a straight line from its wrist toward a point 0.35 to its own side of
        // the target. At progress 0 the tip sits on the wrist, so the chain is shorter than 0.1
        // and only the claw is drawn; at progress 1 the tip reaches the offset point.
        Vec3 rightCurrentTip = rightWrist.lerp(maxTargetPos.add(right.scale(0.35)), progress);
        Vec3 leftCurrentTip = leftWrist.lerp(maxTargetPos.add(right.scale(-0.35)), progress);

        ps.pushPose();
        // The stage's pose stack is camera-relative, so world positions are shifted by the camera
        // position.
        ps.translate(-camPos.x, -camPos.y, -camPos.z);

        VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);

        // Render Right Claw Chain
        render3DChain(ps, chainVc, rightWrist, rightCurrentTip);
        // Render Left Claw Chain
        render3DChain(ps, chainVc, leftWrist, leftCurrentTip);

        // Render Flying Claw items at tips
        renderFlyingClaw(mc, ps, buffer, rightCurrentTip, look, 15.0f);
        // The opposite tilt makes the two claws mirror each other.
        renderFlyingClaw(mc, ps, buffer, leftCurrentTip, look, -15.0f);

        ps.popPose();
        // Flushes the shared buffer source so both chains and claws draw at this stage.
        buffer.endBatch();
    }

    /**
     * Places links from 'from' toward 'to', one per 0.35 blocks, rounded down, with at least one.
     * Example: a distance of 1.0 gives 2 links, at t = 0 and t = 0.5. Distances under 0.1 draw
     * nothing.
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

            // With dir normalized, atan2 gives the yaw and asin gives the pitch that turn the
            // link's local axes to follow the chain.
            float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, -dir.z));
            float pitch = (float) Math.toDegrees(Math.asin(dir.y));
            ps.mulPose(Axis.YP.rotationDegrees(yaw));
            ps.mulPose(Axis.XP.rotationDegrees(pitch));

            // Odd links get an extra quarter roll so neighbouring links cross.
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
        // Corners go in the order (-,-), (-,+), (+,+), (+,-), with u from 48/256 to 96/256 and
        // full v. Colour is opaque white, and 15728880 packs level 15 into both the block and sky
        // light fields.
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
     * Aims the claw along the player's look rather than the chain, turns it 180 degrees in yaw,
     * rolls it by tilt and scales it to 0.95; a fresh stack is made on every call.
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
