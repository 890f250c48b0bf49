package com.example.examplemod.client;

/**
 * Each counter is a tick countdown that tick() decrements to zero.
 */
public class HadesAnimTracker {
    public static int whipAnimTicks     = 0;
    public static int xAnimTicks        = 0;
    public static int vAnimTicks        = 0;

    public static void startWhip()         { whipAnimTicks = 16; }
    /**
     * Stage 2 plays for 35 ticks; every other stage plays for 20.
     */
    public static void startX(int stage)   { xAnimTicks = (stage == 2) ? 35 : 20; }
    public static void startV(int ticks)   { vAnimTicks = ticks; }

    public static void tick() {
        if (whipAnimTicks > 0) whipAnimTicks--;
        if (xAnimTicks    > 0) xAnimTicks--;
        if (vAnimTicks    > 0) vAnimTicks--;
    }

    // Herhangi bir Hades yeteneği animasyonu aktif mi
    public static boolean isAnyHadesAnimActive() {
        // Adding a new Hades ability animation needs a check here, or the claws will draw over it.
        return whipAnimTicks > 0
            || xAnimTicks > 0
            || vAnimTicks > 0
            // Z zincir
            || HadesChainAttackClient.isThrowActive()
            // X tornado + slam
            || HadesXClient.isVfxActive()
            || HadesXClient.stage2SlamCountdown > 0
            // C chokehold + slit
            || HadesCClient.isHookActive()
            || HadesCClient.state == 4
            || HadesCClient.animTicks > 0   // slit sonrası fade out
            // V
            || HadesVClient.isVfxActive()
            || HadesVClient.stage > 0
            // Soul rip QTE
            || HadesSoulRipClient.isQTEActive
            // R hand summon
            || HadesRClient.isHandActive()
            // B transformation
            || BAbilityClientHandler.isTransformationActive();
    }
}
