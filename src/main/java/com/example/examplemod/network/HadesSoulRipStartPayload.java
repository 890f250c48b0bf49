/*
 * Starts a soul rip on the server when the client right-clicks with the claws. The client sends
 * only the target's network id, and the server turns it into an entity before calling
 * HadesSoulRipHandler.startSoulRip. A stale or forged id falls through the checks harmlessly.
 */
package com.example.examplemod.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: pençelerle sağ tık, nişan alınan hedefin ruhu çekilmeye başlanır.
 */
public record HadesSoulRipStartPayload(int targetId) implements CustomPacketPayload {

    /**
     * Namespaced id that pairs this payload with its codec and handler on both sides.
     */
    public static final Type<HadesSoulRipStartPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "hades_soul_rip_start")
    );

    /**
     * The target id is encoded as a single INT, which is the record's only component.
     */
    public static final StreamCodec<ByteBuf, HadesSoulRipStartPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.INT, HadesSoulRipStartPayload::targetId,
        HadesSoulRipStartPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, under registrar version "1" like the other Hades payloads.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, HadesSoulRipStartPayload::handle);
    }

    private static void handle(HadesSoulRipStartPayload payload, IPayloadContext context) {
        // Entity lookup and the rip start touch the level, so both are deferred to the main server
        // thread.
        context.enqueueWork(() -> {
            // The id is looked up in the sender's level; an id that is not a living entity there
            // does nothing.
            if (context.player() instanceof ServerPlayer player
                    && player.serverLevel().getEntity(payload.targetId()) instanceof LivingEntity target) {
                // Only a LivingEntity resolved in the sender's own level gets here, so
                // startSoulRip is never handed a null target from this path.
                HadesSoulRipHandler.startSoulRip(player, target);
            }
        });
    }
}
