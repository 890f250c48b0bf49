/*
 * Receives a data-less key press from the client and, if ServerGodManager.isHalfGod holds for the
 * sender and the main hand does not already hold the blades item, puts the blades in that hand.
 * register ties TYPE, the unit codec and handle to the client-to-server direction. handle queues
 * its inventory changes on the main server thread through enqueueWork, so they do not run on the
 * network thread that decoded the packet.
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
 * Client → Server: Yarı Tanrı olarak Z tuşu, Kaos Kılıçları ele verilir.
 */
public record KratosSummonBladesPayload() implements CustomPacketPayload {

    /**
     * The id this payload is known by on both sides; changing it breaks matching with the sender.
     */
    public static final Type<KratosSummonBladesPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_summon_blades")
    );

    /**
     * Nothing is encoded, and decoding always returns the single instance given to unit.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KratosSummonBladesPayload> STREAM_CODEC =
        StreamCodec.unit(new KratosSummonBladesPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar is created with protocol version "1".
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, KratosSummonBladesPayload::handle);
    }

    private static void handle(KratosSummonBladesPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The weapon comes to the hand; what the hand held goes back into the inventory.
            if (context.player() instanceof ServerPlayer player && ServerGodManager.isHalfGod(player)
                    && player.getMainHandItem().getItem() != ExampleMod.BLADES_OF_CHAOS.get()) {
                // This stack is captured before the hand is overwritten and is placed back into
                // the inventory once the blades are in hand.
                ItemStack held = player.getMainHandItem();
                // Blades kept elsewhere in the inventory are the ones that come; new ones are made only when there are none.
                ItemStack blades = new ItemStack(ExampleMod.BLADES_OF_CHAOS.get());
                // The guard already excludes blades in the main hand, so any match here lies in
                // another slot.
                for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                    if (player.getInventory().getItem(slot).getItem() == blades.getItem()) {
                        blades = player.getInventory().getItem(slot);
                        // Emptying the slot keeps one stack from being referenced by two slots.
                        player.getInventory().setItem(slot, ItemStack.EMPTY);
                    }
                }
                // Setting the hand before returning held means the selected slot is already
                // occupied, so held is put into a different slot.
                player.setItemInHand(InteractionHand.MAIN_HAND, blades);
                player.getInventory().placeItemBackInInventory(held);
            }
        });
    }
}
