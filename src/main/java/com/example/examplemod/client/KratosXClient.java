/*
 * Drives the client side of the X skill. startCooldown sets an 8-second cooldown and a 24-tick
 * cyclone and plays two activation sounds; clientTick then counts both down, one step per tick.
 * While the cyclone runs, each tick spawns a four-point ring of flame, lava, sweep and smoke
 * particles orbiting the player. A whoosh plays every fourth tick, and an explosion burst fires
 * near the end. getCycloneProgress turns the ticks remaining into a fraction from 0 to 1 for
 * renderers.
 */
package com.example.examplemod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side state for Kratos' X skill: flame cyclone.
 * <p>
 * Tracks the cooldown and drives a 24-tick flame cyclone visual around the player.
 */
public class KratosXClient {

    private static int cooldownTicks = 0;
    private static int cycloneTicks  = 0;
    public static final int MAX_COOLDOWN_TICKS = 160; // 8 seconds

    public static boolean isOnCooldown()        { return cooldownTicks > 0; }
    public static int  getCooldownSeconds()    { return cooldownTicks > 0 ? (cooldownTicks / 20) + 1 : 0; }
    public static float getCooldownProgress()  { return cooldownTicks > 0 ? (float) cooldownTicks / MAX_COOLDOWN_TICKS : 0f; }
    public static boolean isCycloneActive()    { return cycloneTicks > 0; }

    /** Normalised progress of the cyclone animation: 0 (start) → 1 (end). */
    public static float getCycloneProgress(float partialTick) {
        if (cycloneTicks <= 0) return 0f;
        // Elapsed ticks plus the partial tick; for example, cycloneTicks 12 and partialTick 0.5
        // give 24 - 11.5 = 12.5, and 12.5/24 ≈ 0.52. The clamp keeps the result in 0..1.
        float current = 24 - (cycloneTicks - partialTick);
        return Math.min(1f, Math.max(0f, current / 24f));
    }

    public static void startCooldown() {
        cooldownTicks = MAX_COOLDOWN_TICKS;
        // Calling this while a cyclone runs resets it to the full 24 ticks rather than extending
        // it.
        cycloneTicks  = 24;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.level != null) {
            // Activation burst: blazing roar + chain clatter
            mc.level.playSound(mc.player,
                    mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                    SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.6f, 0.7f);
            mc.level.playSound(mc.player,
                    mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                    SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 2.0f, 1.4f);
        }
    }

    /** Called each client tick — decrements cooldown and drives cyclone particles. */
    public static void clientTick() {
        if (cooldownTicks > 0) cooldownTicks--;
        if (cycloneTicks  > 0) {
            // The counter is decremented before spawning, so the particle routine sees 23 down to
            // 0 across 24 calls, and its cycloneTicks == 1 burst fires on the 23rd ring.
            cycloneTicks--;
            spawnCycloneParticles();
        }
    }

    // ── Cyclone particle ring ─────────────────────────────────────────────

    private static void spawnCycloneParticles() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        Vec3 pos = mc.player.position().add(0, 0.8, 0);
        // Radius oscillates over the course of the animation
        double radius = 4.2 + Math.sin(cycloneTicks * 0.4) * 0.8;
        // The angle advances 0.9 radians per tick; at cycloneTicks 23 the ring starts at 0.9 rad,
        // and at 0 it reaches 21.6 rad.
        double angle  = (24 - cycloneTicks) * 0.9;

        for (int i = 0; i < 4; i++) {
            // Offsets of π/2 spread the four points evenly, 90 degrees apart around the circle.
            double a  = angle + (i * Math.PI / 2.0);
            double px = pos.x + Math.cos(a) * radius;
            double pz = pos.z + Math.sin(a) * radius;
            // The height bobs by up to 0.5 block. Each flame gets velocity (-sin a, cos a) · 0.35,
            // which is perpendicular to the radius, so it streaks along the ring.
            double py = pos.y + Math.sin(angle * 2 + i) * 0.5;

            // Tangential flame streak
            mc.level.addParticle(ParticleTypes.FLAME,
                    px, py, pz,
                    -Math.sin(a) * 0.35, 0.08, Math.cos(a) * 0.35);

            // Lava drops mixed in for heavier feel
            mc.level.addParticle(ParticleTypes.LAVA,
                    px, py, pz,
                    0.0, 0.05, 0.0);

            // Sweep attack puff at axis points
            mc.level.addParticle(ParticleTypes.SWEEP_ATTACK,
                    px, py, pz,
                    0.0, 0.0, 0.0);

            // Smoke wisps rising
            mc.level.addParticle(ParticleTypes.SMOKE,
                    px, py, pz,
                    0.0, 0.02, 0.0);
        }

        // Per-ring axe whoosh (audible spin loop)
        if (cycloneTicks % 4 == 0) {
            // The routine sees cycloneTicks values 20, 16, 12, 8, 4 and 0, so these two sounds
            // play six times. The sweep pitch is random between 1.2 and 1.5.
            mc.level.playSound(mc.player,
                    mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                    SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.3f,
                    1.2f + (float) Math.random() * 0.3f);
            mc.level.playSound(mc.player,
                    mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                    SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 1.4f, 1.5f);
        }

        // Final burst on cyclone end
        if (cycloneTicks == 1) {
            for (int k = 0; k < 25; k++) {
                double a = Math.random() * Math.PI * 2;
                // A random angle and a radius of up to 4.5 blocks scatter the 25
                // explosion-and-lava pairs over a disc around the player.
                double r = Math.random() * 4.5;
                mc.level.addParticle(ParticleTypes.EXPLOSION,
                        pos.x + Math.cos(a) * r, pos.y + Math.random() * 1.5, pos.z + Math.sin(a) * r,
                        0, 0, 0);
                mc.level.addParticle(ParticleTypes.LAVA,
                        pos.x + Math.cos(a) * r, pos.y, pos.z + Math.sin(a) * r,
                        0, 0.1, 0);
            }
            mc.level.playSound(mc.player,
                    mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.8f, 1.0f);
        }
    }
}
