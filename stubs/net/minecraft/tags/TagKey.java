// Stand-in for Minecraft's TagKey (host API): the name of a tag of registry entries.
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
