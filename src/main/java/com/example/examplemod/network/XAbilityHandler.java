/*
 * Runs a server-side empowerment ability. activate checks an unlock level, a cooldown and 10 mana,
 * then refills health, applies strength, resistance and regeneration, and starts tick counters
 * keyed by player UUID. tickCooldowns must be called once per server tick: it counts down the
 * cooldown and boost maps and drives any static field zones. Each zone circles sparks and, every 8
 * ticks, damages and slows living entities other than its owner. getDamage combines the boost map
 * with the form state from BAbilityHandler to pick one of four damage values, and the two cooldown
 * getters read the same cooldown map.
 */
package com.example.examplemod.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;

public class XAbilityHandler {

    private static final int DURATION_TICKS = 600;      // Zeus formu: 30 saniye
    private static final int COOLDOWN_TICKS = 400;      // Zeus formu cooldown: 20 saniye
    /**
     * This is the lifetime of the DAMAGE_BOOSTS entry, which alone decides getDamage's bonus; it
     * is shorter than the 600-tick effects applied in activate, so the damage bonus ends 200 ticks
     * before those effects do.
     */
    private static final int DAMAGE_BOOST_TICKS = 400;  // Zeus formu boost: 20 saniye (Cooldown ile eşit)

    /**
     * Both maps hold remaining ticks per player, and an id stays present only while its count is
     * above zero, so containsKey serves as the "still running" test.
     */
    private static final Map<UUID, Integer> COOLDOWNS       = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> DAMAGE_BOOSTS   = new ConcurrentHashMap<>();

    // Zeus Yolu F Ağ Statik Alan (Static Conduit Field) listesi
    private static class StaticFieldZone {
        final ServerLevel level;
        final net.minecraft.world.phys.Vec3 center;
        final UUID ownerId;
        /**
         * Counted down by tickCooldowns; the same value also phases the rotating sparks and the
         * 8-tick damage pulse.
         */
        int remainingTicks;
        StaticFieldZone(ServerLevel level, net.minecraft.world.phys.Vec3 center, UUID ownerId, int ticks) {
            this.level = level;
            this.center = center;
            this.ownerId = ownerId;
            this.remainingTicks = ticks;
        }
    }
    /**
     * A copy-on-write list, so tickCooldowns can remove a zone while walking an iterator, which
     * reads a snapshot taken when it was created.
     */
    private static final java.util.List<StaticFieldZone> ACTIVE_STATIC_FIELDS = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void activate(ServerPlayer player) {
        UUID id = player.getUUID();
        // The level 5 gate comes before the cooldown and mana checks, so a locked player spends
        // nothing.
        if (!com.example.examplemod.rpg.DivineProgressionManager.isUnlocked(id, 5)) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c🔒 [Zeus - Şimşek Güçlendirmesi] Bu yetenek İlahî Seviye 5'te açılır!"), true);
            return;
        }
        // Returning here, before consumeMana, leaves mana untouched while the ability is cooling
        // down.
        if (COOLDOWNS.containsKey(id)) return;

        // Mana tüketimi => X - 10 Mana
        if (!ZeusManaManager.consumeMana(player, 10, "Şimşek Çarpması (X)")) return;

        // 1. Canı fulle
        float maxHealth = player.getMaxHealth();
        // Health is refilled only after mana has been paid; when consumeMana returns false it has
        // already sent the shortage message and sound.
        player.setHealth(maxHealth);

        // 2. "Şimşek Güçlendirmesi": 30 saniyelik güç efekti
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600, 1, false, true, true));
        
        // Bonus dayanıklılık ve kısa rejenerasyon
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 600, 1, false, true, true));
        // Amplifier 1 means level II for each effect; regeneration lasts 100 ticks against 600 for
        // the other two.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1, false, true, true));

        // Boost süresini takip et
        DAMAGE_BOOSTS.put(id, DAMAGE_BOOST_TICKS);

        // Zeus Yolu F: Ağ Statik Alan (Static Field) Etkinleştirme
        if (com.example.examplemod.rpg.ForgeProgressionManager.hasAugment(id, "zeus_static_x")) {
            net.minecraft.server.level.ServerLevel sl = player.serverLevel();
            net.minecraft.world.phys.Vec3 pos = player.position();
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 0.5, pos.z, 80, 3.5, 0.6, 3.5, 0.25);
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.FLASH, pos.x, pos.y + 1.0, pos.z, 2, 0.5, 0.5, 0.5, 0.0);
            sl.playSound(null, pos.x, pos.y, pos.z, net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_THUNDER, net.minecraft.sounds.SoundSource.PLAYERS, 1.8f, 1.3f);
            sl.playSound(null, pos.x, pos.y, pos.z, net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_IMPACT, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.6f);
            
            // The zone keeps the activation position, so the field stays put when the player
            // moves; 120 ticks yields 14 damage pulses, at remaining counts 112, 104 and so on
            // down to 8.
            ACTIVE_STATIC_FIELDS.add(new StaticFieldZone(sl, pos, id, 120)); // 6 Saniye
        }

        if (!COOLDOWNS.containsKey(id)) {
            COOLDOWNS.put(id, COOLDOWN_TICKS);
        }
    }

    public static void tickCooldowns() {
        // Zeus Formu Cooldown sıfırlama servisi
        // A ConcurrentHashMap's entry-set removeIf hands out entries that refuse setValue, so the
        // count goes down first and the spent entries are dropped after.
        COOLDOWNS.replaceAll((id, t) -> t - 1);
        // A value of 1 becomes 0 and is dropped in the same call, so a 400-tick cooldown clears on
        // the 400th call.
        COOLDOWNS.values().removeIf(t -> t <= 0);
        DAMAGE_BOOSTS.replaceAll((id, t) -> t - 1);
        DAMAGE_BOOSTS.values().removeIf(t -> t <= 0);

        // Zeus Yolu F Ağ Statik Alan Zone Elektrik Hasar/Partikül Tick döngüsü
        java.util.Iterator<StaticFieldZone> iter = ACTIVE_STATIC_FIELDS.iterator();
        while (iter.hasNext()) {
            StaticFieldZone zone = iter.next();
            // Decrementing before the check means a zone added with 120 first runs at 119 and is
            // removed on the call that brings it to 0.
            zone.remainingTicks--;
            if (zone.remainingTicks <= 0 || zone.level == null) {
                ACTIVE_STATIC_FIELDS.remove(zone);
                continue;
            }
            ServerLevel sl = zone.level;
            net.minecraft.world.phys.Vec3 center = zone.center;

            // Alan partikülleri
            double radius = 7.5;
            // Spark points turn 18 degrees per tick, one full turn every 20 ticks; for example,
            // 119 remaining gives 2142 mod 360 = 342 degrees, and the other three points sit 90,
            // 180 and 270 degrees further on.
            double angle1 = (zone.remainingTicks * 18) % 360;
            double angle2 = (angle1 + 180) % 360;
            double angle3 = (angle1 + 90) % 360;
            double angle4 = (angle1 + 270) % 360;
            for (double deg : new double[]{angle1, angle2, angle3, angle4}) {
                double rad = Math.toRadians(deg);
                double px = center.x + Math.cos(rad) * radius;
                double pz = center.z + Math.sin(rad) * radius;
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, px, center.y + 0.15, pz, 4, 0.3, 0.2, 0.3, 0.12);
            }
            // One extra spark burst at a random spot within 90 percent of the radius fills the
            // inside of the ring.
            double randR = sl.random.nextDouble() * 0.9 * radius;
            double randA = Math.toRadians(sl.random.nextDouble() * 360);
            double rx = center.x + Math.cos(randA) * randR;
            double rz = center.z + Math.sin(randA) * randR;
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, rx, center.y + 0.2 + sl.random.nextDouble() * 1.5, rz, 3, 0.2, 0.4, 0.2, 0.08);

            // Her 8 tick'te bir hasar/yavaşlatma
            if (zone.remainingTicks % 8 == 0) {
                sl.playSound(null, center.x, center.y, center.z, net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_IMPACT, net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.8f);
                // The box is square and 15 blocks across, so corners outside the 7.5-block ring
                // are still hit; vertically it spans 1.5 below to 3 above the center height.
                AABB box = new AABB(center.x - radius, center.y - 1.5, center.z - radius, center.x + radius, center.y + 3.0, center.z + radius);
                // The owner is excluded by UUID, so the caster takes no damage from their own
                // field even while standing in it.
                java.util.List<net.minecraft.world.entity.LivingEntity> targets = sl.getEntitiesOfClass(
                    net.minecraft.world.entity.LivingEntity.class, box,
                    e -> !e.getUUID().equals(zone.ownerId) && e.isAlive()
                );
                for (net.minecraft.world.entity.LivingEntity target : targets) {
                    target.hurt(sl.damageSources().lightningBolt(), 7.0f);
                    target.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN, 40, 2, false, false));
                    sl.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + 0.8, target.getZ(), 12, 0.3, 0.5, 0.3, 0.15);
                }
            }
        }
    }

    /**
     * There are four outcomes: Zeus form with the boost gives 20, the form alone gives 15, the
     * boost alone gives 10, and neither gives 6.
     */
    public static float getDamage(UUID id) {
        boolean isZeusForm = BAbilityHandler.isActive(id);
        boolean hasXBoost = DAMAGE_BOOSTS.containsKey(id);

        if (isZeusForm) {
            // Zeus formundayken vuruş gücü 15
            // X büyüsü aktifse bu güç +5 artırılarak 20.0f (10 Kalp) yapılır.
            return hasXBoost ? 20.0f : 15.0f;
        } else {
            // Normal formda statik 6.0f (3 Kalp)
            // X büyüsü aktifse 10.0f (5 Kalp).
            return hasXBoost ? 10.0f : 6.0f;
        }
    }

    public static boolean isOnCooldown(UUID id) {
        return COOLDOWNS.containsKey(id);
    }

    /**
     * Returns raw ticks, not seconds, and 0 when no cooldown is stored.
     */
    public static int getCooldownRemaining(UUID id) {
        return COOLDOWNS.getOrDefault(id, 0);
    }

}
