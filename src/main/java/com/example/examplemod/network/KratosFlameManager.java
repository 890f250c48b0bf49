/*
 * Tracks, per player UUID, a flame charge from 0 to 100, whether the charge key is held, whether
 * immolation is active, and a private tick counter. setChargingG records the key state from
 * outside, tick advances the state once per call, and consumeFlameOnAttack drains charge. Each of
 * these paths sends the three values to that player's client through syncToClient. While the key
 * is held with the blades item in either hand, charge climbs, a spinning ring of particles is
 * drawn ahead of the player, and nearby entities take periodic fire damage. Once the key is
 * released, charge drains, more slowly while immolation is active.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class KratosFlameManager {

    /**
     * Charge is kept between 0 and 100 by the clamps in tick and consumeFlameOnAttack; a missing
     * key reads as 0.
     */
    private static final Map<UUID, Float> FLAME_CHARGE = new ConcurrentHashMap<>();
    /**
     * Set only by setChargingG and cleared by tick when the blades are unequipped. tick reads it
     * to choose between filling and draining.
     */
    private static final Map<UUID, Boolean> IS_CHARGING_G = new ConcurrentHashMap<>();
    /**
     * Becomes true on the first held tick where charge reaches 100, and false whenever charge is
     * drained to zero.
     */
    private static final Map<UUID, Boolean> IS_IMMOLATION_ACTIVE = new ConcurrentHashMap<>();
    /**
     * Per-player call count that drives every periodic action in tick: sounds every 3rd call,
     * damage every 5th, sync every 2nd, and the spin angle.
     */
    private static final Map<UUID, Integer> TICK_COUNTER = new ConcurrentHashMap<>();

    // G basılı tutma durumunu ayarlar ve istemciye bildirir
    public static void setChargingG(ServerPlayer player, boolean isCharging) {
        // The new flag is sent at once instead of waiting for the next even tick.
        UUID id = player.getUUID();
        IS_CHARGING_G.put(id, isCharging);
        syncToClient(player);
    }

    /**
     * A player with no entry reads as 0, and no entry is created by the read.
     */
    public static float getFlameCharge(UUID id) {
        return FLAME_CHARGE.getOrDefault(id, 0.0f);
    }

    public static boolean isImmolationActive(UUID id) {
        return IS_IMMOLATION_ACTIVE.getOrDefault(id, false);
    }

    // Saldırıda alev şarjından verilen miktarı düşürür; şarj biterse savaş sıcağı kapanır
    public static void consumeFlameOnAttack(ServerPlayer player, float amount) {
        UUID id = player.getUUID();
        float cur = getFlameCharge(id);
        // Clamped at zero: charge 10 with amount 15 leaves 0 and ends immolation, while 40 minus
        // 15 leaves 25 and keeps it.
        float next = Math.max(0.0f, cur - amount);
        FLAME_CHARGE.put(id, next);
        if (next <= 0.0f) {
            IS_IMMOLATION_ACTIVE.put(id, false);
        }
        syncToClient(player);
    }

    // Her sunucu tikinde (50ms) doldurucu, eritici ve animasyon arka plan motoru
    public static void tick(ServerPlayer player) {
        // Meant to run once per player per server tick; every rate below is per call.
        UUID id = player.getUUID();
        boolean isHoldingG = IS_CHARGING_G.getOrDefault(id, false);
        float curCharge = FLAME_CHARGE.getOrDefault(id, 0.0f);
        boolean active = IS_IMMOLATION_ACTIVE.getOrDefault(id, false);

        // The counter increments before any early return, so it keeps advancing even while the
        // blades are not held.
        int tickCount = TICK_COUNTER.getOrDefault(id, 0) + 1;
        TICK_COUNTER.put(id, tickCount);

        ServerLevel level = player.serverLevel();

        // Blades of Chaos kuşanmıyorsa şarjı sıfırla ve dondur
        boolean holdingBlades = player.getMainHandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get() || 
                                player.getOffhandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get();

        // Without the blades in either hand, state is reset and synced only when charge is above
        // zero. With charge already at zero, the call returns without touching the maps or the
        // client.
        if (!holdingBlades) {
            if (curCharge > 0.0f) {
                FLAME_CHARGE.put(id, 0.0f);
                IS_IMMOLATION_ACTIVE.put(id, false);
                IS_CHARGING_G.put(id, false);
                syncToClient(player);
            }
            return;
        }

        // --- 1. CANAK KATİD / ÖFKE (G) BASILI TUTULUYOR: ŞARJ DOLDURULUYOR ---
        if (isHoldingG) {
            float newCharge = Math.min(100.0f, curCharge + 2.0f); // Saniyede %40 dolar (Yaklaşık 2.5 saniyede tam dolum)
            // At +2 per call, an empty bar fills in 50 calls and then stays capped at 100 while
            // the key is held.
            FLAME_CHARGE.put(id, newCharge);

            // Şarj tam %100 olduğunda savaş sıcağı (Immolation) aktifleşir
            if (newCharge >= 100.0f && !active) {
                // Guarded by !active, so the awakening sounds, particles and message fire once per
                // activation, not on every held tick at full charge.
                IS_IMMOLATION_ACTIVE.put(id, true);
                active = true;

                // Savaş sıcağı uyanma efektleri
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 2.0F, 0.8F);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.8F, 1.2F);
                level.sendParticles(ParticleTypes.LAVA, player.getX(), player.getY() + 1.0, player.getZ(), 25, 0.5, 0.5, 0.5, 0.1);
                level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 1.0, player.getZ(), 35, 0.6, 0.6, 0.6, 0.15);

                player.displayClientMessage(net.minecraft.network.chat.Component.literal("§6🔥👑 [Kaos Kılıçları] ALEV ÖFKESİ UYANDI! (Saldırılar Alev Saçıyor)"), true);
            }

            // Blades of Chaos zinciri dönerken aşırı ısı ve zincir gergin sesleri
            if (tickCount % 3 == 0) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 0.8F, 1.6F);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BLAZE_HURT, SoundSource.PLAYERS, 0.6F, 1.5F);
            }

            // --- SUNUCU TARAFINDAN SAHNEYE YAYILAN ÇILGIN ZİNCİR DÖNME (WHIRLWIND) VE ALEV PARÇACIKLARI ---
            Vec3 eyePos = player.getEyePosition(1.0F);
            Vec3 look = player.getViewVector(1.0F);
            Vec3 up = player.getUpVector(1.0F);
            // right is look crossed with up, normalized; it shifts the ring sideways from the line
            // of sight.
            Vec3 right = look.cross(up).normalize();

            Vec3 spinCenter = eyePos.add(look.scale(2.2)).add(right.scale(0.65)).add(up.scale(-0.1));
            // The angle advances 0.45 radians per call and wraps at two pi, so the ring turns
            // about once every 14 calls.
            double spinAngle = (tickCount * 0.45) % (Math.PI * 2);

            // Sunucu tarafında dışarı savrulan zincir halkası (alev yayarak)
            for (int i = 0; i < 4; i++) {
                // Four points a quarter turn apart on a circle of radius 0.9 in the plane of look
                // and up. The circle is centred 2.2 ahead, 0.65 to the right and 0.1 below the
                // eye.
                double a = spinAngle + (i * Math.PI / 2.0);
                double radius = 0.9;
                Vec3 p = spinCenter.add(look.scale(Math.cos(a) * radius)).add(up.scale(Math.sin(a) * radius));

                // Zincir sarmalları arasında parlayan alev ve ateş serpintisi
                level.sendParticles(ParticleTypes.FLAME, p.x, p.y, p.z, 2, 0.05, 0.05, 0.05, 0.02);
                level.sendParticles(ParticleTypes.SMALL_FLAME, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0.01);
            }

            // --- AOE HASAR: ETRAFINDA DÖNEN ALEVLİ ZİNCİRLER 5 HASAR VERİYOR ---
            if (tickCount % 5 == 0) { // Saniyede 4 kez hasar/darbe
                // A cube of side 3.2 centred on the ring, not on the player, so it reaches
                // entities in front of the player.
                net.minecraft.world.phys.AABB whipBox = new net.minecraft.world.phys.AABB(spinCenter.x - 1.6, spinCenter.y - 1.6, spinCenter.z - 1.6, spinCenter.x + 1.6, spinCenter.y + 1.6, spinCenter.z + 1.6);
                net.minecraft.world.damagesource.DamageSource src = level.damageSources().playerAttack(player);

                for (net.minecraft.world.entity.LivingEntity t : level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, whipBox, e -> e != player && e.isAlive())) {
                    // Every living entity in the cube other than the player takes 5 damage and 2
                    // seconds of fire on each fifth call.
                    t.hurt(src, 5.0F);
                    t.igniteForSeconds(2.0F);

                    // Düşmanları savrularak geriye doğru it
                    Vec3 push = t.position().subtract(player.position()).normalize().scale(0.4);
                    // A horizontal push of 0.4 away from the player with a fixed 0.15 lift. It
                    // replaces the entity's velocity, and hurtMarked sends the change to clients.
                    t.setDeltaMovement(push.x, 0.15, push.z);
                    t.hurtMarked = true;
                }
            }

        } 
        // --- 2. CANAK BIRAKILDI: SAVAŞ SICAĞI SÖNÜMLENİYOR VEYA GERİSAYIM ---
        else {
            if (active) {
                // Savaş sıcağı aktifken şarj yavaş söner
                float newCharge = Math.max(0.0f, curCharge - 0.7f); // Saniyede %14 kaybeder
                // From 100 it takes 143 calls at 0.7 per call to reach zero, since 100 / 0.7 is
                // about 142.9.
                FLAME_CHARGE.put(id, newCharge);

                if (newCharge <= 0.0f) {
                    // Immolation ends exactly when the drain hits zero, with a one-off extinguish
                    // sound.
                    IS_IMMOLATION_ACTIVE.put(id, false);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1.2F, 1.0F);
                }
            } else {
                // Savaş sıcağı aktif değilse şarj çabuk söner
                if (curCharge > 0.0f) {
                    // Faster drain of 1.5 per call when immolation is not active: a released
                    // charge of 60 empties in 40 calls. A charge already at zero skips the write.
                    float newCharge = Math.max(0.0f, curCharge - 1.5f);
                    FLAME_CHARGE.put(id, newCharge);
                }
            }
        }

        // Client arayüzüne her 2 tikte bir veri gönder
        if (tickCount % 2 == 0) {
            // Syncing on even counts keeps the client bar moving between the immediate syncs sent
            // on key and attack changes.
            syncToClient(player);
        }
    }

    /**
     * Reads the three maps with the same defaults as the getters and sends them as one payload to
     * this player only.
     */
    public static void syncToClient(ServerPlayer player) {
        UUID id = player.getUUID();
        float charge = FLAME_CHARGE.getOrDefault(id, 0.0f);
        boolean active = IS_IMMOLATION_ACTIVE.getOrDefault(id, false);
        boolean isCharging = IS_CHARGING_G.getOrDefault(id, false);
        PacketDistributor.sendToPlayer(player, new KratosFlameSyncPayload(charge, active, isCharging));
    }
}
