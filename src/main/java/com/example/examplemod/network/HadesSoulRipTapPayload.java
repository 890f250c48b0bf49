/*
 * Reports one S key tap made during a soul rip. The payload has no fields, so the packet is just
 * its type. On the server the tap is forwarded, with the sending player, to
 * HadesSoulRipHandler.handlePlayerTap on the main thread.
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
 * Client → Server: ruh çekme sırasında S tuşuna basıldı.
 */
public record HadesSoulRipTapPayload() implements CustomPacketPayload {

    /**
     * Namespaced id that identifies the tap packet to both sides.
     */
    public static final Type<HadesSoulRipTapPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "hades_soul_rip_tap")
    );

    /**
     * A unit codec writes no bytes and decodes to this single instance, which is enough because
     * the record has no components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HadesSoulRipTapPayload> STREAM_CODEC =
        StreamCodec.unit(new HadesSoulRipTapPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered for the client-to-server direction under registrar version "1".
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, HadesSoulRipTapPayload::handle);
    }

    private static void handle(HadesSoulRipTapPayload payload, IPayloadContext context) {
        // Queued onto the main server thread because the handler changes game state.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                HadesSoulRipHandler.handlePlayerTap(player);
            }
        });
    }
}
