package com.example.examplemod.entity;

import com.example.examplemod.network.VAbilityHandler;
import com.example.examplemod.rpg.ForgeProgressionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Area de tormenta generada por Storm de Zeus.
 * Dura 5s (100 ticks), aplica daño en área cada 1s (20 ticks).
 * Radio según augment: base 6, Traveling 9.
 * Sin gravedad, sin IA.
 */
public class StormAreaEntity extends Mob {

    /**
     * Lifetime in ticks: 100 ticks is 5 seconds at 20 ticks per second.
     */
    private static final int DURATION = 100; // 5 segundos
    private static final int DAMAGE_INTERVAL = 20; // cada 1 segundo
    private static final float DAMAGE = 4.0F;
    private static final double RADIUS = 6.0;

    private int ticksAlive = 0;
    private int damageTick = 0;
    /**
     * Not saved or synced, so after a reload or on the client the owner is null and no damage is
     * dealt.
     */
    private LivingEntity owner;

    // Golpes recientes: UUID del mob → hora (ms) en que fue golpeado
    public static final Map<UUID, Long> RECENTLY_HIT = new HashMap<>();

    public StormAreaEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
        this.setNoAi(true);
        this.setInvulnerable(true);
        this.setSilent(true);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        return owner;
    }

    @Override
    public void tick() {
        super.tick();
        // Damage and movement run only on the server.
        if (this.level().isClientSide()) return;

        ticksAlive++;
        damageTick++;

        // Seguir al owner si Traveling está activo
        boolean hasTraveling = owner != null && ForgeProgressionManager.hasAugment(owner.getUUID(), "zeus_traveling_orb_v");
        if (hasTraveling) {
            Vec3 look = owner.getLookAngle();
            // Avanza en la dirección horizontal de la mirada del owner
            this.setPos(this.getX() + look.x * 0.15, this.getY(), this.getZ() + look.z * 0.15);
        } else {
            this.setDeltaMovement(Vec3.ZERO);
        }

        // Expirar después de 5 segundos
        if (ticksAlive >= DURATION) {
            this.discard();
            return;
        }

        // Aplicar daño cada 1 segundo
        if (damageTick >= DAMAGE_INTERVAL) {
            damageTick = 0;
            // Traveling storms reach 9 blocks instead of 6.
            double radius = hasTraveling ? 9.0 : 6.0;
            applyAreaDamage(radius);
        }
    }

    private void applyAreaDamage(double radius) {
        Vec3 center = this.position();
        // A cube search, so targets in corners up to radius times the square root of 3 away are
        // hit as well.
        List<LivingEntity> targets = this.level().getEntitiesOfClass(
                LivingEntity.class,
                new AABB(center, center).inflate(radius)
        );

        for (LivingEntity target : targets) {
            // Without an owner no target is damaged, since damage is computed from the owner's
            // UUID.
            if (target == owner || owner == null) continue;

            // Preservar velocidad original del mob
            Vec3 velBefore = target.getDeltaMovement();

            float dmg = VAbilityHandler.getDamage(owner.getUUID());
            // Lightning damage normally applies knockback; restoring the earlier velocity cancels
            // it.
            target.hurt(this.damageSources().lightningBolt(), dmg);

            // Mantener velocidad original para que NO flote
            target.setDeltaMovement(velBefore.x, velBefore.y, velBefore.z);

            // Lentitud II durante 30 ticks
            target.addEffect(new MobEffectInstance(
                    MobEffects.MOVEMENT_SLOWDOWN, 30, 1, false, true, true));

            // Registrar el golpe
            RECENTLY_HIT.put(target.getUUID(), System.currentTimeMillis());
        }
    }

    // No empujable
    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public void push(Entity entity) {
        // No hacer nada
    }

    public boolean shouldRenderAtSqrDistance(double distanceSq) {
        // 65536 is 256 squared, so the storm is rendered up to 256 blocks away.
        return distanceSq < 65536.0;
    }

    public float getLifeProgress() {
        // Goes from 1 at spawn down to 0 at expiry, e.g. 0.75 at tick 25.
        return 1f - (ticksAlive / (float) DURATION);
    }

    public int getTicksAlive() {
        return ticksAlive;
    }
}
