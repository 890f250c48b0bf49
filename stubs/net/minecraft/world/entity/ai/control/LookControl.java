// Stand-in for Minecraft's LookControl (host API): turns the mob's head toward what it is told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    // Turns at once; the turn speed limits are not modelled.
    public void setLookAt(Entity entity, float maxYRotChange, float maxXRotChange) {
        double dx = entity.getX() - mob.getX();
        double dz = entity.getZ() - mob.getZ();
        double dy = entity.getEyeY() - mob.getEyeY();
        mob.yHeadRot = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
