// Stand-in for Minecraft's Registry (host API): the type a registry key names; the stand-in keeps no entries here.
package net.minecraft.core;

public interface Registry<T> {
}
