/*
 * Sends a left click made with the Blades of Chaos, or in rage mode, to the server. There
 * KratosAttackHandler.performComboAttack runs for the sending player. The packet is empty, and any
 * combo counting is left to the handler.
 */
package com.example.examplemod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: Kaos Kılıçları ile (veya öfke modunda) sol tık.
 */
public record KratosAttackPayload() implements CustomPacketPayload {

    /**
     * Namespaced id that pairs this payload with its codec and handler.
     */
    public static final Type<KratosAttackPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_attack")
    );

    /**
     * The unit codec writes no bytes and always decodes to this single instance, because the
     * record is empty.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KratosAttackPayload> STREAM_CODEC =
        StreamCodec.unit(new KratosAttackPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, registered under version "1.0.0" like the other Kratos payloads.
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, KratosAttackPayload::handle);
    }

    private static void handle(KratosAttackPayload payload, IPayloadContext context) {
        // The attack runs on the main server thread, not on the thread that received the packet.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                KratosAttackHandler.performComboAttack(player);
            }
        });
    }
}
