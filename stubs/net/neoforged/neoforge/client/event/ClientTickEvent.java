// Stand-in for NeoForge's ClientTickEvent (host API): only what examplemod uses.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    // Posted at the end of every client tick.
    public static class Post extends ClientTickEvent {
    }
}
