/*
 * Runs a timed lightning storm around a player, from the R key press through expiry and cooldown.
 * handlePress gates the cast on progression level, an active B form, no running storm and no
 * cooldown; activate then spends mana, records the tick count in ACTIVE_STORMS and syncs the
 * client. tick, called once per server tick, counts storms down, spawns cloud particles, strikes
 * nearby living entities every 20 ticks, and hands finished storms to deactivate, which moves the
 * player into COOLDOWNS. Both maps are static, so they are shared by all players and emptied on
 * restart.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.entity.StormAreaEntity;
import com.example.examplemod.entity.ZeusArmsEntity;
import com.example.examplemod.entity.ZeusEntity;
import com.example.examplemod.entity.ZeusModelEntity;
import com.example.examplemod.util.BossDamageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Handles server-side logic for the RAbility of Zeus god power.
 * RAbility can only be cast if it is unlocked, B (Zeus form) is active, no storm is running, and cooldown allows.
 */
public class RAbilityHandler {

    // Settings
    public static final int STORM_DURATION_TICKS = 400; // 20 seconds
    /**
     * The cooldown starts only when the storm ends, so one cast occupies the player for the storm
     * plus 800 ticks.
     */
    public static final int COOLDOWN_TICKS = 800; // 40 seconds
    /**
     * Half-width of the cube searched for targets, and the farthest horizontal distance of cloud
     * particles.
     */
    public static final double RADIUS = 30.0;
    public static final float DAMAGE = 30.0f;

    // Active tracking
    private static final Map<UUID, Integer> ACTIVE_STORMS = new HashMap<>();
    /**
     * Remaining ticks per player. Having a key is itself the on-cooldown test, and tick removes
     * the key once the count reaches zero.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();

    private static final Random RANDOM = new Random();

    /**
     * Player pressed R.
     */
    public static void handlePress(ServerPlayer player) {
        UUID id = player.getUUID();
        
        // The checks run in a fixed order, so a locked player sees only the unlock message even if
        // other conditions also fail.
        if (!com.example.examplemod.rpg.DivineProgressionManager.isUnlocked(id, 25)) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c🔒 [Zeus - Kıyamet Fırtınası] Bu yetenek İlahî Seviye 25'te açılır!"), true);
            return;
        }

        if (!BAbilityHandler.isActive(id)) {
            player.sendSystemMessage(Component.literal("Â§câš¡ [Zeus] Bu yeteneÄŸi yalnÄ±zca Zeus formundayken (B) kullanabilirsin!"), true);
            return;
        }

        if (ACTIVE_STORMS.containsKey(id)) {
            // Integer division plus one rounds up to whole seconds: 399 ticks gives 19 + 1 = 20,
            // and 1 tick gives 1.
            int remainingSeconds = ACTIVE_STORMS.get(id) / 20 + 1;
            player.sendSystemMessage(Component.literal("Â§6âš¡ [KÄ±yamet FÄ±rtÄ±nasÄ±] Â§fKalan fÄ±rtÄ±na sÃ¼resi: Â§e" + remainingSeconds + " saniye"), true);
            return;
        }

        if (COOLDOWNS.containsKey(id)) {
            int remainingSeconds = COOLDOWNS.get(id) / 20 + 1;
            player.sendSystemMessage(Component.literal("Â§câš¡ [KÄ±yamet FÄ±rtÄ±nasÄ±] Â§eYeniden kullanmak iÃ§in Â§c" + remainingSeconds + " saniye Â§ebeklemelisin!"), true);
            return;
        }

        activate(player);
    }

    public static void activate(ServerPlayer player) {
        // When mana is short nothing is recorded, so no storm, cooldown or sync happens.
        if (!com.example.examplemod.network.ZeusManaManager.consumeMana(player, 20, "Olimpos Gazabı (R)")) {
            return;
        }

        UUID id = player.getUUID();
        ServerLevel level = player.serverLevel();

        int duration = STORM_DURATION_TICKS;
        // With the augment the storm lasts 500 ticks instead of 400.
        if (com.example.examplemod.rpg.ForgeProgressionManager.hasAugment(id, "zeus_infinite_storm_r")) {
            duration += 100; // +5 saniye etki süresi
        }

        ACTIVE_STORMS.put(id, duration);

        // Start real thunder/rain to make it thematic
        level.setWeatherParameters(0, duration, true, true);

        // Play thunderclap roar at the player
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 2.5f, 0.85f);

        // Sync Zeus Anim/Arms
        ZeusModelEntity.setAbilityAnim(player, 7);
        ZeusArmsEntity.syncAbility(player, 5);

        // Sync active state to player
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new RSyncPayload(true, duration));

        // Notify player
        player.sendSystemMessage(Component.literal("Â§6âš¡ [KÄ±yamet FÄ±rtÄ±nasÄ±] Â§cGÃ¶kyÃ¼zÃ¼ karardÄ±! 30 bloktaki tÃ¼m canlÄ±lara her saniye 30 hasarlÄ± yÄ±ldÄ±rÄ±m yaÄŸÄ±yor!"), true);
    }

    /**
     * Ends a storm for an online player and starts the cooldown at 800 ticks. tick reaches it on
     * expiry and also when the caster died or left B form.
     */
    public static void deactivate(ServerPlayer player) {
        UUID id = player.getUUID();
        ACTIVE_STORMS.remove(id);
        COOLDOWNS.put(id, COOLDOWN_TICKS);

        // Sync off payload to player
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new RSyncPayload(false, 0));

        player.sendSystemMessage(Component.literal("Â§câš¡ [KÄ±yamet FÄ±rtÄ±nasÄ±] Â§fFÄ±rtÄ±na sona erdi. (Bekleme sÃ¼resi: 40 saniye)"), true);
    }

    public static void tick(MinecraftServer server) {
        // Tick active storms
        List<UUID> toDeactivate = new ArrayList<>();
        // Ended storms are only collected here, because deactivate removes from ACTIVE_STORMS, and
        // removing inside this loop would throw ConcurrentModificationException.
        for (Map.Entry<UUID, Integer> entry : ACTIVE_STORMS.entrySet()) {
            UUID id = entry.getKey();
            // The count is lowered and stored before any check, so a 400-tick storm reads 399 on
            // its first tick.
            int remaining = entry.getValue() - 1;
            entry.setValue(remaining);

            ServerPlayer player = server.getPlayerList().getPlayer(id);
            // A storm ends early if its caster is offline, dead or out of B form.
            if (player == null || !player.isAlive() || !BAbilityHandler.isActive(id)) {
                toDeactivate.add(id);
                continue;
            }

            if (remaining <= 0) {
                toDeactivate.add(id);
                continue;
            }

            // Execute effect
            ServerLevel level = player.serverLevel();
            double px = player.getX();
            double py = player.getY();
            double pz = player.getZ();

            // Emit clouds in the sky (cumulus clouds simulating dynamic heavy storm)
            for (int i = 0; i < 4; i++) {
                // Each tick places four cloud points at a random angle and a random distance up to
                // RADIUS, 12 to 17 blocks above the player.
                double angle = RANDOM.nextDouble() * Math.PI * 2;
                double dist = RANDOM.nextDouble() * RADIUS;
                double cx = px + Math.cos(angle) * dist;
                double cz = pz + Math.sin(angle) * dist;
                double cy = py + 12.0 + RANDOM.nextDouble() * 5.0;

                // Cloud particles (using ParticleTypes.CAMPFIRE_COSY_SMOKE and SQUID_INK)
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, cx, cy, cz, 1, 1.2, 0.4, 1.2, 0.005);
                level.sendParticles(ParticleTypes.SQUID_INK, cx, cy - 1.0, cz, 1, 0.8, 0.2, 0.8, 0.005);

                // Electric sparks inside cloud occasionally
                if (RANDOM.nextFloat() < 0.3f) {
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, cx, cy - 2.0, cz, 2, 0.5, 0.5, 0.5, 0.05);
                }
            }

            // Every 20 ticks (1 second), strike all enemies
            if (remaining % 20 == 0) {
                strikeAllEnemies(level, player);
            }
        }

        // Clean up storms
        for (UUID id : toDeactivate) {
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player != null) {
                deactivate(player);
            } else {
                // An offline player cannot take deactivate's packet or message, so the maps are
                // changed directly.
                ACTIVE_STORMS.remove(id);
                COOLDOWNS.put(id, COOLDOWN_TICKS);
            }
        }

        // Tick cooldowns
        List<UUID> readyPlayers = new ArrayList<>();
        for (Map.Entry<UUID, Integer> entry : COOLDOWNS.entrySet()) {
            // Cooldowns added by the cleanup above are decremented in this same tick, so they
            // start counting from 799.
            int remaining = entry.getValue() - 1;
            entry.setValue(remaining);
            if (remaining <= 0) {
                readyPlayers.add(entry.getKey());
            }
        }
        // Keys are removed after the loop for the same reason as in the storm cleanup.
        for (UUID id : readyPlayers) {
            COOLDOWNS.remove(id);
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            // The ready message goes only to online players who are in B form; others get no
            // notice.
            if (player != null && BAbilityHandler.isActive(id)) {
                player.sendSystemMessage(Component.literal("Â§aâš¡ [KÄ±yamet FÄ±rtÄ±nasÄ±] Â§eKÄ±yamet FÄ±rtÄ±nasÄ± tekrar hazÄ±r! (R'ye bas)"), true);
            }
        }
    }

    private static void strikeAllEnemies(ServerLevel level, ServerPlayer player) {
        net.minecraft.world.phys.Vec3 pos = player.position();
        
        // Check and strike Chronos if in range
        BossDamageHelper.damageChronosIfInRange(level, pos, 34.0, level.damageSources().lightningBolt(), DAMAGE, player);

        // The box is a cube of side 60 around the player, so a target in a corner can be about 52
        // blocks away. Chronos is left out of this query because it is damaged separately above
        // with range 34.
        AABB box = new AABB(player.position(), player.position()).inflate(RADIUS);
        // The filter leaves out the caster, dead entities and the four listed entity classes.
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, box, e -> 
                e != player && e.isAlive() && !(e instanceof ZeusModelEntity) && !(e instanceof ZeusEntity) && !(e instanceof StormAreaEntity) && !(e instanceof ChronosEntity)
        );

        // One impact sound plays per strike round, not per target, and none when nothing is in
        // range.
        if (!targets.isEmpty()) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER, 2.0f, 1.0f);
        }

        for (LivingEntity target : targets) {
            // Spawn visual lightning bolt
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt != null) {
                bolt.moveTo(target.getX(), target.getY(), target.getZ());
                // Visual-only bolts deal no damage and start no fire, so each target's damage
                // comes only from the hurt call below: 30 per strike.
                bolt.setVisualOnly(true);
                level.addFreshEntity(bolt);
            }

            target.hurt(level.damageSources().lightningBolt(), DAMAGE);

            // Extra particle hit on the target
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                    12, 0.4, 0.4, 0.4, 0.15);
        }
    }

    public static boolean isActive(java.util.UUID id) {
        return ACTIVE_STORMS.containsKey(id);
    }

    public static boolean isOnCooldown(java.util.UUID id) {
        return COOLDOWNS.containsKey(id);
    }

    /**
     * Rounds up the same way as handlePress. It returns 1, not 0, when the player has no storm, so
     * only isActive tells the two cases apart.
     */
    public static int getRemainingActiveSeconds(java.util.UUID id) {
        return ACTIVE_STORMS.getOrDefault(id, 0) / 20 + 1;
    }

    public static int getRemainingCooldownSeconds(java.util.UUID id) {
        return COOLDOWNS.getOrDefault(id, 0) / 20 + 1;
    }
}
