/*
 * Carries the client's Hades R key press and the network id of the aimed target to the server,
 * where HadesRAbilityHandler.handlePress receives the sending player and that id. The id travels
 * as a raw int. Checking it against the world is left to the handler.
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

/**
 * Client → Server: Hades formunda R tuşu, nişan alınan hedefin id'si ile.
 */
public record HadesRAbilityPayload(int targetId) implements CustomPacketPayload {

    /**
     * Namespaced id that ties this payload to its codec and handler; client and server must
     * register the same one.
     */
    public static final Type<HadesRAbilityPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "hades_r_ability")
    );

    /**
     * One INT field holds the target id, and decoding rebuilds the record through its canonical
     * constructor.
     */
    public static final StreamCodec<ByteBuf, HadesRAbilityPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.INT, HadesRAbilityPayload::targetId,
        HadesRAbilityPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered for the client-to-server direction only, under registrar version "1".
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, HadesRAbilityPayload::handle);
    }

    private static void handle(HadesRAbilityPayload payload, IPayloadContext context) {
        // Payload handlers run off the main server thread, so the game-state work is queued onto
        // it.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                HadesRAbilityHandler.handlePress(player, payload.targetId());
            }
        });
    }
}
