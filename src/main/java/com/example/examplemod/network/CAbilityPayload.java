/*
 * Carries a target point from client to server for the dash ability and passes it to
 * CAbilityHandler.activate on the server thread. For a real target it also starts the Zeus model's
 * animation. When the player owns a Zeus model nearby, it syncs the arms entity as well.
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
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C Tuşu — Mega İniş Darbesi (Mega Dive Impact).
 *
 * İki aşama:
 *   1. Aktivasyon  → Oyuncuyu yukarıya fırlatır, ardından hedefe doğru dalış yaptırır.
 *   2. Yere çarpınca → 5 blok (geliştirmeyle 10) yarıçapında hasar + sersemletme.
 */
public record CAbilityPayload(double targetX, double targetY, double targetZ) implements CustomPacketPayload {

    public static final Type<CAbilityPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c_ability"));

    /**
     * The three coordinates are written as doubles in X, Y, Z order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CAbilityPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, CAbilityPayload::targetX,
                    ByteBufCodecs.DOUBLE, CAbilityPayload::targetY,
                    ByteBufCodecs.DOUBLE, CAbilityPayload::targetZ,
                    CAbilityPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // This payload is registered only in the client-to-server direction.
        event.registrar("1")
             .playToServer(TYPE, STREAM_CODEC, CAbilityPayload::handle);
    }

    private static void handle(CAbilityPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                // -999 koordinatları CAbilityHandler'da iniş darbesi tetiği olarak işlenir.
                CAbilityHandler.activate(sp, payload.targetX, payload.targetY, payload.targetZ);

                // Gerçek hedefle basıldıysa (targetX == -999 değilse) animasyonu başlat
                if (payload.targetX != -999.0) {
                    // Only targetX is compared with the sentinel here, while activate requires all
                    // three coordinates to be -999. activate returns nothing, so this branch runs
                    // whether or not the dash actually started.
                    ZeusModelEntity.setAbilityAnim(sp, 3);
                    // The arms sync is sent only when a Zeus model owned by this player lies
                    // within 5 blocks of its bounding box.
                    boolean hasModel = !sp.serverLevel().getEntitiesOfClass(
                            ZeusModelEntity.class,
                            sp.getBoundingBox().inflate(5),
                            e -> e.getOwner() == sp
                    ).isEmpty();
                    if (hasModel) {
                        ZeusArmsEntity.syncAbility(sp, 3);
                    }
                }
            }
        });
    }
}
