// Stand-in for Minecraft's NearestAttackableTargetGoal (host API): targets the nearest attackable entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    @Nullable private T found;

    // mustSee is not checked: the stand-in has no line-of-sight test between mobs.
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        // The search runs every tick here, unlike Minecraft, which by default searches only at a
        // one-in-ten chance each tick.
        if (mob.getTarget() != null && mob.getTarget().isAlive()) return false;
        double range = mob.getAttribute(Attributes.FOLLOW_RANGE) != null ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range),
                        e -> e != mob && e.isAlive() && mob.canAttack(e) && mob.distanceTo(e) <= range).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends at once, unlike Minecraft, where the goal keeps running while the target stays
        // valid.
        return false;
    }

    @Override
    public void start() {
        mob.setTarget(found);
    }
}
