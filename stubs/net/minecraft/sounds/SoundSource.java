// Stand-in for Minecraft's SoundSource (host API): the sound categories examplemod uses.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    WEATHER
}
