/*
 * Builds one JSON animation document in memory and writes it twice to disk. Three clips are built
 * as nested JsonObjects. "animations" maps a clip name to an object with "loop",
 * "animation_length" and "bones". Each bone maps "rotation" or "position" to keyframes keyed by
 * time-in-seconds strings, and each keyframe holds an [x, y, z] array from makeArray. Each clip is
 * registered under two names that share one object, so both names serialize identically. Gson
 * serializes the whole tree once, after main finishes building it, and nothing is read back.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class CreateHadesCombatAnimations {
    public static void main(String[] args) throws Exception {
        System.out.println("Generating High Quality Custom Hades Animations (Idle, Walk, Attack)...");

        JsonObject rootJson = new JsonObject();
        // The version is added to the root before "animations", which is added last. Gson's
        // insertion-ordered objects therefore put it first in the output.
        rootJson.addProperty("format_version", "1.8.0");

        JsonObject animations = new JsonObject();

        // --- IDLE ANIMATION (2.4s, Loop) ---
        // Calm, floating, determined breathing loop
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // The length matches the last keyframe time, 2.4, of every idle channel below. Each
        // multi-key channel ends on the values it starts with, so the cycle repeats without a
        // jump.
        idle.addProperty("animation_length", 2.4);
        JsonObject idleBones = new JsonObject();

        // hip_135 floating vertical bob
        JsonObject idleHip = new JsonObject();
        JsonObject idleHipRot = new JsonObject();
        // Keyframe keys are strings, not numbers. "1.2" is the midpoint of the 2.4 second clip, so
        // each breathing channel peaks halfway through and then returns.
        idleHipRot.add("0.0", makeArray(0, 0, 0));
        idleHipRot.add("1.2", makeArray(1.5, 0, 0));
        idleHipRot.add("2.4", makeArray(0, 0, 0));
        idleHip.add("rotation", idleHipRot);
        JsonObject idleHipPos = new JsonObject();
        idleHipPos.add("0.0", makeArray(0, 0, 0));
        // The hip drops 0.6 on y at the same midpoint where its rotation peaks at 1.5, so the bob
        // and the tilt share one 2.4 second cycle.
        idleHipPos.add("1.2", makeArray(0, -0.6, 0));
        idleHipPos.add("2.4", makeArray(0, 0, 0));
        idleHip.add("position", idleHipPos);
        idleBones.add("hip_135", idleHip);

        // chest_77 floating
        JsonObject idleChest = new JsonObject();
        JsonObject idleChestRot = new JsonObject();
        idleChestRot.add("0.0", makeArray(0, 0, 0));
        idleChestRot.add("1.2", makeArray(-2, 0, 0));
        idleChestRot.add("2.4", makeArray(0, 0, 0));
        idleChest.add("rotation", idleChestRot);
        idleBones.add("chest_77", idleChest);

        // h_head_35 resting idle suspension
        JsonObject idleHead = new JsonObject();
        JsonObject idleHeadRot = new JsonObject();
        idleHeadRot.add("0.0", makeArray(3, -2, 0));
        idleHeadRot.add("1.2", makeArray(1, 2, 0));
        idleHeadRot.add("2.4", makeArray(3, -2, 0));
        idleHead.add("rotation", idleHeadRot);
        idleBones.add("h_head_35", idleHead);

        // left_arm_60 (Left Shoulder) ambient swing
        JsonObject idleLeftArm = new JsonObject();
        JsonObject idleLeftArmRot = new JsonObject();
        // Left and right arms mirror each other. They share x but flip the y and z signs: 10 and
        // -12 here, against -10 and 12 on right_arm_76.
        idleLeftArmRot.add("0.0", makeArray(15, 10, -12));
        idleLeftArmRot.add("1.2", makeArray(12, 10, -10));
        idleLeftArmRot.add("2.4", makeArray(15, 10, -12));
        idleLeftArm.add("rotation", idleLeftArmRot);
        idleBones.add("left_arm_60", idleLeftArm);

        // left_elbow_59
        JsonObject idleLeftElbow = new JsonObject();
        JsonObject idleLeftElbowRot = new JsonObject();
        idleLeftElbowRot.add("0.0", makeArray(-25, 0, 0));
        idleLeftElbowRot.add("1.2", makeArray(-22, 0, 0));
        idleLeftElbowRot.add("2.4", makeArray(-25, 0, 0));
        idleLeftElbow.add("rotation", idleLeftElbowRot);
        idleBones.add("left_elbow_59", idleLeftElbow);

        // left_hand_58
        JsonObject idleLeftHand = new JsonObject();
        JsonObject idleLeftHandRot = new JsonObject();
        idleLeftHandRot.add("0.0", makeArray(-10, 5, 0));
        idleLeftHandRot.add("1.2", makeArray(-8, 5, 0));
        idleLeftHandRot.add("2.4", makeArray(-10, 5, 0));
        idleLeftHand.add("rotation", idleLeftHandRot);
        idleBones.add("left_hand_58", idleLeftHand);

        // right_arm_76 (Right Shoulder) ambient swing
        JsonObject idleRightArm = new JsonObject();
        JsonObject idleRightArmRot = new JsonObject();
        idleRightArmRot.add("0.0", makeArray(15, -10, 12));
        idleRightArmRot.add("1.2", makeArray(12, -10, 10));
        idleRightArmRot.add("2.4", makeArray(15, -10, 12));
        idleRightArm.add("rotation", idleRightArmRot);
        idleBones.add("right_arm_76", idleRightArm);

        // right_elbow_75
        JsonObject idleRightElbow = new JsonObject();
        JsonObject idleRightElbowRot = new JsonObject();
        idleRightElbowRot.add("0.0", makeArray(-25, 0, 0));
        idleRightElbowRot.add("1.2", makeArray(-22, 0, 0));
        idleRightElbowRot.add("2.4", makeArray(-25, 0, 0));
        idleRightElbow.add("rotation", idleRightElbowRot);
        idleBones.add("right_elbow_75", idleRightElbow);

        // right_hand_74
        JsonObject idleRightHand = new JsonObject();
        JsonObject idleRightHandRot = new JsonObject();
        idleRightHandRot.add("0.0", makeArray(-10, -5, 0));
        idleRightHandRot.add("1.2", makeArray(-8, -5, 0));
        idleRightHandRot.add("2.4", makeArray(-10, -5, 0));
        idleRightHand.add("rotation", idleRightHandRot);
        idleBones.add("right_hand_74", idleRightHand);

        // Legs & Cloth idle relaxations
        JsonObject idleLeftLeg = new JsonObject();
        JsonObject idleLeftLegRot = new JsonObject();
        // Each leg has a single keyframe at 0.0, so it holds a fixed offset with no motion over
        // the idle cycle. Again y and z are mirrored between the two sides.
        idleLeftLegRot.add("0.0", makeArray(5, 5, -3));
        idleLeftLeg.add("rotation", idleLeftLegRot);
        idleBones.add("left_leg_93", idleLeftLeg);

        JsonObject idleRightLeg = new JsonObject();
        JsonObject idleRightLegRot = new JsonObject();
        idleRightLegRot.add("0.0", makeArray(5, -5, 3));
        idleRightLeg.add("rotation", idleRightLegRot);
        idleBones.add("right_leg_108", idleRightLeg);

        JsonObject idleMidCloth = new JsonObject();
        JsonObject idleMidClothRot = new JsonObject();
        idleMidClothRot.add("0.0", makeArray(-3, 0, 0));
        idleMidClothRot.add("1.2", makeArray(3, 0, 0));
        idleMidClothRot.add("2.4", makeArray(-3, 0, 0));
        idleMidCloth.add("rotation", idleMidClothRot);
        idleBones.add("middle_cloth_116", idleMidCloth);

        JsonObject idleLeftCloth = new JsonObject();
        JsonObject idleLeftClothRot = new JsonObject();
        idleLeftClothRot.add("0.0", makeArray(0, 0, -4));
        idleLeftClothRot.add("1.2", makeArray(0, 0, 2));
        idleLeftClothRot.add("2.4", makeArray(0, 0, -4));
        idleLeftCloth.add("rotation", idleLeftClothRot);
        idleBones.add("left_side_cloth_114", idleLeftCloth);

        JsonObject idleRightCloth = new JsonObject();
        JsonObject idleRightClothRot = new JsonObject();
        idleRightClothRot.add("0.0", makeArray(0, 0, 4));
        idleRightClothRot.add("1.2", makeArray(0, 0, -2));
        idleRightClothRot.add("2.4", makeArray(0, 0, 4));
        idleRightCloth.add("rotation", idleRightClothRot);
        idleBones.add("right_side_cloth_122", idleRightCloth);

        idle.add("bones", idleBones);
        animations.add("idle", idle);
        // The same idle object is added under a second key and written out twice, so any change to
        // idle above also appears under "stand".
        animations.add("stand", idle);

        // --- WALK ANIMATION (1.2s, Loop) ---
        // Dynamic floating kinetic locomotion leg cycle
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // Every walk channel below has equal first and last keyframes at 0.0 and 1.2, which closes
        // the loop.
        walk.addProperty("animation_length", 1.2);
        JsonObject walkBones = new JsonObject();

        // hip_135 locomotion rocking
        JsonObject walkHip = new JsonObject();
        JsonObject walkHipPos = new JsonObject();
        walkHipPos.add("0.0", makeArray(0.0, 0.0, 0.0));
        // The hip shifts -0.8 on x at 0.3 and +0.8 at 0.9, but rises 0.6 on y at both times. One
        // cycle therefore holds two vertical bobs, one per step, and one side-to-side sway.
        walkHipPos.add("0.3", makeArray(-0.8, 0.6, 0.0));
        walkHipPos.add("0.6", makeArray(0.0, 0.0, 0.0));
        walkHipPos.add("0.9", makeArray(0.8, 0.6, 0.0));
        walkHipPos.add("1.2", makeArray(0.0, 0.0, 0.0));
        walkHip.add("position", walkHipPos);
        JsonObject walkHipRot = new JsonObject();
        walkHipRot.add("0.0", makeArray(3, 0, 0));
        walkHipRot.add("0.3", makeArray(1, -4, -2));
        walkHipRot.add("0.6", makeArray(3, 0, 0));
        walkHipRot.add("0.9", makeArray(1, 4, 2));
        walkHipRot.add("1.2", makeArray(3, 0, 0));
        walkHip.add("rotation", walkHipRot);
        walkBones.add("hip_135", walkHip);

        // chest_77 sway
        JsonObject walkChest = new JsonObject();
        JsonObject walkChestRot = new JsonObject();
        walkChestRot.add("0.0", makeArray(0, 0, 0));
        walkChestRot.add("0.3", makeArray(-1, 3, 1));
        walkChestRot.add("0.6", makeArray(0, 0, 0));
        walkChestRot.add("0.9", makeArray(-1, -3, -1));
        walkChestRot.add("1.2", makeArray(0, 0, 0));
        walkChest.add("rotation", walkChestRot);
        walkBones.add("chest_77", walkChest);

        // Left Leg Swing
        JsonObject walkLeftLeg = new JsonObject();
        JsonObject walkLeftLegRot = new JsonObject();
        // The right leg below replays this curve half a cycle later: right at t equals left at t +
        // 0.6, wrapping at 1.2. For example, right at 0.0 is 24, which is left at 0.6.
        walkLeftLegRot.add("0.0", makeArray(-28, 0, 0)); // swing forward
        walkLeftLegRot.add("0.3", makeArray(-10, 0, 0)); // neutral
        walkLeftLegRot.add("0.6", makeArray(24, 0, 0)); // swing back
        walkLeftLegRot.add("0.9", makeArray(8, 0, 0)); // neutral
        walkLeftLegRot.add("1.2", makeArray(-28, 0, 0)); // perfect loop
        walkLeftLeg.add("rotation", walkLeftLegRot);
        walkBones.add("left_leg_93", walkLeftLeg);

        JsonObject walkLeftKnee = new JsonObject();
        JsonObject walkLeftKneeRot = new JsonObject();
        walkLeftKneeRot.add("0.0", makeArray(10, 0, 0)); // bend
        walkLeftKneeRot.add("0.3", makeArray(4, 0, 0));
        walkLeftKneeRot.add("0.6", makeArray(32, 0, 0)); // lift
        walkLeftKneeRot.add("0.9", makeArray(18, 0, 0));
        walkLeftKneeRot.add("1.2", makeArray(10, 0, 0));
        walkLeftKnee.add("rotation", walkLeftKneeRot);
        walkBones.add("left_knee_92", walkLeftKnee);

        JsonObject walkLeftFoot = new JsonObject();
        JsonObject walkLeftFootRot = new JsonObject();
        walkLeftFootRot.add("0.0", makeArray(12, 0, 0));
        walkLeftFootRot.add("0.3", makeArray(0, 0, 0));
        walkLeftFootRot.add("0.6", makeArray(-20, 0, 0)); // lift toes
        walkLeftFootRot.add("0.9", makeArray(-5, 0, 0));
        walkLeftFootRot.add("1.2", makeArray(12, 0, 0));
        walkLeftFoot.add("rotation", walkLeftFootRot);
        walkBones.add("left_foot_91", walkLeftFoot);

        // Right Leg Swing (Inverted Phase)
        JsonObject walkRightLeg = new JsonObject();
        JsonObject walkRightLegRot = new JsonObject();
        // These values are the left leg's sequence shifted by 0.6 seconds. Changing one leg
        // without shifting the other the same way breaks the alternation.
        walkRightLegRot.add("0.0", makeArray(24, 0, 0)); // swing back
        walkRightLegRot.add("0.3", makeArray(8, 0, 0));
        walkRightLegRot.add("0.6", makeArray(-28, 0, 0)); // swing forward
        walkRightLegRot.add("0.9", makeArray(-10, 0, 0));
        walkRightLegRot.add("1.2", makeArray(24, 0, 0));
        walkRightLeg.add("rotation", walkRightLegRot);
        walkBones.add("right_leg_108", walkRightLeg);

        JsonObject walkRightKnee = new JsonObject();
        JsonObject walkRightKneeRot = new JsonObject();
        // The knee uses the same half-cycle offset: left 10, 4, 32, 18 becomes right 32, 18, 10,
        // 4.
        walkRightKneeRot.add("0.0", makeArray(32, 0, 0)); // lift
        walkRightKneeRot.add("0.3", makeArray(18, 0, 0));
        walkRightKneeRot.add("0.6", makeArray(10, 0, 0)); // bend
        walkRightKneeRot.add("0.9", makeArray(4, 0, 0));
        walkRightKneeRot.add("1.2", makeArray(32, 0, 0));
        walkRightKnee.add("rotation", walkRightKneeRot);
        walkBones.add("right_knee_107", walkRightKnee);

        JsonObject walkRightFoot = new JsonObject();
        JsonObject walkRightFootRot = new JsonObject();
        // The foot follows the same shift: left 12, 0, -20, -5 becomes right -20, -5, 12, 0.
        walkRightFootRot.add("0.0", makeArray(-20, 0, 0)); // lift
        walkRightFootRot.add("0.3", makeArray(-5, 0, 0));
        walkRightFootRot.add("0.6", makeArray(12, 0, 0));
        walkRightFootRot.add("0.9", makeArray(0, 0, 0));
        walkRightFootRot.add("1.2", makeArray(-20, 0, 0));
        walkRightFoot.add("rotation", walkRightFootRot);
        walkBones.add("right_foot_106", walkRightFoot);

        // Arms balance swing (counter-swing to legs)
        JsonObject walkLeftArm = new JsonObject();
        JsonObject walkLeftArmRot = new JsonObject();
        // The arms use only three keyframes, at 0.0, 0.6 and 1.2, so they swing once per cycle.
        // Each swings opposite to the leg on its side: the left arm is at 28 when the left leg is
        // at -28.
        walkLeftArmRot.add("0.0", makeArray(28, 8, -10));
        walkLeftArmRot.add("0.6", makeArray(-15, 8, -10));
        walkLeftArmRot.add("1.2", makeArray(28, 8, -10));
        walkLeftArm.add("rotation", walkLeftArmRot);
        walkBones.add("left_arm_60", walkLeftArm);

        JsonObject walkLeftElbow = new JsonObject();
        JsonObject walkLeftElbowRot = new JsonObject();
        walkLeftElbowRot.add("0.0", makeArray(-35, 0, 0)); // bend
        walkLeftElbowRot.add("0.6", makeArray(-15, 0, 0));
        walkLeftElbowRot.add("1.2", makeArray(-35, 0, 0));
        walkLeftElbow.add("rotation", walkLeftElbowRot);
        walkBones.add("left_elbow_59", walkLeftElbow);

        JsonObject walkRightArm = new JsonObject();
        JsonObject walkRightArmRot = new JsonObject();
        // The right arm replays the left arm's x sequence half a cycle later (-15, then 28) and
        // keeps the y and z signs flipped.
        walkRightArmRot.add("0.0", makeArray(-15, -8, 10)); // swing back
        walkRightArmRot.add("0.6", makeArray(28, -8, 10)); // swing forward
        walkRightArmRot.add("1.2", makeArray(-15, -8, 10));
        walkRightArm.add("rotation", walkRightArmRot);
        walkBones.add("right_arm_76", walkRightArm);

        JsonObject walkRightElbow = new JsonObject();
        JsonObject walkRightElbowRot = new JsonObject();
        walkRightElbowRot.add("0.0", makeArray(-15, 0, 0));
        walkRightElbowRot.add("0.6", makeArray(-35, 0, 0)); // bend
        walkRightElbowRot.add("1.2", makeArray(-15, 0, 0));
        walkRightElbow.add("rotation", walkRightElbowRot);
        walkBones.add("right_elbow_75", walkRightElbow);

        // middle_cloth_116 floating
        JsonObject walkMidCloth = new JsonObject();
        JsonObject walkMidClothRot = new JsonObject();
        // The cloth never returns to zero in this clip. It swings between -12 and -22 on x,
        // dipping at 0.3 and 0.9 with the hip bobs, and yaws -4 then +4 with the sway.
        walkMidClothRot.add("0.0", makeArray(-12, 0, 0));
        walkMidClothRot.add("0.3", makeArray(-22, -4, 0));
        walkMidClothRot.add("0.6", makeArray(-12, 0, 0));
        walkMidClothRot.add("0.9", makeArray(-22, 4, 0));
        walkMidClothRot.add("1.2", makeArray(-12, 0, 0));
        walkMidCloth.add("rotation", walkMidClothRot);
        walkBones.add("middle_cloth_116", walkMidCloth);

        walk.add("bones", walkBones);
        animations.add("walk", walk);
        // "fly_walk" is serialized from the same walk object, just as "stand" shares idle.
        animations.add("fly_walk", walk);

        // --- ATTACK ANIMATION (0.8s, One-Shot) ---
        // Powerful Chaos Bolt windup and release
        JsonObject atk = new JsonObject();
        // Loop is false, and each attack channel ends at zero at 0.8, the animation_length. The
        // clip therefore finishes on a neutral pose instead of wrapping.
        atk.addProperty("loop", false);
        atk.addProperty("animation_length", 0.8);
        JsonObject atkBones = new JsonObject();

        // chest_77 recoil and wind-up
        JsonObject atkChest = new JsonObject();
        JsonObject atkChestRot = new JsonObject();
        atkChestRot.add("0.0", makeArray(0, 0, 0));
        // Wind-up and release take 0.2 seconds each. From 0.2 to 0.4 the chest yaw travels from
        // -25 to 30, a 55 degree swing, then eases back to zero over the last 0.4 seconds.
        atkChestRot.add("0.2", makeArray(-10, -25, 0)); // wind up
        atkChestRot.add("0.4", makeArray(15, 30, 0)); // release attack forward
        atkChestRot.add("0.8", makeArray(0, 0, 0));
        atkChest.add("rotation", atkChestRot);
        atkBones.add("chest_77", atkChest);

        // Right Arm Casting (Primary Spellcaster)
        JsonObject atkRightArm = new JsonObject();
        JsonObject atkRightArmRot = new JsonObject();
        atkRightArmRot.add("0.0", makeArray(0, 0, 0));
        // All three right-arm axes reverse together between 0.2 and 0.4: x goes from -60 to 65, y
        // from -45 to 45 and z from 45 to -30. The timing matches the chest keys above.
        atkRightArmRot.add("0.2", makeArray(-60, -45, 45)); // cast up & over
        atkRightArmRot.add("0.4", makeArray(65, 45, -30)); // forward drive
        atkRightArmRot.add("0.8", makeArray(0, 0, 0));
        atkRightArm.add("rotation", atkRightArmRot);
        atkBones.add("right_arm_76", atkRightArm);

        // Left Arm Balance
        JsonObject atkLeftArm = new JsonObject();
        JsonObject atkLeftArmRot = new JsonObject();
        atkLeftArmRot.add("0.0", makeArray(0, 0, 0));
        // The left arm uses the same four key times, with signs mostly opposite to the right
        // arm's.
        atkLeftArmRot.add("0.2", makeArray(-40, 30, -30));
        atkLeftArmRot.add("0.4", makeArray(55, -40, 25));
        atkLeftArmRot.add("0.8", makeArray(0, 0, 0));
        atkLeftArm.add("rotation", atkLeftArmRot);
        atkBones.add("left_arm_60", atkLeftArm);

        atk.add("bones", atkBones);
        animations.add("attack", atk);
        // "chaos_bolt" is a second name for the same attack object.
        animations.add("chaos_bolt", atk);

        rootJson.add("animations", animations);

        // Save the animation file to disk
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String animStr = gson.toJson(rootJson);

        // The relative path resolves against the working directory, so main must run from the
        // project root. Files.write creates or truncates the file, but throws if the parent
        // directories are missing.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animStr.getBytes("UTF-8"));
        // A second copy goes to an absolute path outside the project. If the first write throws,
        // this one never runs; if this one throws, the project copy has already been written.
        Files.write(Paths.get("C:/Users/sample_user/Downloads/hades.animation.json"), animStr.getBytes("UTF-8"));

        System.out.println("New custom Hades animations written successfully!");
    }

    /**
     * Fixes the [x, y, z] order that every keyframe relies on. Int arguments from call sites are
     * widened to double.
     */
    private static JsonArray makeArray(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
