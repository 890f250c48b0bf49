/*
 * Plays the form's attack animation on the server when the client left-clicks in B form. The
 * server first checks BAbilityHandler.isActive for the sender's UUID. It then triggers the attack
 * animations on the Zeus model, the Zeus arms and the Hades model. A click outside the form does
 * nothing.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.entity.ZeusArmsEntity;
import com.example.examplemod.entity.ZeusModelEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: B formundayken sol tık, formun saldırı animasyonu oynatılır.
 */
public record ZeusAttackPayload() implements CustomPacketPayload {

    /**
     * Namespaced id that ties this payload to its codec and handler.
     */
    public static final Type<ZeusAttackPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_attack")
    );

    /**
     * The unit codec writes no bytes and decodes to this single instance, because the record has
     * no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ZeusAttackPayload> STREAM_CODEC =
        StreamCodec.unit(new ZeusAttackPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client-to-server only, under registrar version "1".
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, ZeusAttackPayload::handle);
    }

    private static void handle(ZeusAttackPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The same form attack animations that ServerAbilityTickHandler.onAttackEntity plays
            // when a hit lands in form.
            if (context.player() instanceof ServerPlayer player && BAbilityHandler.isActive(player.getUUID())) {
                // All three calls are made for the same player, one after another, whatever form
                // model that player shows.
                ZeusModelEntity.setAbilityAnim(player, 8);
                ZeusArmsEntity.syncAbility(player, 6);
                HadesModelEntity.setAbilityAnim(player, 2);
            }
        });
    }
}
