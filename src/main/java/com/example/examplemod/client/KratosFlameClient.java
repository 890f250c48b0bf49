package com.example.examplemod.client;

/**
 * Client-side store for Kratos' flame state (synced from server).
 * Holds the flame charge, immolation flag and spin angle while charging.
 */
public class KratosFlameClient {

    private static float   flameCharge      = 0.0f;
    private static boolean isImmolationActive = false;
    private static boolean isChargingG      = false;
    private static float   spinAngle        = 0.0f;

    public static void handleSync(float charge, boolean immolation, boolean charging) {
        flameCharge       = charge;
        isImmolationActive = immolation;
        isChargingG       = charging;
    }

    public static void tick() {
        // The angle only advances while charging and holds its last value otherwise.
        if (isChargingG) {
            // Spin while charging
            spinAngle += 36.0f;
            // Keeps the angle in [0, 360); 36 degrees per tick is one full turn every 10 ticks.
            if (spinAngle >= 360.0f) spinAngle -= 360.0f;
        }
    }

    public static float   getFlameCharge()       { return flameCharge; }
    public static boolean isImmolationActive()   { return isImmolationActive; }
    public static boolean isChargingG()          { return isChargingG; }

    /**
     * Returns the spin angle (degrees), interpolated between ticks.
     * Always 0 when not charging.
     */
    public static float getSpinAngle(float partialTick) {
        // Interpolated value can reach just under 396; rotation functions treat that the same as
        // wrapping.
        if (!isChargingG) return 0.0f;
        // Predict mid-tick rotation for sub-frame smoothness
        return spinAngle + 36.0f * partialTick;
    }
}
