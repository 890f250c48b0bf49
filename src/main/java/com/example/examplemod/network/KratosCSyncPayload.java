/*
 * Carries one ability state update from server to client: a state code, a target entity id and a
 * tick count, sent as three ints. register adds it as a client-bound payload, and handle passes
 * the values to KratosCClient.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.KratosCClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record KratosCSyncPayload(int state, int targetEntityId, int ticksRemaining) implements CustomPacketPayload {
    /**
     * Channel id under the examplemod namespace, which server and client must share.
     */
    public static final Type<KratosCSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_c_sync"));
    /**
     * Fields are written and read in this order to match the record components; -1 is sent as the
     * id when there is no target.
     */
    public static final StreamCodec<ByteBuf, KratosCSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            KratosCSyncPayload::state,
            ByteBufCodecs.INT,
            KratosCSyncPayload::targetEntityId,
            ByteBufCodecs.INT,
            KratosCSyncPayload::ticksRemaining,
            KratosCSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        final var registrar = event.registrar("1.0.0");
        registrar.playToClient(TYPE, STREAM_CODEC, (payload, context) -> handle(payload, context));
    }

    public static void handle(KratosCSyncPayload payload, IPayloadContext context) {
        // enqueueWork runs the update on the client's main thread instead of the network thread.
        context.enqueueWork(() -> {
            KratosCClient.onSync(payload.state(), payload.targetEntityId(), payload.ticksRemaining());
        });
    }
}
