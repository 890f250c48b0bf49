/*
 * Forwards the client's X key press as Kratos to the server. There KratosXHandler.handle receives
 * both the empty payload and the sending player on the main thread.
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
 * Client → Server: Kratos olarak X tuşuna basıldı.
 */
public record KratosXPayload() implements CustomPacketPayload {

    /**
     * Namespaced id that ties this payload to its codec and handler.
     */
    public static final Type<KratosXPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_x")
    );

    /**
     * The unit codec writes no bytes and decodes to this single instance, because the record has
     * no components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KratosXPayload> STREAM_CODEC =
        StreamCodec.unit(new KratosXPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, under registrar version "1.0.0".
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, KratosXPayload::handle);
    }

    private static void handle(KratosXPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The payload itself is handed on even though it carries no data.
                KratosXHandler.handle(payload, player);
            }
        });
    }
}
