/*
 * Keeps the client-side countdown for one throw. startThrow sets a 14-tick timer and the target
 * id, each tick call removes one tick and clears the id when the timer reaches zero, and
 * getProgress turns the time left into an out-and-back value.
 */
package com.example.examplemod.client;

public class HadesChainAttackClient {
    public static final int THROW_DURATION_TICKS = 14; // ~0.7 seconds symmetrical throw & retract

    private static int throwTimer = 0;
    public static int targetEntityId = -1;

    public static void startThrow(int entityId) {
        throwTimer = THROW_DURATION_TICKS;
        targetEntityId = entityId;
    }

    public static void tick() {
        if (throwTimer > 0) {
            throwTimer--;
            if (throwTimer == 0) {
                targetEntityId = -1;
            }
        }
    }

    public static boolean isThrowActive() {
        return throwTimer > 0;
    }

    /**
     * Example: timer 10 with partial 0.5 gives 9.5, which is above the half of 7, so progress is 1
     * - 2.5/7 ≈ 0.64; timer 7 with partial 0 gives 1.
     */
    public static float getProgress(float partialTick) {
        if (throwTimer <= 0) return 0.0f;
        float exactTime = throwTimer - partialTick;
        float half = THROW_DURATION_TICKS / 2.0f;
        if (exactTime > half) {
            // First half: going out (0.0 to 1.0)
            return 1.0f - ((exactTime - half) / half);
        } else {
            // Second half: coming back (1.0 to 0.0)
            return exactTime / half;
        }
    }
}
