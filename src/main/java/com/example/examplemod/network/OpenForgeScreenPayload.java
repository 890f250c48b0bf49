/*
 * Tells a client to open the forge screen, with no data attached. The unit codec writes and reads
 * zero bytes and always decodes to the same instance. register binds the type to handle for
 * server-to-client play traffic, and handle moves the screen change onto the client's main thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.gui.HephaestusForgeScreen;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenForgeScreenPayload() implements CustomPacketPayload {

    public static final Type<OpenForgeScreenPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "open_forge_screen"));

    public static final StreamCodec<ByteBuf, OpenForgeScreenPayload> CODEC = StreamCodec.unit(
            new OpenForgeScreenPayload()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1.0.0")
                .playToClient(TYPE, CODEC, OpenForgeScreenPayload::handle);
    }

    public static void handle(final OpenForgeScreenPayload payload, final IPayloadContext context) {
        // enqueueWork runs the screen change on the main client thread instead of the network
        // thread that received the packet.
        context.enqueueWork(() -> {
            Minecraft.getInstance().setScreen(new HephaestusForgeScreen());
        });
    }
}
