/*
 * A collidable, pickable platform entity tied to a Chronos parent, which other entities and
 * players can stand on. Each tick on the server it resolves its parent, first from a cached
 * reference and then by UUID lookup, and removes itself when none is found or the parent is dead.
 * On both sides it clears fall distance for players just above or around it. Damage it takes is
 * passed to the parent at 1.5 times the amount, and only the parent's UUID is saved, so the live
 * reference is rebuilt after loading.
 */
package com.example.examplemod.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Chronos'un avuç platformu. Parent bulunamaz veya ölürse kaldırılır;
 * aldığı hasarı artırarak parent'a aktarır.
 */
public class ChronosPalmPlatformEntity extends Entity {

    /**
     * Cached live reference; it is not saved and is null after a reload until getParent finds the
     * entity again.
     */
    @Nullable private ChronosEntity parent;

    /**
     * Persistent link to the parent, written to and read from the "ParentUUID" tag.
     */
    @Nullable private UUID parentUUID;

    public ChronosPalmPlatformEntity(EntityType<?> type, Level level) {
        super(type, level);
        // noCulling keeps the platform rendering even when its bounding box is off screen;
        // blocksBuilding stops blocks being placed inside it.
        this.noCulling      = true;
        this.blocksBuilding = true;
    }

    /**
     * Must be called after spawning, since without a UUID the platform cannot find its parent and
     * discards itself on the first server tick.
     */
    public void setParent(ChronosEntity parent) {
        this.parent     = parent;
        this.parentUUID = parent.getUUID();
    }

    /**
     * Returns the cached parent while it is alive; otherwise, on the server only, looks the UUID
     * up in the level and re-caches any ChronosEntity found, without checking that it is alive. On
     * the client a missing or dead cached parent gives null.
     */
    @Nullable
    public ChronosEntity getParent() {
        if (parent != null && parent.isAlive()) return parent;
        if (parentUUID != null && level() instanceof ServerLevel sl) {
            Entity e = sl.getEntity(parentUUID);
            if (e instanceof ChronosEntity c) {
                parent = c;
                return c;
            }
        }
        return null;
    }

    @Override public boolean canBeCollidedWith() { return true; }
    @Override public boolean isPickable()       { return true; }

    @Override
    public boolean canCollideWith(Entity other) { return true; }

    @Override
    public void tick() {
        super.tick();

        // Removal is decided on the server only; the client copy disappears when the server
        // removes the entity.
        if (!level().isClientSide) {
            ChronosEntity p = getParent();
            // The isAlive check also covers a parent found by UUID lookup that is already dead.
            if (p == null || !p.isAlive()) {
                discard();
                return;
            }
        }

        // Searches 0.5 blocks further out horizontally and 2 blocks up and down from the
        // platform's box, so players standing on top or just falling onto it are included.
        AABB box = getBoundingBox().inflate(0.5, 2.0, 0.5);
        java.util.List<Player> players = level().getEntitiesOfClass(Player.class, box);
        for (Player player : players) {
            // Clearing fall distance every tick means a player who lands on the platform takes no
            // fall damage.
            player.fallDistance = 0f;
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        ChronosEntity p = getParent();
        if (p != null) {
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, SoundSource.HOSTILE, 1.5f, 0.5f);
            // The parent takes 1.5 times the hit, so 10 damage to the platform becomes 15 on
            // Chronos; the return value is whatever the parent's hurt returns.
            return p.hurt(source, amount * 1.5f);
        }
        // With no parent found the hit is ignored and the platform itself never loses health.
        return false;
    }

    @Override public boolean isPushable() { return false; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * Only the UUID is restored; the live reference is found again lazily by getParent.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("ParentUUID")) parentUUID = tag.getUUID("ParentUUID");
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        if (parentUUID != null) tag.putUUID("ParentUUID", parentUUID);
    }
}
