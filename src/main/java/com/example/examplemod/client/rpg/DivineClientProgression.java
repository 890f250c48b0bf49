package com.example.examplemod.client.rpg;

/**
 * Ilahi seviye icin client-side ayna.
 */
public class DivineClientProgression {
    private static int level = 1;
    private static int currentXP = 0;
    private static int requiredXP = 75;

    public static int getLevel() { return level; }
    public static int getCurrentXP() { return currentXP; }
    /**
     * Clamped to at least 1 so callers can divide by it even if the field were ever below 1.
     */
    public static int getRequiredXP() { return Math.max(1, requiredXP); }

    public static float getProgressRatio() {
        // Not capped at 1; if currentXP exceeds requiredXP the ratio goes above 1.0.
        return (float) currentXP / Math.max(1, requiredXP);
    }

    /** Seviyenin yeterli olup olmadigini kontrol eden hizli yardimci. */
    public static boolean isUnlocked(int requiredLevel) {
        return level >= requiredLevel;
    }

    /** Gelen degerleri gecerli araliklara sikistirarak uygular. */
    public static void onSync(int newLevel, int newXP, int newReqXP) {
        // Clamps keep level at least 1, XP non-negative and required XP at least 1, whatever the
        // sync sends.
        level = Math.max(1, newLevel);
        currentXP = Math.max(0, newXP);
        requiredXP = Math.max(1, newReqXP);
    }
}
