package com.example.examplemod.client;

/**
 * Client-side cooldown state for Kratos' R-ultimate.
 * Ticked every client tick so the HUD counts down.
 */
public class KratosRClient {

    /**
     * Counted in seconds, not ticks, unlike the C, V and X skills.
     */
    public static final int COOLDOWN_MAX       = 35; // seconds 
    public static final int ULT_DURATION = 8;  // seconds of active ultimate

    // Ready when 0; N = N seconds until ready
    private static int cooldownSeconds = 0;
    // Active ultimate seconds remaining (0 = ult inactive)
    private static int activeUltSeconds = 0;
    // Sub-second tick accumulator (client side, per 20 ticks = 1 second)
    private static int tickCounter = 0;

    // ── Queries ──────────────────────────────────────────────────────────

    public static boolean isOnCooldown()          { return cooldownSeconds > 0; }
    public static boolean isUltActive()           { return activeUltSeconds > 0; }
    public static int getCooldownSeconds()        { return cooldownSeconds; }
    public static int getActiveUltSeconds()       { return activeUltSeconds; }

    /** Returns 1.0 (just used) → 0.0 (ready). */
    public static float getCooldownProgress() {
        // Example: 14 seconds left gives 14 / 35 = 0.4.
        return cooldownSeconds > 0
                ? cooldownSeconds / (float) COOLDOWN_MAX
                : 0.0f;
    }

    // ── Mutations ─────────────────────────────────────────────────────────

    /** Starts the cooldown and the active ultimate timer. */
    public static void startCooldown() {
        // Restarting mid-ult resets both timers to full.
        cooldownSeconds  = COOLDOWN_MAX;
        activeUltSeconds = ULT_DURATION;
    }

    /** Called every client tick; decrements timers once per second. */
    public static void tick() {
        tickCounter++;
        // The counter is shared and never reset, so the first decrement after startCooldown can
        // come anywhere from 1 to 20 ticks later.
        if (tickCounter % 20 != 0) return;

        if (activeUltSeconds > 0) activeUltSeconds--;
        if (cooldownSeconds  > 0) cooldownSeconds--;
    }
}
