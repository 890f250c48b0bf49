/*
 * Runs the server-side combat and ability loop on NeoForge events. Melee events play the Claws of
 * Hades whip attack and B-form animations, cancel fall damage for players, and set fixed damage
 * for direct player hits. After each server tick it advances every ability system's timers, then,
 * for each online player, syncs flight, applies attribute bonuses and runs the lightning beam. The
 * beam is a ZeusEntity found again by owner each tick; it fires rays that hurt living entities,
 * and a static map shared by all players limits how often each target can be hit.
 */
package com.example.examplemod;

import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.entity.ZeusArmsEntity;
import com.example.examplemod.entity.ZeusEntity;
import com.example.examplemod.entity.ZeusModelEntity;
import com.example.examplemod.item.ClawsOfHadesItem;
import com.example.examplemod.network.BAbilityHandler;
import com.example.examplemod.network.CAbilityHandler;
import com.example.examplemod.network.HadesCAbilityHandler;
import com.example.examplemod.network.HadesRAbilityHandler;
import com.example.examplemod.network.HadesSoulRipHandler;
import com.example.examplemod.network.HadesVAbilityHandler;
import com.example.examplemod.network.HadesXAbilityHandler;
import com.example.examplemod.network.KratosChainHandler;
import com.example.examplemod.network.KratosFlameManager;
import com.example.examplemod.network.PlayerAbilityData;
import com.example.examplemod.network.RAbilityHandler;
import com.example.examplemod.network.ServerGodManager;
import com.example.examplemod.network.VAbilityHandler;
import com.example.examplemod.network.XAbilityHandler;
import com.example.examplemod.network.ZeusManaManager;
import com.example.examplemod.network.ZeusTeleportHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side handler for melee damage overrides, per-tick ability updates,
 * player attribute bonuses and the Zeus lightning beam.
 */
@EventBusSubscriber(modid = "examplemod")
public class ServerAbilityTickHandler {

    /**
     * Fixed ids let each tick find, compare and replace these modifiers by id, so the bonuses are
     * not stacked again every tick.
     */
    public static final ResourceLocation ZEUS_HEALTH_MODIFIER = ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_health");
    public static final ResourceLocation ZEUS_ARMOR_MODIFIER = ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_armor");
    public static final ResourceLocation ZEUS_TOUGHNESS_MODIFIER = ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_toughness");
    public static final ResourceLocation ZEUS_KNOCKBACK_MODIFIER = ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_knockback");

    // Ticks remaining before the beam may hit the same entity again
    private static final Map<UUID, Integer> HIT_COOLDOWNS = new HashMap<>();

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Fires when a player starts a melee swing. The whip attack runs on every attack made with
        // the Claws of Hades in the main hand.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get()) {
                ClawsOfHadesItem.performWhipAttack(player, true);
            }
            
            if (BAbilityHandler.isActive(player.getUUID())) {
                ZeusModelEntity.setAbilityAnim(player, 8);
                ZeusArmsEntity.syncAbility(player, 6);
                HadesModelEntity.setAbilityAnim(player, 2);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // Fall damage is cancelled for every server player, whatever they hold or whichever form
        // they are in.
        if (event.getEntity() instanceof ServerPlayer && event.getSource().is(DamageTypes.FALL)) {
            event.setCanceled(true);
            return;
        }

        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        // Beam hits below use the beam as the direct entity and the player as the cause, so they
        // are not direct and skip these overrides. They keep the XAbilityHandler damage.
        if (!event.getSource().isDirect()) return;

        // 1. If player is holding the custom Claws of Hades item, make all basic melee attacks deal exactly 9 damage
        if (player.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get()) {
            // Sets the amount outright rather than scaling it, so weapon, enchantment and crit
            // bonuses computed earlier are discarded.
            event.setAmount(9.0f);
            return;
        }

        // 2. Every other direct player hit deals a fixed amount, higher while the B transformation is active
        boolean isZeus = BAbilityHandler.isActive(player.getUUID());
        float requiredDamage;
        if (isZeus) {
            requiredDamage = 14.0f;
        } else {
            requiredDamage = 8.0f;
        }

        // Any direct player hit without the claws lands here, whatever the held item.
        event.setAmount(requiredDamage);

        // Spawn Zeus lightning particles on the struck mob if Zeus is active
        if (isZeus) {
            LivingEntity target = event.getEntity();
            ServerLevel level = player.serverLevel();
            
            // Fifteen sparks at the target's mid-height, spread 0.3 on each axis at speed 0.15.
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, 
                target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 
                15, 0.3, 0.3, 0.3, 0.15);
            
            level.playSound(null, target.getX(), target.getY(), target.getZ(), 
                SoundEvents.LIGHTNING_BOLT_IMPACT, 
                SoundSource.PLAYERS, 0.6f, 1.8f);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // This runs in the Post phase, so each of these timers moves exactly one step after the
        // rest of the server tick has finished.
        XAbilityHandler.tickCooldowns();
        CAbilityHandler.tickCooldowns();
        VAbilityHandler.tickCooldowns();
        BAbilityHandler.tick(event.getServer());
        RAbilityHandler.tick(event.getServer());
        ZeusManaManager.tick(event.getServer());
        ZeusTeleportHandler.tickCooldowns();
        HadesSoulRipHandler.tick(event.getServer());
        HadesXAbilityHandler.tick();
        HadesCAbilityHandler.tick(event.getServer());
        HadesVAbilityHandler.tick(event.getServer());
        HadesRAbilityHandler.tick(event.getServer());
        // KratosAttackHandler ticks once a tick from KratosXHandler's server tick.
        KratosChainHandler.tick();

        // Tick down hit cooldowns
        Iterator<Map.Entry<UUID, Integer>> it = HIT_COOLDOWNS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            // setValue returns the value from before the decrement. An entry stored as 10 drops to
            // 9, 8, … 0 and is removed on the tick when the old value is 1, which is the tenth
            // tick after the hit. Its target can then be hit again in that same tick's player
            // loop, because this sweep runs first.
            int val = entry.setValue(entry.getValue() - 1);
            if (val <= 1) {
                it.remove();
            }
        }

        // Everything below runs once for each online player, in player-list order.
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            // Flight logic for Zeus
            boolean isZeus = ServerGodManager.isZeus(player);
            if (isZeus) {
                // Abilities are written and synced only when the flag actually changes, so no
                // update is sent every tick.
                if (!player.getAbilities().mayfly) {
                    player.getAbilities().mayfly = true;
                    player.onUpdateAbilities();
                }
            } else {
                // Creative and spectator players are skipped here, so their game-mode flight is
                // left alone.
                if (!player.isCreative() && !player.isSpectator() && player.getAbilities().mayfly) {
                    player.getAbilities().mayfly = false;
                    player.getAbilities().flying = false;
                    player.onUpdateAbilities();
                }
            }

            // Bonus max health for every player: +20, or +40 while the B transformation is active
            boolean isZeusForm = BAbilityHandler.isActive(player.getUUID());
            // Every player gets +20 max health, or +40 while B is active. The modifier is replaced
            // only when it is missing or its amount differs.
            AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
            if (healthAttr != null) {
                double bonusHP = isZeusForm ? 40.0 : 20.0;
                AttributeModifier mod = healthAttr.getModifier(ZEUS_HEALTH_MODIFIER);
                if (mod == null || mod.amount() != bonusHP) {
                    healthAttr.removeModifier(ZEUS_HEALTH_MODIFIER);
                    healthAttr.addPermanentModifier(new AttributeModifier(ZEUS_HEALTH_MODIFIER, bonusHP, AttributeModifier.Operation.ADD_VALUE));
                    // Example: switching from +20 to +40 with 30 of 60 health gives a max of 80,
                    // and health becomes 70. When dropping back to +20, health is usually not
                    // below the new max, so it is not topped up.
                    if (player.getHealth() < healthAttr.getValue()) {
                        player.setHealth(player.getHealth() + (float) bonusHP);
                    }
                }
            }

            // Armor: +24, added once if missing
            AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
            // Armor, toughness and knockback resistance are added once to every player, whether or
            // not they are in any form, and nothing here removes them.
            if (armorAttr != null && !armorAttr.hasModifier(ZEUS_ARMOR_MODIFIER)) {
                armorAttr.addPermanentModifier(new AttributeModifier(ZEUS_ARMOR_MODIFIER, 24.0, AttributeModifier.Operation.ADD_VALUE));
            }

            // Toughness: +16, added once if missing
            AttributeInstance toughnessAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
            if (toughnessAttr != null && !toughnessAttr.hasModifier(ZEUS_TOUGHNESS_MODIFIER)) {
                toughnessAttr.addPermanentModifier(new AttributeModifier(ZEUS_TOUGHNESS_MODIFIER, 16.0, AttributeModifier.Operation.ADD_VALUE));
            }

            // Knockback Resistance: +0.6, added once if missing
            AttributeInstance knockbackAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
            if (knockbackAttr != null && !knockbackAttr.hasModifier(ZEUS_KNOCKBACK_MODIFIER)) {
                knockbackAttr.addPermanentModifier(new AttributeModifier(ZEUS_KNOCKBACK_MODIFIER, 0.6, AttributeModifier.Operation.ADD_VALUE));
            }

            // Advance the C ability impact state
            CAbilityHandler.tickImpact(player);
            KratosFlameManager.tick(player);

            // Manage the synchronized lightning beam entity
            ServerLevel level = player.serverLevel();
            // The lookup happens before the active check so that a player who turned the beam off
            // still has a leftover beam entity discarded.
            ZeusEntity beam = findLightning(level, player);

            if (!PlayerAbilityData.isActive(player.getUUID())) {
                if (beam != null) beam.discard();
                continue;
            }

            // Mana drain: 1 mana every 10 ticks
            if (player.tickCount % 10 == 0) {
                // Mana is charged on every tenth tick of the player's own tickCount. If
                // consumeMana fails, the beam is switched off and this player's remaining steps
                // are skipped.
                if (!ZeusManaManager.consumeMana(player, 1, "Yıldırım Işını (Z)")) {
                    // Out of mana: switch the beam off
                    PlayerAbilityData.setActive(player.getUUID(), false);
                    if (beam != null) beam.discard();
                    continue;
                }
            }

            // Calculate spear/hand position
            Vec3 look = player.getViewVector(1.0f);
            Vec3 up = player.getUpVector(1.0f);
            // The cross product of look and up gives the sideways axis. It is normalized so that
            // the 0.1 offset below is measured in blocks.
            Vec3 right = look.cross(up).normalize();
            // The beam starts 0.3 below eye level, 0.7 forward and 0.1 to the right, near the
            // hand.
            Vec3 handPos = player.getEyePosition(1.0f)
                .add(up.scale(-0.3))
                .add(look.scale(0.7))
                .add(right.scale(0.1));

            // If the beam entity doesn't exist yet, create it right away
            if (beam == null) {
                beam = ModEntities.ZEUS.get().create(level);
                // If the entity type cannot be created, this player is skipped for the tick, and
                // the lookup retries on the next tick.
                if (beam == null) continue;
                beam.setOwner(player);
                // The beam is positioned before it is added, so it first appears at the hand and
                // not at the origin.
                beam.updateFromPlayer(handPos, look);
                level.addFreshEntity(beam);
            }

            // Step along the beam and damage entities near each point
            double rayStep = 0.45;
            double maxDist = 12.0;

            // Steps of 0.45 up to 12 sample the ray at d = 0, 0.45, …, 11.7, which is 27 points,
            // since 27 × 0.45 = 12.15 exceeds the limit.
            for (double d = 0; d <= maxDist; d += rayStep) {
                Vec3 stepPos = handPos.add(look.scale(d));
                // Each sample is a 1×1×1 box. Boxes overlap because the step is smaller than 1, so
                // one entity can appear in several of them.
                AABB aabb = new AABB(stepPos, stepPos).inflate(0.5);
                List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, aabb);

                for (LivingEntity target : nearby) {
                    if (target == player) continue;
                    // The cooldown is recorded right after each hit, so later samples in the same
                    // sweep skip that entity. Because the map is static, other players' beams skip
                    // it too.
                    if (HIT_COOLDOWNS.containsKey(target.getUUID())) continue;

                    // Capture pre-hit velocity so the hit causes no knockback
                    Vec3 velBefore = target.getDeltaMovement();
                    
                    float dmg = XAbilityHandler.getDamage(player.getUUID());
                    // The player-attack damage type is used with the beam as the direct entity and
                    // the player as the cause. That credits the kill to the player but keeps the
                    // hit from counting as direct.
                    target.hurt(new DamageSource(player.damageSources().playerAttack(player).typeHolder(), beam, player), dmg);
                    
                    // Restore the preserved velocity to cancel the knockback from the hit
                    target.setDeltaMovement(velBefore.x, velBefore.y, velBefore.z);
                    // Setting hurtMarked makes the server send the restored velocity to clients,
                    // which cancels the knockback they would otherwise show.
                    target.hurtMarked = true;

                    // The target is blocked for the next ten ticks, as traced in the countdown
                    // loop.
                    HIT_COOLDOWNS.put(target.getUUID(), 10);
                }
            }

            // Keep beam synced to player position
            beam.updateFromPlayer(handPos, look);
        }
    }

    /**
     * Only beams within 2 blocks of the player's bounding box are searched, and the match is by
     * owner identity. A beam that falls behind by more than that range is not found, and a new one
     * is created.
     */
    private static ZeusEntity findLightning(ServerLevel level, ServerPlayer player) {
        List<ZeusEntity> beams = level.getEntitiesOfClass(ZeusEntity.class,
            player.getBoundingBox().inflate(2.0));
        return beams.stream()
            .filter(b -> b.getOwner() == player)
            .findFirst()
            .orElse(null);
    }
}
