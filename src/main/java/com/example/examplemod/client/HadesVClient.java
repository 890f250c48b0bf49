/*
 * Holds the V skill's client state: stage, countdown, centre, radius and the generated chain
 * trajectories that the renderer reads. onSync copies a server update into these fields. Stage 1
 * starts the local cooldown and the animation tracker, and stage 2 rebuilds the chain list with a
 * random generator seeded from the position. tick must run each client tick to count down the
 * cooldown and the animation. When stage 2 runs out it clears the chains, and while the stage is 1
 * it freezes the local player's horizontal motion and input. Only stage 2 goes back to 0 here;
 * stage 1 stays until the next onSync.
 */
package com.example.examplemod.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public class HadesVClient {
    /**
     * 700 ticks is 35 seconds at 20 ticks per second.
     */
    public static final int COOLDOWN_MAX = 700;
    private static int cooldownTicks = 0;

    // Animation stage & parameters synced from server
    public static int stage = 0;       // 0 = Idle, 1 = Chant Ground Magma, 2 = Chains Burst Finish
    public static int animTicks = 0;
    /**
     * This default applies only until the first sync.
     */
    public static int totalDuration = 40;
    public static Vec3 centerPos = Vec3.ZERO;
    public static double currentRadius = 15.0;

    // Burst chain trajectory data
    public static class ChainTrajectory {
        public Vec3 start;
        public Vec3 end;
        public float delay;      // 0.0 to 0.15 random offset
        public float angle;
        public float thickness;
        public int colorType;    // 0: Soul Violet, 1: Crimson, 2: Infernal Gold
    }

    /**
     * A plain list that onSync clears and refills at stage 2 and that tick clears when stage 2
     * ends.
     */
    public static final List<ChainTrajectory> ACTIVE_CHAINS = new ArrayList<>();

    public static void startLocalCooldown() {
        cooldownTicks = COOLDOWN_MAX;
    }

    public static void onSync(int newStage, double x, double y, double z, int duration, double radius) {
        stage = newStage;
        // Both counters start equal, so getProgress begins at 0 and rises to 1 as animTicks counts
        // down.
        animTicks = duration;
        totalDuration = duration;
        centerPos = new Vec3(x, y, z);
        currentRadius = radius;

        if (newStage == 1) {
            startLocalCooldown();
            // The tracker runs 30 ticks longer than the stage itself.
            HadesAnimTracker.startV(duration + 30);
        } else if (newStage == 2) {
            ACTIVE_CHAINS.clear();
            // Generate dense chains bursting outward, seeded by position
            Random rand = new Random((long) (x * 31 + z * 17));
            // A radius above 16 gets 72 chains; otherwise 48.
            int numChains = radius > 16.0 ? 72 : 48;
            for (int i = 0; i < numChains; i++) {
                // The start distance from the centre runs from 1.5 to radius - 0.5; for radius 15
                // that is 1.5 to 14.5.
                double r = 1.5 + rand.nextDouble() * (radius - 2.0);
                // Evenly spaced angles, each with up to ±0.25 rad of jitter.
                double th = (Math.PI * 2.0 / numChains) * i + (rand.nextDouble() - 0.5) * 0.50;

                double startX = x + Math.cos(th) * r;
                double startZ = z + Math.sin(th) * r;
                double startY = y;

                // Travel distance is 14 to 22.5 blocks for a large radius and 9 to 17.5 otherwise.
                double travelDist = (radius > 16.0 ? 14.0 : 9.0) + rand.nextDouble() * 8.5;
                // Turns the shot direction 90° to 198° from the start angle, so a chain flies
                // between the circle's tangent (90°) and a little past pointing back at the centre
                // (180°).
                double shootAngle = th + Math.PI * (0.5 + rand.nextDouble() * 0.6);

                double endX = startX + Math.cos(shootAngle) * travelDist;
                double endZ = startZ + Math.sin(shootAngle) * travelDist;
                double endY;

                // Three end-height tiers
                if (i % 3 == 0) {
                    // The end height rises by tier: tier 0 ends 1.2 to 2.7 blocks up, tier 1 ends
                    // 2.5 to 5.0 up and tier 2 ends 4.5 to 8.0 up.
                    endY = startY + 1.2 + rand.nextDouble() * 1.5;
                } else if (i % 3 == 1) {
                    endY = startY + 2.5 + rand.nextDouble() * 2.5;
                } else {
                    endY = startY + 4.5 + rand.nextDouble() * 3.5;
                }

                ChainTrajectory traj = new ChainTrajectory();
                traj.start = new Vec3(startX, startY, startZ);
                traj.end = new Vec3(endX, endY, endZ);
                traj.delay = rand.nextFloat() * 0.15f;
                traj.angle = (float) shootAngle;
                traj.thickness = 0.22f + rand.nextFloat() * 0.08f;
                // Uses i % 3 just like the height tier, so each colour always goes with the same
                // height band.
                traj.colorType = i % 3;
                ACTIVE_CHAINS.add(traj);
            }
        }
    }

    public static void tick() {
        if (cooldownTicks > 0) {
            cooldownTicks--;
        }

        if (animTicks > 0) {
            animTicks--;
            // Reset only happens on the tick animTicks reaches 0, and only stage 2 is cleared;
            // stage 1 stays set, and so the freeze below keeps going.
            if (animTicks == 0 && stage != 0) {
                if (stage == 2) {
                    stage = 0;
                    ACTIVE_CHAINS.clear();
                }
            }
        }

        // Apply absolute movement freeze to user local player during Hades chant phase
        if (stage == 1) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                // Keeps only downward vertical velocity, so the player still falls, while
                // horizontal speed and upward speed are zeroed.
                mc.player.setDeltaMovement(0.0, mc.player.getDeltaMovement().y < 0.0 ? mc.player.getDeltaMovement().y : 0.0, 0.0);
                // Clears this tick's movement, jump and sneak input so key presses cannot move the
                // player during the chant.
                if (mc.player.input != null) {
                    mc.player.input.forwardImpulse = 0.0f;
                    mc.player.input.leftImpulse = 0.0f;
                    mc.player.input.jumping = false;
                    mc.player.input.shiftKeyDown = false;
                }
            }
        }
    }

    public static boolean isVfxActive() {
        return stage > 0 && animTicks > 0;
    }

    public static boolean isOnCooldown() {
        return cooldownTicks > 0;
    }

    public static int getCooldownSeconds() {
        // Rounds up to whole seconds; for example 700 gives 35, 1 gives 1 and 0 gives 0.
        return (cooldownTicks + 19) / 20;
    }

    public static float getCooldownProgress() {
        // cooldownTicks is only ever set to COOLDOWN_MAX and then counted down, so this goes from
        // 1.0 to 0.
        return (float) cooldownTicks / COOLDOWN_MAX;
    }

    public static float getProgress() {
        // Guards against dividing by zero when a sync carried a duration of 0 or less.
        if (totalDuration <= 0) return 1.0f;
        return 1.0f - (float) animTicks / totalDuration;
    }
}
