// Stand-in for NeoForge's ServerLifecycleHooks (host API): the running server, set by the host when it starts one.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host side: called when the integrated server starts (with the server) and stops (with null). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
