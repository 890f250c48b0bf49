/*
 * Runs a two-step melee ability on the server. A tap dashes to a looked-at target and holds it in
 * place, and a second tap or a hold turns that hold into a two-hit stab that leaves a bleed.
 * handleAction starts grabs or hands off to handleExecute, which moves a grab into a stab.
 * onServerTick then advances every grab, stab, bleed and cooldown once per server tick. The static
 * maps keyed by player UUID and the bleed list are the only state these paths share. Each state
 * change is pushed to clients as a KratosCSyncPayload.
 */
package com.example.examplemod.network;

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
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registered on the mod's event bus so that the static onServerTick handler receives each
 * post-tick server event.
 */
@EventBusSubscriber(modid = "examplemod")
public class KratosCHandler {
    /**
     * Cooldown in ticks after a completed execution, which is 10 seconds at the standard 20 ticks
     * per second.
     */
    public static final int COOLDOWN_MAX = 200;

    /**
     * A live hold on one target; ticksRemaining counts down once per server tick and the hold ends
     * once it reaches zero.
     */
    public static class GrabSession {
        public final UUID playerUUID;
        /**
         * Entity ids are integers scoped to a level, so the target is looked up again each tick in
         * the player's current level.
         */
        public final int targetEntityId;
        public int ticksRemaining;
        public GrabSession(UUID playerUUID, int targetEntityId, int ticks) {
            this.playerUUID = playerUUID;
            this.targetEntityId = targetEntityId;
            this.ticksRemaining = ticks;
        }
    }

    /**
     * Tracks an execution in progress; ticksElapsed counts up from 0 and drives the second strike
     * at 7 and the end of the session at 16.
     */
    public static class StabSession {
        public final UUID playerUUID;
        public final int targetEntityId;
        public int ticksElapsed;
        public boolean firstStabDone;
        /**
         * Guards the second strike so it fires once, even though the session keeps ticking until
         * 16.
         */
        public boolean secondStabDone;
        public StabSession(UUID playerUUID, int targetEntityId) {
            this.playerUUID = playerUUID;
            this.targetEntityId = targetEntityId;
            this.ticksElapsed = 0;
            this.firstStabDone = false;
            this.secondStabDone = false;
        }
    }

    /**
     * Damage-over-time entry; several can stack on one target because they are kept in a list
     * rather than keyed by target.
     */
    public static class BleedInstance {
        public final int targetEntityId;
        public final UUID attackerUUID;
        public int ticksRemaining;
        public BleedInstance(int targetEntityId, UUID attackerUUID, int ticks) {
            this.targetEntityId = targetEntityId;
            this.attackerUUID = attackerUUID;
            this.ticksRemaining = ticks;
        }
    }

    /**
     * Keyed by the player's UUID, so each player has at most one grab, one stab and one cooldown
     * at a time.
     */
    private static final Map<UUID, GrabSession> ACTIVE_GRABS = new ConcurrentHashMap<>();
    private static final Map<UUID, StabSession> ACTIVE_STABS = new ConcurrentHashMap<>();
    /**
     * Values are ticks left; the mere presence of an entry blocks a new tap.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * A synchronized list still needs its own lock held while iterating, which is why the bleed
     * loop in onServerTick runs inside synchronized(ACTIVE_BLEEDS).
     */
    private static final List<BleedInstance> ACTIVE_BLEEDS = Collections.synchronizedList(new ArrayList<>());

    /**
     * True only during the hold phase, not during the stab that follows it.
     */
    public static boolean isGrabbing(UUID playerUUID) {
        return ACTIVE_GRABS.containsKey(playerUUID);
    }

    /**
     * Returns 0 when the player has no entry, which is also how an expired cooldown reads.
     */
    public static int getCooldown(UUID playerUUID) {
        return COOLDOWNS.getOrDefault(playerUUID, 0);
    }

    /**
     * Action 1 is a tap and action 2 a hold; any other value does nothing once past the unlock
     * check, and every action is refused until divine level 10 is unlocked.
     */
    public static void handleAction(ServerPlayer player, int action) {
        if (!DivineProgressionManager.isUnlocked(player.getUUID(), 10)) {
            player.displayClientMessage(Component.literal("§c🔒 [Spartan Atılması & İnfaz] Bu yetenek İlahî Seviye 10'da açılır!"), true);
            return;
        }

        // A tap is checked in a fixed order: cooldown first, then a running stab, then an active
        // grab, so a tap during a grab executes instead of dashing again.
        if (action == 1) { // TAP
            if (COOLDOWNS.containsKey(player.getUUID())) {
                int cd = COOLDOWNS.get(player.getUUID());
                // Shows whole seconds rounded up: 80 ticks gives 80/20+1 = 5, and 19 ticks gives
                // 1.
                player.displayClientMessage(Component.literal("§c⏳ [Kratos - Spartan Atılması] Bekleme süresinde: " + ((cd / 20) + 1) + " sn!"), true);
                return;
            }
            
            if (ACTIVE_STABS.containsKey(player.getUUID())) {
                return; // Stab still running
            }

            if (ACTIVE_GRABS.containsKey(player.getUUID())) {
                handleExecute(player); // Shortcut if press while grabbing
                return;
            }

            // Searches up to 8.5 blocks; a null result takes the miss branch.
            LivingEntity target = findTargetInLook(player, 8.5D);
            ServerLevel level = (ServerLevel) player.level();

            // The self check keeps a player from grabbing themselves.
            if (target != null && target.isAlive() && target != player) {
                // Dash up to the target
                Vec3 dir = target.position().subtract(player.position()).normalize();
                // Stops 1.2 blocks short along the line from player to target, so the player lands
                // in front of the target rather than inside it.
                Vec3 targetPos = target.position().subtract(dir.scale(1.2D));
                
                player.teleportTo(targetPos.x, targetPos.y, targetPos.z);
                player.setDeltaMovement(Vec3.ZERO);
                
                target.hurt(player.damageSources().playerAttack(player), 10.0F);
                
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY()+1.0, target.getZ(), 3, 0.2, 0.2, 0.2, 0.0);
                level.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY()+1.0, target.getZ(), 15, 0.3, 0.3, 0.3, 0.05);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 1.5F, 0.9F);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.8F, 1.2F);

                // The tick loop decrements before checking, so this 50-tick hold is pinned for 49
                // more ticks and ends on the 50th.
                ACTIVE_GRABS.put(player.getUUID(), new GrabSession(player.getUUID(), target.getId(), 50)); // Lock target 2.5 sec
                applyLock(target);
                applyLock(player);

                // Send packet entering grasp state
                var payload = new KratosCSyncPayload(2, target.getId(), 50);
                // State 2 carries the target id and the 50-tick hold, and it goes both to the
                // player and to everyone tracking the player.
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntity(player, payload);

            } else {
                // Miss leap forward
                Vec3 look = player.getLookAngle();
                // A miss lunges along 1.5 times the horizontal look vector with a small upward
                // push; hurtMarked makes the server send this velocity to the client.
                player.setDeltaMovement(look.x * 1.5D, 0.25D, look.z * 1.5D);
                player.hurtMarked = true;
                
                level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY()+0.5, player.getZ(), 12, 0.3, 0.3, 0.3, 0.05);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.2F, 1.3F);

                // A miss costs a shorter 80-tick cooldown, and no grab is stored.
                COOLDOWNS.put(player.getUUID(), 80); // 4 sec cooldown on miss leap
                // State 0 with target -1 tells the client the ability is idle.
                var payload = new KratosCSyncPayload(0, -1, 0);
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
            }
        } else if (action == 2) { // HELD
            // A hold does the same as tapping during a grab, and it does nothing if no grab is
            // active.
            handleExecute(player);
        }
    }

    /**
     * Removing the grab first means the tick loop stops treating it as a grab, and a repeated call
     * finds nothing and returns.
     */
    private static void handleExecute(ServerPlayer player) {
        GrabSession session = ACTIVE_GRABS.remove(player.getUUID());
        if (session == null) return;

        ServerLevel level = (ServerLevel) player.level();
        Entity targetEnt = level.getEntity(session.targetEntityId);
        // If the target died or left the level during the hold, the ability ends with the 100-tick
        // cooldown and no stab.
        if (targetEnt instanceof LivingEntity target && target.isAlive()) {
            // Trigger 2x Stab execution
            StabSession stab = new StabSession(player.getUUID(), target.getId());
            // The stab loop takes over holding the target in front of the player from here.
            ACTIVE_STABS.put(player.getUUID(), stab);

            // First stab lands immediately
            target.hurt(player.damageSources().playerAttack(player), 10.0F);
            stab.firstStabDone = true;
            
            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY()+0.8, target.getZ(), 15, 0.2, 0.2, 0.2, 0.1);
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, target.getX(), target.getY()+0.8, target.getZ(), 6, 0.2, 0.2, 0.2, 0.05);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 1.8F, 1.0F);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 1.2F, 1.2F);

            // State 3 carries 20 ticks for the client, while the server ends the stab at 16
            // elapsed ticks.
            var payload = new KratosCSyncPayload(3, target.getId(), 20); // Sync stab animation state
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntity(player, payload);
        } else {
            removeLock(player);
            COOLDOWNS.put(player.getUUID(), 100);
            var payload = new KratosCSyncPayload(0, -1, 0);
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
        }
    }

    /**
     * Cooldowns are updated before grabs, stabs and bleeds, so a cooldown set later in this method
     * is first decremented on the next tick.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Cooldowns decrement
        Iterator<Map.Entry<UUID, Integer>> cdIt = COOLDOWNS.entrySet().iterator();
        // setValue returns the previous value, so an entry is dropped one tick after it reads 0,
        // and a cooldown of 80 stays present for 81 ticks; removing through the iterator is
        // supported by ConcurrentHashMap.
        while (cdIt.hasNext()) {
            Map.Entry<UUID, Integer> entry = cdIt.next();
            if (entry.setValue(entry.getValue() - 1) <= 0) {
                cdIt.remove();
            }
        }

        MinecraftServer server = event.getServer();

        // Grabbing (Holding target in place in front of player)
        Iterator<Map.Entry<UUID, GrabSession>> grabIt = ACTIVE_GRABS.entrySet().iterator();
        while (grabIt.hasNext()) {
            Map.Entry<UUID, GrabSession> entry = grabIt.next();
            GrabSession session = entry.getValue();
            // Decremented before the checks, so the hold ends on the tick this reaches 0.
            session.ticksRemaining--;

            ServerPlayer player = server.getPlayerList().getPlayer(session.playerUUID);
            // A missing or dead player drops the session at once.
            if (player == null || !player.isAlive()) {
                grabIt.remove();
                continue;
            }

            ServerLevel level = (ServerLevel) player.level();
            Entity targetEnt = level.getEntity(session.targetEntityId);
            if (targetEnt instanceof LivingEntity target && target.isAlive() && session.ticksRemaining > 0) {
                // Keep target directly in front of player
                Vec3 look = player.getLookAngle();
                // The hold point is 1.3 blocks ahead along the horizontal look direction, at the
                // player's height, and teleporting every tick keeps the target pinned as the
                // player turns.
                Vec3 holdPos = player.position().add(look.x * 1.3D, 0.0D, look.z * 1.3D);
                target.teleportTo(holdPos.x, holdPos.y, holdPos.z);
                target.setDeltaMovement(Vec3.ZERO);
                player.setDeltaMovement(Vec3.ZERO);

                // Lock effects refresh
                applyLock(target);
                applyLock(player);
            } else {
                // The hold timed out or the target is gone: both are unlocked, the 100-tick
                // cooldown is set and clients are told to reset.
                grabIt.remove();
                removeLock(player);
                if (targetEnt instanceof LivingEntity target) {
                    removeLock(target);
                }
                COOLDOWNS.put(session.playerUUID, 100);

                var payload = new KratosCSyncPayload(0, -1, 0);
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntity(player, payload);
            }
        }

        // Stab animations and second strike timing
        Iterator<Map.Entry<UUID, StabSession>> stabIt = ACTIVE_STABS.entrySet().iterator();
        while (stabIt.hasNext()) {
            Map.Entry<UUID, StabSession> entry = stabIt.next();
            StabSession stab = entry.getValue();
            // Counted up before the checks, so the first tick after handleExecute reads 1.
            stab.ticksElapsed++;

            ServerPlayer player = server.getPlayerList().getPlayer(stab.playerUUID);
            if (player == null || !player.isAlive()) {
                stabIt.remove();
                continue;
            }

            ServerLevel level = (ServerLevel) player.level();
            Entity targetEnt = level.getEntity(stab.targetEntityId);
            if (targetEnt instanceof LivingEntity target && target.isAlive()) {
                // Keep holding target
                Vec3 look = player.getLookAngle();
                Vec3 holdPos = player.position().add(look.x * 1.3D, 0.0D, look.z * 1.3D);
                target.teleportTo(holdPos.x, holdPos.y, holdPos.z);
                target.setDeltaMovement(Vec3.ZERO);
                player.setDeltaMovement(Vec3.ZERO);

                // Second strike at 7 ticks (~0.35s)
                if (stab.ticksElapsed >= 7 && !stab.secondStabDone) {
                    // Set before dealing damage so this block runs once per stab, even though the
                    // session keeps ticking.
                    stab.secondStabDone = true;
                    target.hurt(player.damageSources().playerAttack(player), 10.0F);
                    
                    // Bleed stack DoT
                    ACTIVE_BLEEDS.add(new BleedInstance(target.getId(), player.getUUID(), 40)); // 2 seconds of bleed
                    
                    // The bleed queued just above has 40 ticks and the stabbing player as
                    // attacker, and its hits come from the bleed loop below.
                    level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, target.getX(), target.getY()+0.8, target.getZ(), 12, 0.2, 0.2, 0.2, 0.1);
                    level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY()+0.8, target.getZ(), 25, 0.3, 0.3, 0.3, 0.15);
                    level.sendParticles(ParticleTypes.LAVA, target.getX(), target.getY()+0.8, target.getZ(), 10, 0.2, 0.2, 0.2, 0.05);

                    // With this augment the strike also hits every other living entity within 6
                    // blocks of the target's box for 18 damage and sets each on fire for 4
                    // seconds.
                    if (ForgeProgressionManager.hasAugment(player.getUUID(), "kratos_execute_burst_c")) {
                        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, target.getX(), target.getY()+1.0, target.getZ(), 2, 0.5, 0.5, 0.5, 0.1);
                        level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.0F, 1.0F);
                        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(6.0D), e -> e != player && e != target && e.isAlive());
                        for (LivingEntity e : nearby) {
                            e.hurt(player.damageSources().playerAttack(player), 18.0F);
                            e.igniteForSeconds(4.0F);
                        }
                    }

                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 2.0F, 0.7F);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 1.6F, 0.5F);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, SoundSource.PLAYERS, 1.4F, 1.5F);

                    // Kick launch
                    Vec3 knockback = player.getLookAngle().scale(0.7D);
                    // The launch is the look direction scaled to 0.7 horizontally, with a fixed
                    // 0.25 upward component; hurtMarked syncs it to clients.
                    target.setDeltaMovement(knockback.x, 0.25D, knockback.z);
                    target.hurtMarked = true;

                    // The session still teleports the target in front of the player each tick
                    // until 16 elapsed ticks.
                    removeLock(target);
                    removeLock(player);

                    // The full COOLDOWN_MAX applies only after the second strike lands.
                    COOLDOWNS.put(player.getUUID(), COOLDOWN_MAX);
                    player.displayClientMessage(Component.literal("§c⚔️ [Kratos] 2x Karından Bıçaklandı! (Toplam 20 Hasar + 2sn Kanama)"), true);
                }

                // Ends the stab 16 ticks after handleExecute; no sync packet is sent on this path.
                if (stab.ticksElapsed >= 16) {
                    stabIt.remove();
                    removeLock(player);
                    removeLock(target);
                }
            } else {
                // A dead or missing target ends the stab; if the second strike has not landed, the
                // player gets the shorter 100-tick cooldown instead of COOLDOWN_MAX.
                stabIt.remove();
                removeLock(player);
                if (!stab.secondStabDone) {
                    COOLDOWNS.put(player.getUUID(), 100);
                }
            }
        }

        // Bleed DoT Handler
        synchronized (ACTIVE_BLEEDS) {
            // For each bleed the counter is decremented first, and only then is damage checked.
            Iterator<BleedInstance> bleedIt = ACTIVE_BLEEDS.iterator();
            while (bleedIt.hasNext()) {
                BleedInstance bleed = bleedIt.next();
                bleed.ticksRemaining--;

                ServerPlayer attacker = server.getPlayerList().getPlayer(bleed.attackerUUID);
                // The victim is looked up in the attacker's level, so while the attacker is
                // offline the bleed still counts down but deals nothing.
                ServerLevel level = attacker != null ? (ServerLevel) attacker.level() : null;
                if (level != null) {
                    Entity victimEnt = level.getEntity(bleed.targetEntityId);
                    if (victimEnt instanceof LivingEntity victim && victim.isAlive()) {
                        // Apply 2.0 damage at 20 and 0 ticks remaining (2 hits total)
                        if (bleed.ticksRemaining == 20 || bleed.ticksRemaining == 0) {
                            // Starting from 40 ticks, the hits land 20 and 40 ticks after the
                            // second strike, for 4 magic damage in all.
                            victim.hurt(level.damageSources().magic(), 2.0F);
                            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, victim.getX(), victim.getY()+0.6, victim.getZ(), 4, 0.2, 0.2, 0.2, 0.05);
                            level.playSound(null, victim.getX(), victim.getY(), victim.getZ(), SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 0.8F, 1.2F);
                        }
                    }
                }

                // Removal reads the same decremented counter, so the tick that deals the second
                // hit also drops the entry.
                if (bleed.ticksRemaining <= 0) {
                    bleedIt.remove();
                }
            }
        }
    }

    /**
     * Both effects last 10 ticks and are hidden, with no ambient flag, particles or icon, so they
     * hold only while reapplied every tick.
     */
    private static void applyLock(LivingEntity entity) {
        entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 255, false, false, false));
        entity.addEffect(new MobEffectInstance(MobEffects.JUMP, 10, 128, false, false, false));
    }

    /**
     * Removes both effect types outright, including any the entity had from other sources.
     */
    private static void removeLock(LivingEntity entity) {
        entity.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        entity.removeEffect(MobEffects.JUMP);
    }

    /**
     * Delegates target selection to BossDamageHelper with the given reach.
     */
    private static LivingEntity findTargetInLook(ServerPlayer player, double maxDistance) {
        return BossDamageHelper.findTargetWithColossalSupport(player, maxDistance);
    }
}
