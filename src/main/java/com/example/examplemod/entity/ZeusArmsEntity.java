/*
 * Keeps an animated arms entity glued to its owning player and picks its GeckoLib animation from a
 * synced ability state. The server calls syncAbility to spawn, update or remove the arms, writing
 * ABILITY_STATE and OWNER_UUID, which clients read through synced entity data. Each server tick
 * resolves the owner and snaps the arms to the owner's position. The arms discard themselves when
 * the owner is gone, when the state is NONE, or when no ZeusModelEntity with the same owner is
 * within 5 blocks, and a model reporting animation state 0 or 5 drops them back to IDLE. The
 * animation controller maps the state to a named clip every frame.
 */
package com.example.examplemod.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ZeusArmsEntity extends Entity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * IDLE keeps the arms alive only while a model exists, NONE removes them, and 1 to 6 each
     * select a clip in registerControllers.
     */
    public static final int ABIL_IDLE  = -1;
    public static final int ABIL_NONE  =  0;
    public static final int ABIL_Z     =  1;
    public static final int ABIL_X     =  2;
    public static final int ABIL_C     =  3;
    public static final int ABIL_V     =  4;
    public static final int ABIL_R     =  5;
    public static final int ABIL_ATTACK = 6;

    /**
     * Synced so the client-side animation controller reads the state the server set.
     */
    private static final EntityDataAccessor<Integer> ABILITY_STATE =
            SynchedEntityData.defineId(ZeusArmsEntity.class, EntityDataSerializers.INT);

    /**
     * Only the UUID is synced; getOwner resolves it to an entity lazily.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(ZeusArmsEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /**
     * Stays null until getOwner finds the player; once set, it is returned without checking the
     * UUID again.
     */
    private LivingEntity cachedOwner;

    public ZeusArmsEntity(EntityType<?> type, Level level) {
        super((EntityType<? extends Entity>) type, level);
        // With noPhysics set, position is driven only by the setPos calls that follow the owner.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // With these defaults, an arms entity given no owner is discarded on its first server
        // tick.
        builder.define(ABILITY_STATE, ABIL_NONE);
        builder.define(OWNER_UUID, Optional.empty());
    }

    public void setAbilityState(int state) {
        this.entityData.set(ABILITY_STATE, state);
    }

    public int getAbilityState() {
        return this.entityData.get(ABILITY_STATE);
    }

    /**
     * Writes only the UUID and leaves cachedOwner as it is, so on a fresh entity the next getOwner
     * call does the lookup.
     */
    public void setOwner(LivingEntity owner) {
        this.entityData.set(OWNER_UUID, Optional.of(owner.getUUID()));
    }

    public LivingEntity getOwner() {
        if (cachedOwner != null) return cachedOwner;

        Optional<UUID> uuid = this.entityData.get(OWNER_UUID);
        // On the client only the local player can be resolved, so arms owned by other players
        // return null there; on the server the lookup goes through the player list, so only an
        // online player can be an owner.
        if (uuid.isPresent() && level() != null) {
            if (level().isClientSide) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null && mc.player.getUUID().equals(uuid.get())) {
                    // Cast through Object, so verifying this class never loads the client-only player class.
                    cachedOwner = (LivingEntity) (Object) mc.player;
                }
            } else if (level() instanceof ServerLevel sl) {
                cachedOwner = sl.getServer().getPlayerList().getPlayer(uuid.get());
            }
        }
        return cachedOwner;
    }

    @Override
    public void tick() {
        LivingEntity currentOwner = getOwner();

        if (!level().isClientSide) {
            // A null owner covers an unknown UUID or a player who is not online; either way the
            // arms remove themselves.
            if (currentOwner == null || !currentOwner.isAlive()) {
                this.discard();
                return;
            }
            this.setPos(currentOwner.getX(), currentOwner.getY(), currentOwner.getZ());
            this.setDeltaMovement(0, 0, 0);

            // ZeusArmsEntity istnieje dopóki ABILITY_STATE != 0.
            int abil = entityData.get(ABILITY_STATE);

            // ABILITY_STATE == -1 (IDLE): Arms żyje dopóki istnieje ZeusModelEntity tego gracza.
            if (abil == ABIL_IDLE) {
                // The model's owner is matched by reference within the arms' box grown by 5
                // blocks, and since the arms sit on the owner, that is an area around the player.
                boolean hasModel = !level().getEntitiesOfClass(ZeusModelEntity.class,
                        getBoundingBox().inflate(5.0),
                        e -> e.getOwner() == currentOwner).isEmpty();
                if (!hasModel) this.discard();
                return;
            }

            // ABILITY_STATE == 0 (NONE): arms nie powinien istnieć
            if (abil == ABIL_NONE) {
                this.discard();
                return;
            }

            // Pozostałe stany: obserwuj ZeusModelEntity
            boolean hasModel = !level().getEntitiesOfClass(ZeusModelEntity.class,
                    getBoundingBox().inflate(5.0),
                    e -> e.getOwner() == currentOwner).isEmpty();
            // States 1 to 6 need a model too; without one, the arms go away even in the middle of
            // an ability.
            if (!hasModel) {
                this.discard();
                return;
            }

            // Jeśli model przeszedł w stan animacji 0 lub 5, wróć do IDLE
            level().getEntitiesOfClass(ZeusModelEntity.class,
                       getBoundingBox().inflate(5.0),
                       e -> e.getOwner() == currentOwner)
                   .stream().findFirst().ifPresent(model -> {
                       // When several models match, only the first one found is checked; model
                       // states 0 and 5 return the arms to IDLE, so the idle clip plays next.
                       int modelState = model.getAnimState();
                       if (modelState == 0 || modelState == 5) {
                           entityData.set(ABILITY_STATE, ABIL_IDLE);
                       }
                   });
        } else {
            // On the client only the local player's arms resolve an owner, so only those are moved
            // here.
            if (currentOwner != null && currentOwner.isAlive()) {
                this.setPos(currentOwner.getX(), currentOwner.getY(), currentOwner.getZ());
            }
        }
    }

    @Override public boolean isPickable()  { return false; }
    @Override public boolean isPushable()  { return false; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 makes a state change cut straight to the new clip; ABIL_Z
        // loops, the other ability states play their clip once, and IDLE, NONE or any unknown
        // value fall back to the looping idle clip.
        controllers.add(new AnimationController<>(this, "arms", 0, state -> {
            int abil = this.entityData.get(ABILITY_STATE);
            return switch (abil) {
                case ABIL_Z      -> state.setAndContinue(RawAnimation.begin().thenLoop("summon_lightning"));
                case ABIL_X      -> state.setAndContinue(RawAnimation.begin().thenPlay("zap"));
                case ABIL_C      -> state.setAndContinue(RawAnimation.begin().thenPlay("storm_quake"));
                case ABIL_V      -> state.setAndContinue(RawAnimation.begin().thenPlay("toss_bolt"));
                case ABIL_R      -> state.setAndContinue(RawAnimation.begin().thenPlay("summon"));
                case ABIL_ATTACK -> state.setAndContinue(RawAnimation.begin().thenPlay("knock"));
                default          -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
            };
        }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Nothing is saved: after a reload ABILITY_STATE is NONE and the owner is empty, so the first
     * server tick discards the entity.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}

    /**
     * Na NONE niszczy ZeusArmsEntity, chyba że gracz ma jeszcze ZeusModelEntity (wtedy stan IDLE).
     */
    public static void syncAbility(ServerPlayer player, int abilityState) {
        // With state NONE and a model nearby, the arms switch to IDLE instead of disappearing;
        // with NONE and no model, every arms entity owned by the player within 5 blocks is
        // discarded; otherwise existing arms get the new state or a new one is spawned. Example:
        // syncAbility(player, ABIL_X) with no arms spawns one at the player in state 2.
        ServerLevel level = player.serverLevel();

        // Jeśli wchodzi w NONE, sprawdź czy model jeszcze żyje
        if (abilityState == ABIL_NONE) {
            boolean hasModel = !level.getEntitiesOfClass(
                    ZeusModelEntity.class,
                    player.getBoundingBox().inflate(5.0),
                    e -> e.getOwner() == player).isEmpty();
            if (hasModel) abilityState = ABIL_IDLE;
        }

        // Copied to a final local because abilityState is reassigned above, and lambdas may only
        // capture effectively final variables.
        final int finalState = abilityState;

        if (finalState == ABIL_NONE) {
            level.getEntitiesOfClass(ZeusArmsEntity.class, player.getBoundingBox().inflate(5.0),
                    e -> {
                        LivingEntity owner = e.getOwner();
                        // Owners are compared by UUID here, whereas tick compares model owners by
                        // reference.
                        return owner != null && owner.getUUID().equals(player.getUUID());
                    }).forEach(Entity::discard);
            return;
        }

        boolean exists = !level.getEntitiesOfClass(ZeusArmsEntity.class,
                player.getBoundingBox().inflate(5.0),
                e -> {
                    LivingEntity owner = e.getOwner();
                    return owner != null && owner.getUUID().equals(player.getUUID());
                }).isEmpty();

        if (!exists) {
            // Owner and state are set before addFreshEntity, so the first tick already finds its
            // owner and plays the requested clip.
            ZeusArmsEntity arms = new ZeusArmsEntity(ModEntities.ZEUS_ARMS.get(), level);
            arms.setOwner(player);
            arms.setPos(player.getX(), player.getY(), player.getZ());
            arms.setAbilityState(finalState);
            level.addFreshEntity(arms);
        } else {
            // Every matching arms entity gets the new state, so duplicates stay in step.
            level.getEntitiesOfClass(ZeusArmsEntity.class, player.getBoundingBox().inflate(5.0),
                    e -> {
                        LivingEntity owner = e.getOwner();
                        return owner != null && owner.getUUID().equals(player.getUUID());
                    }).forEach(e -> e.setAbilityState(finalState));
        }
    }
}
