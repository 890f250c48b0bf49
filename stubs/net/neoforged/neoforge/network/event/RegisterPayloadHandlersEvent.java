// Stand-in for NeoForge's RegisterPayloadHandlersEvent (host API): mod-bus event handing out payload registrars.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** A new event starts a new network: payloads registered by an earlier one are forgotten. */
    public RegisterPayloadHandlersEvent() {
        PayloadRegistrar.clear();
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
