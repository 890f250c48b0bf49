/*
 * Defines the client-to-server packet for pressing and releasing the B form key, carrying one
 * boolean. On the server it records the pressed state by UUID in PlayerAbilityData and sets the
 * model animation to 6 on press or 0 on release. When an owned model entity is within 5 blocks, it
 * also syncs arm pose 1 or 0. A release resets both poses to 0 rather than restoring an earlier
 * pose.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ZeusArmsEntity;
import com.example.examplemod.entity.ZeusModelEntity;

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

/**
 * C2S Payload: Oyuncu B yeteneğine basınca (press=true) veya bırakınca (press=false)
 * sunucuya bildirilir. Sunucu PlayerAbilityData'ya yazar.
 */
public record ZeusAbilityPayload(boolean pressed) implements CustomPacketPayload {

    public static final Type<ZeusAbilityPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_ability")
    );

    /**
     * A composite codec of a single BOOL field: the pressed accessor writes it and the canonical
     * constructor rebuilds the record from it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ZeusAbilityPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ZeusAbilityPayload::pressed,
                    ZeusAbilityPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                TYPE,
                STREAM_CODEC,
                (packet, ctx) -> handle(packet, ctx)
        );
    }

    private static void handle(ZeusAbilityPayload payload, IPayloadContext context) {
        // Runs on the server thread, so the data write and the entity lookups happen alongside
        // normal ticking.
        context.enqueueWork(() -> {
            Player maybePlayer = context.player();
            if (maybePlayer instanceof ServerPlayer player) {
                PlayerAbilityData.setActive(player.getUUID(), payload.pressed());
                // Model entity'yi de güncelle (6 = B form animasyonu)
                ZeusModelEntity.setAbilityAnim(player, payload.pressed() ? 6 : 0);
                // Omuz kollarını sync et
                boolean hasModel = !player.serverLevel()
                        .getEntitiesOfClass(ZeusModelEntity.class, player.getBoundingBox().inflate(5), e -> e.getOwner() == player)
                        .isEmpty();
                if (hasModel) {
                    ZeusArmsEntity.syncAbility(player, payload.pressed() ? 1 : 0);
                }
            }
        });
    }
}
