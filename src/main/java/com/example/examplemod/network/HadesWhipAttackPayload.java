/*
 * Carries a whip-attack request from client to server. The request holds one flag that picks the
 * right or left hand. On the main server thread, the handler runs the attack and the swing
 * animation, but only if the sender is a server player holding the Claws of Hades in either hand.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.item.ClawsOfHadesItem;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record HadesWhipAttackPayload(boolean isRightHand) implements CustomPacketPayload {
    public static final Type<HadesWhipAttackPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_whip_attack"));

    /**
     * Encodes only the single hand flag, as a boolean.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HadesWhipAttackPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, HadesWhipAttackPayload::isRightHand,
            HadesWhipAttackPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered under network version "1" as a client-to-server packet.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(TYPE, STREAM_CODEC, (p, c) -> handle(p, c));
    }

    private static void handle(HadesWhipAttackPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer sp) {
                // The held-item check accepts the claws in either hand. The hand flag from the
                // client is passed on unchanged, whichever hand actually holds them.
                if (sp.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get() ||
                    sp.getOffhandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get()) {
                    // The attack runs before the animation is set. If neither hand holds the
                    // claws, the packet is silently ignored.
                    ClawsOfHadesItem.performWhipAttack(sp, payload.isRightHand());
                    // Trigger the whip swing animation
                    HadesModelEntity.setAbilityAnim(sp, 2);
                }
            }
        });
    }
}
