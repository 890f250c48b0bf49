/*
 * Mirrors a server-driven hook ability on the client. onSync stores the state, target id and reach
 * point sent by the server, plays or stops the matching animation and starts cooldowns. tick
 * counts down the slit phase and the cooldown. States 1 to 3 count as the hook and 4 as the slit,
 * which tick turns back into 0 after 6 ticks.
 */
package com.example.examplemod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public class HadesCClient {

    // state: 0 idle, 1-3 hook phases (3 = chokehold), 4 slit
    public static int     state            = 0;
    public static int     targetEntityId   = -1;
    public static Vec3    reachPos         = Vec3.ZERO;
    public static int     animTicks        = 0;
    public static int     cooldownTicks    = 0;

    /** When the server syncs state, trigger reactive animation */
    public static void onSync(int s, int targetId, double rx, double ry, double rz) {
        state          = s;
        targetEntityId = targetId;
        reachPos       = new Vec3(rx, ry, rz);
        animTicks      = (s == 4) ? 6 : 0; // Fade out of SLIT anim in few ticks.

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            if (s == 3) {
                ZeusAnimationInit.playHadesCHold(mc.player);
            } else if (s == 4) {
                ZeusAnimationInit.playHadesCSlit(mc.player);
                // Set unconditionally, so it replaces any running cooldown. Progress divides by
                // 240, so the 160-tick cooldown starts at about 0.67.
                cooldownTicks = 240; // 12sn
            } else if (s == 0) {
                // Hook ended; start the shorter cooldown unless one is already running
                ZeusAnimationInit.stopHadesC(mc.player);
                // A later sync to 0 doesn't shorten a longer cooldown already running from the
                // slit.
                if (cooldownTicks == 0) {
                    cooldownTicks = 160; // 8sn
                }
            }
        }
    }

    public static void tick() {
        if (state == 4) {
            animTicks--;
            if (animTicks <= 0) {
                state = 0;
                targetEntityId = -1;
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) ZeusAnimationInit.stopHadesC(mc.player);
            }
        }
        if (cooldownTicks > 0) cooldownTicks--;
    }

    public static int getCooldownSeconds() {
        // Rounds up: 1 to 19 ticks show 1 second, and 240 ticks show 13.
        return cooldownTicks > 0 ?  (cooldownTicks / 20) + 1 : 0;
    }

    public static float getCooldownProgress() {
        return cooldownTicks > 0 ? cooldownTicks / 240f : 0f;
    }

    public static boolean isChokeholdActive() { return state == 3; }
    public static boolean isHookActive()      { return state >= 1 && state <= 3; }
}
