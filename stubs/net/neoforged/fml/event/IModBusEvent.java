// Stand-in for NeoForge's IModBusEvent (host API): marks events that are posted on the mod bus, not the game bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
