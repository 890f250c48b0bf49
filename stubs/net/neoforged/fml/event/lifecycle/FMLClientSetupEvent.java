// Stand-in for NeoForge's FMLClientSetupEvent (host API): mod-bus event posted once on the client after registration.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
}
