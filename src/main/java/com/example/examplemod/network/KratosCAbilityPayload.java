/*
 * Carries one int action from client to server for KratosCHandler. register adds it as
 * play-to-server under version "1.0.0", and handle queues the work onto the server thread. There
 * it passes the action to KratosCHandler.handleAction for a server player.
 */
package com.example.examplemod.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record KratosCAbilityPayload(int action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<KratosCAbilityPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_c_ability")
    );

    /**
     * Encodes the action as a plain four-byte int.
     */
    public static final StreamCodec<ByteBuf, KratosCAbilityPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, KratosCAbilityPayload::action,
            KratosCAbilityPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, KratosCAbilityPayload::handle);
    }

    public static void handle(KratosCAbilityPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            net.minecraft.world.entity.player.Player contextPlayer = context.player();
            if (contextPlayer instanceof net.minecraft.server.level.ServerPlayer player) {
                // The action value is forwarded as received, and KratosCHandler decides what each
                // value does.
                com.example.examplemod.network.KratosCHandler.handleAction(player, payload.action());
            }
        });
    }
}
