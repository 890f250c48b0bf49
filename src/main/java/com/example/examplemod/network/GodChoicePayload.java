/*
 * Sends the god the player picked as a plain string. On the server, the handler passes it to
 * ServerGodManager.setGod for the sending player, and no check of the value is made in this class.
 */
package com.example.examplemod.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: seçilen tanrı (HUMAN, ZEUS, HADES, HALF_GOD, HERCULES).
 */
public record GodChoicePayload(String god) implements CustomPacketPayload {

    public static final Type<GodChoicePayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "god_choice")
    );

    /**
     * The name travels as a length-prefixed UTF-8 string, so any text decodes into the record,
     * including text outside the listed names.
     */
    public static final StreamCodec<ByteBuf, GodChoicePayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, GodChoicePayload::god,
        GodChoicePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, GodChoicePayload::handle);
    }

    private static void handle(GodChoicePayload payload, IPayloadContext context) {
        // Deferred to the server thread, since the god is set on a live player object.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ServerGodManager.setGod(player, payload.god());
            }
        });
    }
}
