package com.example.examplemod.client;

import net.minecraft.client.Minecraft;

/**
 * Client-side state and visual tracking for Kratos' V Skill (Parry + Punch).
 *
 * States:
 *   0 = IDLE
 *   1 = PARRYING
 *   2 = PUNCHING
 */
public class KratosVClient {

    // ── synced state ──────────────────────────────────────────────────────
    public static int state          = 0;   // 0=idle, 1=parry, 2=punch
    public static int targetEntityId = -1;

    public static int ticksRemaining = 0;   // state timer, counted down by clientTick
    public static int cooldownTicks  = 0;
    public static final int COOLDOWN_MAX = 120; // 6 s

    public static boolean isParrying() { return state == 1; }
    public static boolean isPunching() { return state == 2; }
    /**
     * Also true while a timer is still running, even if state has been synced to idle.
     */
    public static boolean isAnyVActive() { return state != 0 || ticksRemaining > 0; }
    public static boolean isOnCooldown() { return cooldownTicks > 0; }
    /**
     * Rounded up so 1 to 20 ticks left shows 1 second.
     */
    public static int getCooldownSeconds() { return cooldownTicks > 0 ? (cooldownTicks / 20) + 1 : 0; }
    /**
     * Example: 60 ticks left gives 60 / 120 = 0.5.
     */
    public static float getCooldownProgress() { return cooldownTicks > 0 ? cooldownTicks / 120f : 0f; }

    // ──────────────────────────────────────────────────────────────────────

    public static void onSync(int s, int targetId, int ticks) {
        state          = s;
        targetEntityId = targetId;
        // The same countdown governs every state, unlike the C skill's separate animation timer.
        ticksRemaining = ticks;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (s == 1) {
            // Entered PARRYING
            ZeusAnimationInit.playKratosVParry(mc.player);
        } else if (s == 2) {
            // Started PUNCHING
            cooldownTicks = COOLDOWN_MAX;
            ZeusAnimationInit.playKratosVPunch(mc.player);
        } else if (s == 0) {
            // Returned to idle — stop whatever animation was playing
            ZeusAnimationInit.stopKratosV(mc.player);
            // The punch already set a full cooldown; this covers leaving a parry without punching.
            if (cooldownTicks == 0) {
                cooldownTicks = COOLDOWN_MAX;
            }
        }
    }

    /** Called each client tick to count down the state timer and cooldown. */
    public static void clientTick() {
        if (ticksRemaining > 0) {
            ticksRemaining--;
            // Any state reverts when the timer expires, including idle, which re-sends the stop
            // animation.
            if (ticksRemaining <= 0) {
                // Timer expired on client side — revert
                state = 0;
                targetEntityId = -1;
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) ZeusAnimationInit.stopKratosV(mc.player);
            }
        }
        if (cooldownTicks > 0) {
            cooldownTicks--;
        }
    }
}
