/*
 * Runs a short area attack for each player, driven by the server tick. handle checks the player's
 * state and, if all checks pass, records a cast timestamp and a 24-tick counter for that player.
 * onServerTick then walks every active counter. On each tick it draws rotating particles, on every
 * fourth tick it pulls and damages nearby living entities, and on the last tick it does an outward
 * blast and drops the entry. Chronos bosses are damaged only through BossDamageHelper and skipped
 * by the entity loops. The tick handler also calls KratosAttackHandler.tick once per server tick.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.rpg.DivineProgressionManager;
import com.example.examplemod.rpg.ForgeProgressionManager;
import com.example.examplemod.util.BossDamageHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-Authoritative handler for Kratos X — Chaos Cyclone.
 *
 * Behaviour:
 *  - Spinning wind-tunnel AoE around the caster for 24 ticks (1.2 s).
 *  - Every 4 ticks pulls enemies in (strength 0.55), deals 6 damage + 4 s fire.
 *  - On expiry, deals 15 damage + 6 s fire to nearby enemies and pushes them
 *    outward; Chronos within radius+4 takes 22.  Works through immunity frames.
 *  - 8 000 ms cooldown.
 *  - With VORTEX X augment (kratos_vortex_x): radius expands to 11 blocks,
 *    pull strength 1.1, tick damage 8.
 */
@EventBusSubscriber(modid = "examplemod")
public class KratosXHandler {

    /** UUID → remaining cyclone ticks */
    private static final Map<UUID, Integer> ACTIVE_CYCLONES = new ConcurrentHashMap<>();
    /** UUID → last cast time (epoch ms) */
    private static final Map<UUID, Long>    COOLDOWNS        = new ConcurrentHashMap<>();

    /**
     * Compared against wall-clock milliseconds, not game ticks, so the cooldown keeps running
     * while the server lags or stalls.
     */
    public static final long COOLDOWN_MS = 8000;

    /**
     * Entry point called from KratosXPayload.handle().
     */
    public static void handle(KratosXPayload payload, ServerPlayer player) {
        UUID id = player.getUUID();

        // KAOS RAGE active → Earth Slam in place of cyclone
        if (KratosRageHandler.isRageActive(id)) {
            // The rage check comes before the level, weapon and cooldown checks. So during rage
            // the slam fires regardless of those, and it neither reads nor sets this cooldown.
            KratosRageHandler.earthSlam(player);
            return;
        }

        // Requirement: Unlocked at Divine Level 5 (Kaos Kasırgası)
        if (!DivineProgressionManager.isUnlocked(id, 5)) {
            player.displayClientMessage(Component.literal("§c🔒 [Kaos Kasırgası] Bu yetenek İlahî Seviye 5'te açılır!"), true);
            return;
        }

        boolean holdingMain = player.getMainHandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get();
        boolean holdingOff  = player.getOffhandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get();
        // Without the weapon in either hand the press does nothing and gives no message.
        if (!holdingMain && !holdingOff) return;

        long now = System.currentTimeMillis();
        // Measured from the start of the last cast. A cast at t blocks presses up to t+7999 ms and
        // allows one at t+8000. The 1.2 s cyclone uses part of that time.
        if (COOLDOWNS.containsKey(id) && now - COOLDOWNS.get(id) < COOLDOWN_MS) return;

        COOLDOWNS.put(id, now);
        // Put overwrites, so a recast restarts the counter at 24 even if an older cyclone is
        // somehow still running.
        ACTIVE_CYCLONES.put(id, 24);

        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.5f, 0.7f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 2.0f, 1.2f);
    }

    /**
     * Per-tick: advance active cyclones and handle terminal blast.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();

        if (ACTIVE_CYCLONES.isEmpty()) {
            // KratosAttackHandler.tick runs once per server tick on both paths, so this early
            // return must keep calling it.
            KratosAttackHandler.tick();
            return;
        }

        Iterator<Map.Entry<UUID, Integer>> it = ACTIVE_CYCLONES.entrySet().iterator();
            while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            UUID id = entry.getKey();
            // The first tick after a cast computes 23; the counter reaches 0 on the 24th tick.
            int remaining = entry.getValue() - 1;

            // Resolve player — must be online and alive
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player == null || !player.isAlive()) {
                it.remove();
                continue;
            }

            ServerLevel level = player.serverLevel();

            // ── VORTEX X augment check ──
            boolean hasVortex = ForgeProgressionManager
                    .hasAugment(id, "kratos_vortex_x");
            double  radius    = hasVortex ? 11.0 : 7.5;   // VORTEX X: big zone
            double  pullStr   = hasVortex ? 1.1  : 0.55;  // VORTEX X: hard snap-in
            float   tickDmg   = hasVortex ? 8.0f : 6.0f;  // VORTEX X: harder grinding
            float   shockDmg  = 15.0f;

            Vec3 center = player.position().add(0, 0.8, 0);

            // Continuous swirling fire tunnel visuals
            double angle = (24 - remaining) * 0.8;
            for (int i = 0; i < 4; i++) {
                double a = angle + i * Math.PI / 2;
                double px = center.x + Math.cos(a) * (radius * 0.7);
                double pz = center.z + Math.sin(a) * (radius * 0.7);
                double py = center.y + Math.sin(angle * 2 + i) * 0.4;
                level.sendParticles(ParticleTypes.FLAME, px, py, pz, 3, 0.1, 0.1, 0.1, 0.05);
                level.sendParticles(ParticleTypes.LAVA, px, py, pz, 1, 0.05, 0.05, 0.05, 0.02);
                level.sendParticles(ParticleTypes.SMOKE, px, py, pz, 2, 0.1, 0.1, 0.1, 0.02);
                if (hasVortex) {
                    level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                            px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
                    level.sendParticles(ParticleTypes.CLOUD, px, py, pz, 1, 0.05, 0.05, 0.05, 0.02);
                }
            }

            // Every 4 ticks: pull + damage
            if (remaining % 4 == 0 && remaining > 0) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.4f, 1.3f);

                // Chronos is damaged only through this helper, at radius + 2, because the loop
                // below skips ChronosEntity.
                BossDamageHelper.damageChronosIfInRange(
                        level, center, radius + 2.0, level.damageSources().playerAttack(player), tickDmg, player);

                // The area is a box: the player's bounds grown by radius sideways and 3 up and
                // down. Its corners reach farther than radius.
                AABB box = player.getBoundingBox().inflate(radius, 3.0, radius);
                for (Entity e : level.getEntities(player, box)) {
                    if (!(e instanceof LivingEntity target)) continue;
                    if (!target.isAlive() || target == player) continue;
                    if (target instanceof ChronosEntity) continue;

                    // Pull toward center
                    Vec3 toCenter = center.subtract(target.position()).normalize().scale(pullStr);
                    target.setDeltaMovement(target.getDeltaMovement().add(toCenter.x, 0.2, toCenter.z));
                    target.hurtMarked = true;

                    // Bypass iframes and deliver damage grind
                    target.invulnerableTime = 0;
                    target.hurt(level.damageSources().playerAttack(player), tickDmg);
                    target.igniteForSeconds(4.0f);

                    // Impact spark
                    level.sendParticles(ParticleTypes.CRIT,
                            target.getX(), target.getY() + 0.8, target.getZ(),
                            5, 0.2, 0.2, 0.2, 0.1);
                }
            }

            // Terminal blast at expiry
            if (remaining <= 0) {
                // The entry is removed before the blast, so this player's cyclone ends here
                // whatever the blast does.
                it.remove();

                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.0f, 1.0f);
                level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                        center.x, center.y, center.z, 2, 0.5, 0.5, 0.5, 0.1);
                level.sendParticles(ParticleTypes.LAVA,
                        center.x, center.y, center.z, 25, 1.0, 0.5, 1.0, 0.2);

                // 15 + 7 gives Chronos 22 at radius + 4.
                BossDamageHelper.damageChronosIfInRange(
                        level, center, radius + 4.0, level.damageSources().playerAttack(player), shockDmg + 7.0f, player);

                // The blast area is larger than the pulse area: 1.5 blocks wider on each side and
                // 3.5 blocks vertically.
                AABB finalBox = player.getBoundingBox().inflate(radius + 1.5, 3.5, radius + 1.5);
                for (Entity e : level.getEntities(player, finalBox)) {
                    if (!(e instanceof LivingEntity target)) continue;
                    if (!target.isAlive() || target == player) continue;
                    if (target instanceof ChronosEntity) continue;

                    // Push outward
                    Vec3 push = target.position().subtract(center).normalize().scale(1.9).add(0, 0.75, 0);
                    target.setDeltaMovement(push);
                    target.hurtMarked = true;

                    target.invulnerableTime = 0;
                    target.hurt(level.damageSources().playerAttack(player), shockDmg);
                    target.igniteForSeconds(6.0f);
                }
            } else {
                // Only a cyclone that has not ended gets its lower count written back.
                entry.setValue(remaining);
            }
        }

        KratosAttackHandler.tick();
    }
}
