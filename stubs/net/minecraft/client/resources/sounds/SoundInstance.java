// Stand-in for Minecraft's SoundInstance (host API): only what examplemod calls; nothing is heard.
package net.minecraft.client.resources.sounds;

import java.util.Random;

public interface SoundInstance {
    static Random createUnseededRandom() {
        return new Random();
    }
}
