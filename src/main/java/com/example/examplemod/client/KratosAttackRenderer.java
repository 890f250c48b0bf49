/*
 * Draws the client-side visuals for several Blades of Chaos moves. It poses the first-person arm
 * with chain wraps during RenderHandEvent, and it draws world-space chains and flying blade models
 * after translucent blocks in RenderLevelStageEvent. Both handlers read the move flags from the
 * per-move client classes each frame. Each handler picks one branch by a fixed priority, so when
 * several flags are true only the first matching move is drawn. Poses are built on the PoseStack
 * with push, translate and rotate steps, and each push is matched by a pop before the handler
 * returns. Shared helpers turn two world points into a line of textured link quads.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.renderer.BoulderRenderer;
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
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Pure renderer for the Blades of Chaos combo attack.
 * <ul>
 *   <li>Hand rendering via {@link RenderHandEvent}</li>
 *   <li>Chain and flying-blade geometry via {@link RenderLevelStageEvent}</li>
 * </ul>
 * No tick logic lives here — use {@link KratosAttackClient} for that.
 */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class KratosAttackRenderer {

    // ════════════════════════════════════════════════════════════════════════
    // Chain render type
    // ════════════════════════════════════════════════════════════════════════

    private static final ResourceLocation CHAIN_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/chain.png");

    /** Shared chain RenderType. */
    public static final RenderType CHAIN_RENDER_TYPE = RenderType.entityCutoutNoCull(CHAIN_TEXTURE);

    // ════════════════════════════════════════════════════════════════════════
    // Phantom fleece arm render type
    // ════════════════════════════════════════════════════════════════════════

    private static final ResourceLocation GOLDEN_FLEECE_TEXTURE = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/models/armor/golden_fleece.png");
    /**
     * Uses the same cutout, no-cull type as the chain. In this class it is drawn only as an
     * overlay on the left arm and sleeve during V.
     */
    public static final RenderType GOLDEN_FLEECE_RENDER_TYPE = RenderType.entityCutoutNoCull(GOLDEN_FLEECE_TEXTURE);

    // ════════════════════════════════════════════════════════════════════════
    // Hand render
    // ════════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Each move's flag is read once per call, and every later branch reuses these booleans, so
        // all choices in one frame agree.
        boolean attackActive = KratosAttackClient.isAttackActive();
        boolean cycloneActive = KratosXClient.isCycloneActive();
        boolean cActive = KratosCClient.isAnyCActive();
        boolean vActive = KratosVClient.isAnyVActive();
        boolean rageActive = KratosRageClient.isRageActive();
        boolean flameActive = KratosFlameClient.isChargingG();
        // With no move active, the event is not canceled and vanilla draws the hand as usual.
        if (!attackActive && !cycloneActive && !cActive && !vActive && !rageActive && !flameActive) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        boolean isMain = event.getHand() == InteractionHand.MAIN_HAND;
        boolean isOff = event.getHand() == InteractionHand.OFF_HAND;
        if (!isMain && !isOff) return;

        boolean rightHanded = mc.player.getMainArm() == HumanoidArm.RIGHT;
        // Maps the event's logical hand to a physical side, because for a left-handed player the
        // main hand is the left arm. Example: main arm LEFT with MAIN_HAND gives isRightHand
        // false.
        boolean isRightHand = (isMain && rightHanded) || (isOff && !rightHanded);

        // V: hide the off hand and draw only the main hand, always posed as the left arm.
        if (vActive) {
            if (!isMain) {
                // Canceling the off-hand event hides that hand, so only one arm is on screen
                // during V.
                event.setCanceled(true);
                return;
            }
            // Forcing the left side makes side -1 below and sends the hand through renderLeftHand,
            // whatever the player's handedness is.
            isRightHand = false;
        } else if (!rageActive) {
            // Other blade moves need the Blades of Chaos in hand
            ItemStack stack = mc.player.getMainHandItem();
            // Without the Blades of Chaos in the main hand, the event is left uncanceled and
            // vanilla renders the hand.
            if (stack.getItem() != ExampleMod.BLADES_OF_CHAOS.get()) return;
        } else {
            // Rage requires the Half-God choice
            if (!PlayerChoiceManager.isHalfGod()) return;
        }

        // In the plain combo, leave the hand not used by the current stage untouched.
        int stage = KratosAttackClient.getComboStage();
        // Only the plain combo, with no other move active, reaches this filter.
        if (!vActive && !cycloneActive && !cActive && !rageActive && !flameActive) {
            // Stage 1 is drawn on the left arm and stage 2 on the right, which matches the wrists
            // the level chain starts from. Returning here without canceling leaves the other hand
            // to vanilla. Any other stage value customizes both hands.
            if ((stage == 1 && isRightHand) || (stage == 2 && !isRightHand)) return;
        }
        // From here on, the custom arm replaces vanilla's hand for this event.
        event.setCanceled(true);

        AbstractClientPlayer player = mc.player;
        PoseStack ps = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        int light = event.getPackedLight();
        // Left hand sits at negative local X, so mirror the arm direction.
        float side = isRightHand ? 1f : -1f;
        // This is the fraction between game ticks, so tick-based progress values interpolate
        // smoothly at frame rate.
        float pt = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);

        // Outer push, popped at the end of the method so the event's pose stack is handed back
        // unchanged.
        ps.pushPose();

        if (rageActive) {
            // Rage picks its pose in this order: boulder carry first, then a punch while the combo
            // attack runs, and otherwise a lowered resting pose.
            if (KratosRageClient.hasBoulder()) {
                // Lowered hand pose for carrying the boulder.
                ps.translate(side * 0.38f, -0.72f, -0.62f);
                ps.mulPose(Axis.XP.rotationDegrees(-45f));
                ps.mulPose(Axis.YP.rotationDegrees(side * -20f));
                ps.mulPose(Axis.ZP.rotationDegrees(side * 12f));

                // Only render the boulder on the right hand (side = 1)
                if (isRightHand) {
                    // The nested push keeps the boulder's extra offset and tilt out of the arm and
                    // chain drawn afterward.
                    ps.pushPose();
                    // Offset the boulder into the hand
                    ps.translate(-0.38f, 0.08f, -0.12f);
                    ps.mulPose(Axis.XP.rotationDegrees(25f));
                    BoulderRenderer.renderBoulderMesh(ps, buf, light, 0.32f);
                    ps.popPose();
                }
            } else if (attackActive) {
                float progress = KratosAttackClient.getProgress(pt);
                // sin(progress·π) rises from 0 to a peak of 0.65 at progress 0.5 and falls back to
                // 0 at 1. This drives the arm forward along -Z and pulls it back. Example:
                // progress 0.25 gives about 0.46.
                float punch = (float) Math.sin(progress * Math.PI) * 0.65f;
                ps.translate(side * 0.45f, -0.4f, -0.45f - punch);
                ps.mulPose(Axis.XP.rotationDegrees(-85f));
                ps.mulPose(Axis.YP.rotationDegrees(side * 15f));
                ps.mulPose(Axis.ZP.rotationDegrees(side * -10f));
            } else {
                ps.translate(side * 0.72f, -0.88f, -0.45f);
                ps.mulPose(Axis.XP.rotationDegrees(25f));
                ps.mulPose(Axis.YP.rotationDegrees(side * -35f));
                ps.mulPose(Axis.ZP.rotationDegrees(side * 18f));
            }
        } else if (vActive) {
            if (KratosVClient.isParrying()) {
                // Blocking pose.
                ps.translate(-0.35f, -0.22f, -0.45f);
                ps.mulPose(Axis.XP.rotationDegrees(-65f));
                ps.mulPose(Axis.YP.rotationDegrees(35f));
                ps.mulPose(Axis.ZP.rotationDegrees(-25f));
            } else {
                // Instant-parry punch over a 14-tick window.
                int ticks = KratosVClient.ticksRemaining;
                // ticksRemaining counts down from 14 and becomes progress from 0 to 1. Doubling it
                // and clamping at 1 fits the whole punch into the first 7 ticks. Example: at 10
                // ticks, progress is 4/14≈0.29, doubled 0.57, so punch≈0.63. From 7 ticks down,
                // sin(π)=0 keeps the arm at rest.
                float parryProgress = (14 - ticks) / 14.0f;
                float punch = (float) Math.sin(Math.min(1f, parryProgress * 2.0f) * Math.PI) * 0.65f;
                ps.translate(-0.25f, -0.25f, -0.45f - punch);
                ps.mulPose(Axis.XP.rotationDegrees(-82f));
                ps.mulPose(Axis.YP.rotationDegrees(18f));
                ps.mulPose(Axis.ZP.rotationDegrees(-12f));
            }
        } else if (cActive) {
            if (isRightHand) {
                // Right hand raised and tilted forward
                ps.translate(0.48f, -0.30f, -0.62f);
                ps.mulPose(Axis.XP.rotationDegrees(-80f));
                ps.mulPose(Axis.YP.rotationDegrees(-25f));
                ps.mulPose(Axis.ZP.rotationDegrees(15f));
            } else if (KratosCClient.isGrabbing()) {
                ps.translate(-0.52f, -0.42f, -0.28f);
                ps.mulPose(Axis.XP.rotationDegrees(-45f));
                ps.mulPose(Axis.YP.rotationDegrees(25f));
                ps.mulPose(Axis.ZP.rotationDegrees(-20f));
            } else {
                int ticks = KratosCClient.animTicks;
                float thrust = 0.0f;
                // animTicks is split into two sine bumps. For ticks 0–8, (9-ticks)/9 runs from 1
                // down to about 0.11 with a peak of 0.75. For ticks 9–16, (16-ticks)/7 runs from 1
                // down to 0 with a peak of 0.55. Example: ticks 12 gives 4/7, so thrust≈0.53.
                if (ticks >= 9) {
                    float thrustLate = (16 - ticks) / 7.0f;
                    thrust = (float) Math.sin(thrustLate * Math.PI) * 0.55f;
                } else {
                    float thrustEarly = (9 - ticks) / 9.0f;
                    thrust = (float) Math.sin(thrustEarly * Math.PI) * 0.75f;
                }
                // Thrust moves the arm forward by 0.7×thrust, shifts it slightly right, and
                // deepens all three rotations in step.
                ps.translate(-0.48f + thrust * 0.15f, -0.28f, -0.32f - thrust * 0.7f);
                ps.mulPose(Axis.XP.rotationDegrees(-82f - thrust * 15f));
                ps.mulPose(Axis.YP.rotationDegrees(20f - thrust * 15f));
                ps.mulPose(Axis.ZP.rotationDegrees(-15f + thrust * 20f));
            }
        } else if (flameActive) {
            // While charging, each side holds a steady pose. The orbiting blade and its chain are
            // drawn in the level pass.
            if (!isRightHand) {
                // Left hand windmill pose (steady)
                ps.translate(-0.65f, -0.65f, -0.45f);
                ps.mulPose(Axis.XP.rotationDegrees(15f));
                ps.mulPose(Axis.YP.rotationDegrees(25f));
            } else {
                // Right hand raised
                ps.translate(0.55f, -0.32f, -0.48f);
                ps.mulPose(Axis.XP.rotationDegrees(-68f));
                ps.mulPose(Axis.YP.rotationDegrees(18f));
                ps.mulPose(Axis.ZP.rotationDegrees(-12f));
            }
        } else if (cycloneActive) {
            float cProg = KratosXClient.getCycloneProgress(pt);
            // The wobble runs eight full cycles across the cyclone. At progress 1/16 the sine
            // peaks, adding 12 degrees of pitch and 18 of yaw (side × 1.5 × 12).
            float cWobble = (float) Math.sin(cProg * 8.0 * Math.PI) * 12f;
            ps.translate(side * 0.72f, -0.30f, -0.45f);
            ps.mulPose(Axis.XP.rotationDegrees(-75f + cWobble));
            ps.mulPose(Axis.YP.rotationDegrees(side * (50f + cWobble * 1.5f)));
            ps.mulPose(Axis.ZP.rotationDegrees(side * -25f));
        } else if (stage == 1) {
            float progress = KratosAttackClient.getProgress(pt);
            // Same sine bump as the rage punch, but with a 0.45 peak, pushing the arm along -Z.
            float thrust = (float) Math.sin(progress * Math.PI) * 0.45f;
            ps.translate(side * 0.65f, -0.35f, -0.55f - thrust);
            ps.mulPose(Axis.XP.rotationDegrees(-80f));
            ps.mulPose(Axis.YP.rotationDegrees(side * 12f));
            ps.mulPose(Axis.ZP.rotationDegrees(side * -10f));
        } else {
            // Punch Two: horizontal right-to-left sweep
            // progress 0 = on the right, progress 1 = on the left
            float progress = KratosAttackClient.getProgress(pt);
            float sweepAngle = (progress - 0.5f) * 75f; // Sweep from -37.5 to +37.5 degrees horizontally
            // The X offset slides 0.35 to the left as progress goes from 0 to 1. For the right
            // hand it moves from 0.60 to 0.25.
            ps.translate(side * 0.60f + progress * -0.35f, -0.38f, -0.52f);
            ps.mulPose(Axis.XP.rotationDegrees(-65f));
            ps.mulPose(Axis.YP.rotationDegrees(side * (30f + sweepAngle)));
            ps.mulPose(Axis.ZP.rotationDegrees(side * -25f));
        }

        // Looks up the player's own renderer, so the real skin and arm model are drawn under the
        // new pose.
        EntityRenderer<? super AbstractClientPlayer> renderer =
                mc.getEntityRenderDispatcher().getRenderer(player);

        // If the renderer is not a PlayerRenderer, no arm is drawn, but the chain wraps below are
        // still added.
        if ((Object) renderer instanceof PlayerRenderer playerRenderer) {
            if (isRightHand) {
                playerRenderer.renderRightHand(ps, buf, light, player);
            } else {
                playerRenderer.renderLeftHand(ps, buf, light, player);
            }

            // During V, overlay the golden fleece on the left arm and sleeve.
            if (vActive) {
                // Draws the model's left arm and sleeve a second time with the fleece texture,
                // using the same pose and light, so the fleece layers over the skin.
                VertexConsumer gfVc = buf.getBuffer(GOLDEN_FLEECE_RENDER_TYPE);
                playerRenderer.getModel().leftArm.render(ps, gfVc, light, OverlayTexture.NO_OVERLAY);
                playerRenderer.getModel().leftSleeve.render(ps, gfVc, light, OverlayTexture.NO_OVERLAY);
            }
        }

        // Chain wraps are added in every active case, including the rage boulder pose, using the
        // arm's current pose.
        VertexConsumer chainVc = buf.getBuffer(CHAIN_RENDER_TYPE);
        renderArmChainWraps(ps, chainVc, side);

        // Show the left-hand blade in C.
        if (cActive && !isRightHand) {
            ps.pushPose();
            // The offset, the rotations and the 0.72 scale stack on the arm pose already on the
            // stack, placing the blade model at the left hand.
            ps.translate(0.02, -0.45, -0.15);
            ps.mulPose(Axis.XP.rotationDegrees(90f));
            ps.mulPose(Axis.YP.rotationDegrees(180f));
            ps.scale(0.72f, 0.72f, 0.72f);
            BladesOfChaosModel.render(ps, buf, light, OverlayTexture.NO_OVERLAY);
            ps.popPose();
        }

        // Matches the outer push, which also discards the blade pose above.
        ps.popPose();
    }

    /**
     * Renders chain coil wraps around the arm matching the first-person sleeve radius.
     * Uses flat chain-link quads placed around the arm.
     */
    private static void renderArmChainWraps(PoseStack ps, VertexConsumer vc, float side) {
        // Draws 5 rings of 4 link quads each, 20 quads per call, in whatever pose the caller has
        // set.
        int wraps = 5;
        for (int i = 0; i < wraps; i++) {
            // Evenly space wraps along the visible forearm portion (below the shoulder)
            float yPos = -0.55f + i * 0.11f;
            for (int seg = 0; seg < 4; seg++) {
                // Each wrap goes around the arm (4 links per wrap at 90° intervals)
                double angle = seg * (Math.PI / 2.0) + i * 0.5 * side; // slight twist per wrap
                float radius = 0.17f; // matches first-person sleeve radius
                // Places the link on a circle of radius 0.17 in the local XZ plane, around the
                // arm's Y axis.
                float x = (float) Math.cos(angle) * radius;
                float z = (float) Math.sin(angle) * radius;

                ps.pushPose();
                ps.translate(x, yPos, z);
                // Orient the link tangent to the surface of the arm
                ps.mulPose(Axis.YP.rotationDegrees((float) Math.toDegrees(angle)));
                ps.mulPose(Axis.XP.rotationDegrees(90f));
                renderChainLinkQuad(ps, vc, 0.09f, 0.18f);
                ps.popPose();
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // Level render — chain beams + flying blades
    // ════════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once for each render stage. Filtering to one stage keeps the geometry
        // from being drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        // Check which attack animations are active.
        boolean attackActive = KratosAttackClient.isAttackActive();
        boolean cycloneActive = KratosXClient.isCycloneActive();
        boolean flameActive = KratosFlameClient.isChargingG();

        // While Rage is active, no chain or flying blades are drawn.
        if (KratosRageClient.isRageActive()) {
            return;
        }

        // Only flame, cyclone and the combo attack have world-space chains. C, V and the hand-only
        // poses stop here.
        if (!attackActive && !cycloneActive && !flameActive) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) return;

        PoseStack ps = event.getPoseStack();
        // Uses the main buffer source rather than one tied to the event, and endBatch at the end
        // of the method flushes it.
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();

        Vec3 camPos = event.getCamera().getPosition();
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(true);

        Vec3 eyePos = player.getEyePosition(pt);
        Vec3 look = player.getViewVector(pt);
        Vec3 up = player.getUpVector(pt);
        // right = look × up, normalized. Every position below is built as the eye position plus
        // forward, right and up offsets.
        Vec3 right = look.cross(up).normalize();

        ps.pushPose();
        // Translating by minus the camera position lets the helpers take plain world coordinates.
        ps.translate(-camPos.x, -camPos.y, -camPos.z);

        if (flameActive) {
            float spinAngleDeg = KratosFlameClient.getSpinAngle(pt);
            double spinRad = Math.toRadians(spinAngleDeg);
            double radius = 0.95;

            Vec3 rightWrist = eyePos.add(up.scale(-0.28)).add(look.scale(0.35)).add(right.scale(0.50));
            Vec3 center = eyePos.add(look.scale(2.2)).add(right.scale(0.65)).add(up.scale(-0.10));
            // The blade orbits center in the look-up plane at radius 0.95. At spin 0 it sits 0.95
            // in front of center, and at 90 degrees it sits 0.95 above it.
            Vec3 bladePos = center.add(look.scale(Math.cos(spinRad) * radius)).add(up.scale(Math.sin(spinRad) * radius));

            // Calculate tangent to spin so the blade points forward as it orbits
            Vec3 tangent = (look.scale(-Math.sin(spinRad))).add(up.scale(Math.cos(spinRad))).normalize();

            VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);
            // The chain runs from the right wrist to the orbiting blade, and the blade is then
            // aimed along the tangent.
            render3DChain(ps, chainVc, rightWrist, bladePos);
            renderFlyingBladeThrust(ps, buffer, bladePos, tangent);

        } else if (cycloneActive) {
            float cycloneProgress = KratosXClient.getCycloneProgress(pt);
            // 8π radians gives four full turns over the cyclone. The radius swells from 4.2 to 5.0
            // at mid-progress and shrinks back.
            double spinAngle = cycloneProgress * 8.0 * Math.PI;
            double radius = 4.2 + Math.sin(cycloneProgress * Math.PI) * 0.8;

            Vec3 leftWrist = eyePos.add(up.scale(-0.35)).add(right.scale(-0.45));
            Vec3 rightWrist = eyePos.add(up.scale(-0.35)).add(right.scale(0.45));

            double blade1Angle = spinAngle;
            // The blade orbits the eye in the look-right plane. It bobs vertically around -0.25
            // with a 0.25 amplitude at twice the spin rate.
            Vec3 blade1Pos = eyePos.add(look.scale(Math.cos(blade1Angle) * radius)).add(right.scale(Math.sin(blade1Angle) * radius)).add(up.scale(-0.25 + Math.sin(blade1Angle * 2.0) * 0.25));
            // The tangent is the derivative of the cos/sin position, so the blade faces its
            // direction of travel.
            Vec3 tangent1 = (look.scale(-Math.sin(blade1Angle))).add(right.scale(Math.cos(blade1Angle))).normalize();

            // The second blade is half a turn ahead, on the opposite side of the circle.
            double blade2Angle = spinAngle + Math.PI;
            Vec3 blade2Pos = eyePos.add(look.scale(Math.cos(blade2Angle) * radius)).add(right.scale(Math.sin(blade2Angle) * radius)).add(up.scale(-0.25 + Math.sin(blade2Angle * 2.0) * 0.25));
            Vec3 tangent2 = (look.scale(-Math.sin(blade2Angle))).add(right.scale(Math.cos(blade2Angle))).normalize();

            VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);
            // Each wrist is chained to its own blade: left to blade 1, right to blade 2.
            render3DChain(ps, chainVc, leftWrist, blade1Pos);
            render3DChain(ps, chainVc, rightWrist, blade2Pos);
            renderFlyingBladeHorizontal(ps, buffer, blade1Pos, tangent1);
            renderFlyingBladeHorizontal(ps, buffer, blade2Pos, tangent2);

        } else if (attackActive) {
            float progress = KratosAttackClient.getProgress(pt);
            // A stage other than 1 or 2 draws nothing here, but the pose is still popped and the
            // buffer flushed.
            int stage = KratosAttackClient.getComboStage();

            if (stage == 1) {
                // Forward Thrust
                Vec3 leftWrist = eyePos.add(up.scale(-0.25)).add(look.scale(0.35)).add(right.scale(-0.45));
                Vec3 maxReach = eyePos.add(look.scale(7.5));
                // The tip moves in a straight line from the left wrist to a point 7.5 units ahead.
                // At progress 0.5 it is halfway.
                Vec3 currentTip = leftWrist.lerp(maxReach, progress);

                VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);
                render3DChain(ps, chainVc, leftWrist, currentTip);
                renderFlyingBladeThrust(ps, buffer, currentTip, look);

            } else if (stage == 2) {
                // X-Style Horizontal Sweep
                Vec3 rightWrist = eyePos.add(up.scale(-0.25)).add(look.scale(0.35)).add(right.scale(0.45));

                // The tip sweeps from 3 units right at progress 0, through the centre at 0.5, to 3
                // units left at 1. Forward and height peak mid-sweep at 6.6 and 0.10, against 4.8
                // and -0.15 at the ends.
                float sweepSide = (1.0f - progress * 2.0f) * 3.0f;
                float sweepForward = 4.8f + (float) Math.sin(progress * Math.PI) * 1.8f;
                float sweepHeight = (float) Math.sin(progress * Math.PI) * 0.25f - 0.15f;

                Vec3 currentTip = eyePos.add(look.scale(sweepForward)).add(right.scale(sweepSide)).add(up.scale(sweepHeight));

                VertexConsumer chainVc = buffer.getBuffer(CHAIN_RENDER_TYPE);
                // The curved chain bows along right, with the bow largest mid-sweep.
                renderCurvedChain(ps, chainVc, rightWrist, currentTip, right, progress);

                // Horizontal tangent for the sweep
                Vec3 sweepTangent = right.scale(-1.0).add(look.scale((0.5f - progress) * 1.2)).normalize();
                // At progress 0 the tangent is -right + 0.6·look before normalizing. It leans
                // forward early in the sweep and backward late.
                renderFlyingBladeHorizontal(ps, buffer, currentTip, sweepTangent);
            }
        }

        ps.popPose();
        // Flushes the chain and blade geometry batched above so it is drawn during this stage.
        buffer.endBatch();
    }

    // ════════════════════════════════════════════════════════════════════════
    // Shared 3D Math & Links
    // ════════════════════════════════════════════════════════════════════════

    private static void render3DChain(PoseStack ps, VertexConsumer vc, Vec3 from, Vec3 to) {
        Vec3 diff = to.subtract(from);
        double dist = diff.length();
        // Points closer than 0.05 are skipped, which also avoids normalizing a near-zero vector.
        if (dist < 0.05) return;

        Vec3 dir = diff.normalize();
        float yaw = (float) Math.toDegrees(Math.atan2(dir.x, dir.z));
        // Yaw comes from atan2(x, z) and pitch from asin(y) of the unit direction. Rotating by yaw
        // about Y and then by 90−pitch about X turns local +Y exactly onto dir, so links stacked
        // along local Y follow the line.
        float pitch = (float) Math.toDegrees(Math.asin(dir.y));

        float linkLen = 0.24f;
        // Rounding up can make the last link overshoot `to` by less than one link length. Example:
        // a distance of 1.0 gives 5 links covering 1.2.
        int linkCount = (int) Math.ceil(dist / linkLen);

        ps.pushPose();
        ps.translate(from.x, from.y, from.z);
        ps.mulPose(Axis.YP.rotationDegrees(yaw));
        ps.mulPose(Axis.XP.rotationDegrees(-pitch + 90f));

        for (int i = 0; i < linkCount; i++) {
            ps.pushPose();
            ps.translate(0, i * linkLen, 0);
            // Alternating rotation to form classic chain loops
            if (i % 2 == 1) ps.mulPose(Axis.YP.rotationDegrees(90f));
            // Each link is 0.11 wide and one link length tall, so links touch end to end.
            renderChainLinkQuad(ps, vc, 0.11f, linkLen);
            ps.popPose();
        }
        ps.popPose();
    }

    private static void renderCurvedChain(PoseStack ps, VertexConsumer vc, Vec3 start, Vec3 end, Vec3 right, float progress) {
        // Splits start→end into 12 straight sub-chains. Link alternation restarts in each one.
        int segments = 12;
        Vec3 prev = start;
        // The bow is sin(progress·π)·1.2, and sin(t·π) is zero at t = 0 and 1, so the curve still
        // meets the wrist and the tip. Example: at progress 0.5 the midpoint is pushed 0.96 along
        // right.
        float curveIntensity = (float) Math.sin(progress * Math.PI) * 1.2f;

        for (int i = 1; i <= segments; i++) {
            float t = (float) i / segments;
            Vec3 linear = start.lerp(end, t);
            // Bow the chain sideways along the right vector with a sine curve
            float curveOffset = (float) Math.sin(t * Math.PI) * curveIntensity;
            Vec3 current = linear.add(right.scale(curveOffset * 0.8f));

            render3DChain(ps, vc, prev, current);
            prev = current;
        }
    }

    /**
     * Draws one flat quad centred on local X and running from y 0 to height. It is written twice,
     * with the second copy in reversed vertex order and a flipped normal, so both faces carry a
     * normal facing out. The light is a fixed packed value rather than the world light.
     */
    private static void renderChainLinkQuad(PoseStack ps, VertexConsumer vc, float width, float height) {
        Matrix4f mat = ps.last().pose();
        float hw = width / 2f;
        // UV 0 to 1 maps the whole chain texture onto each link.
        vc.addVertex(mat, -hw, 0, 0).setColor(255,255,255,255).setUv(0,0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0,0,1);
        vc.addVertex(mat, hw, 0, 0).setColor(255,255,255,255).setUv(1,0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0,0,1);
        vc.addVertex(mat, hw, height, 0).setColor(255,255,255,255).setUv(1,1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0,0,1);
        vc.addVertex(mat, -hw, height, 0).setColor(255,255,255,255).setUv(0,1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0,0,1);
        vc.addVertex(mat, -hw, height, 0).setColor(255,255,255,255).setUv(0,1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0,0,-1);
        vc.addVertex(mat, hw, height, 0).setColor(255,255,255,255).setUv(1,1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0,0,-1);
        vc.addVertex(mat, hw, 0, 0).setColor(255,255,255,255).setUv(1,0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0,0,-1);
        vc.addVertex(mat, -hw, 0, 0).setColor(255,255,255,255).setUv(0,0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0,0,-1);
    }

    private static void renderFlyingBladeThrust(PoseStack ps, MultiBufferSource buffer, Vec3 pos, Vec3 look) {
        ps.pushPose();
        ps.translate(pos.x, pos.y, pos.z);
        // Unlike render3DChain, the yaw here uses the negated horizontal components of the
        // direction.
        float yaw = (float) Math.toDegrees(Math.atan2(-look.x, -look.z));
        float pitch = (float) Math.toDegrees(Math.asin(look.y));
        ps.mulPose(Axis.YP.rotationDegrees(yaw));
        ps.mulPose(Axis.XP.rotationDegrees(-pitch + 90f));
        ps.scale(0.85f, 0.85f, 0.85f);
        // This offset is applied after the 0.85 scale, so it moves the model 0.425 units on X and
        // Z and about 0.106 on Y.
        ps.translate(-0.5, -0.125, -0.5);
        BladesOfChaosModel.render(ps, buffer, 15728880, OverlayTexture.NO_OVERLAY);
        ps.popPose();
    }

    /**
     * Same placement as renderFlyingBladeThrust, with an extra 90-degree Y twist after the pitch.
     */
    private static void renderFlyingBladeHorizontal(PoseStack ps, MultiBufferSource buffer, Vec3 pos, Vec3 tangent) {
        ps.pushPose();
        ps.translate(pos.x, pos.y, pos.z);
        float yaw = (float) Math.toDegrees(Math.atan2(-tangent.x, -tangent.z));
        float pitch = (float) Math.toDegrees(Math.asin(tangent.y));
        ps.mulPose(Axis.YP.rotationDegrees(yaw));
        ps.mulPose(Axis.XP.rotationDegrees(-pitch + 90f));
        ps.mulPose(Axis.YP.rotationDegrees(90f)); // Twist flat
        ps.scale(0.85f, 0.85f, 0.85f);
        ps.translate(-0.5, -0.125, -0.5);
        // Uses the same fixed packed light as the chain links, so the blade's brightness does not
        // follow the world light at its position.
        BladesOfChaosModel.render(ps, buffer, 15728880, OverlayTexture.NO_OVERLAY);
        ps.popPose();
    }
}
