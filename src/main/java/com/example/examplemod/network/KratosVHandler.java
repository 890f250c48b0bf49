/*
 * Runs a timed parry stance on the server. startParry checks the unlock level, the cooldown and
 * any active stance, records a 20-tick window, locks movement and tells clients. Damage that
 * arrives while the window is open is cancelled, and it triggers effects, an optional area shock
 * and a counter-hit on the responsible attacker. Every server tick counts down both maps, so a
 * stance that is never hit times out. Success and timeout both end in the same cooldown. Both maps
 * are keyed by player UUID and shared by the damage handler, the tick handler and startParry.
 */
package com.example.examplemod.network;

import com.example.examplemod.rpg.DivineProgressionManager;
import com.example.examplemod.rpg.ForgeProgressionManager;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "examplemod")
public class KratosVHandler {

    public static final int PARRY_DURATION_TICKS = 20; // 1 Second window for successful parry
    public static final int COOLDOWN_TICKS = 120; // 6 Seconds Cooldown

    /**
     * Player UUID mapped to the parry ticks left; having an entry is what counts as parrying.
     */
    private static final Map<UUID, Integer> ACTIVE_PARRIES = new ConcurrentHashMap<>();
    /**
     * Player UUID mapped to the cooldown ticks left. Entries are added by a parry success or a
     * timeout and removed only by the tick countdown.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * A fixed id lets the jump modifier be found and removed again by key, whatever its value.
     */
    private static final ResourceLocation JUMP_LOCK_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_v_jump_lock");

    /**
     * Checks if a player is currently performing a parry.
     */
    public static boolean isParrying(UUID playerUUID) {
        return ACTIVE_PARRIES.containsKey(playerUUID);
    }

    /**
     * Gets remaining cooldown ticks.
     */
    public static int getCooldown(UUID playerUUID) {
        // Yields 0 for a player with no entry. While an entry exists it reads from 120 down to 0.
        return COOLDOWNS.getOrDefault(playerUUID, 0);
    }

    /**
     * Starts the Golden Aegis parry action.
     */
    public static void startParry(ServerPlayer player) {
        UUID id = player.getUUID();

        // Requirement: Unlocked at Divine Level 15
        if (!DivineProgressionManager.isUnlocked(id, 15)) {
            player.displayClientMessage(Component.literal("§c🔒 [Altın Post Savunması] Bu yetenek İlahî Seviye 15'te açılır!"), true);
            return;
        }

        if (COOLDOWNS.containsKey(id)) {
            int cd = COOLDOWNS.get(id);
            // This rounds up to whole seconds and never shows zero: cd 120 gives 120/20+1 = 7, cd
            // 19 gives 0+1 = 1, and cd 0 still shows 1.
            player.displayClientMessage(Component.literal("§c⏳ [Kratos - Altın Post] Bekleme süresinde: " + (cd / 20 + 1) + " sn!"), true);
            return;
        }

        // A second press during the stance is ignored, so the window is not reset and the start
        // sync is not sent again.
        if (ACTIVE_PARRIES.containsKey(id)) return;

        // onServerTick counts this window down.
        ACTIVE_PARRIES.put(id, PARRY_DURATION_TICKS);
        
        // Let's lock the player during the parry stance
        applyLock(player);
        // Clears any velocity the player already had, so the stance starts in place and does not
        // slide.
        player.setDeltaMovement(Vec3.ZERO);

        // Play active trigger sounds
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ARMOR_EQUIP_GOLD.value(), SoundSource.PLAYERS, 1.5f, 1.4f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.2f, 1.3f);

        // State 1 means stance started, -1 means no target yet, and the last value is the window
        // length. The player gets its own copy because the tracking send does not include the
        // tracked entity itself.
        PacketDistributor.sendToPlayer(player, new KratosVSyncPayload(1, -1, PARRY_DURATION_TICKS));
        PacketDistributor.sendToPlayersTrackingEntity(player, new KratosVSyncPayload(1, -1, PARRY_DURATION_TICKS));
    }

    /**
     * Intercepts damage incoming to player.
     */
    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server players are handled; mobs and other entities pass through untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.getUUID();

        // Damage of any source is negated during the window, not just melee: falls, fire and
        // projectiles all count as a parried hit.
        if (isParrying(id)) {
            // Perfect Parry!
            event.setCanceled(true); // Negate damage

            // Successfully blocked! Stop parrying and trigger Counter-Attack shield animation
            ACTIVE_PARRIES.remove(id);
            // The entry is removed first so the next tick does not put the lock back after it is
            // lifted here.
            removeLock(player);
            
            ServerLevel level = player.serverLevel();
            // Effects are placed one block above the feet, around the torso.
            Vec3 pPos = player.position().add(0, 1.0, 0);

            // Play satisfying parry effects
            level.playSound(null, pPos.x, pPos.y, pPos.z,
                    SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.8f, 1.6f);
            level.playSound(null, pPos.x, pPos.y, pPos.z,
                    SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 2.0f, 0.8f);
            level.playSound(null, pPos.x, pPos.y, pPos.z,
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.5f, 0.8f);

            // Particles
            level.sendParticles(ParticleTypes.FLASH,
                    pPos.x, pPos.y, pPos.z, 2, 0.2, 0.2, 0.2, 0.0);
            level.sendParticles(ParticleTypes.CRIT,
                    pPos.x, pPos.y, pPos.z, 30, 0.4, 0.4, 0.4, 0.2);
            level.sendParticles(ParticleTypes.LAVA,
                    pPos.x, pPos.y, pPos.z, 10, 0.3, 0.3, 0.3, 0.05);

            // Divine (AEGIS) SHOCK V Augment
            if (ForgeProgressionManager.hasAugment(player.getUUID(), "kratos_aegis_shock_v")) {
                level.sendParticles(ParticleTypes.SONIC_BOOM, pPos.x, pPos.y, pPos.z, 1, 0.0, 0.0, 0.0, 0.0);
                level.playSound(null, pPos.x, pPos.y, pPos.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.5f, 1.2f);

                // Any living entity whose position falls in the player's bounding box grown 8
                // blocks on every axis is hit, the player excepted. That includes other players
                // and the attacker, who can then also take the counter-hit below.
                var nearbyMobs = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(8.0), e -> e != player && e.isAlive());
                for (LivingEntity target : nearbyMobs) {
                    target.hurt(level.damageSources().playerAttack(player), 15.0f);
                    // Powerful knockback AoE push
                    Vec3 push = target.position().subtract(player.position()).normalize().scale(1.6).add(0, 0.4, 0);
                    target.setDeltaMovement(push);
                    // Flags the new velocity so the server sends it to clients.
                    target.hurtMarked = true;
                }
            }

            // Counter-Attack Mechanics
            Entity attacker = event.getSource().getEntity();
            int targetId = -1;

            if (attacker instanceof LivingEntity lTarget && lTarget != player && lTarget.isAlive()) {
                targetId = lTarget.getId();
                
                // Burst damage counter to the attacker (25 damage)
                lTarget.invulnerableTime = 0;
                lTarget.hurt(level.damageSources().playerAttack(player), 25.0f);
                
                // Launch them along the player's look direction and upward
                Vec3 knockback = player.getLookAngle().scale(1.7).add(0, 0.45, 0);
                lTarget.setDeltaMovement(knockback);
                lTarget.hurtMarked = true;

                player.displayClientMessage(Component.literal("§6⚡ [Kratos] Altın Post Savuşturması! (Hasar Engellendi + 25 Karşı Yumruk Hasarı)"), true);
            } else {
                player.displayClientMessage(Component.literal("§6⚡ [Kratos] Altın Post Savuşturması! (Hasar Engellendi)"), true);
            }

            // Start cooldown
            COOLDOWNS.put(id, COOLDOWN_TICKS);

            // Sync parry success (state=2) to the player and trackers
            PacketDistributor.sendToPlayer(player, new KratosVSyncPayload(2, targetId, 14));
            PacketDistributor.sendToPlayersTrackingEntity(player, new KratosVSyncPayload(2, targetId, 14));
        }
    }

    /**
     * Server tick to maintain active parry counters.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        
        // 1. Update Cooldowns (an entry is dropped once its previous value has reached zero)
        Iterator<Map.Entry<UUID, Integer>> cdIt = COOLDOWNS.entrySet().iterator();
        while (cdIt.hasNext()) {
            Map.Entry<UUID, Integer> entry = cdIt.next();
            // setValue returns the old value, so an entry is removed one tick after it reads 0.
            // Starting at 120, it reads 119 after the first tick, reaches 0 after 120 ticks, and
            // is removed on tick 121.
            int remaining = entry.getValue() - 1;
            int previous = entry.setValue(remaining);
            if (previous <= 0) {
                cdIt.remove();
            }
        }

        // Skips the parry pass when no stance is active; cooldowns have already been counted down
        // above.
        if (ACTIVE_PARRIES.isEmpty()) return;

        Iterator<Map.Entry<UUID, Integer>> parryIt = ACTIVE_PARRIES.entrySet().iterator();
        while (parryIt.hasNext()) {
            Map.Entry<UUID, Integer> entry = parryIt.next();
            UUID id = entry.getKey();
            int remaining = entry.getValue() - 1;

            ServerPlayer player = server.getPlayerList().getPlayer(id);
            // A player who logged out or died is just dropped. No lock removal, no cooldown and no
            // idle sync happen for that entry.
            if (player == null || !player.isAlive()) {
                parryIt.remove();
                continue;
            }

            // Traced from 20: ticks 1 to 19 store 19 down to 1 and keep the lock. Tick 20 computes
            // 0 and times out, unless a hit ended the stance first.
            if (remaining > 0) {
                player.setDeltaMovement(Vec3.ZERO);
                // The slowness lasts only 10 ticks, so it is renewed every tick for as long as the
                // stance holds.
                applyLock(player);
                entry.setValue(remaining);
            } else {
                // Timeout finished without being hit -> full cooldown
                parryIt.remove();
                removeLock(player);
                // A stance that ran out without being hit costs the same full cooldown as a
                // success.
                COOLDOWNS.put(id, COOLDOWN_TICKS);

                // Return stance to idle
                PacketDistributor.sendToPlayer(player, new KratosVSyncPayload(0, -1, 0));
                PacketDistributor.sendToPlayersTrackingEntity(player, new KratosVSyncPayload(0, -1, 0));
            }
        }
    }

    /**
     * Amplifier 255 slowness stops walking and a jump strength taken to zero cancels jumping. The
     * effect is hidden, with no particles or icon.
     */
    private static void applyLock(LivingEntity entity) {
        // The 10-tick duration means the lock wears off by itself within half a second if nothing
        // renews it.
        entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 255, false, false, false));
        var jumpAttr = entity.getAttribute(Attributes.JUMP_STRENGTH);
        if (jumpAttr != null) {
            // The old modifier is removed first, because the attribute rejects a second modifier
            // with an id already present.
            jumpAttr.removeModifier(JUMP_LOCK_MODIFIER);
            // ADD_MULTIPLIED_TOTAL multiplies the final value by (1 + amount), so -1.0 makes jump
            // strength 0.
            jumpAttr.addTransientModifier(new AttributeModifier(JUMP_LOCK_MODIFIER,
                    -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    private static void removeLock(LivingEntity entity) {
        // This removes every slowness effect on the entity, including any that came from
        // elsewhere.
        entity.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        var jumpAttr = entity.getAttribute(Attributes.JUMP_STRENGTH);
        if (jumpAttr != null) jumpAttr.removeModifier(JUMP_LOCK_MODIFIER);
    }
}
