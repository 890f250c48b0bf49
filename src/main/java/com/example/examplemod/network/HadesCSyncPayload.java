/*
 * Carries the ability's state code, a target entity id and a hook point from server to client.
 * Each received packet is handed to HadesCClient.onSync on the client's main thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.HadesCClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HadesCSyncPayload(int state, int targetEntityId, double reachX, double reachY, double reachZ)
        implements CustomPacketPayload {

    public static final Type<HadesCSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_c_sync"));

    /**
     * Fields are written and read in declaration order: two ints, then three doubles.
     */
    public static final StreamCodec<ByteBuf, HadesCSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, HadesCSyncPayload::state,
            ByteBufCodecs.INT, HadesCSyncPayload::targetEntityId,
            ByteBufCodecs.DOUBLE, HadesCSyncPayload::reachX,
            ByteBufCodecs.DOUBLE, HadesCSyncPayload::reachY,
            ByteBufCodecs.DOUBLE, HadesCSyncPayload::reachZ,
            HadesCSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registers the type as server-to-client only, under protocol version "1.0.0".
        event.registrar("1.0.0")
                .playToClient(TYPE, CODEC, (payload, context) -> handle(payload, context));
    }

    public static void handle(HadesCSyncPayload payload, IPayloadContext context) {
        // enqueueWork defers the call to the main thread, because network handling runs off it.
        context.enqueueWork(() -> HadesCClient.onSync(
                payload.state(),
                payload.targetEntityId(),
                payload.reachX(),
                payload.reachY(),
                payload.reachZ()
        ));
    }
}
