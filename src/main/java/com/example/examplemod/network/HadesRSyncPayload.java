/*
 * Defines the server-to-client packet that carries one phase change of the grab ability: an event
 * code, the affected entity id, a position and a duration in ticks. register() binds the type id,
 * the codec and a handler for client delivery during play. The handler passes the six fields to
 * the client-side effect code.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.HadesRClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record HadesRSyncPayload(
        int eventType, 
        int targetEntityId, 
        double x, 
        double y, 
        double z, 
        int durationTicks
) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<HadesRSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_r_sync")
    );

    /**
     * Fields are written and read in the order listed. This order must match the record's
     * component order for the constructor reference to rebuild the payload; the ints go out as
     * var-ints and the coordinates as full doubles.
     */
    public static final StreamCodec<ByteBuf, HadesRSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, HadesRSyncPayload::eventType,
            ByteBufCodecs.VAR_INT, HadesRSyncPayload::targetEntityId,
            ByteBufCodecs.DOUBLE, HadesRSyncPayload::x,
            ByteBufCodecs.DOUBLE, HadesRSyncPayload::y,
            ByteBufCodecs.DOUBLE, HadesRSyncPayload::z,
            ByteBufCodecs.VAR_INT, HadesRSyncPayload::durationTicks,
            HadesRSyncPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(final RegisterPayloadHandlersEvent event) {
        // The registrar version string must match on both sides for the connection to accept this
        // payload.
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                TYPE,
                STREAM_CODEC,
                (payload, context) -> handle(payload, context)
        );
    }

    public static void handle(final HadesRSyncPayload payload, final IPayloadContext context) {
        // The packet arrives on the network thread, so enqueueWork moves the call onto the
        // client's main thread, where game state may be touched.
        context.enqueueWork(() -> {
            HadesRClient.onSync(
                    payload.eventType(), 
                    payload.targetEntityId(), 
                    payload.x(), 
                    payload.y(), 
                    payload.z(), 
                    payload.durationTicks()
            );
        });
    }
}
