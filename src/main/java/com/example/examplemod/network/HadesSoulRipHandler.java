/*
 * Runs a server-side grab ability in which a player holding the claws locks onto a living target
 * and must tap ten times before time runs out. startSoulRip checks the held item, then the
 * cooldown, then whether a session already exists; if all pass, it stores a session keyed by
 * player UUID, freezes both entities and sends start syncs. handlePlayerTap counts taps, and the
 * tenth tap calls triggerSuccess, which ends the session, damages the target and heals the player.
 * tick is expected to run once per server tick: it counts cooldowns down, keeps both entities
 * frozen each tick, and ends sessions whose player or target is gone or whose time is up. The two
 * static maps are the only shared state, and action codes 0 to 3 on HadesSoulRipSyncPayload tell
 * clients which phase happened.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class HadesSoulRipHandler {

    public static final int REQUIRED_TAPS = 10; // Oyuncunun klavyeyi tekrar tekrar tıklaması lazım
    /**
     * The start sync sends the literal 100 as ticksRemaining rather than reading this constant.
     */
    public static final int MAX_TICKS = 100; // 5 saniye (20 tps) bekleme/boğuşma süresi
    public static final float DAMAGE_ON_SUCCESS = 50.0F; // Başarı halinde verilen hasar
    /**
     * Applied only on success; the cancel and timeout paths in tick put 150 instead.
     */
    public static final int COOLDOWN_TICKS = 300; // 15 saniye (300 tick)

    /**
     * Holds one per-player ritual; tick and handlePlayerTap change ticksRemaining and currentTaps
     * in place, and the target is held only by entity id, so it is looked up again in the player's
     * level each time.
     */
    public static class SoulRipSession {
        public final UUID playerUUID;
        public final int targetEntityId;
        public int ticksRemaining;
        public int currentTaps;
        public final Vec3 playerAnchor;
        public final Vec3 targetAnchor;

        public SoulRipSession(UUID playerUUID, int targetEntityId, Vec3 pAnchor, Vec3 tAnchor) {
            this.playerUUID = playerUUID;
            this.targetEntityId = targetEntityId;
            this.ticksRemaining = MAX_TICKS;
            this.currentTaps = 0;
            this.playerAnchor = pAnchor;
            this.targetAnchor = tAnchor;
        }
    }

    /**
     * A concurrent map lets tick remove sessions while it iterates entrySet, with no
     * ConcurrentModificationException.
     */
    private static final Map<UUID, SoulRipSession> ACTIVE_SESSIONS = new ConcurrentHashMap<>();
    /**
     * Values are remaining ticks; tick removes an entry once its old value is at or below zero.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();

    public static boolean isSessionActive(UUID playerUUID) {
        return ACTIVE_SESSIONS.containsKey(playerUUID);
    }

    /**
     * Turns ticks into whole seconds plus one, e.g. 300 gives 16 and 19 gives 1; a player with no
     * entry gets 0.
     */
    public static int getCooldownSeconds(UUID playerUUID) {
        Integer cd = COOLDOWNS.get(playerUUID);
        return cd != null ? cd / 20 + 1 : 0;
    }

    /**
     * Returns true only when a new session starts; checks run in this order, so a player not
     * holding the claws is told about the claws even while on cooldown.
     */
    public static boolean startSoulRip(ServerPlayer player, LivingEntity target) {
        // Oyuncu eline pençeleri almış mı kontrolü
        boolean isHoldingClaws = player.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get() ||
                player.getOffhandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get();

        if (!isHoldingClaws) {
            player.displayClientMessage(Component.literal("§c⚡ [Hades] Ruh Çekme yeteneğini kullanmak için Hades'in Pençelerini elinde tutmalısın!"), true);
            return false;
        }

        if (COOLDOWNS.containsKey(player.getUUID())) {
            int cd = COOLDOWNS.get(player.getUUID());
            player.displayClientMessage(Component.literal("§c⏳ [Hades - Ruh Çekme] Bekleme süresinde: " + ((cd / 20) + 1) + " sn!"), true);
            return false;
        }

        // Rejects without a message so a second request cannot replace a running session and reset
        // its taps and timer.
        if (ACTIVE_SESSIONS.containsKey(player.getUUID())) {
            return false;
        }

        // Başlat
        SoulRipSession session = new SoulRipSession(player.getUUID(), target.getId(), player.position(), target.position());
        ACTIVE_SESSIONS.put(player.getUUID(), session);

        // Hareketi kilitle
        applyLockEffects(player);
        applyLockEffects(target);

        // Zeroing velocity stops momentum already carried; the effects alone only limit new
        // movement.
        player.setDeltaMovement(Vec3.ZERO);
        target.setDeltaMovement(Vec3.ZERO);

        // Zincirleme sesi
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.2F, 0.7F);
        level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 1.2F, 1.2F);

        // Clientlara bilgi gönder (action = 0 [Start])
        PacketDistributor.sendToPlayersTrackingEntity(player,
            new HadesSoulRipSyncPayload(0, player.getUUID(), target.getId(), 100, 0));
        // Sent to the player separately, because the tracking send reaches only other players who
        // are tracking this one.
        PacketDistributor.sendToPlayer(player,
            new HadesSoulRipSyncPayload(0, player.getUUID(), target.getId(), 100, 0));

        return true;
    }

    /**
     * Each call adds one tap; with no session for the player the call does nothing.
     */
    public static void handlePlayerTap(ServerPlayer player) {
        SoulRipSession session = ACTIVE_SESSIONS.get(player.getUUID());
        if (session == null) return;

        session.currentTaps++;

        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 1.0F, 1.5F);

        // On the tenth tap the client gets a success sync (action 2) from triggerSuccess instead
        // of a progress update.
        if (session.currentTaps >= REQUIRED_TAPS) {
            triggerSuccess(player, session);
        } else {
            // İlerlemeyi oyuncuya bildir (action = 1 [Progress Update])
            PacketDistributor.sendToPlayer(player,
                new HadesSoulRipSyncPayload(1, player.getUUID(), session.targetEntityId, session.ticksRemaining, session.currentTaps));
        }
    }

    /**
     * Removes the session and sets the cooldown first, so later taps find no session; damage,
     * healing and effects happen only if the target still exists as a living entity.
     */
    private static void triggerSuccess(ServerPlayer player, SoulRipSession session) {
        ACTIVE_SESSIONS.remove(player.getUUID());
        COOLDOWNS.put(player.getUUID(), COOLDOWN_TICKS);

        removeLockEffects(player);

        ServerLevel level = player.serverLevel();
        Entity targetEnt = level.getEntity(session.targetEntityId);
        if (targetEnt instanceof LivingEntity target && target.isAlive()) {
            removeLockEffects(target);

            // Read before the hit, so the heal uses the full max health.
            float targetMaxHealth = target.getMaxHealth();
            // Damage is 50 times the multiplier, e.g. a multiplier of 1.5 gives 75.
            float damage = DAMAGE_ON_SUCCESS * HadesSoulManager.getDamageMultiplier(player);

            target.hurt(player.damageSources().magic(), damage);

            // Başarı kontrolleri ve Ruh Çalınması
            if (!target.isDeadOrDying() && target.isAlive() && !(target.getHealth() <= 0.0f)) {
                // Yaşıyorsa yine de 10 HP ver
                player.heal(10.0F);
                // The target survived: a flat 10 HP heal, and no souls.
                player.displayClientMessage(Component.literal("§d✨ [Hades] Düşmandan Ruh Çalındı! (+10 HP)"), true);
            } else {
                // Hedef öldüyse, maksimum canı kadar iyileş
                player.heal(targetMaxHealth);

                // O öldüğünde bıraktığı ruhu al!
                int soulsToGain = HadesSoulManager.calculateSoulsForMob(target);
                // Killed target: the heal equals its max health, e.g. 20 for a 20-HP mob, and
                // souls are added.
                HadesSoulManager.addSouls(player, soulsToGain, target);

                // The cast to int truncates max health for display only.
                player.displayClientMessage(Component.literal("§a💖 [Hades] Düşmanın Ruhu Tamamen Emildi! (+" + soulsToGain + " Ruh, +" + (int)targetMaxHealth + " HP Can)"), true);
            }

            // Ruh patlaması efektleri
            Vec3 center = target.getBoundingBox().getCenter();
            // Particles use the bounding-box center so they appear at mid-body rather than at the
            // feet.
            level.sendParticles(ParticleTypes.SOUL, center.x, center.y, center.z, 25, 0.4, 0.4, 0.4, 0.08);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.x, center.y, center.z, 15, 0.3, 0.3, 0.3, 0.05);
            level.sendParticles(ParticleTypes.CRIT, center.x, center.y, center.z, 20, 0.4, 0.4, 0.4, 0.1);
            level.playSound(null, center.x, center.y, center.z, SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.8F, 0.9F);
            level.playSound(null, center.x, center.y, center.z, SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 1.2F, 1.4F);

            // Başarı sesi
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.8F);
        }

        // Clientlara senkronize edilip efektlerin sonlandırılması tetiklenir (action = 2 [Success])
        PacketDistributor.sendToPlayersTrackingEntity(player,
            new HadesSoulRipSyncPayload(2, player.getUUID(), session.targetEntityId, 0, 10));
        // Ticks and taps are fixed at 0 and 10 here, not read from the session.
        PacketDistributor.sendToPlayer(player,
            new HadesSoulRipSyncPayload(2, player.getUUID(), session.targetEntityId, 0, 10));
    }

    /**
     * Cooldowns are counted down before sessions, so a cooldown set during this call's session
     * loop is not reduced until the next call.
     */
    public static void tick(MinecraftServer server) {
        // Bekleme sayacını tick'le (Cooldowns)
        Iterator<Map.Entry<UUID, Integer>> cdIt = COOLDOWNS.entrySet().iterator();
        while (cdIt.hasNext()) {
            Map.Entry<UUID, Integer> entry = cdIt.next();
            // setValue returns the previous value, so an entry put at 150 is stored as 149 after
            // one call and is removed on the call where it was already 0, i.e. the 151st call.
            int time = entry.setValue(entry.getValue() - 1);
            if (time <= 0) {
                cdIt.remove();
            }
        }

        // Skips the session loop when no rituals are running.
        if (ACTIVE_SESSIONS.isEmpty()) return;

        for (Map.Entry<UUID, SoulRipSession> entry : ACTIVE_SESSIONS.entrySet()) {
            UUID pId = entry.getKey();
            SoulRipSession session = entry.getValue();

            ServerPlayer player = server.getPlayerList().getPlayer(pId);
            // An offline or dead player's session is dropped with no cooldown, no unlocking and no
            // packet.
            if (player == null || !player.isAlive()) {
                ACTIVE_SESSIONS.remove(pId);
                continue;
            }

            ServerLevel level = player.serverLevel();
            Entity targetEnt = level.getEntity(session.targetEntityId);

            // Eğer hedef kaçtıysa veya öldüyse ritüeli bitir ve cooldown uygula (iptal bedeli)
            if (targetEnt == null || !targetEnt.isAlive()) {
                // Target missing or dead: only the player is unlocked, gets the 150-tick cooldown
                // and is sent the failure sync (action 3).
                ACTIVE_SESSIONS.remove(pId);
                removeLockEffects(player);
                COOLDOWNS.put(pId, 150); // İptal cezasıyla 7.5 sn cooldown
                PacketDistributor.sendToPlayer(player,
                    new HadesSoulRipSyncPayload(3, pId, session.targetEntityId, 0, session.currentTaps));
                continue;
            }

            // Ritüel boyunca her ikisinin de hareketini tamamen kilitle ve efektleri yenile
            if (targetEnt instanceof LivingEntity targetLiving) {
                // The effects last 20 ticks and are renewed every tick, so they lapse within a
                // second if a session ends without removing them.
                applyLockEffects(targetLiving);
            }
            applyLockEffects(player);

            player.setDeltaMovement(Vec3.ZERO);
            // hurtMarked makes the server send the zeroed velocity to clients.
            player.hurtMarked = true;
            targetEnt.setDeltaMovement(Vec3.ZERO);
            targetEnt.hurtMarked = true;

            // ticksRemaining starts at MAX_TICKS and drops once per call, so the timeout path runs
            // on the 100th call after start.
            session.ticksRemaining--;

            if (session.ticksRemaining <= 0) {
                // Süre doldu! Ritüel başarısız oldu. Cooldown uygula!
                ACTIVE_SESSIONS.remove(pId);
                removeLockEffects(player);
                COOLDOWNS.put(pId, 150); // Başarısızlık cezası 7.5 sn cooldown
                if (targetEnt instanceof LivingEntity targetLiving) {
                    removeLockEffects(targetLiving);
                }

                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 1.2F, 1.0F);
                PacketDistributor.sendToPlayersTrackingEntity(player,
                    new HadesSoulRipSyncPayload(3, pId, session.targetEntityId, 0, session.currentTaps));
                PacketDistributor.sendToPlayer(player,
                    new HadesSoulRipSyncPayload(3, pId, session.targetEntityId, 0, session.currentTaps));
            }
        }
    }

    /**
     * The three false flags make each effect non-ambient, with no particles and no icon.
     */
    private static void applyLockEffects(LivingEntity entity) {
        // Yavaşlık 255 ve zıplama 128 ile hareketi kilitler
        entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 255, false, false, false));
        entity.addEffect(new MobEffectInstance(MobEffects.JUMP, 20, 128, false, false, false));
    }

    /**
     * Removes each effect type in full, including slowness or jump boost from other sources.
     */
    private static void removeLockEffects(LivingEntity entity) {
        entity.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        entity.removeEffect(MobEffects.JUMP);
    }
}
