/*
 * Runs a server-side hook-and-execute ability as a per-player state machine held in static maps.
 * handlePress checks the unlock level, the cooldown, an existing session and a 5-soul cost, then
 * opens a GrabSession in state 1. tick advances the session to pulling (2) and then holding (3),
 * and handleExecute acts only in state 3, where it damages the target, starts a bleed and sets the
 * cooldown. tick also counts down cooldowns and applies bleed damage, so it must be called once
 * per server tick. Each transition sends a HadesCSyncPayload state code: 1 for launch, 3 for held,
 * 4 for released after execute and 0 for cancelled.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.rpg.DivineProgressionManager;
import com.example.examplemod.rpg.ForgeProgressionManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "examplemod")
public class HadesCAbilityHandler {

    /**
     * Used both as the look-search range and, on a miss, as the distance from the eyes at which
     * the hook point is placed.
     */
    public static final double HOOK_RANGE = 12.0;
    public static final float EXECUTE_DAMAGE = 15.0f;
    public static final float BLEED_TICK_DAMAGE = 2.0f;
    public static final int BLEED_DURATION_TICKS = 100; // 5 saniye
    public static final int COOLDOWN_TICKS = 100; // 5 saniye

    /**
     * One running bleed. Entries live in ACTIVE_BLEEDS and are looked up by UUID on each damage
     * pulse, so the target may be in any level and the attacker may be offline.
     */
    public static class BleedInstance {
        public final java.util.UUID targetUUID;
        public final java.util.UUID attackerUUID;
        public int ticksRemaining;
        public BleedInstance(java.util.UUID targetUUID, java.util.UUID attackerUUID) {
            this.targetUUID = targetUUID;
            this.attackerUUID = attackerUUID;
            this.ticksRemaining = BLEED_DURATION_TICKS;
        }
    }

    /**
     * tickCounter counts from the start of the session and is never reset between states, so the
     * thresholds in tick (5, 12 and 80) are all measured from the press. targetEntityId stays -1
     * when the hook missed.
     */
    public static class GrabSession {
        public final java.util.UUID playerUUID;
        public int state = 1; // 1: Kanca Uçuşta, 2: Yakalandı (Çekiliyor), 3: Execution Animasyonu
        public int tickCounter = 0;
        public int targetEntityId = -1;
        public Vec3 hookTargetPos = Vec3.ZERO;

        public GrabSession(java.util.UUID pId, int tId, Vec3 hPos) {
            this.playerUUID = pId;
            this.targetEntityId = tId;
            this.hookTargetPos = hPos;
        }
    }

    /**
     * Keyed by player UUID, so a player has at most one session. tick removes entries while
     * iterating, which ConcurrentHashMap allows.
     */
    private static final Map<java.util.UUID, GrabSession> ACTIVE_SESSIONS = new ConcurrentHashMap<>();
    /**
     * Remaining cooldown ticks per player. The presence of a key alone is enough to block
     * handlePress.
     */
    private static final Map<java.util.UUID, Integer> COOLDOWNS = new ConcurrentHashMap<>();
    private static final List<BleedInstance> ACTIVE_BLEEDS = new CopyOnWriteArrayList<>();

    /**
     * State 1, with the hook still flying, does not count as grabbing.
     */
    public static boolean isGrabbing(java.util.UUID playerUUID) {
        GrabSession s = ACTIVE_SESSIONS.get(playerUUID);
        return s != null && (s.state == 2 || s.state == 3);
    }

    /**
     * Scans every session in turn. A target whose session is still in state 1 is not yet held.
     */
    public static boolean isEntityBeingHeld(int entityId) {
        for (GrabSession s : ACTIVE_SESSIONS.values()) {
            if ((s.state == 2 || s.state == 3) && s.targetEntityId == entityId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels any incoming damage whose source entity is held in state 2 or 3, so a grabbed mob
     * cannot hurt anyone.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            if (isEntityBeingHeld(attacker.getId())) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Runs on each key press. The checks run in a fixed order, and each failure returns early with
     * at most a status message.
     */
    public static void handlePress(ServerPlayer player) {
        if (!DivineProgressionManager.isUnlocked(player.getUUID(), 10)) {
            player.displayClientMessage(Component.literal("§c🔒 [Hades - Boğaz Kesme İnfazı] Bu yetenek İlahî Seviye 10'da açılır!"), true);
            return;
        }

        if (COOLDOWNS.containsKey(player.getUUID())) {
            // Converts ticks to whole seconds plus one: 100 ticks shows 6 and 19 shows 1. The
            // final -1 tick also shows 1, because integer division truncates toward zero.
            int cd = COOLDOWNS.get(player.getUUID());
            player.displayClientMessage(Component.literal("§c⏳ [Hades - C] Bekleme süresinde: " + (cd / 20 + 1) + " sn!"), true);
            return;
        }

        // The active-session check comes before the souls are spent, so a press during an active
        // session costs nothing.
        if (ACTIVE_SESSIONS.containsKey(player.getUUID())) {
            return;
        }

        // Returns early when the player cannot pay the 5 souls, and nothing else is created in
        // that case.
        if (!HadesSoulManager.consumeSouls(player, 5, "Kancayla Çekme (C)")) {
            return;
        }

        ServerLevel level = player.serverLevel();
        
        // Kancayı fırlat, bakış yönündeki hedefi ara
        net.minecraft.world.entity.LivingEntity target = com.example.examplemod.item.ClawsOfHadesItem.findTargetInLook(player, HOOK_RANGE);
        
        // -1 marks a miss, which tick uses in state 1 to end the session instead of pulling.
        int targetId = -1;
        Vec3 hookPos;
        
        if (target != null) {
            targetId = target.getId();
            hookPos = target.getBoundingBox().getCenter();
        } else {
            // Hedef yoksa havaya / bloğa fırlat
            hookPos = player.getEyePosition(1.0f).add(player.getViewVector(1.0f).scale(HOOK_RANGE));
        }

        // Registering the session here makes later presses return early until tick or
        // handleExecute removes it.
        GrabSession session = new GrabSession(player.getUUID(), targetId, hookPos);
        ACTIVE_SESSIONS.put(player.getUUID(), session);

        // Eli Kanca Teline animasyonuna sok (5)
        HadesModelEntity.setAbilityAnim(player, 5);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 1.4f, 1.4f);

        // Senkronize et
        PacketDistributor.sendToPlayersTrackingEntity(player, new HadesCSyncPayload(1, targetId, hookPos.x, hookPos.y, hookPos.z));
        // Sent both to trackers and to the player, with the hook point as the reach coordinates,
        // so the owner and onlookers both render the launch.
        PacketDistributor.sendToPlayer(player, new HadesCSyncPayload(1, targetId, hookPos.x, hookPos.y, hookPos.z));
    }

    /**
     * Called on the execute input and does nothing unless the session has reached state 3. If the
     * target has died or unloaded by then, the session is still closed and the full cooldown
     * applied, with no damage or souls.
     */
    public static void handleExecute(ServerPlayer player) {
        GrabSession session = ACTIVE_SESSIONS.get(player.getUUID());
        if (session == null || session.state != 3) {
            return;
        }

        ServerLevel level = player.serverLevel();
        var ent = level.getEntity(session.targetEntityId);
        if (ent instanceof LivingEntity target && target.isAlive()) {
            // Darbeyi Ver
            target.invulnerableTime = 0;
            float multiplier = HadesSoulManager.getDamageMultiplier(player);
            // Example: with a multiplier of 1.5 the hit deals 15 × 1.5 = 22.5.
            float finalDamage = EXECUTE_DAMAGE * multiplier;
            target.hurt(player.damageSources().magic(), finalDamage);

            // Kanama Efektini oluştur
            ACTIVE_BLEEDS.add(new BleedInstance(target.getUUID(), player.getUUID()));

            // GÖRSEL EFEKTLER (BOYUN KESME)
            Vec3 neckPos = target.getEyePosition(1.0f).add(0, -0.2, 0);
            
            // Yoğun Kan Partikülleri
            net.minecraft.core.particles.BlockParticleOption blood = new net.minecraft.core.particles.BlockParticleOption(net.minecraft.core.particles.ParticleTypes.BLOCK, Blocks.REDSTONE_BLOCK.defaultBlockState());
            // Spawns 50 block-break particles spread 0.4 around a point 0.2 below the target's
            // eyes.
            level.sendParticles(blood, neckPos.x, neckPos.y, neckPos.z, 50, 0.4, 0.4, 0.4, 0.15);
            // Hasar sayısı
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.DAMAGE_INDICATOR, neckPos.x, neckPos.y, neckPos.z, 10, 0.3, 0.3, 0.3, 0.1);
            // Boyun kesme kesiği (Sweep Attack)
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK, neckPos.x, neckPos.y, neckPos.z, 1, 0.0, 0.0, 0.0, 0.0);
            
            // Keskin Kesme Sesi
            level.playSound(null, neckPos.x, neckPos.y, neckPos.z,
                    SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.6f, 0.7f);
            level.playSound(null, neckPos.x, neckPos.y, neckPos.z,
                    SoundEvents.TRIDENT_HIT, SoundSource.PLAYERS, 1.4f, 1.3f);

            // Hareket ver ve stunu bitir (Uç)
            Vec3 push = player.getViewVector(1.0f).scale(0.6).add(0, 0.25, 0);
            // Throws the target forward along the player's look at 0.6 per tick, with a 0.25
            // upward lift.
            target.setDeltaMovement(push);
            // Marking the entity makes the server send the new velocity to clients.
            target.hurtMarked = true;
            // Removes the slowness added in state 3 so the target can move again, while weakness
            // stays until it runs out.
            target.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);

            // İstemciye bırakma sinyali
            PacketDistributor.sendToPlayersTrackingEntity(player, new HadesCSyncPayload(4, target.getId(), 0, 0, 0));
            PacketDistributor.sendToPlayer(player, new HadesCSyncPayload(4, target.getId(), 0, 0, 0));

            // Ruh Kazan
            int souls = ForgeProgressionManager.hasAugment(player.getUUID(), "hades_soul_harvest_c") ? 15 : 5;
            // Grants 15 souls with the soul-harvest augment and 5 otherwise.
            HadesSoulManager.addSouls(player, souls, target);

            player.displayClientMessage(Component.literal("§c🩸 [Hades] Boyun Kesildi! (-15 HP + 5sn Kanama + " + souls + " Ruh)"), true);
        }

        // Runs whether or not the blow landed, so a failed execute still starts the 100-tick
        // cooldown.
        ACTIVE_SESSIONS.remove(player.getUUID());
        COOLDOWNS.put(player.getUUID(), COOLDOWN_TICKS);
    }

    /**
     * Must run once per server tick. It handles cooldowns first, then bleeds, then session states.
     */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        // Cooldowns azalt (önceki değer 0 veya altındaysa kaldır)
        java.util.Iterator<Map.Entry<java.util.UUID, Integer>> cdIt = COOLDOWNS.entrySet().iterator();
        while (cdIt.hasNext()) {
            Map.Entry<java.util.UUID, Integer> entry = cdIt.next();
            int val = entry.getValue() - 1;
            // setValue returns the old value, and removal is keyed on that value. A cooldown of
            // 100 therefore counts 100, 99, ... 0, -1, and the entry is removed on the tick that
            // writes -1, 101 ticks after it was set.
            int previous = entry.setValue(val);
            if (previous <= 0) {
                cdIt.remove();
            }
        }

        // Kanama tick işlemi
        java.util.Iterator<BleedInstance> bleedIt = ACTIVE_BLEEDS.iterator();
        while (bleedIt.hasNext()) {
            BleedInstance bleed = bleedIt.next();
            // The decrement comes before the modulo test, so a 100-tick bleed hits at 80, 60, 40,
            // 20 and 0 ticks remaining: five pulses of 2 damage.
            bleed.ticksRemaining--;

            // Saniyede bir hasar (20 tick)
            if (bleed.ticksRemaining % 20 == 0) {
                // The victim is searched for by UUID in every level, since the bleed does not
                // record which level it is in.
                for (net.minecraft.server.level.ServerLevel level : server.getAllLevels()) {
                    var ent = level.getEntity(bleed.targetUUID);
                    if (ent instanceof net.minecraft.world.entity.LivingEntity victim && victim.isAlive()) {
                        // Damage is credited to the attacker while they are online. Otherwise it
                        // falls back to a magic source with no entity.
                        var attacker = server.getPlayerList().getPlayer(bleed.attackerUUID);
                        if (attacker != null) {
                            victim.hurt(attacker.damageSources().magic(), BLEED_TICK_DAMAGE);
                        } else {
                            victim.hurt(level.damageSources().magic(), BLEED_TICK_DAMAGE);
                        }

                        // Kanama partikülleri
                        net.minecraft.core.particles.BlockParticleOption blood = new net.minecraft.core.particles.BlockParticleOption(net.minecraft.core.particles.ParticleTypes.BLOCK, Blocks.REDSTONE_BLOCK.defaultBlockState());
                        level.sendParticles(blood, victim.getX(), victim.getY() + victim.getBbHeight() * 0.6, victim.getZ(), 15, 0.2, 0.3, 0.2, 0.05);
                        
                        // Kanama damlama sesi
                        level.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                                SoundEvents.HONEYCOMB_WAX_ON, SoundSource.PLAYERS, 0.8f, 1.6f);
                    }
                }
            }
            // An expired bleed is dropped even if its victim was never found.
            if (bleed.ticksRemaining <= 0) {
                // CopyOnWriteArrayList yineleyicisi remove desteklemez
                ACTIVE_BLEEDS.remove(bleed);
            }
        }

        // Aktif session güncel tick
        for (Map.Entry<java.util.UUID, GrabSession> entry : ACTIVE_SESSIONS.entrySet()) {
            java.util.UUID pId = entry.getKey();
            GrabSession session = entry.getValue();

            // A player who logged off or died loses the session with no cooldown and no cancel
            // packet.
            ServerPlayer player = server.getPlayerList().getPlayer(pId);
            if (player == null || !player.isAlive()) {
                ACTIVE_SESSIONS.remove(pId);
                continue;
            }

            ServerLevel level = player.serverLevel();
            // Incremented before the state checks, so the first tick after the press sees 1.
            session.tickCounter++;

            if (session.state == 1) {
                // KANCA UÇUŞTA -> Birkaç tik sonra çekmeye başla
                if (session.tickCounter >= 5) {
                    // State 1 lasts until tickCounter reaches 5. With a target it becomes pulling,
                    // and otherwise the session ends.
                    if (session.targetEntityId != -1) {
                        session.state = 2; // ÇEKME AŞAMASINA GEÇ
                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.FISHING_BOBBER_RETRIEVE, SoundSource.PLAYERS, 1.4f, 1.2f);
                    } else {
                        // Hedef yoksa oturumu bitir ve kısa bekleme süresi ver
                        ACTIVE_SESSIONS.remove(pId);
                        // A missed hook gets a 50-tick cooldown, shorter than the 100 after a
                        // grab, and only the owner is told to cancel.
                        COOLDOWNS.put(pId, 50);
                        
                        PacketDistributor.sendToPlayer(player, new HadesCSyncPayload(0, -1, 0, 0, 0));
                    }
                }
            } else if (session.state == 2) {
                // KANCAYA TAKILDI -> HIZLICA ÇEKİYORUZ
                var ent = level.getEntity(session.targetEntityId);
                // If the target died or left the level mid-pull, the session ends with a cancel
                // packet and no cooldown.
                if (ent instanceof LivingEntity target && target.isAlive()) {
                    // Mevcut oyuncunun tam sağ avuç ucunu hesapla
                    Vec3 look = player.getViewVector(1.0f);
                    Vec3 up = player.getUpVector(1.0f);
                    // The right vector is look × up, normalized. The hand point is 1.2 ahead of
                    // the eyes, 0.28 to the right and 0.25 down.
                    Vec3 right = look.cross(up).normalize();
                    // Sağ avuç ucuna referans al (göğüs önünden dışarı ve sağa doğru uzanıyor)
                    Vec3 pArmPos = player.getEyePosition(1.0f).add(look.scale(1.2)).add(right.scale(0.28)).add(up.scale(-0.25));
                    
                    // Hedefe net drag uygula - Sağlam ve anlaşılır çekim
                    Vec3 diff = pArmPos.subtract(target.position());
                    
                    // Yakalayana kadar hızlı ama kontrollü bir çekim (0.6 katsayısı)
                    Vec3 pullVec = diff.scale(0.6);
                    
                    // Velocity is 60% of the gap between the target's position and the hand point:
                    // a target 5 blocks away gets a velocity of 3 on this tick.
                    target.setDeltaMovement(pullVec);
                    target.hurtMarked = true;
                    
                    // AI saldırısını hemen kes
                    if (target instanceof net.minecraft.world.entity.Mob mob) {
                        // Clears the mob's attack target on every tick so it stops pursuing anyone
                        // while pulled.
                        mob.setTarget(null);
                    }
                    
                    // Yönünü oyuncuya dön
                    float facingYaw = player.getYRot() + 180.0f;
                    target.setYRot(facingYaw);
                    target.setYHeadRot(facingYaw);
                    target.setYBodyRot(facingYaw);

                    // Eğer yeterince yaklaştıysa veya yeterince süre geçtiyse -> BOYUN TUTMA ANINA GEÇ!
                    if (target.distanceTo(player) <= 2.0 || session.tickCounter >= 12) {
                        // Switches to holding once the target is within 2 blocks or tickCounter
                        // reaches 12. That allows at most 7 pulling ticks after the switch at 5.
                        session.state = 3; // YAKALANDI (infaz girdisini bekle)
                        
                        // Tamamen durdur
                        target.setDeltaMovement(Vec3.ZERO);
                        
                        // Slowness + Weakness
                        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 255, false, false, false));
                        // Both effects last 100 ticks at amplifier 255 with particles and icon
                        // hidden. The forced drop at tickCounter 80 removes them before they
                        // expire.
                        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 255, false, false, false));

                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.4f, 1.5f);

                        // İstemciye EXECUTE prompt ver (3)
                        PacketDistributor.sendToPlayersTrackingEntity(player, new HadesCSyncPayload(3, target.getId(), 0, 0, 0));
                        // The state-3 packet carries the target id so clients can show the execute
                        // prompt.
                        PacketDistributor.sendToPlayer(player, new HadesCSyncPayload(3, target.getId(), 0, 0, 0));
                        
                        player.displayClientMessage(net.minecraft.network.chat.Component.literal("\u00c2\u00a7c\u00e2\u0161\u00a1 [Hades] SOL TIK: Boynunu Kes! (Execution)"), true);
                    }
                } else {
                    ACTIVE_SESSIONS.remove(pId);
                    PacketDistributor.sendToPlayer(player, new HadesCSyncPayload(0, -1, 0, 0, 0));
                }
            } else if (session.state == 3) {
                // YAKALANDI - TAM GÖZE GÖRÜNÜR ŞEKİLDE BAŞI KAVRAMA FİZİĞİ
                var ent = level.getEntity(session.targetEntityId);
                if (ent instanceof LivingEntity target && target.isAlive()) {
                    // Mevcut oyuncunun tam sağ avuç ucunu hesapla
                    Vec3 look = player.getViewVector(1.0f);
                    Vec3 up = player.getUpVector(1.0f);
                    Vec3 right = look.cross(up).normalize();
                    // Sağ avuç ucuna referans al (göğüs önünden dışarı ve sağa doğru uzanıyor)
                    Vec3 handGrip = player.getEyePosition(1.0f).add(look.scale(1.2)).add(right.scale(0.28)).add(up.scale(-0.25));
                    
                    // Mobu avucun ucuna boyun hizasından (saçları tutacak gibi) ışınla
                    double neckOffset = target.getBbHeight() * 0.82;
                    // Teleports the target every tick so the point 82% up its height sits at the
                    // hand. A 1.95-tall mob is placed about 1.6 below the grip.
                    target.teleportTo(handGrip.x, handGrip.y - neckOffset, handGrip.z);
                    target.setDeltaMovement(Vec3.ZERO);
                    target.hurtMarked = true;
                    
                    // AI kapat ve dön
                    if (target instanceof net.minecraft.world.entity.Mob mob) {
                        mob.setTarget(null);
                    }
                    float facingYaw = player.getYRot() + 180.0f;
                    target.setYRot(facingYaw);
                    target.setYHeadRot(facingYaw);
                    target.setYBodyRot(facingYaw);
                    // Zeroes the pitch so the held head stays level.
                    target.setXRot(0.0f);

                    // Çok uzun süre tutamasın (oturumun 80. tikinde zorla düşür)
                    if (session.tickCounter >= 80) {
                        // Apart from execute, holding ends only through this drop at tickCounter
                        // 80, which sets the full cooldown and removes both effects.
                        ACTIVE_SESSIONS.remove(pId);
                        COOLDOWNS.put(pId, COOLDOWN_TICKS);
                        target.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
                        target.removeEffect(MobEffects.WEAKNESS);
                        PacketDistributor.sendToPlayer(player, new HadesCSyncPayload(0, -1, 0, 0, 0));
                    }
                } else {
                    // A target lost while held ends the session with no cooldown.
                    ACTIVE_SESSIONS.remove(pId);
                    PacketDistributor.sendToPlayer(player, new HadesCSyncPayload(0, -1, 0, 0, 0));
                }
            }
        }
    }
}
