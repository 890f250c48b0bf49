/*
 * Runs a server-side chain throw for a player. A per-player cooldown map gates each use. A
 * look-ray then finds the nearest live entity or, failing that, the first solid block within
 * MAX_RANGE, and flame and crit particles are drawn from the eye to that end point. A hit entity
 * takes damage and fire, then either pulls the player toward it when it counts as heavy or is
 * yanked toward the player; with no entity, a block hit launches the player at the block. The
 * static tick method must be called repeatedly, because cooldown entries only count down and
 * expire through it.
 */
package com.example.examplemod.network;

import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class KratosChainHandler {

    /**
     * Remaining cooldown ticks keyed by player UUID. A present key means the ability is locked,
     * and tick removes the key instead of storing zero.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * Length in blocks of both the entity search ray and the block raycast, and also the amount
     * the entity search box is grown by on every side.
     */
    public static final double MAX_RANGE = 14.0; // Chain throw mesafesi
    /**
     * Starting count for a new cooldown; each call to tick subtracts one, so the lock lasts 30
     * calls.
     */
    public static final int COOLDOWN_TICKS = 30; // 1.5 saniye

    /**
     * Counts every cooldown down by one per call. An entry at 1 or lower is removed rather than
     * kept at 0, so containsKey alone tells startChainThrust whether the player is still locked.
     */
    public static void tick() {
        if (COOLDOWNS.isEmpty()) return;
        // Iterates over a copy of the key set, so entries can be replaced or removed inside the
        // loop without disturbing the iteration.
        for (UUID key : new ArrayList<>(COOLDOWNS.keySet())) {
            int current = COOLDOWNS.getOrDefault(key, 0);
            if (current > 1) {
                COOLDOWNS.put(key, current - 1);
            } else {
                COOLDOWNS.remove(key);
            }
        }
    }

    /**
     * Order matters here: the cooldown check comes first, the new cooldown is set before any
     * effect, then the target is resolved, the visuals are sent, and damage and movement come
     * last.
     */
    public static void startChainThrust(ServerPlayer player) {
        UUID id = player.getUUID();
        if (COOLDOWNS.containsKey(id)) {
            // Integer division plus one never shows zero: 30 ticks gives 30/20+1 = 2, and 5 ticks
            // gives 0+1 = 1.
            int sec = COOLDOWNS.get(id) / 20 + 1;
            player.displayClientMessage(Component.literal("§c⏳ [Kratos - Zincir] Bekleme süresi: " + sec + " sn!"), true);
            return;
        }

        ServerLevel level = player.serverLevel();
        Vec3 eyePos = player.getEyePosition(1.0F);
        Vec3 look = player.getViewVector(1.0F);
        Vec3 reach = eyePos.add(look.scale(MAX_RANGE));

        player.swing(InteractionHand.MAIN_HAND, true);
        // The cooldown is stored before targeting, so a throw that finds nothing still costs the
        // full cooldown.
        COOLDOWNS.put(id, COOLDOWN_TICKS);

        // Zincir / Blades hedef çizgisinde düşman veya blok arama
        LivingEntity target = findTargetInLook(player, MAX_RANGE);
        // End point of the particle line: the target's eye position, the block point hit, or the
        // full-range point when the ray reaches open air.
        Vec3 endPos;

        if (target != null) {
            endPos = target.getEyePosition(1.0F);
        } else {
            net.minecraft.world.level.ClipContext ctx = new net.minecraft.world.level.ClipContext(
                    eyePos, reach,
                    net.minecraft.world.level.ClipContext.Block.COLLIDER,
                    net.minecraft.world.level.ClipContext.Fluid.NONE,
                    player);
            BlockHitResult hit = level.clip(ctx);
            // A miss falls back to reach, so the chain is drawn its full 14 blocks into empty air.
            endPos = hit.getType() == HitResult.Type.BLOCK ? hit.getLocation() : reach;
        }

        // Sunucu tarafından zincir parçacık animasyonunu gönder (Blades of Chaos zinciri alev ve ateş parçacıklarıyla)
        int steps = (int) (eyePos.distanceTo(endPos) * 4);
        // Four samples per block: a 14-block line gives 56 steps and 57 points 0.25 apart, from
        // ratio 0 at the eye to 1 at endPos. Each point is dropped 0.1 below the line.
        for (int i = 0; i <= steps; i++) {
            double ratio = (double) i / steps;
            Vec3 p = eyePos.lerp(endPos, ratio);
            level.sendParticles(ParticleTypes.FLAME, p.x, p.y - 0.1, p.z, 1, 0.02, 0.02, 0.02, 0.01);
            level.sendParticles(ParticleTypes.CRIT, p.x, p.y - 0.1, p.z, 1, 0.01, 0.01, 0.01, 0.01);
        }

        // Ses efektleri (Zincir gergeme ve alev fırlatma sesi)
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.6F, 1.4F);
        // Both sounds pass a null player, so every nearby client hears them, the thrower included.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.2F, 1.2F);

        // Damage, fire and movement below apply only when an entity was found. The block branch
        // runs its own raycast, because the earlier result was local to the else block above.
        if (target != null) {
            // 🎯 Hedefe zincir vurdu
            DamageSource dmgSource = player.damageSources().playerAttack(player);
            // A flat 24 damage credited to the player as attacker, followed by five seconds of
            // fire.
            target.hurt(dmgSource, 24.0F);
            target.igniteForSeconds(5.0F);

            // Hedef üzerine vuruş efektleri
            level.sendParticles(ParticleTypes.EXPLOSION, target.getX(), target.getY() + 1.0, target.getZ(), 1, 0, 0, 0, 0);
            level.sendParticles(ParticleTypes.LAVA, target.getX(), target.getY() + 1.0, target.getZ(), 15, 0.4, 0.4, 0.4, 0.1);
            level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 1.8F, 1.0F);
            level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 1.5F, 1.1F);

            // Boss mantığı: Eğer hedef bir Boss (Warden veya Wither gibi devasa) veya maksimum canı çok yüksek bir büyük yaratıksa,
            // Zincir o düşmana KRATOS'u çeker! Küçük yaratıklarsa düşmanı Kratos'a yanına çeker!
            boolean isBossOrHeavy = (target instanceof net.minecraft.world.entity.monster.warden.Warden) || 
                                    (target instanceof net.minecraft.world.entity.boss.wither.WitherBoss) || 
                                    (target instanceof net.minecraft.world.entity.boss.enderdragon.EnderDragon) || 
                                    (target instanceof net.minecraft.world.entity.animal.IronGolem) || 
                                    (target.getMaxHealth() >= 80.0F); // 40 kalp ve üzeri yaratıklar Kratos için küçük hedef sayılmaz!

            if (isBossOrHeavy) {
                // Kratos zincirden hedefe doğru püskürerek sıçrasın!
                Vec3 toTarget = target.position().subtract(player.position());
                // The new velocity is the unit vector from player to target times 1.8, plus 0.35
                // upward, and it replaces the player's current motion rather than adding to it. If
                // both positions coincide, normalize gives a zero vector and only the lift
                // remains.
                player.setDeltaMovement(toTarget.normalize().scale(1.8).add(0, 0.35, 0));
                // Setting hurtMarked makes the server send the changed velocity to clients;
                // without it the dash would not reach the player's own client.
                player.hurtMarked = true;
                player.displayClientMessage(Component.literal("§c⛓️ [Kratos] Dev Düşmana Doğru Atıldın!"), true);
            } else {
                // Küçük hedefse düşmanı Kratos'un yanına çek!
                Vec3 toPlayer = player.position().subtract(target.position());
                // Mirror of the heavy case: the target gets 1.7 toward the player plus 0.45 lift,
                // slightly more lift than the player's own dash.
                target.setDeltaMovement(toPlayer.normalize().scale(1.7).add(0, 0.45, 0));
                target.hurtMarked = true;
                player.displayClientMessage(Component.literal("§c⛓️ [Kratos] Düşmanı Zincirle Yanına Çektin!"), true);
            }
        } else {
            // 🧱 Bloğa zincir sapladı -> Bloğa doğru hızlanarak püskürmek!
            net.minecraft.world.level.ClipContext ctx = new net.minecraft.world.level.ClipContext(
                    eyePos, reach,
                    net.minecraft.world.level.ClipContext.Block.COLLIDER,
                    net.minecraft.world.level.ClipContext.Fluid.NONE,
                    player);
            BlockHitResult hit = level.clip(ctx);
            // When the ray ends in open air there is no dash at all, only the particles and sounds
            // already sent.
            if (hit.getType() == HitResult.Type.BLOCK) {
                Vec3 toBlock = hit.getLocation().subtract(player.position());
                // Launch speed is 1.4 toward the hit point plus 0.3 lift. The direction is
                // measured from the player's feet position, not from the eye used for the ray.
                player.setDeltaMovement(toBlock.normalize().scale(1.4).add(0, 0.3, 0));
                player.hurtMarked = true;
            }
        }
    }

    /**
     * Returns the living entity, other than the player and still alive, whose slightly enlarged
     * box the look ray enters first. It returns null if no entity is hit before maxDistance or
     * before the first block in the way.
     */
    private static LivingEntity findTargetInLook(ServerPlayer player, double maxDistance) {
        Vec3 eyePos = player.getEyePosition(1.0F);
        Vec3 look = player.getViewVector(1.0F);
        // Broad phase: candidates are the entities overlapping the player's box grown by
        // maxDistance on every side, and the exact ray test below filters them.
        AABB searchBox = player.getBoundingBox().inflate(maxDistance);

        LivingEntity closest = null;
        // Squared distances avoid square roots, and starting at maxDistance squared caps the
        // search at the ray's length.
        double closestDistSq = maxDistance * maxDistance;
        BlockHitResult blockHit = player.serverLevel().clip(new net.minecraft.world.level.ClipContext(
                eyePos, eyePos.add(look.scale(maxDistance)),
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE,
                player));
        if (blockHit.getType() == HitResult.Type.BLOCK) {
            // Lowering the limit to the block hit distance rejects entities standing behind a
            // wall.
            closestDistSq = eyePos.distanceToSqr(blockHit.getLocation());
        }

        for (LivingEntity e : player.serverLevel().getEntitiesOfClass(LivingEntity.class, searchBox, entity -> entity != player && entity.isAlive())) {
            // The box is grown by 0.6 so a near miss still counts as aiming at the entity.
            AABB entityBox = e.getBoundingBox().inflate(0.6);
            Optional<Vec3> optHit = entityBox.clip(eyePos, eyePos.add(look.scale(maxDistance)));
            if (optHit.isPresent()) {
                double distSq = eyePos.distanceToSqr(optHit.get());
                // Strict less-than keeps the first-found entity when two entry points are equally
                // far.
                if (distSq < closestDistSq) {
                    closestDistSq = distSq;
                    closest = e;
                }
            }
        }
        return closest;
    }
}
