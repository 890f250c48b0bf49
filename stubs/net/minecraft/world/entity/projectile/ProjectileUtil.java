// Stand-in for Minecraft's ProjectileUtil (host API): what a projectile's next move hits.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    // The move from the position along the motion is clipped against blocks first, then against
    // the boxes (grown by 0.3) of the entities the filter accepts; the nearest entity wins.
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.position();
        Vec3 to = from.add(projectile.getDeltaMovement());
        HitResult blockHit = projectile.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (blockHit.getType() != HitResult.Type.MISS) to = blockHit.getLocation();
        AABB sweep = projectile.getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0);
        Entity nearest = null;
        Vec3 nearestAt = null;
        double best = Double.MAX_VALUE;
        for (Entity e : projectile.level().getEntities(projectile, sweep)) {
            if (!filter.test(e)) continue;
            AABB box = e.getBoundingBox().inflate(0.3);
            Optional<Vec3> at = box.contains(from) ? Optional.of(from) : box.clip(from, to);
            if (at.isPresent() && from.distanceToSqr(at.get()) < best) {
                best = from.distanceToSqr(at.get());
                nearest = e;
                nearestAt = at.get();
            }
        }
        return nearest != null ? new EntityHitResult(nearest, nearestAt) : blockHit;
    }
}
