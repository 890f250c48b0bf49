/*
 * Turns a client key press into a server-side parry start. The record carries one int, written as
 * a four-byte integer by its codec. register binds it to client-to-server play traffic. handle
 * moves the work onto the server's main thread, then passes the sender to
 * KratosVHandler.startParry when that sender is a ServerPlayer.
 */
package com.example.examplemod.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record KratosVAbilityPayload(int action) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<KratosVAbilityPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_v_ability"));

    /**
     * Encodes the single action int and rebuilds the record from it through the canonical
     * constructor.
     */
    public static final StreamCodec<ByteBuf, KratosVAbilityPayload> STREAM_CODEC = 
            StreamCodec.composite(
                    ByteBufCodecs.INT, KratosVAbilityPayload::action,
                    KratosVAbilityPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this registrar version string between client and server when it
        // negotiates the channel.
        final PayloadRegistrar registrar = event.registrar("1.0.0");
        registrar.playToServer(
                TYPE,
                STREAM_CODEC,
                (payload, context) -> handle(payload, context)
        );
    }

    public static void handle(KratosVAbilityPayload payload, IPayloadContext context) {
        // Network handlers run off the main thread, so the game-state change is queued with
        // enqueueWork instead of running inline.
        context.enqueueWork(() -> {
            Player player = context.player();
            // The context player is the sender; anything that is not a ServerPlayer is ignored and
            // no parry starts.
            if (player instanceof ServerPlayer serverPlayer) {
                KratosVHandler.startParry(serverPlayer);
            }
        });
    }
}
