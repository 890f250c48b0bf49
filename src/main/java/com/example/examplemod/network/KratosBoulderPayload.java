/*
 * Carries one int action from client to server that triggers a KratosRageHandler move. register
 * adds it as play-to-server under version "1.0.0", and handle queues the work for the server
 * thread. There it maps 1 to ripBoulder, 2 to throwBoulder and 3 to earthSlam, and any other value
 * does nothing.
 */
package com.example.examplemod.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record KratosBoulderPayload(int action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<KratosBoulderPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_boulder")
    );

    /**
     * Writes and reads action as a plain four-byte int.
     */
    public static final StreamCodec<ByteBuf, KratosBoulderPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, KratosBoulderPayload::action,
            KratosBoulderPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, KratosBoulderPayload::handle);
    }

    public static void handle(KratosBoulderPayload payload, IPayloadContext context) {
        // Defers to the main server thread, where world state can be changed, instead of running
        // on the network thread the packet arrives on.
        context.enqueueWork(() -> {
            net.minecraft.world.entity.player.Player contextPlayer = context.player();
            // Runs only for a server player; any other context player is ignored.
            if (contextPlayer instanceof net.minecraft.server.level.ServerPlayer player) {
                if (payload.action == 1) {
                    com.example.examplemod.network.KratosRageHandler.ripBoulder(player);
                } else if (payload.action == 2) {
                    com.example.examplemod.network.KratosRageHandler.throwBoulder(player);
                } else if (payload.action == 3) {
                    com.example.examplemod.network.KratosRageHandler.earthSlam(player);
                }
            }
        });
    }
}
