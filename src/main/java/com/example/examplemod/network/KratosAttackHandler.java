/*
 * Runs the server side of a player's melee attack and keeps a per-player two-step blade combo.
 * performComboAttack checks rage first: while rage is active it does a fiery punch around the
 * player and leaves combo state alone. Otherwise, with Blades of Chaos in either hand, it advances
 * COMBO_STAGE, refreshes COMBO_TIMER, and alternates a thrust (damageLine) with a sweep
 * (damageCone). tick must be called repeatedly to count the timers down and drop both entries when
 * one runs out, which restarts the combo at the thrust. Each blade hit then goes through
 * applyElementalEffects, which acts on the element read from ForgeProgressionManager.
 */
package com.example.examplemod.network;

import com.example.examplemod.rpg.ForgeProgressionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class KratosAttackHandler {
    // Maps player UUID to their current combo stage (1 or 2) for normal attack
    private static final Map<java.util.UUID, Integer> COMBO_STAGE = new ConcurrentHashMap<>();
    // Maps player UUID to combo timeout ticks remaining (24 ticks = 1.2 seconds window)
    private static final Map<java.util.UUID, Integer> COMBO_TIMER = new ConcurrentHashMap<>();

    /**
     * Each call takes one tick off every timer. A timer at 1 or less is removed together with its
     * stage, so the next attack reads stage 0 and starts again at the thrust. A timer set to 24
     * survives 23 calls and is cleared on the 24th.
     */
    public static void tick() {
        // Skips the key copy below when no combo is pending.
        if (COMBO_TIMER.isEmpty()) return;

        // Loops over a copy of the ids, so entries removed inside the loop do not change the set
        // being walked.
        for (java.util.UUID id : new java.util.ArrayList<>(COMBO_TIMER.keySet())) {
            // An id removed from the map after the copy was taken reads as 0 and goes to the
            // removal branch, where both removes do nothing.
            int time = COMBO_TIMER.getOrDefault(id, 0);
            if (time > 1) {
                COMBO_TIMER.put(id, time - 1);
            } else {
                COMBO_TIMER.remove(id);
                COMBO_STAGE.remove(id);
            }
        }
    }

    /**
     * Called once per attack for a server player. The rage branch returns early, so a raging
     * player never advances or refreshes the blade combo. A player who is not raging and has no
     * blades in either hand gets no effect at all.
     */
    public static void performComboAttack(ServerPlayer player) {
        java.util.UUID id = player.getUUID();

        // Rage is checked before the held items, so the fist attack runs whatever the player
        // holds.
        boolean inRage = KratosRageHandler.isRageActive(id);

        if (inRage) {
            net.minecraft.server.level.ServerLevel level = player.serverLevel();
            net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition(1.0F);
            net.minecraft.world.phys.Vec3 look = player.getViewVector(1.0F);

            // Play a massive, aggressive, raging fist strike
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_KNOCKBACK, net.minecraft.sounds.SoundSource.PLAYERS, 1.8F, 0.8F);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    net.minecraft.sounds.SoundEvents.BLAZE_HURT, net.minecraft.sounds.SoundSource.PLAYERS, 1.3F, 1.1F);

            // Render heavy impact fire tracking along the look vector
            for (double d = 0.8; d <= 3.5; d += 0.5) {
                net.minecraft.world.phys.Vec3 p = eyePos.add(look.scale(d));
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                        p.x, p.y - 0.2, p.z, 4, 0.1, 0.1, 0.1, 0.05);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
                        p.x, p.y - 0.2, p.z, 3, 0.1, 0.1, 0.1, 0.1);
            }

            net.minecraft.world.damagesource.DamageSource dmgSource = player.damageSources().playerAttack(player);

            // Powerful radius-6.0 close range punch hit check
            net.minecraft.world.phys.AABB punchBox = player.getBoundingBox().inflate(6.0);
            // The box only gathers candidates; apart from ChronosEntity, a target must also pass
            // the 4.2 reach test below.
            java.util.List<net.minecraft.world.entity.LivingEntity> targets = level.getEntitiesOfClass(
                    net.minecraft.world.entity.LivingEntity.class, punchBox, e -> e != player && e.isAlive());

            for (net.minecraft.world.entity.LivingEntity target : targets) {
                // A ChronosEntity anywhere in the box is struck with no reach or facing test. It
                // takes more damage and gives more healing than an ordinary target, and gets no
                // knockback.
                if (target instanceof com.example.examplemod.entity.ChronosEntity) {
                    // Zeroing invulnerableTime clears the hurt cooldown, so the punch lands even
                    // if the target was damaged a moment ago.
                    target.invulnerableTime = 0;
                    target.hurt(dmgSource, 20.0F);
                    target.igniteForSeconds(4.0F);
                    player.heal(3.0F); // Fist hits steal life during Kratos Rage
                    continue;
                }

                net.minecraft.world.phys.AABB tBox = target.getBoundingBox();
                // Distance is measured from the eyes to the nearest point of the target's box, so
                // a large mob is in reach when its edge is, not its centre.
                net.minecraft.world.phys.Vec3 closest = getClosestPoint(tBox, eyePos);
                net.minecraft.world.phys.Vec3 toTarget = closest.subtract(eyePos);
                double dist = toTarget.length();

                if (dist <= 4.2) {
                    // When the eyes are in or on the box, the closest point is the eye itself and
                    // the vector is near zero, which cannot be normalized. Such a target is
                    // treated as straight ahead, with dot 1.0.
                    double dot = dist > 0.001 ? toTarget.normalize().dot(look) : 1.0;
                    // A dot above 0.3 means within about 72 degrees of the view direction. Inside
                    // 2.0 blocks any direction hits, so targets beside or behind the player are
                    // struck too.
                    if (dot > 0.3 || dist <= 2.0) {
                        target.invulnerableTime = 0;
                        target.hurt(dmgSource, 15.0F);
                        target.igniteForSeconds(4.0F);
                        player.heal(2.0F); // Lifesteal
                        // Knockback follows the view at 0.8 strength with 0.25 lift, and it is
                        // added to the target's current motion rather than replacing it.
                        net.minecraft.world.phys.Vec3 kbDir = look.scale(0.8).add(0.0, 0.25, 0.0);
                        target.setDeltaMovement(target.getDeltaMovement().add(kbDir));
                        // Flags the entity so its changed motion is sent to clients.
                        target.hurtMarked = true;
                    }
                }
            }
            return;
        }

        // --- Normal RPG Element Blade Combo ---
        boolean holdingMain = player.getMainHandItem().getItem() == com.example.examplemod.ExampleMod.BLADES_OF_CHAOS.get();
        boolean holdingOff = player.getOffhandItem().getItem() == com.example.examplemod.ExampleMod.BLADES_OF_CHAOS.get();

        // Without blades this returns before touching COMBO_STAGE or COMBO_TIMER, so any running
        // combo just times out.
        if (!holdingMain && !holdingOff) return;

        int stage = COMBO_STAGE.getOrDefault(id, 0);
        // The stage cycles absent or 0 to 1, 1 to 2, and 2 to 1, so attacks alternate thrust and
        // sweep as long as each one comes within the timer window.
        int nextStage = (stage % 2) + 1;
        COMBO_STAGE.put(id, nextStage);
        // Every attack resets the window to 24 ticks, and tick counts it down.
        COMBO_TIMER.put(id, 24); // combo resets after 1.2 seconds without a follow-up

        net.minecraft.server.level.ServerLevel level = player.serverLevel();
        net.minecraft.world.phys.Vec3 look = player.getViewVector(1.0F);
        net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition(1.0F);

        // Perpendicular vectors for blade wings
        net.minecraft.world.phys.Vec3 up = player.getUpVector(1.0F);
        // The cross product of look and up gives an axis perpendicular to both, used for the
        // sideways offsets of the thrust origin and the sweep.
        net.minecraft.world.phys.Vec3 right = look.cross(up).normalize();

        net.minecraft.world.damagesource.DamageSource dmgSource = player.damageSources().playerAttack(player);

        // The element picks particles, sounds and on-hit effects, with values 0 to 3 handled.
        // chainType 1 lengthens reach and knockback, and chainType 3 turns knockback into a pull
        // in damageLine and damageCone.
        int elem = ForgeProgressionManager.getElement(id);
        int chainType = ForgeProgressionManager.getChain(id);

        if (nextStage == 1) {
            // Straight thrust (Swings Offhand)
            player.swing(net.minecraft.world.InteractionHand.OFF_HAND, true);

            // Trail starts slightly below and to the left of the eyes
            net.minecraft.world.phys.Vec3 leftOrigin = eyePos.add(up.scale(-0.25)).add(right.scale(-0.4));

            // From 1.0 to 7.4 blocks in 0.4 steps, this draws 17 particle points along the view.
            for (double d = 1.0; d <= 7.5; d += 0.4) {
                net.minecraft.world.phys.Vec3 p = leftOrigin.add(look.scale(d));
                spawnElementTrailParticles(level, elem, p.x, p.y, p.z);
            }

            playElementAttackSounds(level, player, elem, true);

            // Chain type 1 adds 6.0 reach and scales knockback by 1.8, taking the thrust from 8.5
            // reach and 0.5 knockback to 14.5 and 0.9.
            double rangeBonus = (chainType == 1) ? 6.0 : 0.0;
            double kbBonus = (chainType == 1) ? 1.8 : 1.0;

            // The thrust deals 16 damage along a narrow line, and its reach of 8.5 or more goes
            // beyond the 7.5 block particle trail.
            damageLine(player, level, 8.5 + rangeBonus, 16.0F, dmgSource, 0.5 * kbBonus, chainType);

        } else {
            // Left-to-Right Swipe (Swings Main Hand)
            player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);

            for (double offset = -2.0; offset <= 2.0; offset += 0.3) {
                net.minecraft.world.phys.Vec3 p = eyePos.add(look.scale(4.5)).add(right.scale(offset));
                spawnElementTrailParticles(level, elem, p.x, p.y - 0.1, p.z);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK,
                        p.x, p.y - 0.1, p.z, 1, 0.0, 0.0, 0.0, 0.0);
            }

            playElementAttackSounds(level, player, elem, false);

            // The same chain 1 bonus takes the sweep from 7.5 reach and 0.6 knockback to 13.5 and
            // 1.08.
            double rangeBonus = (chainType == 1) ? 6.0 : 0.0;
            double kbBonus = (chainType == 1) ? 1.8 : 1.0;

            // The sweep deals 18 damage, more than the thrust's 16, under the wider cone test.
            damageCone(player, level, 7.5 + rangeBonus, 18.0F, dmgSource, 0.6 * kbBonus, chainType);
        }
    }

    /**
     * Draws one trail point in the element's particles; element values other than 0 to 3 draw
     * nothing.
     */
    private static void spawnElementTrailParticles(net.minecraft.server.level.ServerLevel level, int elem, double x, double y, double z) {
        if (elem == 0) { // Fire
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, x, y, z, 2, 0.05, 0.05, 0.05, 0.02);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
        } else if (elem == 1) { // Ice
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE, x, y, z, 3, 0.08, 0.08, 0.08, 0.02);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.ITEM_SNOWBALL, x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
        } else if (elem == 2) { // Lightning
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, x, y, z, 3, 0.08, 0.08, 0.08, 0.05);
        } else if (elem == 3) { // Cursed Soul
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 2, 0.05, 0.05, 0.05, 0.02);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL, x, y, z, 1, 0.05, 0.05, 0.05, 0.02);
        }
    }

    /**
     * The chain sound plays on every blade attack, and an element sound is added only for values 0
     * to 3. isThrust changes only the fire sound.
     */
    private static void playElementAttackSounds(net.minecraft.server.level.ServerLevel level, ServerPlayer player, int elem, boolean isThrust) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.CHAIN_PLACE, net.minecraft.sounds.SoundSource.PLAYERS, 1.4F, 1.3F);

        if (elem == 0) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    isThrust ? net.minecraft.sounds.SoundEvents.FIRECHARGE_USE : net.minecraft.sounds.SoundEvents.BLAZE_SHOOT,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.1F, 1.2F);
        } else if (elem == 1) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    net.minecraft.sounds.SoundEvents.PLAYER_HURT_FREEZE, net.minecraft.sounds.SoundSource.PLAYERS, 1.2F, 1.4F);
        } else if (elem == 2) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_IMPACT, net.minecraft.sounds.SoundSource.PLAYERS, 0.9F, 1.7F);
        } else if (elem == 3) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    net.minecraft.sounds.SoundEvents.SOUL_ESCAPE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 1.3F, 1.1F);
        }
    }

    /**
     * Clamps each coordinate of p into the box, giving the box point nearest p. For a box spanning
     * x 0 to 1, p.x 3 becomes 1 and p.x 0.5 stays 0.5. A point inside the box is returned as is,
     * at distance zero.
     */
    private static net.minecraft.world.phys.Vec3 getClosestPoint(net.minecraft.world.phys.AABB box, net.minecraft.world.phys.Vec3 p) {
        double cx = Math.max(box.minX, Math.min(p.x, box.maxX));
        double cy = Math.max(box.minY, Math.min(p.y, box.maxY));
        double cz = Math.max(box.minZ, Math.min(p.z, box.maxZ));
        return new net.minecraft.world.phys.Vec3(cx, cy, cz);
    }

    /**
     * Thrust hit test. Every living entity except the player inside the grown box is a candidate.
     * An entity other than ChronosEntity is hit only when the nearest point of its box is within
     * range of the eyes and it is either in a narrow line ahead or within 2.5 blocks.
     */
    private static void damageLine(ServerPlayer player, net.minecraft.server.level.ServerLevel level, double range, float damage, net.minecraft.world.damagesource.DamageSource source, double kb, int chainType) {
        net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition(1.0F);
        net.minecraft.world.phys.Vec3 look = player.getViewVector(1.0F);

        // This is a coarse candidate box; the distance and facing tests below decide what is hit.
        net.minecraft.world.phys.AABB box = player.getBoundingBox().inflate(range + 4.0);
        java.util.List<net.minecraft.world.entity.LivingEntity> entities = level.getEntitiesOfClass(
                net.minecraft.world.entity.LivingEntity.class, box, e -> e != player && e.isAlive());

        for (net.minecraft.world.entity.LivingEntity target : entities) {
            // A ChronosEntity in the box takes the full damage and elemental effects, with no
            // reach, facing or knockback step.
            if (target instanceof com.example.examplemod.entity.ChronosEntity) {
                com.example.examplemod.entity.ChronosEntity chronos = (com.example.examplemod.entity.ChronosEntity) target;
                chronos.invulnerableTime = 0;
                chronos.hurt(source, damage);
                applyElementalEffects(player, chronos, level);
                continue;
            }

            net.minecraft.world.phys.AABB tBox = target.getBoundingBox();
            net.minecraft.world.phys.Vec3 closest = getClosestPoint(tBox, eyePos);
            net.minecraft.world.phys.Vec3 toTarget = closest.subtract(eyePos);
            double dist = toTarget.length();

            if (dist <= range) {
                // A dot of 0.65 is roughly a 49 degree half-angle around the view. The near-zero
                // guard treats an eye inside the box as dead ahead, as in the punch.
                double dot = dist > 0.001 ? toTarget.normalize().dot(look) : 1.0;
                // Narrow line scan in front of the player, plus anything very close
                if (dot > 0.65 || dist <= 2.5) {
                    target.invulnerableTime = 0;
                    target.hurt(source, damage);
                    applyElementalEffects(player, target, level);

                    // Chain type 3 replaces the target's motion with a pull of 0.85 toward the
                    // player's eyes plus 0.25 lift, discarding its current velocity; other types
                    // add knockback to that velocity.
                    if (chainType == 3) {
                        // Gale Pull
                        net.minecraft.world.phys.Vec3 pull = eyePos.subtract(target.position()).normalize().scale(0.85).add(0.0, 0.25, 0.0);
                        target.setDeltaMovement(pull);
                    } else {
                        net.minecraft.world.phys.Vec3 kbDir = look.scale(kb).add(0.0, 0.2, 0.0);
                        target.setDeltaMovement(target.getDeltaMovement().add(kbDir));
                    }
                    // Set in both branches so the new motion reaches clients.
                    target.hurtMarked = true;
                }
            }
        }
    }

    /**
     * Sweep hit test, the same as damageLine except for the wider facing limit.
     */
    private static void damageCone(ServerPlayer player, net.minecraft.server.level.ServerLevel level, double range, float damage, net.minecraft.world.damagesource.DamageSource source, double kb, int chainType) {
        net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition(1.0F);
        net.minecraft.world.phys.Vec3 look = player.getViewVector(1.0F);

        net.minecraft.world.phys.AABB box = player.getBoundingBox().inflate(range + 4.0);
        java.util.List<net.minecraft.world.entity.LivingEntity> entities = level.getEntitiesOfClass(
                net.minecraft.world.entity.LivingEntity.class, box, e -> e != player && e.isAlive());

        for (net.minecraft.world.entity.LivingEntity target : entities) {
            if (target instanceof com.example.examplemod.entity.ChronosEntity) {
                com.example.examplemod.entity.ChronosEntity chronos = (com.example.examplemod.entity.ChronosEntity) target;
                chronos.invulnerableTime = 0;
                chronos.hurt(source, damage);
                applyElementalEffects(player, chronos, level);
                continue;
            }

            net.minecraft.world.phys.AABB tBox = target.getBoundingBox();
            net.minecraft.world.phys.Vec3 closest = getClosestPoint(tBox, eyePos);
            net.minecraft.world.phys.Vec3 toTarget = closest.subtract(eyePos);
            double dist = toTarget.length();

            if (dist <= range) {
                // A dot of 0.25 is roughly a 75 degree half-angle, so targets well to the side of
                // the view still count.
                double dot = dist > 0.001 ? toTarget.normalize().dot(look) : 1.0;
                // Wide sweep cone in front of the player, plus anything very close
                if (dot > 0.25 || dist <= 2.5) {
                    target.invulnerableTime = 0;
                    target.hurt(source, damage);
                    applyElementalEffects(player, target, level);

                    if (chainType == 3) {
                        // Gale Pull
                        net.minecraft.world.phys.Vec3 pull = eyePos.subtract(target.position()).normalize().scale(0.85).add(0.0, 0.25, 0.0);
                        target.setDeltaMovement(pull);
                    } else {
                        net.minecraft.world.phys.Vec3 kbDir = look.scale(kb).add(0.0, 0.2, 0.0);
                        target.setDeltaMovement(target.getDeltaMovement().add(kbDir));
                    }
                    target.hurtMarked = true;
                }
            }
        }
    }


    /**
     * Applies the on-hit effect for the attacker's element to one target. It is called once per
     * struck target, so a sweep hitting several targets heals, chains or spends flame gauge once
     * for each. The element is read again here rather than passed in, and only values 0 to 3 do
     * anything.
     */
    public static void applyElementalEffects(ServerPlayer player, net.minecraft.world.entity.LivingEntity target, net.minecraft.server.level.ServerLevel level) {
        int elem = ForgeProgressionManager.getElement(player.getUUID());
        if (elem == 0) { // Fire
            // Fire does extra work only while Immolation is active in KratosFlameManager;
            // otherwise it adds only crit particles.
            boolean immolation = KratosFlameManager.isImmolationActive(player.getUUID());
            if (immolation) {
                // Buffed damage effects during active Immolation!
                target.igniteForSeconds(6.0F);
                // Clearing invulnerableTime lets this second hurt call land right after the melee
                // hit.
                target.invulnerableTime = 0;
                // Uses the inFire damage source for the extra 8 damage, and each such hit then
                // spends 6.0 of the flame gauge.
                target.hurt(level.damageSources().inFire(), 8.0F); // Extra 8.0 (4 hearts) instant searing damage!

                level.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA, target.getX(), target.getY() + 0.8, target.getZ(),
                        10, 0.3, 0.3, 0.3, 0.1);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, target.getX(), target.getY() + 0.8, target.getZ(),
                        20, 0.3, 0.4, 0.3, 0.08);

                // Play hit sounds
                level.playSound(null, target.getX(), target.getY(), target.getZ(),
                        net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, net.minecraft.sounds.SoundSource.PLAYERS, 1.2F, 1.3F);

                // Consume flame gauge per successful hit
                KratosFlameManager.consumeFlameOnAttack(player, 6.0F);
            } else {
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, target.getX(), target.getY() + 0.8, target.getZ(),
                        5, 0.2, 0.2, 0.2, 0.05);
            }
        } else if (elem == 1) { // Ice
            // Slowness for 80 ticks, which is 4 seconds, at amplifier 2, which is Slowness III.
            target.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN, 80, 2));
            // Sets the freeze counter that powder snow raises directly to 120 ticks.
            target.setTicksFrozen(120);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE, target.getX(), target.getY() + 0.8, target.getZ(),
                    12, 0.3, 0.4, 0.3, 0.05);
        } else if (elem == 2) { // Lightning
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + 0.8, target.getZ(),
                    15, 0.3, 0.4, 0.3, 0.1);
            level.playSound(null, target.getX(), target.getY(), target.getZ(),
                    net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_IMPACT, net.minecraft.sounds.SoundSource.PLAYERS, 0.8F, 1.8F);

            // Chain lightning to up to 3 nearby entities
            int zapped = 0;
            // Candidates are living entities within 6 blocks of the target's box, excluding the
            // player and the target. The first three in the returned list are hit, not necessarily
            // the nearest, and they can include entities the blade already struck.
            for (net.minecraft.world.entity.LivingEntity nearby : level.getEntitiesOfClass(
                    net.minecraft.world.entity.LivingEntity.class, target.getBoundingBox().inflate(6.0),
                    e -> e != player && e != target && e.isAlive())) {
                // Deals 6 magic damage without clearing invulnerableTime first.
                nearby.hurt(level.damageSources().magic(), 6.0F);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, nearby.getX(), nearby.getY() + 0.8, nearby.getZ(),
                        8, 0.2, 0.3, 0.2, 0.1);
                if (++zapped >= 3) break;
            }
        } else if (elem == 3) { // Cursed Soul
            // Heals the attacker by 2.5 for each struck target.
            player.heal(2.5F); // 1.25 hearts lifesteal!
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART, player.getX(), player.getY() + 1.2, player.getZ(),
                    4, 0.2, 0.2, 0.2, 0.05);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL, target.getX(), target.getY() + 0.8, target.getZ(),
                    10, 0.2, 0.3, 0.2, 0.05);
        }
    }
}
