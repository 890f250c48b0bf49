/*
 * Sends a right click made with the Blades of Chaos to the server, where
 * KratosChainHandler.startChainThrust starts the chain throw for the sending player. The packet
 * has no fields, so its type alone is the signal.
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
 * Client → Server: Kaos Kılıçları ile sağ tık, zincir fırlatılır.
 */
public record KratosChainPayload() implements CustomPacketPayload {

    /**
     * Namespaced id that ties this payload to its codec and handler.
     */
    public static final Type<KratosChainPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_chain")
    );

    /**
     * The unit codec sends nothing and decodes to this shared instance, since the record has no
     * components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KratosChainPayload> STREAM_CODEC =
        StreamCodec.unit(new KratosChainPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, under registrar version "1.0.0".
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, KratosChainPayload::handle);
    }

    private static void handle(KratosChainPayload payload, IPayloadContext context) {
        // Queued onto the main server thread before the handler changes the level.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                KratosChainHandler.startChainThrust(player);
            }
        });
    }
}
