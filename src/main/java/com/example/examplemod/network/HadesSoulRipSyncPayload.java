/*
 * Carries one phase of a soul-rip session from server to clients: an action code, the grabbing
 * player's UUID, the target's entity id, the remaining ticks and the tap count.
 * HadesSoulRipHandler sends 0 at start, 1 for progress, 2 for success and 3 for cancel or timeout.
 * register sets it up as server-to-client only, and each received payload is passed whole to
 * HadesSoulRipClient.handleSync.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.HadesSoulRipClient;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record HadesSoulRipSyncPayload(int action, UUID playerUUID, int targetEntityId, int ticksRemaining, int currentTaps) implements CustomPacketPayload {
    public static final Type<HadesSoulRipSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "hades_soul_rip_sync"));

    /**
     * Fields are written in this order and read back in the same order; the UUID goes as its
     * string form, and the ints as variable-length ints.
     */
    public static final StreamCodec<ByteBuf, HadesSoulRipSyncPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, HadesSoulRipSyncPayload::action,
        ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), HadesSoulRipSyncPayload::playerUUID,
        ByteBufCodecs.VAR_INT, HadesSoulRipSyncPayload::targetEntityId,
        ByteBufCodecs.VAR_INT, HadesSoulRipSyncPayload::ticksRemaining,
        ByteBufCodecs.VAR_INT, HadesSoulRipSyncPayload::currentTaps,
        HadesSoulRipSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered under version "1", separate from HadesSoulSyncPayload's "1.0.0".
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
            TYPE,
            STREAM_CODEC,
            (payload, context) -> handleClient(payload, context)
        );
    }

    /**
     * enqueueWork puts the client call on the game's main-thread work queue.
     */
    private static void handleClient(HadesSoulRipSyncPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> HadesSoulRipClient.handleSync(
            payload.action(),
            payload.playerUUID(),
            payload.targetEntityId(),
            payload.ticksRemaining(),
            payload.currentTaps()
        ));
    }
}
