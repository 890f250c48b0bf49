/*
 * Runs a server-side grab ability. A key press checks the player and the target, spends 10 souls,
 * starts a cooldown and stores a session. tick() then lifts, pins and damages the held target,
 * releases it, and after a short wait hits it with a chain burst. Sessions and cooldowns live in
 * two static concurrent maps keyed by player UUID, so a player has at most one of each at a time.
 * Every duration counts calls to tick(), so the timings hold only when tick() runs once per server
 * tick. Each phase change is mirrored to clients with a HadesRSyncPayload, whose first field names
 * the phase.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.entity.ZeusModelEntity;
import com.example.examplemod.rpg.ForgeProgressionManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.BlockParticleOption;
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
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "examplemod")
public class HadesRAbilityHandler {

    /**
     * All durations are in server ticks at 20 per second. The cooldown starts at the press, so it
     * also runs through the 5 s hold and the 3 s wait.
     */
    public static final int COOLDOWN_TICKS = 800;   // 40 saniye
    public static final int GRAB_TICKS     = 100;   // 5 saniye elde havada bekletme
    public static final int POST_RELEASE_TICKS = 60;// yere düşünce 3 sn sonra patlama
    /**
     * Dealt five times during the hold, at grabTicksRemaining 100, 80, 60, 40 and 20, before the
     * soul multiplier is applied. That gives the 50 total named in the grab message.
     */
    public static final float TICK_DAMAGE   = 10.0f;// her 1 saniyede 10 hasar
    public static final float CHAIN_BURST_DAMAGE = 50.0f; // patlama 50 hasar

    /**
     * State of one player's grab. The final fields are fixed at the press. The mutable fields move
     * the session from the held phase (grabTicksRemaining counting down) to the released phase
     * (postReleaseCountdown counting down).
     */
    public static class HandSession {
        public final UUID playerUUID;
        /**
         * The numeric id is what isTargetHeld and the cancel packet match on. The UUID is used to
         * find the entity again in any level.
         */
        public final int targetEntityId;
        public final UUID targetUUID;
        /**
         * The target's position at the press. Each held tick teleports the target back above this
         * point, so knockback or movement cannot carry it away.
         */
        public final Vec3 groundPos;
        public int grabTicksRemaining;
        public int postReleaseCountdown;
        public boolean isReleased;

        public HandSession(UUID playerUUID, int targetEntityId, UUID targetUUID, Vec3 groundPos) {
            this.playerUUID = playerUUID;
            this.targetEntityId = targetEntityId;
            this.targetUUID = targetUUID;
            this.groundPos = groundPos;
            this.grabTicksRemaining = GRAB_TICKS;
            // -1 means the countdown has not started; it is set to POST_RELEASE_TICKS only at
            // release.
            this.postReleaseCountdown = -1;
            this.isReleased = false;
        }
    }

    private static final Map<UUID, HandSession> ACTIVE_SESSIONS = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();

    /**
     * A linear scan over all sessions. Released targets no longer count, so they can deal damage
     * again during the wait before the burst.
     */
    public static boolean isTargetHeld(int entityId) {
        for (HandSession s : ACTIVE_SESSIONS.values()) {
            if (!s.isReleased && s.targetEntityId == entityId) return true;
        }
        return false;
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onLivingIncomingDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // Cancels any incoming damage whose causing entity is a living target still being held,
        // which stops the held target from hurting anyone.
        if (event.getSource().getEntity() instanceof net.minecraft.world.entity.LivingEntity attacker) {
            if (isTargetHeld(attacker.getId())) {
                event.setCanceled(true);
            }
        }
    }

    public static void handlePress(ServerPlayer player, int targetEntityId) {
        // Hades İlahi Seviye 25 kontrolü
        if (!com.example.examplemod.rpg.DivineProgressionManager.isUnlocked(player.getUUID(), 25)) {
            player.displayClientMessage(Component.literal("§c🔒 [Hades - Yeraltı Eli Ultisi] Bu yetenek İlahî Seviye 25'te açılır!"), true);
            return;
        }
        if (!BAbilityHandler.isActive(player.getUUID())) {
            player.displayClientMessage(Component.literal("§c⚡ [Hades] Yeraltı Eli yeteneğini yalnızca Hades formundayken (B) kullanabilirsin!"), true);
            return;
        }
        // While an entry exists the press is refused. For example, cd 799 shows 799/20+1 = 40 s,
        // and cd 0 still shows 1 s.
        if (COOLDOWNS.containsKey(player.getUUID())) {
            int cd = COOLDOWNS.get(player.getUUID());
            player.displayClientMessage(Component.literal("§c⏳ [Hades - Yeraltı Eli] Bekleme süresinde: " + (cd / 20 + 1) + " sn!"), true);
            return;
        }

        // A second press during a running grab is ignored without a message.
        if (ACTIVE_SESSIONS.containsKey(player.getUUID())) return;

        ServerLevel level = player.serverLevel();
        Entity ent = level.getEntity(targetEntityId);
        // The target must be alive, must not be the player, and must not be one of the two model
        // entity types. An unknown id gives null, which also fails the instanceof test.
        if (!(ent instanceof LivingEntity target) || !target.isAlive() || target == player
                || target instanceof HadesModelEntity || target instanceof ZeusModelEntity) {
            player.displayClientMessage(Component.literal("§c⚡ [Hades] Yeraltı Eli için bir hedefe nişan almalısın (Menzil: 16 Blok)!"), true);
            return;
        }

        // Check souls (Cost: 10 Souls), only once the grab can start
        if (!HadesSoulManager.consumeSouls(player, 10, "Yeraltı Eli (R)")) {
            return;
        }

        // Captured before anything moves the target, so the lift and all effects centre on where
        // it stood at the press.
        Vec3 groundPos = new Vec3(target.getX(), target.getY(), target.getZ());
        HandSession session = new HandSession(player.getUUID(), target.getId(), target.getUUID(), groundPos);
        ACTIVE_SESSIONS.put(player.getUUID(), session);
        // Set before the effects run, so the cooldown is charged once the souls are spent.
        COOLDOWNS.put(player.getUUID(), COOLDOWN_TICKS);

        // Stop target in place
        target.setDeltaMovement(Vec3.ZERO);
        // Amplifier 255 with ambient, particles and icon all off. The effects last exactly the
        // hold time and are also removed explicitly at release.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, GRAB_TICKS, 255, false, false, false));
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, GRAB_TICKS, 255, false, false, false));
        if (target instanceof Mob mob) {
            // Clearing the mob's attack target here and again on every held tick keeps a held mob
            // from re-targeting.
            mob.setTarget(null);
        }

        // hades_dual_hand_r augment: also grab one nearby entity
        if (ForgeProgressionManager.hasAugment(player.getUUID(), "hades_dual_hand_r")) {
            // Searches a box grown by 10 blocks around the target. The filter uses the same
            // exclusions as the main target.
            List<LivingEntity> others = level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(10.0),
                    e -> e != player && e != target && e.isAlive() && !(e instanceof HadesModelEntity) && !(e instanceof ZeusModelEntity));
            if (!others.isEmpty()) {
                // Takes the first entity the query returns, which is not necessarily the nearest.
                LivingEntity secondTarget = others.iterator().next();
                Vec3 gPos2 = new Vec3(secondTarget.getX(), secondTarget.getY(), secondTarget.getZ());
                secondTarget.setDeltaMovement(Vec3.ZERO);
                secondTarget.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, GRAB_TICKS, 255, false, false, false));
                secondTarget.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, GRAB_TICKS, 255, false, false, false));
                // Sync to clients
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntity(player, new HadesRSyncPayload(1, secondTarget.getId(), gPos2.x, gPos2.y, gPos2.z, GRAB_TICKS));
                // The second target gets only the effects and a grab packet. It gets no session,
                // so tick() never lifts, damages or releases it, and isTargetHeld does not cover
                // it.
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new HadesRSyncPayload(1, secondTarget.getId(), gPos2.x, gPos2.y, gPos2.z, GRAB_TICKS));
            }
        }

        // Trigger Hades ability animation (ability type 2)
        HadesModelEntity.setAbilityAnim(player, 2);

        // Sound & particle burst on start of grab
        level.playSound(null, groundPos.x, groundPos.y, groundPos.z, SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 1.8f, 0.5f);
        level.playSound(null, groundPos.x, groundPos.y, groundPos.z, SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 1.2f, 0.6f);
        level.playSound(null, groundPos.x, groundPos.y, groundPos.z, SoundEvents.SOUL_SAND_BREAK, SoundSource.PLAYERS, 1.6f, 0.7f);

        BlockParticleOption obsidianDebris = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.CRYING_OBSIDIAN.defaultBlockState());
        level.sendParticles(obsidianDebris, groundPos.x, groundPos.y + 0.2, groundPos.z, 40, 1.2, 0.4, 1.2, 0.15);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, groundPos.x, groundPos.y + 0.5, groundPos.z, 30, 0.8, 0.8, 0.8, 0.08);

        // Sync R effect state to clients
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntity(player, new HadesRSyncPayload(1, target.getId(), groundPos.x, groundPos.y, groundPos.z, GRAB_TICKS));
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new HadesRSyncPayload(1, target.getId(), groundPos.x, groundPos.y, groundPos.z, GRAB_TICKS));

        player.displayClientMessage(Component.literal("§4☠ [Hades] Yeraltı Eli Düşmanı Yakaladı ve 5 Blok Havaya Kaldırdı! (5 sn - Toplam 50 Hasar)"), true);
    }

    public static void tick(MinecraftServer server) {
        // Cooldown tick
        Iterator<Map.Entry<UUID, Integer>> cdIt = COOLDOWNS.entrySet().iterator();
        while (cdIt.hasNext()) {
            Map.Entry<UUID, Integer> entry = cdIt.next();
            if (entry.setValue(entry.getValue() - 1) <= 0) {
                cdIt.remove();
            }
        }

        if (ACTIVE_SESSIONS.isEmpty()) return;

        // Sessions are removed through the iterator, and removed sessions send no further packets
        // except the cancel packet below.
        Iterator<Map.Entry<UUID, HandSession>> it = ACTIVE_SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, HandSession> entry = it.next();
            UUID pId = entry.getKey();
            HandSession session = entry.getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(pId);

            // A caster who is dead or offline does not end the grab; the level is found by
            // searching every level for the target UUID.
            ServerLevel level = null;
            if (player != null && player.isAlive()) {
                level = player.serverLevel();
            } else {
                // Player is dead or disconnected, fetch level from target UUID for chain burst!
                for (ServerLevel sl : server.getAllLevels()) {
                    if (sl.getEntity(session.targetUUID) != null) {
                        level = sl;
                        break;
                    }
                }
            }

            // If the target is in no loaded level, the session is dropped without any client
            // packet.
            if (level == null) {
                it.remove();
                continue;
            }

            Entity targetEnt = level.getEntity(session.targetUUID);
            if (!session.isReleased) {
                // Target is held in air
                if (targetEnt instanceof LivingEntity target && target.isAlive()) {
                    // Gentle elevation sin animation
                    int elapsed = GRAB_TICKS - session.grabTicksRemaining;
                    double riseFraction = Math.min(1.0, elapsed / 20.0);
                    double elevation = 5.0 * Math.sin(riseFraction * Math.PI * 0.5);

                    target.teleportTo(session.groundPos.x, session.groundPos.y + elevation, session.groundPos.z);
                    target.setDeltaMovement(Vec3.ZERO);
                    // Makes the server send the zeroed velocity to clients, so the pinned target
                    // does not jitter.
                    target.hurtMarked = true;
                    if (target instanceof Mob mob) {
                        mob.setTarget(null);
                    }

                    // Every 1 second (20 ticks) deal damage
                    if (session.grabTicksRemaining % 20 == 0) {
                        // Clearing the hurt cooldown keeps another recent hit from swallowing this
                        // one.
                        target.invulnerableTime = 0;
                        // A caster who is dead but still online keeps the soul multiplier, yet the
                        // damage source falls back to a plain level magic source. A caster who is
                        // offline gets multiplier 1.0.
                        float tDmg = TICK_DAMAGE * (player != null ? HadesSoulManager.getDamageMultiplier(player) : 1.0f);
                        if (player != null && player.isAlive()) {
                            target.hurt(player.damageSources().magic(), tDmg);
                        } else {
                            target.hurt(level.damageSources().magic(), tDmg);
                        }

                        level.playSound(null, target.getX(), target.getY() + 0.8, target.getZ(), SoundEvents.IRON_GOLEM_DAMAGE, SoundSource.PLAYERS, 1.4f, 0.7f);
                        level.playSound(null, target.getX(), target.getY() + 0.8, target.getZ(), SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.2f, 1.4f);

                        BlockParticleOption blood = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.REDSTONE_BLOCK.defaultBlockState());
                        level.sendParticles(blood, target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 20, 0.4, 0.4, 0.4, 0.1);
                        level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 12, 0.3, 0.3, 0.3, 0.15);
                    }

                    // Release happens on the 100th held tick, when the counter reaches 0.
                    session.grabTicksRemaining--;
                    if (session.grabTicksRemaining <= 0) {
                        // Release!
                        session.isReleased = true;
                        session.postReleaseCountdown = POST_RELEASE_TICKS;
                        target.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
                        target.removeEffect(MobEffects.WEAKNESS);
                        level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 1.5f, 1.2f);
                        
                        // Sync release to clients
                        net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntity(target, new HadesRSyncPayload(2, target.getId(), target.getX(), target.getY(), target.getZ(), POST_RELEASE_TICKS));
                        if (player != null) {
                            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new HadesRSyncPayload(2, target.getId(), target.getX(), target.getY(), target.getZ(), POST_RELEASE_TICKS));
                            player.displayClientMessage(Component.literal("§6⚠ [Hades] Düşman Kurtuldu! (3 sn sonra içinden etrafa zincirler patlayacak!)"), true);
                        }
                    }
                } else {
                    // A held target that dies or vanishes ends the session. The caster gets phase
                    // 0 with the stored id and zeroed fields.
                    it.remove();
                    if (player != null) {
                        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new HadesRSyncPayload(0, session.targetEntityId, 0, 0, 0, 0));
                    }
                }
            } else {
                // Released and waiting for the chain burst
                if (targetEnt instanceof LivingEntity target && target.isAlive()) {
                    // Decremented before the checks, so the countdown runs 59..0. The pulse below
                    // fires at 50, 40, 30, 20, 10 and 0, six times, the last one together with the
                    // burst.
                    session.postReleaseCountdown--;
                    if (session.postReleaseCountdown % 10 == 0) {
                        level.playSound(null, target.getX(), target.getY() + 0.5, target.getZ(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 0.8f, 1.8f);
                        level.sendParticles(ParticleTypes.SOUL, target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
                    }

                    // Reached on the 60th tick after release. A target that dies first is removed
                    // in the else branch below without a burst.
                    if (session.postReleaseCountdown <= 0) {
                        // BOOOM! Total 50 Damage Chain Burst
                        target.invulnerableTime = 0;
                        // With the multiplier this ranges from 40 at 0 souls to 75 at 200 souls.
                        float bDmg = CHAIN_BURST_DAMAGE * (player != null ? HadesSoulManager.getDamageMultiplier(player) : 1.0f);
                        if (player != null && player.isAlive()) {
                            target.hurt(player.damageSources().magic(), bDmg);
                        } else {
                            target.hurt(level.damageSources().magic(), bDmg);
                        }

                        // Violent visual & audio explosion
                        Vec3 center = target.getBoundingBox().getCenter();
                        level.playSound(null, center.x, center.y, center.z, SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 2.2f, 1.0f);
                        level.playSound(null, center.x, center.y, center.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.6f, 0.8f);
                        level.playSound(null, center.x, center.y, center.z, SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.4f, 1.5f);

                        // Supercharged explosion radiating outward from the target center
                        level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y, center.z, 3, 0.3, 0.3, 0.3, 0.0);
                        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.x, center.y, center.z, 50, 1.0, 1.0, 1.0, 0.2);
                        level.sendParticles(ParticleTypes.CRIT, center.x, center.y, center.z, 40, 0.8, 0.8, 0.8, 0.25);

                        // Blast target slightly UP in the air
                        target.setDeltaMovement(0, 0.45, 0);
                        target.hurtMarked = true;

                        // Sync burst to clients
                        net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntity(target, new HadesRSyncPayload(3, target.getId(), center.x, center.y, center.z, 25));
                        if (player != null) {
                            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new HadesRSyncPayload(3, target.getId(), center.x, center.y, center.z, 25));
                            player.displayClientMessage(Component.literal("§c⚡ [Hades] Düşmanın İçinden Etrafa Zincirler Patladı! (-50 HP)"), true);
                        }

                        it.remove();
                    }
                } else {
                    it.remove();
                }
            }
        }
    }
}
