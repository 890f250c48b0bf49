// Stand-in for Mojang's InputConstants (host API): only what examplemod calls; the host holds raw keys down here.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;

public class InputConstants {
    private static final Set<Integer> HELD = new HashSet<>();

    public enum Type {
        KEYSYM,
        MOUSE
    }

    /**
     * Window is ignored here, unlike the real GLFW query.
     */
    public static boolean isKeyDown(long window, int key) {
        return HELD.contains(key);
    }

    // Host side: a keyboard key (GLFW code) goes down or up, as the keyboard would report it; the
    // key mappings bound to it follow.
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
        KeyMapping.set(Type.KEYSYM, key, down);
    }
}
