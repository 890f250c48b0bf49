/*
 * Runs a two-stage server-side ability that a player triggers by pressing a key. handlePress
 * checks the unlock level and the per-player cooldown. It then runs either stage 1 or stage 2.
 * Stage 1 slams a point, damages living entities around it, launches them upward and records their
 * ids. Stage 2 picks one of those entities, or any nearby one, and holds it in midair. Per-player
 * state is kept in a map keyed by player UUID. tick() counts down the combo window, the cooldown
 * and the hold, and on the hold's last tick drops the target with damage. Each stage sends an
 * HadesXSyncPayload to the caster and to the players tracking the caster so their clients can draw
 * the effects.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.entity.ZeusModelEntity;
import com.example.examplemod.item.ClawsOfHadesItem;
import com.example.examplemod.rpg.DivineProgressionManager;
import com.example.examplemod.rpg.ForgeProgressionManager;
import com.example.examplemod.util.BossDamageHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Hades — X YETENEĞİ: "HAVADA KAPAN & YERE ÇAKMA" (AIRBORNE SEIZE & SLAM)
 */
public class HadesXAbilityHandler {

    /**
     * findTargetInLook uses this distance when searching for a target. When nothing is found, the
     * fallback ground point is always 10 blocks along the look vector, not SLAM_RANGE.
     */
    public static final double SLAM_RANGE = 12.0;
    public static final float STAGE1_DAMAGE = 10.0f;
    public static final float STAGE2_DAMAGE = 10.0f;

    /**
     * Both values are in server ticks, so 100 ticks is five seconds at 20 ticks per second. The
     * cooldown message shows (cooldownTicks / 20) + 1 seconds; for example, 45 ticks gives 3 and
     * 100 ticks gives 6.
     */
    public static final int COMBO_WINDOW_TICKS = 100;
    public static final int COOLDOWN_TICKS = 100;

    /**
     * Mutable combo state, one instance per player, created lazily by handlePress; this class
     * never removes it from the map. stage is 1 or 2. Stage 1 fills airborneEntityIds and stage 2
     * reads it. The frozen* fields describe at most one held target.
     */
    public static class PlayerComboState {
        public int stage = 1;
        public int comboTicksRemaining = 0;
        public int cooldownTicks = 0;
        public final Set<Integer> airborneEntityIds = new HashSet<>();

        /**
         * The id is used by tick to find the target in the player's current level. The UUID is
         * used by releaseFrozenTarget to search every level. A value of -1 or null means nothing
         * is held.
         */
        public int frozenTargetId = -1;
        public UUID frozenTargetUuid = null;
        public int freezeTimer = 0;
        public Vec3 freezePos = Vec3.ZERO;
    }

    /**
     * A ConcurrentHashMap lets tick iterate the entries while handlePress inserts new ones without
     * throwing ConcurrentModificationException.
     */
    private static final Map<UUID, PlayerComboState> COMBO_STATES = new ConcurrentHashMap<>();

    public static void handlePress(ServerPlayer player) {
        if (!DivineProgressionManager.isUnlocked(player.getUUID(), 5)) {
            player.displayClientMessage(Component.literal("§c🔒 [Hades - Yeraltı İşkencesi] Bu yetenek İlahî Seviye 5'te açılır!"), true);
            return;
        }

        // The state is created on the first press that gets past the unlock check. A player who
        // never unlocks the ability never gets an entry.
        PlayerComboState state = COMBO_STATES.computeIfAbsent(player.getUUID(), k -> new PlayerComboState());

        if (state.cooldownTicks > 0) {
            player.displayClientMessage(Component.literal("\u00c2\u00a7c\u00e2\u008f\u00b3 [Hades - X] Bekleme s\u00c3\u00bcresinde: " + ((state.cooldownTicks / 20) + 1) + " sn!"), true);
            return;
        }

        // Stage 2 runs only when stage is 2 and the combo window is still open. Once the window
        // has expired, a press starts over at stage 1 even if stage still reads 2.
        if (state.stage == 1 || state.comboTicksRemaining <= 0) {
            performStage1(player, state);
        } else {
            performStage2(player, state);
        }
    }

    private static void performStage1(ServerPlayer player, PlayerComboState state) {
        // Souls are spent before anything else happens. If consumeSouls returns false, the method
        // returns with state unchanged, so no combo window opens and no cooldown starts.
        if (!HadesSoulManager.consumeSouls(player, 5, "Yer Parçalama (X)")) return;

        ServerLevel level = player.serverLevel();
        Vec3 eyePos = player.getEyePosition(1.0f);
        Vec3 look = player.getViewVector(1.0f);

        LivingEntity target = ClawsOfHadesItem.findTargetInLook(player, SLAM_RANGE);
        Vec3 impactPos;
        int targetId = -1;

        if (target != null) {
            impactPos = target.position();
            targetId = target.getId();
        } else {
            Vec3 targetPoint = eyePos.add(look.scale(10.0));
            BlockPos groundPos = BlockPos.containing(targetPoint.x, targetPoint.y, targetPoint.z);
            // Walks down from the aimed point, at most 6 blocks, until it finds a non-air block;
            // the impact height is one above that block. For example, aiming at y 70.4 starts at
            // block 70; if 70 and 69 are air and 68 is solid, the impact y is 69.0.
            for (int i = 0; i < 6; i++) {
                if (!level.getBlockState(groundPos).isAir()) break;
                groundPos = groundPos.below();
            }
            impactPos = new Vec3(targetPoint.x, groundPos.getY() + 1.0, targetPoint.z);
        }

        BlockParticleOption stoneDebris = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.STONE.defaultBlockState());
        level.sendParticles(stoneDebris, impactPos.x, impactPos.y, impactPos.z, 60, 1.2, 0.4, 1.2, 0.15);
        level.sendParticles(ParticleTypes.EXPLOSION, impactPos.x, impactPos.y, impactPos.z, 2, 0.5, 0.5, 0.5, 0.0);
        level.sendParticles(ParticleTypes.CRIT, impactPos.x, impactPos.y, impactPos.z, 25, 1.0, 0.8, 1.0, 0.2);

        level.playSound(null, impactPos.x, impactPos.y, impactPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2f, 1.2f);
        level.playSound(null, impactPos.x, impactPos.y, impactPos.z, SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.3f, 0.7f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.4f, 0.8f);

        float dmg1 = STAGE1_DAMAGE * HadesSoulManager.getDamageMultiplier(player);
        // The set is cleared so that stage 2 only considers victims of this slam.
        state.airborneEntityIds.clear();

        // The augment raises the Chronos radius from 12 to 16 and the hitbox half-width from 3.5
        // to 5.5. It also adds 10 damage and 5 seconds of fire. For example, a multiplier of 1.5
        // gives 15 + 10 = 25 damage.
        boolean hasLavaFissure = ForgeProgressionManager.hasAugment(player.getUUID(), "hades_lava_fissure_x");
        if (hasLavaFissure) {
            level.sendParticles(ParticleTypes.LAVA, impactPos.x, impactPos.y, impactPos.z, 40, 1.5, 0.5, 1.5, 0.2);
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, impactPos.x, impactPos.y, impactPos.z, 20, 1.0, 0.8, 1.0, 0.05);
            level.playSound(null, impactPos.x, impactPos.y, impactPos.z, SoundEvents.LAVA_EXTINGUISH, SoundSource.PLAYERS, 1.6f, 0.7f);
        }

        // Chronos is damaged only through this helper and is skipped in the loop below, so it is
        // not hit twice by one slam.
        BossDamageHelper.damageChronosIfInRange(level, impactPos, hasLavaFissure ? 16.0 : 12.0, player.damageSources().magic(), dmg1 + (hasLavaFissure ? 10.0f : 0.0f), player);

        AABB hitbox = new AABB(impactPos, impactPos).inflate(hasLavaFissure ? 5.5 : 3.5, 3.0, hasLavaFissure ? 5.5 : 3.5);
        List<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class, hitbox);

        for (LivingEntity victim : victims) {
            if (victim == player || !victim.isAlive() || victim instanceof HadesModelEntity || victim instanceof ZeusModelEntity || victim instanceof ChronosEntity) continue;

            // Resetting invulnerableTime lets the hit land even if the victim was damaged moments
            // earlier.
            victim.invulnerableTime = 0;
            victim.hurt(player.damageSources().magic(), dmg1 + (hasLavaFissure ? 10.0f : 0.0f));
            if (hasLavaFissure) {
                victim.igniteForSeconds(5);
            }

            // This replaces the victim's whole velocity, horizontal speed included. Setting
            // hurtMarked makes the server send the new motion to clients.
            victim.setDeltaMovement(0, 1.25, 0);
            victim.hurtMarked = true;
            state.airborneEntityIds.add(victim.getId());
        }

        // Opens the window for stage 2; tick closes it after COMBO_WINDOW_TICKS calls.
        state.stage = 2;
        state.comboTicksRemaining = COMBO_WINDOW_TICKS;
        HadesModelEntity.setAbilityAnim(player, 3);

        // The caster is sent its own copy in addition to the players tracking it.
        PacketDistributor.sendToPlayersTrackingEntity(player, new HadesXSyncPayload(1, impactPos.x, impactPos.y, impactPos.z, targetId));
        PacketDistributor.sendToPlayer(player, new HadesXSyncPayload(1, impactPos.x, impactPos.y, impactPos.z, targetId));

        player.displayClientMessage(Component.literal("§d⚡ [Hades] X: Havadaki Düşmanı Havada Tut ve Yere Çarp! (5 sn)"), true);
    }

    /**
     * First tries the recorded victims that are still alive, in the player's level and within 20
     * blocks. HashSet iteration order is unspecified, so which valid victim is picked is
     * arbitrary. If none qualifies, it falls back to the first living entity in a box inflated by
     * 16 around the player.
     */
    private static void performStage2(ServerPlayer player, PlayerComboState state) {
        ServerLevel level = player.serverLevel();
        LivingEntity targetToSmash = null;

        for (int targetId : state.airborneEntityIds) {
            Entity ent = level.getEntity(targetId);
            if (ent instanceof LivingEntity living && living.isAlive() && living.distanceTo(player) <= 20.0) {
                if (living instanceof HadesModelEntity || living instanceof ZeusModelEntity) continue;
                targetToSmash = living;
                break;
            }
        }

        if (targetToSmash == null) {
            AABB box = player.getBoundingBox().inflate(16.0);
            List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, box);
            for (LivingEntity candidate : nearby) {
                if (candidate == player || !candidate.isAlive()) continue;
                if (candidate instanceof HadesModelEntity || candidate instanceof ZeusModelEntity) continue;
                targetToSmash = candidate;
                break;
            }
        }

        if (targetToSmash != null) {
            LivingEntity finalTarget = targetToSmash;
            Vec3 tPos = finalTarget.position();

            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 1.4f, 1.6f);
            level.playSound(null, tPos.x, tPos.y, tPos.z, SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 1.2f, 1.3f);

            // The previously held target gets its gravity back before its id and UUID are
            // overwritten; otherwise it would float with no timer.
            if (state.frozenTargetUuid != null) releaseFrozenTarget(state);
            state.frozenTargetId = finalTarget.getId();
            state.frozenTargetUuid = finalTarget.getUUID();
            // The hold lasts 20 calls of tick, which is one second. freezePos is the anchor the
            // target is pinned to on each of those calls.
            state.freezeTimer = 20;
            state.freezePos = finalTarget.position();

            // 🚀 Havada tam kilitleme
            finalTarget.setDeltaMovement(Vec3.ZERO);
            // Gravity is off while frozen; tick() restores it once the timer reaches zero,
            // wherever the target is loaded, whether or not the slam happens.
            finalTarget.setNoGravity(true);
            finalTarget.hurtMarked = true;

            PacketDistributor.sendToPlayersTrackingEntity(player, new HadesXSyncPayload(2, tPos.x, tPos.y, tPos.z, finalTarget.getId()));
            PacketDistributor.sendToPlayer(player, new HadesXSyncPayload(2, tPos.x, tPos.y, tPos.z, finalTarget.getId()));

            HadesModelEntity.setAbilityAnim(player, 4);
            player.displayClientMessage(Component.literal("§d⛓️ [Hades] Düşman Havada Kilitlendi..."), true);
        } else {
            player.displayClientMessage(Component.literal("\u00c2\u00a7c[Hades] Yak\u00c4\u00b1nda kilitlenecek d\u00c3\u00bc\u00c5\u0178man bulunamad\u00c4\u00b1!"), true);
        }

        // Stage 2 always ends the combo and starts the full cooldown, whether or not a target was
        // found.
        state.stage = 1;
        state.comboTicksRemaining = 0;
        state.cooldownTicks = COOLDOWN_TICKS;
    }

    /**
     * Searches every loaded level by UUID. The UUID is cleared only when the entity is found; if
     * it is not, tick calls this again on every call until it is.
     */
    private static void releaseFrozenTarget(PlayerComboState state) {
        for (ServerLevel lvl : ServerLifecycleHooks.getCurrentServer().getAllLevels()) {
            Entity ent = lvl.getEntity(state.frozenTargetUuid);
            if (ent != null) {
                ent.setNoGravity(false);
                state.frozenTargetUuid = null;
                return;
            }
        }
    }

    /**
     * Each call advances every player's counters by one tick.
     */
    public static void tick() {
        if (COMBO_STATES.isEmpty()) return;

        for (Map.Entry<UUID, PlayerComboState> entry : COMBO_STATES.entrySet()) {
            UUID pId = entry.getKey();
            PlayerComboState state = entry.getValue();

            // If the window runs out without a stage-2 press, a shorter 50-tick cooldown is set.
            // The decrement below runs in the same call, so it is 49 after this call.
            if (state.comboTicksRemaining > 0) {
                state.comboTicksRemaining--;
                if (state.comboTicksRemaining <= 0) {
                    state.stage = 1;
                    state.cooldownTicks = 50;
                }
            }

            if (state.cooldownTicks > 0) state.cooldownTicks--;

            // This runs before the freeze decrement. The call after freezeTimer reaches 0 restores
            // gravity by UUID and clears it, even though the slam branch already turned gravity
            // back on when the target was found.
            if (state.freezeTimer <= 0 && state.frozenTargetUuid != null) releaseFrozenTarget(state);

            if (state.freezeTimer > 0) {
                state.freezeTimer--;

                // The hold and the slam only happen while the caster is online and alive. The
                // target is looked up by id in the caster's current level.
                ServerPlayer player = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(pId);
                if (player != null && player.isAlive()) {
                    ServerLevel level = player.serverLevel();
                    Entity ent = level.getEntity(state.frozenTargetId);

                    if (ent instanceof LivingEntity target && target.isAlive()) {
                        // 🚀 Ekstra odaklanmış anti-knockback kilidi
                        target.setDeltaMovement(Vec3.ZERO);
                        target.teleportTo(state.freezePos.x, state.freezePos.y, state.freezePos.z);
                        target.hurtMarked = true;

                        // Because the decrement happens first, the value 20 reaches 0 on the 20th
                        // call. On that call the target is pinned one last time, then thrown down
                        // at -2.8 and given the stage-2 damage scaled by the soul multiplier.
                        if (state.freezeTimer == 0) {
                            target.setNoGravity(false);
                            target.setDeltaMovement(0, -2.8, 0);
                            target.hurtMarked = true;

                            target.invulnerableTime = 0;
                            target.hurt(player.damageSources().magic(), STAGE2_DAMAGE * HadesSoulManager.getDamageMultiplier(player));

                            Vec3 gPos = target.position();
                            BlockParticleOption debris = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.STONE.defaultBlockState());
                            level.sendParticles(debris, gPos.x, gPos.y, gPos.z, 50, 0.9, 0.3, 0.9, 0.15);
                            level.sendParticles(ParticleTypes.CRIT, gPos.x, gPos.y, gPos.z, 25, 0.7, 0.7, 0.7, 0.2);
                            level.playSound(null, gPos.x, gPos.y, gPos.z, SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.4f, 0.8f);
                            level.playSound(null, gPos.x, gPos.y, gPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2f, 1.4f);
                            level.playSound(null, gPos.x, gPos.y, gPos.z, SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 1.3f, 1.5f);

                            player.displayClientMessage(Component.literal("\u00c2\u00a7a\u011f\u0178\u2019\u00a5 [Hades] D\u00c3\u00bc\u00c5\u0178man Yere \u00c3\u2021arp\u00c4\u00b1ld\u00c4\u00b1! (-10 HP)"), true);
                        }
                    }
                }
            }
        }
    }
}
