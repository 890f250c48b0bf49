// Stand-in for Minecraft's LookAtPlayerGoal (host API): turns the mob to the nearest entity of a class within range.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    @Nullable private LivingEntity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(java.util.EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // A live entity in range is taken every tick here, unlike Minecraft, which starts this
        // goal only at a small random chance and ends it after a random time.
        lookAt = mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance),
                        e -> e != mob && e.isAlive() && mob.distanceTo(e) <= lookDistance).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return lookAt != null;
    }

    @Override
    public void tick() {
        if (lookAt != null) mob.getLookControl().setLookAt(lookAt, 10.0f, 10.0f);
    }
}
