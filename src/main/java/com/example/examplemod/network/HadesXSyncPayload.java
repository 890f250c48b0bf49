/*
 * Carries one stage event from the server to clients: the stage number, a world position and a
 * target entity id. CODEC writes these as an int, three doubles and an int, in declaration order.
 * register binds the type and codec in the play-to-client direction. handle passes each received
 * payload on to HadesXClient.onSync.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.HadesXClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Hades — X YETENEĞİ GÖRSEL SENKRONİZASYON PAKETİ
 */
public record HadesXSyncPayload(
        int stage,
        double x,
        double y,
        double z,
        int targetEntityId
) implements CustomPacketPayload {

    /**
     * Identifies this payload type on both sides; a sender and a receiver must use the same
     * namespace and path.
     */
    public static final Type<HadesXSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_x_sync")
    );

    /**
     * The field order here fixes the wire format, and the constructor receives the fields in this
     * same order.
     */
    public static final StreamCodec<ByteBuf, HadesXSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, HadesXSyncPayload::stage,
            ByteBufCodecs.DOUBLE, HadesXSyncPayload::x,
            ByteBufCodecs.DOUBLE, HadesXSyncPayload::y,
            ByteBufCodecs.DOUBLE, HadesXSyncPayload::z,
            ByteBufCodecs.INT, HadesXSyncPayload::targetEntityId,
            HadesXSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string passed here groups the payloads registered through this registrar.
        final PayloadRegistrar registrar = event.registrar("1.0.0");
        registrar.playToClient(
                TYPE,
                CODEC,
                (payload, context) -> handle(payload, context)
        );
    }

    public static void handle(final HadesXSyncPayload payload, final IPayloadContext context) {
        // enqueueWork defers the client update to the main game thread instead of running it on
        // the network thread.
        context.enqueueWork(() -> {
            HadesXClient.onSync(payload.stage(), payload.x(), payload.y(), payload.z(), payload.targetEntityId());
        });
    }
}
