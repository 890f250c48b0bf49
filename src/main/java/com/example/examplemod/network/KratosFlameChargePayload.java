/*
 * Mirrors the held state of the G key on the server. The client sends true when charging starts
 * and false when it ends. Each value is passed straight to KratosFlameManager.setChargingG, so the
 * manager sees the state changes and not a stream of per-tick presses.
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
 * Client-to-server G key state: true while G is held (charging), false on release.
 */
public record KratosFlameChargePayload(boolean charging) implements CustomPacketPayload {
    /**
     * Namespaced id that pairs this payload with its codec and handler on both sides.
     */
    public static final CustomPacketPayload.Type<KratosFlameChargePayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_flame_charge")
    );

    /**
     * The charging flag is encoded as a single BOOL.
     */
    public static final StreamCodec<ByteBuf, KratosFlameChargePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, KratosFlameChargePayload::charging,
            KratosFlameChargePayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, registered under version "1.0.0".
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, KratosFlameChargePayload::handle);
    }

    /**
     * Public, so the handler can also be called directly with a payload and context.
     */
    public static void handle(KratosFlameChargePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The flag is forwarded unchanged, so both true (press) and false (release) reach
                // the manager.
                KratosFlameManager.setChargingG(player, payload.charging());
            }
        });
    }
}
