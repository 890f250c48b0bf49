/*
 * Defines the client-to-server packet that fires the X ability. It carries no fields; the server
 * handler activates the ability, sets pose 2 on the player's model, and also sets it on the
 * shoulder arms when a model entity owned by the player is within 5 blocks.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ZeusArmsEntity;
import com.example.examplemod.entity.ZeusModelEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record XAbilityPayload() implements CustomPacketPayload {

    public static final Type<XAbilityPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "x_ability"));

    /**
     * A unit codec writes and reads no bytes; decoding always yields a new empty record.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, XAbilityPayload> STREAM_CODEC =
            StreamCodec.unit(new XAbilityPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                TYPE,
                STREAM_CODEC,
                (packet, ctx) -> handle(packet, ctx)
        );
    }

    private static void handle(XAbilityPayload payload, IPayloadContext context) {
        // enqueueWork moves the body onto the main server thread, so activate and the entity
        // lookups touch world state there rather than on the network thread.
        context.enqueueWork(() -> {
            Player maybePlayer = context.player();
            if (maybePlayer instanceof ServerPlayer player) {
                XAbilityHandler.activate(player);
                // The pose is set after activate whether or not activate returned early for the
                // level lock, the cooldown or low mana.
                ZeusModelEntity.setAbilityAnim(player, 2);
                // inflate(5) grows the player's bounding box by 5 blocks on each axis, and the
                // owner test compares references with this ServerPlayer.
                boolean hasModel = !player.serverLevel()
                        .getEntitiesOfClass(ZeusModelEntity.class, player.getBoundingBox().inflate(5), e -> e.getOwner() == player)
                        .isEmpty();
                if (hasModel) {
                    ZeusArmsEntity.syncAbility(player, 2); // 2 = X ability pose
                }
            }
        });
    }
}
