package com.example.examplemod.client;

import com.example.examplemod.network.ZeusTeleportHandler;

/**
 * İstemci tarafı Zeus G (ışınlanma) bekleme süresi; HUD ve tuş kontrolü bunu okur.
 * Its length is the server's ZeusTeleportHandler.COOLDOWN_TICKS.
 */
public class ZeusTeleportClient {

    /**
     * Ticks left until G can be used again; 0 means ready.
     */
    private static int cooldownTick = 0;
    public static final int COOLDOWN = ZeusTeleportHandler.COOLDOWN_TICKS; // 5 saniye

    /**
     * Always restarts at the full length, even when a cooldown is still running.
     */
    public static void startCooldown() {
        cooldownTick = COOLDOWN;
    }

    /**
     * Called once per client tick and never goes below 0.
     */
    public static void tick() {
        if (cooldownTick > 0) cooldownTick--;
    }

    public static boolean isOnCooldown()       { return cooldownTick > 0; }
    /**
     * Rounds up at 20 ticks per second and is 0 when G is ready, since the HUD shows it
     * without checking isOnCooldown.
     */
    public static int getCooldownSeconds()     { return (cooldownTick + 19) / 20; }
    /**
     * 1.0 right after a start and 0.0 when ready; 50 of 100 ticks left gives 0.5.
     */
    public static float getCooldownProgress()  { return cooldownTick / (float) COOLDOWN; }
}
