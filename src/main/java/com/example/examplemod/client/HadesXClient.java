/*
 * Tracks the X skill's client state from server syncs: stage, a short effect timer, impact
 * position, target and a delayed slam. tick must run each client tick. When the effect timer
 * reaches zero it resets the stage and target, and after 20 ticks the slam countdown plays the
 * stage-2 animation and tracker. The 300-tick cooldown is started by a stage 2 sync and counts
 * down in tick.
 */
package com.example.examplemod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public class HadesXClient {
    public static int activeStage = 0;
    public static int vfxTimer = 0;
    public static Vec3 impactPos = Vec3.ZERO;
    public static int targetEntityId = -1;
    public static int stage2SlamCountdown = 0;
    public static int cooldownTicks = 0;

    public static void onSync(int stage, double x, double y, double z, int entId) {
        activeStage = stage;
        // The stage 2 effect lasts 25 ticks; any other stage lasts 15.
        vfxTimer = (stage == 2) ? 25 : 15;
        impactPos = new Vec3(x, y, z);
        targetEntityId = entId;
        if (stage == 2) {
            stage2SlamCountdown = 20; // 1s delay before slam
            cooldownTicks = 300;      // 15s cooldown
        } else if (stage == 1) {
            // Stage 1 starts the tracker at once, while stage 2 starts it only when the slam
            // countdown ends.
            HadesAnimTracker.startX(1);
        }
    }

    public static void tick() {
        if (vfxTimer > 0) {
            vfxTimer--;
            // Stage and target reset only on the tick the timer reaches 0.
            if (vfxTimer == 0) {
                activeStage = 0;
                targetEntityId = -1;
            }
        }

        if (stage2SlamCountdown > 0) {
            stage2SlamCountdown--;
            if (stage2SlamCountdown == 0) {
                // Play slam animation when the countdown ends
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) {
                    ZeusAnimationInit.playHadesXStage2(mc.player);
                }
                HadesAnimTracker.startX(2);
            }
        }

        if (cooldownTicks > 0) {
            cooldownTicks--;
        }
    }

    public static int getCooldownSeconds() {
        // For example, 300 ticks give 16 and 19 ticks give 1.
        return cooldownTicks > 0 ? (cooldownTicks / 20 + 1) : 0;
    }

    public static float getCooldownProgress() {
        // Falls from 1.0 right after a stage 2 sync to 0.
        return cooldownTicks > 0 ? (float) cooldownTicks / 300.0f : 0.0f;
    }

    public static boolean isVfxActive() {
        return vfxTimer > 0;
    }
}
