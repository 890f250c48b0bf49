// Stand-in for NeoForge's RegisterClientExtensionsEvent (host API): only what examplemod uses.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            // Registering an item again silently replaces its extensions in this stub; NeoForge
            // throws on a duplicate registration.
            ITEMS.put(item, extensions);
        }
    }
}
