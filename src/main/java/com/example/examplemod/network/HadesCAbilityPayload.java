/*
 * Signals a Hades C key press with an empty body. The server learns only that the sender pressed
 * the key; HadesCAbilityHandler.handlePress decides what follows.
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
 * Client → Server: Hades olarak C tuşuna basıldı.
 */
public record HadesCAbilityPayload() implements CustomPacketPayload {

    public static final Type<HadesCAbilityPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "hades_c_ability")
    );

    /**
     * The record has no fields, so this unit codec writes no bytes and decodes every packet to
     * this same instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HadesCAbilityPayload> STREAM_CODEC =
        StreamCodec.unit(new HadesCAbilityPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, HadesCAbilityPayload::handle);
    }

    private static void handle(HadesCAbilityPayload payload, IPayloadContext context) {
        // Deferred to the server thread; a context player that is not a ServerPlayer is ignored.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                HadesCAbilityHandler.handlePress(player);
            }
        });
    }
}
