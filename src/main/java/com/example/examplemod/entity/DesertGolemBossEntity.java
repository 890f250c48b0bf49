/*
 * A 350-health desert golem boss that picks one of three area attacks by distance and cooldown,
 * plays each as a timed sequence, and delays its removal behind a death animation. The attack goal
 * calls triggerAttack, which sets the synced animation state, the attack's length in ticks and its
 * cooldown; aiStep then counts attackTimer down and handleActiveAttackTick applies the hit when
 * the timer reaches a set value for that attack. The GeckoLib controller reads the synced
 * ANIM_STATE, so state set on the server drives the client animation. die only starts the death
 * sequence, and aiStep drops loot and removes the entity 50 ticks later.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DesertGolemBossEntity extends PathfinderMob implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server-side boss bar with ten notches; players are added and removed as they start and stop
     * tracking the entity, and aiStep keeps its progress in step with health.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.literal("§6🏜️ Kadim Çöl Golemi"),
            BossEvent.BossBarColor.YELLOW,
            BossEvent.BossBarOverlay.NOTCHED_10
    ).setDarkenScreen(false);

    // 💤 Animasyon Durumları
    public static final int STATE_IDLE       = 0;
    /**
     * These values double as attack ids: triggerAttack stores the same int in currentAttack and in
     * ANIM_STATE, so SLAM, SWEEP and EARTHQUAKE must stay equal to the attack numbers the goal
     * passes in.
     */
    public static final int STATE_WALK       = 1;
    public static final int STATE_SLAM       = 2; // Attack: Ground Slam
    public static final int STATE_SWEEP      = 3; // Attack2: Arm Sweep
    public static final int STATE_EARTHQUAKE = 4; // Attack3: Stomp / Earthquake
    public static final int STATE_DEATH      = 5;

    /**
     * Synced to clients so the animation controller on the client sees the state the server
     * chooses.
     */
    private static final EntityDataAccessor<Integer> ANIM_STATE =
            SynchedEntityData.defineId(DesertGolemBossEntity.class, EntityDataSerializers.INT);

    /**
     * Ticks left in the running attack; 0 means no attack is active and the golem is free to walk
     * or start a new one.
     */
    private int attackTimer    = 0;
    /**
     * Id of the attack last triggered; only read while attackTimer is above 0.
     */
    private int currentAttack  = 0;
    /**
     * Cooldowns in ticks, started when an attack is triggered and counted down once per aiStep.
     */
    private int slamCooldown   = 0;
    private int sweepCooldown  = 0;
    private int earthquakeCooldown = 0;
    /**
     * Once true it blocks damage, new attacks, and the normal aiStep logic, until the death timer
     * removes the entity.
     */
    private boolean deathAnimPlaying = false;
    private int deathTimer = 0;

    public DesertGolemBossEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setCustomName(Component.literal("§6Kadim Çöl Golemi"));
        this.setCustomNameVisible(true);
        // The same value is later awarded by hand as experience orbs when the death sequence ends.
        this.xpReward = 150;
    }

    // 📊 Attribute Tanımları
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 350.0)
                .add(Attributes.ARMOR, 15.0)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25) // Ağır ve güçlü
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.92)
                .add(Attributes.STEP_HEIGHT, 2.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The golem starts in the idle state until aiStep picks walk or idle on the server.
        builder.define(ANIM_STATE, STATE_IDLE);
    }

    public int getAnimState() {
        return this.entityData.get(ANIM_STATE);
    }

    public void setAnimState(int state) {
        this.entityData.set(ANIM_STATE, state);
    }

    @Override
    protected void registerGoals() {
        // The attack goal holds the MOVE and LOOK flags, so while it runs the stroll and look
        // goals at lower priority cannot take over movement or head rotation.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new DesertGolemAttackGoal(this));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Players are preferred over iron golems by priority, and anything that hurts the boss
        // becomes its target first.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // Cooldowns keep counting down even while an attack or the death sequence is running.
        if (slamCooldown > 0)       slamCooldown--;
        if (sweepCooldown > 0)      sweepCooldown--;
        if (earthquakeCooldown > 0) earthquakeCooldown--;

        // Ölüm animasyonu takibi
        if (deathAnimPlaying) {
            // Horizontal motion is zeroed each tick while vertical motion is kept, so the dying
            // golem stays in place but can still fall.
            this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
            deathTimer++;
            if (deathTimer >= 50) { // ~2.5 saniye
                // Loot, experience and removal happen only on the server; the client copy goes
                // away when the server removes the entity.
                if (!this.level().isClientSide) {
                    // 🎁 Döküm Ganimetleri
                    this.spawnAtLocation(new ItemStack(ExampleMod.STONE_HEART.get(), 1));
                    this.spawnAtLocation(new ItemStack(ExampleMod.GOLEM_EYE.get(), 1));
                    this.spawnAtLocation(new ItemStack(Blocks.CHISELED_SANDSTONE, 16)); // Örnek ek döküm
                    if (this.level() instanceof ServerLevel sl) {
                        // ExperienceOrb.award splits the 150 points into orbs at the golem's
                        // position.
                        ExperienceOrb.award(sl, this.position(), this.xpReward);
                    }
                    // Loot and XP are dropped by hand here, before removal, since die() does not
                    // call the normal death handling.
                    this.remove(RemovalReason.KILLED);
                }
            }
            // While dying, the rest of aiStep is skipped, so the boss bar and attack logic stop
            // updating.
            return;
        }

        if (!this.level().isClientSide) {
            // Progress is the health fraction, e.g. 175 of 350 health gives a half-full bar.
            this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

            if (attackTimer > 0) {
                // The timer is decremented before the hit check, so an attack's hit lands after a
                // fixed number of decrements: slam after 18 (36 to 18), sweep after 15 (30 to 15),
                // earthquake after 22 (44 to 22).
                attackTimer--;
                handleActiveAttackTick();
            } else {
                // A squared horizontal speed above 0.001, about 0.032 blocks per tick, counts as
                // walking; anything slower shows idle.
                if (this.getDeltaMovement().horizontalDistanceSqr() > 0.001) {
                    this.setAnimState(STATE_WALK);
                } else {
                    this.setAnimState(STATE_IDLE);
                }
            }
        }
    }

    private void handleActiveAttackTick() {
        // Hits, sounds and particles are issued only on the server; the client returns here.
        if (!(this.level() instanceof ServerLevel sl)) return;

        if (currentAttack == STATE_SLAM) { // Attack: Ground Slam
            if (attackTimer == 18) {
                // The impact point is 2.8 blocks ahead along the golem's look direction, so the
                // slam lands in front of it rather than under it.
                Vec3 look = this.getViewVector(1.0F).normalize();
                Vec3 impactPos = this.position().add(look.scale(2.8));

                sl.playSound(null, impactPos.x, impactPos.y, impactPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.8f, 0.7f);
                sl.playSound(null, impactPos.x, impactPos.y, impactPos.z, SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 2.0f, 0.8f);
                sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.SAND.defaultBlockState()), impactPos.x, impactPos.y, impactPos.z, 80, 2.2, 0.5, 2.2, 0.35);
                sl.sendParticles(ParticleTypes.EXPLOSION, impactPos.x, impactPos.y + 0.5, impactPos.z, 2, 0.5, 0.5, 0.5, 0.1);

                // The hit box spans 9 by 9 blocks around the impact point, from 1.5 below to 3
                // above it.
                AABB box = new AABB(impactPos.x - 4.5, impactPos.y - 1.5, impactPos.z - 4.5,
                                    impactPos.x + 4.5, impactPos.y + 3.0, impactPos.z + 4.5);
                List<LivingEntity> targets = sl.getEntitiesOfClass(LivingEntity.class, box, e -> e != this && e.isAlive());
                for (LivingEntity target : targets) {
                    target.hurt(damageSources().mobAttack(this), 14.0f);
                    // Knockback replaces the target's velocity with 1.4 away from the impact point
                    // plus 0.4 upward; a target standing exactly on the point gets only the upward
                    // part, since normalising a zero vector gives zero.
                    Vec3 kb = target.position().subtract(impactPos).normalize().scale(1.4).add(0, 0.4, 0);
                    target.setDeltaMovement(kb);
                    // hurtMarked makes the server send the new velocity to the client, which
                    // players need to actually be thrown.
                    target.hurtMarked = true;
                }
            }
        }
        else if (currentAttack == STATE_SWEEP) { // Attack2: Sweep Arm
            if (attackTimer == 15) { // Orta vurgu karesinde kilitlenerek
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 2.0f, 0.6f);
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.IRON_GOLEM_ATTACK, SoundSource.HOSTILE, 2.0f, 0.9f);
                sl.sendParticles(ParticleTypes.SWEEP_ATTACK, this.getX(), this.getY() + 1.6, this.getZ(), 4, 1.5, 0.2, 1.5, 0.1);
                
                // The sweep hits anything within 4.2 blocks of the golem's own box horizontally
                // and 1.5 blocks vertically, all around it rather than only in front.
                AABB box = this.getBoundingBox().inflate(4.2, 1.5, 4.2);
                List<LivingEntity> targets = sl.getEntitiesOfClass(LivingEntity.class, box, e -> e != this && e.isAlive());
                for (LivingEntity target : targets) {
                    target.hurt(damageSources().mobAttack(this), 10.0f);
                    // Targets are pushed 1.8 away from the golem's position plus 0.45 upward,
                    // stronger sideways than the slam but with less damage.
                    Vec3 kb = target.position().subtract(this.position()).normalize().scale(1.8).add(0, 0.45, 0);
                    target.setDeltaMovement(kb);
                    target.hurtMarked = true;
                }
            }
        }
        else if (currentAttack == STATE_EARTHQUAKE) { // Attack3: Earthquake Stomp
            // Two stages: a roar when 6 ticks have passed as a warning, then the stomp itself
            // after 22 ticks, giving targets a short window to react.
            if (attackTimer == 38) {
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 2.0f, 1.4f);
            } else if (attackTimer == 22) {
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.5f, 0.5f);
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 2.0f, 0.8f);
                
                // Yer çatlama partikül halkaları
                for (int d = 1; d <= 12; d += 2) {
                    for (int deg = 0; deg < 360; deg += 20) {
                        double rad = Math.toRadians(deg);
                        double px = this.getX() + Math.cos(rad) * d;
                        double pz = this.getZ() + Math.sin(rad) * d;
                        sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.TERRACOTTA.defaultBlockState()), px, this.getY() + 0.2, pz, 6, 0.3, 0.8, 0.3, 0.2);
                    }
                }
                
                // KARAKTERİSTİK MEKANİK: Oyuncuyu havaya fırlatıp sersemletir
                AABB box = this.getBoundingBox().inflate(12.0, 3.0, 12.0);
                List<LivingEntity> targets = sl.getEntitiesOfClass(LivingEntity.class, box, e -> e != this && e.isAlive());
                for (LivingEntity target : targets) {
                    target.hurt(damageSources().mobAttack(this), 16.0f);
                    // Slowness with amplifier 1 is level II, lasting 80 ticks, about 4 seconds.
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1)); // Hafif sersemlik
                    // Unlike the other two attacks this adds 0.75 upward to the target's current
                    // velocity instead of replacing it.
                    target.setDeltaMovement(target.getDeltaMovement().add(0, 0.75, 0)); // Havaya fırlatma
                    target.hurtMarked = true;
                }
            }
        }
    }

    /**
     * Cooldowns start at trigger time, so the gap after an attack ends is its cooldown minus its
     * length: slam 70 - 36 = 34 ticks, sweep 55 - 30 = 25, earthquake 130 - 44 = 86. Any other
     * value changes currentAttack and the animation state but leaves timer and cooldowns as they
     * were.
     */
    public void triggerAttack(int attackType) {
        this.currentAttack = attackType;
        this.setAnimState(attackType);
        if (attackType == STATE_SLAM) {
            this.attackTimer   = 36;
            this.slamCooldown  = 70;
        } else if (attackType == STATE_SWEEP) {
            this.attackTimer   = 30;
            this.sweepCooldown = 55;
        } else if (attackType == STATE_EARTHQUAKE) {
            this.attackTimer            = 44;
            this.earthquakeCooldown     = 130;
        }
    }

    /**
     * A new attack may start only once the current one has fully counted down and the golem is not
     * dying.
     */
    public boolean canAttack() {
        return this.attackTimer <= 0 && !deathAnimPlaying;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Reporting false during the death sequence makes the golem take no further damage or hit
        // effects.
        if (deathAnimPlaying) return false;
        return super.hurt(source, amount);
    }

    @Override
    public void die(DamageSource cause) {
        // Guards against the death sequence restarting if die is called again.
        if (deathAnimPlaying) return;
        this.deathAnimPlaying = true;
        this.deathTimer = 0;
        this.setAnimState(STATE_DEATH);
        // Health is set just above zero so isAlive stays true and the entity keeps ticking through
        // aiStep instead of entering the normal dying state.
        this.setHealth(0.01f);
    }

    @Override
    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // The constructor always sets a custom name, so on load this copies that name onto the
        // boss bar, replacing the title given at construction.
        if (this.hasCustomName()) {
            bossEvent.setName(this.getCustomName());
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller re-reads the synced state each frame and blends changes over 4 ticks;
        // death is checked first, and attacks and death play once while walk and idle loop.
        controllers.add(new AnimationController<>(this, "controller", 4, state -> {
            int anim = this.getAnimState();
            if (anim == STATE_DEATH) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("animation.desert_golem.death"));
            }
            if (anim == STATE_SLAM) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("animation.desert_golem.attack"));
            }
            if (anim == STATE_SWEEP) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("animation.desert_golem.attack2"));
            }
            if (anim == STATE_EARTHQUAKE) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("animation.desert_golem.attack3"));
            }
            if (anim == STATE_WALK) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.desert_golem.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.desert_golem.idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // 🤖 Desert Golem Yapay Zekası
    static class DesertGolemAttackGoal extends Goal {

        private final DesertGolemBossEntity golem;

        public DesertGolemAttackGoal(DesertGolemBossEntity golem) {
            this.golem = golem;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = golem.getTarget();
            // canContinueToUse is not overridden, so the goal also stops as soon as an attack
            // starts and canAttack turns false, and is picked up again once the timer reaches 0.
            return target != null && target.isAlive() && golem.canAttack();
        }

        @Override
        public void tick() {
            LivingEntity target = golem.getTarget();
            if (target == null) return;

            golem.getLookControl().setLookAt(target, 30.0f, 30.0f);
            // Squared distances: 18 is about 4.24 blocks for the melee band, 144 is 12 blocks for
            // the earthquake band.
            double distSq = golem.distanceToSqr(target);

            if (golem.attackTimer > 0) {
                golem.getNavigation().stop();
                return;
            }

            if (distSq <= 18.0) { // Yakın mesafe saldırıları
                // With both melee attacks ready, the slam is chosen on a coin flip and the sweep
                // otherwise; with neither ready the golem walks in instead.
                if (golem.slamCooldown <= 0 && golem.getRandom().nextBoolean()) {
                    golem.triggerAttack(STATE_SLAM);
                } else if (golem.sweepCooldown <= 0) {
                    golem.triggerAttack(STATE_SWEEP);
                } else {
                    golem.getNavigation().moveTo(target, 1.0);
                }
            } else if (distSq <= 144.0) { // Orta mesafeden Deprem sersemletici (Attack 3)
                // When the earthquake is ready there is a one-in-three chance per tick to start
                // it; otherwise the golem keeps approaching slightly faster.
                if (golem.earthquakeCooldown <= 0 && golem.getRandom().nextInt(3) == 0) {
                    golem.triggerAttack(STATE_EARTHQUAKE);
                } else {
                    golem.getNavigation().moveTo(target, 1.15);
                }
            } else { // Uzağa kaçmaya müsaade etme
                // Beyond 12 blocks the golem chases at its fastest multiplier of 1.25 without
                // attacking.
                golem.getNavigation().moveTo(target, 1.25);
            }
        }
    }
}
