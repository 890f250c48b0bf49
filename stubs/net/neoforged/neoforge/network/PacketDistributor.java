// Stand-in for NeoForge's PacketDistributor (host API): crosses a payload through its STREAM_CODEC to the other side's handler, in this JVM.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.util.concurrent.CompletableFuture;

public final class PacketDistributor {
    /** Client to server: handled with the server's player of the local player's UUID. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = require(payload, true);
        Player local = Minecraft.getInstance().player;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local == null || server == null) {
            throw new IllegalStateException("sendToServer(" + payload.type().id() + ") with no client player or no server");
        }
        ServerPlayer receiver = server.getPlayerList().getPlayer(local.getUUID());
        if (receiver == null) {
            throw new IllegalStateException("sendToServer(" + payload.type().id() + "): the local player is not logged in to the server");
        }
        deliver(registration, payload, receiver);
    }

    /** Server to one player: handled on this JVM's client when the player is the local one; other players have no client here. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = require(payload, false);
        Player local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(player.getUUID())) {
            deliver(registration, payload, local);
        }
    }

    /** Server to every player tracking the entity: the other players of its level (a player does not track itself). */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        require(payload, false);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player != entity && player.level() == entity.level()) {
                sendToPlayer(player, payload);
            }
        }
    }

    private static PayloadRegistrar.Registration<?> require(CustomPacketPayload payload, boolean toServer) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.find(payload.type(), toServer);
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent "
                    + (toServer ? "to the server" : "to the client"));
        }
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload, Player receiver) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = registration.codec();
        // The payload goes through a real encode and decode, so codec faults surface as they would
        // over a network, and the handler gets the decoded copy rather than the object that was
        // sent.
        codec.encode(buffer, (T) payload);
        T decoded = codec.decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        buffer.release();
        IPayloadHandler<T> handler = registration.handler();
        handler.handle(decoded, new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // The task runs at once on the calling thread and the returned future is already
            // complete; NeoForge instead queues the task for the receiving side's main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
