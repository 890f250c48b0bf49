/*
 * Holds the client-side rage, boulder, rage-cooldown and slam-cooldown state. Server syncs write
 * it through onSync, and clientTick counts it down. onSync compares the new flags with the
 * previous ones, so the roar and boulder-hold animations start or stop only on a change, and the
 * rage cooldown starts only when rage goes from active to inactive. clientTick is called every
 * client tick but acts only on every twentieth call, so every timer here is in whole seconds.
 */
package com.example.examplemod.client;

import net.minecraft.client.Minecraft;

public class KratosRageClient {

    /** Synced from server. */
    public static boolean isActive          = false;
    public static int     secondsRemaining  = 0;
    public static boolean hasBoulder        = false;
    public static int     cooldownSeconds   = 0;

    /**
     * Also the divisor in getCooldownProgress; for example, 30 seconds left gives 30/60 = 0.5.
     */
    public static final int COOLDOWN_MAX = 60; // 60 s

    // ── Rage queries ─────────────────────────────────────────────────────

    public static boolean isRageActive()  { return isActive; }
    public static boolean hasBoulder()    { return hasBoulder; }
    public static int getRemainingSeconds() { return secondsRemaining; }

    // ── Rage cooldown queries ───────────────────────────────────────────

    public static int    getCooldownSeconds()  { return cooldownSeconds; }
    public static float  getCooldownProgress() {
        // 1.0 = just triggered,  0.0 = ready
        return cooldownSeconds > 0 ? (float) cooldownSeconds / COOLDOWN_MAX : 0f;
    }

    // ── Sync handler ─────────────────────────────────────────────────────

    public static void onSync(boolean active, int seconds, boolean boulder) {
        // The previous values are captured before they are overwritten, so the edge checks below
        // can tell a fresh activation from a repeated sync carrying the same flags.
        boolean wasActive = isActive;
        boolean wasBoulder = hasBoulder;

        isActive         = active;
        secondsRemaining = seconds;
        hasBoulder       = boulder;

        Minecraft mc = Minecraft.getInstance();
        // With no player loaded, the new values are still stored, but no animation runs and the
        // cooldown is not started, even if rage just ended.
        if (mc.player == null) return;

        // Roar on rage activation; start cooldown when rage ends
        if (active && !wasActive) {
            ZeusAnimationInit.playKratosRageRoar(mc.player);
        } else if (!active && wasActive) {
            // The cooldown starts only on the active-to-inactive edge; a later sync that repeats
            // inactive leaves the running count alone.
            cooldownSeconds = COOLDOWN_MAX;
            ZeusAnimationInit.stopKratosBoulderHold(mc.player);
        }

        // Boulder hold — call every time hasBoulder becomes true
        if (boulder && !wasBoulder) {
            ZeusAnimationInit.playKratosBoulderHold(mc.player);
        } else if (!boulder && wasBoulder) {
            ZeusAnimationInit.stopKratosBoulderHold(mc.player);
        }
    }

    // ── Slam cooldown state ──────────────────────────────────────────────
    public static int slamCooldownSeconds = 0;
    public static final int SLAM_COOLDOWN_MAX = 8; // 8 s slam cooldown

    public static boolean isSlamOnCooldown()    { return slamCooldownSeconds > 0; }
    public static int     getSlamCooldownSeconds() { return slamCooldownSeconds; }
    public static float   getSlamCooldownProgress() {
        return slamCooldownSeconds > 0
                ? (float) slamCooldownSeconds / SLAM_COOLDOWN_MAX
                : 0f;
    }

    /** Called when a slam fires. */
    public static void startSlamCooldown() {
        slamCooldownSeconds = SLAM_COOLDOWN_MAX;
    }

    // ── Tick ─────────────────────────────────────────────────────────────

    private static int tickCounter = 0;

    public static void clientTick() {
        // The pre-increment means the first action happens on call 20, then 40, 60 and so on; one
        // counter paces all three timers, so they step together.
        if (++tickCounter % 20 != 0) return; // tick down once per second

        // Rage can also end locally when this countdown reaches zero, mirroring the sync path: the
        // boulder is cleared and the rage cooldown is set to 60.
        if (isActive && secondsRemaining > 0) {
            secondsRemaining--;
            if (secondsRemaining <= 0) {
                isActive    = false;
                Minecraft mc = Minecraft.getInstance();
                if (hasBoulder && mc.player != null) {
                    ZeusAnimationInit.stopKratosBoulderHold(mc.player);
                }
                hasBoulder  = false;
                cooldownSeconds = COOLDOWN_MAX;
            }
        }
        // This runs in the same pass, so a cooldown set just above drops straight to 59.
        if (cooldownSeconds > 0) {
            --cooldownSeconds; // tick cooldown down at same rate
        }
        if (slamCooldownSeconds > 0) {
            --slamCooldownSeconds;
        }
    }
}
