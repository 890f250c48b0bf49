/*
 * Draws the Claws of Hades effect on the client while HadesXClient reports it active. It replaces
 * the normal first-person rendering of the claw item with a posed player arm wrapped in chain
 * links. After translucent blocks, it draws two chains from points near the player's wrists to two
 * claw items placed either side of a target point in the world. Both paths build their links with
 * renderChainLinkQuad and the shared chain render type. HadesXClient.activeStage picks the arm
 * pose and the chain curve.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.entity.ZeusModelEntity;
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

/**
 * Subscribed for client-side events only, so the static handlers below are called by the event bus
 * without any instance being created.
 */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class HadesXRenderer {

    private static final ResourceLocation CHAIN_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/chain.png");
    /**
     * Vanilla chain block texture drawn with a cutout, no-cull entity type, so both faces of each
     * flat link quad show and transparent texels are cut out.
     */
    public static final RenderType CHAIN_RENDER_TYPE = RenderType.entityCutoutNoCull(CHAIN_TEXTURE);

    /**
     * Called for each hand while the hand is rendered. It cancels vanilla drawing only for the
     * claw item, then draws the arm and the chains itself. All of this happens inside one
     * push/pop, so its transforms don't leak into later hand rendering.
     */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (!HadesXClient.isVfxActive()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        boolean isMain = event.getHand() == InteractionHand.MAIN_HAND;
        boolean isOff  = event.getHand() == InteractionHand.OFF_HAND;
        if (!isMain && !isOff) return;

        ItemStack stack = event.getItemStack();
        // Any other item returns before the event is cancelled, so it keeps vanilla hand
        // rendering.
        if (stack.getItem() != ExampleMod.CLAWS_OF_HADES.get()) return;

        // Cancelling stops vanilla from also drawing the held item over the custom arm.
        event.setCanceled(true);

        AbstractClientPlayer player = mc.player;
        PoseStack ps = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light = event.getPackedLight();

        // Determina si es mano derecha o izquierda REALMENTE
        boolean rightHanded = player.getMainArm() == HumanoidArm.RIGHT;
        // Maps the logical hand to a screen side. For example, a left-handed player's main hand
        // gives isRight false, so side is -1 and every side-signed offset and angle below is
        // mirrored.
        boolean isRight = (isMain && rightHanded) || (isOff && !rightHanded);

        float side = isRight ? 1.0f : -1.0f;

        ps.pushPose();

        // 1. Posición de la garra (Centrada en la mano)
        if (HadesXClient.activeStage == 1) {
            // Etapa 1: más abajo y más al frente
            ps.translate(side * 0.52f, -0.48f, -0.65f);
            // Stage 1 sits lower and further out and tilts more (-85° about X instead of -65°).
            // The rotations come after the translate, so they pivot around the new hand position.
            ps.mulPose(Axis.XP.rotationDegrees(-85.0f)); 
            ps.mulPose(Axis.YP.rotationDegrees(side * 10.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(side * -10.0f));
        } else {
            // Otras etapas: más arriba
            ps.translate(side * 0.48f, -0.38f, -0.60f);
            ps.mulPose(Axis.XP.rotationDegrees(-65.0f));
            ps.mulPose(Axis.YP.rotationDegrees(side * 14.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(side * -12.0f));
        }

        // 2. Renderizado del Brazo
        EntityRenderer<? super AbstractClientPlayer> renderer = mc.getEntityRenderDispatcher().getRenderer(player);
        // Draws the vanilla arm model in the pose set above. If the renderer is not a
        // PlayerRenderer, only the chains are drawn.
        if (renderer instanceof PlayerRenderer pr) {
            if (isRight) pr.renderRightHand(ps, buf, light, player);
            else pr.renderLeftHand(ps, buf, light, player);
        }

        // 3. Cadena en el antebrazo
        VertexConsumer chainVc = buf.getBuffer(CHAIN_RENDER_TYPE);
        // The wraps use the same pose stack, so they follow the arm transform before popPose
        // restores it.
        renderFirstPersonArmChainWraps(ps, chainVc, side);

        ps.popPose();
    }

    /**
     * Builds five rings of four link quads around the forearm. Ring i sits at y = -0.15 + 0.08i,
     * which gives -0.15, -0.07, 0.01, 0.09 and 0.17. The four links of a ring are a quarter turn
     * apart at radius 0.16. Each ring is also turned a further 0.45·i radians times side, which
     * gives a twist that mirrors on the left arm.
     */
    private static void renderFirstPersonArmChainWraps(PoseStack ps, VertexConsumer vc, float side) {
        int wraps = 5;
        for (int i = 0; i < wraps; i++) {
            float yPos = -0.15f + (i * 0.08f);
            for (int seg = 0; seg < 4; seg++) {
                double angle = seg * (Math.PI / 2) + (i * 0.45 * side);
                float radius = 0.16f;
                float x = (float) Math.cos(angle) * radius;
                float z = (float) Math.sin(angle) * radius;

                ps.pushPose();
                ps.translate(x, yPos, z);
                // Each link is turned by its own ring angle and then tipped 90° about X before the
                // quad is drawn.
                ps.mulPose(Axis.YP.rotationDegrees((float)Math.toDegrees(angle)));
                ps.mulPose(Axis.XP.rotationDegrees(90.0f));
                renderChainLinkQuad(ps, vc, 0.08f, 0.16f);
                ps.popPose();
            }
        }
    }

    /**
     * Called for every level render stage; it does its work only at AFTER_TRANSLUCENT_BLOCKS.
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!HadesXClient.isVfxActive()) return;
        
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) return;

        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        Vec3 camPos = event.getCamera().getPosition();
        // The partial tick interpolates eye position and view vectors between ticks, so the chains
        // don't jitter against the camera.
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(true);

        Vec3 eyePos = player.getEyePosition(pt);
        Vec3 look = player.getViewVector(pt);
        Vec3 up = player.getUpVector(pt);
        // The cross product of look and up gives a sideways unit vector for offsetting the wrists
        // and the claws.
        Vec3 right = look.cross(up).normalize();

        // Ajuste de posición inicial de cadena según mano real
        Vec3 rightWrist = eyePos.add(up.scale(-0.35)).add(look.scale(0.4)).add(right.scale(0.48));
        Vec3 leftWrist  = eyePos.add(up.scale(-0.35)).add(look.scale(0.4)).add(right.scale(-0.48));

        // impactPos is used unless targetEntityId names a living, alive entity that is not a Hades
        // or Zeus model entity; in that case its bounding-box center is used.
        Vec3 targetPoint = HadesXClient.impactPos;
        if (HadesXClient.targetEntityId != -1) {
            Entity ent = mc.level.getEntity(HadesXClient.targetEntityId);
            if (ent instanceof LivingEntity living) {
                if (living.isAlive() && !(living instanceof HadesModelEntity) && !(living instanceof ZeusModelEntity)) {
                    targetPoint = living.getBoundingBox().getCenter();
                }
            }
        }

        // Garras a cada lado del objetivo
        Vec3 rightClawPos = targetPoint.add(right.scale(0.3));
        Vec3 leftClawPos = targetPoint.add(right.scale(-0.3));

        ps.pushPose();
        // Positions below are absolute world coordinates, so subtracting the camera position makes
        // them camera-relative.
        ps.translate(-camPos.x, -camPos.y, -camPos.z);

        VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);

        // 1. Renderizar Cadenas
        renderChain(ps, chainVc, rightWrist, rightClawPos);
        renderChain(ps, chainVc, leftWrist, leftClawPos);

        // 2. Renderizar Garras como Item
        renderFlyingClaw(mc, ps, buffer, rightClawPos, look, 15.0f);
        renderFlyingClaw(mc, ps, buffer, leftClawPos, look, -15.0f);

        ps.popPose();
        // Flushes the shared buffer source, so the chain and item quads are drawn at this stage.
        buffer.endBatch();
    }

    /**
     * Places links at t = i / linkCount along the straight line from the wrist to the claw. For
     * example, a distance of 2.0 gives 5 links at t = 0, 0.2 … 0.8. Under 0.1 nothing is drawn;
     * any distance under 0.35 still draws one link at the start.
     */
    private static void renderChain(PoseStack ps, VertexConsumer vc, Vec3 from, Vec3 to) {
        Vec3 diff = to.subtract(from);
        double totalDist = diff.length();
        if (totalDist < 0.1) return;
        
        Vec3 dir = diff.normalize();

        double linkLength = 0.35;
        int linkCount = Math.max(1, (int)(totalDist / linkLength));

        for (int i = 0; i < linkCount; i++) {
            double t = (double)i / (double)linkCount;
            
            // Curvatura de la cadena según la etapa
            double sag = Math.sin(t * Math.PI) * (HadesXClient.activeStage == 1 ? 0.25 : -0.10);
            Vec3 pos = from.add(diff.scale(t)).add(0, sag, 0);

            ps.pushPose();
            ps.translate(pos.x, pos.y, pos.z);

            // Orientation comes from the straight-line direction only, so every link gets the same
            // yaw and pitch whatever its sag offset.
            float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, -dir.z));
            float pitch = (float) Math.toDegrees(Math.asin(dir.y));

            ps.mulPose(Axis.YP.rotationDegrees(yaw));
            ps.mulPose(Axis.XP.rotationDegrees(pitch));
            // Every odd link is turned 90° about its own axis, so neighbouring links alternate
            // like a real chain.
            if (i % 2 != 0) ps.mulPose(Axis.ZP.rotationDegrees(90.0f));

            // Lay the quad's height along the chain direction.
            ps.mulPose(Axis.XP.rotationDegrees(90.0f));
            renderChainLinkQuad(ps, vc, 0.14f, 0.35f);
            ps.popPose();
        }
    }

    /**
     * Emits one w-by-h quad centered on the current pose origin, in its local XY plane. It is
     * white and uses a constant packed light value rather than sampled world light, so links look
     * the same wherever they are.
     */
    private static void renderChainLinkQuad(PoseStack ps, VertexConsumer vc, float w, float h) {
        Matrix4f mat = ps.last().pose();
        float hw = w / 2.0f, hh = h / 2.0f;

        // These UVs take a vertical strip of the chain texture, from u 0.1875 to 0.375, at full
        // height.
        float u1 = 0.1875f, u2 = 0.375f;
        float v1 = 0.0f, v2 = 1.0f;

        vc.addVertex(mat, -hw, -hh, 0).setColor(255, 255, 255, 255).setUv(u1, v1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat, -hw,  hh, 0).setColor(255, 255, 255, 255).setUv(u1, v2).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat,  hw,  hh, 0).setColor(255, 255, 255, 255).setUv(u2, v2).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(ps.last(), 0, 1, 0);
        vc.addVertex(mat,  hw, -hh, 0).setColor(255, 255, 255, 255).setUv(u2, v1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(ps.last(), 0, 1, 0);
    }

    /**
     * Draws one claw item at a world position, scaled by 0.95.
     */
    private static void renderFlyingClaw(Minecraft mc, PoseStack ps, MultiBufferSource buffer, Vec3 pos, Vec3 look, float tilt) {
        ps.pushPose();
        ps.translate(pos.x, pos.y, pos.z);

        // Rotación de 180 grados respecto a la dirección de la mirada
        float yaw = (float) Math.toDegrees(Math.atan2(-look.x, -look.z)) + 180.0f;
        float pitch = (float) Math.toDegrees(Math.asin(look.y));
        
        ps.mulPose(Axis.YP.rotationDegrees(yaw));
        ps.mulPose(Axis.XP.rotationDegrees(pitch));
        ps.mulPose(Axis.ZP.rotationDegrees(tilt)); // Inclinación de vuelo

        ps.scale(0.95f, 0.95f, 0.95f);

        // A fresh stack is built on each call and drawn in the FIXED display context with the same
        // constant light as the links.
        ItemStack stack = new ItemStack(ExampleMod.CLAWS_OF_HADES.get());
        mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, 15728880, OverlayTexture.NO_OVERLAY, ps, buffer, mc.level, 0);

        ps.popPose();
    }
}
