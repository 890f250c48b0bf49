/*
 * Tells a client to open the choice screen. The record has no fields, so nothing goes over the
 * wire except the payload type. It is registered for server-to-client traffic only. Its handler
 * queues the screen change on the client's main thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.gui.ChoiceScreen;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Server → Client payload that instructs the client to open the
 * {@link com.example.examplemod.client.gui.ChoiceScreen}.
 */
public record OpenChoiceScreenPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<OpenChoiceScreenPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "open_choice_screen"));

    /**
     * A unit codec writes no bytes and decodes every message to this same instance.
     */
    public static final StreamCodec<ByteBuf, OpenChoiceScreenPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenChoiceScreenPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered under version "1", unlike the "1.0.0" the other payloads use.
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                TYPE,
                STREAM_CODEC,
                (payload, context) -> handleClient(payload, context)
        );
    }

    /** Client-side handler: open the choice screen. */
    private static void handleClient(OpenChoiceScreenPayload payload, IPayloadContext ctx) {
        // setScreen replaces whatever screen is open, so a menu the player has open is closed when
        // this arrives.
        ctx.enqueueWork(() ->
                Minecraft.getInstance()
                        .setScreen(new ChoiceScreen())
        );
    }
}
