/*
 * Defines the server-to-client packet that carries a player's mana as a single int.
 * ZeusManaManager.setMana sends it after each stored change, and the client handler caches the
 * value for getClientMana.
 */
package com.example.examplemod.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ZeusManaSyncPayload(int mana) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ZeusManaSyncPayload> TYPE = 
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_mana_sync"));

    /**
     * A plain ByteBuf codec is enough here, because the single int needs no registry access.
     */
    public static final StreamCodec<ByteBuf, ZeusManaSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ZeusManaSyncPayload::mana,
            ZeusManaSyncPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1.0.0").playToClient(
                TYPE, 
                CODEC, 
                (packet, ctx) -> handle(packet, ctx)
        );
    }

    public static void handle(ZeusManaSyncPayload data, IPayloadContext context) {
        // setClientMana clamps the value to 0..MAX_MANA before storing it, so an out-of-range
        // value in the packet cannot push the HUD past its bounds.
        context.enqueueWork(() -> {
            ZeusManaManager.setClientMana(data.mana());
        });
    }
}
