/*
 * Tracks which god each player has chosen, as an uppercase string in a thread-safe cache keyed by
 * UUID. For ServerPlayer callers the cache is backed by the chosen_god key in the player's
 * persistent data. The ServerPlayer overloads fall back to that saved data and fill the cache from
 * it. The UUID overloads read only the cache, so they answer HUMAN for a player whose choice has
 * not yet been loaded or set since the server started.
 */
package com.example.examplemod.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class ServerGodManager {
    private static final Map<UUID, String> PLAYER_GODS = new ConcurrentHashMap<>();

    public static void setGod(ServerPlayer player, String god) {
        setGod(player.getUUID(), god);
        // The same uppercase value goes into the cache and into persistent data, so the choice can
        // be reloaded once the cache is empty again.
        player.getPersistentData().putString("chosen_god", god.toUpperCase());
    }

    public static void setGod(UUID uuid, String god) {
        PLAYER_GODS.put(uuid, god.toUpperCase());
    }

    public static String getGod(ServerPlayer player) {
        if (PLAYER_GODS.containsKey(player.getUUID())) {
            return PLAYER_GODS.get(player.getUUID());
        }
        if (player.getPersistentData().contains("chosen_god")) {
            String saved = player.getPersistentData().getString("chosen_god");
            PLAYER_GODS.put(player.getUUID(), saved);
            return saved;
        }
        // The HUMAN default is returned without caching, so later calls check persistent data
        // again.
        return "HUMAN";
    }

    public static String getGod(UUID uuid) {
        return PLAYER_GODS.getOrDefault(uuid, "HUMAN");
    }

    public static boolean isZeus(ServerPlayer player) {
        return "ZEUS".equalsIgnoreCase(getGod(player));
    }

    public static boolean isZeus(UUID uuid) {
        return "ZEUS".equalsIgnoreCase(getGod(uuid));
    }

    public static boolean isHades(ServerPlayer player) {
        if ("HADES".equalsIgnoreCase(getGod(player))) return true;
        if (player.getPersistentData().getString("chosen_god").equalsIgnoreCase("HADES")) return true;
        return "HADES".equalsIgnoreCase(getGod(player.getUUID()));
    }

    public static boolean isHades(UUID uuid) {
        return "HADES".equalsIgnoreCase(getGod(uuid));
    }

    public static boolean isHalfGod(ServerPlayer player) {
        // KRATOS is accepted alongside HALF_GOD, and every comparison ignores case.
        if ("HALF_GOD".equalsIgnoreCase(getGod(player)) || "KRATOS".equalsIgnoreCase(getGod(player))) return true;
        String chosen = player.getPersistentData().getString("chosen_god");
        return "HALF_GOD".equalsIgnoreCase(chosen) || "KRATOS".equalsIgnoreCase(chosen);
    }

    public static boolean isHalfGod(UUID uuid) {
        String god = getGod(uuid);
        return "HALF_GOD".equalsIgnoreCase(god) || "KRATOS".equalsIgnoreCase(god);
    }

    public static boolean isHercules(ServerPlayer player) {
        // HERKUL is accepted alongside HERCULES.
        if ("HERCULES".equalsIgnoreCase(getGod(player)) || "HERKUL".equalsIgnoreCase(getGod(player))) return true;
        String chosen = player.getPersistentData().getString("chosen_god");
        return "HERCULES".equalsIgnoreCase(chosen) || "HERKUL".equalsIgnoreCase(chosen);
    }

    public static boolean isHercules(UUID uuid) {
        String god = getGod(uuid);
        return "HERCULES".equalsIgnoreCase(god) || "HERKUL".equalsIgnoreCase(god);
    }

    public static boolean isHuman(UUID uuid) {
        return "HUMAN".equalsIgnoreCase(getGod(uuid));
    }
}
