/*
 * Runs a timed area ultimate for players. triggerArmyOfSparta checks a progression unlock and a
 * per-player cooldown, then starts a cooldown in seconds and a duration in ticks and applies
 * protective effects. onServerTick runs after every server tick: it counts each active ultimate
 * down by one tick, drawing particles and damaging nearby entities at fixed tick intervals, and it
 * counts all cooldowns down once every 20 ticks. Both maps are keyed by player UUID and shared by
 * the trigger and the tick handler. Entries are removed when they reach zero, so a player being in
 * a map is what marks them as active or on cooldown.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.rpg.DivineProgressionManager;
import com.example.examplemod.util.BossDamageHelper;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "examplemod")
public class KratosRHandler {
    /**
     * Holds the remaining cooldown in whole seconds, while ACTIVE_ULTS holds the remaining
     * duration in ticks.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> ACTIVE_ULTS = new ConcurrentHashMap<>();
    
    public static final int COOLDOWN_SECONDS = 35;
    /**
     * At 20 ticks per second, 160 ticks is the 8 seconds named in the messages.
     */
    public static final int ULT_DURATION_TICKS = 160;

    public static boolean isOnCooldown(UUID playerId) { return COOLDOWNS.containsKey(playerId); }
    public static int getCooldownSeconds(UUID playerId) { return COOLDOWNS.getOrDefault(playerId, 0); }
    public static boolean isUltActive(UUID playerId) { return ACTIVE_ULTS.containsKey(playerId); }
    public static int getUltRemainingSeconds(UUID playerId) {
        int ticks = ACTIVE_ULTS.getOrDefault(playerId, 0);
        // Rounds up to whole seconds: 21 ticks gives (21+19)/20 = 2, 20 gives 1, and 0 gives 0.
        return (ticks + 19) / 20;
    }

    public static void triggerArmyOfSparta(ServerPlayer player) {
        UUID id = player.getUUID();
        // The unlock check runs before the cooldown check, so a locked player only sees the lock
        // message and no cooldown starts.
        if (!DivineProgressionManager.isUnlocked(id, 25)) {
            player.displayClientMessage(Component.literal("§c🔒 [Army of Sparta - Ulti] Bu yetenek İlahî Seviye 25'te açılır!"), true);
            return;
        }
        if (COOLDOWNS.containsKey(id)) {
            int cd = COOLDOWNS.get(id);
            player.displayClientMessage(Component.literal("§c⏳ [Army of Sparta - Ulti] Bekleme süresinde: " + cd + " sn!"), true);
            return;
        }
        // The cooldown starts at activation, alongside the 8-second ultimate, so about 27 seconds
        // remain once the effect ends.
        COOLDOWNS.put(id, COOLDOWN_SECONDS);
        ACTIVE_ULTS.put(id, ULT_DURATION_TICKS);
        
        // Super Armor and Fire Resistance for 8 secs
        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, ULT_DURATION_TICKS, 3, false, false, true));
        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE, ULT_DURATION_TICKS, 0, false, false, false));
        
        net.minecraft.server.level.ServerLevel level = player.serverLevel();
        net.minecraft.world.phys.Vec3 pos = player.position();
        
        // A null player argument means every nearby client hears the sound, including the caster.
        level.playSound(null, pos.x, pos.y, pos.z, net.minecraft.sounds.SoundEvents.RAVAGER_ROAR, net.minecraft.sounds.SoundSource.PLAYERS, 2.8f, 0.9f);
        level.playSound(null, pos.x, pos.y, pos.z, net.minecraft.sounds.SoundEvents.SHIELD_BLOCK, net.minecraft.sounds.SoundSource.PLAYERS, 2.5f, 0.7f);
        level.playSound(null, pos.x, pos.y, pos.z, net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_THUNDER, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.2f);
        
        player.displayClientMessage(Component.literal("§6🛡️🔥 [Kratos] ARMY OF SPARTA! (8 Saniye Mızrak Yağmuru Ultisi)"), true);
    }

    /**
     * This counter is global rather than per player, so cooldown steps fall on shared 20-tick
     * boundaries. A 35-second cooldown therefore lasts between 681 and 700 ticks, depending on
     * when it was triggered.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        net.minecraft.server.MinecraftServer server = event.getServer();
        
        // Process active ultimates
        if (!ACTIVE_ULTS.isEmpty()) {
            // On a ConcurrentHashMap, the entry-set iterator supports remove and setValue writes
            // through to the map.
            var it = ACTIVE_ULTS.entrySet().iterator();
            while (it.hasNext()) {
                var entry = it.next();
                UUID id = entry.getKey();
                // The value is decremented before use, so the ticks processed are 159 down to 0.
                // At 0, every interval check below passes once more before removal.
                int ticksLeft = entry.getValue() - 1;
                
                net.minecraft.server.level.ServerPlayer player = server.getPlayerList().getPlayer(id);
                // An absent or dead player gets no effects, but their ultimate keeps expiring on
                // the same schedule.
                if (player == null || !player.isAlive()) {
                    // The ultimate keeps counting down while the player is absent or dead
                    if (ticksLeft <= 0) {
                        it.remove();
                    } else {
                        entry.setValue(ticksLeft);
                    }
                    continue;
                }
                
                net.minecraft.server.level.ServerLevel level = player.serverLevel();
                net.minecraft.world.phys.Vec3 pos = player.position();
                
                // Rotating Flame Shield Ring
                double rot = ticksLeft * 0.15;
                for (int i = 0; i < 12; i++) {
                    double angle = rot + (i / 12.0) * Math.PI * 2;
                    double rx = pos.x + Math.cos(angle) * 2.5;
                    double rz = pos.z + Math.sin(angle) * 2.5;
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, rx, pos.y + 0.8, rz, 2, 0.05, 0.2, 0.05, 0.01);
                }
                
                // Spawning Flaming Spear Raindrops every 3 ticks
                if (ticksLeft % 3 == 0) {
                    for (int s = 0; s < 4; s++) {
                        double offX = (level.random.nextDouble() - 0.5) * 24.0;
                        double offZ = (level.random.nextDouble() - 0.5) * 24.0;
                        double landX = pos.x + offX;
                        double landZ = pos.z + offZ;
                        
                        // Visual: Flaming spear thrusted from sky
                        for (int yStep = 0; yStep < 12; yStep++) {
                            // Builds a vertical column from the feet upward in 12 steps of 1.1
                            // blocks, reaching about 12.1 blocks.
                            level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, landX, pos.y + yStep * 1.1, landZ, 2, 0.05, 0.05, 0.05, 0.02);
                        }
                        level.sendParticles(new net.minecraft.core.particles.BlockParticleOption(net.minecraft.core.particles.ParticleTypes.BLOCK, net.minecraft.world.level.block.Blocks.FIRE.defaultBlockState()), landX, pos.y + 0.2, landZ, 6, 0.3, 0.1, 0.3, 0.1);
                        level.playSound(null, landX, pos.y, landZ, net.minecraft.sounds.SoundEvents.ARROW_HIT, net.minecraft.sounds.SoundSource.PLAYERS, 0.9f, 1.4f);
                    }
                }
                
                // Meteor Rain Augment periodic blast every 12 ticks
                if (ticksLeft % 12 == 0 && com.example.examplemod.rpg.ForgeProgressionManager.hasAugment(player.getUUID(), "kratos_meteor_r")) {
                    double mX = pos.x + (level.random.nextDouble() - 0.5) * 16.0;
                    double mZ = pos.z + (level.random.nextDouble() - 0.5) * 16.0;
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER, mX, pos.y + 0.5, mZ, 2, 0.3, 0.3, 0.3, 0.1);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA, mX, pos.y + 0.5, mZ, 15, 0.5, 0.5, 0.5, 0.2);
                    level.playSound(null, mX, pos.y, mZ, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 1.8f, 0.9f);
                    
                    // The hit box is 8 by 6 by 8 blocks around the blast, from 2 below to 4 above
                    // the player's feet.
                    List<net.minecraft.world.entity.LivingEntity> targets = level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, new net.minecraft.world.phys.AABB(mX - 4, pos.y - 2, mZ - 4, mX + 4, pos.y + 4, mZ + 4));
                    for (net.minecraft.world.entity.LivingEntity target2 : targets) {
                        if (target2.isAlive() && target2 != player) {
                            target2.hurt(level.damageSources().playerAttack(player), 18.0f);
                            target2.igniteForSeconds(5.0f);
                        }
                    }
                }

                // Ultimate damage strike every 8 ticks
                if (ticksLeft % 8 == 0) {
                    // Chronos is damaged only through this helper, with a 16-block range; the box
                    // loop below skips ChronosEntity so it is not hit twice.
                    BossDamageHelper.damageChronosIfInRange(level, pos, 16.0,
                            level.damageSources().playerAttack(player), 9.0f, player);
                    // Damage all other living entities in a box around the player
                    net.minecraft.world.phys.AABB damageBox = new net.minecraft.world.phys.AABB(pos.x - 14.0, pos.y - 4.0, pos.z - 14.0, pos.x + 14.0, pos.y + 8.0, pos.z + 14.0);
                    List<net.minecraft.world.entity.LivingEntity> mobs = level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, damageBox);
                    for (net.minecraft.world.entity.LivingEntity mob : mobs) {
                        if (mob.isAlive() && mob != player && !(mob instanceof ChronosEntity)) {
                            // Clearing invulnerableTime lets this hit land even if the mob was
                            // just hurt, for example by a meteor blast in the same tick.
                            mob.invulnerableTime = 0;
                            mob.hurt(level.damageSources().playerAttack(player), 7.0f);
                            mob.igniteForSeconds(4.0f);
                            // Scatter enemies
                            net.minecraft.world.phys.Vec3 push = mob.position().subtract(pos).normalize().scale(0.6).add(0, 0.2, 0);
                            mob.setDeltaMovement(push);
                            // Marks the new velocity to be sent to clients.
                            mob.hurtMarked = true;
                        }
                    }
                }
                
                if (ticksLeft <= 0) {
                    it.remove();
                } else {
                    entry.setValue(ticksLeft);
                }
            }
        }

        
        // Cooldown decrease
        tickCounter++;
        // One step every 20 ticks, which is about one second of server time.
        if (tickCounter % 20 == 0) {
            var cdIt = COOLDOWNS.entrySet().iterator();
            while (cdIt.hasNext()) {
                var entry = cdIt.next();
                int newVal = entry.getValue() - 1;
                // Removing the entry at zero makes isOnCooldown false, so the trigger works again.
                if (newVal <= 0) {
                    cdIt.remove();
                } else {
                    entry.setValue(newVal);
                }
            }
        }
    }
}
