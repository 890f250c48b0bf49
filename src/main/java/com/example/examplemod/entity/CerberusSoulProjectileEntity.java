package com.example.examplemod.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * ── CerberusSoulProjectileEntity ──────────────────────
 *
 * Cerberus'un ruh mermisi: the boss's soul volley and the mount's V fire three of them.
 * It bends toward its target, damages what it hits and never its owner. NoopRenderer draws
 * nothing, so it shows only by the soul particles it leaves.
 */
public class CerberusSoulProjectileEntity extends ThrowableProjectile {

    /**
     * 8 damage, which is four hearts before armour.
     */
    private static final float DAMAGE = 8.0F;
    /** 100 ticks (5 seconds); with no gravity a miss would otherwise fly on forever. */
    private static final int LIFETIME = 100;
    /** Share of the way the motion turns toward the target each tick. */
    private static final double HOMING = 0.15;

    /**
     * Known only on the server where it was fired; not saved or synced, so after a reload the
     * projectile flies straight.
     */
    @Nullable
    private LivingEntity target;

    // ── Constructors ──────────────────────────────────────

    public CerberusSoulProjectileEntity(EntityType<? extends CerberusSoulProjectileEntity> type, Level level) {
        // Used by the entity type's factory when one is spawned on the client or loaded; it has no
        // target, so it flies straight.
        super(type, level);
        this.setNoGravity(true);
    }

    public CerberusSoulProjectileEntity(Level level, LivingEntity owner, @Nullable LivingEntity target) {
        // The owner constructor starts the projectile at the owner's eye height.
        super(ModEntities.CERBERUS_SOUL_PROJECTILE.get(), owner, level);
        this.target = target;
        this.setNoGravity(true);
    }

    /**
     * It syncs no data of its own.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    // ── Flight ───────────────────────────────────────────

    @Override
    public void tick() {
        // Steering before super.tick() lets this tick's move already bend toward the target. The
        // turned motion is scaled back to the current speed, so a sharp turn does not slow it.
        if (!level().isClientSide() && target != null && target.isAlive()) {
            // With zero motion the speed is 0, the wanted vector scales to zero, and the
            // projectile stays still.
            Vec3 motion = getDeltaMovement();
            double speed = motion.length();
            // Aims at the eyes rather than the feet, so the projectile curves into the body and
            // not the ground.
            Vec3 wanted = target.getEyePosition(1.0F).subtract(position()).normalize().scale(speed);
            // Each tick closes 15% of the gap between the current and wanted direction. A target
            // at 90 degrees therefore takes several ticks to line up with, not one.
            setDeltaMovement(motion.add(wanted.subtract(motion).scale(HOMING)).normalize().scale(speed));
        }
        super.tick();

        // Particles are sent from the server, so every nearby client sees the trail.
        if (level() instanceof ServerLevel sl) {
            // Centre of the hitbox rather than its base.
            double cy = getY() + getBbHeight() * 0.5;
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), cy, getZ(), 4, 0.15, 0.15, 0.15, 0.01);
            sl.sendParticles(ParticleTypes.SOUL, getX(), cy, getZ(), 1, 0.1, 0.1, 0.1, 0.02);
            // Checked after the move, so it is removed on tick 101 unless it has already hit
            // something.
            if (tickCount > LIFETIME) discard();
        }
    }

    // ── Hit handling ─────────────────────────────────────

    @Override
    protected boolean canHitEntity(Entity e) {
        Entity owner = getOwner();
        // Neither the owner nor the mount it rides is hit: the mount's V starts at the Cerberus'
        // eyes, and a first step downward would otherwise end inside the Cerberus itself.
        return super.canHitEntity(e) && e != owner && (owner == null || e != owner.getVehicle());
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // super.onHitEntity runs first, so the vanilla hit handling happens before the damage
        // here.
        super.onHitEntity(result);
        if (!level().isClientSide()) {
            if (result.getEntity() instanceof LivingEntity victim) {
                // Indirect magic from this projectile, credited to the owner: a tamed Cerberus
                // hit by its rider's volley refuses it, since it takes no damage from its owner.
                victim.hurt(damageSources().indirectMagic(this, getOwner()), DAMAGE);
            }
            // The burst comes before discard, so the particles appear where the hit happened.
            burst();
            discard();
        }
    }

    /**
     * A block hit only bursts and removes it; blocks take no damage.
     */
    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (!level().isClientSide()) {
            burst();
            discard();
        }
    }

    /**
     * 20 flames spread 0.3 blocks around the centre; clients see them only when this runs on the
     * server.
     */
    private void burst() {
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY() + getBbHeight() * 0.5, getZ(),
                    20, 0.3, 0.3, 0.3, 0.08);
        }
    }
}
