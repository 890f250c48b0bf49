/*
 * Carries the storm's on/off state and remaining ticks from server to client. The codec writes the
 * boolean first and the tick count second, as a variable-length int, so both ends depend on that
 * order. handle passes the two values to the client handler on the main thread.
 */
package com.example.examplemod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-to-Client payload to synchronize the RAbility state (active flag and remaining ticks)
 */
public record RSyncPayload(boolean active, int remainingTicks) implements CustomPacketPayload {

    public static final Type<RSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "r_sync")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, RSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, RSyncPayload::active,
            ByteBufCodecs.VAR_INT, RSyncPayload::remainingTicks,
            RSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered as play-to-client only, so the server can send it but the client cannot.
        event.registrar("1").playToClient(TYPE, STREAM_CODEC, RSyncPayload::handle);
    }

    public static void handle(RSyncPayload payload, IPayloadContext context) {
        // enqueueWork defers onSync from the network thread to the main client thread.
        context.enqueueWork(() -> {
            com.example.examplemod.client.RAbilityClientHandler.onSync(payload.active(), payload.remainingTicks());
        });
    }
}
