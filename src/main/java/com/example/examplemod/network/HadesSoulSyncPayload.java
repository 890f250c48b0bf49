/*
 * Sends one player's soul count from server to client as a fixed-width int, registered as
 * server-to-client only under version "1.0.0". On receipt, the count is stored through
 * HadesSoulManager.setClientSouls via enqueueWork.
 */
package com.example.examplemod.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HadesSoulSyncPayload(int souls) implements CustomPacketPayload {
    public static final Type<HadesSoulSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "hades_soul_sync"));

    /**
     * INT is a fixed 4-byte value, so the full int range, negatives included, round-trips.
     */
    public static final StreamCodec<ByteBuf, HadesSoulSyncPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.INT, HadesSoulSyncPayload::souls,
        HadesSoulSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1.0.0").playToClient(
            TYPE,
            CODEC,
            (payload, context) -> handle(payload, context)
        );
    }

    /**
     * Only the number is passed on; the payload holds no player id, so it always applies to the
     * receiving client's stored count.
     */
    public static void handle(HadesSoulSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> HadesSoulManager.setClientSouls(payload.souls()));
    }
}
