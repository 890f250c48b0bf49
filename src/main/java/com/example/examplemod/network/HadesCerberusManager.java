/*
 * Controls whether a player may summon a tamed Cerberus mount and toggles it in and out of the
 * world. A boss kill records the unlock both in an in-memory set and in a persistent-data flag.
 * isUnlocked checks creative mode, then the set, then the flag. handleSummonKey checks Hades
 * status, then divine level 35, then the unlock, in that order. It then scans the player's level
 * for a live, tamed Cerberus the player owns: if one is found it is dismissed, otherwise a new one
 * is spawned in front of the player.
 */
package com.example.examplemod.network;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class HadesCerberusManager {
    /**
     * Static in-memory store, so it is empty after a server restart; the persistent tag written in
     * onBossDefeated is what keeps the unlock across restarts. A concurrent key set allows adds
     * and lookups from different threads.
     */
    private static final java.util.Set<UUID> UNLOCKED_PLAYERS = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /**
     * Maps owner UUID to the UUID of the Cerberus they summoned; filled on summon and cleared on
     * dismiss, while the summon lookup itself scans the level instead.
     */
    private static final java.util.Map<UUID, UUID> ACTIVE_CERBERUS = new java.util.concurrent.ConcurrentHashMap<>();

    public static void unlock(UUID playerUuid) {
        UNLOCKED_PLAYERS.add(playerUuid);
    }

    public static boolean isUnlocked(ServerPlayer player) {
        // Creative players skip the boss requirement entirely.
        if (player.isCreative())
            return true;
        if (UNLOCKED_PLAYERS.contains(player.getUUID()))
            return true;
        // Fallback: check persistent tag to ensure permanence
        return player.getPersistentData().getBoolean("hades_cerberus_unlocked");
    }

    /**
     * Called when the player presses the summon key to summon or dismiss Cerberus.
     */
    public static void handleSummonKey(ServerPlayer player) {
        // Only Hades may summon Cerberus
        if (!ServerGodManager.isHades(player.getUUID())) {
            // The true flag shows the message on the action bar instead of in chat, as with the
            // other messages here.
            player.displayClientMessage(
                    net.minecraft.network.chat.Component
                            .literal("§c[Cerberus] Cerberus'u sadece Yeralt\u0131 Tanr\u0131s\u0131 Hades çağırabilir!"),
                    true);
            return;
        }

        // Requirement 1: Level 35
        if (!com.example.examplemod.rpg.DivineProgressionManager.isUnlocked(player.getUUID(), 35)) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                    .literal("§c🔒 [Cerberus Bineği] Bu yetenek İlahî Seviye 35'te açılır!"), true);
            return;
        }

        // Requirement 2: Killed Boss
        if (!isUnlocked(player)) {
            player.displayClientMessage(net.minecraft.network.chat.Component
                    .literal("§c[Cerberus] Önce Cehennem zindanındaki Cerberus Boss'unu yenip ona boyun eğdirmelisin!"),
                    true);
            return;
        }

        net.minecraft.server.level.ServerLevel level = player.serverLevel();

        // Find active tamed Cerberus owned by player
        com.example.examplemod.entity.CerberusBossEntity existing = null;
        // Only entities in the player's current level are scanned, so a Cerberus left in another
        // dimension is not found and a second one can be summoned here.
        for (net.minecraft.world.entity.Entity entity : level.getAllEntities()) {
            if (entity instanceof com.example.examplemod.entity.CerberusBossEntity c) {
                // Dead, untamed, or other players' Cerberus entities are skipped; the first match
                // ends the scan.
                if (c.isAlive() && c.isTamed() && c.isOwnedBy(player)) {
                    existing = c;
                    break;
                }
            }
        }

        if (existing != null) {
            // Dismiss
            if (player.getVehicle() == existing) {
                player.stopRiding();
            }
            // Position is read before discard so the effects play where the mount stood.
            net.minecraft.world.phys.Vec3 pos = existing.position();
            playSubterraneanDespawnEffects(level, pos);
            existing.discard();
            ACTIVE_CERBERUS.remove(player.getUUID());
            player.displayClientMessage(
                    net.minecraft.network.chat.Component.literal("§4🔥 Cerberus Yeraltı Alevlerine Geri Döndü."),
                    true);
        } else {
            // Summon in front of player
            net.minecraft.world.phys.Vec3 summonPos = getGroundPosInFront(player, 3.5);
            com.example.examplemod.entity.CerberusBossEntity cerberus = new com.example.examplemod.entity.CerberusBossEntity(
                    com.example.examplemod.entity.ModEntities.CERBERUS.get(), level);
            cerberus.setPos(summonPos.x, summonPos.y, summonPos.z);
            cerberus.setTamedBy(player);

            // Set emerge timer
            cerberus.setEmergeTimer(40);

            // The entity's UUID is recorded only after it has been added to the level.
            level.addFreshEntity(cerberus);
            ACTIVE_CERBERUS.put(player.getUUID(), cerberus.getUUID());

            playSubterraneanSpawnEffects(level, summonPos);
            player.displayClientMessage(net.minecraft.network.chat.Component
                    .literal("§4🔥 Cerberus Yeraltından Yükseldi! Sağ tıklayarak binebilirsin."), true);
        }
    }

    /**
     * Uses only the horizontal parts of the look vector, and Y stays at the player's feet with no
     * ground search. Example: at (10, 64, 5) facing +X, look (1, 0, 0) and distance 3.5 give
     * (13.5, 64, 5). Looking down at look (0.6, -0.8, 0) shrinks the offset to 2.1 blocks.
     */
    private static net.minecraft.world.phys.Vec3 getGroundPosInFront(ServerPlayer player, double distance) {
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        double targetX = player.getX() + look.x * distance;
        double targetZ = player.getZ() + look.z * distance;
        double targetY = player.getY(); // Fallback
        return new net.minecraft.world.phys.Vec3(targetX, targetY, targetZ);
    }

    private static void playSubterraneanSpawnEffects(net.minecraft.server.level.ServerLevel level,
            net.minecraft.world.phys.Vec3 pos) {
        // A null player argument means the sound is sent to every nearby player, including the
        // summoner.
        level.playSound(null, pos.x, pos.y, pos.z,
                net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(),
                net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.6f);
        level.playSound(null, pos.x, pos.y, pos.z,
                net.minecraft.sounds.SoundEvents.WITHER_SPAWN,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.8f, 0.8f);
        level.playSound(null, pos.x, pos.y, pos.z,
                net.minecraft.sounds.SoundEvents.RAVAGER_ROAR,
                net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.7f);

        // sendParticles arguments after the position are count, x/y/z spread and speed, e.g. 60
        // lava particles spread 2 blocks horizontally.
        level.sendParticles(ParticleTypes.EXPLOSION, pos.x, pos.y + 0.5, pos.z, 5, 1.5, 0.5, 1.5, 0.1);
        level.sendParticles(ParticleTypes.LAVA, pos.x, pos.y + 0.2, pos.z, 60, 2.0, 0.3, 2.0, 0.2);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.x, pos.y + 0.5, pos.z, 50, 1.8, 0.8, 1.8, 0.1);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, pos.x, pos.y + 0.2, pos.z, 80, 2.5, 0.5, 2.5, 0.15);
    }

    /**
     * Lighter variant of the spawn effects, with fewer sounds and particles, played at the
     * dismissed mount's last position.
     */
    private static void playSubterraneanDespawnEffects(net.minecraft.server.level.ServerLevel level,
            net.minecraft.world.phys.Vec3 pos) {
        level.playSound(null, pos.x, pos.y, pos.z,
                net.minecraft.sounds.SoundEvents.LAVA_EXTINGUISH,
                net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.8f);
        level.playSound(null, pos.x, pos.y, pos.z,
                net.minecraft.sounds.SoundEvents.WARDEN_DIG,
                net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.7f);

        level.sendParticles(ParticleTypes.LAVA, pos.x, pos.y + 0.2, pos.z, 40, 1.8, 0.2, 1.8, 0.15);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.x, pos.y + 0.4, pos.z, 40, 1.5, 0.6, 1.5, 0.1);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, pos.x, pos.y + 0.2, pos.z, 60, 2.0, 0.4, 2.0, 0.1);
    }

    /**
     * Called when player defeats CerberusBossEntity.
     */
    public static void onBossDefeated(ServerPlayer player) {
        // Both the set and the persistent flag are written, so isUnlocked passes now and still
        // passes after a restart through its tag fallback.
        unlock(player.getUUID());
        player.getPersistentData().putBoolean("hades_cerberus_unlocked", true);
        // Title and subtitle are sent as separate packets straight to this player only.
        player.connection.send(new ClientboundSetTitleTextPacket(
                net.minecraft.network.chat.Component.literal("§4§l☠ CERBERUS'A BOYUN EĞDİRDİN! ☠")));
        player.connection.send(new ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component
                .literal("§6Artık 'G' tuşuna basarak Cerberus'u çağırabilir ve binebilirsin!")));

        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.0f);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.RAVAGER_ROAR,
                net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.7f);
    }
}
