// Stand-in for Minecraft's Packet (host API): what a connection sends; the clientbound packets below keep their data.
package net.minecraft.network.protocol;

/**
 * Empty here; the game's Packet also declares type() and handle(listener).
 */
public interface Packet<T> {
}
