package com.example.examplemod.client.rpg;

import com.example.examplemod.rpg.ForgeProgressionManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Demirci Codex (Forge) icin client-side ayna.
 */
public class ForgeClientProgression {
    private static int selectedElement = 0;
    private static int selectedChain   = 0;
    private static final Set<String> activeAugments  = new HashSet<>();
    private static final Set<String> unlockedAugments = new HashSet<>();

    public static int getSelectedElement() { return selectedElement; }
    public static int getSelectedChain()   { return selectedChain; }

    public static boolean hasAugment(String key) { return activeAugments.contains(key); }

    /** Titan kilidi olmayan augment'ler her zaman acik sayilir. */
    public static boolean isUnlocked(String key) {
        // Any key outside the Titan- and Golem-locked sets counts as unlocked, even one with no
        // entry in unlockedAugments, as on the server.
        if (!ForgeProgressionManager.TITAN_LOCKED_AUGMENTS.contains(key)
                && !ForgeProgressionManager.GOLEM_LOCKED_AUGMENTS.contains(key)) return true;
        return unlockedAugments.contains(key);
    }

    // Client tarafinda yerel guncellemeler icin setter'lar
    public static void setSelectedElement(int elem) { selectedElement = elem; }
    public static void setSelectedChain(int chain)   { selectedChain   = chain; }

    public static void toggleAugmentLocal(String key) {
        // Flips only the local set; the next onSync clears it and replaces it with the synced
        // list.
        if (activeAugments.contains(key)) activeAugments.remove(key);
        else activeAugments.add(key);
    }

    /** Augment listeleri virgulle ayrilmis string olarak gelir. */
    public static void onSync(int elem, int chain, String augStr, String unlockedStr) {
        // Element and chain are taken as sent, with no range check, unlike the divine mirror.
        selectedElement = elem;
        selectedChain   = chain;

        activeAugments.clear();
        // An empty or null string leaves the set empty; split would otherwise add one empty-string
        // key.
        if (augStr != null && !augStr.isEmpty())
            activeAugments.addAll(Arrays.asList(augStr.split(",")));

        unlockedAugments.clear();
        if (unlockedStr != null && !unlockedStr.isEmpty())
            unlockedAugments.addAll(Arrays.asList(unlockedStr.split(",")));
    }
}
