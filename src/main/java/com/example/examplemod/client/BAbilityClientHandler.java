package com.example.examplemod.client;

/**
 * Client-side tracker for the God Mode transformation (B ability).
 * Active duration: 60 seconds (1200 ticks).
 * Cooldown: 60 seconds after active phase ends.
 */
public class BAbilityClientHandler {

    private static int activeTicks = 0;
    private static int cooldownTicks = 0;

    public static final int MAX_ACTIVE = 1200; // 60 seconds
    public static final int MAX_COOLDOWN = 1200; // 60 seconds

    /**
     * Either sync resets both timers, so active and cooldown never run at once on the client.
     */
    public static void onSync(boolean active) {
        if (active) {
            activeTicks = MAX_ACTIVE;
            cooldownTicks = 0;
        } else {
            activeTicks = 0;
            cooldownTicks = MAX_COOLDOWN;
        }
    }

    public static void tick() {
        if (activeTicks > 0) {
            activeTicks--;
        }
        if (cooldownTicks > 0) {
            cooldownTicks--;
        }
    }

    public static boolean isTransformationActive() {
        return activeTicks > 0;
    }

    public static boolean isOnCooldown() {
        return cooldownTicks > 0;
    }

    public static int getActiveSeconds() {
        // Rounds up, so 1 to 20 ticks shows as 1 second and only 0 ticks shows 0.
        return (activeTicks + 19) / 20;
    }

    public static int getCooldownSeconds() {
        return (cooldownTicks + 19) / 20;
    }

    /** Returns active progress 0.0 to 1.0 */
    public static float getActiveProgress() {
        return (float) activeTicks / (float) MAX_ACTIVE;
    }

    /** Returns cooldown progress 0.0 to 1.0 */
    public static float getCooldownProgress() {
        return (float) cooldownTicks / (float) MAX_COOLDOWN;
    }
}
