/*
 * Empty message for the G key, which toggles Cerberus. On the server,
 * HadesCerberusManager.handleSummonKey receives the sending player and decides between summoning
 * and sending it back.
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
 * Client → Server: G tuşu, Cerberus'u çağırır veya geri gönderir.
 */
public record HadesCerberusSummonPayload() implements CustomPacketPayload {

    public static final Type<HadesCerberusSummonPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "hades_cerberus_summon")
    );

    /**
     * A unit codec: the body is empty, so presses differ only in when they arrive, and each one
     * decodes to this one instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HadesCerberusSummonPayload> STREAM_CODEC =
        StreamCodec.unit(new HadesCerberusSummonPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, HadesCerberusSummonPayload::handle);
    }

    private static void handle(HadesCerberusSummonPayload payload, IPayloadContext context) {
        // Runs on the server thread, where the manager may spawn or remove entities; a
        // non-ServerPlayer context is ignored.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                HadesCerberusManager.handleSummonKey(player);
            }
        });
    }
}
