/*
 * Defines a mob that has no physics or AI and follows a living owner as a visual double, playing
 * GeckoLib animations chosen from a synced integer state. The server resolves the owner through a
 * synced UUID and copies the owner's transform every tick. It also advances timers that move rise
 * into hold and return one-shot ability states to idle, and it switches between idle and walk from
 * the owner's movement. Clients read the synced state in the animation controller, pick looping or
 * single-play clips, snap the entity onto the owner, and hide the local player's own copy in first
 * person. Ability animations start on the server through setAbilityAnim, which finds nearby copies
 * owned by a player.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Implements GeoEntity so GeckoLib drives its model through the cache and the controller
 * registered below. State that clients need lives in synced entity data, while the timer and the
 * previous owner coordinates are fields used only by the server branch.
 */
public class ZeusModelEntity extends Mob implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cached owner reference, which can be null or stale on either side, so callers go through
     * getOwner, which re-resolves it from OWNER_UUID.
     */
    private LivingEntity owner;

    /**
     * Animation state codes stored in ANIM_STATE. The server branch of tick and the client
     * controller both switch on these values, so a new code needs handling in both.
     */
    public static final int ANIM_IDLE        = 0;
    public static final int ANIM_Z_HOLD     = 1;
    public static final int ANIM_X           = 2;
    public static final int ANIM_C           = 3;
    public static final int ANIM_V           = 4;
    public static final int ANIM_WALK        = 5;
    public static final int ANIM_Z_RISE      = 6;
    public static final int ANIM_R           = 7;
    public static final int ANIM_ATTACK      = 8;

    /**
     * Synced so clients can choose a clip; within tick it is written only in the server branch.
     */
    private static final EntityDataAccessor<Integer> ANIM_STATE =
            SynchedEntityData.defineId(ZeusModelEntity.class, EntityDataSerializers.INT);
    /**
     * Owner's UUID synced to clients because the reference itself is not sent; it stays empty
     * until setOwner runs.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(ZeusModelEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /**
     * Ticks spent in the current timed state, counted from zero each time the state changes.
     */
    private int animTimer = 0;
    private float prevOwnerX, prevOwnerY, prevOwnerZ;
    /**
     * False until the first server tick seeds the previous coordinates from the owner's position.
     */
    private boolean prevInitialized = false;

    public ZeusModelEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // A passive follower with no gravity, AI, damage, sounds or collision physics, so it moves
        // only when tick copies the owner's transform.
        setNoGravity(true);
        setNoAi(true);
        setInvulnerable(true);
        setSilent(true);
        setInvisible(false);
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults are the idle animation and no owner; both keys must be defined here before any
        // get or set uses them.
        builder.define(ANIM_STATE, ANIM_IDLE);
        builder.define(OWNER_UUID, Optional.empty());
    }

    /**
     * Resetting animTimer gives a newly started ability its full tick budget, even when the same
     * state is set again while it is playing.
     */
    public void setAnimState(int state) {
        this.entityData.set(ANIM_STATE, state);
        this.animTimer = 0;
    }

    public int getAnimState() {
        return this.entityData.get(ANIM_STATE);
    }

    /**
     * Stores the direct reference for this side and the UUID for clients and later re-resolution;
     * owner must not be null, since its UUID is read.
     */
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.entityData.set(OWNER_UUID, Optional.of(owner.getUUID()));
    }

    /**
     * Returns the cached owner while it is alive; otherwise it looks the UUID up among players
     * only, on the client in the level and then as the local player, on the server in the player
     * list. With no UUID it returns whatever is cached, which may be null or a dead entity.
     */
    public LivingEntity getOwner() {
        if (this.owner != null && this.owner.isAlive()) return this.owner;
        Optional<UUID> uuid = this.entityData.get(OWNER_UUID);
        if (uuid.isPresent() && this.level() != null) {
            if (this.level().isClientSide) {
                this.owner = this.level().getPlayerByUUID(uuid.get());
                if (this.owner == null) {
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.player != null && mc.player.getUUID().equals(uuid.get()))
                        // Cast through Object, so verifying this class never loads the client-only player class.
                        this.owner = (LivingEntity) (Object) mc.player;
                }
            } else if (this.level() instanceof ServerLevel sl) {
                this.owner = sl.getServer().getPlayerList().getPlayer(uuid.get());
            }
        }
        return this.owner;
    }

    /**
     * Copies the owner's previous and current position and its body and head rotation, with no
     * motion of its own.
     */
    private void syncFromOwner(LivingEntity owner) {
        this.xo = owner.xo;
        this.yo = owner.yo;
        this.zo = owner.zo;
        this.setPos(owner.getX(), owner.getY(), owner.getZ());
        this.setDeltaMovement(Vec3.ZERO);
        this.yBodyRot  = owner.yBodyRot;
        this.yBodyRotO = owner.yBodyRotO;
        this.yHeadRot  = owner.yHeadRot;
        this.yHeadRotO = owner.yHeadRotO;
    }

    @Override
    public void tick() {
        // Resolved on every tick, so a stale or dead cached owner is replaced by the live player
        // with the same UUID.
        LivingEntity currentOwner = this.getOwner();

        if (!this.level().isClientSide) {
            // ── Server ────────────────────────────────────
            if (currentOwner == null || !currentOwner.isAlive()) {
                // The server removes the follower as soon as the owner is missing or dead; the
                // client branch never discards and only stops snapping.
                this.discard();
                return;
            }

            // Seeding from the owner's current position makes the first walk check see zero
            // distance instead of the distance from the world origin.
            if (!prevInitialized) {
                prevOwnerX = (float) currentOwner.getX();
                prevOwnerY = (float) currentOwner.getY();
                prevOwnerZ = (float) currentOwner.getZ();
                prevInitialized = true;
            }

            // Owner pozisyonunu senkron tut (interpolated değil)
            this.setDeltaMovement(Vec3.ZERO);
            // The previous position is copied from the owner too, so render interpolation follows
            // the owner's own path.
            this.xo = currentOwner.xo;
            this.yo = currentOwner.yo;
            this.zo = currentOwner.zo;
            this.setPos(currentOwner.getX(), currentOwner.getY(), currentOwner.getZ());
            this.setYRot(currentOwner.getYRot());
            // On the server the previous yaw and pitch equal the current values, so these fields
            // carry no rotation interpolation here.
            this.yRotO = currentOwner.getYRot();
            this.setXRot(currentOwner.getXRot());
            this.xRotO = currentOwner.getXRot();
            // Body rotation: interpolate instead of instant lock
            float targetBodyRot = currentOwner.yBodyRot;
            // Wraps the difference into -180..180 so the body turns the short way, then closes 40%
            // of the gap per tick. Example: body 10 and owner 350 give a diff of 340, wrapped to
            // -20, so the body moves to 2.
            float diff = targetBodyRot - this.yBodyRot;
            while (diff > 180.0F) diff -= 360.0F;
            while (diff < -180.0F) diff += 360.0F;
            this.yBodyRotO = this.yBodyRot;
            this.yBodyRot += diff * 0.4F;
            this.yHeadRot  = currentOwner.yHeadRot;
            this.yHeadRotO = currentOwner.yHeadRotO;
            // Walk distances are copied so limb-swing data matches the owner's.
            this.walkDist  = currentOwner.walkDist;
            this.walkDistO = currentOwner.walkDistO;
            this.moveDist  = currentOwner.moveDist;

            // ANIM_Z_HOLD has no branch below, so it lasts until setAnimState changes it.
            int state = entityData.get(ANIM_STATE);

            // Z_RISE: 10 tick sonra ANIM_Z_HOLD'a geç
            if (state == ANIM_Z_RISE) {
                animTimer++;
                // Rise lasts 10 ticks, then switches to hold.
                if (animTimer >= 10) {
                    animTimer = 0;
                    entityData.set(ANIM_STATE, ANIM_Z_HOLD);
                }
            }
            // Tek seferlik ability animasyonları → bitiminde IDLE'a dön
            else if (state == ANIM_X || state == ANIM_C || state == ANIM_V || state == ANIM_R || state == ANIM_ATTACK) {
                animTimer++;
                // Per-ability tick budgets; the default only keeps maxTicks assigned. Example:
                // ANIM_ATTACK reaches animTimer 14 on the 14th tick after it is set and returns to
                // idle.
                int maxTicks;
                switch (state) {
                    case ANIM_X:      maxTicks = 28; break;
                    case ANIM_C:      maxTicks = 30; break;
                    case ANIM_V:      maxTicks = 15; break;
                    case ANIM_R:      maxTicks = 50; break;
                    case ANIM_ATTACK: maxTicks = 14; break;
                    default:          maxTicks = 20; break;
                }
                if (animTimer >= maxTicks) {
                    animTimer = 0;
                    entityData.set(ANIM_STATE, ANIM_IDLE);
                }
            }
            // IDLE ↔ WALK
            else if (state == ANIM_IDLE || state == ANIM_WALK) {
                // Kept at zero in these states, so no count carries into the next timed state.
                animTimer = 0;
                double dx = currentOwner.getX() - prevOwnerX;
                double dy = currentOwner.getY() - prevOwnerY;
                double dz = currentOwner.getZ() - prevOwnerZ;
                // Compares full 3D movement since the last tick against 0.0025, a step of 0.05
                // blocks; vertical moves count, so falling or jumping also selects walk.
                double distSq = dx * dx + dy * dy + dz * dz;
                boolean moving = distSq > 0.0025;

                if (moving && state != ANIM_WALK) {
                    entityData.set(ANIM_STATE, ANIM_WALK);
                } else if (!moving && state == ANIM_WALK) {
                    entityData.set(ANIM_STATE, ANIM_IDLE);
                }
            }

            // Updated every tick whatever the state, so after an ability ends the walk check
            // measures only one tick of movement.
            prevOwnerX = (float) currentOwner.getX();
            prevOwnerY = (float) currentOwner.getY();
            prevOwnerZ = (float) currentOwner.getZ();

        } else {
            // ── Client ────────────────────────────────────
            Minecraft mc = Minecraft.getInstance();
            // True only for the local player's own follower in a first-person view; other players'
            // followers stay visible.
            boolean firstPerson = mc.options.getCameraType().isFirstPerson() && currentOwner == mc.player;

            // 1. Birinci şahısta gizle
            this.setInvisible(firstPerson);

            // 2. Ghost'u oyuncuya ÇAK!
            if (currentOwner != null && currentOwner.isAlive()) {
                // Snaps to the owner's previous and current values, so client interpolation lands
                // where the owner is drawn; the client uses the owner's body rotation directly,
                // not the server's 40% step.
                this.xo = currentOwner.xo;
                this.yo = currentOwner.yo;
                this.zo = currentOwner.zo;
                this.setPos(currentOwner.getX(), currentOwner.getY(), currentOwner.getZ());

                this.setYRot(currentOwner.getYRot());
                this.yRotO = currentOwner.yRotO;

                this.setXRot(currentOwner.getXRot());
                this.xRotO = currentOwner.xRotO;

                // Body and head
                this.yBodyRot  = currentOwner.yBodyRot;
                this.yBodyRotO = currentOwner.yBodyRotO;
                this.yHeadRot  = currentOwner.yHeadRot;
                this.yHeadRotO = currentOwner.yHeadRotO;
            }
        }
    }

    /**
     * Never pushed, collided with or picked by the crosshair, so it neither blocks the owner nor
     * catches clicks.
     */
    @Override public boolean isPushable() { return false; }
    @Override public boolean canBeCollidedWith() { return false; }
    @Override public boolean isPickable() { return false; }

    // ── Animasyonlar ─────────────────────────────────────────────────────────
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named movement with a 4-tick blend between clips, deciding from
        // ANIM_STATE and the owner's live movement.
        controllers.add(new AnimationController<>(this, "movement", 4,
            state -> {
                int anim = entityData.get(ANIM_STATE);
                LivingEntity owner = getOwner();

                // Tamamen owner'a bağımlı hareket tespiti — WALK flag'e güvenme 
                boolean moving = false;
                boolean isFlying = false;
                if (owner != null) {
                    double dx = owner.getX() - owner.xo;
                    double dz = owner.getZ() - owner.zo;
                    // Counts as moving when the owner moved more than about 0.014 blocks
                    // horizontally since its previous tick (0.0002 squared) or its walk animation
                    // speed exceeds 0.02; vertical motion is ignored here, unlike the server
                    // check.
                    moving = (dx * dx + dz * dz) > 0.0002 || owner.walkAnimation.speed() > 0.02f;
                    isFlying = (owner instanceof Player p && p.getAbilities().flying);
                } else {
                    // With no owner, it falls back to GeckoLib's own movement flag for this
                    // entity.
                    moving = state.isMoving();
                }

                // ── ANIM_Z_RISE / ANIM_Z_HOLD ───────────────────────────────
                if (anim == ANIM_Z_RISE || anim == ANIM_Z_HOLD) {
                    if (isFlying) {
                        return state.setAndContinue(RawAnimation.begin().thenLoop("rebuke"));
                    } else {
                        return state.setAndContinue(RawAnimation.begin().thenLoop("summon_lightning"));
                    }
                }

                // ── Tek seferlik ability animasyonları ──────────
                if (anim == ANIM_X)
                    return state.setAndContinue(RawAnimation.begin().thenPlay("zap"));
                // Ability clips use thenPlay, so each runs once; how long the state lasts is set
                // by the server timers in tick, not by the clip length.
                if (anim == ANIM_C)
                    return state.setAndContinue(RawAnimation.begin().thenPlay("storm_quake"));
                if (anim == ANIM_V)
                    return state.setAndContinue(RawAnimation.begin().thenPlay("toss_bolt"));
                if (anim == ANIM_R)
                    return state.setAndContinue(RawAnimation.begin().thenPlay("summon"));
                if (anim == ANIM_ATTACK)
                    return state.setAndContinue(RawAnimation.begin().thenPlay("knock"));

                // ── IDLE / WALK ─────────────────────────────────
                if (isFlying) {
                    // Flying players get the fly clips; the others get walk or idle from the
                    // motion computed above.
                    if (moving)
                        return state.setAndContinue(RawAnimation.begin().thenLoop("fly_walk"));
                    else
                        return state.setAndContinue(RawAnimation.begin().thenLoop("fly_idle"));
                } else {
                    if (moving)
                        return state.setAndContinue(RawAnimation.begin().thenLoop("walk"));
                    else
                        return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
                }
            }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Server entry point for ability animations. It finds followers within 5 blocks of the
     * player's bounding box whose resolved owner is that same player object, matched with ==, and
     * restarts their state through setAnimState; followers farther away are left unchanged.
     */
    public static void setAbilityAnim(ServerPlayer player, int animState) {
        ServerLevel level = player.serverLevel();
        level.getEntitiesOfClass(ZeusModelEntity.class, player.getBoundingBox().inflate(5),
                e -> e.getOwner() == player)
                .forEach(e -> e.setAnimState(animState));
    }
}
