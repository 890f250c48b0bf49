/*
 * Wires the mod's content into NeoForge during start-up. Static fields queue six items on one
 * deferred item register. The constructor hands that register, plus the entity and sound registers
 * and four listeners, to the mod event bus. The listeners then register the payloads listed, give
 * each custom living entity type its attributes, set up Zeus animations on the client, and attach
 * custom item renderers to the Blades of Chaos and the Claws of Hades. Entries are read with get()
 * only inside those later events, after the registers have been filled.
 */
package com.example.examplemod;

import com.example.examplemod.client.BladesOfChaosRenderer;
import com.example.examplemod.client.ZeusAnimationInit;
import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.entity.DesertGolemBossEntity;
import com.example.examplemod.entity.HephaestusEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.item.ClawsOfHadesItem;
import com.example.examplemod.item.GolemEyeItem;
import com.example.examplemod.item.TitanHeartItem;
import com.example.examplemod.network.BAbilityPayload;
import com.example.examplemod.network.CAbilityPayload;
import com.example.examplemod.network.CerberusMountAbilityPayload;
import com.example.examplemod.network.ChronosDirectHitPayload;
import com.example.examplemod.network.DivineXPSyncPayload;
import com.example.examplemod.network.ForgeSelectPayload;
import com.example.examplemod.network.ForgeSyncPayload;
import com.example.examplemod.network.GodChoicePayload;
import com.example.examplemod.network.HadesCAbilityPayload;
import com.example.examplemod.network.HadesCExecutePayload;
import com.example.examplemod.network.HadesCSyncPayload;
import com.example.examplemod.network.HadesCerberusSummonPayload;
import com.example.examplemod.network.HadesRAbilityPayload;
import com.example.examplemod.network.HadesRSyncPayload;
import com.example.examplemod.network.HadesSoulRipStartPayload;
import com.example.examplemod.network.HadesSoulRipSyncPayload;
import com.example.examplemod.network.HadesSoulRipTapPayload;
import com.example.examplemod.network.HadesSoulSyncPayload;
import com.example.examplemod.network.HadesSummonClawsPayload;
import com.example.examplemod.network.HadesVAbilityPayload;
import com.example.examplemod.network.HadesVSyncPayload;
import com.example.examplemod.network.HadesWhipAttackPayload;
import com.example.examplemod.network.HadesXAbilityPayload;
import com.example.examplemod.network.HadesXSyncPayload;
import com.example.examplemod.network.HerculesAbilityPayload;
import com.example.examplemod.network.KratosAttackPayload;
import com.example.examplemod.network.KratosBoulderPayload;
import com.example.examplemod.network.KratosCAbilityPayload;
import com.example.examplemod.network.KratosCSyncPayload;
import com.example.examplemod.network.KratosChainPayload;
import com.example.examplemod.network.KratosFlameChargePayload;
import com.example.examplemod.network.KratosFlameSyncPayload;
import com.example.examplemod.network.KratosRAbilityPayload;
import com.example.examplemod.network.KratosRagePayload;
import com.example.examplemod.network.KratosRageSyncPayload;
import com.example.examplemod.network.KratosSummonBladesPayload;
import com.example.examplemod.network.KratosVAbilityPayload;
import com.example.examplemod.network.KratosVSyncPayload;
import com.example.examplemod.network.KratosXPayload;
import com.example.examplemod.network.OpenChoiceScreenPayload;
import com.example.examplemod.network.OpenForgeScreenPayload;
import com.example.examplemod.network.RAbilityPayload;
import com.example.examplemod.network.RSyncPayload;
import com.example.examplemod.network.VAbilityPayload;
import com.example.examplemod.network.XAbilityPayload;
import com.example.examplemod.network.ZeusAbilityPayload;
import com.example.examplemod.network.ZeusAttackPayload;
import com.example.examplemod.network.ZeusManaSyncPayload;
import com.example.examplemod.network.ZeusTeleportPayload;
import com.example.examplemod.registry.ModSounds;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entry point: the game constructs it with the mod event bus.
 */
@Mod("examplemod")
public class ExampleMod {

    /** Set on the client by PlayerChoiceManager when the chosen god is Zeus. */
    public static boolean IS_ZEUS = false;

    /**
     * One register for the items under the examplemod namespace. The entries below are added to it
     * while the class is initialised, which happens before the constructor passes it to the bus,
     * so all six are in place when registration runs.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("examplemod");

    /**
     * registerItem passes the item properties to the given constructor. registerSimpleItem, used
     * below, builds a plain Item instead, so those entries have no behaviour beyond the base
     * class.
     */
    public static final DeferredItem<ClawsOfHadesItem> CLAWS_OF_HADES =
            ITEMS.registerItem("claws_of_hades", ClawsOfHadesItem::new);
    public static final DeferredItem<Item> BLADES_OF_CHAOS = ITEMS.registerSimpleItem("blades_of_chaos");
    public static final DeferredItem<Item> TITAN_BLOOD = ITEMS.registerSimpleItem("titan_blood");
    public static final DeferredItem<TitanHeartItem> TITAN_HEART =
            ITEMS.registerItem("titan_heart", TitanHeartItem::new);
    public static final DeferredItem<Item> STONE_HEART = ITEMS.registerSimpleItem("stone_heart");
    public static final DeferredItem<GolemEyeItem> GOLEM_EYE =
            ITEMS.registerItem("golem_eye", GolemEyeItem::new);

    /**
     * Registers must be attached here, before the registry events fire. Otherwise their entries
     * are never added, and a later get() on any of them cannot resolve.
     */
    public ExampleMod(IEventBus modBus) {
        ITEMS.register(modBus);
        ModEntities.register(modBus);
        ModSounds.register(modBus);

        // Method references bind this instance. The bus takes each listener's event type from the
        // method's single parameter, which is how it knows which event each method handles.
        modBus.addListener(this::registerPayloads);
        modBus.addListener(this::registerAttributes);
        // Posted only on the client.
        modBus.addListener(this::clientSetup);
        // Like clientSetup, this event is posted only on the client, so the renderer lookups below
        // run only there.
        modBus.addListener(this::registerClientExtensions);
    }

    /**
     * Each payload class adds its own type id, codec and handler to a registrar. The classes shown
     * here use registrar version "1" and playToServer, so their handlers run on the server for
     * messages sent by a client.
     */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        ZeusAbilityPayload.register(event);
        XAbilityPayload.register(event);
        CAbilityPayload.register(event);
        VAbilityPayload.register(event);
        BAbilityPayload.register(event);
        RAbilityPayload.register(event);
        RSyncPayload.register(event);
        ZeusAttackPayload.register(event);
        ZeusTeleportPayload.register(event);
        ZeusManaSyncPayload.register(event);
        GodChoicePayload.register(event);
        OpenChoiceScreenPayload.register(event);
        DivineXPSyncPayload.register(event);
        ForgeSelectPayload.register(event);
        ForgeSyncPayload.register(event);
        OpenForgeScreenPayload.register(event);
        HadesSummonClawsPayload.register(event);
        HadesWhipAttackPayload.register(event);
        HadesXAbilityPayload.register(event);
        HadesXSyncPayload.register(event);
        HadesCAbilityPayload.register(event);
        HadesCExecutePayload.register(event);
        HadesCSyncPayload.register(event);
        HadesVAbilityPayload.register(event);
        HadesVSyncPayload.register(event);
        HadesRAbilityPayload.register(event);
        HadesRSyncPayload.register(event);
        HadesSoulRipStartPayload.register(event);
        HadesSoulRipTapPayload.register(event);
        HadesSoulRipSyncPayload.register(event);
        HadesSoulSyncPayload.register(event);
        HadesCerberusSummonPayload.register(event);
        CerberusMountAbilityPayload.register(event);
        KratosSummonBladesPayload.register(event);
        KratosAttackPayload.register(event);
        KratosChainPayload.register(event);
        KratosXPayload.register(event);
        KratosCAbilityPayload.register(event);
        KratosCSyncPayload.register(event);
        KratosVAbilityPayload.register(event);
        KratosVSyncPayload.register(event);
        KratosRAbilityPayload.register(event);
        KratosRagePayload.register(event);
        KratosRageSyncPayload.register(event);
        KratosBoulderPayload.register(event);
        KratosFlameChargePayload.register(event);
        KratosFlameSyncPayload.register(event);
        HerculesAbilityPayload.register(event);
        ChronosDirectHitPayload.register(event);
    }

    /**
     * Each living entity type needs an attribute set supplied here before it can be created. The
     * Zeus, storm area and three model entities get the plain mob defaults. The other four build
     * theirs with their own createAttributes(), so their health, damage and similar values come
     * from those classes.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Mob.createMobAttributes() gives the standard mob set, such as max health and follow
        // range, at the base game's default values.
        event.put(ModEntities.ZEUS.get(), Mob.createMobAttributes().build());
        event.put(ModEntities.STORM_AREA.get(), Mob.createMobAttributes().build());
        event.put(ModEntities.ZEUS_MODEL.get(), Mob.createMobAttributes().build());
        event.put(ModEntities.HADES_MODEL.get(), Mob.createMobAttributes().build());
        event.put(ModEntities.HERCULES_MODEL.get(), Mob.createMobAttributes().build());
        event.put(ModEntities.CERBERUS.get(), CerberusBossEntity.createAttributes().build());
        event.put(ModEntities.HEPHAESTUS.get(), HephaestusEntity.createAttributes().build());
        event.put(ModEntities.CHRONOS.get(), ChronosEntity.createAttributes().build());
        event.put(ModEntities.DESERT_GOLEM.get(), DesertGolemBossEntity.createAttributes().build());
    }

    /**
     * Runs once while the client sets up, after the registers have been filled, so
     * ZeusAnimationInit can refer to registered content.
     */
    private void clientSetup(FMLClientSetupEvent event) {
        ZeusAnimationInit.register();
    }

    /**
     * Gives two items a custom BlockEntityWithoutLevelRenderer through IClientItemExtensions.
     * get() resolves each item, which has been registered by the time this event is posted.
     */
    private void registerClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // One shared renderer instance serves every stack of the blades, so any state it
                // keeps is common to all of them.
                return BladesOfChaosRenderer.INSTANCE;
            }
        }, BLADES_OF_CHAOS.get());
        // The claws bring their own GeckoLib render provider; its renderer draws the item.
        CLAWS_OF_HADES.get().createGeoRenderer(provider -> event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The provider is asked on each call instead of the renderer being stored here.
                // Whether one renderer is reused therefore depends on the provider's own caching.
                return provider.getGeoItemRenderer();
            }
        }, CLAWS_OF_HADES.get()));
    }
}
