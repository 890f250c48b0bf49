/*
 * Runs a timed rage mode on the server. toggleRage starts or ends it. While it is active the
 * player can rip and hold one boulder, throw it as a BoulderEntity, slam a ten-block strip ahead,
 * and deal extra fire damage on each melee hit. All state lives in static concurrent collections
 * keyed by player UUID: rage seconds left, rage cooldown, slam cooldown, and who holds a boulder.
 * onServerTick counts these down once every 20 ticks and ends expired rages. Start, end, rip and
 * throw each push a KratosRageSyncPayload to the player and to the clients tracking them.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.BoulderEntity;
import com.example.examplemod.registry.ModSounds;
import com.example.examplemod.rpg.DivineProgressionManager;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * KratosRageHandler — Spartan Rage Server Mantığı
 * ─────────────────────────────────────────────────────────────────────────────
 * Yükseltme    : İlahî Seviye 35
 * Süre         : 40 saniye öfke, ardından 60 saniye bekleme
 *
 * Öfke etkileri:
 *  - 40 Bonus HP (60 Toplam HP)
 *  - 50 Bonus Zırh Puanı
 *  - 15 Hasar Yumruk
 *  - Yerden Kaya Kopar (aynı anda en fazla 1 kaya)
 *  - Mevcut Kayayı Uzağa Fırlat
 *  - Deprem Vuruşu
 */
@EventBusSubscriber(modid = "examplemod")
public class KratosRageHandler {

    /**
     * Both values are in seconds, because onServerTick decrements the maps once per 20 ticks. The
     * rage duration is also sent to clients as the starting countdown.
     */
    public static final int RAGE_DURATION_SECONDS = 40;
    public static final int COOLDOWN_SECONDS      = 60;

    /**
     * Fixed modifier ids let applyRageStats and removeRageStats target exactly the rage bonus on
     * each attribute, without touching other modifiers.
     */
    public static final ResourceLocation RAGE_HEALTH_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_rage_health");
    public static final ResourceLocation RAGE_ARMOR_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_rage_armor");
    public static final ResourceLocation RAGE_TOUGHNESS_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_rage_toughness");
    public static final ResourceLocation RAGE_KNOCKBACK_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_rage_knockback");

    //  Sunucu tarafı veri haritaları
    private static final Map<UUID, Integer>  ACTIVE_RAGES     = new ConcurrentHashMap<>();
    /**
     * A cooldown entry exists only while counting down, and the tick removes it once it runs out.
     * So containsKey serves as the on-cooldown test in toggleRage and earthSlam.
     */
    private static final Map<UUID, Integer>  COOLDOWNS        = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer>  SLAM_COOLDOWNS  = new ConcurrentHashMap<>();
    /**
     * A UUID is present only between ripBoulder and throwBoulder, or until the rage ends. This
     * keeps each player to one boulder at a time.
     */
    private static final Set<UUID>           HELD_BOULDERS    = ConcurrentHashMap.newKeySet();

    //  Genel sorgu metotları
    public static boolean isRageActive(UUID playerUUID)   { return ACTIVE_RAGES.containsKey(playerUUID); }
    /**
     * These queries return false or 0 for a player with no entry. So a 0 from a getter also means
     * not active or not cooling down.
     */
    public static boolean isSlamOnCooldown(UUID playerUUID){ return SLAM_COOLDOWNS.containsKey(playerUUID); }
    public static int     getSlamCooldown(UUID playerUUID) { return SLAM_COOLDOWNS.getOrDefault(playerUUID, 0); }
    public static boolean hasBoulder(UUID playerUUID)      { return HELD_BOULDERS.contains(playerUUID); }
    public static int     getRemainingSeconds(UUID playerUUID) { return ACTIVE_RAGES.getOrDefault(playerUUID, 0); }
    public static int     getCooldown(UUID playerUUID)     { return COOLDOWNS.getOrDefault(playerUUID, 0); }


    //  Spartan Rage aç/kapat
    public static void toggleRage(ServerPlayer player) {
        // The active check comes first, so a second toggle always ends a running rage; the level
        // lock and the cooldown only gate starting one.
        UUID id = player.getUUID();

        // Zaten aktifse bitir
        if (ACTIVE_RAGES.containsKey(id)) {
            endRage(player);
            return;
        }

        // A locked player only gets an action-bar message, and no map or attribute changes.
        if (!DivineProgressionManager.isUnlocked(id, 35)) {
            player.displayClientMessage(Component.literal(
                    "§c🔒 [Spartan Rage] Bu yetenek İlahî Seviye 35'te açılır!"), true);
            return;
        }
        // This entry is written only by endRage and the tick's expiry branch, so it means a rage
        // ended recently. The remaining seconds are shown on the action bar.
        if (COOLDOWNS.containsKey(id)) {
            int cd = COOLDOWNS.get(id);
            player.displayClientMessage(Component.literal(
                    "§c⏳ [Spartan Rage] Bekleme süresinde: " + cd + " sn!"), true);
            return;
        }

        // ---- Öfkeyi Aktive Et ----
        ACTIVE_RAGES.put(id, RAGE_DURATION_SECONDS);
        // The map entry is written before the stats. applyRageStats adds 40 max health and heals
        // by up to 40, capped at 60.
        applyRageStats(player);

        ServerLevel level = player.serverLevel();
        // Sound and particles are centred one block above the player's feet.
        Vec3 pos = player.position().add(0, 1, 0);

        // Öfke açılış kükremesi + patlama
        level.playSound(null, pos.x, pos.y, pos.z,
                ModSounds.KRATOS_SPARTAN_RAGE.get(), SoundSource.PLAYERS, 3.5f, 1.0f);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.x, pos.y, pos.z, 2, 0.5, 0.5, 0.5, 0.1);
        level.sendParticles(ParticleTypes.FLAME,              pos.x, pos.y, pos.z, 60, 0.8, 0.8, 0.8, 0.2);
        level.sendParticles(ParticleTypes.LAVA,               pos.x, pos.y, pos.z, 30, 0.6, 0.6, 0.6, 0.1);

        player.displayClientMessage(Component.literal(
                "§4🔥 [Kratos] SPARTAN RAGE AKTİF! (60 HP, 50 Zırh, 15 Yumruk Hasarı)"), true);


        // The owner and every client tracking the player get the same state: active, 40 seconds,
        // no boulder. This lets both the owner's client and onlookers show the rage.
        PacketDistributor.sendToPlayer(player,
                new KratosRageSyncPayload(true, RAGE_DURATION_SECONDS, false));
        PacketDistributor.sendToPlayersTrackingEntity(player,
                new KratosRageSyncPayload(true, RAGE_DURATION_SECONDS, false));
    }


    //  "Yere Vurup Kaya Kopar"
    //  Kaya kopar ve elde tut.
    public static void ripBoulder(ServerPlayer player) {
        // Nothing happens unless rage is active and no boulder is held. The set entry alone
        // represents the held boulder; no entity exists until throwBoulder spawns one.
        UUID id = player.getUUID();
        if (!ACTIVE_RAGES.containsKey(id)) return;     // öfke yoksa bir şey olmaz
        if (HELD_BOULDERS.contains(id)) return;         // zaten kaya varsa tekrar olmaz

        HELD_BOULDERS.add(id);

        ServerLevel level = player.serverLevel();
        Vec3 pos = player.position();

        // Kaya kopma sesi — Çok güçlü yer yarılma + patlama şamatası
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.STONE_BREAK,
                SoundSource.PLAYERS, 2.0f, 0.5f);
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 1.5f, 1.4f);

        // Yere çakıştığı alanda devasa toz bulutları ve toprak parçaları
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                Blocks.COBBLESTONE.defaultBlockState()), pos.x, pos.y + 0.2, pos.z,
                40, 0.6, 0.3, 0.6, 0.15);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, pos.x, pos.y + 0.2, pos.z,
                10, 0.4, 0.2, 0.4, 0.05);

        player.displayClientMessage(Component.literal(
                "§6🪨 [Spartan Rage] Yerden Kaya Koparıldı! (Fırlatmak için Sağ Tık)"), true);

        // İstemcilere kaya tutma durumunu bildir
        int remaining = ACTIVE_RAGES.getOrDefault(id, 0);
        // The current rage seconds are resent with hasBoulder true, so clients learn of the
        // boulder without their countdown being reset.
        PacketDistributor.sendToPlayer(player,
                new KratosRageSyncPayload(true, remaining, true));
        PacketDistributor.sendToPlayersTrackingEntity(player,
                new KratosRageSyncPayload(true, remaining, true));
    }

    //  Sağ Tık: "Kayayı Fırlat"
    public static void throwBoulder(ServerPlayer player) {
        // An active rage and a held boulder are both needed. The entry is removed before spawning,
        // so a repeat call returns at the check above and cannot throw twice.
        UUID id = player.getUUID();
        if (!ACTIVE_RAGES.containsKey(id)) return;      // öfke yoksa bir şey olmaz
        if (!HELD_BOULDERS.contains(id)) return;        // elde kaya yoksa bir şey olmaz

        HELD_BOULDERS.remove(id);

        ServerLevel level = player.serverLevel();
        BoulderEntity boulder = new BoulderEntity(level, player);
        // Oyuncunun baktığı yöne doğru fırlatıyoruz
        boulder.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 1.85f, 0.4f);
        // The entity joins the world only after its motion is set.
        level.addFreshEntity(boulder);

        // Fırlatma sesi
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WIND_CHARGE_BURST.value(), SoundSource.PLAYERS, 2.0f, 0.7f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 1.8f, 0.6f);

        // Kayanın bırakıldığını istemcilere bildir
        int remaining = ACTIVE_RAGES.getOrDefault(id, 0);
        // hasBoulder false tells clients the boulder is gone while the rage and its countdown stay
        // active.
        PacketDistributor.sendToPlayer(player,
                new KratosRageSyncPayload(true, remaining, false));
        PacketDistributor.sendToPlayersTrackingEntity(player,
                new KratosRageSyncPayload(true, remaining, false));
    }

    //  Deprem Vuruşu (Earth Slam) — ÖFKE AKTİFKEN
    /**
     * Baktığı yönde 10 blok boyunca yerden kaya zinciri oluşturur.
     * Önündeki şeritte kalan tüm canlılara 40 hasar verir.
     */
    public static void earthSlam(ServerPlayer player) {
        UUID id = player.getUUID();
        if (!ACTIVE_RAGES.containsKey(id)) return;

        // Zaman aşımı kontrolü (8 saniyelik özel soğuma)
        if (SLAM_COOLDOWNS.containsKey(id)) {
            // The slam has its own cooldown, separate from the rage cooldown; a blocked slam only
            // shows the seconds left.
            int cd = SLAM_COOLDOWNS.get(id);
            player.displayClientMessage(Component.literal(
                    "§c⏳ [Deprem Vuruşu] Bekleme süresinde: " + cd + " sn!"), true);
            return;
        }

        // The 8-second slam cooldown is stored before any effects. endRage does not clear it, so
        // it keeps counting down and can outlast the rage.
        SLAM_COOLDOWNS.put(id, 8);
        ServerLevel level = player.serverLevel();
        Vec3 start = player.position();
        Vec3 look  = player.getLookAngle();
        // Zeroing the vertical part before normalizing keeps the strip level whatever the pitch.
        // Looking straight up or down leaves x and z at zero, and normalize then gives a zero
        // vector. Every particle point then sits at the player, and every target's forward and
        // side distances come out as 0.
        Vec3 dir   = new Vec3(look.x, 0, look.z).normalize();

        // Çok güçlü patlama şamatası veren yer yarılma/kırılma sesleri
        level.playSound(null, start.x, start.y, start.z, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 2.8f, 0.6f);
        level.playSound(null, start.x, start.y, start.z, SoundEvents.ANVIL_LAND,
                SoundSource.PLAYERS, 2.5f, 0.5f);
        level.playSound(null, start.x, start.y, start.z, SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS, 2.0f, 0.8f);

        // 10 blok uzunluğunda kaya zinciri set ediyoruz
        for (int step = 1; step <= 10; step++) {
            // Each step places dust, stone, flame and smoke one block further along dir at foot
            // height. This gives ten points from 1 to 10 blocks ahead.
            double rx = start.x + dir.x * step;
            double rz = start.z + dir.z * step;
            double ry = start.y;

            // Yerden çıkan taş parçacıkları
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                    Blocks.COBBLESTONE.defaultBlockState()), rx, ry + 0.3, rz, 20, 0.4, 0.4, 0.4, 0.15);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                    Blocks.STONE.defaultBlockState()), rx, ry + 0.3, rz, 20, 0.4, 0.4, 0.4, 0.2);
            level.sendParticles(ParticleTypes.FLAME, rx, ry + 0.5, rz, 8, 0.3, 0.3, 0.3, 0.05);
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, rx, ry + 0.3, rz, 3, 0.2, 0.3, 0.2, 0.02);
        }

        // Hasar damage source'u: oyuncu saldırısı olarak yansıyor
        DamageSource dmgSource = level.damageSources().playerAttack(player);

        // Çarpılan düşmanlara 40 HASAR 
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(12.0, 4.0, 12.0))) {
            // The slammer and dead entities are skipped; candidates come from the player's box
            // widened by 12 horizontally and 4 vertically.
            if (target == player || !target.isAlive()) continue;

            // forwardDist is the projection of the offset onto dir, and sideDist is its distance
            // across dir. For example, with dir (1,0) a target offset by (6, y, 2) gives forward 6
            // and side 2.
            Vec3 toTarget = target.position().subtract(start);
            double forwardDist = toTarget.x * dir.x + toTarget.z * dir.z;
            double sideDist = Math.abs(toTarget.x * (-dir.z) + toTarget.z * dir.x);

            // The hit strip runs from half a block behind to 11 blocks ahead, and 3.5 blocks to
            // either side. The worked target above falls inside it.
            if (forwardDist >= -0.5 && forwardDist <= 11.0 && sideDist <= 3.5) {
                // Clearing invulnerableTime lets the 40 damage land even on a target hit moments
                // ago.
                target.invulnerableTime = 0;
                // Dev Hasar
                target.hurt(dmgSource, 40.0f);
                target.igniteForSeconds(5.0f);
                
                // Fırlatma efekti
                var push = dir.scale(0.5).add(0, 1.45, 0);
                // Motion is replaced, not added: half a block per tick along dir plus 1.45 upward.
                // hurtMarked makes the server send the new velocity to clients.
                target.setDeltaMovement(push);
                target.hurtMarked = true;
            }
        }

        player.displayClientMessage(Component.literal(
                "§4💥 [Spartan Rage] DEPREM VURUŞU! (10 Blok, 40 Hasar)"), true);
    }

    //  Öfkeyi bitir
    public static void endRage(ServerPlayer player) {
        // Clears the rage and boulder entries and starts the 60-second cooldown. It then strips
        // the bonuses and syncs an inactive state with 0 seconds. The slam cooldown is left as it
        // is.
        UUID id = player.getUUID();
        ACTIVE_RAGES.remove(id);
        HELD_BOULDERS.remove(id);
        COOLDOWNS.put(id, COOLDOWN_SECONDS);

        removeRageStats(player);

        player.displayClientMessage(Component.literal("§c⏳ [Spartan Rage] Öfke Modu Sona Erdi."), true);

        PacketDistributor.sendToPlayer(player,
                new KratosRageSyncPayload(false, 0, false));
        PacketDistributor.sendToPlayersTrackingEntity(player,
                new KratosRageSyncPayload(false, 0, false));
    }

    //  Yumruk Saldırısı Olayı — Öfkedeyken 15 hasar verir
    /**
     * NeoForge'un AttackEntityEvent'ini dinliyoruz. Oyuncu öfkedeyken
     * canlı bir hedefe vurursa ek öfke hasarını uyguluyoruz.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Handles only server players in rage who strike a living, alive target. The event is not
        // cancelled, and the 15 damage comes from a separate hurt call.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!isRageActive(player.getUUID())) return;
        if (!(event.getTarget() instanceof LivingEntity target)) return;
        if (!target.isAlive()) return;

        ServerLevel level = player.serverLevel();
        // Hasar bağışıklığı süresi sıfırlanıyor
        target.invulnerableTime = 0;
        // Öfkeye özel 15 Hasar (silah hasarı hesabına gerek yok)
        target.hurt(level.damageSources().playerAttack(player), 15.0f);
        // Each such hit sets the target on fire for 4 seconds and heals the attacker by 2 health.
        target.igniteForSeconds(4.0f);

        // Can çalma, özel yumruk partikülü ve sesi
        player.heal(2.0f);
        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 1.8f, 0.8f);
        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.BLAZE_HURT, SoundSource.PLAYERS, 1.2f, 0.9f);
        level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 0.8, target.getZ(),
                20, 0.4, 0.4, 0.4, 0.2);
        level.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + 0.8, target.getZ(),
                15, 0.3, 0.3, 0.3, 0.1);
    }

    //  Öfke ve bekleme haritaları sunucu tick'inde azalıyor.
    //  O tick hem HELD_BOULDERS temizliği hem de süresi biten öfkeleri kapama yapıyor.
    //  İstemci davranışı server sync paketleriyle tetikleniyor.
    private static int tickCounter = 0;

    /**
     * Runs after every server tick. The counters drop once per 20 ticks, while flame particles go
     * out every tick.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // The counter is shared by all players, so the first second of a new rage or cooldown can
        // pass after fewer than 20 ticks.
        tickCounter++;
        if (tickCounter % 20 == 0) { // saniyede 1

            // Bekleme süreleri
            var cdIt = COOLDOWNS.entrySet().iterator();
            while (cdIt.hasNext()) {
                var e = cdIt.next();
                // setValue returns the old value, so an entry is removed one pass after it is
                // stored as 0. For example, a 60 shows 59 down to 0 and is removed on pass 61,
                // blocking toggleRage for that extra pass.
                if (e.setValue(e.getValue() - 1) <= 0) cdIt.remove();
            }

            // Slam geri bekleme süreleri
            var slamIt = SLAM_COOLDOWNS.entrySet().iterator();
            while (slamIt.hasNext()) {
                var e = slamIt.next();
                // The same rule applies here: a stored 8 keeps the slam blocked for 9 passes.
                if (e.setValue(e.getValue() - 1) <= 0) slamIt.remove();
            }

            // Aktif öfke geri sayım
            if (!ACTIVE_RAGES.isEmpty()) {
                var it = ACTIVE_RAGES.entrySet().iterator();
                while (it.hasNext()) {
                    var e = it.next();
                    UUID id = e.getKey();
                    // rem is only written back in the final branch; the other two branches remove
                    // the entry instead.
                    int rem  = e.getValue() - 1;
                    ServerPlayer player = server.getPlayerList().getPlayer(id);
                    // A player who is offline or dead loses rage and boulder here with no
                    // cooldown, no stat removal and no sync.
                    if (player == null || !player.isAlive()) {
                        it.remove();
                        HELD_BOULDERS.remove(id);
                    } else if (rem <= 0) {
                        // Expiry repeats endRage except for the chat message. From 40, rem reaches
                        // 0 on pass 40, so the rage lasts 40 passes.
                        it.remove();
                        HELD_BOULDERS.remove(id);
                        COOLDOWNS.put(id, COOLDOWN_SECONDS);
                        removeRageStats(player);
                        PacketDistributor.sendToPlayer(player, new KratosRageSyncPayload(false, 0, false));
                        PacketDistributor.sendToPlayersTrackingEntity(player, new KratosRageSyncPayload(false, 0, false));
                    } else {
                        // Only here does the map keep the decremented value; clients are not
                        // re-synced each second.
                        e.setValue(rem);
                    }
                }
            }
        }

        // Aktif öfke için sürekli alev partikülleri (her tick)
        if (!ACTIVE_RAGES.isEmpty()) {
            // Players are looked up each tick. Absent or dead ones are skipped here and removed on
            // the next once-per-second pass.
            for (UUID id : ACTIVE_RAGES.keySet()) {
                ServerPlayer p = server.getPlayerList().getPlayer(id);
                if (p == null || !p.isAlive()) continue;
                ServerLevel level = p.serverLevel();
                Vec3 pos = p.position();
                // Each flame lands within 0.4 blocks sideways and up to 1.8 blocks above the feet.
                level.sendParticles(ParticleTypes.FLAME,
                        pos.x + (level.random.nextDouble() - 0.5) * 0.8,
                        pos.y + level.random.nextDouble() * 1.8,
                        pos.z + (level.random.nextDouble() - 0.5) * 0.8,
                        2, 0.05, 0.05, 0.05, 0.02);
            }
        }
    }

    //  Attribüt modifiye yardımcıları
    private static void applyRageStats(ServerPlayer player) {
        // +40 Health Points (+20 Hearts)
        var healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        // Every attribute removes its rage modifier before adding it again, so a repeat call
        // leaves one +40, not +80. Transient modifiers are not saved with the player.
        if (healthAttr != null) {
            healthAttr.removeModifier(RAGE_HEALTH_MODIFIER);
            healthAttr.addTransientModifier(new AttributeModifier(RAGE_HEALTH_MODIFIER,
                    40.0, AttributeModifier.Operation.ADD_VALUE));
            // Health rises by 40 but is capped at 60. For example, 20 becomes 60 and 15 becomes
            // 55.
            player.setHealth(Math.min(60.0f, player.getHealth() + 40.0f));
        }

        // +50 Zırh Puanı
        var armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr != null) {
            armorAttr.removeModifier(RAGE_ARMOR_MODIFIER);
            armorAttr.addTransientModifier(new AttributeModifier(RAGE_ARMOR_MODIFIER,
                    50.0, AttributeModifier.Operation.ADD_VALUE));
        }

        // +20 Zırh Dayanıklılığı
        var toughnessAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughnessAttr != null) {
            toughnessAttr.removeModifier(RAGE_TOUGHNESS_MODIFIER);
            toughnessAttr.addTransientModifier(new AttributeModifier(RAGE_TOUGHNESS_MODIFIER,
                    20.0, AttributeModifier.Operation.ADD_VALUE));
        }

        // Knockback Direnci (Sarsılmaz Titan)
        var knockbackAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockbackAttr != null) {
            knockbackAttr.removeModifier(RAGE_KNOCKBACK_MODIFIER);
            // This adds 1.0 to knockback resistance on top of the player's value.
            knockbackAttr.addTransientModifier(new AttributeModifier(RAGE_KNOCKBACK_MODIFIER,
                    1.0, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    private static void removeRageStats(ServerPlayer player) {
        var healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) {
            healthAttr.removeModifier(RAGE_HEALTH_MODIFIER);
            // Once the health modifier is gone, current health is clamped to the new maximum. For
            // example, 55 drops to 20 when the base maximum is 20.
            if (player.getHealth() > healthAttr.getValue()) {
                player.setHealth((float) healthAttr.getValue());
            }
        }
        var armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr != null) armorAttr.removeModifier(RAGE_ARMOR_MODIFIER);

        var toughnessAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughnessAttr != null) toughnessAttr.removeModifier(RAGE_TOUGHNESS_MODIFIER);

        var knockbackAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockbackAttr != null) knockbackAttr.removeModifier(RAGE_KNOCKBACK_MODIFIER);
    }
}
