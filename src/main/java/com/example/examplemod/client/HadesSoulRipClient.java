/*
 * Mirrors the server's soul-rip QTE on the client through static fields. onSync applies an action
 * code, and handleSync simply forwards to it. Actions 0 and 1 start or refresh the QTE and play
 * the animation when the local player is the host. Actions 2 and 3 end the QTE and start a
 * 300-tick cooldown. clientTick must run each client tick to count both timers down, and it ends
 * the QTE locally if its time expires before an end action arrives.
 */
package com.example.examplemod.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;

/**
 * ==========================================
 * 灵魂撕裂 客户端状态管理器
 * 负责同步客户端的连击进度与 QTE 状态
 * ==========================================
 */
public class HadesSoulRipClient {

    public static boolean isQTEActive = false;
    public static UUID hostPlayerUUID = null;
    /**
     * -1 means there is no current target.
     */
    public static int targetEntityId = -1;
    public static int ticksRemaining = 0;
    public static int currentTaps = 0;

    // 冷却倒计时
    public static int cooldownTicks = 0;

    /**
     * 处理服务端网络同步结果
     * action 0 / 1: 开启或更新 QTE 状态
     * action 2 / 3: 结束 QTE 并进入冷却
     */
    public static void handleSync(int action, UUID playerUUID, int targetId, int ticksRem, int taps) {
        // A plain pass-through, so both entry points behave the same.
        onSync(action, playerUUID, targetId, ticksRem, taps);
    }

    public static void onSync(int action, UUID playerUUID, int targetId, int ticksRem, int taps) {
        if (action == 0 || action == 1) {
            isQTEActive = true;
            hostPlayerUUID = playerUUID;
            targetEntityId = targetId;
            ticksRemaining = ticksRem;
            currentTaps = taps;

            // 若 host 是本端玩家，播放灵魂撕裂动画
            Minecraft mc = Minecraft.getInstance();
            // The animation plays on every action 0 or 1 sync, refreshes included, whenever the
            // host UUID matches the local player.
            if (mc.player != null && mc.player.getUUID().equals(playerUUID)) {
                ZeusAnimationInit.playHadesSoulRip(mc.player);
            }
        } else if (action == 2 || action == 3) {
            // hostPlayerUUID keeps its old value, but isLocalPlayerHost still returns false
            // because it checks isQTEActive first.
            isQTEActive = false;
            targetEntityId = -1;
            // 开启 15s 冷却
            cooldownTicks = 300;
        }
    }

    /**
     * 每 tick 推进客户端状态的计时
     */
    public static void clientTick() {
        // 限时安全释放兜底
        if (isQTEActive && ticksRemaining > 0) {
            // Counts down only while above 0, so a QTE synced with 0 ticks stays active until an
            // end action arrives.
            ticksRemaining--;
            if (ticksRemaining <= 0) {
                isQTEActive = false;
                targetEntityId = -1;
                // Uses the same 300-tick cooldown as the action 2/3 path.
                cooldownTicks = 300;
            }
        }

        // 全局冷却 tick
        if (cooldownTicks > 0) {
            // On the tick the QTE expires, the cooldown is set to 300 and then drops to 299 within
            // the same call.
            cooldownTicks--;
        }
    }

    /**
     * For example, 300 ticks give 16 and 19 ticks give 1.
     */
    public static int getCooldownSeconds() {
        // 返回剩余冷却秒数，未处于冷却返回 0
        return cooldownTicks > 0 ? (cooldownTicks / 20 + 1) : 0;
    }

    public static float getCooldownProgress() {
        // 灵魂撕裂冷却进度比例 (1.0 刚释放 到 0.0 耗尽)
        return cooldownTicks > 0 ? (float) cooldownTicks / 300.0f : 0.0f;
    }

    public static boolean isLocalPlayerHost() {
        Minecraft mc = Minecraft.getInstance();
        // isQTEActive is checked first, so a stale host UUID never counts after the QTE ends.
        return isQTEActive && mc.player != null && mc.player.getUUID().equals(hostPlayerUUID);
    }
}
