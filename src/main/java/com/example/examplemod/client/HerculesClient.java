/*
 * Holds client-side timers for a set of abilities and for a three-hit attack combo, all as static
 * tick counters. Each start method sets its counter to its maximum, and tick() lowers each nonzero
 * counter by one. The getters derive an on-cooldown flag, whole seconds left and a progress
 * fraction from those counters. startAttack and tick share comboStage and comboTimer. Nothing
 * expires unless tick() is called once per game tick.
 */
package com.example.examplemod.client;

public class HerculesClient {
    private static int zCooldown = 0;
    private static int xCooldown = 0;
    private static int cCooldown = 0;
    private static int vCooldown = 0;
    private static int gCooldown = 0;
    private static int rCooldown = 0;
    private static int rightClickCooldown = 0;

    // Cooldown máximo en ticks
    public static final int Z_MAX_CD = 100;
    public static final int X_MAX_CD = 160;
    public static final int C_MAX_CD = 240;
    public static final int V_MAX_CD = 200;
    public static final int G_MAX_CD = 120;
    public static final int R_MAX_CD = 700;
    public static final int RC_MAX_CD = 120;

    private static int comboStage = 0;
    private static int comboTimer = 0;

    /**
     * A hit inside the window advances the stage, and stage 3 wraps to 1. A hit after the window
     * has run out restarts at 1, whatever the old stage was.
     */
    public static void startAttack() {
        if (comboTimer > 0) {
            comboStage = (comboStage % 3) + 1; // 1 -> 2 -> 3 -> 1
        } else {
            comboStage = 1;
        }
        comboTimer = 25; // Ventana de tiempo para siguiente golpe (aprox 1 segundo)
    }

    public static int getComboStage() {
        return comboStage;
    }

    public static boolean isAttackActive() {
        // comboTimer starts at 25, so this is true for the ten values 25 down to 16 after each
        // hit.
        return comboTimer > 15; // Los primeros ~10 ticks son la animación de ataque
    }

    public static void startZCooldown() { zCooldown = Z_MAX_CD; }
    public static void startXCooldown() { xCooldown = X_MAX_CD; }
    public static void startCCooldown() { cCooldown = C_MAX_CD; }
    public static void startVCooldown() { vCooldown = V_MAX_CD; }
    public static void startGCooldown() { gCooldown = G_MAX_CD; }
    public static void startRCooldown() { rCooldown = R_MAX_CD; }
    public static void startRightClickCooldown() { rightClickCooldown = RC_MAX_CD; }

    public static boolean isZOnCooldown() { return zCooldown > 0; }
    public static boolean isXOnCooldown() { return xCooldown > 0; }
    public static boolean isCOnCooldown() { return cCooldown > 0; }
    public static boolean isVOnCooldown() { return vCooldown > 0; }
    public static boolean isGOnCooldown() { return gCooldown > 0; }
    public static boolean isROnCooldown() { return rCooldown > 0; }
    public static boolean isRightClickOnCooldown() { return rightClickCooldown > 0; }

    /**
     * Rounds up to whole seconds at 20 ticks per second: 21 ticks gives 2, 20 gives 1 and 0 gives
     * 0.
     */
    public static int getZCooldownSeconds() { return (zCooldown + 19) / 20; }
    public static int getXCooldownSeconds() { return (xCooldown + 19) / 20; }
    public static int getCCooldownSeconds() { return (cCooldown + 19) / 20; }
    public static int getVCooldownSeconds() { return (vCooldown + 19) / 20; }
    public static int getGCooldownSeconds() { return (gCooldown + 19) / 20; }
    public static int getRCooldownSeconds() { return (rCooldown + 19) / 20; }
    public static int getRightClickCooldownSeconds() { return (rightClickCooldown + 19) / 20; }

    /**
     * Gives the fraction remaining, from 1.0 right after start down to 0.0. For example, 50 of Z's
     * 100 ticks gives 0.5.
     */
    public static float getZCooldownProgress() { return (float) zCooldown / Z_MAX_CD; }
    public static float getXCooldownProgress() { return (float) xCooldown / X_MAX_CD; }
    public static float getCCooldownProgress() { return (float) cCooldown / C_MAX_CD; }
    public static float getVCooldownProgress() { return (float) vCooldown / V_MAX_CD; }
    public static float getGCooldownProgress() { return (float) gCooldown / G_MAX_CD; }
    public static float getRCooldownProgress() { return (float) rCooldown / R_MAX_CD; }
    public static float getRightClickCooldownProgress() { return (float) rightClickCooldown / RC_MAX_CD; }

    public static void tick() {
        if (zCooldown > 0) zCooldown--;
        if (xCooldown > 0) xCooldown--;
        if (cCooldown > 0) cCooldown--;
        if (vCooldown > 0) vCooldown--;
        if (gCooldown > 0) gCooldown--;
        if (rCooldown > 0) rCooldown--;
        if (rightClickCooldown > 0) rightClickCooldown--;

        if (comboTimer > 0) {
            comboTimer--;
            // The stage resets only when the window reaches exactly zero, so the next hit starts a
            // new combo.
            if (comboTimer == 0) comboStage = 0;
        }
    }
}
