// Stand-in for Minecraft's SoundManager (host API): only what examplemod calls; keeps what plays, sounds nothing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    // Host side, once per client tick: tickable sounds tick, stopped ones and one-shot ones end.
    public void tick() {
        // One-shot sounds end on the next tick here, not when playback finishes.
        playing.removeIf(s -> !(s instanceof TickableSoundInstance t) || t.isStopped());
        for (SoundInstance s : List.copyOf(playing)) {
            ((TickableSoundInstance) s).tick();
        }
        playing.removeIf(s -> ((TickableSoundInstance) s).isStopped());
    }

    public List<SoundInstance> getPlaying() {
        return List.copyOf(playing);
    }
}
