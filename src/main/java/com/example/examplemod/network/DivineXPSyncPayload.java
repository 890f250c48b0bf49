/*
 * Carries a player's divine level, current XP and required XP from server to client. register
 * binds the type, codec and handler for the play-to-client direction, and handle defers the update
 * into the client progression state on the main thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.rpg.DivineClientProgression;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DivineXPSyncPayload(int level, int currentXP, int requiredXP) implements CustomPacketPayload {
    public static final Type<DivineXPSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "divine_xp_sync"));
    
    /**
     * Writes and reads the three ints as variable-length ints in this fixed order, so 100 takes
     * one byte and 300 takes two; both sides must share this order.
     */
    public static final StreamCodec<ByteBuf, DivineXPSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DivineXPSyncPayload::level,
            ByteBufCodecs.VAR_INT, DivineXPSyncPayload::currentXP,
            ByteBufCodecs.VAR_INT, DivineXPSyncPayload::requiredXP,
            DivineXPSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1.0.0").playToClient(TYPE, STREAM_CODEC, DivineXPSyncPayload::handle);
    }

    public static void handle(DivineXPSyncPayload payload, IPayloadContext context) {
        // Fields are passed in the same order as the record components, so onSync receives level
        // first and requiredXP last.
        context.enqueueWork(() -> DivineClientProgression.onSync(payload.level, payload.currentXP, payload.requiredXP));
    }
}
