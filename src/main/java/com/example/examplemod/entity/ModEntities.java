/*
 * Collects the mod's entity types in a deferred register under the examplemod namespace. Each
 * holder stores a supplier, so the EntityType builder runs only when the registry is filled, after
 * register has attached the register to the mod event bus. Reading a holder's value before then is
 * not possible, so other code keeps the holder and resolves it later. Each entry pairs a registry
 * name with a constructor reference, a mob category, a hitbox size in blocks, and for some entries
 * fire immunity and tracking settings.
 */
package com.example.examplemod.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred register for every custom entity in the mod.
 */
public class ModEntities {

    /**
     * Every holder below is added to this register, so all of them share the examplemod namespace.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "examplemod");

    /**
     * The sized arguments are hitbox width and height in blocks. MISC keeps the type out of
     * natural spawn caps.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ZeusEntity>> ZEUS =
            ENTITY_TYPES.register("zeus",
                    () -> EntityType.Builder.of(ZeusEntity::new, MobCategory.MISC)
                            .sized(0.6f, 1.95f)
                            .build("zeus"));

    /**
     * A client tracking range of 64 chunks, with updates sent every tick, so a fast-moving entity
     * stays smooth and visible from far away. The explicit type argument fixes the builder's
     * generic type for the method reference.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThunderBallEntity>> THUNDER_BALL =
            ENTITY_TYPES.register("thunder_ball",
                    () -> EntityType.Builder.<ThunderBallEntity>of(ThunderBallEntity::new, MobCategory.MISC)
                            .sized(1.2f, 1.2f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("thunder_ball"));

    /**
     * The storm hitbox is 12 blocks wide and 6 tall. Its damage area comes from its own tick, not
     * from this box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<StormAreaEntity>> STORM_AREA =
            ENTITY_TYPES.register("storm_area",
                    () -> EntityType.Builder.<StormAreaEntity>of(StormAreaEntity::new, MobCategory.MISC)
                            .sized(12.0f, 6.0f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("storm_area"));

    /**
     * The Zeus, Hades and Hercules body models below share the same 1.2 x 3.0 box. Each is
     * registered with default tracking.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ZeusModelEntity>> ZEUS_MODEL =
            ENTITY_TYPES.register("zeus_model",
                    () -> EntityType.Builder.of(ZeusModelEntity::new, MobCategory.MISC)
                            .sized(1.2f, 3.0f)
                            .build("zeus_model"));

    /**
     * A small 0.5-block box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ZeusArmsEntity>> ZEUS_ARMS =
            ENTITY_TYPES.register("zeus_arms",
                    () -> EntityType.Builder.of(ZeusArmsEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .build("zeus_arms"));

    public static final DeferredHolder<EntityType<?>, EntityType<HadesModelEntity>> HADES_MODEL =
            ENTITY_TYPES.register("hades_model",
                    () -> EntityType.Builder.of(HadesModelEntity::new, MobCategory.MISC)
                            .sized(1.2f, 3.0f)
                            .build("hades_model"));

    /**
     * The type that HerculesModelEntity instances are created from. Its constructor matches the
     * (EntityType, Level) factory shape used here.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HerculesModelEntity>> HERCULES_MODEL =
            ENTITY_TYPES.register("hercules_model",
                    () -> EntityType.Builder.of(HerculesModelEntity::new, MobCategory.MISC)
                            .sized(1.2f, 3.0f)
                            .build("hercules_model"));

    /**
     * MONSTER counts toward the hostile spawn cap. fireImmune stops fire and lava damage for
     * entities of this type.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CerberusBossEntity>> CERBERUS =
            ENTITY_TYPES.register("cerberus",
                    () -> EntityType.Builder.of(CerberusBossEntity::new, MobCategory.MONSTER)
                            .sized(2.6f, 2.4f)
                            .fireImmune()
                            .build("cerberus"));

    public static final DeferredHolder<EntityType<?>, EntityType<CerberusSoulProjectileEntity>> CERBERUS_SOUL_PROJECTILE =
            ENTITY_TYPES.register("cerberus_soul_projectile",
                    () -> EntityType.Builder.<CerberusSoulProjectileEntity>of(CerberusSoulProjectileEntity::new, MobCategory.MISC)
                            .sized(0.8f, 0.8f)
                            .build("cerberus_soul_projectile"));

    public static final DeferredHolder<EntityType<?>, EntityType<BoulderEntity>> BOULDER =
            ENTITY_TYPES.register("boulder",
                    () -> EntityType.Builder.<BoulderEntity>of(BoulderEntity::new, MobCategory.MISC)
                            .sized(1.2f, 1.2f)
                            .build("boulder"));

    public static final DeferredHolder<EntityType<?>, EntityType<HephaestusEntity>> HEPHAESTUS =
            ENTITY_TYPES.register("hephaestus",
                    () -> EntityType.Builder.of(HephaestusEntity::new, MobCategory.CREATURE)
                            .sized(0.9f, 2.3f)
                            .fireImmune()
                            .build("hephaestus"));

    /**
     * A very large 18 x 38 block box. Its tracking range of 128 chunks keeps it synced to clients
     * far beyond the default.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ChronosEntity>> CHRONOS =
            ENTITY_TYPES.register("chronos",
                    () -> EntityType.Builder.of(ChronosEntity::new, MobCategory.MONSTER)
                            .sized(18.0f, 38.0f)
                            .fireImmune()
                            .clientTrackingRange(128)
                            .updateInterval(1)
                            .build("chronos"));

    /**
     * A wide, flat box of 9 x 1.2 blocks, with the same tracking settings as Chronos.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ChronosPalmPlatformEntity>> CHRONOS_PALM_PLATFORM =
            ENTITY_TYPES.register("chronos_palm_platform",
                    () -> EntityType.Builder.of(ChronosPalmPlatformEntity::new, MobCategory.MISC)
                            .sized(9.0f, 1.2f)
                            .fireImmune()
                            .clientTrackingRange(128)
                            .updateInterval(1)
                            .build("chronos_palm_platform"));

    /**
     * A fire-immune monster box of 2.4 x 3.8 blocks, tracked out to 64 chunks with updates every
     * tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DesertGolemBossEntity>> DESERT_GOLEM =
            ENTITY_TYPES.register("desert_golem",
                    () -> EntityType.Builder.of(DesertGolemBossEntity::new, MobCategory.MONSTER)
                            .sized(2.4f, 3.8f)
                            .fireImmune()
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("desert_golem"));

    /**
     * Call this from your main mod class constructor with the mod event bus.
     */
    public static void register(IEventBus eventBus) {
        // This must run while the mod is being constructed, before registry events fire; otherwise
        // none of the holders above would ever be filled.
        ENTITY_TYPES.register(eventBus);
    }
}
