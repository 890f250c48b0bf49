/*
 * Defines a boss mob that starts lying dormant and wakes when hurt or when a non-creative,
 * non-spectator player comes within 12 blocks. It then fights with a melee bite, an area slam and,
 * at half health or less, a volley of soul projectiles. A player set as owner turns it into a
 * companion that the owner can ride, and that fights whatever the owner last hit or was hit by.
 * One synced animation state links the server AI, the riding code and the GeckoLib controller. A
 * tick-based action timer keeps each attack's animation playing and holds movement while it does.
 * An emerge timer, while positive, freezes the mob in place and overrides all other AI.
 */
package com.example.examplemod.entity;

import com.example.examplemod.network.HadesCerberusManager;
import com.example.examplemod.network.ServerGodManager;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Movement, combat and taming all run from aiStep and travel, so the only goals registered are
 * generic float, stroll and look goals plus two targeting goals.
 */
public class CerberusBossEntity extends PathfinderMob implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Health progress is pushed to this bar each server tick only while wild, and players are only
     * added to it while wild.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.literal("§4☠ Cerberus - Yeraltı Gardiyanı"),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10
    ).setDarkenScreen(true);

    // State constants
    public static final int STATE_LAYING = 0;
    /**
     * These values are stored in ANIM_STATE and read on both sides, by the AI and by the animation
     * controller; ATTACK, SLAM and SOUL_CAST are the action states that expire when actionTimer
     * reaches zero.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_WALK = 2;
    public static final int STATE_RUN = 3;
    public static final int STATE_ATTACK = 4;
    public static final int STATE_SLAM = 5;
    public static final int STATE_SOUL_CAST = 6;
    public static final int STATE_EMERGE = 7;

    /**
     * Used only as the divisor in getEmergeProgress; setEmergeTimer does not clamp to it, so
     * larger timers read as zero progress until they fall below 40.
     */
    public static final int TOTAL_EMERGE_TICKS = 40;

    /**
     * Synced so clients can pick animations; every state change goes through setAnimState.
     */
    private static final EntityDataAccessor<Integer> ANIM_STATE = SynchedEntityData.defineId(CerberusBossEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> IS_TAMED = SynchedEntityData.defineId(CerberusBossEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.defineId(CerberusBossEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final EntityDataAccessor<Integer> EMERGE_TIMER = SynchedEntityData.defineId(CerberusBossEntity.class, EntityDataSerializers.INT);

    /**
     * Cooldowns count down one per server tick, including while the mob lies dormant, since the
     * decrement comes before the dormant check; the starting values 60 and 40 delay the first slam
     * and soul attack by 3 and 2 seconds.
     */
    private int slamCooldown = 60;
    private int soulAttackCooldown = 40;
    private int normalAttackCooldown = 0;
    /**
     * Ticks left in the current attack; while positive, wild AI stops navigating and the tamed AI
     * starts no new attack.
     */
    private int actionTimer = 0;

    /**
     * The name is set here and replaced by setTamedBy, so a tamed mob shows its owner's name.
     */
    public CerberusBossEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setCustomName(Component.literal("§4Cerberus"));
        this.setCustomNameVisible(true);
    }

    /**
     * The 500 health pairs with the 250 threshold in aiStep, so soul attacks unlock at half
     * health.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 500.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.ARMOR, 15.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9)
                .add(Attributes.STEP_HEIGHT, 1.5)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    /**
     * Defaults mean a freshly spawned mob is dormant, wild, ownerless and not emerging.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ANIM_STATE, STATE_LAYING);
        builder.define(IS_TAMED, false);
        builder.define(OWNER_UUID, Optional.empty());
        builder.define(EMERGE_TIMER, 0);
    }

    public void setAnimState(int state) {
        this.entityData.set(ANIM_STATE, state);
    }

    public int getAnimState() {
        return this.entityData.get(ANIM_STATE);
    }

    public boolean isTamed() {
        return this.entityData.get(IS_TAMED);
    }

    /**
     * Taming also leaves the dormant state, and since the targeting goals check isTamed, the mob
     * stops selecting new targets right away.
     */
    public void setTamedBy(Player player) {
        this.entityData.set(IS_TAMED, true);
        this.entityData.set(OWNER_UUID, Optional.of(player.getUUID()));
        this.setAnimState(STATE_IDLE);
        this.setCustomName(Component.literal("§4" + player.getName().getString() + "'ın Cerberus'u"));
    }

    /**
     * Compares UUIDs, so ownership survives the owner logging out and back in; an untamed mob with
     * no stored owner returns false for everyone.
     */
    public boolean isOwnedBy(LivingEntity entity) {
        if (entity == null) return false;
        Optional<UUID> owner = this.entityData.get(OWNER_UUID);
        return owner.isPresent() && owner.get().equals(entity.getUUID());
    }

    /**
     * Only a positive value forces STATE_EMERGE; setting zero leaves the state unchanged, so the
     * caller or aiStep must pick the next state.
     */
    public void setEmergeTimer(int ticks) {
        this.entityData.set(EMERGE_TIMER, ticks);
        if (ticks > 0) {
            this.setAnimState(STATE_EMERGE);
        }
    }

    public int getEmergeTimer() {
        return this.entityData.get(EMERGE_TIMER);
    }

    /**
     * Returns 0 at the start of emerging and 1 when done, interpolated within the tick; for
     * example timer 20 and partialTick 0.5 give current 19.5, 19.5 / 40 = 0.4875, and progress
     * 0.5125.
     */
    public float getEmergeProgress(float partialTick) {
        int timer = getEmergeTimer();
        if (timer <= 0) return 1.0f;
        float current = (float) timer - partialTick;
        return 1.0f - Math.max(0.0f, Math.min(1.0f, current / (float) TOTAL_EMERGE_TICKS));
    }

    /**
     * Both target goals are wrapped so that a tamed mob never picks targets through them; its
     * combat target comes from handleTamedCompanionAI instead.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return !CerberusBossEntity.this.isTamed() && super.canUse();
            }
        });
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean canUse() {
                return !CerberusBossEntity.this.isTamed() && super.canUse();
            }
        });
    }

    /**
     * The owner check runs first, so the owner can neither hurt it nor wake it; any other damage
     * wakes a dormant mob before the damage is applied.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Sahibi saldırıyorsa hasar almaz
        if (this.isTamed() && source.getEntity() instanceof LivingEntity attacker && isOwnedBy(attacker)) {
            return false;
        }

        // Laying durumunda hasar yersek uykudan kalkar
        if (this.getAnimState() == STATE_LAYING) {
            wakeUp();
        }
        return super.hurt(source, amount);
    }

    /**
     * The state change runs on both sides; the roar and particles only run on the server, because
     * only ServerLevel can broadcast them.
     */
    private void wakeUp() {
        this.setAnimState(STATE_IDLE);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 2.0f, 0.7f);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.0, this.getZ(), 40, 1.0, 0.8, 1.0, 0.15);
        }
    }

    // --- MOUNTABLE RIDING LOGIC ---
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the owner of a tamed mob may mount; everyone else gets the default interaction.
        if (this.isTamed() && this.isOwnedBy(player)) {
            if (!this.level().isClientSide) {
                player.startRiding(this);
            }
            // Returns success on the client and consume on the server, so the hand swings
            // client-side and the click is not passed to other handlers.
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Only the owner can steer; any other passenger yields null, so travel falls back to normal
     * mob movement.
     */
    @Nullable
    public LivingEntity getControllingPassenger() {
        Entity first = this.getFirstPassenger();
        if (first instanceof LivingEntity living && this.isOwnedBy(living)) {
            return living;
        }
        return null;
    }

    /**
     * Fixed seat offset that ignores the passed dimensions and scale, so resizing the model
     * requires updating these numbers.
     */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, 2.35, -0.65);
    }

    /**
     * With a rider, the mob copies the rider's yaw and half its pitch and feeds the rider's input
     * into movement in place of AI input.
     */
    @Override
    public void travel(Vec3 travelVector) {
        if (this.isAlive()) {
            LivingEntity rider = getControllingPassenger();
            if (this.isVehicle() && rider != null) {
                this.setYRot(rider.getYRot());
                this.yRotO = this.getYRot();
                this.setXRot(rider.getXRot() * 0.5f);
                this.setRot(this.getYRot(), this.getXRot());
                this.yBodyRot = this.getYRot();
                this.yHeadRot = this.yBodyRot;

                // zza is forward or backward input and xxa is strafe input from the rider.
                float forward = rider.zza;
                float strafe = rider.xxa;

                if (forward <= 0.0F) {
                    forward *= 0.35f; // Geriye yürümeyi yavaşlat
                }

                // The action states and emerge are not overwritten, so an attack animation
                // finishes even while the rider keeps moving.
                int currentState = getAnimState();
                if (currentState != STATE_ATTACK && currentState != STATE_SLAM && currentState != STATE_SOUL_CAST && currentState != STATE_EMERGE) {
                    if (Math.abs(forward) > 0.01F || Math.abs(strafe) > 0.01F) {
                        // Forward input above 0.5 counts as running; for example full forward 1.0
                        // runs, while backward input -1.0 scaled to -0.35 walks.
                        if (forward > 0.5f) {
                            setAnimState(STATE_RUN);
                        } else {
                            setAnimState(STATE_WALK);
                        }
                    } else if (actionTimer <= 0) {
                        setAnimState(STATE_IDLE);
                    }
                }

                // Ridden speed is 35 percent above the attribute; with the base 0.32 that is
                // 0.432.
                this.setSpeed((float) this.getAttributeValue(Attributes.MOVEMENT_SPEED) * 1.35f);
                // The y component is taken from the incoming vector so gravity and jumping still
                // apply.
                super.travel(new Vec3(strafe, travelVector.y, forward));
                return;
            }
        }
        super.travel(travelVector);
    }

    /**
     * Each tick the action timer runs first, then the emerge phase, which returns early, and then
     * the server-only AI, split into tamed and wild branches.
     */
    @Override
    public void aiStep() {
        super.aiStep();

        if (actionTimer > 0) {
            // This decrement runs every tick in every mode; the wild and tamed branches below only
            // wait while actionTimer is above zero.
            actionTimer--;
            // Only action states fall back to idle here, so a movement state set during the action
            // is kept.
            if (actionTimer == 0) {
                int state = getAnimState();
                if (state == STATE_ATTACK || state == STATE_SLAM || state == STATE_SOUL_CAST) {
                    setAnimState(STATE_IDLE);
                }
            }
        }

        int emerge = getEmergeTimer();
        // Returns early for as long as the timer is positive, so no cooldowns tick and no AI runs
        // while emerging.
        if (emerge > 0) {
            setEmergeTimer(emerge - 1);
            // With emerge at 1 this is the last emerge tick: the timer has just been set to 0, so
            // the roar plays exactly once.
            if (emerge > 1) {
                this.setAnimState(STATE_EMERGE);
                this.getNavigation().stop();
                this.setDeltaMovement(0, 0, 0); // Yerinde sabitle
            } else {
                // Çıkış tamamlandı
                this.setAnimState(STATE_IDLE);
                if (this.level() instanceof ServerLevel serverLevel) {
                    serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 2.2f, 0.75f);
                    serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.0f, 0.7f);
                }
            }

            // Debris particles are sent every emerge tick, including the final one.
            if (this.level() instanceof ServerLevel serverLevel) {
                BlockParticleOption dirt = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.NETHERRACK.defaultBlockState());
                serverLevel.sendParticles(dirt, this.getX(), this.getY() + 0.1, this.getZ(), 12, 1.5, 0.2, 1.5, 0.15);
                serverLevel.sendParticles(ParticleTypes.LAVA, this.getX(), this.getY() + 0.1, this.getZ(), 15, 1.8, 0.2, 1.8, 0.15);
                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 0.2, this.getZ(), 10, 1.4, 0.6, 1.4, 0.1);
                serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.1, this.getZ(), 8, 1.8, 0.3, 1.8, 0.08);
            }

            return;
        }

        // Attacks cast level to ServerLevel, so they may only be called from inside this
        // server-only block.
        if (!this.level().isClientSide) {
            if (!isTamed()) {
                this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
            }

            if (slamCooldown > 0) slamCooldown--;
            if (soulAttackCooldown > 0) soulAttackCooldown--;
            if (normalAttackCooldown > 0) normalAttackCooldown--;

            // Tamed mobs share the cooldown countdown above but never use the dormant or wild
            // branches below.
            if (isTamed()) {
                handleTamedCompanionAI();
                return;
            }

            // Wild AI
            if (getAnimState() == STATE_LAYING) {
                // Wakes only for a player within 12 blocks who is neither in creative nor
                // spectating, and makes that player the target at once.
                Player nearest = level().getNearestPlayer(this, 12.0);
                if (nearest != null && !nearest.isCreative() && !nearest.isSpectator()) {
                    wakeUp();
                    setTarget(nearest);
                }
                return;
            }

            // Wild AI stands still until the current attack's actionTimer runs out.
            if (actionTimer > 0) {
                this.getNavigation().stop();
                return;
            }

            LivingEntity target = this.getTarget();
            if (target != null && target.isAlive()) {
                double dist = this.distanceTo(target);

                // The checks are ordered by priority: a ready slam within 6.5 blocks, then a soul
                // volley at 250 health or less within 30 blocks, then a bite within 3.8 blocks,
                // and otherwise the mob chases.
                if (slamCooldown <= 0 && dist <= 6.5) {
                    performGroundSlam();
                } else if (this.getHealth() <= 250.0f && soulAttackCooldown <= 0 && dist <= 30.0) {
                    performSoulAttack(target);
                } else if (normalAttackCooldown <= 0 && dist <= 3.8) {
                    performNormalAttack(target);
                } else {
                    // The chase runs at 1.25 speed beyond 8 blocks and at 1.0 nearer; for example
                    // at 10 blocks it runs, and at 5 blocks it walks.
                    this.getNavigation().moveTo(target, dist > 8.0 ? 1.25 : 1.00);
                    if (dist > 8.0) setAnimState(STATE_RUN);
                    else setAnimState(STATE_WALK);
                }
            } else {
                // With no live target, the state follows actual horizontal motion, for example
                // from the stroll goal.
                if (this.getDeltaMovement().horizontalDistanceSqr() > 0.001) {
                    setAnimState(STATE_WALK);
                } else {
                    setAnimState(STATE_IDLE);
                }
            }
        }
    }

    /**
     * Companion AI runs only when tamed and on the server; it picks a combat target from the owner
     * or else follows the owner.
     */
    private void handleTamedCompanionAI() {
        // The soul attack is never used here, so a companion fights only with the slam and the
        // bite.
        if (this.isVehicle()) return; // Binilmişken yol bulma yapılmaz, binici yönetir

        Optional<UUID> ownerUuid = this.entityData.get(OWNER_UUID);
        if (ownerUuid.isEmpty()) return;

        if (this.level() instanceof ServerLevel serverLevel) {
            // Stops if the owner is offline, in another dimension or dead, since the lookup is
            // done on this level only.
            Player owner = serverLevel.getPlayerByUUID(ownerUuid.get());
            if (owner == null || !owner.isAlive()) return;

            double distToOwner = this.distanceTo(owner);

            // Sahibinin vurduğu ya da sahibine vuran hedef
            LivingEntity ownerTarget = owner.getLastHurtMob();
            LivingEntity ownerAttacker = owner.getLastHurtByMob();

            // Prefers the mob the owner last hurt over the mob that last hurt the owner, and never
            // targets itself.
            LivingEntity combatTarget = null;
            if (ownerTarget != null && ownerTarget.isAlive() && ownerTarget != this) {
                combatTarget = ownerTarget;
            } else if (ownerAttacker != null && ownerAttacker.isAlive() && ownerAttacker != this) {
                combatTarget = ownerAttacker;
            }

            if (combatTarget != null) {
                this.setTarget(combatTarget);
                double dist = this.distanceTo(combatTarget);
                // Same distances as the wild slam and bite, but the mob chases at a fixed 1.2
                // speed and attacks only after actionTimer reaches zero.
                if (actionTimer <= 0) {
                    if (slamCooldown <= 0 && dist <= 6.5) {
                        performGroundSlam();
                    } else if (normalAttackCooldown <= 0 && dist <= 3.8) {
                        performNormalAttack(combatTarget);
                    } else {
                        this.getNavigation().moveTo(combatTarget, 1.2);
                        setAnimState(STATE_RUN);
                    }
                }
            } else {
                // Follows in bands: beyond 14 blocks it runs at 1.2, between 4.5 and 14 it walks
                // at 1.0, and within 4.5 it stops and idles.
                if (distToOwner > 14.0) {
                    this.getNavigation().moveTo(owner, 1.2);
                    setAnimState(STATE_RUN);
                } else if (distToOwner > 4.5) {
                    this.getNavigation().moveTo(owner, 1.0);
                    setAnimState(STATE_WALK);
                } else {
                    this.getNavigation().stop();
                    setAnimState(STATE_IDLE);
                }
            }
        }
    }

    /**
     * Requires the server side because of the ServerLevel cast. It holds the mob for 18 ticks and
     * allows the next bite after 25, and it deals a flat 10 damage that does not read the
     * ATTACK_DAMAGE attribute.
     */
    public void performNormalAttack(LivingEntity target) {
        this.setAnimState(STATE_ATTACK);
        this.actionTimer = 18;
        this.normalAttackCooldown = 25;

        ServerLevel serverLevel = (ServerLevel) this.level();
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RAVAGER_ATTACK, SoundSource.HOSTILE, 1.8f, 0.8f);

        target.hurt(this.damageSources().mobAttack(this), 10.0f);

        // The particles burst at the target's eye height so the hit is visible on the victim.
        Vec3 eyePos = target.getEyePosition(1.0f);
        BlockParticleOption blood = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.REDSTONE_BLOCK.defaultBlockState());
        serverLevel.sendParticles(blood, eyePos.x, eyePos.y, eyePos.z, 25, 0.3, 0.3, 0.3, 0.1);
    }

    /**
     * Requires the server side. It holds the mob for 30 ticks with a 160-tick cooldown, and it
     * hits every living entity in a box reaching 6.5 blocks sideways and 3 blocks vertically
     * beyond the mob's own box.
     */
    public void performGroundSlam() {
        this.setAnimState(STATE_SLAM);
        this.actionTimer = 30;
        this.slamCooldown = 160;

        ServerLevel serverLevel = (ServerLevel) this.level();
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.0f, 0.6f);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 2.0f, 0.5f);

        serverLevel.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(), 8, 1.5, 0.2, 1.5, 0.0);
        serverLevel.sendParticles(ParticleTypes.LAVA, this.getX(), this.getY() + 0.2, this.getZ(), 40, 2.5, 0.2, 2.5, 0.2);
        serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.2, this.getZ(), 50, 3.0, 0.3, 3.0, 0.15);

        List<LivingEntity> nearby = this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(6.5, 3.0, 6.5));
        for (LivingEntity victim : nearby) {
            // Skips itself, its allies and its owner, so a companion's slam spares the player who
            // tamed it.
            if (victim != this && !this.isAlliedTo(victim) && !this.isOwnedBy(victim)) {
                victim.hurt(this.damageSources().mobAttack(this), 20.0f);
                // Slowness amplifier 1 is level II, lasting 120 ticks, which is 6 seconds.
                victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1));
                // Pushes each victim directly away from the mob at 0.8 per tick, plus a 0.35
                // upward lift.
                Vec3 push = victim.position().subtract(this.position()).normalize().scale(0.8).add(0, 0.35, 0);
                victim.setDeltaMovement(push);
                // Marks the victim's velocity as changed so the push is sent to clients, which
                // players need to actually be knocked back.
                victim.hurtMarked = true;
            }
        }
    }

    /**
     * Requires the server side and is only used by wild AI. It holds the mob for 24 ticks with a
     * 60-tick cooldown and fires three homing projectiles.
     */
    private void performSoulAttack(LivingEntity target) {
        this.setAnimState(STATE_SOUL_CAST);
        this.actionTimer = 24;
        this.soulAttackCooldown = 60;

        ServerLevel serverLevel = (ServerLevel) this.level();
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 2.0f, 0.7f);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.8f, 1.3f);

        for (int i = 0; i < 3; i++) {
            // For i = 0, 1 and 2 the offsets are -0.8, 0 and 0.8 along the world X axis, whichever
            // way the mob faces.
            double offsetX = (i - 1) * 0.8;
            Vec3 spawnPos = this.getEyePosition(1.0f).add(offsetX, 0.5, 0);
            CerberusSoulProjectileEntity projectile = new CerberusSoulProjectileEntity(this.level(), this, target);
            projectile.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
            // Each projectile is aimed from its own spawn point at the target's eyes at 0.65
            // blocks per tick, so the three paths converge.
            Vec3 diff = target.getEyePosition(1.0f).subtract(spawnPos).normalize().scale(0.65);
            projectile.setDeltaMovement(diff);
            this.level().addFreshEntity(projectile);
        }
    }

    /**
     * Defeat credit goes only to a wild mob's kill, to every player passing the Hades or creative
     * check among those near the mob, the killer and the kill-credit holder.
     */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!this.level().isClientSide && !isTamed()) {
            if (this.level() instanceof ServerLevel serverLevel) {
                // Geniş çapta yakındaki oyuncuları tara (64 blok)
                List<ServerPlayer> nearbyPlayers = serverLevel.getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(64.0));

                // The direct killer and the credited player are added even when farther than 64
                // blocks, and the contains checks stop a player from being notified twice.
                ServerPlayer sourcePlayer = source.getEntity() instanceof ServerPlayer sp ? sp : null;
                if (sourcePlayer != null && !nearbyPlayers.contains(sourcePlayer)) {
                    nearbyPlayers.add(sourcePlayer);
                }

                if (this.getKillCredit() instanceof ServerPlayer credPlayer && !nearbyPlayers.contains(credPlayer)) {
                    nearbyPlayers.add(credPlayer);
                }

                for (ServerPlayer player : nearbyPlayers) {
                    // Sadece Hades veya Creative oyuncular için
                    if (ServerGodManager.isHades(player) || player.isCreative()) {
                        HadesCerberusManager.onBossDefeated(player);
                    }
                }
            }
        }
    }

    /**
     * A tamed mob counts its owner as an ally, which the slam checks; everyone else falls back to
     * the default team logic.
     */
    @Override
    public boolean isAlliedTo(Entity other) {
        if (this.isTamed()) {
            Optional<UUID> owner = this.entityData.get(OWNER_UUID);
            if (owner.isPresent() && owner.get().equals(other.getUUID())) {
                return true;
            }
        }
        return super.isAlliedTo(other);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Players are only added while wild, while removal below is unconditional, so a tamed
        // mob's bar loses viewers as they move out of range.
        if (!isTamed()) bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    /**
     * Only the tame flag, the owner and the animation state are saved; cooldowns, actionTimer and
     * the emerge timer start from their defaults after loading.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("IsTamed", isTamed());
        Optional<UUID> owner = this.entityData.get(OWNER_UUID);
        owner.ifPresent(uuid -> tag.putUUID("OwnerUUID", uuid));
        tag.putInt("AnimState", this.getAnimState());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.entityData.set(IS_TAMED, tag.getBoolean("IsTamed"));
        // If no owner is stored, the current owner value is left as is.
        if (tag.hasUUID("OwnerUUID")) {
            this.entityData.set(OWNER_UUID, Optional.of(tag.getUUID("OwnerUUID")));
        }
        if (tag.contains("AnimState")) {
            this.setAnimState(tag.getInt("AnimState"));
        }
    }

    /**
     * Lets other code hold the mob in its current action for a given number of ticks, with the
     * same effect as an attack on AI and on idle fallback.
     */
    public void setActionTimer(int ticks) {
        this.actionTimer = ticks;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller blends animations over 2 ticks and picks one by priority: emerge, then
        // the three actions, then laying, then rider input, and finally movement or idle.
        controllers.add(new AnimationController<>(this, "controller", 2, event -> {
            int state = getAnimState();
            // The emerge timer is checked as well as the state, so the emerge animation still
            // plays if the state was changed while the timer is running.
            if (state == STATE_EMERGE || getEmergeTimer() > 0) {
                return event.setAndContinue(RawAnimation.begin().thenPlay("animation.cerberus.emerge"));
            }
            if (state == STATE_ATTACK) return event.setAndContinue(RawAnimation.begin().thenPlay("animation.cerberus.attack"));
            if (state == STATE_SLAM) return event.setAndContinue(RawAnimation.begin().thenPlay("animation.cerberus.slam"));
            if (state == STATE_SOUL_CAST) return event.setAndContinue(RawAnimation.begin().thenPlay("animation.cerberus.soul_cast"));
            if (state == STATE_LAYING) return event.setAndContinue(RawAnimation.begin().thenLoop("animation.cerberus.laying"));

            // Eğer binilmişsek ve binici yön hareketlerine basıyorsa
            if (this.isVehicle()) {
                // Uses the rider's input directly instead of the synced state, so ridden animation
                // reacts to key presses on the client.
                LivingEntity rider = getControllingPassenger();
                if (rider != null && (Math.abs(rider.zza) > 0.02f || Math.abs(rider.xxa) > 0.02f)) {
                    // Runs above 0.4 forward input; travel switches the synced state to run only
                    // above 0.5.
                    if (rider.zza > 0.4f) return event.setAndContinue(RawAnimation.begin().thenLoop("animation.cerberus.running"));
                    return event.setAndContinue(RawAnimation.begin().thenLoop("animation.cerberus.walking"));
                }
            }

            if (state == STATE_RUN) return event.setAndContinue(RawAnimation.begin().thenLoop("animation.cerberus.running"));
            // Walking also plays when the mob is just moving, for example when it is pushed or
            // during the stroll goal, even if the state says idle.
            if (state == STATE_WALK || event.isMoving() || getDeltaMovement().horizontalDistanceSqr() > 0.001) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("animation.cerberus.walking"));
            }

            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.cerberus.idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
