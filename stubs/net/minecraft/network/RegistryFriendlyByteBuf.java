// Stand-in for Minecraft's RegistryFriendlyByteBuf (host API): the buffer PacketDistributor encodes payloads into.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
