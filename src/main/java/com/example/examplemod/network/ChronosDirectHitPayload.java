/*
 * Carries the numeric id of a Chronos entity that the client aimed a left click at. On the server,
 * the handler looks the id up in the sender's level. If the id names a living Chronos, the player
 * attacks it through the normal melee path, so the damage comes from the player's own attack.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ChronosEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: menzil dışındaki bir Chronos titanına nişan alınmış sol tık.
 */
public record ChronosDirectHitPayload(int entityId) implements CustomPacketPayload {

    public static final Type<ChronosDirectHitPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "chronos_direct_hit")
    );

    /**
     * The id goes on the wire as a fixed 4-byte int. An id that names some other entity, or one no
     * longer in the level, is dropped by the checks in handle.
     */
    public static final StreamCodec<ByteBuf, ChronosDirectHitPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.INT, ChronosDirectHitPayload::entityId,
        ChronosDirectHitPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, ChronosDirectHitPayload::handle);
    }

    private static void handle(ChronosDirectHitPayload payload, IPayloadContext context) {
        // Packets arrive on the network thread. enqueueWork moves the lookup and the attack onto
        // the server thread, where entities may be read and changed.
        context.enqueueWork(() -> {
            // The player's own melee attack lands on the Chronos with that id in the player's
            // level, while it is alive.
            if (context.player() instanceof ServerPlayer player
                    && player.serverLevel().getEntity(payload.entityId()) instanceof ChronosEntity chronos
                    && chronos.isAlive()) {
                player.attack(chronos);
            }
        });
    }
}
