/*
 * A mob that serves as a per-player animated body. It has no gravity, AI, physics, sound or
 * damage, and each tick it copies its owner's position and rotation. The owner is held in a plain
 * field and also as a synced UUID, so getOwner can look the owner up again on either side when the
 * field is empty or dead. Server code sets a synced animation state, usually through
 * setAbilityAnim. The server tick counts one-shot states back to idle after fixed tick limits,
 * while the GeckoLib controller reads the same synced value to choose a clip; the server discards
 * the entity once its owner is gone or dead.
 */
package com.example.examplemod.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Hercules per-player visual model.
 *
 *   - The entity is a real entity so GeckoLib can handle walk/idle/combat animations.
 *   - It follows its owner's position and rotation every tick.
 *   - The renderer skips drawing entirely when in first-person + owns this entity,
 *     so the player never sees their own character.
 */
public class HerculesModelEntity extends Mob implements GeoEntity {

    /**
     * GeckoLib per-instance animation state, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cached owner reference, which is never synced; a client-side instance starts with null here
     * and fills it from OWNER_UUID in getOwner.
     */
    private LivingEntity owner;

    /**
     * Ids stored in ANIM_STATE. IDLE and WALK are never timed out by tick; ids 2 to 9 are
     * one-shots that tick resets to IDLE after their limit.
     */
    public static final int ANIM_IDLE = 0;
    public static final int ANIM_WALK = 1;
    public static final int ANIM_ATTACK = 2;
    public static final int ANIM_UPPERCUT = 3;
    public static final int ANIM_SLAM = 4;
    public static final int ANIM_ROAR = 5;
    public static final int ANIM_RUSH = 6;
    public static final int ANIM_LEAP = 7;
    public static final int ANIM_BOULDER = 8;
    public static final int ANIM_WRATH = 9;

    /**
     * Synced from server to clients, so the client-side controller in registerControllers plays
     * the state the server chose.
     */
    private static final EntityDataAccessor<Integer> ANIM_STATE =
            SynchedEntityData.defineId(HerculesModelEntity.class, EntityDataSerializers.INT);
    /**
     * Synced so clients, which never receive the owner object, can resolve the owner by id.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(HerculesModelEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /**
     * Server-side count of ticks since the current one-shot state was set; setAnimState and the
     * timeout reset it to 0.
     */
    private int animTimer = 0;
    /**
     * Owner position recorded at the end of each server tick, narrowed to float.
     */
    private float prevOwnerX, prevOwnerY, prevOwnerZ;

    public HerculesModelEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        setNoGravity(true);
        setNoAi(true);
        setInvulnerable(true);
        setSilent(true);
        setInvisible(false);
        // noPhysics prevents wall collision so the entity can snap to owner position
        this.noPhysics = true;
    }

    /**
     * Both keys must be defined here before any entityData get or set; the defaults are IDLE and
     * no owner.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ANIM_STATE, ANIM_IDLE);
        builder.define(OWNER_UUID, Optional.empty());
    }

    /**
     * Resets the timer even when the state is unchanged, so setting the same one-shot again gives
     * it its full tick limit from zero.
     */
    public void setAnimState(int state) {
        this.entityData.set(ANIM_STATE, state);
        this.animTimer = 0;
    }

    public int getAnimState() {
        return this.entityData.get(ANIM_STATE);
    }

    /**
     * The owner must be non-null, because its UUID is read right away; setting this on the server
     * is what lets clients learn the owner.
     */
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.entityData.set(OWNER_UUID, Optional.of(owner.getUUID()));
    }

    /**
     * Returns the cached owner while it is alive; otherwise it resolves the UUID. On the client it
     * checks the level's players first, then the local player; on the server it checks the player
     * list. Only players can be found this way. Each lookup overwrites the cache, so a failed one
     * leaves null. With no UUID set, a dead cached owner is still returned, which is why callers
     * also check isAlive.
     */
    public LivingEntity getOwner() {
        if (owner != null && owner.isAlive()) return owner;
        Optional<UUID> uuid = this.entityData.get(OWNER_UUID);
        if (uuid.isPresent() && this.level() != null) {
            if (this.level().isClientSide) {
                // Strategy 1: look in client-side entity list (works if player is loaded)
                owner = this.level().getPlayerByUUID(uuid.get());

                // Strategy 2: Minecraft.player is the local player in single-player / self
                if (owner == null) {
                    // Minecraft.getInstance is reached only inside the client-side branch.
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.player != null && mc.player.getUUID().equals(uuid.get())) {
                        // Cast through Object, so verifying this class never loads the client-only player class.
                        owner = (LivingEntity) (Object) mc.player;
                    }
                }
            } else if (this.level() instanceof ServerLevel sl) {
                // The server player list covers every online player, whatever level they are in.
                owner = sl.getServer().getPlayerList().getPlayer(uuid.get());
            }
        }
        return owner;
    }

    /**
     * super.tick() is not called, so vanilla entity and mob ticking is skipped; all movement comes
     * from copying the owner.
     */
    @Override
    public void tick() {
        // Resolve the owner once per tick
        LivingEntity currentOwner = getOwner();

        if (!this.level().isClientSide) {
            // A missing or dead owner removes the model on the server; the discard then reaches
            // clients through normal entity tracking.
            if (currentOwner == null || !currentOwner.isAlive()) {
                this.discard();
                return;
            }
            // Snap to the owner's position
            this.setPos(currentOwner.getX(), currentOwner.getY(), currentOwner.getZ());

            // Mirror owner rotation for correct animation direction
            this.setYRot(currentOwner.getYRot());
            // Pitch, body yaw and head yaw are copied along with yaw, so the model faces the same
            // way as the owner.
            this.setXRot(currentOwner.getXRot());
            this.setYBodyRot(currentOwner.yBodyRot);
            this.setYHeadRot(currentOwner.yHeadRot);

            // Return to idle once a one-shot animation's duration has elapsed
            int currentAnim = this.entityData.get(ANIM_STATE);
            // Only one-shot states are timed; while IDLE or WALK is set, animTimer stays as it is.
            if (currentAnim != ANIM_IDLE && currentAnim != ANIM_WALK) {
                animTimer++;
                // Limits are in server ticks. Any id without a case here, such as 10, falls back
                // to 20.
                int limit = switch (currentAnim) {
                    case ANIM_ATTACK -> 13;
                    case ANIM_UPPERCUT -> 15;
                    case ANIM_SLAM -> 20;
                    case ANIM_ROAR -> 28;
                    case ANIM_RUSH -> 17;
                    case ANIM_LEAP -> 22;
                    case ANIM_BOULDER -> 22;
                    case ANIM_WRATH -> 30;
                    default -> 20;
                };
                // For example, after setAnimState(ANIM_ROAR) the timer reaches 1 on the next tick,
                // and on the 28th tick 28 >= 28 sets the state back to IDLE.
                if (animTimer >= limit) {
                    this.entityData.set(ANIM_STATE, ANIM_IDLE);
                    animTimer = 0;
                }
            }

            prevOwnerX = (float) currentOwner.getX();
            prevOwnerY = (float) currentOwner.getY();
            prevOwnerZ = (float) currentOwner.getZ();
        } else {
            // Client: keep the model visible
            this.setInvisible(false);
            // The owner can be null on a client until that player is loaded; the model then keeps
            // whatever position the server last sent.
            if (currentOwner != null && currentOwner.isAlive()) {
                // Mirror owner's interpolation fields so client rendering follows the owner
                this.xo = currentOwner.xo;
                this.yo = currentOwner.yo;
                this.zo = currentOwner.zo;
                this.setPos(currentOwner.getX(), currentOwner.getY(), currentOwner.getZ());
                this.setYRot(currentOwner.getYRot());
                this.yRotO = currentOwner.yRotO;
                this.setXRot(currentOwner.getXRot());
                this.xRotO = currentOwner.xRotO;
                this.yBodyRot = currentOwner.yBodyRot;
                this.yBodyRotO = currentOwner.yBodyRotO;
                this.yHeadRot = currentOwner.yHeadRot;
                this.yHeadRotO = currentOwner.yHeadRotO;
            }
        }
    }

    /**
     * With no pushing, collision, picking or attacks, the model never blocks its owner or catches
     * their clicks.
     */
    @Override public boolean isPushable() { return false; }
    @Override public boolean canBeCollidedWith() { return false; }
    @Override public boolean isPickable() { return false; }
    @Override public boolean isAttackable() { return false; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named "movement" with a 4-tick blend between clips, driven entirely
        // by the synced ANIM_STATE.
        controllers.add(new AnimationController<>(this, "movement", 4, state -> {
            int anim = this.entityData.get(ANIM_STATE);
            return switch (anim) {
                // Some one-shots play at 1.2x or 1.1x controller speed; the rest play at normal
                // speed.
                case ANIM_ATTACK -> { state.setControllerSpeed(1.2f); yield state.setAndContinue(RawAnimation.begin().thenPlay("attack")); }
                case ANIM_UPPERCUT -> { state.setControllerSpeed(1.1f); yield state.setAndContinue(RawAnimation.begin().thenPlay("uppercut")); }
                case ANIM_SLAM -> { state.setControllerSpeed(1.0f); yield state.setAndContinue(RawAnimation.begin().thenPlay("slam")); }
                case ANIM_ROAR -> { state.setControllerSpeed(1.0f); yield state.setAndContinue(RawAnimation.begin().thenPlay("roar")); }
                case ANIM_RUSH -> { state.setControllerSpeed(1.2f); yield state.setAndContinue(RawAnimation.begin().thenPlay("bull_rush")); }
                case ANIM_LEAP -> { state.setControllerSpeed(1.0f); yield state.setAndContinue(RawAnimation.begin().thenPlay("leap")); }
                case ANIM_BOULDER -> { state.setControllerSpeed(1.0f); yield state.setAndContinue(RawAnimation.begin().thenPlay("boulder_toss")); }
                case ANIM_WRATH -> { state.setControllerSpeed(1.0f); yield state.setAndContinue(RawAnimation.begin().thenPlay("wrath_olympus")); }
                // This branch handles IDLE, WALK and any unknown id. Setting WALK does not itself
                // force the walk clip: walking is decided from the owner's movement.
                default -> {
                    // Match owner walk speed so the walk cycle follows the owner's movement.
                    LivingEntity currentOwner = this.getOwner();
                    boolean moving = false;
                    if (currentOwner != null) {
                        // Use owner's walkAnimation to decide whether it is moving
                        moving = currentOwner.walkAnimation.isMoving() || currentOwner.walkAnimation.speed() > 0.01f;
                    } else {
                        moving = state.isMoving();
                    }

                    if (moving) {
                        float speedFactor = 1.0f;
                        if (currentOwner != null && currentOwner.walkAnimation.speed() > 0.05f) {
                            // Scale with the owner's walk speed, clamped to 0.85..1.5
                            speedFactor = Math.min(1.5f, Math.max(0.85f, currentOwner.walkAnimation.speed() * 1.4f));
                        }
                        state.setControllerSpeed(speedFactor);
                        yield state.setAndContinue(RawAnimation.begin().thenLoop("walk"));
                    }
                    state.setControllerSpeed(1.0f);
                    yield state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
                }
            };
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // --- NETWORK / UTILITY ---

    public static void setAbilityAnim(ServerPlayer player, int animState) {
        // Only models loaded within 6 blocks of the player's box are found. The match compares the
        // resolved owner object to the player, and every matching model gets the state.
        ServerLevel level = player.serverLevel();
        level.getEntitiesOfClass(HerculesModelEntity.class, player.getBoundingBox().inflate(6.0),
                e -> e.getOwner() == player).forEach(e -> e.setAnimState(animState));
    }

}
