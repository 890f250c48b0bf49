// Stand-in for Minecraft's KeyMapping (host API): only what examplemod calls; a host presses it by key code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Type type;
    private final int keyCode;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        ALL.add(this);
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        if (down && !this.down) {
            // Minecraft's setDown only sets the flag; clicks are counted elsewhere there.
            clickCount++;
        }
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    // Host side: the key (or mouse button) with this code goes down or up for every mapping bound to it.
    public static void set(InputConstants.Type type, int keyCode, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.type == type && mapping.keyCode == keyCode) {
                mapping.setDown(down);
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
