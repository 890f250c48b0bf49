package com.example.examplemod.client;

import net.minecraft.client.Minecraft;

/**
 * Client-side state and visual tracking for Kratos' C Skill (Grab + Stab).
 *
 * States:
 *   0 = IDLE
 *   2 = GRABBING (enemy locked, timed by ticksRemaining)
 *   3 = EXECUTING (stab animation, timed by animTicks)
 */
public class KratosCClient {

    // ── synced state ──────────────────────────────────────────────────────
    public static int state          = 0;   // 0=idle, 2=grabbing, 3=executing
    /**
     * -1 means no target; set on sync and reset to -1 whenever the client drops back to idle.
     */
    public static int targetEntityId = -1;

    /** Ticks remaining in GRABBING state (counted down by clientTick). */
    public static int ticksRemaining = 0;

    /** Ticks remaining in EXECUTING state; drives the stab animation. */
    public static int animTicks      = 0;
    /**
     * Counts down one per client tick; the HUD values below derive from it.
     */
    public static int cooldownTicks  = 0;

    public static final int COOLDOWN_MAX = 200;

    public static boolean isGrabbing()   { return state == 2; }
    /**
     * Stays true while animTicks runs out even if a sync has already moved state elsewhere.
     */
    public static boolean isExecuting()  { return state == 3 || animTicks > 0; }
    public static boolean isAnyCActive() { return isGrabbing() || isExecuting(); }
    public static boolean isOnCooldown() { return cooldownTicks > 0; }
    /**
     * Rounds up so the HUD never shows 0 while ticks remain: 21 ticks gives 2, 20 gives 2, 1 gives
     * 1.
     */
    public static int getCooldownSeconds() { return cooldownTicks > 0 ? (cooldownTicks / 20) + 1 : 0; }
    /**
     * Divides by a literal 200 rather than COOLDOWN_MAX, so a 100-tick cooldown starts at 0.5
     * progress.
     */
    public static float getCooldownProgress() { return cooldownTicks > 0 ? cooldownTicks / 200f : 0f; }

    // ──────────────────────────────────────────────────────────────────────

    /**
     * Called when the server syncs the C skill state to this client.
     */
    public static void onSync(int s, int targetId, int ticks) {
        state          = s;
        targetEntityId = targetId;
        ticksRemaining = ticks;

        Minecraft mc = Minecraft.getInstance();
        // Fields are updated before this guard, so state still syncs when no player exists, but no
        // animation or cooldown starts.
        if (mc.player == null) return;

        if (s == 2) {
            // Entered GRABBING — play the grab animation
            ZeusAnimationInit.playKratosCGrab(mc.player);
        } else if (s == 3) {
            // Entered EXECUTING — play the stab animation (16 ticks = 0.8s)
            animTicks = 16;
            // Set on entering EXECUTING; overwrites any running cooldown.
            cooldownTicks = 200;
            ZeusAnimationInit.playKratosCStab(mc.player);
        } else if (s == 0) {
            // Returned to idle — stop whatever animation ended
            ZeusAnimationInit.stopKratosC(mc.player);
            // Only a fresh idle gets the short cooldown, so the 200 set after a stab is not cut
            // down to 100.
            if (cooldownTicks == 0) {
                cooldownTicks = 100; // 5 seconds cooldown
            }
        }
    }

    /** Called each client tick to count down animTicks and grab timers. */
    public static void clientTick() {
        if (ticksRemaining > 0) {
            ticksRemaining--;
            // Only GRABBING auto-reverts here; a tick count synced with any other state just runs
            // down.
            if (ticksRemaining <= 0 && state == 2) {
                // Auto-transition from GRABBING → IDLE (grab timed out) on client
                state = 0;
                targetEntityId = -1;
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) ZeusAnimationInit.stopKratosC(mc.player);
            }
        }
        if (animTicks > 0) {
            animTicks--;
            // Mirrors the grab timeout for the stab; state is only cleared if still EXECUTING.
            if (animTicks <= 0 && state == 3) {
                // Animation finished — revert to idle on client side
                state = 0;
                targetEntityId = -1;
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) ZeusAnimationInit.stopKratosC(mc.player);
            }
        }
        if (cooldownTicks > 0) {
            cooldownTicks--;
        }
    }
}
