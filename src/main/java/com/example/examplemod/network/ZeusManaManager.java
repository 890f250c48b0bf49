package com.example.examplemod.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side mana lives in each player's persistent data under "zeus_mana"; the client keeps one
 * cached value for its HUD.
 */
public class ZeusManaManager {

    public static final int MAX_MANA = 100;         // Maksimum mana kapasitesi
    public static final int REGEN_AMOUNT = 2;       // Her tick aralığında yenilenen mana miktarı
    public static final int REGEN_INTERVAL_TICKS = 60; // Mana artış aralığı (60 tick = 3 saniye)

    /**
     * The client holds a single entry under a fixed UUID key, so only the local player's value is
     * cached.
     */
    private static final Map<UUID, Integer> CLIENT_MANA = new ConcurrentHashMap<>();

    private static int regenTickTimer = 0;

    /**
     * İstemci (Client) tarafındaki mevcut Mana değerini döndürür (HUD için kullanılır).
     */
    public static int getClientMana() {
        // Falls back to MAX_MANA until the first sync packet arrives.
        return CLIENT_MANA.getOrDefault(UUID.fromString("00000000-0000-0000-0000-000000000000"), MAX_MANA);
    }

    /**
     * İstemci (Client) tarafındaki Mana değerini günceller.
     */
    public static void setClientMana(int mana) {
        CLIENT_MANA.put(UUID.fromString("00000000-0000-0000-0000-000000000000"), Math.max(0, Math.min(MAX_MANA, mana)));
    }

    /**
     * İlgilenen oyuncunun Mana değerini döndürür (Sunucu tarafında persistent tag üzerinden, İstemci tarafında cache'den).
     */
    public static int getMana(Player player) {
        // A null player reads as full mana.
        if (player == null) return MAX_MANA;
        if (player.level().isClientSide) {
            return getClientMana();
        } else {
            // Initialises missing data to full, so a new player starts with 100.
            if (!player.getPersistentData().contains("zeus_mana")) {
                player.getPersistentData().putInt("zeus_mana", MAX_MANA);
            }
            return player.getPersistentData().getInt("zeus_mana");
        }
    }

    /**
     * Sunucu tarafında oyuncunun mana değerini persistent tag'e yazar ve sync paketini client'a yollar.
     */
    public static void setMana(ServerPlayer player, int amount) {
        // Clamped to 0..100 before storing and syncing, so client and server always see the same
        // value.
        int clamped = Math.max(0, Math.min(MAX_MANA, amount));
        player.getPersistentData().putInt("zeus_mana", clamped);
        PacketDistributor.sendToPlayer(player, new ZeusManaSyncPayload(clamped));
    }

    /**
     * Mana puanını artırır (maksimum kapasiteyi geçmez)
     */
    public static void addMana(ServerPlayer player, int amount) {
        int current = getMana(player);
        // At full mana nothing is written and no sync packet is sent.
        if (current < MAX_MANA) {
            int next = Math.min(MAX_MANA, current + amount);
            setMana(player, next);
        }
    }

    /**
     * Mana tüketmeye çalışır. Yeterli Mana yoksa false döner ve işlem yapılmaz.
     * Kreatif modundaki oyuncuların manası sınırsızdır.
     */
    public static boolean consumeMana(ServerPlayer player, int amount, String abilityName) {
        // Creative players skip both the check and the deduction.
        if (player.isCreative()) return true; // Creative oyuncular limitsizdir
        int current = getMana(player);
        // Failure leaves mana unchanged and tells the player the cost and current amount.
        if (current < amount) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c⚡ [Zeus] Yetersiz Mana! (" + abilityName + " için " + amount + " Mana gerekli, Mevcut: " + current + ")"), true);
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.DISPENSER_FAIL, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.4f);
            return false;
        }
        setMana(player, current - amount);
        return true;
    }

    /**
     * Sunucuda her tick çağrılır. 60 tick / 3 saniyede Zeus oyuncularının manasını 2'şer artırır.
     */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        // One shared timer for all players, so regen happens on the same tick for everyone: +2
        // every 60 ticks, about 40 per minute.
        regenTickTimer++;
        if (regenTickTimer >= REGEN_INTERVAL_TICKS) {
            regenTickTimer = 0;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // Oyuncunun Zeus olduğunu doğrula
                if (ServerGodManager.isZeus(player)) {
                    addMana(player, REGEN_AMOUNT);
                } else {
                    // Persistent data etiketini yedek kontrol olarak da ekleyelim
                    if (player.getPersistentData().contains("chosen_god") && "ZEUS".equalsIgnoreCase(player.getPersistentData().getString("chosen_god"))) {
                        addMana(player, REGEN_AMOUNT);
                    }
                }
            }
        }
    }
}
