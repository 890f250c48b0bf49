/*
 * Runs a two-step dash. activate passes level, cooldown and mana checks, stores a target point,
 * launches the player upward and starts a cooldown. tickImpact, called every tick, counts down the
 * rise and then throws the player toward the target. Once the player is on ground with an impact
 * armed, it damages and debuffs nearby living entities. The impact is armed separately, through
 * activate with all coordinates at -999 or through setPendingImpact. tickCooldowns must also run
 * each tick for the cooldown to expire.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.rpg.DivineProgressionManager;
import com.example.examplemod.rpg.ForgeProgressionManager;
import com.example.examplemod.util.BossDamageHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * C Tuşu — Mega İniş Darbesi (Mega Dive Impact).
 */
public class CAbilityHandler {

    /**
     * 400 ticks is 20 seconds. tickImpact also keeps fall damage off for this whole span.
     */
    private static final int    COOLDOWN_TICKS  = 400;
    private static final float  IMPACT_DAMAGE   = 10.0f;
    private static final double IMPACT_RADIUS   = 5.0;

    private static final Map<UUID, Integer> COOLDOWNS       = new HashMap<>();
    /**
     * Only the key's presence matters; the stored value is always true.
     */
    private static final Map<UUID, Boolean> PENDING_IMPACT  = new HashMap<>();
    /**
     * Holds the target point as {x, y, z}. activate saves it, and it is taken out when the rise
     * ends.
     */
    private static final Map<UUID, double[]> DIVE_TARGETS   = new HashMap<>();

    // ── Durum haritaları ──────────────────────────────────────────────────────
    /** UUID → kalan yükseliş tick süresi. */
    private static final Map<UUID, Integer>   RISE_TIMERS   = new HashMap<>();

    /** Yükseliş aşamasının toplam süresi (tick). */
    private static final int RISE_TICKS = 12;

    // ── Aktivasyon ────────────────────────────────────────────────────────────

    public static void activate(ServerPlayer player, double tx, double ty, double tz) {
        UUID id = player.getUUID();
        // -999 koordinatları iniş darbesi tetiğidir
        if (tx == -999 && ty == -999 && tz == -999) { setPendingImpact(id); return; }
        
        // The sentinel check above comes first, so arming an impact skips the level, cooldown and
        // mana checks below.
        if (!DivineProgressionManager.isUnlocked(id, 10)) {
            player.displayClientMessage(Component.literal("§c🔒 [Zeus - Şok Dalgası İnişi] Bu yetenek İlahî Seviye 10'da açılır!"), true);
            return;
        }
        // A player on cooldown is ignored silently. This check comes before the mana check, so no
        // mana is spent then.
        if (COOLDOWNS.containsKey(id)) return;
        if (!ZeusManaManager.consumeMana(player, 5, "Fırtına Atılışı (C)")) return;

        // Hedef noktayı kaydet.
        DIVE_TARGETS.put(id, new double[]{tx, ty, tz});

        // Yükseliş aşamasını başlat: oyuncuyu dikey olarak fırlat.
        RISE_TIMERS.put(id, RISE_TICKS);
        // hurtMarked makes the server push this upward velocity to the client. fallDistance is
        // cleared so the climb starts with no stored fall.
        player.setDeltaMovement(0, 2.5, 0);
        player.fallDistance = 0;
        player.hurtMarked = true;
        player.hasImpulse = true;
        // The cooldown starts at launch, not at impact.
        COOLDOWNS.put(id, COOLDOWN_TICKS);
    }

    // ── Tick (server — her 1 tick) ─────────────────────────────────────────────
    /**
     * Dalış mantığı iki aşamadan oluşur:
     * 1. YÜKSELİŞ: Oyuncu RISE_TICKS boyunca yükselir.
     * 2. DALIŞ: Süre dolunca oyuncu yatayda hedefe doğru fırlatılır; yere değince
     *    bekleyen darbe varsa çevresine hasar verir.
     */
    public static void tickImpact(ServerPlayer player) {
        UUID id = player.getUUID();

        // Bekleme süresince düşme hasarını engelle.
        if (COOLDOWNS.containsKey(id)) {
            // fallDistance is cleared every tick of the 400-tick cooldown, which covers the rise,
            // the dive and the landing.
            player.fallDistance = 0;
        }

        // ── AŞAMA 1: Yükseliş ─────────────────────────────────────────────────
        if (RISE_TIMERS.containsKey(id)) {
            // t is the count after this tick. Starting from 12, the dive begins on the 12th call
            // after activate, when t reaches 0.
            int t = RISE_TIMERS.get(id) - 1;
            if (t <= 0) {
                RISE_TIMERS.remove(id);
                double[] tgt = DIVE_TARGETS.remove(id);
                // If no target was stored, the rise ends with no dive.
                if (tgt != null) {
                    // Mevcut pozisyondan hedefe doğru dalış hızını hesapla.
                    Vec3 current = player.position();
                    Vec3 tgt3 = new Vec3(tgt[0], tgt[1], tgt[2]);

                    // Hedef yönünü hesapla
                    Vec3 delta    = tgt3.subtract(current);
                    double horizDist = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
                    
                    double speed  = 5.5;
                    // As an example, from (0, 80, 0) toward (3, 64, 4) the delta is (3, -16, 4)
                    // and horizDist is 5. That gives vx = 3.3 and vz = 4.4, a horizontal speed of
                    // 5.5, and vy = -1.5 because the target is not more than 2 blocks higher. When
                    // the target is straight above or below, horizDist is 0 and only vy is set.
                    double vx = horizDist > 0 ? (delta.x / horizDist) * speed : 0;
                    double vz = horizDist > 0 ? (delta.z / horizDist) * speed : 0;

                    // Hedef 2 bloktan yüksekteyse yukarı, değilse aşağı doğru
                    double vy = delta.y > 2 ? 1.0 : -1.5;

                    player.setDeltaMovement(vx, vy, vz);
                    player.hasImpulse = true;
                    player.hurtMarked = true;
                    player.fallDistance = 0;
                    // Sending the motion packet directly delivers the dive velocity to the client
                    // this tick.
                    player.connection.send(new ClientboundSetEntityMotionPacket(player));
                }
            } else {
                RISE_TIMERS.put(id, t);
                // Yükselişin ilk tick'lerinde düşüşe geçmeyi engelle
                Vec3 vel = player.getDeltaMovement();
                // While t counts 11 down to 5, any upward speed below 0.3 is raised to 0.5, so the
                // first seven rise ticks keep climbing. Later ticks follow normal physics.
                if (vel.y < 0.3 && t > RISE_TICKS - 8) {
                    player.setDeltaMovement(vel.x, 0.5, vel.z);
                    player.hurtMarked = true;
                }
            }
            // This return means no impact is resolved while rising, even if one is armed and the
            // player is on ground.
            return;
        }

        // ── AŞAMA 2: Yere çarptı mı? ──────────────────────────────────────────
        if (!player.onGround()) return;
        // Both conditions are needed. The flag is removed before any damage, so each arming
        // triggers at most one impact.
        if (!PENDING_IMPACT.containsKey(id)) return;
        PENDING_IMPACT.remove(id);

        double impactRadius = IMPACT_RADIUS;
        // The augment doubles the radius from 5 to 10.
        if (ForgeProgressionManager.hasAugment(player.getUUID(), "zeus_mega_dive_c")) {
            impactRadius = 10.0; // Mega İniş +5 yarıçap
        }

        Vec3 pos = player.position();

        // ── Chronos BOSS: menzildeyse hasar al.
        BossDamageHelper.damageChronosIfInRange(player.serverLevel(), pos, impactRadius + 4, player.damageSources().playerAttack(player), IMPACT_DAMAGE, player);

        // Yarıçaptaki canlılara hasar + yavaşlatma + sersemletme
        for (LivingEntity le : player.serverLevel().getEntitiesOfClass(LivingEntity.class, new AABB(pos, pos).inflate(impactRadius))) {
            // Chronos is hit only through the helper above, with the radius plus 4, so it is
            // skipped here. The search box is a cube of half-width impactRadius, so entities in
            // its corners up to about 1.73 times the radius away are also hit.
            if (le == player || le instanceof ChronosEntity) continue;
            
            // Hasarın geri tepmesini iptal et
            Vec3 vel = le.getDeltaMovement();
            le.hurt(player.damageSources().playerAttack(player), IMPACT_DAMAGE);
            le.setDeltaMovement(vel.x, vel.y, vel.z);
            
            // 60 ticks is 3 seconds. Amplifier 3 gives Slowness IV, and nausea uses the base
            // level.
            le.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 3, false, true, true));
            le.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 0, false, true, true));
        }
    }

    /**
     * This only arms the impact. It fires on the first later tickImpact where the player is on
     * ground and not rising.
     */
    public static void setPendingImpact(UUID id) { PENDING_IMPACT.put(id, true); }

    public static void tickCooldowns() {
        // Map.Entry.setValue returns the previous value, so the test sees the count before this
        // decrement. An entry set to 400 reaches 0 on the 400th call and is removed on the 401st.
        COOLDOWNS.entrySet().removeIf(e -> e.setValue(e.getValue() - 1) <= 0);
    }

    public static boolean isOnCooldown(UUID id) { return COOLDOWNS.containsKey(id); }
}
