/*
 * A stationary, invulnerable, silent mob without AI that marks a beam. updateFromPlayer places it
 * at a hand position, records a 12-block beam along the look direction, stretches the bounding box
 * over that beam and aims yaw and pitch down it. It removes itself on the server once its owner is
 * unset or dead, and plays one looping idle clip.
 */
package com.example.examplemod.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ZeusEntity extends Mob implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The owner is kept only in memory, neither synced nor saved, so it is null on any side where
     * setOwner was not called.
     */
    private LivingEntity owner;
    private Vec3 beamStart = Vec3.ZERO;
    private Vec3 beamEnd   = Vec3.ZERO;

    public ZeusEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
        this.setNoAi(true);
        this.setInvulnerable(true);
        this.setSilent(true);
    }

    @Override
    public void tick() {
        super.tick();
        this.setDeltaMovement(Vec3.ZERO);
        if (!this.level().isClientSide() && (owner == null || !owner.isAlive())) {
            this.discard();
        }
    }

    public void setOwner(LivingEntity owner) { this.owner = owner; }
    public LivingEntity getOwner() { return owner; }

    @Override public boolean isPushable() { return false; }
    @Override public boolean canBeCollidedWith() { return false; }
    @Override public boolean isPickable() { return false; }
    @Override public void push(Entity entity) {}

    public void updateFromPlayer(Vec3 handPos, Vec3 look) {
        // Zapamiętaj początek i koniec wiązki
        beamStart = handPos;
        // look is expected to be unit length, because the beam is 12 times it and asin below needs
        // look.y within [-1, 1].
        beamEnd   = handPos.add(look.scale(12.0));

        // Wymuszenie pozycji
        this.setPos(handPos);
        // Set after setPos, which rebuilds the box from the entity size, so the box stretched over
        // the beam is kept.
        this.setBoundingBox(new AABB(handPos, beamEnd).inflate(0.2));
        this.setDeltaMovement(Vec3.ZERO);

        // Obrót entity zgodny z kierunkiem wiązki
        this.setYRot((float)(Math.atan2(-look.x, look.z) * 180.0 / Math.PI));
        this.setXRot((float)(Math.asin(-look.y) * 180.0 / Math.PI));
    }

    public Vec3 getBeamStart() { return beamStart; }
    public Vec3 getBeamEnd()   { return beamEnd;   }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, event ->
                event.setAndContinue(RawAnimation.begin().thenLoop("animation.idle_stand"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
