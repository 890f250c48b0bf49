/*
 * Keeps the client-side state of the R skill's binding hands, one per target entity id, and
 * derives the values a renderer needs from it: ground position, lift height and explosion
 * progress. onSync applies a server payload by removing, adding or replacing a hand, and it starts
 * the 800-tick cooldown when the event type is 1. tick must run once per client tick to count the
 * cooldown down and to shorten each hand's life, dropping hands that run out.
 */
package com.example.examplemod.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.phys.Vec3;

/**
 * R技 客户端渲染数据管理器
 * 负责维护/同步所有活跃的束缚手，储存供渲染器使用的锁链坐标、目标及进度比例
 */
public class HadesRClient {

    /**
     * One straight chain ray that starts at start, points along the unit vector dir, reaches at
     * most maxDist blocks and is drawn thickness wide.
     */
    public static class RadialChainPiece {
        public Vec3 start;
        public Vec3 dir;
        public double maxDist;
        public float thickness;
    }

    public static class ClientHandInstance {
        public int eventType;
        public int targetEntityId;
        public Vec3 groundPos;
        public int ticksRemaining;
        public int maxTicks;
        /**
         * Stays empty unless eventType is 3.
         */
        public List<RadialChainPiece> radialChains;

        public ClientHandInstance(int eventType, int targetEntityId, Vec3 groundPos, int ticksRemaining) {
            this.eventType = eventType;
            this.targetEntityId = targetEntityId;
            this.groundPos = groundPos;
            this.ticksRemaining = ticksRemaining;
            // Keeps the starting duration so the progress methods can work out elapsed time as
            // maxTicks - ticksRemaining.
            this.maxTicks = ticksRemaining;
            this.radialChains = new ArrayList<>();

            // 如果是 Type 3 爆炸状态，客户端本地预先生成 12 根发散锁链放射轨迹
            if (eventType == 3) {
                // Unseeded, so each instance and each client gets its own spread.
                Random rand = new Random();
                int count = 12;
                for (int i = 0; i < count; i++) {
                    // Spreads the 12 rays evenly in 30° steps, with up to ±0.2 rad of jitter; for
                    // example i = 3 lands near 90°.
                    double yaw = (Math.PI * 2.0 / count) * i + (rand.nextDouble() - 0.5) * 0.4;
                    // i % 3 cycles the pitch through three tiers, -36°, 0° and +36° (π/5), each
                    // with ±0.1 rad of jitter.
                    double pitch = ((i % 3) - 1) * (Math.PI / 5.0) + (rand.nextDouble() - 0.5) * 0.2;
                    // Converts spherical angles to a vector; yaw 0 and pitch 0 give (0, 0, 1),
                    // along +Z.
                    double dx = Math.cos(pitch) * Math.sin(yaw);
                    double dy = Math.sin(pitch);
                    double dz = Math.cos(pitch) * Math.cos(yaw);
                    
                    RadialChainPiece p = new RadialChainPiece();
                    p.start = groundPos;
                    p.dir = new Vec3(dx, dy, dz).normalize();
                    // Each ray is 6.5 to 11.0 blocks long.
                    p.maxDist = 6.5 + rand.nextDouble() * 4.5;
                    // Thickness falls between 0.20 and 0.28.
                    p.thickness = 0.20f + rand.nextFloat() * 0.08f;
                    radialChains.add(p);
                }
            }
        }

        /**
         * 计算锁链悬浮升起高度 (挤压阶段)
         */
        public double getElevationProgress() {
            // Only type 1 rises; every other type stays at ground height.
            if (eventType != 1) return 0.0;
            // 用正弦平滑飞升，经过的 tick 越多高度越大，20 tick 后达到 5 格
            int elapsed = maxTicks - ticksRemaining;
            // Sine easing reaches 5 blocks at 20 ticks. For example, 10 elapsed ticks give frac
            // 0.5 and 5·sin(π/4) ≈ 3.54.
            double frac = Math.min(1.0, (double) elapsed / 20.0);
            return 5.0 * Math.sin(frac * Math.PI * 0.5);
        }

        /**
         * 计算爆炸发散的时间轴比例
         */
        public float getExplosionProgress() {
            // Other event types, or a zero or negative duration, report the burst as complete.
            if (eventType != 3 || maxTicks <= 0) return 1.0f;
            // For example, maxTicks 20 with 5 ticks left gives 0.75.
            return 1.0f - (float) ticksRemaining / maxTicks;
        }
    }

    /**
     * Because the key is the target id, a new sync for the same target replaces its hand instead
     * of adding a second one.
     */
    public static final Map<Integer, ClientHandInstance> ACTIVE_HANDS = new ConcurrentHashMap<>();
    private static int cooldownTicks = 0;

    /**
     * 同步网络载荷到本地
     */
    public static void onSync(int eventType, int targetId, double x, double y, double z, int durationTicks) {
        // Type 0 means removal; removing an id that is not present does nothing.
        if (eventType == 0) {
            ACTIVE_HANDS.remove(targetId);
            return;
        }

        if (eventType == 1) {
            // 800 ticks is 40 seconds at 20 ticks per second.
            cooldownTicks = 800;
        }

        // A duration of 0 or less still adds the hand, and the next tick removes it.
        ACTIVE_HANDS.put(targetId, new ClientHandInstance(eventType, targetId, new Vec3(x, y, z), durationTicks));
    }

    /**
     * 客户端每 tick 推进冷却并清理到期的束缚手
     */
    public static void tick() {
        if (cooldownTicks > 0) {
            cooldownTicks--;
        }

        // The decrement happens inside the predicate, so every hand loses one tick per call; a
        // hand with 1 tick left is removed on this call.
        ACTIVE_HANDS.entrySet().removeIf(entry -> {
            ClientHandInstance hand = entry.getValue();
            hand.ticksRemaining--;
            return hand.ticksRemaining <= 0;
        });
    }

    public static int getCooldownSeconds() {
        // Integer division plus one; for example 799 gives 40 and 19 gives 1.
        return cooldownTicks > 0 ? (cooldownTicks / 20 + 1) : 0;
    }

    public static float getCooldownProgress() {
        // Falls from 1.0 just after the skill is cast toward 0 as the cooldown runs out.
        return cooldownTicks > 0 ? (float) cooldownTicks / 800.0f : 0.0f;
    }

    public static boolean isHandActive() {
        return !ACTIVE_HANDS.isEmpty();
    }
}
