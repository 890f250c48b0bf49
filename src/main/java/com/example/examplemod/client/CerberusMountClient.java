/*
 * Keeps four mount-ability cooldowns in ticks and widens the field of view by 25% while the local
 * player rides a CerberusBossEntity. tick must be called once per client tick to count the
 * cooldowns down. The start methods set them, and the getters turn them into whole seconds and a
 * fraction running from 1 to 0.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.CerberusBossEntity;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-side: Cerberus mount ability cooldown tracking and mounted FOV.
 */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class CerberusMountClient {

    // Cooldown (ticks)
    private static int zCooldown = 0;
    private static int xCooldown = 0;
    private static int cCooldown = 0;
    private static int vCooldown = 0;

    public static void tick() {
        if (zCooldown > 0) zCooldown--;
        if (xCooldown > 0) xCooldown--;
        if (cCooldown > 0) cCooldown--;
        if (vCooldown > 0) vCooldown--;
    }

    // Cooldown setters
    public static void startZCd() { zCooldown = 24; }  // 1.2s
    public static void startXCd() { xCooldown = 80; }  // 4s
    public static void startCCd() { cCooldown = 120; } // 6s
    public static void startVCd() { vCooldown = 100; } // 5s

    // Cooldown getters
    public static int getZCd()   { return (int) Math.ceil((double) zCooldown / 20.0); }
    /**
     * Rounds up to whole seconds: 80 ticks give 4, 21 give 2, and 0 gives 0.
     */
    public static int getXCd()   { return (int) Math.ceil((double) xCooldown / 20.0); }
    public static int getCCd()   { return (int) Math.ceil((double) cCooldown / 20.0); }
    public static int getVCd()   { return (int) Math.ceil((double) vCooldown / 20.0); }
    public static float getZProg() { return zCooldown <= 0 ? 0f : zCooldown / 24f; }
    /**
     * Each divides by the same value its start method sets, so the fraction is 1 right after
     * starting and 0 when the cooldown ends.
     */
    public static float getXProg() { return xCooldown <= 0 ? 0f : xCooldown / 80f; }
    public static float getCProg() { return cCooldown <= 0 ? 0f : cCooldown / 120f; }
    public static float getVProg() { return vCooldown <= 0 ? 0f : vCooldown / 100f; }

    // FOV — mount varken biraz geniş
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getVehicle() instanceof CerberusBossEntity) {
            // Scales the FOV already computed for this frame, so the normal value returns as soon
            // as the player dismounts.
            event.setFOV(event.getFOV() * 1.25);
        }
    }
}
