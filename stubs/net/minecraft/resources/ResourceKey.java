// Stand-in for Minecraft's ResourceKey (host API): a typed key naming a registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(String name) {
        // Not interned: two calls with one name give unequal keys, while the game returns the same
        // key.
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
