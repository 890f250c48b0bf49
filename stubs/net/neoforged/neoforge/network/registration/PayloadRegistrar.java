// Stand-in for NeoForge's PayloadRegistrar (host API): records each payload's codec and handler per direction.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(
            String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new LinkedHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(TO_SERVER, type, new Registration<>(version, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(TO_CLIENT, type, new Registration<>(version, codec, handler));
        return this;
    }

    private static void add(Map<CustomPacketPayload.Type<?>, Registration<?>> table, CustomPacketPayload.Type<?> type, Registration<?> registration) {
        if (TO_SERVER.containsKey(type) || TO_CLIENT.containsKey(type)) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        table.put(type, registration);
    }

    /** Host side: the registration of a payload type for one direction, or null. */
    public static Registration<?> find(CustomPacketPayload.Type<?> type, boolean toServer) {
        return (toServer ? TO_SERVER : TO_CLIENT).get(type);
    }

    /** Host side: every registered payload type of one direction, in registration order. */
    public static Map<CustomPacketPayload.Type<?>, Registration<?>> registered(boolean toServer) {
        return java.util.Collections.unmodifiableMap(toServer ? TO_SERVER : TO_CLIENT);
    }

    /** Host side: forget all payloads; a new RegisterPayloadHandlersEvent starts a new network. */
    public static void clear() {
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }
}
