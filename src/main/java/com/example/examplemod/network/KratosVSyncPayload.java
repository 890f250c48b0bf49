/*
 * Carries parry-state updates from the server to clients. Its three ints are a state code, a
 * target entity id (-1 when there is none) and a tick count. The server sends it to the parrying
 * player and to everyone tracking them. On arrival the handler queues KratosVClient.onSync on the
 * client's main thread with those three values.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.KratosVClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record KratosVSyncPayload(int state, int targetEntityId, int ticksRemaining) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<KratosVSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_v_sync"));

    /**
     * The three ints are written and read in this order: state, then target id, then ticks.
     * Reordering them on one side only would corrupt every decode.
     */
    public static final StreamCodec<ByteBuf, KratosVSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, KratosVSyncPayload::state,
                    ByteBufCodecs.INT, KratosVSyncPayload::targetEntityId,
                    ByteBufCodecs.INT, KratosVSyncPayload::ticksRemaining,
                    KratosVSyncPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1.0.0");
        // playToClient limits this payload to server-to-client traffic; the server cannot receive
        // it.
        registrar.playToClient(
                TYPE,
                STREAM_CODEC,
                (payload, context) -> handle(payload, context)
        );
    }

    public static void handle(KratosVSyncPayload payload, IPayloadContext context) {
        // Queued so the client state update runs on the client's main thread and not on the
        // network thread.
        context.enqueueWork(() -> KratosVClient.onSync(
                payload.state(),
                payload.targetEntityId(),
                payload.ticksRemaining()
        ));
    }
}
