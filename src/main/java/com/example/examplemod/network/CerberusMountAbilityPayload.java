/*
 * Handles the key presses a rider sends while mounted on a Cerberus boss. A client-to-server
 * payload carries one letter, Z, X, C or V. The server looks up the sender and runs the matching
 * ability, for that rider and letter, only if its cooldown has passed. The cooldowns live in one
 * static map keyed by player and letter, so every payload instance on the server reads the same
 * timers.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.CerberusSoulProjectileEntity;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CerberusMountAbilityPayload(String slot) implements CustomPacketPayload {
    public static final Type<CerberusMountAbilityPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "cerberus_mount_ability"));
    /**
     * Encodes the payload as a single UTF-8 string, the slot, and decodes it back through the
     * record constructor.
     */
    public static final StreamCodec<ByteBuf, CerberusMountAbilityPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, CerberusMountAbilityPayload::slot,
            CerberusMountAbilityPayload::new
    );

    /** Game time at which each rider's key is ready again; the lengths are CerberusMountClient's cooldowns. */
    private static final Map<String, Long> READY_AT = new ConcurrentHashMap<>();

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registers the payload as sent from client to server only, under protocol version
        // "1.0.0", with handle as its receiver.
        event.registrar("1.0.0").playToServer(TYPE, CODEC, CerberusMountAbilityPayload::handle);
    }

    public static void handle(CerberusMountAbilityPayload payload, IPayloadContext context) {
        // enqueueWork runs the body on the server's main thread, so entities and the world are
        // only touched there, not on the network thread.
        context.enqueueWork(() -> {
            // A rider who has dismounted, or whose Cerberus has died, sends a press that is
            // dropped without starting any cooldown.
            if (context.player() instanceof ServerPlayer player && player.getVehicle() instanceof CerberusBossEntity cerberus && cerberus.isAlive()) {
                executeMountAbility(player, cerberus, payload.slot);
            }
        });
    }

    private static void executeMountAbility(ServerPlayer player, CerberusBossEntity cerberus, String slot) {
        ServerLevel sl = player.serverLevel();
        Vec3 look = player.getLookAngle();
        // The key joins the player's UUID and the upper-cased slot, so each rider has a separate
        // timer per letter, and "z" and "Z" share one.
        String key = player.getUUID() + slot.toUpperCase();
        // Presses before the stored tick are ignored; a key never seen reads as 0, so the first
        // press always passes.
        if (sl.getGameTime() < READY_AT.getOrDefault(key, 0L)) return;
        // The cooldown is stored before the ability runs. For example, Z pressed at tick 1000
        // stores 1024: a press at 1023 is dropped and one at 1024 fires. An unknown slot stores
        // the current tick and then matches no case below.
        READY_AT.put(key, sl.getGameTime() + switch (slot.toUpperCase()) {
            case "Z" -> 24; case "X" -> 80; case "C" -> 120; case "V" -> 100; default -> 0;
        });

        switch (slot.toUpperCase()) {
            // --- Z : MANDIBULE BOUCHER (Coup Meurtrier au corps à corps) ---
            case "Z" -> {
                cerberus.setAnimState(4); // Animation de mâchoire massive
                cerberus.setActionTimer(20);
                sl.playSound(null, cerberus.getX(), cerberus.getY(), cerberus.getZ(), SoundEvents.RAVAGER_ATTACK, SoundSource.PLAYERS, 2.0F, 0.75F);
                
                Vec3 frontPos = cerberus.position().add(look.scale(3.5)); // Attaque très proche
                // Hits every living entity within 4.5 blocks sideways and 2 up or down of the
                // Cerberus's hitbox.
                List<LivingEntity> targets = sl.getEntitiesOfClass(LivingEntity.class, cerberus.getBoundingBox().inflate(4.5, 2.0, 4.5));
                for (LivingEntity victim : targets) {
                    // The Cerberus, its rider and its allies are never struck.
                    if (victim != cerberus && victim != player && !cerberus.isAlliedTo(victim)) {
                        // The damage is recorded as a mob attack by the rider, not by the
                        // Cerberus.
                        victim.hurt(sl.damageSources().mobAttack(player), 15.0F); // Dégâts lourds +15
                        
                        // Éjection latérale brutale
                        Vec3 push = victim.position().subtract(cerberus.position()).normalize().scale(0.6).add(0, 0.25, 0);
                        // The knockback points from the Cerberus to the victim, scaled to 0.6 with
                        // a lift of 0.25, and replaces the victim's velocity instead of adding to
                        // it.
                        victim.setDeltaMovement(push);
                        // Flags the new velocity so the server sends it to clients; without this a
                        // victim may not visibly move.
                        victim.hurtMarked = true;
                        
                        // Éclaboussures de sang
                        net.minecraft.core.particles.BlockParticleOption blood = new net.minecraft.core.particles.BlockParticleOption(net.minecraft.core.particles.ParticleTypes.BLOCK, net.minecraft.world.level.block.Blocks.REDSTONE_BLOCK.defaultBlockState());
                        // Twenty redstone-block particles burst one block above the victim's feet.
                        sl.sendParticles(blood, victim.getX(), victim.getY() + 1, victim.getZ(), 20, 0.3, 0.3, 0.3, 0.1);
                    }
                }
            }

            // --- X : RUGISSEMENT DES OMBRES (AoE de masse & ralentissement) ---
            case "X" -> {
                sl.playSound(null, cerberus.getX(), cerberus.getY(), cerberus.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.PLAYERS, 2.0F, 0.7F);
                sl.playSound(null, cerberus.getX(), cerberus.getY(), cerberus.getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 2.0F, 0.8F);
                
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.SONIC_BOOM, cerberus.getX(), cerberus.getY() + 1.5, cerberus.getZ(), 3, 0.5, 0.5, 0.5, 0.1);
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME, cerberus.getX(), cerberus.getY() + 1.0, cerberus.getZ(), 60, 2.5, 0.8, 2.5, 0.2); // Longues flammes de cauchemar au sol

                // The roar reaches further than the bite: 7 blocks sideways and 3 up or down.
                List<LivingEntity> roarTargets = sl.getEntitiesOfClass(LivingEntity.class, cerberus.getBoundingBox().inflate(7.0, 3.0, 7.0));
                for (LivingEntity victim : roarTargets) {
                    if (victim != cerberus && victim != player && !cerberus.isAlliedTo(victim)) {
                        victim.hurt(sl.damageSources().mobAttack(player), 10.0F); // Dégâts masse +10
                        // Slowness lasts 80 ticks, about four seconds, at amplifier 1, which is
                        // level II.
                        victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1)); // Ralentissement consécutif d'horreur lourde
                        
                        // Puissant effet de recul et projection verticale due à l'impact sonore
                        Vec3 push = victim.position().subtract(cerberus.position()).normalize().scale(1.4).add(0, 0.45, 0);
                        // This is a stronger push than Z's: 1.4 outward plus 0.45 upward.
                        victim.setDeltaMovement(push);
                        victim.hurtMarked = true;
                    }
                }
            }

            // --- C : SPLIT OF ETERNITY ---
            case "C" -> {
                // All of C's effects come from the Cerberus's own ground slam.
                cerberus.performGroundSlam();
            }

            // --- V : ORAGE DE JUGEMENT (Projections triples ciblées terrestres) ---
            case "V" -> {
                cerberus.setAnimState(6); // Animation de déclenchement d'orage
                cerberus.setActionTimer(24);
                sl.playSound(null, cerberus.getX(), cerberus.getY(), cerberus.getZ(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 2.0F, 0.7F);
                sl.playSound(null, cerberus.getX(), cerberus.getY(), cerberus.getZ(), SoundEvents.GHAST_SHOOT, SoundSource.PLAYERS, 1.8F, 1.3F);

                LivingEntity enemyTarget = null;
                // The search box is centred on the rider and spreads 24 blocks in every direction,
                // not only to the front.
                List<LivingEntity> frontTargets = sl.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(24.0));
                for (LivingEntity e : frontTargets) {
                    // Takes the first qualifying entity in the list's order, which is not
                    // necessarily the nearest. If none qualifies, the projectiles get a null
                    // target.
                    if (e != player && e != cerberus && !cerberus.isAlliedTo(e) && e.isAlive()) { enemyTarget = e; break; }
                }

                // Checks once whether the rider has this augment; it only controls the extra
                // particles below.
                boolean hasTriElement = com.example.examplemod.rpg.ForgeProgressionManager.hasAugment(player.getUUID(), "hades_tri_element_cerberus_g");

                // Lance 3 projectiles en triple rafale (Gauche, Centre, Droite)
                for (int i = 0; i < 3; i++) {
                    // Offsets are -0.9, 0 and 0.9 along the world X axis, whatever way the rider
                    // faces.
                    double offsetX = (i - 1) * 0.9;
                    Vec3 spawnPos = cerberus.getEyePosition(1.0F).add(offsetX, 0.4, 0.0);
                    CerberusSoulProjectileEntity proj = new CerberusSoulProjectileEntity(sl, player, enemyTarget);
                    proj.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
                    
                    // Léger éventail de visée
                    Vec3 dir = look.normalize().scale(0.75).add((i - 1) * 0.10, 0, 0);
                    // Each shot flies at speed 0.75 along the rider's look, pushed -0.10, 0 or
                    // +0.10 along world X, so the spread is sideways only when the rider looks
                    // along Z.
                    proj.setDeltaMovement(dir);
                    sl.addFreshEntity(proj);
                    
                    // Trace un filet de couleur par projectile si l'augmentation tri-élément est active
                    if (hasTriElement) {
                        // Index 0 gets flame, 1 gets slime and 2 gets soul fire, each as twenty
                        // particles at that projectile's spawn point.
                        sl.sendParticles(i == 0 ? net.minecraft.core.particles.ParticleTypes.FLAME : (i == 1 ? net.minecraft.core.particles.ParticleTypes.ITEM_SLIME : net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME), spawnPos.x, spawnPos.y, spawnPos.z, 20, 0.4, 0.4, 0.4, 0.1);
                    }
                }
            }
        }
    }
}
