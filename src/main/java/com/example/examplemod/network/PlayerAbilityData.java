/*
 * Keeps a per-player on/off flag in a static in-memory map keyed by UUID. A player with no entry
 * reads as off, so the first toggle turns the flag on.
 */
package com.example.examplemod.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerAbilityData {
    private static final Map<UUID, Boolean> ZEUS_ACTIVE = new HashMap<>();

    public static void toggle(UUID uuid) {
        ZEUS_ACTIVE.put(uuid, !isActive(uuid));
    }

    public static void setActive(UUID uuid, boolean active) {
        ZEUS_ACTIVE.put(uuid, active);
    }

    public static boolean isActive(UUID uuid) {
        return ZEUS_ACTIVE.getOrDefault(uuid, false);
    }

    public static void remove(UUID uuid) {
        ZEUS_ACTIVE.remove(uuid);
    }
}
