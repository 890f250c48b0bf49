/*
 * Launches a ThunderBallEntity from the player's eye along the look direction. The ability needs
 * progression level 15, no cooldown and 10 mana, and a successful launch starts a 200-tick
 * cooldown. tickCooldowns has to be called once per tick for cooldowns to expire.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ThunderBallEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public class VAbilityHandler {

    private static final int COOLDOWN_TICKS = 200; // 10 saniye
    private static final Map<java.util.UUID, Integer> COOLDOWNS = new HashMap<>();

    // Yıldırım küresi fırlatır.
    public static void activate(ServerPlayer player) {
        java.util.UUID id = player.getUUID();

        if (!com.example.examplemod.rpg.DivineProgressionManager.isUnlocked(id, 15)) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c🔒 [Zeus - Yıldırım Küresi] Bu yetenek İlahî Seviye 15'te açılır!"), true);
            return;
        }

        // A cooldown rejects the press silently, before any mana is spent.
        if (COOLDOWNS.containsKey(id)) return;

        if (!com.example.examplemod.network.ZeusManaManager.consumeMana(player, 10, "Yıldırım Küresi (V)")) return;

        // Top atma fiziği
        net.minecraft.world.phys.Vec3 look = player.getViewVector(1.0F);
        net.minecraft.world.phys.Vec3 eye  = player.getEyePosition(1.0F);

        ThunderBallEntity ball = new ThunderBallEntity(player.level(), player);
        // The ball starts half a block ahead of the eye. shootFromRotation then sets its velocity
        // from the player's pitch and yaw, at speed 2.5 with 0.5 inaccuracy.
        ball.setPos(eye.x + look.x * 0.5, eye.y + look.y * 0.5, eye.z + look.z * 0.5);
        ball.setDeltaMovement(look.scale(2.5));
        ball.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.5F, 0.5F);

        player.level().addFreshEntity(ball);

        COOLDOWNS.put(id, COOLDOWN_TICKS);
    }

    public static void tickCooldowns() {
        // Map.Entry.setValue returns the previous value, so an entry stored at 200 is removed on
        // the 201st call, when it goes from 0 to -1.
        COOLDOWNS.entrySet().removeIf(e -> e.setValue(e.getValue() - 1) <= 0);
    }

    /** Top hasarını hesapla: normal 10, Zeus formunda 16 */
    public static float getDamage(java.util.UUID id) {
        boolean isZeusForm = BAbilityHandler.isActive(id);
        return isZeusForm ? 16.0f : 10.0f;
    }

    /** Bu oyuncunun Top cooldown'u var mı? */
    public static boolean isOnCooldown(java.util.UUID id) {
        return COOLDOWNS.containsKey(id);
    }
}
