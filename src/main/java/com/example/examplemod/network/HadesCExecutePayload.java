/*
 * Sends an empty message when the player left-clicks while choking a target with the C ability.
 * The server hands it to HadesCAbilityHandler.handleExecute, which decides whether anything is
 * held to execute.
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
 * Client → Server: boğma sırasında sol tık, tutulan hedef infaz edilir.
 */
public record HadesCExecutePayload() implements CustomPacketPayload {

    public static final Type<HadesCExecutePayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "hades_c_execute")
    );

    /**
     * No fields, so the unit codec sends nothing beyond the type id and always yields this one
     * instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HadesCExecutePayload> STREAM_CODEC =
        StreamCodec.unit(new HadesCExecutePayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, HadesCExecutePayload::handle);
    }

    private static void handle(HadesCExecutePayload payload, IPayloadContext context) {
        // Deferred to the server thread; a context player that is not a ServerPlayer is ignored.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                HadesCAbilityHandler.handleExecute(player);
            }
        });
    }
}
