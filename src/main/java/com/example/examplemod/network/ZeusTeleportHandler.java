/*
 * Performs a ray-cast blink. performTeleport traces the player's view up to 50 blocks, picks a
 * landing spot with room for a two-block-tall body, and moves the player there with sparks, sounds
 * and a visual-only lightning bolt. It then starts a per-UUID cooldown. With the lightning trail
 * augment, it also damages and lifts living entities sampled along the straight line from origin
 * to destination. tickCooldowns must run once per server tick to count the cooldowns down; the two
 * getters read the same map.
 */
package com.example.examplemod.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Zeus G Teleport "Şimşek Hızıyla Işınlanma"
 *
 * Oyuncu baktığı yönde en fazla 50 blok mesafeye, çarpılan bloğun
 * komşu hava bloğuna ışınlanır:
 *  - 100 tick (5 saniye) cooldown
 *  - Başlangıç ve varış noktasında şimşek partikülleri ve sesler
 *  - Varış noktasında görsel şimşek
 *
 * Hitbox 2 blok yüksekliğinde olduğundan önce hedefteki boşluğu kontrol eder,
 * boşluk yoksa bloğun üstünü dener, o da yoksa biraz geri çekilir.
 */
public class ZeusTeleportHandler {

    public static final double MAX_DISTANCE  = 50.0;
    public static final int    COOLDOWN_TICKS = 100; // 5 saniye

    /** UUID → cooldown tick sayacı */
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();

    // ---------------------------------------------------------------------------
    // Cooldown yönetimi
    // ---------------------------------------------------------------------------

    public static boolean isOnCooldown(UUID uuid) {
        // An entry above zero counts as cooling down; a missing id reads as 0.
        return COOLDOWNS.getOrDefault(uuid, 0) > 0;
    }

    public static int getCooldownRemaining(UUID uuid) {
        // Converts ticks to whole seconds by dividing and adding one: 100 ticks shows 6, and 19
        // ticks shows 1. A missing id also gives 1, so callers test for an entry first, as
        // performTeleport does.
        return COOLDOWNS.getOrDefault(uuid, 0) / 20 + 1;
    }

    /** Tüm cooldown sayaçlarını bir tick azaltır, bitenleri siler. */
    public static void tickCooldowns() {
        if (COOLDOWNS.isEmpty()) return;
        // Keys are copied first, so each put or remove changes the map while the loop walks a
        // fixed list.
        java.util.List<UUID> keys = new java.util.ArrayList<>(COOLDOWNS.keySet());
        for (UUID key : keys) {
            int current = COOLDOWNS.getOrDefault(key, 0);
            // Values of 1 or less are removed instead of becoming 0, so a 100-tick cooldown leaves
            // the map on the 100th call and no zero entries remain.
            if (current > 1) {
                COOLDOWNS.put(key, current - 1);
            } else {
                COOLDOWNS.remove(key);
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Ana teleport işlemi
    // ---------------------------------------------------------------------------

    public static void performTeleport(ServerPlayer player) {
        UUID id = player.getUUID();

        // Cooldown kontrolü
        if (COOLDOWNS.containsKey(id)) {
            int remaining = getCooldownRemaining(id);
            player.displayClientMessage(
                net.minecraft.network.chat.Component.literal(
                    "§c⏳ [Zeus - Işınlanma] Bekleme süresinde: " + remaining + " sn!"),
                true);
            return;
        }

        ServerLevel level = player.serverLevel();

        // Işın izleme başlangıç noktası ve yönü
        Vec3 eyePos = player.getEyePosition(1.0f);
        Vec3 look   = player.getViewVector(1.0f);
        Vec3 reach  = eyePos.add(look.scale(MAX_DISTANCE));

        // Işın izle (blok çarpışması için)
        BlockHitResult hit = level.clip(new ClipContext(
            eyePos, reach,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
        ));

        Vec3 targetPos;
        // Only a block hit gets the space checks. A miss lands at reach, the full 50 blocks out,
        // which can be in mid-air; fall distance is reset right after the move.
        if (hit.getType() == HitResult.Type.BLOCK) {
            // Komşu hava bloğunu bul
            BlockPos hitBlock   = hit.getBlockPos();
            // Stepping out through the hit face gives the block the ray came from. Hitting the top
            // of a block at y 64 gives y 65; hitting its west face gives the block to the west at
            // the same height.
            BlockPos targetBlock = hitBlock.relative(hit.getDirection());

            // 2-blok boşluk kontrolü
            if (level.getBlockState(targetBlock.above()).isAir()
                    && level.getBlockState(targetBlock).isAir()) {
                // Centered on the block in x and z with the feet on its floor; used only when that
                // block and the one above are both air.
                targetPos = new Vec3(
                    targetBlock.getX() + 0.5,
                    targetBlock.getY(),
                    targetBlock.getZ() + 0.5
                );
            } else if (level.getBlockState(hitBlock.above()).isAir()
                    && level.getBlockState(hitBlock.above(2)).isAir()) {
                // Hedef blok yerine üzerine git
                targetPos = new Vec3(
                    hitBlock.getX() + 0.5,
                    hitBlock.getY() + 1.0,
                    hitBlock.getZ() + 0.5
                );
            } else {
                // Boşluk yoksa çarpışma noktasından biraz geri çekil
                targetPos = hit.getLocation().subtract(look.scale(1.2));
            }
        } else {
            // Çarpışma yok: tam mesafeye git
            targetPos = reach;
        }

        // --- Görsel efektler: başlangıç ---
        Vec3 originPos = player.position();
        // Origin effects are sent before the teleport so they appear where the player started.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
            originPos.x, originPos.y + 1.0, originPos.z, 30, 0.4, 0.6, 0.4, 0.15);
        level.sendParticles(ParticleTypes.FLASH,
            originPos.x, originPos.y + 1.0, originPos.z, 1, 0, 0, 0, 0);
        level.playSound(null, originPos.x, originPos.y, originPos.z,
            SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.5f, 1.4f);
        level.playSound(null, originPos.x, originPos.y, originPos.z,
            SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.0f, 1.8f);

        // Işınlan
        player.teleportTo(targetPos.x, targetPos.y, targetPos.z);
        // Reset right after the move so fall distance built up before the teleport is not applied
        // at the landing spot.
        player.resetFallDistance();
        // Flags the player so the server pushes its motion to the client after the position
        // change.
        player.hurtMarked = true;

        // Görsel şimşek efekti hedef noktada
        LightningBolt visualBolt = EntityType.LIGHTNING_BOLT.create(level);
        if (visualBolt != null) {
            // Visual-only, so the bolt is seen and heard without the fire and damage a normal
            // lightning bolt causes.
            visualBolt.setVisualOnly(true);
            visualBolt.moveTo(targetPos.x, targetPos.y, targetPos.z);
            level.addFreshEntity(visualBolt);
        }

        // Zeus Yolu G: Şimşek İzi (Lightning Trail) - yol boyunca yakındaki canlılara hasar
        if (com.example.examplemod.rpg.ForgeProgressionManager.hasAugment(id, "zeus_lightning_trail_g")) {
            // Samples run every 3 blocks starting 2 blocks out: a 50-block path tests d = 2, 5,
            // and so on up to 47, which is 16 points. A zero-length path skips the loop, since 2
            // is not below 0.
            Vec3 pathVec = targetPos.subtract(originPos);
            double pathDist = pathVec.length();
            Vec3 dir = pathVec.normalize();
            for (double d = 2.0; d < pathDist; d += 3.0) {
                Vec3 p = originPos.add(dir.scale(d));
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, p.x, p.y + 1.0, p.z, 8, 0.3, 0.5, 0.3, 0.1);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLASH, p.x, p.y + 1.0, p.z, 1, 0.0, 0.0, 0.0, 0.0);
                // Each box is 5 blocks wide while samples are 3 apart, so neighbouring boxes
                // overlap and one entity can be picked up at two points; the caster is excluded by
                // reference.
                java.util.List<net.minecraft.world.entity.LivingEntity> nearby = level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, 
                    new net.minecraft.world.phys.AABB(p.x - 2.5, p.y - 1.5, p.z - 2.5, p.x + 2.5, p.y + 2.5, p.z + 2.5),
                    e -> e != player && e.isAlive());
                for (net.minecraft.world.entity.LivingEntity e : nearby) {
                    e.hurt(level.damageSources().lightningBolt(), 15.0f);
                    // Adds a 0.3 upward push to the entity's existing motion; hurtMarked makes the
                    // change reach the client.
                    e.setDeltaMovement(e.getDeltaMovement().add(0, 0.3, 0));
                    e.hurtMarked = true;
                }
            }
        }

        // Varış noktasında şimşek partikülü
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
            targetPos.x, targetPos.y + 1.0, targetPos.z, 40, 0.5, 0.8, 0.5, 0.2);
        level.sendParticles(ParticleTypes.FLASH,
            targetPos.x, targetPos.y + 1.0, targetPos.z, 1, 0, 0, 0, 0);
        level.playSound(null, targetPos.x, targetPos.y, targetPos.z,
            SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 1.8f, 1.2f);
        level.playSound(null, targetPos.x, targetPos.y, targetPos.z,
            SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.5f, 1.6f);

        // Cooldown başlat
        COOLDOWNS.put(id, COOLDOWN_TICKS);

        // The message always says 50 blocks, even when the landing spot was nearer.
        player.displayClientMessage(
            net.minecraft.network.chat.Component.literal(
                "§b⚡ [Zeus] Şimşek Hızıyla Işınlandın! (50 Blok)"),
            true);
    }
}
