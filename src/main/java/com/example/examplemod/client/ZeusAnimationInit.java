/*
 * Builds and plays client-side pose animations for a set of ability moves on top of the
 * playerAnimator library. register() installs, for every ResourceLocation key, a factory that
 * gives each player an empty ModifierLayer with its own priority. Each public play method hands a
 * lazily built KeyframeAnimation to playWithMode, which looks up the player's layer for that key
 * and swaps a fresh KeyframeAnimationPlayer in with a short fade; stop fades a layer back to no
 * animation. Built animations sit in static fields shared by every player, and multi-stage moves
 * fade out the earlier stage's layer before starting the next. Both play and stop return without
 * effect when the player has no layer under the key.
 */
package com.example.examplemod.client;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.AnimationFormat;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.data.gson.AnimationSerializing;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Every member is static, so the class is used without an instance; the key constants, the cache
 * fields and the two private helpers at the bottom are the shared state that the play, stop and
 * query methods all go through.
 */
public class ZeusAnimationInit
{
    /**
     * Returns true only when this player's hades_dual_whip layer exists, reports itself active and
     * still holds an animation. A null player, a missing layer, or any exception from the lookup
     * or the cast yields false rather than propagating, so callers get a plain boolean in every
     * case.
     */
    public static boolean isHadesDualWhipPlaying(AbstractClientPlayer player)
    {
        if (player == null) return false;
        try
        {
            // Per-player data created from the factories installed by register(); each key maps to
            // its own layer object for this one player.
            PlayerAnimationAccess.PlayerAssociatedAnimationData data =
                    PlayerAnimationAccess.getPlayerAssociatedData(player);
            // Unchecked cast: register() only ever installs ModifierLayer instances, so the cast
            // matches what the factory produced for this key.
            ModifierLayer<KeyframeAnimationPlayer> layer =
                    (ModifierLayer<KeyframeAnimationPlayer>) data.get(HADES_DUAL_WHIP_KEY);
            // All three checks must pass; a layer that exists but has nothing loaded, or has an
            // animation that is not active, counts as not playing.
            return layer != null && layer.isActive() && layer.getAnimation() != null;
        }
        catch (Exception e)
        {
            // Any failure in the lookup is treated as not playing, so a query never breaks the
            // caller's frame.
            return false;
        }
    }

    /**
     * Same test as isHadesDualWhipPlaying, repeated over a fixed list of Hades keys; it answers
     * true as soon as one of them has an active layer with an animation, and false if none does or
     * if anything throws.
     */
    public static boolean isAnyHadesAnimPlaying(AbstractClientPlayer player)
    {
        // A null player short-circuits before any library call is made.
        if (player == null) return false;
        try
        {
            PlayerAnimationAccess.PlayerAssociatedAnimationData data =
                    PlayerAnimationAccess.getPlayerAssociatedData(player);

            // Only these six keys are checked; HADES_DRAW_KEY, HADES_SOUL_RIP_KEY and
            // HADES_CERBERUS_KEY are not in the list, so those layers never make this method
            // return true. The list is built anew on each call.
            List<ResourceLocation> hadesKeys = List.of(
                    HADES_DUAL_WHIP_KEY, HADES_X_S1_KEY, HADES_X_S2_KEY,
                    HADES_C_HOLD_KEY, HADES_C_SLIT_KEY, HADES_V_KEY
            );

            // Order does not affect the result, only how early the loop exits; for example, with
            // just hades_v playing the loop tests five layers before returning true on the sixth.
            for (ResourceLocation key : hadesKeys)
            {
                ModifierLayer<KeyframeAnimationPlayer> layer =
                        (ModifierLayer<KeyframeAnimationPlayer>) data.get(key);
                // The same three-part condition as the single-key query, applied per key.
                if (layer != null && layer.isActive() && layer.getAnimation() != null)
                {
                    return true;
                }
            }
            // Reached only when none of the six layers passed the check.
            return false;
        }
        catch (Exception e)
        {
            // Exceptions from any key's lookup end the whole scan with false, even if a later key
            // would have matched.
            return false;
        }
    }

    /**
     * Each key names one per-player animation slot: register() ties it to a layer priority, and
     * the play and stop helpers fetch the layer by the same key. A key used in a play method
     * without a registerFactory call would find no layer and do nothing. The path strings are
     * identifiers only; they are not file paths.
     */
    public static final ResourceLocation Z_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "z_raise");

    public static final ResourceLocation X_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "x_clap");

    /**
     * C_KEY is the only key whose animation may come from a JSON resource, loaded in buildC from a
     * separate path.
     */
    public static final ResourceLocation C_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "c_landing");

    /**
     * D_KEY's path is c_dive; it is played by playDive with the animation from buildDive.
     */
    public static final ResourceLocation D_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "c_dive");

    /**
     * FLY_KEY and FLY_MOVE_KEY are separate layers that playFlyHover and playFlyMove switch
     * between, each fading the other out.
     */
    public static final ResourceLocation FLY_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_fly");

    public static final ResourceLocation FLY_MOVE_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_fly_move");

    /**
     * These six Hades keys are exactly the ones isAnyHadesAnimPlaying inspects;
     * isHadesDualWhipPlaying uses this first one alone.
     */
    public static final ResourceLocation HADES_DUAL_WHIP_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_dual_whip");

    public static final ResourceLocation HADES_X_S1_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_x_s1");

    /**
     * Stage-two key; playHadesXStage2 stops the stage-one layer under HADES_X_S1_KEY before using
     * this one.
     */
    public static final ResourceLocation HADES_X_S2_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_x_s2");

    /**
     * Hold and slit form a pair: the hold loops on this layer until playHadesCSlit or stopHadesC
     * fades it out.
     */
    public static final ResourceLocation HADES_C_HOLD_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_c_hold");

    public static final ResourceLocation HADES_C_SLIT_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_c_slit");

    public static final ResourceLocation HADES_V_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_v");

    /**
     * Kratos keys; the C_GRAB/C_STAB and V_PARRY/V_PUNCH pairs are chained by their play methods
     * in the same way as the Hades stages.
     */
    public static final ResourceLocation KRATOS_ATTACK_S1_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_attack_s1");

    public static final ResourceLocation KRATOS_ATTACK_S2_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_attack_s2");

    public static final ResourceLocation KRATOS_DRAW_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_draw");

    public static final ResourceLocation KRATOS_CHAIN_PULL_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_chain_pull");

    public static final ResourceLocation KRATOS_X_CYCLONE_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_x_cyclone");

    public static final ResourceLocation KRATOS_C_GRAB_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_c_grab");

    public static final ResourceLocation KRATOS_C_STAB_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_c_stab");

    public static final ResourceLocation KRATOS_V_PARRY_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_v_parry");

    public static final ResourceLocation KRATOS_V_PUNCH_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_v_punch");

    public static final ResourceLocation KRATOS_RAGE_ROAR_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_rage_roar");

    /**
     * Layer for the looping boulder-hold pose, which only ends through stopKratosBoulderHold.
     */
    public static final ResourceLocation KRATOS_BOULDER_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_boulder");

    public static final ResourceLocation KRATOS_ARMY_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_army");

    public static final ResourceLocation KRATOS_SLAM_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "kratos_slam");

    /**
     * Zeus keys beyond the Z, X, C, dive and fly ones above; each is a single one-shot animation.
     */
    public static final ResourceLocation ZEUS_TELEPORT_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_teleport");

    public static final ResourceLocation ZEUS_SHIELD_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_shield");

    public static final ResourceLocation ZEUS_STORM_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "zeus_storm");

    /**
     * Further Hades keys; these three are outside the list checked by isAnyHadesAnimPlaying.
     */
    public static final ResourceLocation HADES_DRAW_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_draw");

    public static final ResourceLocation HADES_SOUL_RIP_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_soul_rip");

    public static final ResourceLocation HADES_CERBERUS_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hades_cerberus");

    /**
     * Hercules keys; each has one build method and one play method, and none of them has a stop
     * method.
     */
    public static final ResourceLocation HERCULES_PUMMEL_S1_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_pummel_s1");

    public static final ResourceLocation HERCULES_PUMMEL_S2_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_pummel_s2");

    public static final ResourceLocation HERCULES_PUMMEL_S3_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_pummel_s3");

    public static final ResourceLocation HERCULES_UPPERCUT_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_uppercut");

    public static final ResourceLocation HERCULES_SLAM_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_slam");

    public static final ResourceLocation HERCULES_ROAR_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_roar");

    public static final ResourceLocation HERCULES_RUSH_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_rush");

    public static final ResourceLocation HERCULES_LEAP_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_leap");

    public static final ResourceLocation HERCULES_BOULDER_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_boulder");

    public static final ResourceLocation HERCULES_WRATH_KEY =
            ResourceLocation.fromNamespaceAndPath("examplemod", "hercules_wrath");

    /**
     * Lazily filled cache: each build method returns its field when set and otherwise builds once
     * and stores the result. No code here resets a field to null, so one animation object is
     * reused for every player and every play for the life of the class.
     */
    private static KeyframeAnimation zAnim = null;
    private static KeyframeAnimation xAnim = null;
    /**
     * cAnim is filled either from the JSON resource or by buildCFallback; once set, buildC returns
     * it and never reads the file again.
     */
    private static KeyframeAnimation cAnim = null;
    private static KeyframeAnimation dAnim = null;
    /**
     * flyAnim holds the hover loop built by buildFlyHover, played under FLY_KEY.
     */
    private static KeyframeAnimation flyAnim = null;
    private static KeyframeAnimation flyMoveAnim = null;
    private static KeyframeAnimation hadesDualWhipAnim = null;
    private static KeyframeAnimation hadesXS1Anim = null;
    private static KeyframeAnimation hadesXS2Anim = null;
    private static KeyframeAnimation hadesCHoldAnim = null;
    private static KeyframeAnimation hadesCSlitAnim = null;
    private static KeyframeAnimation hadesVAnim = null;

    /**
     * Kratos caches, each written only by its matching build method.
     */
    private static KeyframeAnimation kratosAttackS1Anim = null;
    private static KeyframeAnimation kratosAttackS2Anim = null;
    private static KeyframeAnimation kratosDrawAnim = null;
    private static KeyframeAnimation kratosChainPullAnim = null;
    /**
     * Filled by buildKratosXCylone and read by no other method.
     */
    private static KeyframeAnimation kratosXCyloneAnim = null;
    private static KeyframeAnimation kratosCGrabAnim = null;
    private static KeyframeAnimation kratosCStabAnim = null;
    private static KeyframeAnimation kratosVParryAnim = null;
    private static KeyframeAnimation kratosVPunchAnim = null;
    private static KeyframeAnimation kratosRageRoarAnim = null;
    /**
     * Holds the looping boulder-hold pose built by buildKratosBoulderHold.
     */
    private static KeyframeAnimation kratosBoulderAnim = null;
    private static KeyframeAnimation kratosArmyAnim = null;
    private static KeyframeAnimation kratosSlamAnim = null;

    /**
     * Caches for the later Zeus, Hades and Hercules moves, following the same build-once pattern.
     */
    private static KeyframeAnimation zeusTeleportAnim = null;
    private static KeyframeAnimation zeusShieldAnim = null;
    private static KeyframeAnimation zeusStormAnim = null;
    private static KeyframeAnimation hadesDrawAnim = null;
    private static KeyframeAnimation hadesSoulRipAnim = null;
    private static KeyframeAnimation hadesCerberusAnim = null;
    private static KeyframeAnimation herculesPummelS1Anim = null;
    private static KeyframeAnimation herculesPummelS2Anim = null;
    private static KeyframeAnimation herculesPummelS3Anim = null;
    private static KeyframeAnimation herculesUppercutAnim = null;
    private static KeyframeAnimation herculesSlamAnim = null;
    private static KeyframeAnimation herculesRoarAnim = null;
    private static KeyframeAnimation herculesRushAnim = null;
    private static KeyframeAnimation herculesLeapAnim = null;
    private static KeyframeAnimation herculesBoulderAnim = null;
    private static KeyframeAnimation herculesWrathAnim = null;

    /**
     * Installs one factory per key; the lambda ignores the player and returns a new empty
     * ModifierLayer, so every player gets a separate layer per key. The int is the layer priority
     * passed to the library: values run from 300 for the two fly layers up to 600 for C_KEY.
     * Several values repeat: 300, 460, 470 and 550 twice each, and 520 three times. Play and stop
     * calls for a player only find layers whose factories were installed here.
     */
    public static void register()
    {
        // Z_KEY at 400 sits above the fly layers at 300 and below the X, dive and C layers.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                Z_KEY, 400, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                X_KEY, 500, p -> new ModifierLayer<>());
        // C_KEY at 600 is the highest priority registered here, above every Hercules layer.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                C_KEY, 600, p -> new ModifierLayer<>());
        // D_KEY at 550 shares its priority with HERCULES_PUMMEL_S1_KEY.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                D_KEY, 550, p -> new ModifierLayer<>());
        // The two fly layers share 300, the lowest value here, so every other layer registered in
        // this method has a higher priority than flight.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                FLY_KEY, 300, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                FLY_MOVE_KEY, 300, p -> new ModifierLayer<>());
        // Hades layers take 450 to 480; the X stages share 460 and the C hold and slit share 470,
        // and in each pair one stage is stopped before the other starts.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_DUAL_WHIP_KEY, 450, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_X_S1_KEY, 460, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_X_S2_KEY, 460, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_C_HOLD_KEY, 470, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_C_SLIT_KEY, 470, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_V_KEY, 480, p -> new ModifierLayer<>());

        // Kratos layers climb from 490 to 520 in order of registration.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_ATTACK_S1_KEY, 490, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_ATTACK_S2_KEY, 495, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_DRAW_KEY, 505, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_CHAIN_PULL_KEY, 510, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_X_CYCLONE_KEY, 512, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_C_GRAB_KEY, 513, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_C_STAB_KEY, 514, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_V_PARRY_KEY, 515, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_V_PUNCH_KEY, 516, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_RAGE_ROAR_KEY, 517, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_BOULDER_KEY, 518, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_ARMY_KEY, 519, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                KRATOS_SLAM_KEY, 520, p -> new ModifierLayer<>());

        // Zeus teleport and shield reuse 520, the same value as KRATOS_SLAM_KEY, and storm takes
        // 525.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                ZEUS_TELEPORT_KEY, 520, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                ZEUS_SHIELD_KEY, 520, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                ZEUS_STORM_KEY, 525, p -> new ModifierLayer<>());
        // The later Hades keys take 530 to 540, above all six Hades keys registered earlier.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_DRAW_KEY, 530, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_SOUL_RIP_KEY, 535, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HADES_CERBERUS_KEY, 540, p -> new ModifierLayer<>());
        // Hercules layers run 550 to 585, in the order the keys are declared.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_PUMMEL_S1_KEY, 550, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_PUMMEL_S2_KEY, 555, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_PUMMEL_S3_KEY, 560, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_UPPERCUT_KEY, 562, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_SLAM_KEY, 565, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_ROAR_KEY, 570, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_RUSH_KEY, 575, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_LEAP_KEY, 578, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_BOULDER_KEY, 580, p -> new ModifierLayer<>());
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                HERCULES_WRATH_KEY, 585, p -> new ModifierLayer<>());
    }

    /**
     * Builds a 12-tick one-shot in which both arms rise to -115 degrees pitch by tick 2, ease to
     * -105 at tick 5 and return to 0 at tick 12. Their yaws mirror each other (right -25 then 10,
     * left 30 then -12) while the body pitches 8 then -18. Every channel ends at 0 at tick 12, the
     * stopTick, so the move finishes in the rest pose.
     */
    private static KeyframeAnimation buildHadesDualWhip()
    {
        // Cache hit returns the same object on every later call, so edits below only take effect
        // on the first build.
        if (hadesDualWhipAnim != null) return hadesDualWhipAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick = 4;
        // stopTick equals the last keyframe tick, so the final 0-degree keys are reached when the
        // animation stops; endTick 4 falls just after the tick-2 peak.
        b.stopTick = 12;
        b.isLooped = false;
        b.name = "hades_dual_whip";

        // rad() turns degrees into float radians; for example rad(-115) is about -2.007.
        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-115), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(5, rad(-105), Ease.INQUAD);
        b.rightArm.pitch.addKeyFrame(12, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(2, rad(-25), Ease.OUTQUAD);
        b.rightArm.yaw.addKeyFrame(5, rad(10), Ease.INQUAD);
        b.rightArm.yaw.addKeyFrame(12, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-115), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(5, rad(-105), Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(12, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        // Left yaw uses the opposite sign of the right arm (30 against -25, then -12 against 10),
        // which keeps the two arms mirrored.
        b.leftArm.yaw.addKeyFrame(2, rad(30), Ease.OUTQUAD);
        b.leftArm.yaw.addKeyFrame(5, rad(-12), Ease.INQUAD);
        b.leftArm.yaw.addKeyFrame(12, rad(0), Ease.INOUTSINE);

        // Body pitch goes 8 at tick 2, then -18 at tick 5, so the torso moves one way during the
        // arm rise and the other way on the follow-through.
        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(2, rad(8), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(5, rad(-18), Ease.INQUAD);
        b.body.pitch.addKeyFrame(12, rad(0), Ease.INOUTSINE);

        hadesDualWhipAnim = b.build();
        return hadesDualWhipAnim;
    }

    /**
     * Fades the dual whip in over 1 tick with FirstPersonMode.DISABLED; calling it again while it
     * plays restarts from tick 0 because playWithMode builds a new player each time.
     */
    public static void playHadesDualWhip(AbstractClientPlayer player)
    {
        playWithMode(player, HADES_DUAL_WHIP_KEY, buildHadesDualWhip(), 1,
                FirstPersonMode.DISABLED);
    }

    /**
     * Builds a static looping pose: every channel has the same value at ticks 0 and 6 (right arm
     * -88 pitch, left arm 30 pitch, body yaw -12 and so on), so the six-tick loop shows a held
     * stance with no movement. It never ends on its own and has to be faded out by another call.
     */
    private static KeyframeAnimation buildHadesCHold()
    {
        if (hadesCHoldAnim != null) return hadesCHoldAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick = 6;
        b.stopTick = 6;
        // Looped with endTick and stopTick both 6 and identical end keyframes, so each wrap lands
        // on the same values and shows no jump.
        b.isLooped = true;
        b.name = "hades_c_hold";

        // Both keyframes repeat -88; a single changed value at either end would add motion to
        // every loop.
        b.rightArm.pitch.addKeyFrame(0, rad(-88), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(6, rad(-88), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(0, rad(-4), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(6, rad(-4), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(6, rad(0), Ease.LINEAR);

        b.leftArm.pitch.addKeyFrame(0, rad(30), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(6, rad(30), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(0, rad(-20), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(6, rad(-20), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(0, rad(12), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(6, rad(12), Ease.LINEAR);

        b.head.pitch.addKeyFrame(0, rad(-4), Ease.LINEAR);
        b.head.pitch.addKeyFrame(6, rad(-4), Ease.LINEAR);

        b.body.pitch.addKeyFrame(0, rad(-2), Ease.LINEAR);
        b.body.pitch.addKeyFrame(6, rad(-2), Ease.LINEAR);
        b.body.yaw.addKeyFrame(0, rad(-12), Ease.LINEAR);
        b.body.yaw.addKeyFrame(6, rad(-12), Ease.LINEAR);

        // The legs are posed too (right 16 pitch and 6 roll, left -14 pitch and -4 roll), unlike
        // most one-shot Hades moves, which leave the legs without keyframes.
        b.rightLeg.pitch.addKeyFrame(0, rad(16), Ease.LINEAR);
        b.rightLeg.pitch.addKeyFrame(6, rad(16), Ease.LINEAR);
        b.rightLeg.roll.addKeyFrame(0, rad(6), Ease.LINEAR);
        b.rightLeg.roll.addKeyFrame(6, rad(6), Ease.LINEAR);

        b.leftLeg.pitch.addKeyFrame(0, rad(-14), Ease.LINEAR);
        b.leftLeg.pitch.addKeyFrame(6, rad(-14), Ease.LINEAR);
        b.leftLeg.roll.addKeyFrame(0, rad(-4), Ease.LINEAR);
        b.leftLeg.roll.addKeyFrame(6, rad(-4), Ease.LINEAR);

        hadesCHoldAnim = b.build();
        return hadesCHoldAnim;
    }

    /**
     * Uses a 2-tick fade in; the loop keeps running until playHadesCSlit or stopHadesC fades this
     * layer out.
     */
    public static void playHadesCHold(AbstractClientPlayer player)
    {
        playWithMode(player, HADES_C_HOLD_KEY, buildHadesCHold(), 2,
                FirstPersonMode.DISABLED);
    }

    /**
     * Builds a 10-tick left-arm slash that begins from -40 pitch and -40 yaw rather than 0, dips
     * to -55 yaw at tick 2, then swings to 45 yaw by tick 5: a 100-degree sweep in three ticks.
     * Body yaw follows to 18 at tick 5 and all channels return to 0 at tick 10.
     */
    private static KeyframeAnimation buildHadesCSlit()
    {
        if (hadesCSlitAnim != null) return hadesCSlitAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick = 3;
        b.stopTick = 10;
        b.isLooped = false;
        b.name = "hades_c_slit";

        // Starting keys are non-zero, so on play the arm is placed at -40 pitch and -40 yaw,
        // blended only by the 1-tick fade.
        b.leftArm.pitch.addKeyFrame(0, rad(-40), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-45), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(5, rad(-30), Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(10, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(-40), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(-55), Ease.OUTQUAD);
        b.leftArm.yaw.addKeyFrame(5, rad(45), Ease.INQUAD);
        b.leftArm.yaw.addKeyFrame(10, rad(0), Ease.INOUTSINE);
        b.body.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.yaw.addKeyFrame(5, rad(18), Ease.INQUAD);
        b.body.yaw.addKeyFrame(10, rad(0), Ease.INOUTSINE);

        hadesCSlitAnim = b.build();
        return hadesCSlitAnim;
    }

    /**
     * Stops the looping hold first with a 1-tick fade, then plays the slit. Without the stop, the
     * hold layer, which loops forever, would stay active alongside the slit on its own layer.
     */
    public static void playHadesCSlit(AbstractClientPlayer player)
    {
        stop(player, HADES_C_HOLD_KEY, 1);
        playWithMode(player, HADES_C_SLIT_KEY, buildHadesCSlit(), 1,
                FirstPersonMode.DISABLED);
    }

    /**
     * Fades out both stages over 3 ticks; stop does nothing for a layer that is missing, so this
     * works whichever stage, if any, is current.
     */
    public static void stopHadesC(AbstractClientPlayer player)
    {
        stop(player, HADES_C_HOLD_KEY, 3);
        stop(player, HADES_C_SLIT_KEY, 3);
    }

    /**
     * Builds the first of two X stages: both arms go to -135 pitch at tick 3 with mirrored yaw of
     * -15 and 15, drop to -25 at tick 7 and return to 0 at tick 16, while the body pitches 15 then
     * -30.
     */
    private static KeyframeAnimation buildHadesXS1()
    {
        if (hadesXS1Anim != null) return hadesXS1Anim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        // endTick 5 sits between the tick-3 peak and the tick-7 drop; stopTick 16 is the last
        // keyframe.
        b.beginTick = 0;
        b.endTick = 5;
        b.stopTick = 16;
        b.isLooped = false;
        b.name = "hades_x_s1";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-135), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(7, rad(-25), Ease.INQUAD);
        b.rightArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(3, rad(-15), Ease.OUTQUAD);
        b.rightArm.yaw.addKeyFrame(7, rad(10), Ease.INQUAD);
        b.rightArm.yaw.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-135), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(7, rad(-25), Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(3, rad(15), Ease.OUTQUAD);
        b.leftArm.yaw.addKeyFrame(7, rad(-10), Ease.INQUAD);
        b.leftArm.yaw.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(15), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(7, rad(-30), Ease.INQUAD);
        b.body.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        hadesXS1Anim = b.build();
        return hadesXS1Anim;
    }

    /**
     * Fades stage one in over 1 tick; stage two is started separately through playHadesXStage2.
     */
    public static void playHadesXStage1(AbstractClientPlayer player)
    {
        playWithMode(player, HADES_X_S1_KEY, buildHadesXS1(), 1,
                FirstPersonMode.DISABLED);
    }

    /**
     * Builds stage two so that it starts near stage one's tick-3 peak: arms at -130 and body at 15
     * against -135 and 15. A switch made around that peak therefore jumps only about 5 degrees,
     * before the arms fall to -15 at tick 4 and rest at tick 16.
     */
    private static KeyframeAnimation buildHadesXS2()
    {
        if (hadesXS2Anim != null) return hadesXS2Anim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick = 4;
        b.stopTick = 16;
        b.isLooped = false;
        b.name = "hades_x_s2";

        b.rightArm.pitch.addKeyFrame(0, rad(-130), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(4, rad(-15), Ease.INQUAD);
        b.rightArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(-130), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(4, rad(-15), Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        // Body pitch starts at 15, the same value stage one reaches at tick 3, then drops to -35
        // at tick 4.
        b.body.pitch.addKeyFrame(0, rad(15), Ease.LINEAR);
        b.body.pitch.addKeyFrame(4, rad(-35), Ease.INQUAD);
        b.body.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        hadesXS2Anim = b.build();
        return hadesXS2Anim;
    }

    /**
     * Fades the stage-one layer out over 1 tick before fading stage two in over 1 tick, so both
     * stages do not stay active together.
     */
    public static void playHadesXStage2(AbstractClientPlayer player)
    {
        stop(player, HADES_X_S1_KEY, 1);
        playWithMode(player, HADES_X_S2_KEY, buildHadesXS2(), 1,
                FirstPersonMode.DISABLED);
    }

    /**
     * Builds the longest Hades move, 65 ticks with endTick 40: a wind-up to -110 arm pitch at tick
     * 6, a held crouch from tick 10 to 38, a burst to -135 at tick 42 and a return to 0 at tick
     * 65. Arms, body, head and legs all take part, and every channel finishes at 0.
     */
    private static KeyframeAnimation buildHadesV()
    {
        if (hadesVAnim != null) return hadesVAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick = 40;
        b.stopTick = 65;
        b.isLooped = false;
        b.name = "hades_v";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(6, rad(-110), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(10, rad(-65), Ease.INQUAD);
        // The repeated -65 at ticks 10 and 38 with linear easing holds the arm still for 28 ticks;
        // moving either key would add drift to the hold.
        b.rightArm.pitch.addKeyFrame(38, rad(-65), Ease.LINEAR);
        // The burst goes from -65 to -135 in four ticks (38 to 42), the fastest change in this
        // animation.
        b.rightArm.pitch.addKeyFrame(42, rad(-135), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(65, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(10, rad(-10), Ease.INQUAD);
        b.rightArm.yaw.addKeyFrame(38, rad(-10), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(42, rad(-35), Ease.OUTQUAD);
        b.rightArm.yaw.addKeyFrame(65, rad(0), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        // Roll has no keys during the hold, so it moves from 0 straight to 25 at tick 42.
        b.rightArm.roll.addKeyFrame(42, rad(25), Ease.OUTQUAD);
        b.rightArm.roll.addKeyFrame(65, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(6, rad(-110), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(10, rad(-65), Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(38, rad(-65), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(42, rad(-135), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(65, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(10, rad(10), Ease.INQUAD);
        b.leftArm.yaw.addKeyFrame(38, rad(10), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(42, rad(35), Ease.OUTQUAD);
        b.leftArm.yaw.addKeyFrame(65, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(42, rad(-25), Ease.OUTQUAD);
        b.leftArm.roll.addKeyFrame(65, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(6, rad(-10), Ease.OUTQUAD);
        // Body pitch 48 from tick 10 to 38 is the held crouch; it swings to -20 at tick 42 on the
        // burst.
        b.body.pitch.addKeyFrame(10, rad(48), Ease.INQUAD);
        b.body.pitch.addKeyFrame(38, rad(48), Ease.LINEAR);
        b.body.pitch.addKeyFrame(42, rad(-20), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(65, rad(0), Ease.INOUTSINE);

        b.head.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.head.pitch.addKeyFrame(10, rad(30), Ease.INQUAD);
        b.head.pitch.addKeyFrame(38, rad(30), Ease.LINEAR);
        b.head.pitch.addKeyFrame(42, rad(-15), Ease.OUTQUAD);
        b.head.pitch.addKeyFrame(65, rad(0), Ease.INOUTSINE);

        // Legs only shape the held crouch (right -22, left 18) and ease back to 0 at tick 65 with
        // no burst key.
        b.rightLeg.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightLeg.pitch.addKeyFrame(10, rad(-22), Ease.INQUAD);
        b.rightLeg.pitch.addKeyFrame(38, rad(-22), Ease.LINEAR);
        b.rightLeg.pitch.addKeyFrame(65, rad(0), Ease.INOUTSINE);

        b.leftLeg.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftLeg.pitch.addKeyFrame(10, rad(18), Ease.INQUAD);
        b.leftLeg.pitch.addKeyFrame(38, rad(18), Ease.LINEAR);
        b.leftLeg.pitch.addKeyFrame(65, rad(0), Ease.INOUTSINE);

        hadesVAnim = b.build();
        return hadesVAnim;
    }

    /**
     * Fades the 65-tick move in over 1 tick with FirstPersonMode.DISABLED.
     */
    public static void playHadesV(AbstractClientPlayer player)
    {
        playWithMode(player, HADES_V_KEY, buildHadesV(), 1,
                FirstPersonMode.DISABLED);
    }

    /**
     * Builds a static looping pose with only the right arm keyed: -80 pitch, 0 yaw and 0 roll at
     * both ticks 0 and 6. It loops until stopZ fades the layer out.
     */
    private static KeyframeAnimation buildZ()
    {
        if (zAnim != null) return zAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick = 6;
        b.stopTick = 6;
        b.isLooped = true;
        b.name = "z_raise";

        // Math.toRadians with a float cast gives the same value as rad(); -80 degrees is about
        // -1.396 radians.
        b.rightArm.pitch.addKeyFrame(0, (float) Math.toRadians(-80), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(6, (float) Math.toRadians(-80), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(0, 0f, Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(6, 0f, Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(0, 0f, Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(6, 0f, Ease.LINEAR);

        zAnim = b.build();
        return zAnim;
    }

    /**
     * Builds a 28-tick two-arm move: pitch -90 at tick 7, -75 at 12, -70 at 16 and 0 at 28, with
     * mirrored yaw (right -20 then 25, left 20 then -25) and small mirrored roll. endTick 12
     * matches the second arm keyframe.
     */
    private static KeyframeAnimation buildX()
    {
        if (xAnim != null) return xAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick   = 12;
        b.stopTick  = 28;
        b.isLooped  = false;
        b.name      = "x_clap";

        // 右腕：快速上举后下劈，有力
        b.rightArm.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        // Seven ticks to reach -90 against five for the next change to -75; the timing here is
        // what sets the rhythm of the move.
        b.rightArm.pitch.addKeyFrame(7,  rad(-90),  Ease.OUTQUAD);  // 快速上举（蓄力）
        b.rightArm.pitch.addKeyFrame(12, rad(-75),  Ease.INQUAD);   // 快速下劈（出手）
        b.rightArm.pitch.addKeyFrame(16, rad(-70),  Ease.LINEAR);   // 停顿
        b.rightArm.pitch.addKeyFrame(28, rad(  0),  Ease.INOUTSINE); // 缓慢归位
        b.rightArm.yaw.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(7,  rad(-20),  Ease.OUTQUAD);
        b.rightArm.yaw.addKeyFrame(12, rad( 25),  Ease.INQUAD);
        b.rightArm.yaw.addKeyFrame(16, rad( 20),  Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(7,  rad(  5),  Ease.OUTQUAD);
        // Roll flips sign between tick 7 (5) and tick 12 (-10), while the left arm does the
        // opposite (-5 then 10).
        b.rightArm.roll.addKeyFrame(12, rad(-10),  Ease.INQUAD);
        b.rightArm.roll.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        // 左腕：与右臂同步下劈
        b.leftArm.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(7,  rad(-90),  Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(12, rad(-75),  Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(16, rad(-70),  Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(7,  rad( 20),  Ease.OUTQUAD);
        b.leftArm.yaw.addKeyFrame(12, rad(-25),  Ease.INQUAD);
        b.leftArm.yaw.addKeyFrame(16, rad(-20),  Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(7,  rad(-5),   Ease.OUTQUAD);
        b.leftArm.roll.addKeyFrame(12, rad( 10),  Ease.INQUAD);
        b.leftArm.roll.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        // 身体：向前倾下劈
        b.body.pitch.addKeyFrame(0,  rad( 0),   Ease.LINEAR);
        // Body has only three keys, so it moves straight from 0 to -10 at tick 12 and back by tick
        // 28 without a hold.
        b.body.pitch.addKeyFrame(12, rad(-10),  Ease.INQUAD);
        b.body.pitch.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        xAnim = b.build();
        return xAnim;
    }

    /**
     * Returns the landing animation, trying the JSON resource first and falling back to a
     * code-built pose. Either result is stored in cAnim, so the resource is read at most once per
     * class lifetime. It needs the client's Minecraft instance and resource manager, which are
     * reached on the first play.
     */
    private static KeyframeAnimation buildC()
    {
        if (cAnim != null) return cAnim;

        // 从独立动画文件加载，若加载失败则用 fallback
        try
        {
            // Client resources in the examplemod namespace; the manager looks up this path inside
            // the loaded resource packs.
            ResourceLocation animFile =
                    ResourceLocation.fromNamespaceAndPath("examplemod",
                            "animations/c_landing.animation.json");
            // An empty Optional means no pack supplies the file, and control skips straight to the
            // fallback.
            Optional<Resource> resource =
                    Minecraft.getInstance()
                            .getResourceManager().getResource(animFile);
            if (resource.isPresent())
            {
                // try-with-resources closes the stream whether or not deserializing succeeds.
                try (InputStream stream = resource.get().open())
                {
                    // The file may hold several animations; only the first is used and the rest
                    // are ignored.
                    List<KeyframeAnimation> anims =
                            AnimationSerializing.deserializeAnimation(stream);
                    // An empty list is not cached; it falls through to the fallback like a missing
                    // file.
                    if (!anims.isEmpty())
                    {
                        // Storing the loaded animation here means later calls return it from the
                        // cache check and never reopen the file.
                        cAnim = anims.get(0);
                        return cAnim;
                    }
                }
            }
        }
        catch (Exception ignored) {}

        // Reached on a missing file, an empty result or any exception, which the catch swallows
        // without logging.
        return buildCFallback();
    }

    /**
     * Builds the 28-tick code version of the landing: body -30 at tick 10, held near -28 to tick
     * 18, back to 0 at 28, with arms, legs and head following the same timing. It skips the cache
     * check because buildC only calls it when cAnim is still null, and it stores its own result in
     * cAnim.
     */
    private static KeyframeAnimation buildCFallback()
    {
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick   = 10;
        b.stopTick  = 28;
        b.isLooped  = false;
        b.name      = "c_landing";

        b.body.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        // The hold from tick 10 to 18 drifts only 2 degrees (-30 to -28), so the pose stays almost
        // still for eight ticks.
        b.body.pitch.addKeyFrame(10, rad(-30),  Ease.INQUAD);
        b.body.pitch.addKeyFrame(18, rad(-28),  Ease.LINEAR);
        b.body.pitch.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        b.rightArm.pitch.addKeyFrame(0,  rad(   0),  Ease.LINEAR);
        // Right arm -120 and left arm 60 pitch at tick 10 put the arms on opposite sides; the left
        // arm also rolls -30.
        b.rightArm.pitch.addKeyFrame(10, rad(-120),  Ease.INQUAD);
        b.rightArm.pitch.addKeyFrame(18, rad(-115),  Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(28, rad(   0),  Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(10, rad(-15),  Ease.INQUAD);
        b.rightArm.yaw.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(10, rad( 60),  Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(18, rad( 55),  Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(10, rad(-30),  Ease.OUTQUAD);
        b.leftArm.roll.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        b.rightLeg.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.rightLeg.pitch.addKeyFrame(10, rad(-30),  Ease.INQUAD);
        b.rightLeg.pitch.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        b.leftLeg.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        // Left leg 80 against right leg -30 at tick 10 sets the legs apart for the held part of
        // the landing.
        b.leftLeg.pitch.addKeyFrame(10, rad( 80),  Ease.INQUAD);
        b.leftLeg.pitch.addKeyFrame(18, rad( 75),  Ease.LINEAR);
        b.leftLeg.pitch.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        b.head.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.head.pitch.addKeyFrame(10, rad(-25),  Ease.INQUAD);
        b.head.pitch.addKeyFrame(28, rad(  0),  Ease.INOUTSINE);

        cAnim = b.build();
        return cAnim;
    }

    /**
     * Degrees to float radians, used by every build method except buildZ; for example rad(90) is
     * about 1.5708.
     */
    private static float rad(float deg)
    {
        return (float) Math.toRadians(deg);
    }

    /**
     * Fades the looping Z pose in over 5 ticks using FirstPersonMode.VANILLA.
     */
    public static void playZ(AbstractClientPlayer player)
    {
        playWithMode(player, Z_KEY, buildZ(), 5, FirstPersonMode.VANILLA);
    }

    /**
     * Fades the Z layer out over 6 ticks; a player with no Z layer is left unchanged.
     */
    public static void stopZ(AbstractClientPlayer player)
    {
        stop(player, Z_KEY, 6);
    }

    /**
     * Builds a 25-tick dive: body to -70 pitch by tick 5, held near -65 until tick 20, then back
     * to 0 by 25. The right arm goes to -170, the largest arm angle in this file, while the legs
     * and head take their own single peak at tick 5.
     */
    private static KeyframeAnimation buildDive()
    {
        if (dAnim != null) return dAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick   = 5;
        b.stopTick  = 25;
        b.isLooped  = false;
        b.name      = "c_dive";

        // 身体：快速俯冲后前倾
        b.body.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.body.pitch.addKeyFrame(5,  rad(-70),  Ease.INQUAD);   // 快速俯冲（出手）
        b.body.pitch.addKeyFrame(20, rad(-65),  Ease.LINEAR);   // 保持
        b.body.pitch.addKeyFrame(25, rad(  0),  Ease.INOUTSINE); // 缓慢归位

        // 右臂：大幅前挥下坠
        b.rightArm.pitch.addKeyFrame(0,  rad(   0),  Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(5,  rad(-170),  Ease.INQUAD);  // 快速下挥（出手）
        // The hold from tick 5 to 20 is kept by a slightly smaller key (-165 after -170), so the
        // arm eases back a little during the hold instead of freezing.
        b.rightArm.pitch.addKeyFrame(20, rad(-165),  Ease.LINEAR);  // 保持
        b.rightArm.pitch.addKeyFrame(25, rad(   0),  Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0,  rad(  0),   Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(5,  rad( -8),   Ease.INQUAD);
        b.rightArm.yaw.addKeyFrame(25, rad(  0),   Ease.INOUTSINE);

        // 左臂：伴随下坠
        b.leftArm.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(5,  rad( 80),  Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(20, rad( 75),  Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(25, rad(  0),  Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(5,  rad(-25),  Ease.INQUAD);
        b.leftArm.roll.addKeyFrame(25, rad(  0),  Ease.INOUTSINE);

        // 腿：快速下踢
        b.rightLeg.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.rightLeg.pitch.addKeyFrame(5,  rad( 40),  Ease.INQUAD);
        b.rightLeg.pitch.addKeyFrame(25, rad(  0),  Ease.INOUTSINE);
        b.leftLeg.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.leftLeg.pitch.addKeyFrame(5,  rad(-25),  Ease.INQUAD);
        b.leftLeg.pitch.addKeyFrame(25, rad(  0),  Ease.INOUTSINE);

        // 头：低头俯视地面
        b.head.pitch.addKeyFrame(0,  rad(  0),  Ease.LINEAR);
        b.head.pitch.addKeyFrame(5,  rad( 35),  Ease.INQUAD);
        b.head.pitch.addKeyFrame(20, rad( 30),  Ease.LINEAR);
        b.head.pitch.addKeyFrame(25, rad(  0),  Ease.INOUTSINE);

        dAnim = b.build();
        return dAnim;
    }

    /**
     * Builds a 40-tick hover loop in which most channels go out to a peak at tick 20 and back to
     * their tick-0 value at tick 40, so the loop wraps without a jump. For example, body pitch
     * goes 0, 3, 0 and the right arm roll goes 22, 28, 22. The builder name differs from FLY_KEY's
     * path; the name does not affect which layer plays it.
     */
    private static KeyframeAnimation buildFlyHover()
    {
        if (flyAnim != null) return flyAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick   = 40;
        b.stopTick  = 40;
        b.isLooped  = true;
        b.name      = "zeus_fly_hover";

        b.body.pitch.addKeyFrame(0,  rad(  0), Ease.INOUTSINE);
        b.body.pitch.addKeyFrame(20, rad(  3), Ease.INOUTSINE);
        b.body.pitch.addKeyFrame(40, rad(  0), Ease.INOUTSINE);

        b.head.pitch.addKeyFrame(0,  rad(  0), Ease.INOUTSINE);
        b.head.pitch.addKeyFrame(20, rad( -2), Ease.INOUTSINE);
        b.head.pitch.addKeyFrame(40, rad(  0), Ease.INOUTSINE);

        // 胳膊向后+向下划水：像鹰展翅
        b.rightArm.pitch.addKeyFrame(0,  rad( 12), Ease.INOUTSINE);  // 向后
        b.rightArm.pitch.addKeyFrame(20, rad( 18), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(40, rad( 12), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0,  rad( 22), Ease.INOUTSINE);   // 向外
        b.rightArm.roll.addKeyFrame(20, rad( 28), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(40, rad( 22), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0,  rad( 12), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(20, rad( 18), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(40, rad( 12), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0,  rad(-22), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(20, rad(-28), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(40, rad(-22), Ease.INOUTSINE);

        // 腿向后拉（模拟飞行气流）
        b.rightLeg.pitch.addKeyFrame(0,  rad(  4), Ease.INOUTSINE);
        b.rightLeg.pitch.addKeyFrame(20, rad(  8), Ease.INOUTSINE);
        b.rightLeg.pitch.addKeyFrame(40, rad(  4), Ease.INOUTSINE);
        // Leg roll has only two equal keys (4 and -4), so it stays constant while leg pitch moves.
        b.rightLeg.roll.addKeyFrame(0,  rad( 4), Ease.INOUTSINE);
        b.rightLeg.roll.addKeyFrame(40, rad( 4), Ease.INOUTSINE);

        b.leftLeg.pitch.addKeyFrame(0,  rad( 12), Ease.INOUTSINE);
        b.leftLeg.pitch.addKeyFrame(20, rad( 18), Ease.INOUTSINE);
        b.leftLeg.pitch.addKeyFrame(40, rad( 12), Ease.INOUTSINE);
        b.leftLeg.roll.addKeyFrame(0,  rad(-4), Ease.INOUTSINE);
        b.leftLeg.roll.addKeyFrame(40, rad(-4), Ease.INOUTSINE);

        flyAnim = b.build();
        return flyAnim;
    }

    /**
     * Builds a 30-tick forward-flight loop peaking at tick 15 with equal start and end keys: body
     * 16 to 20, head -14 to -18, arms 28 to 34 pitch with a fixed ±14 roll, and legs 16 to 24.
     * Compared with hover it is shorter and every pitch is offset further.
     */
    private static KeyframeAnimation buildFlyMove()
    {
        if (flyMoveAnim != null) return flyMoveAnim;

        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0;
        b.endTick   = 30;
        b.stopTick  = 30;
        b.isLooped  = true;
        b.name      = "zeus_fly_move";

        // 身体：前倾拱背，像鹰俯冲
        b.body.pitch.addKeyFrame(0,  rad( 16), Ease.INOUTSINE);
        b.body.pitch.addKeyFrame(15, rad( 20), Ease.INOUTSINE);
        b.body.pitch.addKeyFrame(30, rad( 16), Ease.INOUTSINE);

        // 头部：微抬，保持平飞姿态
        b.head.pitch.addKeyFrame(0,  rad(-14), Ease.INOUTSINE);
        b.head.pitch.addKeyFrame(15, rad(-18), Ease.INOUTSINE);
        b.head.pitch.addKeyFrame(30, rad(-14), Ease.INOUTSINE);

        // 双臂向后展开，拍翼飞行感
        b.rightArm.pitch.addKeyFrame(0,  rad( 28), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(15, rad( 34), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(30, rad( 28), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0,  rad( 14), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(30, rad( 14), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0,  rad( 28), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(15, rad( 34), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(30, rad( 28), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0,  rad(-14), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(30, rad(-14), Ease.INOUTSINE);

        // 双腿向后收拢
        b.leftLeg.pitch.addKeyFrame(0,  rad( 20), Ease.INOUTSINE);
        b.leftLeg.pitch.addKeyFrame(15, rad( 24), Ease.INOUTSINE);
        b.leftLeg.pitch.addKeyFrame(30, rad( 20), Ease.INOUTSINE);

        b.rightLeg.pitch.addKeyFrame(0,  rad( 16), Ease.INOUTSINE);
        b.rightLeg.pitch.addKeyFrame(15, rad( 20), Ease.INOUTSINE);
        b.rightLeg.pitch.addKeyFrame(30, rad( 16), Ease.INOUTSINE);

        flyMoveAnim = b.build();
        return flyMoveAnim;
    }

    /**
     * Crossfades into hover: the move layer fades out over 4 ticks while hover fades in over 6, so
     * the two layers overlap briefly instead of cutting. Calling it while hover already plays
     * restarts the hover loop.
     */
    public static void playFlyHover(AbstractClientPlayer player)
    {
        stop(player, FLY_MOVE_KEY, 4);
        playWithMode(player, FLY_KEY, buildFlyHover(), 6, FirstPersonMode.DISABLED);
    }

    /**
     * Mirror of playFlyHover: the hover layer fades out over 4 ticks while the move loop fades in
     * over 6.
     */
    public static void playFlyMove(AbstractClientPlayer player)
    {
        stop(player, FLY_KEY, 4);
        playWithMode(player, FLY_MOVE_KEY, buildFlyMove(), 6, FirstPersonMode.DISABLED);
    }

    /**
     * Fades both fly layers out over 6 ticks; both loops run until this or a switch between them
     * stops one.
     */
    public static void stopAllFly(AbstractClientPlayer player)
    {
        stop(player, FLY_KEY, 6);
        stop(player, FLY_MOVE_KEY, 6);
    }

    /**
     * Fades the dive in over 1 tick using FirstPersonMode.THIRD_PERSON_MODEL.
     */
    public static void playDive(AbstractClientPlayer player)
    {
        playWithMode(player, D_KEY, buildDive(), 1, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Fades the X animation in over 2 ticks with first-person mode disabled.
     */
    public static void playX(AbstractClientPlayer player)
    {
        playWithMode(player, X_KEY, buildX(), 2, FirstPersonMode.DISABLED);
    }

    /**
     * The first call may read the JSON resource through buildC; later calls use the cached
     * animation, file-based or fallback.
     */
    public static void playC(AbstractClientPlayer player)
    {
        playWithMode(player, C_KEY, buildC(), 2, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Kratos single-stage attacks fade in over 1 tick with FirstPersonMode.VANILLA.
     */
    public static void playKratosAttackS1(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_ATTACK_S1_KEY, buildKratosAttackS1(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Second attack stage; unlike the Hades X stages it does not stop the stage-one layer first,
     * so both may be active together until stage one ends.
     */
    public static void playKratosAttackS2(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_ATTACK_S2_KEY, buildKratosAttackS2(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 10-tick left-led strike: left arm -40 pitch at tick 1, -95 at 3, -85 at 6, then 0
     * at 10, while the right arm pulls back to 30 pitch and the body twists -18 yaw. endTick 2
     * sits between the first two arm keys.
     */
    private static KeyframeAnimation buildKratosAttackS1()
    {
        if (kratosAttackS1Anim != null) return kratosAttackS1Anim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 10; b.isLooped = false; b.name = "kratos_attack_s1";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(1, rad(-40), Ease.OUTQUAD);
        // OUTCUBIC on the tick-3 key is one of three easings applied to the left arm's rise
        // (OUTQUAD, OUTCUBIC, INQUAD).
        b.leftArm.pitch.addKeyFrame(3, rad(-95), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(6, rad(-85), Ease.INQUAD);
        b.leftArm.pitch.addKeyFrame(10, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(3, rad(-8), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(10, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(3, rad(-12), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(10, rad(0), Ease.INOUTSINE);

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(30), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(10, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(3, rad(15), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(10, rad(0), Ease.INOUTSINE);

        b.body.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.yaw.addKeyFrame(3, rad(-18), Ease.OUTCUBIC);
        b.body.yaw.addKeyFrame(10, rad(0), Ease.INOUTSINE);
        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(12), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(10, rad(0), Ease.INOUTSINE);

        kratosAttackS1Anim = b.build();
        return kratosAttackS1Anim;
    }

    /**
     * Builds an 8-tick right-arm sweep: yaw jumps to 65 at tick 1 and to -70 at tick 4, a
     * 135-degree swing in three ticks, with pitch held near -80 to -75 and body yaw following 20
     * then -25.
     */
    private static KeyframeAnimation buildKratosAttackS2()
    {
        if (kratosAttackS2Anim != null) return kratosAttackS2Anim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 8; b.isLooped = false; b.name = "kratos_attack_s2";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(1, rad(-80), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(4, rad(-75), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(1, rad(65), Ease.OUTQUAD);
        b.rightArm.yaw.addKeyFrame(4, rad(-70), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(8, rad(0), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(4, rad(35), Ease.OUTCUBIC);
        b.rightArm.roll.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(20), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        b.body.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.yaw.addKeyFrame(1, rad(20), Ease.OUTQUAD);
        b.body.yaw.addKeyFrame(4, rad(-25), Ease.OUTCUBIC);
        b.body.yaw.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        kratosAttackS2Anim = b.build();
        return kratosAttackS2Anim;
    }

    /**
     * Fades the draw in over 1 tick with VANILLA first-person mode.
     */
    public static void playKratosDraw(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_DRAW_KEY, buildKratosDraw(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 14-tick symmetric draw: both arms reach -65 pitch at tick 2 and -45 at tick 5 while
     * their yaws cross (left 35 then -65, right -35 then 65), and the body pitches 8 then -12.
     */
    private static KeyframeAnimation buildKratosDraw()
    {
        if (kratosDrawAnim != null) return kratosDrawAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 14; b.isLooped = false; b.name = "kratos_draw";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-65), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(5, rad(-45), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(35), Ease.OUTQUAD);
        b.leftArm.yaw.addKeyFrame(5, rad(-65), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-65), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(5, rad(-45), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(2, rad(-35), Ease.OUTQUAD);
        b.rightArm.yaw.addKeyFrame(5, rad(65), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(2, rad(8), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(5, rad(-12), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        kratosDrawAnim = b.build();
        return kratosDrawAnim;
    }

    /**
     * Fades the chain pull in over 1 tick with VANILLA first-person mode.
     */
    public static void playKratosChainPull(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_CHAIN_PULL_KEY, buildKratosChainPull(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 16-tick pull: the right arm goes to -95 pitch at tick 2 and then to 35 at tick 6, a
     * 130-degree swing; the left arm follows later (-40 at tick 4, 25 at tick 7) and the body
     * leans 12 then -18.
     */
    private static KeyframeAnimation buildKratosChainPull()
    {
        if (kratosChainPullAnim != null) return kratosChainPullAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 16; b.isLooped = false; b.name = "kratos_chain_pull";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-95), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(6, rad(35), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(6, rad(20), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(4, rad(-40), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(7, rad(25), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(2, rad(12), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(6, rad(-18), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        kratosChainPullAnim = b.build();
        return kratosChainPullAnim;
    }

    /**
     * Fades the spin in over 1 tick with THIRD_PERSON_MODEL mode.
     */
    public static void playKratosXCylone(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_X_CYCLONE_KEY, buildKratosXCylone(), 1, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Builds a 24-tick spin in which both arms lock at -80 pitch, ±70 yaw and ±30 roll from tick 2
     * to 20 while only the body yaw swings. This keeps the arms fixed relative to the torso during
     * the spin.
     */
    private static KeyframeAnimation buildKratosXCylone()
    {
        if (kratosXCyloneAnim != null) return kratosXCyloneAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 24; b.isLooped = false; b.name = "kratos_x_cyclone";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-80), Ease.OUTQUAD);
        // The equal keys at ticks 2 and 20 with LINEAR easing hold the arm still for 18 ticks.
        b.rightArm.pitch.addKeyFrame(20, rad(-80), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(2, rad(70), Ease.OUTQUAD);
        b.rightArm.yaw.addKeyFrame(20, rad(70), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(24, rad(0), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(2, rad(30), Ease.OUTQUAD);
        b.rightArm.roll.addKeyFrame(20, rad(30), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-80), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(20, rad(-80), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(-70), Ease.OUTQUAD);
        b.leftArm.yaw.addKeyFrame(20, rad(-70), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(24, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(2, rad(-30), Ease.OUTQUAD);
        b.leftArm.roll.addKeyFrame(20, rad(-30), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        // Body yaw swings 45, -45, 45, -45 at ticks 3, 8, 14 and 20, i.e. about 90 degrees every
        // five or six ticks, then returns to 0 at 24.
        b.body.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.yaw.addKeyFrame(3, rad(45), Ease.OUTQUAD);
        b.body.yaw.addKeyFrame(8, rad(-45), Ease.INOUTSINE);
        b.body.yaw.addKeyFrame(14, rad(45), Ease.INOUTSINE);
        b.body.yaw.addKeyFrame(20, rad(-45), Ease.INOUTSINE);
        b.body.yaw.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        kratosXCyloneAnim = b.build();
        return kratosXCyloneAnim;
    }

    /**
     * Starts the grab with a 1-tick fade in THIRD_PERSON_MODEL mode; its long hold is normally cut
     * short by playKratosCStab or stopKratosC.
     */
    public static void playKratosCGrab(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_C_GRAB_KEY, buildKratosCGrab(), 1, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Builds a 50-tick grab that reaches its pose by tick 2 (right arm -80 pitch and -15 yaw, left
     * arm -55 and 25, body 12) and holds it unchanged until tick 45 before easing back by tick 50.
     */
    private static KeyframeAnimation buildKratosCGrab()
    {
        if (kratosCGrabAnim != null) return kratosCGrabAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 50; b.isLooped = false; b.name = "kratos_c_grab";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-80), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(45, rad(-80), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(50, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(2, rad(-15), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(45, rad(-15), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(50, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-55), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(45, rad(-55), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(50, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(25), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(45, rad(25), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(50, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(2, rad(12), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(45, rad(12), Ease.LINEAR);
        b.body.pitch.addKeyFrame(50, rad(0), Ease.INOUTSINE);

        kratosCGrabAnim = b.build();
        return kratosCGrabAnim;
    }

    /**
     * Fades the grab layer out over 1 tick before starting the stab, so the held grab pose does
     * not stay active under the stab.
     */
    public static void playKratosCStab(AbstractClientPlayer player)
    {
        stop(player, KRATOS_C_GRAB_KEY, 1);
        playWithMode(player, KRATOS_C_STAB_KEY, buildKratosCStab(), 1, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Fades out both C stages over 2 ticks, whichever one is active.
     */
    public static void stopKratosC(AbstractClientPlayer player)
    {
        stop(player, KRATOS_C_GRAB_KEY, 2);
        stop(player, KRATOS_C_STAB_KEY, 2);
    }

    /**
     * Builds a 16-tick stab that starts from a held pose, not from 0: right arm -85 pitch and -15
     * yaw, close to the grab's held -80 and -15, so a switch from the grab moves the right arm
     * only 5 degrees. The left arm and body then take two quick swings (ticks 2 and 4, then 6)
     * before returning at 16.
     */
    private static KeyframeAnimation buildKratosCStab()
    {
        if (kratosCStabAnim != null) return kratosCStabAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 16; b.isLooped = false; b.name = "kratos_c_stab";

        // The tick 0 to 6 range only spans -85 to -92, so the right arm barely moves while the
        // left arm and body do the large motion.
        b.rightArm.pitch.addKeyFrame(0, rad(-85), Ease.LINEAR);        // 持剑平举
        b.rightArm.pitch.addKeyFrame(2, rad(-88), Ease.OUTQUAD);       // 蓄力后拉
        b.rightArm.pitch.addKeyFrame(6, rad(-92), Ease.OUTCUBIC);      // 猛扎前刺（出手）
        b.rightArm.pitch.addKeyFrame(12, rad(-75), Ease.INOUTSINE);    // 稍缓收回
        b.rightArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);      // 归位
        b.rightArm.yaw.addKeyFrame(0, rad(-15), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(6, rad(-20), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(-35), Ease.LINEAR);         // 左臂配合平衡
        // Left arm pitch alternates -105, -20, -115 at ticks 2, 4 and 6, swings of about 85 to 95
        // degrees every two ticks.
        b.leftArm.pitch.addKeyFrame(2, rad(-105), Ease.OUTCUBIC);    // 左臂后拉（与右臂对抗）
        b.leftArm.pitch.addKeyFrame(4, rad(-20), Ease.OUTCUBIC);       // 蓄力完成
        b.leftArm.pitch.addKeyFrame(6, rad(-115), Ease.OUTCUBIC);      // 猛甩配合突刺
        b.leftArm.pitch.addKeyFrame(9, rad(-110), Ease.INOUTSINE);      // 缓慢收回
        b.leftArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);     // 归位
        b.leftArm.yaw.addKeyFrame(0, rad(25), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(5), Ease.OUTCUBIC);        // 左臂侧拉
        b.leftArm.yaw.addKeyFrame(4, rad(30), Ease.OUTCUBIC);        // 蓄力
        b.leftArm.yaw.addKeyFrame(6, rad(0), Ease.OUTCUBIC);          // 突刺归正
        b.leftArm.yaw.addKeyFrame(9, rad(20), Ease.INOUTSINE);        // 带动身体
        b.leftArm.yaw.addKeyFrame(16, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(-15), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(2, rad(10), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(4, rad(-20), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(6, rad(25), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(9, rad(35), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        // Body pitch and yaw both start non-zero (5 and 5), matching the starting pose instead of
        // the rest pose.
        b.body.pitch.addKeyFrame(0, rad(5), Ease.LINEAR);
        b.body.pitch.addKeyFrame(2, rad(22), Ease.OUTCUBIC);         // 蓄力大前倾
        b.body.pitch.addKeyFrame(4, rad(5), Ease.OUTCUBIC);           // 快速回弹
        b.body.pitch.addKeyFrame(6, rad(28), Ease.OUTCUBIC);         // 猛冲前刺
        b.body.pitch.addKeyFrame(10, rad(25), Ease.LINEAR);           // 保持惯性
        b.body.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);
        b.body.yaw.addKeyFrame(0, rad(5), Ease.LINEAR);
        b.body.yaw.addKeyFrame(2, rad(-20), Ease.OUTCUBIC);  // 初始大幅后转
        b.body.yaw.addKeyFrame(4, rad(5), Ease.OUTCUBIC);     // 回弹
        b.body.yaw.addKeyFrame(6, rad(-30), Ease.OUTCUBIC);   // 再转身拉弓
        b.body.yaw.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        kratosCStabAnim = b.build();
        return kratosCStabAnim;
    }

    /**
     * Fades the parry in over 1 tick with VANILLA first-person mode.
     */
    public static void playKratosVParry(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_V_PARRY_KEY, buildKratosVParry(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Fades out the parry over 1 tick, then starts the punch, following the same pattern as the
     * other two-stage moves.
     */
    public static void playKratosVPunch(AbstractClientPlayer player)
    {
        stop(player, KRATOS_V_PARRY_KEY, 1);
        playWithMode(player, KRATOS_V_PUNCH_KEY, buildKratosVPunch(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Fades out both V stages over 2 ticks.
     */
    public static void stopKratosV(AbstractClientPlayer player)
    {
        stop(player, KRATOS_V_PARRY_KEY, 2);
        stop(player, KRATOS_V_PUNCH_KEY, 2);
    }

    /**
     * Builds a 20-tick parry that reaches its pose by tick 2 (left arm -82 pitch, 45 yaw, -35
     * roll; body 8 pitch and 12 yaw), holds it to tick 18 and returns to 0 in the last two ticks.
     */
    private static KeyframeAnimation buildKratosVParry()
    {
        if (kratosVParryAnim != null) return kratosVParryAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 20; b.isLooped = false; b.name = "kratos_v_parry";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-82), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(18, rad(-82), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(20, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(45), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(18, rad(45), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(20, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(2, rad(-35), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(18, rad(-35), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(20, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(2, rad(8), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(18, rad(8), Ease.LINEAR);
        b.body.pitch.addKeyFrame(20, rad(0), Ease.INOUTSINE);
        b.body.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.yaw.addKeyFrame(2, rad(12), Ease.OUTCUBIC);
        b.body.yaw.addKeyFrame(18, rad(12), Ease.LINEAR);
        b.body.yaw.addKeyFrame(20, rad(0), Ease.INOUTSINE);

        kratosVParryAnim = b.build();
        return kratosVParryAnim;
    }

    /**
     * Builds a 14-tick punch that starts from a non-zero pose (left arm -40, 25, -15; body 5 pitch
     * and 12 yaw), strikes to -92 pitch at tick 2, holds to tick 6 and eases back by 14.
     */
    private static KeyframeAnimation buildKratosVPunch()
    {
        if (kratosVPunchAnim != null) return kratosVPunchAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 14; b.isLooped = false; b.name = "kratos_v_punch";

        b.leftArm.pitch.addKeyFrame(0, rad(-40), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-92), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(6, rad(-92), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(25), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(-5), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(6, rad(-5), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(-15), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(2, rad(15), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(5), Ease.LINEAR);
        b.body.pitch.addKeyFrame(2, rad(16), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.body.yaw.addKeyFrame(0, rad(12), Ease.LINEAR);
        b.body.yaw.addKeyFrame(2, rad(-25), Ease.OUTCUBIC);
        b.body.yaw.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        kratosVPunchAnim = b.build();
        return kratosVPunchAnim;
    }

    /**
     * Fades the roar in over 1 tick with THIRD_PERSON_MODEL mode.
     */
    public static void playKratosRageRoar(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_RAGE_ROAR_KEY, buildKratosRageRoar(), 1, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Builds a 24-tick roar: head -35, arms -25 pitch with ±45 roll and body -15 are reached at
     * tick 3, held to tick 18 and released by tick 24.
     */
    private static KeyframeAnimation buildKratosRageRoar()
    {
        if (kratosRageRoarAnim != null) return kratosRageRoarAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 24; b.isLooped = false; b.name = "kratos_rage_roar";

        b.head.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.head.pitch.addKeyFrame(3, rad(-35), Ease.OUTCUBIC);
        b.head.pitch.addKeyFrame(18, rad(-35), Ease.LINEAR);
        b.head.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-25), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(18, rad(-25), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(3, rad(45), Ease.OUTCUBIC);
        b.rightArm.roll.addKeyFrame(18, rad(45), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-25), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(18, rad(-25), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(3, rad(-45), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(18, rad(-45), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(-15), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(18, rad(-15), Ease.LINEAR);
        b.body.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        kratosRageRoarAnim = b.build();
        return kratosRageRoarAnim;
    }

    /**
     * Uses a 2-tick fade; the pose loops until stopKratosBoulderHold fades it out.
     */
    public static void playKratosBoulderHold(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_BOULDER_KEY, buildKratosBoulderHold(), 2, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Fades the boulder layer out over 2 ticks.
     */
    public static void stopKratosBoulderHold(AbstractClientPlayer player)
    {
        stop(player, KRATOS_BOULDER_KEY, 2);
    }

    /**
     * Builds a static looping pose with both arms at -150 pitch, mirrored ±15 yaw and ±20 roll at
     * both tick 0 and tick 20, so the loop never moves.
     */
    private static KeyframeAnimation buildKratosBoulderHold()
    {
        if (kratosBoulderAnim != null) return kratosBoulderAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        // Looped with stopTick 20 equal to the last keyframe, and both keyframes of each channel
        // are the same, so a wrap shows no change.
        b.beginTick = 0; b.endTick = 2; b.stopTick = 20; b.isLooped = true; b.name = "kratos_boulder_hold";

        b.rightArm.pitch.addKeyFrame(0, rad(-150), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(20, rad(-150), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(0, rad(-15), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(20, rad(-15), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(0, rad(20), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(20, rad(20), Ease.LINEAR);

        b.leftArm.pitch.addKeyFrame(0, rad(-150), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(20, rad(-150), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(0, rad(15), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(20, rad(15), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(0, rad(-20), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(20, rad(-20), Ease.LINEAR);

        kratosBoulderAnim = b.build();
        return kratosBoulderAnim;
    }

    /**
     * Fades the Army move in over 1 tick with THIRD_PERSON_MODEL mode.
     */
    public static void playKratosArmyOfSparta(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_ARMY_KEY, buildKratosArmyOfSparta(), 1, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Builds a 22-tick pose: right arm -110, left arm -40 with -30 roll and body -10 are reached
     * at tick 3, held to tick 16 and released by tick 22. Only the left arm gets a roll channel.
     */
    private static KeyframeAnimation buildKratosArmyOfSparta()
    {
        if (kratosArmyAnim != null) return kratosArmyAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 22; b.isLooped = false; b.name = "kratos_army_of_sparta";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-110), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(16, rad(-110), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(22, rad(0), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-40), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(16, rad(-40), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(22, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(3, rad(-30), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(16, rad(-30), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(22, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(-10), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(16, rad(-10), Ease.LINEAR);
        b.body.pitch.addKeyFrame(22, rad(0), Ease.INOUTSINE);

        kratosArmyAnim = b.build();
        return kratosArmyAnim;
    }

    /**
     * Fades the slam in over 1 tick with THIRD_PERSON_MODEL mode.
     */
    public static void playKratosEarthSlam(AbstractClientPlayer player)
    {
        playWithMode(player, KRATOS_SLAM_KEY, buildKratosEarthSlam(), 1, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Builds a 20-tick slam in which both arms rise to -120 at tick 3 and drive to 65 at tick 6, a
     * 185-degree swing in three ticks, then hold to tick 14 before resetting. The body mirrors
     * this with -20 then 35.
     */
    private static KeyframeAnimation buildKratosEarthSlam()
    {
        if (kratosSlamAnim != null) return kratosSlamAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 20; b.isLooped = false; b.name = "kratos_earth_slam";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-120), Ease.OUTCUBIC);
        // INCUBIC on the tick-6 key is used for the downswing, while the wind-up key at tick 3
        // uses OUTCUBIC.
        b.rightArm.pitch.addKeyFrame(6, rad(65), Ease.INCUBIC);
        b.rightArm.pitch.addKeyFrame(14, rad(65), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(20, rad(0), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-120), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(6, rad(65), Ease.INCUBIC);
        b.leftArm.pitch.addKeyFrame(14, rad(65), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(20, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(-20), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(6, rad(35), Ease.INCUBIC);
        b.body.pitch.addKeyFrame(14, rad(35), Ease.LINEAR);
        b.body.pitch.addKeyFrame(20, rad(0), Ease.INOUTSINE);

        kratosSlamAnim = b.build();
        return kratosSlamAnim;
    }

    /**
     * Fades the teleport in over 1 tick with THIRD_PERSON_MODEL mode.
     */
    public static void playZeusTeleport(AbstractClientPlayer player)
    {
        playWithMode(player, ZEUS_TELEPORT_KEY, buildZeusTeleport(), 1, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Builds the shortest one-shot here, 8 ticks with endTick 1: body 45, right arm -110 and left
     * arm 35 at tick 2, all back to 0 by tick 8.
     */
    private static KeyframeAnimation buildZeusTeleport()
    {
        if (zeusTeleportAnim != null) return zeusTeleportAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 1; b.stopTick = 8; b.isLooped = false; b.name = "zeus_teleport";

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(2, rad(45), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-110), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(35), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        zeusTeleportAnim = b.build();
        return zeusTeleportAnim;
    }

    /**
     * Uses a 2-tick fade and VANILLA first-person mode.
     */
    public static void playZeusShield(AbstractClientPlayer player)
    {
        playWithMode(player, ZEUS_SHIELD_KEY, buildZeusShield(), 2, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 20-tick shield pose: both arms at -75 pitch with opposite rolls (left 45, right
     * -45) from tick 3 to 15, then back to 0 at 20.
     */
    private static KeyframeAnimation buildZeusShield()
    {
        if (zeusShieldAnim != null) return zeusShieldAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 20; b.isLooped = false; b.name = "zeus_shield";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-75), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(15, rad(-75), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(20, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(3, rad(45), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(15, rad(45), Ease.LINEAR);
        b.leftArm.roll.addKeyFrame(20, rad(0), Ease.INOUTSINE);

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-75), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(15, rad(-75), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(20, rad(0), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(3, rad(-45), Ease.OUTCUBIC);
        b.rightArm.roll.addKeyFrame(15, rad(-45), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(20, rad(0), Ease.INOUTSINE);

        zeusShieldAnim = b.build();
        return zeusShieldAnim;
    }

    /**
     * Uses a 2-tick fade with THIRD_PERSON_MODEL mode.
     */
    public static void playZeusStorm(AbstractClientPlayer player)
    {
        playWithMode(player, ZEUS_STORM_KEY, buildZeusStorm(), 2, FirstPersonMode.THIRD_PERSON_MODEL);
    }

    /**
     * Builds a 35-tick storm pose: both arms at -125 pitch with ±45 yaw and the head at -40,
     * reached at tick 4, held to tick 28 and released by 35. endTick 4 matches the tick where the
     * hold begins.
     */
    private static KeyframeAnimation buildZeusStorm()
    {
        if (zeusStormAnim != null) return zeusStormAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 4; b.stopTick = 35; b.isLooped = false; b.name = "zeus_storm";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(4, rad(-125), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(28, rad(-125), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(35, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(4, rad(-45), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(28, rad(-45), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(35, rad(0), Ease.INOUTSINE);

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(4, rad(-125), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(28, rad(-125), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(35, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(4, rad(45), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(28, rad(45), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(35, rad(0), Ease.INOUTSINE);

        b.head.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.head.pitch.addKeyFrame(4, rad(-40), Ease.OUTCUBIC);
        b.head.pitch.addKeyFrame(28, rad(-40), Ease.LINEAR);
        b.head.pitch.addKeyFrame(35, rad(0), Ease.INOUTSINE);

        zeusStormAnim = b.build();
        return zeusStormAnim;
    }

    /**
     * Fades the Hades draw in over 1 tick with VANILLA first-person mode.
     */
    public static void playHadesDraw(AbstractClientPlayer player)
    {
        playWithMode(player, HADES_DRAW_KEY, buildHadesDraw(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 12-tick pose in which both arms move identically: -80 at tick 3, -50 at tick 6, 0
     * at tick 12. No other part is keyed.
     */
    private static KeyframeAnimation buildHadesDraw()
    {
        if (hadesDrawAnim != null) return hadesDrawAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 12; b.isLooped = false; b.name = "hades_draw";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-80), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(6, rad(-50), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(12, rad(0), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-80), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(6, rad(-50), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(12, rad(0), Ease.INOUTSINE);

        hadesDrawAnim = b.build();
        return hadesDrawAnim;
    }

    /**
     * Fades the soul-rip move in over 1 tick with VANILLA first-person mode.
     */
    public static void playHadesSoulRip(AbstractClientPlayer player)
    {
        playWithMode(player, HADES_SOUL_RIP_KEY, buildHadesSoulRip(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 15-tick move: the left arm rises to -85 at tick 2 and eases back, while the right
     * arm goes -90 at tick 2 to 30 at tick 6, a 120-degree swing, and the body tips to -15 at tick
     * 6.
     */
    private static KeyframeAnimation buildHadesSoulRip()
    {
        if (hadesSoulRipAnim != null) return hadesSoulRipAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 15; b.isLooped = false; b.name = "hades_soul_rip";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-85), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(15, rad(0), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-90), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(6, rad(30), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(15, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(6, rad(-15), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(15, rad(0), Ease.INOUTSINE);

        hadesSoulRipAnim = b.build();
        return hadesSoulRipAnim;
    }

    /**
     * Fades the Cerberus call in over 1 tick with VANILLA first-person mode.
     */
    public static void playHadesCerberusCall(AbstractClientPlayer player)
    {
        playWithMode(player, HADES_CERBERUS_KEY, buildHadesCerberusCall(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 14-tick move with only the left arm (-55) and body pitch (15) keyed, both peaking
     * at tick 3.
     */
    private static KeyframeAnimation buildHadesCerberusCall()
    {
        if (hadesCerberusAnim != null) return hadesCerberusAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 14; b.isLooped = false; b.name = "hades_cerberus";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-55), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(15), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        hadesCerberusAnim = b.build();
        return hadesCerberusAnim;
    }

    /**
     * Each Hercules pummel stage plays on its own layer with a 1-tick fade; none of them stops the
     * previous stage.
     */
    public static void playHerculesPummelS1(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_PUMMEL_S1_KEY, buildHerculesPummelS1(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds an 8-tick right jab: pitch -98 at tick 2, -90 at tick 4, 0 at tick 8, with small yaw
     * and a body twist of 18.
     */
    private static KeyframeAnimation buildHerculesPummelS1()
    {
        if (herculesPummelS1Anim != null) return herculesPummelS1Anim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 8; b.isLooped = false; b.name = "hercules_pummel_s1";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-98), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(4, rad(-90), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(2, rad(-15), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-35), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(20), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        b.body.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.yaw.addKeyFrame(2, rad(18), Ease.OUTCUBIC);
        b.body.yaw.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        herculesPummelS1Anim = b.build();
        return herculesPummelS1Anim;
    }

    public static void playHerculesPummelS2(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_PUMMEL_S2_KEY, buildHerculesPummelS2(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds the mirrored 8-tick left jab: pitch -88 at tick 2 and -82 at tick 4, with yaw moving
     * 45 then -20 and body yaw -22, the opposite sign of stage one's 18.
     */
    private static KeyframeAnimation buildHerculesPummelS2()
    {
        if (herculesPummelS2Anim != null) return herculesPummelS2Anim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 2; b.stopTick = 8; b.isLooped = false; b.name = "hercules_pummel_s2";

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-88), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(4, rad(-82), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(2, rad(45), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(5, rad(-20), Ease.INQUAD);
        b.leftArm.yaw.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-40), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        b.body.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.yaw.addKeyFrame(2, rad(-22), Ease.OUTCUBIC);
        b.body.yaw.addKeyFrame(8, rad(0), Ease.INOUTSINE);

        herculesPummelS2Anim = b.build();
        return herculesPummelS2Anim;
    }

    public static void playHerculesPummelS3(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_PUMMEL_S3_KEY, buildHerculesPummelS3(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 12-tick double strike: both arms -30 at tick 2 and -95 at tick 4, with the body
     * tipping to -18 at tick 4; endTick 3 falls between those two keys.
     */
    private static KeyframeAnimation buildHerculesPummelS3()
    {
        if (herculesPummelS3Anim != null) return herculesPummelS3Anim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 3; b.stopTick = 12; b.isLooped = false; b.name = "hercules_pummel_s3";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(2, rad(-30), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(4, rad(-95), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(12, rad(0), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(2, rad(-30), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(4, rad(-95), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(12, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(4, rad(-18), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(12, rad(0), Ease.INOUTSINE);

        herculesPummelS3Anim = b.build();
        return herculesPummelS3Anim;
    }

    /**
     * Fades the uppercut in over 1 tick with VANILLA first-person mode.
     */
    public static void playHerculesUppercut(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_UPPERCUT_KEY, buildHerculesUppercut(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 14-tick uppercut: the right arm dips to 35 at tick 3, then goes to -135 at tick 6,
     * a 170-degree rise, while the body and head follow the tick-6 peak (-22 and -35).
     */
    private static KeyframeAnimation buildHerculesUppercut()
    {
        if (herculesUppercutAnim != null) return herculesUppercutAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 3; b.stopTick = 14; b.isLooped = false; b.name = "hercules_uppercut";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(35), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(6, rad(-135), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(3, rad(-20), Ease.OUTQUAD);
        b.rightArm.yaw.addKeyFrame(6, rad(15), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.rightArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.roll.addKeyFrame(6, rad(-20), Ease.OUTCUBIC);
        b.rightArm.roll.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-35), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(10), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(6, rad(-22), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.body.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.yaw.addKeyFrame(3, rad(20), Ease.OUTQUAD);
        b.body.yaw.addKeyFrame(6, rad(-15), Ease.OUTCUBIC);
        b.body.yaw.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        b.head.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.head.pitch.addKeyFrame(6, rad(-35), Ease.OUTCUBIC);
        b.head.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        herculesUppercutAnim = b.build();
        return herculesUppercutAnim;
    }

    /**
     * Fades the slam in over 1 tick with VANILLA first-person mode.
     */
    public static void playHerculesSlam(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_SLAM_KEY, buildHerculesSlam(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds an 18-tick two-arm slam: -140 at tick 4, -100 at tick 7, 0 at tick 18, with body 15
     * then -40 and a short hold at -35 to tick 14. endTick 6 falls between the peak and the
     * impact.
     */
    private static KeyframeAnimation buildHerculesSlam()
    {
        if (herculesSlamAnim != null) return herculesSlamAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 6; b.stopTick = 18; b.isLooped = false; b.name = "hercules_slam";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(4, rad(-140), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(7, rad(-100), Ease.INCUBIC);
        b.rightArm.pitch.addKeyFrame(18, rad(0), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(4, rad(-140), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(7, rad(-100), Ease.INCUBIC);
        b.leftArm.pitch.addKeyFrame(18, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(4, rad(15), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(7, rad(-40), Ease.INCUBIC);
        b.body.pitch.addKeyFrame(14, rad(-35), Ease.LINEAR);
        b.body.pitch.addKeyFrame(18, rad(0), Ease.INOUTSINE);

        b.head.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.head.pitch.addKeyFrame(4, rad(-20), Ease.OUTQUAD);
        b.head.pitch.addKeyFrame(7, rad(30), Ease.INCUBIC);
        b.head.pitch.addKeyFrame(18, rad(0), Ease.INOUTSINE);

        herculesSlamAnim = b.build();
        return herculesSlamAnim;
    }

    /**
     * Uses a 2-tick fade and VANILLA first-person mode.
     */
    public static void playHerculesRoar(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_ROAR_KEY, buildHerculesRoar(), 2, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 24-tick roar: arms -65 pitch with mirrored ±45 yaw at tick 3, then -40 and ±35 at
     * tick 8, with body 22 and head -45 reached at tick 8 and held near those values until tick
     * 18.
     */
    private static KeyframeAnimation buildHerculesRoar()
    {
        if (herculesRoarAnim != null) return herculesRoarAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 6; b.stopTick = 24; b.isLooped = false; b.name = "hercules_roar";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-65), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(8, rad(-40), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(3, rad(-45), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(8, rad(35), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-65), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(8, rad(-40), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(3, rad(45), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(8, rad(-35), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(8, rad(22), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(18, rad(18), Ease.LINEAR);
        b.body.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        b.head.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.head.pitch.addKeyFrame(8, rad(-45), Ease.OUTCUBIC);
        b.head.pitch.addKeyFrame(18, rad(-40), Ease.LINEAR);
        b.head.pitch.addKeyFrame(24, rad(0), Ease.INOUTSINE);

        herculesRoarAnim = b.build();
        return herculesRoarAnim;
    }

    /**
     * Fades the rush in over 1 tick with VANILLA first-person mode.
     */
    public static void playHerculesRush(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_RUSH_KEY, buildHerculesRush(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 14-tick charge: body -32, arms -65 and -55 with opposite yaws, and head 25 at tick
     * 3, held to tick 10 for body and arm pitch before easing back.
     */
    private static KeyframeAnimation buildHerculesRush()
    {
        if (herculesRushAnim != null) return herculesRushAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 3; b.stopTick = 14; b.isLooped = false; b.name = "hercules_rush";

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(-32), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(10, rad(-30), Ease.LINEAR);
        b.body.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-65), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(10, rad(-65), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.rightArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.yaw.addKeyFrame(3, rad(22), Ease.OUTCUBIC);
        b.rightArm.yaw.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-55), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(10, rad(-55), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);
        b.leftArm.yaw.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.yaw.addKeyFrame(3, rad(-30), Ease.OUTCUBIC);
        b.leftArm.yaw.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        b.head.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.head.pitch.addKeyFrame(3, rad(25), Ease.OUTCUBIC);
        b.head.pitch.addKeyFrame(14, rad(0), Ease.INOUTSINE);

        herculesRushAnim = b.build();
        return herculesRushAnim;
    }

    /**
     * Fades the leap in over 1 tick with VANILLA first-person mode.
     */
    public static void playHerculesLeap(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_LEAP_KEY, buildHerculesLeap(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 16-tick leap: body -25, 15, -20 at ticks 3, 8 and 13, with both arms -35 at tick 3
     * and -110 at tick 8, so the arms peak together with the body's tick-8 swing.
     */
    private static KeyframeAnimation buildHerculesLeap()
    {
        if (herculesLeapAnim != null) return herculesLeapAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 4; b.stopTick = 16; b.isLooped = false; b.name = "hercules_leap";

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(-25), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(8, rad(15), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(13, rad(-20), Ease.INCUBIC);
        b.body.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);
        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(-35), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(8, rad(-110), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(-35), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(8, rad(-110), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        herculesLeapAnim = b.build();
        return herculesLeapAnim;
    }

    /**
     * Fades the boulder throw in over 1 tick with VANILLA first-person mode.
     */
    public static void playHerculesBoulder(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_BOULDER_KEY, buildHerculesBoulder(), 1, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 16-tick throw: both arms 35 at tick 3, -135 at tick 7 (a 170-degree swing) and -70
     * at tick 10, while the body goes -25, 20 and -25 on the same ticks.
     */
    private static KeyframeAnimation buildHerculesBoulder()
    {
        if (herculesBoulderAnim != null) return herculesBoulderAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 5; b.stopTick = 16; b.isLooped = false; b.name = "hercules_boulder";

        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(3, rad(35), Ease.OUTQUAD);
        b.rightArm.pitch.addKeyFrame(7, rad(-135), Ease.OUTCUBIC);
        b.rightArm.pitch.addKeyFrame(10, rad(-70), Ease.INCUBIC);
        b.rightArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);
        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(3, rad(35), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(7, rad(-135), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(10, rad(-70), Ease.INCUBIC);
        b.leftArm.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(3, rad(-25), Ease.OUTQUAD);
        b.body.pitch.addKeyFrame(7, rad(20), Ease.OUTCUBIC);
        b.body.pitch.addKeyFrame(10, rad(-25), Ease.INCUBIC);
        b.body.pitch.addKeyFrame(16, rad(0), Ease.INOUTSINE);

        herculesBoulderAnim = b.build();
        return herculesBoulderAnim;
    }

    /**
     * Uses a 2-tick fade and VANILLA first-person mode.
     */
    public static void playHerculesWrath(AbstractClientPlayer player)
    {
        playWithMode(player, HERCULES_WRATH_KEY, buildHerculesWrath(), 2, FirstPersonMode.VANILLA);
    }

    /**
     * Builds a 30-tick move with a wind-up, a peak at tick 10, a strike at tick 14 and a long
     * return, where endTick 8 falls inside the wind-up. Arms share pitch and use opposite rolls;
     * body and head take their largest values at tick 14 (-45 and 35).
     */
    private static KeyframeAnimation buildHerculesWrath()
    {
        if (herculesWrathAnim != null) return herculesWrathAnim;
        var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
        b.beginTick = 0; b.endTick = 8; b.stopTick = 30; b.isLooped = false; b.name = "hercules_wrath";

        // 右臂：蓄力→高举→重劈→收回
        b.rightArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.rightArm.pitch.addKeyFrame(6, rad(-70), Ease.OUTCUBIC);   // 蓄力
        b.rightArm.pitch.addKeyFrame(10, rad(-145), Ease.OUTQUAD);  // 高举
        b.rightArm.pitch.addKeyFrame(14, rad(-95), Ease.INCUBIC);   // 重劈
        b.rightArm.pitch.addKeyFrame(30, rad(0), Ease.INOUTSINE);   // 收回归位
        b.rightArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        // Roll peaks at tick 6 (45) and is already down to 10 by tick 10, so it leads the pitch
        // peak at tick 10.
        b.rightArm.roll.addKeyFrame(6, rad(45), Ease.OUTCUBIC);
        b.rightArm.roll.addKeyFrame(10, rad(10), Ease.OUTQUAD);
        b.rightArm.roll.addKeyFrame(30, rad(0), Ease.INOUTSINE);

        // 左臂：与右臂镜像
        b.leftArm.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.leftArm.pitch.addKeyFrame(6, rad(-70), Ease.OUTCUBIC);
        b.leftArm.pitch.addKeyFrame(10, rad(-145), Ease.OUTQUAD);
        b.leftArm.pitch.addKeyFrame(14, rad(-95), Ease.INCUBIC);
        b.leftArm.pitch.addKeyFrame(30, rad(0), Ease.INOUTSINE);
        b.leftArm.roll.addKeyFrame(0, rad(0), Ease.LINEAR);
        // Left roll uses the opposite signs of the right roll (-45, -10) at the same ticks.
        b.leftArm.roll.addKeyFrame(6, rad(-45), Ease.OUTCUBIC);
        b.leftArm.roll.addKeyFrame(10, rad(-10), Ease.OUTQUAD);
        b.leftArm.roll.addKeyFrame(30, rad(0), Ease.INOUTSINE);

        // 身体：前倾下劈
        b.body.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.body.pitch.addKeyFrame(6, rad(18), Ease.OUTCUBIC);        // 蓄力
        b.body.pitch.addKeyFrame(14, rad(-45), Ease.INCUBIC);       // 重劈
        // The tick-24 key at -40 keeps the body near the strike angle for ten ticks before the
        // last six-tick return.
        b.body.pitch.addKeyFrame(24, rad(-40), Ease.LINEAR);        // 保持
        b.body.pitch.addKeyFrame(30, rad(0), Ease.INOUTSINE);

        // 头部：随力量跟随
        b.head.pitch.addKeyFrame(0, rad(0), Ease.LINEAR);
        b.head.pitch.addKeyFrame(6, rad(-35), Ease.OUTCUBIC);       // 蓄力后仰
        b.head.pitch.addKeyFrame(14, rad(35), Ease.INCUBIC);        // 重劈时大幅俯冲
        b.head.pitch.addKeyFrame(30, rad(0), Ease.INOUTSINE);

        herculesWrathAnim = b.build();
        return herculesWrathAnim;
    }

    /**
     * Shared play path: looks up the player's layer for key, wraps the built animation in a new
     * KeyframeAnimationPlayer with the given first-person mode, and swaps it in over fadeIn ticks
     * with OUTQUAD easing. Because the player object is new each call, repeated calls restart from
     * tick 0 while the animation data stays the one cached object.
     */
    private static void playWithMode(AbstractClientPlayer player, ResourceLocation key,
                                     KeyframeAnimation anim, int fadeIn,
                                     FirstPersonMode mode)
    {
        // Unchecked cast of the registered layer; a null player is not guarded here, unlike in the
        // two query methods.
        ModifierLayer<KeyframeAnimationPlayer> layer =
                (ModifierLayer<KeyframeAnimationPlayer>) PlayerAnimationAccess.getPlayerAssociatedData(player).get(key);
        // No registered layer for this key means nothing is played and no error is raised.
        if (layer == null) return;
        // The first-person mode is set on this per-play wrapper, so the same cached animation can
        // be played under different modes by different keys.
        KeyframeAnimationPlayer kap = new KeyframeAnimationPlayer(anim)
                                              .setFirstPersonMode(mode);
        // The trailing true is the library's fade-from-nothing flag, so the fade also applies when
        // the layer was empty. A fadeIn of 1, as most moves use, gives a one-tick blend.
        layer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(fadeIn, Ease.OUTQUAD), kap, true);
    }

    /**
     * Fades a layer back to no animation over fadeOut ticks with INOUTSINE easing. It uses the
     * same fade helper as playing, with null as the new animation, so the current pose blends out
     * rather than snapping.
     */
    private static void stop(AbstractClientPlayer player, ResourceLocation key, int fadeOut)
    {
        // Same lookup and unchecked cast as playWithMode.
        ModifierLayer<KeyframeAnimationPlayer> layer =
                (ModifierLayer<KeyframeAnimationPlayer>) PlayerAnimationAccess.getPlayerAssociatedData(player).get(key);
        // A missing layer makes stop a no-op, as with play.
        if (layer == null) return;
        // This overload omits the fade-from-nothing flag passed in playWithMode; the fade runs
        // from the layer's current animation to null.
        layer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(fadeOut, Ease.INOUTSINE), null);
    }
}
