/*
 * Sends one boolean from server to client saying whether the B form is on. The client applies it
 * on its main thread: it records the flag in ZeusTransformHandler, sets the local player's
 * invisibility, and notifies BAbilityClientHandler.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.BAbilityClientHandler;
import com.example.examplemod.client.ZeusTransformHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sunucudan istemciye B dönüşüm formunun aktiflik durumunu senkronize eder. */
public record BSyncPayload(boolean active) implements CustomPacketPayload {

    public static final Type<BSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "b_sync"));

    /**
     * A single boolean is the whole wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, BSyncPayload::active,
                    BSyncPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(BSyncPayload payload, IPayloadContext ctx) {
        // This runs on the receiving client. enqueueWork defers to the client thread, and the null
        // check drops packets that arrive while no local player exists.
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                ZeusTransformHandler
                        .setActive(mc.player.getUUID(), payload.active());
                // The local invisibility mirrors the setInvisible call the server makes in
                // BAbilityHandler.
                mc.player.setInvisible(payload.active());
                
                // İstemci tarafındaki B aktifliği de bildirilir
                BAbilityClientHandler.onSync(payload.active());
            }
        });
    }
}
