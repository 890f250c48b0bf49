/*
 * Sent from client to server when V is pressed, with no data. Its handler runs on the server main
 * thread, tries the V ability for the sender and sets the model animation. It syncs the arms
 * entity only when a model entity owned by that player is nearby.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ZeusArmsEntity;
import com.example.examplemod.entity.ZeusModelEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Client → Server: V tuşuna basıldı.
 */
public record VAbilityPayload() implements CustomPacketPayload {

    public static final Type<VAbilityPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "v_ability")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, VAbilityPayload> STREAM_CODEC =
        StreamCodec.unit(new VAbilityPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        // Because it is registered with playToServer, only clients send it, and context.player()
        // is the sender.
        registrar.playToServer(TYPE, STREAM_CODEC, VAbilityPayload::handle);
    }

    private static void handle(VAbilityPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            net.minecraft.world.entity.player.Player contextPlayer = context.player();
            // The body is skipped when the sender is not a ServerPlayer.
            if (contextPlayer instanceof ServerPlayer player) {
                VAbilityHandler.activate(player);
                // The animation is set whatever activate did, even when the cooldown, unlock or
                // mana check stopped the launch.
                ZeusModelEntity.setAbilityAnim(player, 4);

                // Yakında oyuncuya ait ZeusModelEntity varsa ZeusArmsEntity'yi sync et
                boolean hasModel = !player.serverLevel()
                    .getEntitiesOfClass(ZeusModelEntity.class, player.getBoundingBox().inflate(5),
                        e -> e.getOwner() == player).isEmpty();
                // The search box is the player's bounding box grown by 5 blocks on every side, and
                // ownership is compared by reference.
                if (hasModel) ZeusArmsEntity.syncAbility(player, 4);
            }
        });
    }
}
