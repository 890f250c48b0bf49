/*
 * Throwable projectile that, only on the server, turns each block or entity impact into a storm:
 * it spawns a StormAreaEntity at its position, hands over a living owner, then removes itself. An
 * entity hit first hurts a living target with magic damage sized by VAbilityHandler.getDamage for
 * the owner's UUID.
 */
package com.example.examplemod.entity;

import com.example.examplemod.network.VAbilityHandler;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * ── ThunderBallEntity ──────────────────────────────────
 *
 * Impact:  spawns StormAreaEntity + damages hit entity
 * Damage comes from the owner's VAbilityHandler.getDamage()
 */
public class ThunderBallEntity extends ThrowableProjectile {

    // ── Constructors ──────────────────────────────────────

    public ThunderBallEntity(EntityType<? extends ThrowableProjectile> type,
                             Level level) {
        super((EntityType) type, level);
    }

    public ThunderBallEntity(Level level, LivingEntity thrower) {
        // The thrower becomes the shooter, read back through getOwner in the hit handlers.
        super((EntityType) ModEntities.THUNDER_BALL.get(),
                thrower, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    // ── Hit handling ─────────────────────────────────────

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        // Client copies skip this, so only the server spawns and discards.
        if (!level().isClientSide()) {
            spawnStormArea();
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!level().isClientSide()) {
            // Owner's ability damage; 10 when there is no owner
            if (result.getEntity() instanceof LivingEntity target) {
                LivingEntity owner = (LivingEntity) getOwner();
                float dmg = owner != null
                        ? VAbilityHandler.getDamage(owner.getUUID()) : 10f;
                if (owner != null) {
                    // indirectMagic credits the owner with this ball as direct source; without an
                    // owner, plain magic is used.
                    target.hurt(owner.damageSources().indirectMagic(this, owner), dmg);
                } else {
                    target.hurt(damageSources().magic(), dmg);
                }
            }
            // Non-living targets take no damage but still get a storm.
            spawnStormArea();
            discard();
        }
    }

    // ── Storm area ───────────────────────────────────────

    private void spawnStormArea() {
        // Repeats the callers' server check so a client call never adds an entity.
        if (level().isClientSide()) return;
        var storm = new StormAreaEntity(
                (EntityType) ModEntities.STORM_AREA.get(), level());
        storm.setPos(getX(), getY(), getZ());
        if (getOwner() instanceof LivingEntity owner) {
            storm.setOwner(owner);
        }
        level().addFreshEntity(storm);
    }

    // ── Render distance ──────────────────────────────────

    @Override
    public boolean shouldRenderAtSqrDistance(double distanceSq) {
        // 65536 = 256², so the ball renders up to 256 blocks away.
        return distanceSq < 65536;
    }

}
