// Stand-in for Minecraft's HurtByTargetGoal (host API): targets whatever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;

    public HurtByTargetGoal(PathfinderMob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        return attacker != null && attacker.isAlive() && attacker != mob.getTarget() && mob.canAttack(attacker);
    }

    @Override
    public boolean canContinueToUse() {
        // Ends after one tick and leaves the target set, unlike Minecraft, where the goal keeps
        // running while the target stays valid.
        return false;
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
    }
}
