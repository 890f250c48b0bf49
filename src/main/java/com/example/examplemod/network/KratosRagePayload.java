/*
 * Asks the server to toggle the rage. The single boolean is encoded as one bool and decoded back
 * into the record. register binds the type id, codec and handler for receipt on the server. The
 * handler ignores activate and always calls toggleRage, so each packet flips the rage state.
 */
package com.example.examplemod.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * KratosRagePayload – İstemci → Sunucu paketi
 *
 * Spartan Rage'i aç/kapat isteği. Seviye kilidi sunucuda kontrol ediliyor.
 */
public record KratosRagePayload(boolean activate) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<KratosRagePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_rage"));

    public static final StreamCodec<ByteBuf, KratosRagePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, KratosRagePayload::activate,
            KratosRagePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    //  Kayıt
    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar version string is set here for this payload's registration.
        final PayloadRegistrar registrar = event.registrar("1.0.0");
        registrar.playToServer(
                TYPE,
                STREAM_CODEC,
                KratosRagePayload::handle
        );
    }

    // Sunucu tarafı alma handler'ı — KratosRageHandler'ı çağırıyor
    public static void handle(final KratosRagePayload payload, final IPayloadContext context) {
        // Work is queued so toggleRage runs on the main server thread, not the network thread.
        context.enqueueWork(() -> {
            // Only a server player triggers the toggle; any other sender is ignored.
            if (context.player() instanceof ServerPlayer player) {
                KratosRageHandler.toggleRage(player);
            }
        });
    }
}
