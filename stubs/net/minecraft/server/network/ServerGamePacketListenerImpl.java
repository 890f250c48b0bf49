// Stand-in for Minecraft's ServerGamePacketListenerImpl (host API): a player's connection; it keeps what was sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final List<Packet<?>> sent = new ArrayList<>();

    public void send(Packet<?> packet) {
        sent.add(packet);
    }

    /** Host side: the packets sent to this player, oldest first. */
    public List<Packet<?>> getSentPackets() {
        return sent;
    }
}
