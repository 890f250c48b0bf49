/*
 * Forwards the client's G key press as Zeus to the server, where
 * ZeusTeleportHandler.performTeleport runs for the sending player on the main thread. The packet
 * is empty, so any destination is worked out by the handler.
 */
package com.example.examplemod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: Zeus olarak G tuşuna basıldı.
 */
public record ZeusTeleportPayload() implements CustomPacketPayload {

    /**
     * Namespaced id that pairs this payload with its codec and handler.
     */
    public static final Type<ZeusTeleportPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_teleport")
    );

    /**
     * The unit codec sends nothing and decodes to this shared instance, since the record has no
     * components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ZeusTeleportPayload> STREAM_CODEC =
        StreamCodec.unit(new ZeusTeleportPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, registered under version "1".
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, ZeusTeleportPayload::handle);
    }

    private static void handle(ZeusTeleportPayload payload, IPayloadContext context) {
        // Queued onto the main server thread because a teleport moves the player in the level.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ZeusTeleportHandler.performTeleport(player);
            }
        });
    }
}
