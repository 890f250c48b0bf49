/*
 * Tracks a per-player level and XP counter on the server and raises it from kills through addXP.
 * Every change is written to the player's persistent data and sent to the client in a
 * DivineXPSyncPayload. The two maps are the live copy and the persistent tags are the lasting
 * copy. The login and clone handlers rebuild the maps from the tags, so the tags must be written
 * whenever the maps change. Reaching a new level, or any setLevel call, runs the particle ring,
 * sounds and chat messages in onLevelUp.
 */
package com.example.examplemod.rpg;

import com.example.examplemod.network.DivineXPSyncPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "examplemod")
public class DivineProgressionManager {
    
    // Seviyelerin ana hafıza tutucu listeleri (Server Side)
    private static final Map<UUID, Integer> PLAYER_LEVELS = new ConcurrentHashMap<>();
    /**
     * XP stored here is progress inside the current level only, not a lifetime total. After each
     * level-up it holds the leftover amount. Both maps are concurrent and keyed by player UUID.
     */
    private static final Map<UUID, Integer> PLAYER_XP = new ConcurrentHashMap<>();

    /**
     * Seviyeye göre gereken toplam XP'yi döner.
     */
    public static int getRequiredXP(int level) {
        // The XP needed to leave a level grows by 25 per level: level 1 needs 75, level 5 needs
        // 175 and level 10 needs 300.
        return 50 + (level * 25);
    }

    public static int getLevel(UUID id) {
        // A player with no entry reads as level 1, the same floor used by setLevel and the login
        // handler.
        return PLAYER_LEVELS.getOrDefault(id, 1);
    }

    public static int getXP(UUID id) {
        return PLAYER_XP.getOrDefault(id, 0);
    }

    public static boolean isUnlocked(UUID id, int requiredLevel) {
        return getLevel(id) >= requiredLevel;
    }

    /**
     * Seviyeyi doğrudan ayarlar.
     */
    public static void setLevel(ServerPlayer player, int newLevel) {
        // Clamps to the level-1 floor, then overwrites the level, zeroes XP, persists, syncs and
        // always runs onLevelUp. The celebration therefore also plays when the level is lowered or
        // unchanged.
        if (newLevel < 1) newLevel = 1;
        
        UUID id = player.getUUID();
        int reqXP = getRequiredXP(newLevel);
        
        PLAYER_LEVELS.put(id, newLevel);
        PLAYER_XP.put(id, 0); // Atlanan seviyede XP sıfırlanır, temiz başlangıç
        
        player.getPersistentData().putInt("DivineLevel", newLevel);
        player.getPersistentData().putInt("DivineXP", 0);
        
        // The third payload value is the XP needed for the new level, so the client shows progress
        // as 0 of that amount.
        PacketDistributor.sendToPlayer(player, new DivineXPSyncPayload(newLevel, 0, reqXP));
        onLevelUp(player, newLevel);
    }

    /**
     * Oyuncunun seviyesini verilen miktar kadar değiştirir (en az 1).
     */
    public static void addLevels(ServerPlayer player, int levelsToAdd) {
        if (levelsToAdd == 0) return;
        
        UUID id = player.getUUID();
        int currentLevel = getLevel(id);
        // A negative change is clamped so the result never drops below 1; for example, level 3
        // with -5 becomes level 1.
        int targetLevel = Math.max(1, currentLevel + levelsToAdd);
        
        setLevel(player, targetLevel);
    }

    /**
     * Oyuncuya XP puanı ekler. Seviye atlama mantığını işletir.
     */
    public static void addXP(ServerPlayer player, int amount) {
        // Zero or negative amounts are ignored, so this path never removes XP.
        if (amount <= 0) return;

        UUID id = player.getUUID();
        int currentLevel = getLevel(id);
        int currentXP = getXP(id) + amount;
        int reqXP = getRequiredXP(currentLevel);

        boolean leveledUp = false;

        // XP eşiğini geçtikçe seviye atlat ve döngüyü devam ettir
        while (currentXP >= reqXP) {
            currentXP -= reqXP;
            currentLevel++;
            reqXP = getRequiredXP(currentLevel);
            leveledUp = true;
        }

        PLAYER_LEVELS.put(id, currentLevel);
        PLAYER_XP.put(id, currentXP);

        player.getPersistentData().putInt("DivineLevel", currentLevel);
        player.getPersistentData().putInt("DivineXP", currentXP);

        // İstemci tarafına (Client) Data senkronizasyonu yap
        PacketDistributor.sendToPlayer(player, new DivineXPSyncPayload(currentLevel, currentXP, reqXP));

        if (leveledUp) {
            // onLevelUp receives only the final level. A jump across several levels celebrates
            // once, and unlock notices are checked for that final level alone; going from 4 to 6
            // prints no level-5 notice.
            onLevelUp(player, currentLevel);
        }
    }

    private static void onLevelUp(ServerPlayer player, int newLevel) {
        ServerLevel level = player.serverLevel();
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // Etrafında ateş ve kritik parçacıklarından oluşan ilahi çember efekti
        for (int i = 0; i < 30; i++) {
            // Places 30 points evenly around a full circle, 12 degrees apart, at a radius of 1.8
            // blocks from the player. Each point emits flame at waist height and crit particles
            // one block up.
            double angle = (double) i / 30.0 * Math.PI * 2.0;
            double rx = x + Math.cos(angle) * 1.8;
            double rz = z + Math.sin(angle) * 1.8;
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, rx, y + 0.5, rz, 2, 0.05, 0.2, 0.05, 0.02);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, rx, y + 1.0, rz, 2, 0.05, 0.2, 0.05, 0.02);
        }

        // Seviye atlama ses efektleri
        level.playSound(null, x, y, z, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 2.0F, 1.0F);
        // Both sounds pass a null player, so the level plays them for every nearby player,
        // including the one who levelled up.
        level.playSound(null, x, y, z, SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.8F, 1.2F);

        player.sendSystemMessage(Component.literal("§6⚡=======================================⚡"));
        player.sendSystemMessage(Component.literal("§e  ⚔️ İLAHÎ SEVİYE ATLADIN! Seviye: §6" + newLevel));
        
        // Kilitli yetenek blokları açılınca kutlama mesajı ver
        checkUnlockNotices(player, newLevel);
        
        player.sendSystemMessage(Component.literal("§6⚡=======================================⚡"));
    }

    /**
     * Only the exact levels 5, 10, 15, 25 and 35 print an unlock line; any other level prints
     * nothing between the two banner lines.
     */
    private static void checkUnlockNotices(ServerPlayer player, int level) {
        if (level == 5) {
            player.sendSystemMessage(Component.literal("§a  🔓 [X] Alan Yeteneği Kilidi Açıldı!"));
        } else if (level == 10) {
            player.sendSystemMessage(Component.literal("§a  🔓 [C] İnfaz & Atılma Yeteneği Kilidi Açıldı!"));
        } else if (level == 15) {
            player.sendSystemMessage(Component.literal("§a  🔓 [V] Savuşturma & İlahî Kalkan Kilidi Açıldı!"));
        } else if (level == 25) {
            player.sendSystemMessage(Component.literal("§6  👑 [R] İLAHÎ ULTİ BÜYÜSÜ KİLİDİ AÇILDI!"));
        } else if (level == 35) {
            player.sendSystemMessage(Component.literal("§4  🔥 [B] TANRISAL ÖFKE / BİNEK KİLİDİ AÇILDI!"));
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            LivingEntity victim = event.getEntity();
            // A player who kills themselves gains no XP.
            if (victim != player) {
                // Düşman canavarın maksimum canına göre XP miktarını ayarla
                float maxHp = victim.getMaxHealth();
                // The base reward is 80% of the victim's max health, with a floor of 8. A
                // 20-health mob gives 16 and a 5-health mob gives 8. The tiers below replace the
                // base entirely: 60 health gives 100 and 200 health gives 250.
                int xpGained = (int) Math.max(8, maxHp * 0.8F);
                
                // Boss mertebelerinde ekstra XP
                if (maxHp >= 100) xpGained = 250;
                else if (maxHp >= 50) xpGained = 100;

                addXP(player, xpGained);

                // Katledildiği yerde parçacık efekti
                ServerLevel level = player.serverLevel();
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, victim.getX(), victim.getY() + 0.8, victim.getZ(), 8, 0.2, 0.3, 0.2, 0.05);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA, victim.getX(), victim.getY() + 0.5, victim.getZ(), 2, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID id = player.getUUID();
            // A missing tag reads as 0 from the compound, so after the clamps below a first login
            // starts at level 1 with 0 XP.
            int lvl = player.getPersistentData().getInt("DivineLevel");
            if (lvl < 1) lvl = 1;
            int xp = player.getPersistentData().getInt("DivineXP");
            if (xp < 0) xp = 0;
            
            PLAYER_LEVELS.put(id, lvl);
            PLAYER_XP.put(id, xp);
            
            int req = getRequiredXP(lvl);
            PacketDistributor.sendToPlayer(player, new DivineXPSyncPayload(lvl, xp, req));
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer newPlayer && event.getOriginal() instanceof ServerPlayer oldPlayer) {
            // Reads the original player's tags and writes them onto the new player entity, so
            // progress carries over. The same clamps as at login apply.
            int lvl = oldPlayer.getPersistentData().getInt("DivineLevel");
            if (lvl < 1) lvl = 1;
            int xp = oldPlayer.getPersistentData().getInt("DivineXP");
            if (xp < 0) xp = 0;
            
            UUID newId = newPlayer.getUUID();
            PLAYER_LEVELS.put(newId, lvl);
            PLAYER_XP.put(newId, xp);
            
            newPlayer.getPersistentData().putInt("DivineLevel", lvl);
            newPlayer.getPersistentData().putInt("DivineXP", xp);

            PacketDistributor.sendToPlayer(newPlayer, new DivineXPSyncPayload(lvl, xp, getRequiredXP(lvl)));
        }
    }
}
