/*
 * Declares three sound events in the examplemod namespace through a deferred register, so they are
 * created only after register hands that register to the mod event bus.
 */
package com.example.examplemod.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    /**
     * Holds the pending entries, and each registry name matches the path of the ResourceLocation
     * given to its event.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, "examplemod");

    /**
     * A variable-range event has no fixed audible distance, because its range scales with the
     * volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ZEUS_LIGHTNING =
            SOUND_EVENTS.register("zeus.lightning", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("examplemod", "zeus.lightning")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ZEUS_THUNDERCLAP =
            SOUND_EVENTS.register("zeus.thunderclap", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("examplemod", "zeus.thunderclap")));

    public static final DeferredHolder<SoundEvent, SoundEvent> KRATOS_SPARTAN_RAGE =
            SOUND_EVENTS.register("kratos.spartan_rage", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("examplemod", "kratos.spartan_rage")));

    /**
     * Call this during mod construction with the mod event bus, before any holder below is read.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
