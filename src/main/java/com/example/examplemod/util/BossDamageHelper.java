package com.example.examplemod.util;

import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.entity.ZeusModelEntity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BossDamageHelper {

    /**
     * Returns true if any ChronosEntity is within a horizontal radius of source
     * (and 40 blocks above or below its bounding box).
     */
    public static boolean isChronosNearby(Entity source, double horizontalRadius) {
        // Client-side or null sources always report no Chronos.
        if (source == null || !(source.level() instanceof ServerLevel level)) return false;
        // inflate widens each side, so the box spans the source's bounding box plus
        // horizontalRadius and 40 blocks beyond each face.
        AABB search = source.getBoundingBox().inflate(horizontalRadius, 40, horizontalRadius);
        return !level.getEntitiesOfClass(ChronosEntity.class, search).isEmpty();
    }

    /**
     * Deals damage to all living ChronosEntity instances inside a box around the given
     * center, reaching xzRadius horizontally and 36 blocks up and down. Bypasses
     * invulnerability frames. Returns true if any Chronos was hit.
     */
    public static boolean damageChronosIfInRange(
            ServerLevel level, Vec3 center, double xzRadius,
            DamageSource source, float amount, @Nullable Player attacker) {

        AABB search = new AABB(
                center.x - xzRadius, center.y - 36, center.z - xzRadius,
                center.x + xzRadius, center.y + 36, center.z + xzRadius);
        boolean hit = false;
        for (ChronosEntity chronos : level.getEntitiesOfClass(ChronosEntity.class, search)) {
            if (!chronos.isAlive()) continue;
            // Cleared before each hit so repeated calls in the same tick are not absorbed by
            // invulnerability frames.
            chronos.invulnerableTime = 0;
            chronos.hurt(source, amount);
            if (attacker != null) {
                // Set after hurt, so the player is credited even when the source carries no
                // player.
                chronos.setLastHurtByPlayer(attacker);
            }
            hit = true;
        }
        return hit;
    }

    /**
     * Find the target entity for a player's ability ray, also detecting Chronos
     * through a wide vertical search box around the player.
     * Priority: ChronosEntity > closest living entity along the look direction > null.
     */
    public static LivingEntity findTargetWithColossalSupport(Player player, double maxRange) {
        net.minecraft.world.level.Level level = player.level();
        // The result is discarded; this call has no effect on targeting.
        player.getEyePosition(1f);
        Vec3 look = player.getViewVector(1f);

        // First: check for Chronos via a wide vertical search box
        AABB chronosBox = player.getBoundingBox().inflate(maxRange + 6, 36, maxRange + 6);
        // Any living Chronos in the box wins, with no check that it lies along the look direction;
        // the first one listed is returned.
        for (ChronosEntity chronos : level.getEntitiesOfClass(ChronosEntity.class, chronosBox)) {
            if (chronos.isAlive()) return chronos;
        }

        // Fallback: normal look-target detection
        AABB aabb = player.getBoundingBox()
                .expandTowards(look.scale(maxRange))
                .inflate(2.0, 4.0, 2.0);
        List<LivingEntity> list = level.getEntitiesOfClass(LivingEntity.class, aabb,
                e -> e != player && e.isAlive() && !e.isSpectator()
                        && !(e instanceof HadesModelEntity) && !(e instanceof ZeusModelEntity));

        LivingEntity closest = null;
        // Squared so it compares with distanceToSqr without a square root; maxRange 10 gives a
        // cutoff of 100.
        double closestDist = maxRange * maxRange;
        for (LivingEntity ent : list) {
            double distSq = ent.distanceToSqr(player);
            // Strict less-than keeps the first entity found among equal distances, and drops
            // anything at exactly maxRange or beyond; the box itself can reach past that range.
            if (distSq < closestDist) {
                closest = ent;
                closestDist = distSq;
            }
        }
        return closest;
    }
}
