/*
 * Runs a two-stage area ability for the caster. `handlePress` checks the unlock level, the
 * cooldown and the soul cost, then queues an `ActiveZone` at the caster's feet and tells clients
 * that the buildup has started. `tick` must be called once per server tick. Each call counts down
 * every player's cooldown and then moves each zone along. A zone roots the caster and sprays
 * ground particles for `BUILDUP_TICKS`, then erupts once: it damages, sets on fire, withers and
 * launches every living entity in range. After that it lingers for `ERUPTION_TICKS` before it is
 * dropped. Both methods share the static `COOLDOWNS` map and `ACTIVE_ZONES` list.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.rpg.DivineProgressionManager;
import com.example.examplemod.rpg.ForgeProgressionManager;
import com.example.examplemod.util.BossDamageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class HadesVAbilityHandler {
    /**
     * The base radius and damage apply unless the caster is in Hades form or owns the broad-magma
     * augment; in either of those cases the larger `HADES_FORM_*` values are used.
     */
    public static final double BASE_RADIUS = 15.0;
    public static final double HADES_FORM_RADIUS = 25.0;
    public static final int BUILDUP_TICKS = 40; // 2 seconds grounding delay
    public static final int ERUPTION_TICKS = 30; // 1.5 seconds eruption lifespan
    public static final float BASE_DAMAGE = 25.0f;
    public static final float HADES_FORM_DAMAGE = 35.0f;
    public static final int COOLDOWN_TICKS = 700; // 35 seconds cooldown

    /**
     * Per-cast state that lives in `ACTIVE_ZONES`. `ticksRemaining` counts down whichever stage is
     * current and is reset to `ERUPTION_TICKS` when stage 2 begins. The center is fixed at cast
     * time, so the zone does not follow the caster.
     */
    public static class ActiveZone {
        public UUID playerId;
        public Vec3 center;
        public int ticksRemaining;
        public int currentStage; // 1 = Grounding, 2 = Eruption
        public double radius;
        public float damage;
        public boolean isHadesForm;

        public ActiveZone(UUID playerId, Vec3 center, double radius, float damage, boolean isHadesForm) {
            this.playerId = playerId;
            this.center = center;
            this.ticksRemaining = BUILDUP_TICKS;
            this.currentStage = 1;
            this.radius = radius;
            this.damage = damage;
            this.isHadesForm = isHadesForm;
        }
    }

    /**
     * Remaining cooldown ticks per player. A missing entry means the ability is ready, which is
     * why `getOrDefault(..., 0)` is used when reading it.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * The list is wrapped as synchronized, but iterating it still needs the explicit
     * `synchronized` block used in `tick`.
     */
    private static final List<ActiveZone> ACTIVE_ZONES = Collections.synchronizedList(new ArrayList<>());

    public static void handlePress(ServerPlayer player) {
        UUID pId = player.getUUID();

        // Lock check: Level 15
        if (!DivineProgressionManager.isUnlocked(pId, 15)) {
            player.displayClientMessage(Component.literal("§c🔒 [Hades - Yeraltı Magması] Bu yetenek İlahî Seviye 15'te açılır!"), true);
            return;
        }

        // Cooldown check
        int cd = COOLDOWNS.getOrDefault(pId, 0);
        if (cd > 0) {
            // Converts ticks to seconds and rounds up. For example, `cd = 700` shows 36 seconds,
            // and `cd = 1` shows 1 second.
            player.displayClientMessage(Component.literal("§c⏳ [Hades - V] Bekleme süresinde: " + ((cd / 20) + 1) + " sn!"), true);
            return;
        }

        // Soul consumption: 5 souls
        if (!HadesSoulManager.consumeSouls(player, 5, "Yeraltı Magması (V)")) {
            return;
        }

        // Set cooldown
        COOLDOWNS.put(pId, COOLDOWN_TICKS);

        boolean isHades = BAbilityHandler.isActive(pId);
        boolean hasBroadMagma = ForgeProgressionManager.hasAugment(pId, "hades_broad_magma_v");
        // The augment alone is enough for the larger radius and damage. However, the zone's
        // `isHadesForm` flag, and with it the denser particles, comes from `isHades` only.
        double radius = (isHades || hasBroadMagma) ? HADES_FORM_RADIUS : BASE_RADIUS;
        // The form damage is scaled by the soul multiplier. For example, Hades form with a 1.2
        // multiplier gives 35 × 1.2 = 42 damage per eruption hit.
        float damage = ((isHades || hasBroadMagma) ? HADES_FORM_DAMAGE : BASE_DAMAGE) * HadesSoulManager.getDamageMultiplier(player);

        Vec3 center = player.position();
        ActiveZone zone = new ActiveZone(pId, center, radius, damage, isHades);
        ACTIVE_ZONES.add(zone);

        ServerLevel level = player.serverLevel();
        
        // Sounds: heavy magma eruption / ground grounding
        level.playSound(null, center.x, center.y, center.z, SoundEvents.LAVA_EXTINGUISH, SoundSource.PLAYERS, 1.8f, 0.6f);
        // A null player argument makes the sound audible to everyone nearby, including the caster.
        level.playSound(null, center.x, center.y, center.z, SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 2.0f, 0.7f);

        // Broadcast Sync Payload (Stage 1)
        PacketDistributor.sendToPlayersTrackingEntity(player, new HadesVSyncPayload(1, center.x, center.y, center.z, BUILDUP_TICKS, radius));
        // The tracking send does not include the tracked player, so the caster needs this second,
        // direct send to see their own effect.
        PacketDistributor.sendToPlayer(player, new HadesVSyncPayload(1, center.x, center.y, center.z, BUILDUP_TICKS, radius));

        // Trigger ability animation 6
        HadesModelEntity.setAbilityAnim(player, 6);

        // The message text is picked from `isHades` alone, and its numbers are fixed text.
        player.displayClientMessage(Component.literal(isHades 
            ? "§4🔥 [Hades - Hükümdar Formu] Dev Yeraltı Magması Çatlıyor! (25 Blok Alan - 35 Hasar)" 
            : "§6🔥 [Hades] Yeraltı Magması Çatlıyor... (15 Blok Alan - 25 Hasar)"), true);
    }

    public static void tick(MinecraftServer server) {
        if (!COOLDOWNS.isEmpty()) {
            // Iterates over a copy of the keys so that entries can be removed during the loop. An
            // entry at 1 is removed rather than set to 0, so a fresh 700 blocks the ability for
            // exactly 700 ticks.
            for (UUID key : new ArrayList<>(COOLDOWNS.keySet())) {
                int current = COOLDOWNS.getOrDefault(key, 0);
                if (current > 1) COOLDOWNS.put(key, current - 1);
                else COOLDOWNS.remove(key);
            }
        }

        // Skips taking the list lock on the common tick where no zone exists.
        if (ACTIVE_ZONES.isEmpty()) return;

        synchronized (ACTIVE_ZONES) {
            Iterator<ActiveZone> it = ACTIVE_ZONES.iterator();
            while (it.hasNext()) {
                ActiveZone zone = it.next();
                ServerPlayer player = server.getPlayerList().getPlayer(zone.playerId);
                // Zones of offline or dead casters are dropped at once, before they erupt, and so
                // they do no damage.
                if (player == null || !player.isAlive()) {
                    it.remove();
                    continue;
                }

                ServerLevel level = player.serverLevel();
                Vec3 center = zone.center;
                double radius = zone.radius;

                // In stage 1, `ticksRemaining` is decremented before it is tested. Starting from
                // 40, the zone therefore erupts on its 40th tick.
                if (zone.currentStage == 1) {
                    // --- BUILDUP STAGE (Grounding cracks and liquid lava spreading) ---
                    zone.ticksRemaining--;

                    // Root the caster in place during the buildup
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 255, false, false, false));
                    // Zeroes horizontal velocity but keeps any downward velocity, so a caster in
                    // mid-air still falls instead of hovering.
                    player.setDeltaMovement(0, player.getDeltaMovement().y < 0 ? player.getDeltaMovement().y : 0, 0);

                    // Particle burst every 2 ticks over 'radius' area
                    if (zone.ticksRemaining % 2 == 0) {
                        int particleCount = zone.isHadesForm ? 55 : 35;
                        for (int i = 0; i < particleCount; i++) {
                            // Random offset within zone bounds
                            double angle = level.random.nextDouble() * Math.PI * 2.0;
                            // The distance is uniform in the radius, so points cluster toward the
                            // center rather than spreading evenly over the area.
                            double dist = level.random.nextDouble() * radius;
                            double px = center.x + Math.cos(angle) * dist;
                            double pz = center.z + Math.sin(angle) * dist;
                            
                            // Find solid Y coordinate on ground
                            BlockPos pos = BlockPos.containing(px, center.y + 2.0, pz);
                            // Steps down from 2 blocks above the center until it reaches a non-air
                            // block, but no lower than 5 blocks below. For example, with `center.y
                            // = 64` the scan starts at 66 and stops at 59 at the latest.
                            while (pos.getY() > center.y - 5.0 && level.getBlockState(pos).isAir()) {
                                pos = pos.below();
                            }
                            // Puts the particles just above the top face of the block the scan
                            // stopped on.
                            double py = pos.getY() + 1.05; // top surface of ground

                            // Spawn lava drops, smoke, and raising embers
                            level.sendParticles(ParticleTypes.LAVA, px, py, pz, 3, 0.25, 0.1, 0.25, 0.05);
                            level.sendParticles(ParticleTypes.FLAME, px, py, pz, 4, 0.35, 0.2, 0.35, 0.03);
                            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, py, pz, 3, 0.25, 0.15, 0.25, 0.02);
                            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, px, py, pz, 1, 0.1, 0.2, 0.1, 0.02);
                        }

                        // Bubbling lava pop sounds
                        if (zone.ticksRemaining % 8 == 0) {
                            level.playSound(null, center.x, center.y, center.z, SoundEvents.LAVA_POP, SoundSource.PLAYERS, 1.4f, 0.7f);
                            level.playSound(null, center.x, center.y, center.z, SoundEvents.CAMPFIRE_CRACKLE, SoundSource.PLAYERS, 1.2f, 0.9f);
                        }
                    }

                    // Transition to Stage 2 (Eruption!)
                    if (zone.ticksRemaining <= 0) {
                        zone.currentStage = 2;
                        zone.ticksRemaining = ERUPTION_TICKS;

                        // Explosive Roar burst!
                        level.playSound(null, center.x, center.y, center.z, (SoundEvent) SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.2f, 0.9f);
                        level.playSound(null, center.x, center.y, center.z, SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 2.2f, 0.8f);
                        level.playSound(null, center.x, center.y, center.z, SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 1.8f, 1.2f);

                        // Explosion & Lava spew burst particles
                        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.x, center.y + 0.5, center.z, 4, 3.0, 0.5, 3.0, 0.0);
                        level.sendParticles(ParticleTypes.FLASH, center.x, center.y + 1.0, center.z, 6, 4.0, 1.0, 4.0, 0.0);
                        level.sendParticles(ParticleTypes.LAVA, center.x, center.y + 0.5, center.z, 80, 6.0, 1.5, 6.0, 0.3);
                        level.sendParticles(ParticleTypes.SOUL, center.x, center.y + 1.5, center.z, 50, 8.0, 2.0, 8.0, 0.15);

                        // Broadcast Sync Payload (Stage 2 - Eruption)
                        PacketDistributor.sendToPlayersTrackingEntity(player, new HadesVSyncPayload(2, center.x, center.y, center.z, ERUPTION_TICKS, radius));
                        PacketDistributor.sendToPlayer(player, new HadesVSyncPayload(2, center.x, center.y, center.z, ERUPTION_TICKS, radius));

                        // Boss damage check (slightly wider range)
                        BossDamageHelper.damageChronosIfInRange(level, center, radius + 4.0, player.damageSources().magic(), zone.damage, player);

                        // Apply explosion damage/fling to all living entities within radius
                        AABB area = new AABB(center.x - radius, center.y - 6, center.z - radius, center.x + radius, center.y + 10, center.z + radius);
                        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, area)) {
                            if (victim == player || !victim.isAlive()) continue;
                            if (victim.distanceToSqr(center) <= radius * radius) {
                                if (victim instanceof ChronosEntity) continue;
                                
                                // Force physical invulnerable time bypass
                                victim.invulnerableTime = 0;
                                victim.hurt(player.damageSources().magic(), zone.damage);

                                // Apply Wither II and Fire burning effect
                                victim.addEffect(new MobEffectInstance(MobEffects.WITHER, 140, 1));
                                victim.setRemainingFireTicks(140);

                                // Pull toward the center and launch upward
                                Vec3 toCenter = center.subtract(victim.position()).normalize();
                                double knockStr = 0.6;
                                victim.setDeltaMovement(toCenter.x * knockStr, 0.90, toCenter.z * knockStr);
                                // Flags the velocity change so the server sends it to the client.
                                // Without this, players would not see the launch.
                                victim.hurtMarked = true;
                            }
                        }

                        // Notify player
                        player.displayClientMessage(Component.literal("§d⛓️💥 [Hades] Yeraltı Zincirleri Patladı! (-" + (int) zone.damage + " HP)"), true);
                    }
                } else if (zone.currentStage == 2) {
                    // --- ERUPTION STAGE (lifespan countdown until the zone is removed) ---
                    zone.ticksRemaining--;

                    // The eruption stage only counts down and has no further effect. The zone is
                    // removed after 30 ticks, when its count reaches 0.
                    if (zone.ticksRemaining <= 0) {
                        it.remove();
                        continue;
                    }

                }
            }
        }
    }
}
