/*
 * An invulnerable, AI-less, non-colliding model entity that shadows its owner. Each server tick it
 * copies the owner's position, rotations and walk distances, and it picks an animation state that
 * reaches clients through the synced ANIM_STATE value. Each client tick it copies the owner's
 * previous and current transforms, and it hides itself when the local player who owns it is in
 * first-person view. The owner is kept both as a cached reference and as a synced UUID, which
 * getOwner resolves on either side. setAnimState or setAbilityAnim starts a skill animation, the
 * server counts it back down to idle, and the GeckoLib controller maps the state code to a named
 * clip.
 */
package com.example.examplemod.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HadesModelEntity extends net.minecraft.world.entity.Mob implements GeoEntity {
    /**
     * GeckoLib animation state for this instance, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cached owner reference that can be null or stale, so getOwner looks it up again from
     * OWNER_UUID when it is missing or dead.
     */
    private LivingEntity owner;

    /**
     * Codes stored in ANIM_STATE: IDLE and WALK are chosen from the owner's movement, while codes
     * 2 to 6 are skill animations that the server times out back to IDLE.
     */
    public static final int ANIM_IDLE = 0;
    public static final int ANIM_WALK = 1;
    public static final int ANIM_ATTACK = 2;
    public static final int ANIM_X_STAGE1 = 3;
    public static final int ANIM_X_STAGE2 = 4;
    public static final int ANIM_C = 5;
    public static final int ANIM_V = 6;

    /**
     * Synced data, so state changes made on the server reach the client-side animation controller,
     * and clients can find the owner without the server's cached reference.
     */
    private static final EntityDataAccessor<Integer> ANIM_STATE = SynchedEntityData.defineId(HadesModelEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<java.util.Optional<java.util.UUID>> OWNER_UUID = SynchedEntityData.defineId(HadesModelEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /**
     * Server-side count of ticks spent in the current skill state; zeroed whenever a state is set
     * and on each idle or walk tick.
     */
    private int animTimer = 0;

    /**
     * These flags make it a purely visual body: it has no gravity, no AI, no damage and no sounds,
     * and noPhysics means it does not collide while it is moved onto its owner each tick.
     */
    public HadesModelEntity(EntityType<? extends net.minecraft.world.entity.Mob> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
        this.setNoAi(true);
        this.setInvulnerable(true);
        this.setSilent(true);
        this.setInvisible(false);
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts idle with no owner; on the server, tick discards an instance whose owner cannot
        // be resolved.
        builder.define(ANIM_STATE, ANIM_IDLE);
        builder.define(OWNER_UUID, java.util.Optional.empty());
    }

    /**
     * Zeroing animTimer restarts the server countdown, so setting the same skill code again gives
     * it its full duration.
     */
    public void setAnimState(int state) {
        this.entityData.set(ANIM_STATE, state);
        this.animTimer = 0;
    }

    public int getAnimState() {
        return this.entityData.get(ANIM_STATE);
    }

    /**
     * Writes both the local reference and the synced UUID; the owner must be non-null because its
     * UUID is read.
     */
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.entityData.set(OWNER_UUID, java.util.Optional.of(owner.getUUID()));
    }

    /**
     * Returns the cached owner while it is alive. Otherwise it looks the UUID up as a player, on
     * the client among the level's players and then the local player, and on the server in the
     * player list, then caches the result, which may be null. Only players can be found this way.
     * With no UUID, the cached value is returned unchanged.
     */
    public LivingEntity getOwner() {
        if (this.owner != null && this.owner.isAlive()) return this.owner;
        
        java.util.Optional<java.util.UUID> uuid = this.entityData.get(OWNER_UUID);
        if (uuid.isPresent() && this.level() != null) {
            if (this.level().isClientSide) {
                this.owner = this.level().getPlayerByUUID(uuid.get());
                if (this.owner == null) {
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.player != null && mc.player.getUUID().equals(uuid.get())) {
                        // Cast through Object, so verifying this class never loads the client-only player class.
                        this.owner = (LivingEntity) (Object) mc.player;
                    }
                }
            } else if (this.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                this.owner = (LivingEntity) sl.getServer().getPlayerList().getPlayer(uuid.get());
            }
        }
        return this.owner;
    }

    @Override
    public void tick() {
        // Resolve the owner, looking it up by UUID if needed
        LivingEntity currentOwner = this.getOwner();

        // On the server, an owner that cannot be resolved or has died removes this entity, so it
        // never outlives its player.
        if (!this.level().isClientSide) {
            if (currentOwner == null || !currentOwner.isAlive()) {
                this.discard();
                return;
            }

            // Follow player position
            this.setPos(currentOwner.getX(), currentOwner.getY(), currentOwner.getZ());
            this.setYRot(currentOwner.getYRot());
            this.setXRot(currentOwner.getXRot());
            
            // Sync walk distance and body rotation for walking detection
            float targetBodyRot = currentOwner.yBodyRot;
            // Wraps the yaw gap into -180..180 so the body turns the short way. For example, with
            // the owner at 170 and this entity at -170, diff is 340 and wraps to -20; each tick
            // then closes 40% of the gap, here -8, which turns the body to -178.
            float diff = targetBodyRot - this.yBodyRot;
            while (diff > 180.0F) diff -= 360.0F;
            while (diff < -180.0F) diff += 360.0F;
            
            this.yBodyRotO = this.yBodyRot;
            this.yBodyRot += diff * 0.4F;
            
            this.yHeadRot = currentOwner.yHeadRot;
            this.yHeadRotO = currentOwner.yHeadRotO;
            // Copies the owner's stride distances onto this entity so that anything reading them
            // here sees the owner's walking.
            this.walkDist = currentOwner.walkDist;
            this.walkDistO = currentOwner.walkDistO;
            this.moveDist = currentOwner.moveDist;

            int state = this.entityData.get(ANIM_STATE);
            boolean isSkillAnim = (state == ANIM_ATTACK || state == ANIM_X_STAGE1 ||
                                   state == ANIM_X_STAGE2 || state == ANIM_C || state == ANIM_V);

            if (isSkillAnim) {
                // Server-side: count ticks and reset to IDLE when anim ends
                this.animTimer++;
                // Skill durations in ticks at 20 per second. When animTimer reaches the limit, the
                // state drops to IDLE; for example, ANIM_V clears on the 65th tick after it was
                // set.
                int maxTimer = switch (state) {
                    case ANIM_ATTACK    -> 16;   // 0.8s
                    case ANIM_X_STAGE1  -> 16;   // 0.8s
                    case ANIM_X_STAGE2  -> 16;   // 0.8s
                    case ANIM_C         -> 20;   // 1.0s
                    case ANIM_V         -> 65;   // 3.25s
                    default             -> 20;
                };
                if (this.animTimer >= maxTimer) {
                    this.animTimer = 0;
                    this.entityData.set(ANIM_STATE, ANIM_IDLE);
                }
            } else if (state == ANIM_IDLE || state == ANIM_WALK) {
                // Server-side: detect movement based on the owner's coordinates
                this.animTimer = 0;
                // Squared distance from last tick's stored owner position. The threshold 0.0025 is
                // 0.05 squared, so moving more than 0.05 blocks in a tick means walking. On the
                // first tick the stored fields are still zero, so an owner away from the origin
                // counts as moving for that one tick.
                double dx = currentOwner.getX() - this.prevOwnerX;
                double dy = currentOwner.getY() - this.prevOwnerY;
                double dz = currentOwner.getZ() - this.prevOwnerZ;
                double distSq = dx*dx + dy*dy + dz*dz;
                
                // Set a tiny threshold to switch to walking
                boolean isMoving = distSq > 0.0025D;

                // The state is written only when it changes between WALK and IDLE.
                if (isMoving && state != ANIM_WALK) {
                    entityData.set(ANIM_STATE, ANIM_WALK);
                } else if (!isMoving && state == ANIM_WALK) {
                    entityData.set(ANIM_STATE, ANIM_IDLE);
                }
            }
            
            // Store current owner positions for next tick check
            this.prevOwnerX = (float)currentOwner.getX();
            // Stored after the state checks, so the next tick measures movement against this
            // tick's position.
            this.prevOwnerY = (float)currentOwner.getY();
            this.prevOwnerZ = (float)currentOwner.getZ();
        } else {
            // ── Client-side ──
            // 1. Handle first-person / third-person visibility
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            // Only the local player's own body is hidden, and only in first-person view; bodies
            // belonging to other players stay visible.
            boolean isFirstPerson = mc.options.getCameraType().isFirstPerson() && currentOwner != null && currentOwner == mc.player;
            this.setInvisible(isFirstPerson);

            // 2. Synchronize transformations with owner for smoothness
            if (currentOwner != null && currentOwner.isAlive()) {
                // Copying the owner's previous position and rotations as well as the current ones
                // makes frame interpolation follow the owner's own path instead of trailing it.
                this.xo = currentOwner.xo;
                this.yo = currentOwner.yo;
                this.zo = currentOwner.zo;
                
                // Exactly match owner's absolute position
                this.setPos(currentOwner.getX(), currentOwner.getY(), currentOwner.getZ());
                
                // Match all rotations (yaw and pitch)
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

    // Value to store position for movement detection on server
    private float prevOwnerX, prevOwnerY, prevOwnerZ;

    /**
     * Excluded from pushing, collision, picking and attacks, so a body overlapping its owner never
     * blocks or intercepts interaction.
     */
    @Override
    public boolean isPushable() { return false; }

    @Override
    public boolean canBeCollidedWith() { return false; }

    @Override
    public boolean isPickable() { return false; }

    @Override
    public boolean isAttackable() { return false; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Controller named movement with a 4-tick transition. Skill codes map straight to their
        // clips at normal speed. Otherwise the owner's walkAnimation chooses between looping walk
        // and idle, and GeckoLib's own movement check is used when there is no owner.
        controllers.add(new AnimationController<>(this, "movement", 4, state -> {
            int anim = entityData.get(ANIM_STATE);
            if (anim == ANIM_ATTACK) {
                state.setControllerSpeed(1.0f);
                return state.setAndContinue(RawAnimation.begin().thenPlay("attack"));
            }
            if (anim == ANIM_X_STAGE1) {
                state.setControllerSpeed(1.0f);
                return state.setAndContinue(RawAnimation.begin().thenPlay("hades_x_stage1"));
            }
            if (anim == ANIM_X_STAGE2) {
                state.setControllerSpeed(1.0f);
                return state.setAndContinue(RawAnimation.begin().thenPlay("hades_x_stage2"));
            }
            if (anim == ANIM_C) {
                state.setControllerSpeed(1.0f);
                return state.setAndContinue(RawAnimation.begin().thenPlay("hades_c"));
            }
            if (anim == ANIM_V) {
                state.setControllerSpeed(1.0f);
                return state.setAndContinue(RawAnimation.begin().thenPlay("hades_v"));
            }

            // Standard movement based on actual owner movement
            LivingEntity owner = getOwner();
            boolean isMoving = false;
            // With an owner, either the moving flag or a speed above 0.01 counts as walking.
            if (owner != null) {
                // Use walkAnimation's isMoving() and speed()
                isMoving = owner.walkAnimation.isMoving() || owner.walkAnimation.speed() > 0.01f;
            } else {
                isMoving = state.isMoving();
            }

            if (isMoving) {
                // Scale animation speed based on owner's walk speed
                float weightedSpeed = 1.0f;
                // Walk speed scales the clip: speed 0.7 gives 0.98; speed 0.5 gives 0.7, which is
                // raised to 0.85; speed 1.2 gives 1.68, which is capped at 1.5. At or below 0.05
                // the speed stays 1.0.
                if (owner != null && owner.walkAnimation.speed() > 0.05f) {
                    // Clamp the scaled walk speed between 0.85 and 1.5
                    weightedSpeed = Math.min(1.5f, Math.max(0.85f, owner.walkAnimation.speed() * 1.4f));
                }
                
                state.setControllerSpeed(weightedSpeed);
                return state.setAndContinue(RawAnimation.begin().thenLoop("walk"));
            }
            state.setControllerSpeed(1.0f);
            return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Server-side: sets the state on every HadesModelEntity within 5 blocks of the player's
     * bounding box whose resolved owner is this same player object, compared by reference.
     */
    public static void setAbilityAnim(net.minecraft.server.level.ServerPlayer player, int animState) {
        net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.serverLevel();
        net.minecraft.world.phys.AABB box = player.getBoundingBox().inflate(5.0);
        level.getEntitiesOfClass(HadesModelEntity.class, box,
                e -> e.getOwner() == player)
                .forEach(e -> e.setAnimState(animState));
    }

}
