/*
 * Carries rage state from server to client: the active flag, the seconds left and whether a
 * boulder is held. These are encoded in that order as bool, int and bool. register binds the type
 * id, codec and handler for receipt on the client. The handler passes the three values to
 * KratosRageClient.onSync on the client main thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.KratosRageClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * KratosRageSyncPayload — Sunucu → İstemci paketi
 * Spartan Rage öfke durumunu, geri sayımı ve kaya yükü bilgisini senkronize eder.
 * Sunucu öfke açılışında, bitişinde ve kaya koparma/fırlatmada gönderir.
 * İstemcide KratosRageClient işler.
 */
public record KratosRageSyncPayload(boolean isActive, int secondsRemaining, boolean hasBoulder) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<KratosRageSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_rage_sync"));

    /**
     * The field order here fixes the wire layout, so encoding and decoding depend on this same
     * order of three fields.
     */
    public static final StreamCodec<ByteBuf, KratosRageSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, KratosRageSyncPayload::isActive,
            ByteBufCodecs.INT, KratosRageSyncPayload::secondsRemaining,
            ByteBufCodecs.BOOL, KratosRageSyncPayload::hasBoulder,
            KratosRageSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    //  Kayıt
    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1.0.0");
        registrar.playToClient(
                TYPE,
                STREAM_CODEC,
                KratosRageSyncPayload::handle
        );
    }

    // ═══  İstemci tarafı alma — sadece KratosRageClient'a bak ════════════
    public static void handle(final KratosRageSyncPayload payload, final IPayloadContext context) {
        // Queued work keeps the onSync call on the client main thread rather than the network
        // thread.
        context.enqueueWork(() ->
                KratosRageClient.onSync(payload.isActive, payload.secondsRemaining, payload.hasBoulder));
    }
}
