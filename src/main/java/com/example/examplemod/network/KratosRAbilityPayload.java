/*
 * Defines the client-to-server packet that asks the server to run
 * KratosRHandler.triggerArmyOfSparta for the sending player. The file holds the packet's
 * one-boolean codec and its registration.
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

public record KratosRAbilityPayload(boolean trigger) implements CustomPacketPayload {
    public static final Type<KratosRAbilityPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_r_ability"));

    /**
     * Serialises the single boolean component with the library's boolean codec.
     */
    public static final StreamCodec<ByteBuf, KratosRAbilityPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            KratosRAbilityPayload::trigger,
            KratosRAbilityPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered play-to-server only, so this handler runs on the server for packets sent by a
        // client.
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, KratosRAbilityPayload::handle);
    }

    public static void handle(KratosRAbilityPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The sender must be a ServerPlayer before the ability is triggered. The check runs
            // inside enqueueWork, on the server's main thread.
            if (context.player() instanceof ServerPlayer player) {
                KratosRHandler.triggerArmyOfSparta(player);
            }
        });
    }
}
