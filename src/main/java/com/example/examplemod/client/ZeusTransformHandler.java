package com.example.examplemod.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * İstemci tarafı Zeus formu (B) bayrağı; BSyncPayload sunucudan gelen durumu yazar.
 * A player with no entry counts as not transformed.
 */
public class ZeusTransformHandler {
    /**
     * Keyed by player UUID, so other players' forms are tracked too.
     */
    private static final Map<UUID, Boolean> ACTIVE = new HashMap<>();

    /**
     * A false is stored as it comes; isActive treats it the same as no entry.
     */
    public static void setActive(UUID uuid, boolean active) {
        ACTIVE.put(uuid, active);
    }

    public static boolean isActive(UUID uuid) {
        return ACTIVE.getOrDefault(uuid, false);
    }
}
