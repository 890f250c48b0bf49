// Stand-in for NeoForge's IClientItemExtensions (host API): only what examplemod uses; an item's client-side render hooks.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    // The extensions registered for the stack's item, or DEFAULT.
    static IClientItemExtensions of(ItemStack stack) {
        return RegisterClientExtensionsEvent.ITEMS.getOrDefault(stack.getItem(), DEFAULT);
    }

    // No custom renderer unless the item registers one.
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
