/*
 * Sends the player's forge element, chain, augments and unlocked entries from server to client,
 * where handle forwards all four fields unchanged to the client forge progression state.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.rpg.ForgeClientProgression;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ForgeSyncPayload(int element, int chain, String augments, String unlocked) implements CustomPacketPayload {
    public static final Type<ForgeSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "forge_sync"));
    
    /**
     * Encodes the two ints as variable-length ints and the two strings as length-prefixed UTF-8,
     * in this order; the strings' inner layout is not read here.
     */
    public static final StreamCodec<ByteBuf, ForgeSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ForgeSyncPayload::element,
            ByteBufCodecs.VAR_INT, ForgeSyncPayload::chain,
            ByteBufCodecs.STRING_UTF8, ForgeSyncPayload::augments,
            ByteBufCodecs.STRING_UTF8, ForgeSyncPayload::unlocked,
            ForgeSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered as play-to-client, so the server sends it and the client runs handle.
        event.registrar("1.0.0").playToClient(TYPE, STREAM_CODEC, ForgeSyncPayload::handle);
    }

    public static void handle(ForgeSyncPayload payload, IPayloadContext context) {
        // enqueueWork defers the update so the client progression state changes on the main thread
        // rather than the network thread.
        context.enqueueWork(() -> ForgeClientProgression.onSync(
                payload.element, payload.chain, payload.augments, payload.unlocked
        ));
    }
}
