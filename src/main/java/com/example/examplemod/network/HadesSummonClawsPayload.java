/*
 * Receives a data-less key press from the client and, if ServerGodManager.isHades holds for the
 * sender and the main hand does not already hold the claws item, puts the claws in that hand.
 * register ties TYPE, the unit codec and handle to the client-to-server direction. handle does its
 * work inside enqueueWork, so the inventory is changed on the main server thread rather than the
 * network thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: Hades olarak Z tuşu, Hades'in Pençeleri ele verilir.
 */
public record HadesSummonClawsPayload() implements CustomPacketPayload {

    /**
     * Identifies this payload on the wire; the registrar and the sending side must use the same
     * id.
     */
    public static final Type<HadesSummonClawsPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "hades_summon_claws")
    );

    /**
     * The unit codec writes no bytes, and every decoded packet is that one shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HadesSummonClawsPayload> STREAM_CODEC =
        StreamCodec.unit(new HadesSummonClawsPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version given to the registrar for this payload.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, HadesSummonClawsPayload::handle);
    }

    private static void handle(HadesSummonClawsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The weapon comes to the hand; what the hand held goes back into the inventory.
            if (context.player() instanceof ServerPlayer player && ServerGodManager.isHades(player)
                    && player.getMainHandItem().getItem() != ExampleMod.CLAWS_OF_HADES.get()) {
                // This reference is taken before the hand changes; read after setItemInHand, it
                // would be the claws instead.
                ItemStack held = player.getMainHandItem();
                // Claws kept elsewhere in the inventory are the ones that come; new ones are made only when there are none.
                ItemStack claws = new ItemStack(ExampleMod.CLAWS_OF_HADES.get());
                // The guard above ensures the main-hand slot is not claws, so the scan only finds
                // copies stored elsewhere.
                for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                    if (player.getInventory().getItem(slot).getItem() == claws.getItem()) {
                        claws = player.getInventory().getItem(slot);
                        // The slot is cleared so the moved stack does not end up in two slots at
                        // once.
                        player.getInventory().setItem(slot, ItemStack.EMPTY);
                    }
                }
                // The hand is filled first, so the selected slot is taken and held has to land
                // elsewhere: a stack held from slot 0 moves to slot 1.
                player.setItemInHand(InteractionHand.MAIN_HAND, claws);
                player.getInventory().placeItemBackInInventory(held);
            }
        });
    }
}
