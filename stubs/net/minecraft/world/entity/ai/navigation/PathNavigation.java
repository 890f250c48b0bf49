// Stand-in for Minecraft's PathNavigation (host API): walks the mob straight toward a target; no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    private final Mob mob;
    @Nullable private Entity targetEntity;
    @Nullable private Vec3 targetPos;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speedModifier = speedModifier;
        // Always true here, unlike Minecraft, which returns false when no path to the entity is
        // found.
        return true;
    }

    public void stop() {
        targetEntity = null;
        targetPos = null;
        mob.zza = 0.0f;
    }

    // Turns the mob toward the target and walks forward; done within one block of it.
    public void tick() {
        Vec3 to = targetEntity != null ? targetEntity.position() : targetPos;
        if (to == null) return;
        if (targetEntity != null && targetEntity.isRemoved()) {
            stop();
            return;
        }
        Vec3 d = to.subtract(mob.position());
        if (d.horizontalDistanceSqr() < 1.0) {
            stop();
            return;
        }
        float yaw = (float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0);
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
        double speed = mob.getAttribute(Attributes.MOVEMENT_SPEED) != null ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : 0.25;
        mob.setSpeed((float) (speed * speedModifier));
        // Sets the forward input directly, unlike Minecraft, where the mob's move control does
        // this.
        mob.zza = 1.0f;
    }
}
