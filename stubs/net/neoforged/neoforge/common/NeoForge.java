// Stand-in for NeoForge's NeoForge class (host API): the game event bus, a real net.neoforged.bus IEventBus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    /** Mod-bus events are refused here, so a listener put on the wrong bus fails when it is registered. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException(eventType.getName() + " is a mod-bus event, not a game-bus event");
                }
            })
            .build();
}
