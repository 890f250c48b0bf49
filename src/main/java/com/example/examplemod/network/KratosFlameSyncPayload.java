/*
 * Defines the server-to-client packet that carries the flame charge and the two flags. It also
 * holds the codec that writes those values, the registration for the play phase, and the
 * client-side handler that passes the values on. KratosFlameManager.syncToClient builds this
 * packet on the server.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.KratosFlameClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Sunucudan istemciye (oyuncunun client'ina) Kratos Alev Öfkesi barını senkronize eden paket
public record KratosFlameSyncPayload(float flameCharge, boolean isImmolationActive, boolean isChargingG) implements CustomPacketPayload {
    /**
     * Channel id examplemod:kratos_flame_sync; both sides must use the same id for the packet to
     * be recognised.
     */
    public static final Type<KratosFlameSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_flame_sync"));

    /**
     * Writes a float and then two booleans in record-component order, and reads them back in the
     * same order into the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, KratosFlameSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT,
            KratosFlameSyncPayload::flameCharge,
            ByteBufCodecs.BOOL,
            KratosFlameSyncPayload::isImmolationActive,
            ByteBufCodecs.BOOL,
            KratosFlameSyncPayload::isChargingG,
            KratosFlameSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        // Registered as play-to-client under registrar version "1", so handle runs only on the
        // client.
        registrar.playToClient(TYPE, STREAM_CODEC, KratosFlameSyncPayload::handle);
    }

    public static void handle(KratosFlameSyncPayload payload, IPayloadContext context) {
        // enqueueWork defers the update to the client's main thread instead of running it on the
        // network thread that decoded the packet.
        context.enqueueWork(() -> {
            KratosFlameClient.handleSync(payload.flameCharge(), payload.isImmolationActive(), payload.isChargingG());
        });
    }
}
