/*
 * Forwards the client's V key press in Hades form to the server, which calls
 * HadesVAbilityHandler.handlePress with the sending player. The packet carries no data beyond its
 * type.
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
 * Client → Server: Hades olarak V tuşuna basıldı.
 */
public record HadesVAbilityPayload() implements CustomPacketPayload {

    /**
     * Namespaced id that pairs this payload with its codec and handler.
     */
    public static final Type<HadesVAbilityPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "hades_v_ability")
    );

    /**
     * The unit codec sends nothing and always decodes to this one instance, since the record is
     * empty.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HadesVAbilityPayload> STREAM_CODEC =
        StreamCodec.unit(new HadesVAbilityPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, registered under version "1".
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, HadesVAbilityPayload::handle);
    }

    private static void handle(HadesVAbilityPayload payload, IPayloadContext context) {
        // The ability runs on the main server thread, not on the network thread that received the
        // packet.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                HadesVAbilityHandler.handlePress(player);
            }
        });
    }
}
