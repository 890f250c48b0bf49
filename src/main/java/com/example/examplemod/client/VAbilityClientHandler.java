/*
 * Counts a 200-tick cooldown down: startCooldown resets it to full, each tick call removes one
 * down to zero, and the getters read it.
 */
package com.example.examplemod.client;

public class VAbilityClientHandler {

    private static int cooldownTick = 0;
    public static final int COOLDOWN = 200; // 10 seconds

    public static void startCooldown() {
        cooldownTick = COOLDOWN;
    }

    public static void tick() {
        if (cooldownTick > 0) cooldownTick--;
    }

    public static boolean isOnCooldown()       { return cooldownTick > 0; }
    /**
     * Adding 19 rounds up, so 1 tick left shows 1 second.
     */
    public static int getCooldownSeconds()     { return (cooldownTick + 19) / 20; }
    public static float getCooldownProgress()  { return cooldownTick / (float) COOLDOWN; }
}
