/*
 * Carries a stage change of the magma ability from server to client. The six record fields give
 * the stage (1 for buildup, 2 for eruption), the zone center, how long the stage lasts in ticks,
 * and the radius. The client hands them to `HadesVClient.onSync`.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.HadesVClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HadesVSyncPayload(int stage, double x, double y, double z, int durationTicks, double radius) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<HadesVSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_v_sync"));

    /**
     * Fields are written and read in this order: int, three doubles, int, double. The order must
     * match the constructor's parameters.
     */
    public static final StreamCodec<ByteBuf, HadesVSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, HadesVSyncPayload::stage,
            ByteBufCodecs.DOUBLE, HadesVSyncPayload::x,
            ByteBufCodecs.DOUBLE, HadesVSyncPayload::y,
            ByteBufCodecs.DOUBLE, HadesVSyncPayload::z,
            ByteBufCodecs.INT, HadesVSyncPayload::durationTicks,
            ByteBufCodecs.DOUBLE, HadesVSyncPayload::radius,
            HadesVSyncPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Registered under network version "1.0.0" as a server-to-client packet only.
     */
    public static void register(final RegisterPayloadHandlersEvent event) {
        final var registrar = event.registrar("1.0.0");
        registrar.playToClient(TYPE, CODEC, (payload, context) -> handle(payload, context));
    }

    public static void handle(final HadesVSyncPayload payload, final IPayloadContext context) {
        // Decoding happens off the main thread, so `enqueueWork` defers the client update to the
        // main game thread.
        context.enqueueWork(() -> HadesVClient.onSync(payload.stage(), payload.x(), payload.y(), payload.z(), payload.durationTicks(), payload.radius()));
    }
}
