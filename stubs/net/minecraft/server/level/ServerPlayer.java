// Stand-in for Minecraft's ServerPlayer (host API): the server's player, connection-free; only what examplemod calls.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Keeps the packets sent to this player; nothing goes over a network. */
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    // A message to the player reaches its client's player, when that client is the one of this JVM.
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Nothing goes through connection, so getSentPackets never holds messages; the game sends
        // a chat packet.
        Player local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(getUUID())) local.displayClientMessage(message, actionBar);
    }

    @Override
    public void sendSystemMessage(Component message) {
        Player local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(getUUID())) local.sendSystemMessage(message);
    }

    /** overlay: shown above the hotbar, as displayClientMessage(message, true); else a chat message. */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) displayClientMessage(message, true);
        else sendSystemMessage(message);
    }

    /** A sound only this player hears; nothing is played. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** Host side: the operator level of this player (0 = none, 2 = commands such as /ilahiseviye, 4 = owner). */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }
}
