/*
 * A thrown boulder projectile that flies under its own drag and gravity and, on first contact with
 * a block or entity, plays impact effects and deals area damage on the server. Each tick tests the
 * move vector for a hit, filtered by canHitEntity, before moving. A hit goes through onHit to
 * onHitEntity or onHitBlock, and both call explodeAndDamage and then discard the boulder. The
 * owner is used on every path: it cannot be hit, is excluded from splash damage, is credited for
 * damage, and is checked for an augment that adds a ring of lava shards.
 */
package com.example.examplemod.entity;

import com.example.examplemod.rpg.ForgeProgressionManager;
import com.example.examplemod.util.BossDamageHelper;

import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BoulderEntity extends Projectile {

    /**
     * Grows by 25 every tick with no wrap or reset, and is not saved.
     */
    public float spinAngle = 0;

    public BoulderEntity(EntityType<? extends BoulderEntity> type, Level level) {
        super(type, level);
        this.noCulling = true;
    }

    /**
     * Starts just above the caster's eyes but sets no velocity, so unless the caller sets one the
     * boulder simply drops under gravity.
     */
    public BoulderEntity(Level level, LivingEntity caster) {
        super(ModEntities.BOULDER.get(), level);
        this.setOwner(caster);
        this.setPos(caster.getX(), caster.getEyeY() + 0.2D, caster.getZ());
        this.noCulling = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        spinAngle += 25.0F;

        Vec3 motion = this.getDeltaMovement();
        // Testing before moving stops the boulder at its pre-move position instead of inside the
        // block or target, and the return skips movement for that tick.
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) {
            this.onHit(hit);
            return;
        }

        double nx = this.getX() + motion.x;
        double ny = this.getY() + motion.y;
        double nz = this.getZ() + motion.z;
        this.setPos(nx, ny, nz);

        // Drag scales only horizontal speed, while gravity is subtracted unscaled: a horizontal
        // speed of 1.0 is about 0.74 after 20 ticks, and vertical speed falls 0.045 per tick.
        double drag = 0.985D;
        double gravity = 0.045D;
        this.setDeltaMovement(motion.x * drag, motion.y - gravity, motion.z * drag);

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.COBBLESTONE.defaultBlockState()),
                    this.getX(), this.getY() + 0.5D, this.getZ(), 4, 0.3D, 0.3D, 0.3D, 0.05D);
            sl.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.5D, this.getZ(), 2, 0.2D, 0.2D, 0.2D, 0.02D);
        }

        // Caps the flight at 200 ticks when nothing is hit.
        if (this.tickCount > 200) this.discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!this.level().isClientSide) {
            this.explodeAndDamage();
            this.discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (!this.level().isClientSide) {
            this.explodeAndDamage();
            this.discard();
        }
    }

    /**
     * Sound and particles come first, then boss damage within 6.5 blocks, then splash damage, then
     * the optional shard ring.
     */
    private void explodeAndDamage() {
        if (!(this.level() instanceof ServerLevel sl)) return;
        double x = this.getX(), y = this.getY(), z = this.getZ();

        sl.playSound(null, x, y, z, SoundEvents.STONE_BREAK, SoundSource.PLAYERS, 2.5F, 0.6F);
        sl.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.0F, 1.2F);
        sl.playSound(null, x, y, z, SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 2.0F, 0.7F);

        sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.STONE.defaultBlockState()),
                x, y + 0.5D, z, 70, 0.8D, 0.8D, 0.8D, 0.25D);
        sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.COBBLESTONE.defaultBlockState()),
                x, y + 0.5D, z, 50, 0.8D, 0.8D, 0.8D, 0.20D);
        sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 0.5D, z, 1, 0, 0, 0, 0);
        sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + 0.5D, z, 15, 0.5D, 0.5D, 0.5D, 0.05D);

        Entity owner = this.getOwner();
        // Only a player owner is passed to the boss helper; any other owner, or none, gives null.
        Player player = (owner instanceof Player p) ? p : null;

        BossDamageHelper.damageChronosIfInRange(
                sl, new Vec3(x, y, z), 6.5D,
                this.damageSources().thrown(this, owner),
                45.0F, player
        );

        // The box is 7 wide and reaches 3.5 above but only 2.5 below the impact point.
        AABB area = new AABB(x - 3.5, y - 2.5, z - 3.5, x + 3.5, y + 3.5, z + 3.5);
        List<Entity> nearby = sl.getEntities(this, area);
        for (Entity e : nearby) {
            // ChronosEntity is skipped here because it already took its damage through the helper.
            if (!(e instanceof LivingEntity le) || !le.isAlive() || e == owner || (e instanceof ChronosEntity)) continue;
            // Clearing invulnerableTime lets this hit land even on a target that was damaged
            // moments ago.
            le.invulnerableTime = 0;
            le.hurt(this.damageSources().thrown(this, owner), 30.0F);
            // Pushes away from the impact at 1.7 plus 0.5 upward, replacing the target's motion
            // rather than adding to it.
            Vec3 kb = le.position().subtract(this.position()).normalize().scale(1.7D).add(0, 0.5D, 0);
            le.setDeltaMovement(kb);
            // Marks the new velocity to be sent to the client.
            le.hurtMarked = true;
        }

        // Cluster boulder path (augment b): scatter small lava shards on impact.
        if (owner != null && ForgeProgressionManager.hasAugment(owner.getUUID(), "kratos_cluster_boulder_b")) {
            final int shards = 6;
            for (int i = 0; i < shards; i++) {
                // Spreads six shards evenly on a 3.5-block circle; for i = 1 the angle is 60
                // degrees, an offset of about (1.75, 3.03).
                double angle = (Math.PI * 2.0D * i) / shards;
                double sx = x + Math.cos(angle) * 3.5D;
                double sz = z + Math.sin(angle) * 3.5D;

                sl.sendParticles(ParticleTypes.LAVA, sx, y + 0.5D, sz, 12, 0.30D, 0.30D, 0.30D, 0.10D);
                sl.sendParticles(ParticleTypes.EXPLOSION, sx, y + 0.5D, sz, 1, 0, 0, 0, 0);

                // Shard boxes are 4 by 3 blocks. They do not skip ChronosEntity or reset
                // invulnerableTime, and a target inside several boxes is hit once per box.
                List<LivingEntity> shardHits = sl.getEntitiesOfClass(
                        LivingEntity.class,
                        new AABB(sx - 2.0D, y - 1.0D, sz - 2.0D, sx + 2.0D, y + 2.0D, sz + 2.0D)
                );
                for (LivingEntity target : shardHits) {
                    if (target == owner || !target.isAlive()) continue;
                    target.hurt(this.damageSources().thrown(this, owner), 14.0F);
                    target.igniteForSeconds(4.0F);
                }
            }
        }
    }

    @Override
    protected boolean canHitEntity(Entity e) {
        // Keeps the boulder from striking its own thrower right after launch.
        return super.canHitEntity(e) && e != this.getOwner();
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); }
}
