// Stand-in for Minecraft's LivingEntity (host API): only what examplemod calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();
    private float health;
    private boolean dead;
    @Nullable private LivingEntity lastHurtByMob;
    @Nullable private LivingEntity lastHurtMob;
    @Nullable private Player lastHurtByPlayer;
    private float speed;

    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    public int hurtTime;
    public int deathTime;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier == null) supplier = createLivingAttributes().build();
        supplier.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.JUMP_STRENGTH);
    }

    /**
     * Empty in this stub, while Minecraft defines synced entity data here, health among it; here
     * health is a plain field.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * Reads nothing, unlike Minecraft, which restores health, effects and attributes from the tag.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    /**
     * Writes nothing, while Minecraft saves health, effects and attributes here, so none of them
     * outlast a save in this stub.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0.0f) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0f;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0f;
    }

    // Posts LivingIncomingDamageEvent, then lowers health; a hit within the first 10 ticks of
    // invulnerability after the last one is ignored. Armor and effects are left out.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying() || isInvulnerable()) return false;
        // Every hit in this window is dropped, where Minecraft still applies the part of a
        // stronger hit above the last one.
        if (invulnerableTime > 10) return false;
        LivingIncomingDamageEvent event = new LivingIncomingDamageEvent(this, source, amount);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (amount <= 0.0f) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            attacker.lastHurtMob = this;
            if (attacker instanceof Player p) lastHurtByPlayer = p;
        }
        invulnerableTime = 20;
        hurtTime = 10;
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    // Posts LivingDeathEvent; unless it is cancelled the entity is dead and leaves the level
    // (a player stays, dead, for the host to respawn).
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        LivingDeathEvent event = new LivingDeathEvent(this, source);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            if (getHealth() <= 0.0f) setHealth(1.0f);
            return;
        }
        dead = true;
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtByPlayer(@Nullable Player player) {
        this.lastHurtByPlayer = player;
    }

    @Nullable
    public LivingEntity getKillCredit() {
        return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob;
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    // ---- effects ----

    // A new instance replaces the old one of the same effect.
    public boolean addEffect(MobEffectInstance instance) {
        // Minecraft can refuse an effect and merges it into an existing one, keeping the stronger
        // or longer; here it always succeeds.
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public boolean removeEffect(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    // ---- hands ----

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /**
     * Always the right arm here, while in Minecraft mobs and players can be left-handed.
     */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    // There is no other side to tell; the swing is kept either way.
    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    // ---- movement ----

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * A fixed false, so lava never affects this entity; in Minecraft it tells whether the entity
     * touches lava.
     */
    public boolean isInLava() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (!level().isClientSide) effects.values().removeIf(e -> !e.tick());
        if (isDeadOrDying()) {
            deathTime++;
            return;
        }
        if (swinging) swinging = false;
        aiStep();
    }

    public void aiStep() {
        travel(new Vec3(xxa, yya, zza));
    }

    // The input (strafe, up, forward) is turned by the body's yaw and scaled by the speed; the
    // motion falls by gravity until it lands on a block that is not air.
    public void travel(Vec3 input) {
        if (getVehicle() != null) {
            getVehicle().positionRiders();
            return;
        }
        Vec3 motion = getDeltaMovement();
        if (input.lengthSqr() > 1.0E-7) {
            double yaw = Math.toRadians(getYRot());
            double sin = Math.sin(yaw), cos = Math.cos(yaw);
            Vec3 walk = new Vec3(input.x * cos - input.z * sin, 0.0, input.z * cos + input.x * sin).scale(speed);
            motion = motion.add(walk);
        }
        if (!isNoGravity() && !onGround()) motion = motion.add(0.0, -getGravity(), 0.0);
        moveAndLand(motion);
        Vec3 after = getDeltaMovement();
        setDeltaMovement(after.x * 0.91 * (onGround() ? 0.6 : 1.0), after.y * 0.98, after.z * 0.91 * (onGround() ? 0.6 : 1.0));
        walkAnimation.update((float) after.horizontalDistance());
        positionRiders();
    }

    /**
     * A fixed 0.08 here, while Minecraft reads gravity from an attribute.
     */
    protected double getGravity() {
        return 0.08;
    }

    // Landing after a fall of more than 3 blocks hurts by the blocks beyond 3.
    private void moveAndLand(Vec3 motion) {
        // Only downward motion is checked against blocks; sideways and upward moves pass through
        // them, unlike Minecraft's collision.
        double x = getX() + motion.x, y = getY() + motion.y, z = getZ() + motion.z;
        boolean landed = false;
        if (motion.y <= 0.0) {
            int top = (int) Math.floor(getY() - 1.0E-7);
            int bottom = (int) Math.floor(y - 1.0E-7);
            for (int by = top; by >= bottom; by--) {
                if (!level().getBlockState(BlockPos.containing(x, by, z)).isAir()) {
                    y = by + 1.0;
                    landed = true;
                    break;
                }
            }
        }
        addWalked(Math.sqrt((x - getX()) * (x - getX()) + (z - getZ()) * (z - getZ())));
        setPos(x, y, z);
        if (landed) {
            setOnGround(true);
            float fell = fallDistance;
            fallDistance = 0.0f;
            if (fell > 3.0f) hurt(damageSources().fall(), (float) Math.ceil(fell - 3.0f));
            motion = new Vec3(motion.x, 0.0, motion.z);
        } else {
            setOnGround(false);
            if (motion.y < 0.0) fallDistance -= (float) motion.y;
        }
        setDeltaMovement(motion);
    }

    // ---- walk animation state read by renderers ----

    public static class WalkAnimationState {
        private float speed;
        private float position;

        public void update(float movement) {
            speed += (Math.min(movement * 4.0f, 1.0f) - speed) * 0.4f;
            position += speed;
        }

        public float speed() {
            return speed;
        }

        public boolean isMoving() {
            return speed > 1.0E-5f;
        }
    }
}
