// Stand-in for Minecraft's EntityDataSerializer (host API): names the type of a synched value.
package net.minecraft.network.syncher;

/**
 * Only a name here; the game's serializer also carries a stream codec and copy().
 */
public record EntityDataSerializer<T>(String name) {
}
