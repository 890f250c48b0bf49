/*
 * Forwards the client's R key press in Zeus form to the server, which calls
 * RAbilityHandler.handlePress with the sending player. The packet carries no data.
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
 * Client → Server: Zeus formunda R tuşuna basıldı.
 */
public record RAbilityPayload() implements CustomPacketPayload {

    /**
     * Namespaced id that pairs this payload with its codec and handler.
     */
    public static final Type<RAbilityPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "r_ability")
    );

    /**
     * The unit codec sends no bytes and always decodes to this shared instance, since the record
     * is empty.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RAbilityPayload> STREAM_CODEC =
        StreamCodec.unit(new RAbilityPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, registered under version "1".
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, RAbilityPayload::handle);
    }

    private static void handle(RAbilityPayload payload, IPayloadContext context) {
        // The ability runs on the main server thread, not on the network thread that received the
        // packet.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                RAbilityHandler.handlePress(player);
            }
        });
    }
}
