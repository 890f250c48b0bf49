/*
 * Carries a forge choice from client to server and applies it to the sending player's forge
 * progression. The handler picks the action from actionType: 1 sets the element from value, 2 sets
 * the chain from value, 3 toggles the augment named by key.
 */
package com.example.examplemod.network;

import com.example.examplemod.rpg.ForgeProgressionManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ForgeSelectPayload(int actionType, int value, String key) implements CustomPacketPayload {
    public static final Type<ForgeSelectPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "forge_select"));
    
    /**
     * Every field is encoded whatever the action, so key travels even for actions 1 and 2, which
     * ignore it, and value travels for action 3.
     */
    public static final StreamCodec<ByteBuf, ForgeSelectPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ForgeSelectPayload::actionType,
            ByteBufCodecs.VAR_INT, ForgeSelectPayload::value,
            ByteBufCodecs.STRING_UTF8, ForgeSelectPayload::key,
            ForgeSelectPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered as play-to-server, so the client sends it and the server runs handle.
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, ForgeSelectPayload::handle);
    }

    public static void handle(ForgeSelectPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Runs on the server thread through enqueueWork; the pattern match both guards and
            // casts, and nothing is applied if the context player is not a ServerPlayer.
            if (context.player() instanceof ServerPlayer sp) {
                // Any other actionType, such as 0 or 4, falls through all branches and is dropped;
                // value and key get no range check here.
                if (payload.actionType == 1) {
                    // Sélection de l'Élément
                    ForgeProgressionManager.setElement(sp, payload.value);
                } else if (payload.actionType == 2) {
                    // Sélection de la Branche
                    ForgeProgressionManager.setChain(sp, payload.value);
                } else if (payload.actionType == 3) {
                    // Activation/désactivation d'une Augmentation
                    ForgeProgressionManager.toggleAugment(sp, payload.key);
                }
            }
        });
    }
}
