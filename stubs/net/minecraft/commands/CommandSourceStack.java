// Stand-in for Minecraft's CommandSourceStack (host API): who runs a command (server, entity or console, permission level) and where its messages go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity; // null for the console
    private final int permissionLevel;
    private final List<Component> messages = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** The source's entity position, or the origin for the console. */
    public double getX() {
        // The console gets the origin here; Minecraft's server source sits at the world spawn.
        return entity != null ? entity.getX() : 0;
    }

    public double getY() {
        return entity != null ? entity.getY() : 0;
    }

    public double getZ() {
        return entity != null ? entity.getZ() : 0;
    }

    /** allowLogging (telling other operators) is kept out: one player. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        messages.add(message);
        if (entity instanceof ServerPlayer player) {
            player.sendSystemMessage(message);
        } else if (entity == null) {
            System.out.println("[Server] " + message.getString());
        }
    }

    /** Host side: every message (success or failure) sent to this source, in order. */
    public List<Component> getMessages() {
        return Collections.unmodifiableList(messages);
    }
}
