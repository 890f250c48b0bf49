/*
 * Carries the ability key press from client to server, optionally naming a god, and registers both
 * this payload and the server-to-client BSyncPayload on one registrar. On the server thread the
 * handler stores the named god first and then runs BAbilityHandler.handlePress, so the form chosen
 * there reflects the new god.
 */
package com.example.examplemod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record BAbilityPayload(boolean active, String godName) implements CustomPacketPayload {
    /**
     * The one-argument form sends "NONE", which handle treats as no god change.
     */
    public BAbilityPayload(boolean active) { this(active, "NONE"); }
    public static final Type<BAbilityPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "b_ability"));

    /**
     * Fields go on the wire in the order listed: the boolean, then the UTF-8 god name.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BAbilityPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,        BAbilityPayload::active,
                    ByteBufCodecs.STRING_UTF8, BAbilityPayload::godName,
                    BAbilityPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // BSyncPayload is registered here under the same registrar version, so this call also
        // enables the server-to-client sync.
        PayloadRegistrar r = event.registrar("1");
        r.playToServer(TYPE, STREAM_CODEC, BAbilityPayload::handle);
        // Sunucudan istemciye senkronizasyon payload'unu da burada kaydediyoruz
        r.playToClient(BSyncPayload.TYPE, BSyncPayload.STREAM_CODEC, BSyncPayload::handle);
    }

    private static void handle(BAbilityPayload payload, IPayloadContext ctx) {
        // enqueueWork moves the body onto the main server thread, where player and world state is
        // changed.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                // A null, empty, or any-case "NONE" name leaves the stored god unchanged.
                if (payload.godName() != null && !payload.godName().isEmpty() && !"NONE".equalsIgnoreCase(payload.godName())) {
                    ServerGodManager.setGod(sp.getUUID(), payload.godName());
                }
                BAbilityHandler.handlePress(sp);
            }
        });
    }
}
