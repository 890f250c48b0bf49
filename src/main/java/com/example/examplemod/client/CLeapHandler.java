/*
 * Client-side state machine for a leap. activate picks a target point, starts a 400-tick cooldown
 * and sends the target to the server. tick, called once per client tick, walks leapState through 1
 * (rising, 12 ticks), 2 (diving until the ground is touched) and 3 (landing, 30 ticks), then back
 * to 0. Touching down starts a camera shake, sends the same payload with every coordinate set to
 * -999, and plays an animation. The static fields are shared with CLeapClientHandler, which reads
 * the shake offsets and landing progress each frame.
 */
package com.example.examplemod.client;

import com.example.examplemod.network.CAbilityPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class CLeapHandler {

    /**
     * Values: 0 idle, 1 rising, 2 diving, 3 landing. No other value is assigned here.
     */
    public static int leapState = 0;
    public static float leapTick = 0;

    /**
     * Counts down by one per tick from COOLDOWN, even when no player is present, since the
     * decrement runs before the null check.
     */
    private static int cooldownTick = 0;
    private static final int COOLDOWN = 400;

    private static final float RISE_TICKS   = 12;
    private static final float DIVE_TICKS   = 15;
    public  static final float LAND_TICKS   = 30;

    // Shake
    public static boolean doShake  = false;
    private static float shakeTick = 0;
    private static final float SHAKE_DURATION = 12;
    private static final float SHAKE_MAX      = 6f;

    // Impact detection
    private static boolean wasOnGround = true;
    private static boolean pendingImpact = false;

    public static void activate() {
        // Refuses while cooling down or mid-leap, so a second press can't restart a leap.
        if (cooldownTick > 0 || leapState != 0) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Picks up to 40 blocks without fluid hits. A block hit targets the block's centre;
        // anything else targets a point 35 blocks ahead along the flattened look direction.
        HitResult hit = mc.player.pick(40, 1f, false);
        Vec3 target;
        if (hit.getType() == HitResult.Type.BLOCK) {
            target = Vec3.atCenterOf(((BlockHitResult) hit).getBlockPos());
        } else {
            Vec3 look = mc.player.getViewVector(1f);
            Vec3 flat = new Vec3(look.x, 0, look.z).normalize();
            target = mc.player.position().add(flat.scale(35));
        }

        leapState = 1;
        leapTick = 0;
        pendingImpact = false;
        // Seeds the previous-ground flag from the current state, so the first tick can't see a
        // false landing edge.
        wasOnGround = mc.player.onGround();
        cooldownTick = COOLDOWN;

        PacketDistributor.sendToServer(
                new CAbilityPayload(target.x, target.y, target.z));
    }

    public static void tick() {
        if (cooldownTick > 0) cooldownTick--;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        LocalPlayer player = mc.player;

        // Fall distance is cleared on every tick of an active leap, so the landing deals no fall
        // damage.
        if (leapState != 0) player.fallDistance = 0;

        if (doShake) {
            shakeTick++;
            if (shakeTick >= SHAKE_DURATION) {
                doShake = false;
                shakeTick = 0;
            }
        }

        // An impact is the rising edge of onGround, armed by pendingImpact once the rise ends.
        // This check must run before wasOnGround is overwritten just below.
        if (pendingImpact && player.onGround() && !wasOnGround) {
            pendingImpact = false;
            doShake = true;
            shakeTick = 0;
            leapState = 3;
            leapTick = 0;

            PacketDistributor.sendToServer(
                    new CAbilityPayload(-999, -999, -999));

            ZeusAnimationInit.playC(player);
        }
        wasOnGround = player.onGround();

        if (leapState == 0) return;
        // leapTick is incremented before the phase checks. So the rise ends on the 12th tick of
        // state 1.
        leapTick++;

        if (leapState == 1) {
            // Rising
            player.fallDistance = 0;
            if (leapTick >= RISE_TICKS) {
                leapState = 2;
                leapTick = 0;
                pendingImpact = true; // impact bekle
                ZeusAnimationInit.playDive(player); // diving animasyonu
            }
        } else if (leapState == 2) {
            // Diving
            player.fallDistance = 0;
            // The dive also ends on any tick the player is on the ground, which covers starting
            // the dive already grounded where no edge occurs. After 40 dive ticks pendingImpact is
            // set true again.
            if (player.onGround()) {
                doShake = true;
                shakeTick = 0;
                leapState = 3;
                leapTick = 0;
                pendingImpact = false;

                PacketDistributor.sendToServer(
                        new CAbilityPayload(-999, -999, -999));

                ZeusAnimationInit.playC(player); // impact animasyonu
            } else if (leapTick >= 40) {
                pendingImpact = true; // fallback impact
            }
        } else if (leapState == 3) {
            // Landing recovery
            player.fallDistance = 0;
            if (leapTick >= LAND_TICKS) {
                leapState = 0;
                leapTick = 0;
            }
        }
    }

    /**
     * Shapes the 30 landing ticks as a ramp up over the first 40%, a hold at 1 until 70%, then a
     * ramp down. For example, leapTick 6 gives t 0.2 and a result of 0.5, while leapTick 24 gives
     * t 0.8 and about 0.667.
     */
    public static float getLandProgress() {
        if (leapState != 3) return 0;
        float t = leapTick / LAND_TICKS;
        if (t < 0.4f) return t / 0.4f;
        if (t < 0.7f) return 1f;
        return 1f - ((t - 0.7f) / 0.3f);
    }

    public static float getShakeYaw() {
        if (!doShake) return 0;
        // Strength falls linearly from 6 at shakeTick 0 to 0 at shakeTick 12, so shakeTick 6 gives
        // 3. Yaw and pitch use different rates, 1.9 and 2.4, so the two axes don't move in step.
        float strength = SHAKE_MAX * (1f - (shakeTick / SHAKE_DURATION));
        return (float)(Math.sin(shakeTick * 1.9f) * strength);
    }

    public static float getShakePitch() {
        if (!doShake) return 0;
        float strength = SHAKE_MAX * (1f - (shakeTick / SHAKE_DURATION));
        return (float)(Math.cos(shakeTick * 2.4f) * strength);
    }

    public static boolean isLanding()                  { return leapState == 3; }
    public static boolean isActive()                   { return leapState != 0; }
    public static boolean isOnCooldown()               { return cooldownTick > 0; }
    public static int     getCooldownTick()            { return cooldownTick; }
    /**
     * Rounds up to whole seconds: 1 to 20 ticks show 1, 21 ticks show 2, and 0 ticks show 0.
     */
    public static int     getCooldownSeconds()         { return (cooldownTick + 19) / 20; }
    /**
     * Reads 1 right after activation and falls linearly to 0.
     */
    public static float   getCooldownProgress()        { return cooldownTick / (float) COOLDOWN; }
}
