// Stand-in for Minecraft's LocalPlayer (host API): only what examplemod calls; the client's own player, with its movement input and chat.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();
    private final List<Component> messages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    // No movement of its own: the host keeps this player where the server's player stands.
    @Override
    public void aiStep() {
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // actionBar is ignored; both kinds share one list.
        messages.add(message);
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    // What the client showed this player, in order (chat and action bar).
    public List<Component> getMessages() {
        return messages;
    }
}
