/*
 * Turns a numbered Hercules action from the client into an animation on the server. The client
 * sends an action code and a combo stage. The server maps the code through a switch to one of the
 * HerculesModelEntity animation constants and passes that to setAbilityAnim for the sending
 * player. Handling happens on the main server thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.HerculesModelEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server Hercules action: 1 pummel (with its combo stage), 2 slam, 3 roar, 4 rush,
 * 5 boulder, 6 wrath, 7 uppercut, 8 leap. The server plays the matching animation on the player's
 * Hercules model; the stage is sent but not read, and any other action is ignored.
 */
public record HerculesAbilityPayload(int action, int stage) implements CustomPacketPayload {
    /**
     * Namespaced id that ties this payload to its codec and handler on both sides.
     */
    public static final CustomPacketPayload.Type<HerculesAbilityPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_ability")
    );

    /**
     * Two INT fields in a fixed order, action first and then stage; the decoder reads them back in
     * the same order into the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, HerculesAbilityPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, HerculesAbilityPayload::action,
            ByteBufCodecs.INT, HerculesAbilityPayload::stage,
            HerculesAbilityPayload::new
    );

    /**
     * Shortcut for actions that have no combo stage; the stage is filled with 0.
     */
    public HerculesAbilityPayload(int action) {
        this(action, 0);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // This registrar uses version "1.0.0", unlike the "1" of the Hades and Zeus payloads.
        event.registrar("1.0.0").playToServer(TYPE, STREAM_CODEC, HerculesAbilityPayload::handle);
    }

    /**
     * Public, unlike the other payload handlers, so other code may call it directly with a payload
     * and context.
     */
    public static void handle(HerculesAbilityPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Codes 1 to 8 each map to one animation, for example 5 to ANIM_BOULDER and 8 to
                // ANIM_LEAP; 0, 9 or a negative code gives -1.
                int anim = switch (payload.action()) {
                    case 1 -> HerculesModelEntity.ANIM_ATTACK;
                    case 2 -> HerculesModelEntity.ANIM_SLAM;
                    case 3 -> HerculesModelEntity.ANIM_ROAR;
                    case 4 -> HerculesModelEntity.ANIM_RUSH;
                    case 5 -> HerculesModelEntity.ANIM_BOULDER;
                    case 6 -> HerculesModelEntity.ANIM_WRATH;
                    case 7 -> HerculesModelEntity.ANIM_UPPERCUT;
                    case 8 -> HerculesModelEntity.ANIM_LEAP;
                    default -> -1;
                };
                // The -1 fallthrough stops unknown codes here, so setAbilityAnim only gets a value
                // chosen by the switch.
                if (anim >= 0) HerculesModelEntity.setAbilityAnim(player, anim);
            }
        });
    }
}
