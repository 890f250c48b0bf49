/*
 * Keeps each player's soul count, a resource capped between 0 and 200 that pays for abilities and
 * scales their damage. On the server the count lives in the player's persistent data, and every
 * write is clamped and pushed to that client in a HadesSoulSyncPayload. On the client, getSouls
 * reads a single cached value set through setClientSouls. addSouls and consumeSouls wrap the write
 * with feedback. getDamageMultiplier and calculateSoulsForMob turn counts and mobs into numbers.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.ChronosEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class HadesSoulManager {

    public static final int MAX_SOULS = 200;

    /**
     * The client keeps only its own player's count. A single fixed UUID key is shared by
     * getClientSouls and setClientSouls.
     */
    private static final Map<UUID, Integer> CLIENT_SOULS = new ConcurrentHashMap<>();

    public static int getClientSouls() {
        return CLIENT_SOULS.getOrDefault(UUID.fromString("00000000-0000-0000-0000-000000000000"), 0);
    }

    public static void setClientSouls(int souls) {
        CLIENT_SOULS.put(UUID.fromString("00000000-0000-0000-0000-000000000000"), Math.max(0, Math.min(MAX_SOULS, souls)));
    }

    public static int getSouls(Player player) {
        if (player == null) return 0;
        // The side is chosen by the player's level: client players read the cache, and server
        // players read persistent data, where a missing key gives 0.
        if (player.level().isClientSide) {
            return getClientSouls();
        }
        return player.getPersistentData().getInt("hades_souls");
    }

    /**
     * The only server write path. It clamps to 0..200 and syncs the stored value to the owning
     * client.
     */
    public static void setSouls(ServerPlayer player, int amount) {
        int clamped = Math.max(0, Math.min(MAX_SOULS, amount));
        player.getPersistentData().putInt("hades_souls", clamped);
        PacketDistributor.sendToPlayer(player, new HadesSoulSyncPayload(clamped));
    }

    public static void addSouls(ServerPlayer player, int amount, LivingEntity victim) {
        int current = getSouls(player);
        // The message reports the requested amount, not the amount stored: at 190 souls, adding 20
        // reads "+20" with 200/200.
        int next = Math.min(MAX_SOULS, current + amount);
        setSouls(player, next);

        // Visual feedback particles
        ServerLevel level = player.serverLevel();
        Vec3 pPos = player.getEyePosition(1.0F);
        if (victim != null) {
            Vec3 vPos = victim.getEyePosition(1.0F);
            level.sendParticles(ParticleTypes.SOUL, vPos.x, vPos.y, vPos.z, 20, 0.4, 0.4, 0.4, 0.05);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, vPos.x, vPos.y, vPos.z, 15, 0.3, 0.3, 0.3, 0.08);
        }
        level.sendParticles(ParticleTypes.SOUL, pPos.x, pPos.y, pPos.z, 15, 0.3, 0.3, 0.3, 0.05);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.5f, 1.2f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 0.8f);

        player.displayClientMessage(Component.literal("§d✦ [Hades] +" + amount + " Ruh Toplandı! (" + next + "/" + MAX_SOULS + ")"), true);
    }

    public static boolean consumeSouls(ServerPlayer player, int amount, String abilityName) {
        // Creative players always pass, and their stored souls stay unchanged.
        if (player.isCreative()) return true;
        int current = getSouls(player);
        // Short souls refuse and say so, leaving the souls unchanged, as ZeusManaManager.consumeMana
        // does. When nothing changes, the write and sync packet are skipped.
        if (current < amount) {
            player.displayClientMessage(Component.literal("§c✦ [Hades] Yetersiz Ruh! (" + abilityName + " için " + amount + " Ruh gerekli, Mevcut: " + current + ")"), true);
            return false;
        }
        int next = current - amount;
        if (current != next) {
            setSouls(player, next);
        }
        return true;
    }

    public static float getDamageMultiplier(Player player) {
        int souls = getSouls(player);
        float effectiveSouls = Math.min(MAX_SOULS, Math.max(0, souls));
        // A linear map from 0..200 souls onto 0.8..1.5. For example, 100 souls gives 0.8 + 0.5·0.7
        // = 1.15.
        return 0.8f + (effectiveSouls / (float) MAX_SOULS) * 0.7f;
    }

    public static int calculateSoulsForMob(LivingEntity mob) {
        // A null mob and ordinary mobs give 20. The listed boss types, or any mob with max health
        // of 75 or more, give 40.
        if (mob == null) return 20;
        if (mob instanceof Warden || mob instanceof WitherBoss || mob instanceof EnderDragon 
                || mob instanceof CerberusBossEntity || mob instanceof ChronosEntity || mob instanceof IronGolem 
                || mob.getMaxHealth() >= 75.0f) {
            return 40;
        }
        return 20;
    }
}
