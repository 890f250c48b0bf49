/*
 * Stores each player's chosen element and chain index in server-side concurrent maps keyed by
 * UUID. It also keeps two string sets per player: augments unlocked by giving up items, and
 * augments currently switched on. Every change writes matching keys into the player's persistent
 * data, with the indices as ints and the sets as comma-joined strings. sync then sends all four
 * values to that client in one ForgeSyncPayload. The login and clone handlers parse those strings
 * back into fresh sets, so the persisted strings are the lasting record. hasAugment counts a key
 * only if it is both unlocked and active.
 */
package com.example.examplemod.rpg;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.network.ForgeSyncPayload;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "examplemod")
public class ForgeProgressionManager {

    // Aktif ruhların tutulduğu hafıza listeleri (Server Side)
    private static final Map<UUID, Integer> SELECTED_ELEMENT = new ConcurrentHashMap<>(); // 0=Ares, 1=Poseidon, 2=Zeus, 3=Tartaros
    private static final Map<UUID, Integer> SELECTED_CHAIN = new ConcurrentHashMap<>(); // 0=Klasik, 1=Titan, 2=Sparta, 3=Grapple
    /**
     * The sets stored here are concurrent key sets created in toggleAugment or the event handlers.
     * A player with no entry is treated as having no active augments.
     */
    private static final Map<UUID, Set<String>> ACTIVE_AUGMENTS = new ConcurrentHashMap<>();
    
    // Kilitli efsanevi ruhlar (X ve C yetenekleri; eşya bağışıyla açılanlar)
    public static final Set<String> TITAN_LOCKED_AUGMENTS = Set.of(
            "kratos_vortex_x",
            "zeus_static_x",
            "hades_lava_fissure_x"
    );

    /**
     * Together with the Titan set, these are the only keys that need unlocking; any other key
     * string can be used as soon as it is toggled on.
     */
    public static final Set<String> GOLEM_LOCKED_AUGMENTS = Set.of(
            "kratos_execute_burst_c",
            "zeus_mega_dive_c",
            "hades_soul_harvest_c"
    );

    // Oyuncunun kilit açtığı efsanevi ruhlar
    private static final Map<UUID, Set<String>> UNLOCKED_AUGMENTS = new ConcurrentHashMap<>();

    /* ==========================================
     * Sunucu Tarafı Sorgulama (Queries)
     * ========================================== */

    public static int getElement(UUID id) {
        // A player with no entry defaults to index 0. No range check is made here or in
        // setElement.
        return SELECTED_ELEMENT.getOrDefault(id, 0);
    }

    public static int getChain(UUID id) {
        return SELECTED_CHAIN.getOrDefault(id, 0);
    }

    public static boolean isAugmentUnlocked(UUID id, String augmentKey) {
        // Any key outside both locked sets counts as unlocked for everyone, including keys that
        // match no augment at all.
        if (!TITAN_LOCKED_AUGMENTS.contains(augmentKey) && !GOLEM_LOCKED_AUGMENTS.contains(augmentKey)) return true;
        Set<String> unlocked = UNLOCKED_AUGMENTS.get(id);
        return unlocked != null && unlocked.contains(augmentKey);
    }

    public static boolean hasAugment(UUID id, String augmentKey) {
        // The unlock check runs first, so a locked key sitting in the active set is still reported
        // as absent.
        if (!isAugmentUnlocked(id, augmentKey)) return false;
        Set<String> set = ACTIVE_AUGMENTS.get(id);
        return set != null && set.contains(augmentKey);
    }

    /* ==========================================
     * Seçim / Değiştirme Mantıkları
     * ========================================== */

    public static void setElement(ServerPlayer player, int element) {
        SELECTED_ELEMENT.put(player.getUUID(), element);
        player.getPersistentData().putInt("ForgeElement", element);
        
        String[] names = {"§cAres Alevi", "§bPoseidon Buzu", "§eZeus Şimşeği", "§5Tartaros Laneti"};
        // An index outside the name table is still stored and persisted; only the message falls
        // back to a generic word. The true flag shows the message above the hotbar instead of in
        // chat.
        String name = element >= 0 && element < names.length ? names[element] : "Element";
        player.displayClientMessage(Component.literal("§6[Hephaestus Ocağı] §aElement Kuşanıldı: " + name), true);
        sync(player);
    }

    public static void setChain(ServerPlayer player, int chain) {
        SELECTED_CHAIN.put(player.getUUID(), chain);
        player.getPersistentData().putInt("ForgeChain", chain);
        
        String[] names = {"§fKlasik Zincirler", "§6Ağır Titan Zincirleri (+6 Blok)", "§aHafif Sparta Alaşımı (+%35 Hız)", "§cZıpkın Kancası (Çekme)"};
        String name = chain >= 0 && chain < names.length ? names[chain] : "Zincir";
        player.displayClientMessage(Component.literal("§6[Hephaestus Ocağı] §aZincir Kuşanıldı: " + name), true);
        sync(player);
    }

    /**
     * Adds up counts across every slot of the inventory container, so one item split over several
     * stacks still meets the requirement.
     */
    private static boolean hasItem(ServerPlayer player, Item item, int count) {
        int found = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() == item) {
                found += stack.getCount();
            }
        }
        return found >= count;
    }

    /**
     * Takes from stacks in slot order until the count is met. It does not check that enough items
     * exist, so callers check hasItem first.
     */
    private static void removeItem(ServerPlayer player, Item item, int count) {
        int remaining = count;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() == item) {
                int take = Math.min(remaining, stack.getCount());
                stack.shrink(take);
                remaining -= take;
                if (remaining <= 0) break;
            }
        }
    }

    public static void toggleAugment(ServerPlayer player, String augmentKey) {
        UUID id = player.getUUID();
        // Both sets are created on first use, so after this line the player has an entry in both
        // maps even if nothing is unlocked.
        Set<String> unlockedSet = UNLOCKED_AUGMENTS.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        Set<String> activeSet = ACTIVE_AUGMENTS.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());

        // Eğer bu yetenek kilitli bir Titan yeteneği ise, Titan kaynaklarından kontrol et ve aç
        if (TITAN_LOCKED_AUGMENTS.contains(augmentKey) && !unlockedSet.contains(augmentKey)) {
            boolean hasBlood = hasItem(player, ExampleMod.TITAN_BLOOD.get(), 1);
            boolean hasHeart = hasItem(player, ExampleMod.TITAN_HEART.get(), 1);

            // Creative players unlock without needing or losing either item. Otherwise both items
            // must be present before either is removed, so a failed check uses up nothing.
            if (player.isCreative() || (hasBlood && hasHeart)) {
                // Kaynakları tüket (Creative modda tüketilmez)
                if (!player.isCreative()) {
                    removeItem(player, ExampleMod.TITAN_BLOOD.get(), 1);
                    removeItem(player, ExampleMod.TITAN_HEART.get(), 1);
                }

                // Yeteneği kalıcı olarak aç ve aktif et!
                unlockedSet.add(augmentKey);
                activeSet.add(augmentKey); // Kilit açılınca otomatik aktif hale gelir
                
                // Both sets are saved in full after each change as comma-joined strings, the
                // format the login and clone handlers split back apart.
                player.getPersistentData().putString("ForgeUnlockedAugments", String.join(",", unlockedSet));
                player.getPersistentData().putString("ForgeAugments", String.join(",", activeSet));

                // Kilit açılış ses efektleri
                player.playNotifySound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 2.0F, 1.0F);
                player.playNotifySound(SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 1.5F, 1.2F);

                player.displayClientMessage(Component.literal("§6✦ [Hephaestus Ocağı] §aKADİM TİTAN GÜCÜ AÇILDI! §e(1x Titan Kanı & 1x Kalp feda edildi)"), false);
                sync(player);
                return;
            } else {
                // Kaynak Yetersiz ise Uyarı Ver
                player.displayClientMessage(Component.literal("§c🔒 [Hephaestus Ocağı] Bu 1. yetenek rününü açmak için 1x Titan Kanı ve 1x Titan Kalbi gerekiyor!"), true);
                player.playNotifySound(SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1.2F, 1.0F);
                // sync also runs on failure, refreshing the client with the unchanged state.
                sync(player);
                return;
            }
        }

        // Eğer bu yetenek kilitli bir Taş Golem yeteneği ise, Golem kaynaklarından kontrol et ve aç
        if (GOLEM_LOCKED_AUGMENTS.contains(augmentKey) && !unlockedSet.contains(augmentKey)) {
            boolean hasStoneHeart = hasItem(player, ExampleMod.STONE_HEART.get(), 1);
            boolean hasGolemEye = hasItem(player, ExampleMod.GOLEM_EYE.get(), 1);

            if (player.isCreative() || (hasStoneHeart && hasGolemEye)) {
                if (!player.isCreative()) {
                    removeItem(player, ExampleMod.STONE_HEART.get(), 1);
                    removeItem(player, ExampleMod.GOLEM_EYE.get(), 1);
                }

                unlockedSet.add(augmentKey);
                activeSet.add(augmentKey);
                player.getPersistentData().putString("ForgeUnlockedAugments", String.join(",", unlockedSet));
                player.getPersistentData().putString("ForgeAugments", String.join(",", activeSet));

                player.playNotifySound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 2.0F, 1.0F);
                player.playNotifySound(SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 1.5F, 1.2F);

                player.displayClientMessage(Component.literal("§6✦ [Hephaestus Ocağı] §aKADİM ÇÖL GOLEMİ GÜCÜ AÇILDI! §e(1x Taştan Kalp & 1x Golem Gözü feda edildi)"), false);
                sync(player);
                return;
            } else {
                player.displayClientMessage(Component.literal("§c🔒 [Hephaestus Ocağı] Bu 2. yetenek rününü açmak için 1x Taştan Kalp ve 1x Golem Gözü gerekiyor!"), true);
                player.playNotifySound(SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1.2F, 1.0F);
                sync(player);
                return;
            }
        }

        // Normal yetenekler veya açılmış kilitli yetenekler için askıya al / aktif et mantığı
        boolean enabled;
        // Flips membership: a key that is present is removed and one that is absent is added. A
        // locked key reaches this point only after it has been unlocked.
        if (activeSet.contains(augmentKey)) {
            activeSet.remove(augmentKey);
            enabled = false;
        } else {
            activeSet.add(augmentKey);
            enabled = true;
        }
        player.getPersistentData().putString("ForgeAugments", String.join(",", activeSet));
        player.displayClientMessage(Component.literal("§6[Hephaestus Ocağı] §eRün " + (enabled ? "§a[AKTİF EDİLDİ]§e: " : "§c[KAPATILDI]§e: ") + augmentKey), true);
        sync(player);
    }

    /* ==========================================
     * Senkronizasyon İşlemleri
     * ========================================== */

    public static void sync(ServerPlayer player) {
        UUID id = player.getUUID();
        int elem = getElement(id);
        int chain = getChain(id);
        // A player with no entry in either map is sent empty strings for those sets.
        Set<String> augs = ACTIVE_AUGMENTS.getOrDefault(id, Set.of());
        Set<String> unlocked = UNLOCKED_AUGMENTS.getOrDefault(id, Set.of());
        
        String augStr = String.join(",", augs);
        String unlockedStr = String.join(",", unlocked);
        
        PacketDistributor.sendToPlayer(player, new ForgeSyncPayload(elem, chain, augStr, unlockedStr));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID id = player.getUUID();
            // Missing tags read as 0 or an empty string, so a new player starts with element 0,
            // chain 0 and no augments.
            int elem = player.getPersistentData().getInt("ForgeElement");
            int chain = player.getPersistentData().getInt("ForgeChain");
            String augStr = player.getPersistentData().getString("ForgeAugments");
            String unlockedStr = player.getPersistentData().getString("ForgeUnlockedAugments");

            SELECTED_ELEMENT.put(id, elem);
            SELECTED_CHAIN.put(id, chain);

            Set<String> augSet = ConcurrentHashMap.newKeySet();
            // Splits on commas, trims each key and drops blanks. An empty string, or one with
            // stray commas, therefore never adds a blank key.
            if (augStr != null && !augStr.isEmpty()) {
                for (String key : augStr.split(",")) {
                    if (!key.trim().isEmpty()) augSet.add(key.trim());
                }
            }
            ACTIVE_AUGMENTS.put(id, augSet);

            Set<String> unlockedSet = ConcurrentHashMap.newKeySet();
            if (unlockedStr != null && !unlockedStr.isEmpty()) {
                for (String key : unlockedStr.split(",")) {
                    if (!key.trim().isEmpty()) unlockedSet.add(key.trim());
                }
            }
            UNLOCKED_AUGMENTS.put(id, unlockedSet);

            sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer newPlayer && event.getOriginal() instanceof ServerPlayer oldPlayer) {
            // Copies state from the original entity to its replacement. The raw strings are
            // written back unchanged, while the maps get freshly parsed sets.
            int elem = oldPlayer.getPersistentData().getInt("ForgeElement");
            int chain = oldPlayer.getPersistentData().getInt("ForgeChain");
            String augStr = oldPlayer.getPersistentData().getString("ForgeAugments");
            String unlockedStr = oldPlayer.getPersistentData().getString("ForgeUnlockedAugments");

            UUID newId = newPlayer.getUUID();
            SELECTED_ELEMENT.put(newId, elem);
            SELECTED_CHAIN.put(newId, chain);

            Set<String> augSet = ConcurrentHashMap.newKeySet();
            if (augStr != null && !augStr.isEmpty()) {
                for (String key : augStr.split(",")) {
                    if (!key.trim().isEmpty()) augSet.add(key.trim());
                }
            }
            ACTIVE_AUGMENTS.put(newId, augSet);

            Set<String> unlockedSet = ConcurrentHashMap.newKeySet();
            if (unlockedStr != null && !unlockedStr.isEmpty()) {
                for (String key : unlockedStr.split(",")) {
                    if (!key.trim().isEmpty()) unlockedSet.add(key.trim());
                }
            }
            UNLOCKED_AUGMENTS.put(newId, unlockedSet);

            newPlayer.getPersistentData().putInt("ForgeElement", elem);
            newPlayer.getPersistentData().putInt("ForgeChain", chain);
            newPlayer.getPersistentData().putString("ForgeAugments", augStr);
            newPlayer.getPersistentData().putString("ForgeUnlockedAugments", unlockedStr);

            // sync reads the maps just filled above, so the client sees the carried-over state
            // right away.
            sync(newPlayer);
        }
    }
}
