// Stand-in for Minecraft's AbstractSoundInstance (host API): only what examplemod uses; keeps the sound's state.
package net.minecraft.client.resources.sounds;

import java.util.Random;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final Random random;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    protected int delay;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, Random random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    /**
     * Returns the event given to the constructor here, whereas Minecraft's getSound returns the
     * Sound resolved through the sound manager.
     */
    public SoundEvent getSound() {
        return sound;
    }
}
