package com.example.examplemod.client;

import com.example.examplemod.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * Zeus Z basılı tutulduğu sürece çalan şimşek sesi. ExampleModClient plays it on the Z press and
 * ends it with stopSound() on the release; until then it loops at the local player's position.
 */
public class ZeusLoopingSound extends AbstractTickableSoundInstance {

    /**
     * PLAYERS source, so the player's volume slider for players applies. The random is unseeded
     * because the sound has no variants to pick from.
     */
    public ZeusLoopingSound() {
        super(ModSounds.ZEUS_LIGHTNING.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.looping = true;
        // No pause between two runs of the loop.
        this.delay = 0;
    }

    @Override
    public void tick() {
        Player player = Minecraft.getInstance().player;
        // Leaving the world drops the player; the loop ends with it instead of playing on.
        if (player == null) {
            stop();
            return;
        }
        // Moving the source every tick keeps the sound on the player while they run or teleport.
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();
    }

    /**
     * stop() is protected in AbstractTickableSoundInstance; this makes it callable from the key
     * handler.
     */
    public void stopSound() {
        stop();
    }
}
