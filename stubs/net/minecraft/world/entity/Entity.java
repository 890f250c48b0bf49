// Stand-in for Minecraft's Entity (host API): only what examplemod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final Random random = new Random();
    protected final SynchedEntityData entityData;
    /**
     * One set per entity here; Minecraft's damageSources() hands out the level's shared set.
     */
    private final DamageSources damageSources = new DamageSources();

    private Vec3 position = Vec3.ZERO;
    public double xo;
    public double yo;
    public double zo;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private EntityDimensions dimensions;
    private AABB bb;
    private boolean onGround;

    public boolean noPhysics;
    public boolean noCulling;
    public boolean blocksBuilding;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public float walkDist;
    public float walkDistO;
    public float moveDist;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;

    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;
    @Nullable private RemovalReason removalReason;
    @Nullable private CompoundTag persistentData;
    /**
     * Name, name visibility, invisibility, no-gravity, silence and frozen ticks are plain fields
     * here, outside entityData; Minecraft keeps each in synced entity data.
     */
    @Nullable private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean invisible;
    private boolean invulnerable;
    private boolean silent;
    private int ticksFrozen;
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // ---- identity ----

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    // Host side: the client's copy of a server entity takes the server's id, as a spawn packet gives it.
    public void setId(int id) {
        this.id = id;
    }

    // Host side: the loader's entity tracker sends these values to the client's copy.
    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public Random getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    // ---- position, motion, rotation ----

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
    }

    public double getEyeY() {
        return getY() + getEyeHeight();
    }

    public float getEyeHeight() {
        // Always 0.85 of the height; Minecraft uses each type's own eye height, 1.62 for a
        // standing player where 1.8 × 0.85 gives 1.53.
        return dimensions.height() * 0.85f;
    }

    public Vec3 getEyePosition(float partialTick) {
        double x = xo + (getX() - xo) * partialTick;
        double y = yo + (getY() - yo) * partialTick + getEyeHeight();
        double z = zo + (getZ() - zo) * partialTick;
        return new Vec3(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        // Leaves hasImpulse unset; Minecraft's push also sets it to true.
        setDeltaMovement(deltaMovement.add(x, y, z));
    }

    /**
     * Does nothing; Minecraft pushes the two entities apart unless they share a vehicle or either
     * has noPhysics.
     */
    public void push(Entity other) {
    }

    public boolean isPushable() {
        return false;
    }

    // Walked distance, read by walk animations.
    protected void addWalked(double horizontal) {
        walkDist += (float) horizontal * 0.6f;
        moveDist += (float) horizontal;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0f);
        setXRot(xRot % 360.0f);
    }

    public float getViewYRot(float partialTick) {
        return yRotO + (yRot - yRotO) * partialTick;
    }

    public float getViewXRot(float partialTick) {
        return xRotO + (xRot - xRotO) * partialTick;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public Vec3 getUpVector(float partialTick) {
        return calculateViewVector(getViewXRot(partialTick) - 90.0f, getViewYRot(partialTick));
    }

    // The first block hit along the view from the eyes, up to the given distance.
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getViewVector(partialTick).scale(distance));
        // hitFluids is ignored, so fluids are never hit; Minecraft uses ClipContext.Fluid.ANY when
        // it is true.
        return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    }

    // Yaw 0 looks to +Z, yaw 90 to -X; pitch 90 looks down.
    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0f;
    }

    // ---- size and box ----

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    // ---- distances ----

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        setOldPosAndRot();
        walkDistO = walkDist;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        // Fire never hurts here; Minecraft's baseTick deals 1 damage whenever the fire count is a
        // multiple of 20.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // ---- damage and life ----

    public boolean hurt(DamageSource source, float amount) {
        // Leaves hurtMarked as it was; Minecraft's base hurt also returns false but sets
        // hurtMarked unless the entity is invulnerable to the source.
        return false;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    // Sounds are not played.
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    // Drops the stack as an item entity at this entity's feet.
    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    public boolean canCollideWith(Entity other) {
        return false;
    }

    public boolean isAlliedTo(Entity other) {
        return false;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void igniteForSeconds(float seconds) {
        setRemainingFireTicks(Math.max(remainingFireTicks, (int) (seconds * 20)));
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public boolean isOnFire() {
        // Reads only the fire ticks; on a client Minecraft also reads the synced on-fire flag.
        return remainingFireTicks > 0 && !fireImmune();
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean shouldRenderAtSqrDistance(double distanceSq) {
        // Always true; Minecraft renders an entity only closer than 64 times its box size times
        // the view scale.
        return true;
    }

    // ---- removal ----

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    // The level keeps only entities that are not removed.
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Passengers are always ejected and the vehicle always left; Minecraft leaves the vehicle
        // only when the reason is KILLED or DISCARDED.
        ejectPassengers();
        stopRiding();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        CHANGED_DIMENSION
    }

    // ---- passengers and vehicle ----

    public boolean startRiding(Entity vehicle) {
        // Refuses only itself and removed vehicles; Minecraft also refuses the current vehicle and
        // any vehicle riding this entity at some depth.
        if (vehicle == this || vehicle.isRemoved()) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        positionRider(vehicle);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    @Nullable
    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        return null;
    }

    // The rider sits at the vehicle's attachment point, turned with the vehicle's yaw.
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    private static void positionRider(Entity vehicle) {
        for (Entity passenger : vehicle.passengers) {
            Vec3 at = vehicle.getPassengerAttachmentPoint(passenger, vehicle.dimensions, 1.0f);
            double yaw = Math.toRadians(-vehicle.getYRot());
            double rx = at.x * Math.cos(yaw) + at.z * Math.sin(yaw);
            double rz = -at.x * Math.sin(yaw) + at.z * Math.cos(yaw);
            passenger.setPos(vehicle.getX() + rx, vehicle.getY() + at.y, vehicle.getZ() + rz);
        }
    }

    // Called after the vehicle moved, so its riders follow.
    public void positionRiders() {
        if (!passengers.isEmpty()) positionRider(this);
    }

    // ---- persistent data and saving ----

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- tracking by players ----

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " at " + position + "]";
    }
}
