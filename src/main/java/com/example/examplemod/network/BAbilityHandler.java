/*
 * Runs a timed transformation on the server when a player presses the ability key. handlePress
 * checks a level or permission gate, then the active and cooldown maps, and hands off to one of
 * three activate methods chosen by the player's god and held claws. Each activate method records
 * an active timer, spawns owned model entities, hides the player and tells the client through
 * BSyncPayload. tick must be called once per server tick: it counts both maps down, calls
 * deactivate when a form runs out, and announces when a cooldown ends. deactivate removes the
 * models and starts the cooldown. Both maps are static and keyed by player UUID, so one state is
 * shared across every player and level.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.entity.HerculesModelEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.entity.ZeusArmsEntity;
import com.example.examplemod.entity.ZeusModelEntity;
import com.example.examplemod.rpg.DivineProgressionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * B tuşuna (BAbilityPayload) basıldığında tetiklenir.
 *
 * Zeus Formu:       60sn aktif + 60sn bekleme
 * Hades Formu:      60sn aktif + 60sn bekleme
 * Hercules Titan:   60sn aktif + 60sn bekleme
 *
 * Seviye kapısı: İlahî Seviye 35 / creative / OP.
 */
public class BAbilityHandler {

    /**
     * Both durations are in server ticks, and 1200 ticks at 20 ticks per second is the 60 seconds
     * written into the player messages. Changing these numbers leaves those texts out of date.
     */
    public static final int ACTIVE_DURATION_TICKS = 1200; // 60 saniye
    public static final int COOLDOWN_TICKS        = 1200; // 60 saniye

    /**
     * Maps a player UUID to the ticks left in the active form. An entry exists exactly while the
     * form is on, so containsKey doubles as the is-active test.
     */
    private static final Map<UUID, Integer> ACTIVE_TIMERS = new HashMap<>();
    /**
     * Maps a player UUID to the ticks left before the form can be used again. Entries are added
     * when a form ends and removed by tick once they count down to zero.
     */
    private static final Map<UUID, Integer> COOLDOWNS     = new HashMap<>();

    // ── Ana giriş noktası ─────────────────────────────────────────────────────

    public static void handlePress(ServerPlayer player) {
        UUID id = player.getUUID();
        // Hercules takes priority: when it holds, the Hades tests only feed the form name. Hades
        // is chosen either by the server-side god record or by holding the claws in either hand.
        boolean isHercules = ServerGodManager.isHercules(player);
        boolean isHades = ServerGodManager.isHades(player)
                || player.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get()
                || player.getOffhandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get();
        
        // formName only labels messages. It follows the same priority as the dispatch below, so
        // the gate and timer messages name the form that would be activated.
        String formName = isHercules ? "Herkül Titan" : (isHades ? "Hades" : "Zeus");

        // Seviye / yetki kapısı (creative = OP = bypass)
        if (!player.isCreative()
                && !player.hasPermissions(2)
                && !DivineProgressionManager.isUnlocked(id, 35)) {
            // A locked player gets only this actionbar notice, and no timer or resource is
            // touched.
            player.displayClientMessage(Component.literal(
                    "§c🔒 [" + formName + " Formu] Bu yetenek İlahî Seviye 35'te açılır!"), true);
            return;
        }

        // Aktif sürede mi?
        if (ACTIVE_TIMERS.containsKey(id)) {
            // Ticks become whole seconds by integer division plus one. For example, 1200 ticks
            // shows 61, 39 ticks shows 2, and 1 tick shows 1.
            int remainingSeconds = (ACTIVE_TIMERS.get(id) / 20) + 1;
            player.sendSystemMessage(Component.literal(
                    "§6🔥 [" + formName +
                    " Formu] §fKalan dönüşüm süresi: §e" + remainingSeconds + " saniye"), true);
            // Pressing again while the form is active does not end it early; it only reports the
            // time left.
            return;
        }

        // Bekleme süresinde mi?
        if (COOLDOWNS.containsKey(id)) {
            // This uses the same rounding. Just after a form ends, 1199 ticks reads as 60 seconds.
            int remainingSeconds = (COOLDOWNS.get(id) / 20) + 1;
            player.sendSystemMessage(Component.literal(
                    "§c⏳ [" + formName +
                    " Formu] §eYeniden dönüşmek için §c" + remainingSeconds + " saniye §ebeklemelisin!"), true);
            return;
        }

        // The Zeus and Hades paths can still return without effect when mana or souls run short.
        // In that case no timer is set and the key can be pressed again at once.
        if (isHercules) {
            activateHercules(player);
        } else if (isHades) {
            activateHades(player);
        } else {
            activateZeus(player);
        }
    }

    // ── HERKÜL Dönüşümü ─────────────────────────────────────────────────────

    public static void activateHercules(ServerPlayer player) {
        UUID             id    = player.getUUID();
        ServerLevel      level = player.serverLevel();

        // Hercules has no mana or soul cost, so once handlePress reaches this method the timer is
        // always recorded and the form starts.
        ACTIVE_TIMERS.put(id, ACTIVE_DURATION_TICKS);

        // Herkül model entity spawn et
        HerculesModelEntity model = new HerculesModelEntity(
                ModEntities.HERCULES_MODEL.get(), level);
        // The model is tied to the player as owner and placed at the player's feet. deactivate
        // later finds it by that owner within 6 blocks.
        model.setOwner(player);
        model.setPos(player.getX(), player.getY(), player.getZ());
        level.addFreshEntity(model);

        // The player is hidden while the model stands in for them. The client also hides its local
        // player when it receives the sync payload below.
        player.setInvisible(true);

        // Form süresince buff'lar
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, ACTIVE_DURATION_TICKS, 2));
        // Amplifiers are zero-based, so 2 gives Resistance III and 1 gives Regeneration II. All
        // three effects last the full 1200 ticks of the form.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST,      ACTIVE_DURATION_TICKS, 3));  // Strength IV
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION,      ACTIVE_DURATION_TICKS, 1));

        // Dönüşüm sesi
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 3.0F, 0.6F);

        // Dönüşüm particle'ları
        level.sendParticles(
                ParticleTypes.EXPLOSION_EMITTER,
                player.getX(), player.getY() + 1.0, player.getZ(),
                2, 0.5, 0.5, 0.5, 0.1
        );

        // Only the transforming player's client receives the true flag.
        PacketDistributor.sendToPlayer(player, new BSyncPayload(true));
        player.sendSystemMessage(Component.literal(
                "§6👑 [Herkül Titan Formu] §eYarı-Tanrı Herkül formuna dönüştün! Tüm vuruşların sarsıcı güç kazandı. (Süre: 60 saniye)"
        ), true);
    }

    // ── ZEUS Dönüşümü ─────────────────────────────────────────────────────

    public static void activateZeus(ServerPlayer player) {
        // Zeus Formu aktivasyonu 10 Mana tüketir.
        if (!ZeusManaManager.consumeMana(player, 10, "Zeus Formu (B)")) return;

        UUID        id    = player.getUUID();
        ServerLevel level = player.serverLevel();

        // This point is reached only after the mana was paid. If consumeMana refused, the method
        // already returned with no timer, entity or message.
        ACTIVE_TIMERS.put(id, ACTIVE_DURATION_TICKS);

        // Model entity spawn et
        ZeusModelEntity model = new ZeusModelEntity(ModEntities.ZEUS_MODEL.get(), level);
        model.setOwner(player);
        model.setPos(player.getX(), player.getY(), player.getZ());
        level.addFreshEntity(model);

        // ZeusArmsEntity spawn et
        ZeusArmsEntity arms = new ZeusArmsEntity(ModEntities.ZEUS_ARMS.get(), level);
        // A second owned entity for the arms is spawned at the same spot. deactivate sweeps it
        // together with the model.
        arms.setOwner(player);
        arms.setPos(player.getX(), player.getY(), player.getZ());
        arms.setAbilityState(-1);
        level.addFreshEntity(arms);

        player.setInvisible(true);

        PacketDistributor.sendToPlayer(player, new BSyncPayload(true));
        player.sendSystemMessage(Component.literal(
                "§6⚡ [Zeus Formu] §aZeus formuna dönüştün! Hasarların arttı. (Süre: 60 saniye)"), true);
    }

    // ── HADES Dönüşümü ─────────────────────────────────────────────────────

    public static void activateHades(ServerPlayer player) {
        // When consumeSouls refuses the 10 souls, nothing below runs, so neither the active timer
        // nor a later cooldown starts.
        if (!HadesSoulManager.consumeSouls(player, 10, "Hades Formu (B)")) return;

        UUID         id    = player.getUUID();
        ServerLevel  level = player.serverLevel();

        ACTIVE_TIMERS.put(id, ACTIVE_DURATION_TICKS);

        HadesModelEntity model = new HadesModelEntity(ModEntities.HADES_MODEL.get(), level);
        model.setOwner(player);
        model.setPos(player.getX(), player.getY(), player.getZ());
        level.addFreshEntity(model);

        player.setInvisible(true);

        PacketDistributor.sendToPlayer(player, new BSyncPayload(true));
        player.sendSystemMessage(Component.literal(
                "§5🔥 [Hades Formu] §dYeraltı Hükümdarı Hades formuna dönüştün! (Süre: 60 saniye)"
        ), true);
    }

    // ── Süre dolunca geri dön ─────────────────────────────────────────────────

    public static void deactivate(ServerPlayer player) {
        // Ends the form for an online player. The state swap comes first, then entity cleanup,
        // then the client sync and message.
        UUID        id    = player.getUUID();
        ServerLevel level = player.serverLevel();

        // Formu kontrol et
        boolean isHercules = ServerGodManager.isHercules(player);
        // The form name is recomputed from the player's current god and held items rather than
        // remembered from activation. Swapping the claws during the form therefore changes the
        // name in the closing message.
        boolean isHades = ServerGodManager.isHades(id)
                || player.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get()
                || player.getOffhandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get();
        String formName = isHercules ? "Herkül Titan" : (isHades ? "Hades" : "Zeus");

        // Removing the timer and adding the full cooldown together sends the player straight into
        // the 1200-tick wait.
        ACTIVE_TIMERS.remove(id);
        COOLDOWNS.put(id, COOLDOWN_TICKS);

        // All four model types are swept whichever form was active. Each query looks only inside
        // the player's box grown by 6 blocks, and it keeps entities whose owner is this exact
        // player object.
        level.getEntitiesOfClass(ZeusModelEntity.class,
                        player.getBoundingBox().inflate(6.0)).stream()
                .filter(e -> e.getOwner() == player)
                .forEach(Entity::discard);

        level.getEntitiesOfClass(ZeusArmsEntity.class,
                        player.getBoundingBox().inflate(6.0)).stream()
                .filter(e -> e.getOwner() == player)
                .forEach(Entity::discard);

        level.getEntitiesOfClass(HadesModelEntity.class,
                        player.getBoundingBox().inflate(6.0)).stream()
                .filter(e -> e.getOwner() == player)
                .forEach(Entity::discard);

        level.getEntitiesOfClass(HerculesModelEntity.class,
                        player.getBoundingBox().inflate(6.0)).stream()
                .filter(e -> e.getOwner() == player)
                .forEach(Entity::discard);

        player.setInvisible(false);

        // The false flag lets the client clear its transform state and make the player visible
        // again.
        PacketDistributor.sendToPlayer(player, new BSyncPayload(false));
        player.sendSystemMessage(Component.literal(
                "§c🔥 [" + formName + " Formu] §fSüre doldu, normal formuna geri döndün. (Bekleme süresi: 60 saniye)"), true);
    }

    // ── Her tick ──────────────────────────────────────────────────────────────

    public static void tick(MinecraftServer server) {
        // Aktif süreler
        List<UUID> toDeactivate = new ArrayList<>();
        // setValue does not change the map's structure, so writing during iteration is allowed.
        // Expired entries are collected into toDeactivate because deactivate removes from this
        // same map.
        for (Map.Entry<UUID, Integer> e : ACTIVE_TIMERS.entrySet()) {
            int remaining = e.getValue() - 1;
            e.setValue(remaining);
            ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
            if (remaining <= 0) {
                toDeactivate.add(e.getKey());
                continue;
            }
            // 200 ticks is 10 seconds before the end. The counter drops by one per call, so the
            // warning fires once per form.
            if (remaining == 200 && p != null) {
                p.sendSystemMessage(Component.literal(
                        "§6⚠️ [Dönüşüm Formu] §cSon 10 saniye!"), true);
            }
        }
        // This runs after the loop so ACTIVE_TIMERS can be modified. An offline player only gets
        // the cooldown here; deactivate is not called, so their models are not swept and their
        // visibility is not reset.
        for (UUID id : toDeactivate) {
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            if (p != null) {
                deactivate(p);
            } else {
                ACTIVE_TIMERS.remove(id);
                COOLDOWNS.put(id, COOLDOWN_TICKS);
            }
        }

        // Bekleme süreleri
        List<UUID> readyPlayers = new ArrayList<>();
        // Forms that ended earlier in this same call are already in COOLDOWNS, so a fresh cooldown
        // is decremented immediately. For example, 1200 becomes 1199 in the tick the form ends,
        // and the entry is removed 1199 ticks later.
        for (Map.Entry<UUID, Integer> e : COOLDOWNS.entrySet()) {
            int remaining = e.getValue() - 1;
            e.setValue(remaining);
            if (remaining <= 0) readyPlayers.add(e.getKey());
        }
        // The ready message reaches only online players; for offline ones the entry is simply
        // dropped.
        for (UUID id : readyPlayers) {
            COOLDOWNS.remove(id);
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            if (p != null) {
                p.sendSystemMessage(Component.literal(
                        "§a✨ [Dönüşüm Formu] §eDönüşüm formu tekrar hazır! (B'ye bas)"), true);
            }
        }
    }

    public static boolean isActive(UUID id)          { return ACTIVE_TIMERS.containsKey(id); }
    public static boolean isOnCooldown(UUID id)      { return COOLDOWNS.containsKey(id); }

    /**
     * With no entry this returns 1, not 0, because of the +1 rounding. Check isActive first when
     * the difference matters.
     */
    public static int getRemainingActiveSeconds(UUID id) {
        return (ACTIVE_TIMERS.getOrDefault(id, 0) / 20) + 1;
    }

    /**
     * This returns 1 when there is no entry; use isOnCooldown to tell that apart.
     */
    public static int getRemainingCooldownSeconds(UUID id) {
        return (COOLDOWNS.getOrDefault(id, 0) / 20) + 1;
    }
}
