/*
 * Builds a single animation JSON document in memory and writes it to disk as a one-off generator
 * run through main. The document has looping walk and idle clips and a one-shot attack clip, in a
 * format_version 1.8.0 layout: animations map to bones, bones to rotation or position channels,
 * and channels to [x, y, z] keyframes keyed by time in seconds. Each clip is also stored under a
 * second name (fly_walk, stand, chaos_bolt) by adding the same JsonObject twice. makeVec is the
 * only helper, and it turns three numbers into one keyframe array. The finished tree is
 * pretty-printed once and the same string is written to three files.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Has no fields or state; every JSON node is a local built in main, and nothing is shared between
 * runs.
 */
public class GenerateHighQualityHadesWalkAnim {
    /**
     * Declares throws Exception because Files.write and getBytes("UTF-8") throw checked
     * exceptions. An I/O failure ends the run at that write, and the writes after it are not
     * attempted.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Generating High-Quality Cinematic Hades Walk & Combat Animations...");

        JsonObject root = new JsonObject();
        root.addProperty("format_version", "1.8.0");
        JsonObject anims = new JsonObject();

        // 1. WALK ANIMATION (full body bounce and sway)
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // Keyframes are placed every 0.35 s, a quarter of this 1.4 s cycle. The last key of every
        // channel equals its first, so the loop seams without a jump.
        walk.addProperty("animation_length", 1.4);
        JsonObject walkBones = new JsonObject();

        // ANCHOR: Body sways side to side once per stride and bounces up twice per stride
        JsonObject body = new JsonObject();
        JsonObject bodyPos = new JsonObject();
        // Y rises to 0.8 at both 0.35 and 1.05, so the body bounces twice per cycle. X goes to
        // -0.5 and then +0.5, so it sways only once.
        bodyPos.add("0.0", makeVec(0, 0, 0));
        bodyPos.add("0.35", makeVec(-0.5, 0.8, 0)); // Sweep left and up
        bodyPos.add("0.7", makeVec(0, 0, 0));
        bodyPos.add("1.05", makeVec(0.5, 0.8, 0));  // Sweep right and up
        bodyPos.add("1.4", makeVec(0, 0, 0));
        body.add("position", bodyPos);

        JsonObject bodyRot = new JsonObject();
        bodyRot.add("0.0", makeVec(0, 0, 0));
        bodyRot.add("0.35", makeVec(1.5, -4, -2));  // Body rolls/leans
        bodyRot.add("0.7", makeVec(0, 0, 0));
        bodyRot.add("1.05", makeVec(1.5, 4, 2));    // Body rolls/leans opposite
        bodyRot.add("1.4", makeVec(0, 0, 0));
        body.add("rotation", bodyRot);
        walkBones.add("body", body);

        // Chest counter-twisted rotation
        JsonObject chest = new JsonObject();
        JsonObject chestRot = new JsonObject();
        // Y and z carry the opposite sign to the body's rotation at the same times, 3 against -4
        // and 1.5 against -2, so the chest partly cancels the body's twist.
        chestRot.add("0.0", makeVec(0, 0, 0));
        chestRot.add("0.35", makeVec(-1, 3, 1.5));
        chestRot.add("0.7", makeVec(0, 0, 0));
        chestRot.add("1.05", makeVec(-1, -3, -1.5));
        chestRot.add("1.4", makeVec(0, 0, 0));
        chest.add("rotation", chestRot);
        walkBones.add("chest", chest);

        // Head stays nearly front-facing with a slight side-to-side turn
        JsonObject head = new JsonObject();
        JsonObject headRot = new JsonObject();
        headRot.add("0.0", makeVec(0, 0, 0));
        headRot.add("0.35", makeVec(-1.0, 1.0, 0)); // Look right slightly
        headRot.add("0.7", makeVec(0, 0, 0));
        headRot.add("1.05", makeVec(-1.0, -1.0, 0)); // Look left slightly
        headRot.add("1.4", makeVec(0, 0, 0));
        head.add("rotation", headRot);
        walkBones.add("head", head);

        // RIGHT LEG Swing
        JsonObject rLeg = new JsonObject();
        JsonObject rLegRot = new JsonObject();
        // Swings from -24 to +22 over the first half-cycle and back over the second. The 0.35 and
        // 1.05 keys (-6, 8) are uneven, so the two halves do not ease the same way.
        rLegRot.add("0.0", makeVec(-24, 0, 0));  // Big drive
        rLegRot.add("0.35", makeVec(-6, 0, 0));
        rLegRot.add("0.7", makeVec(22, 0, 0));   // Swing back
        rLegRot.add("1.05", makeVec(8, 0, 0));
        rLegRot.add("1.4", makeVec(-24, 0, 0));
        rLeg.add("rotation", rLegRot);
        walkBones.add("right_leg", rLeg);

        // RIGHT LEG LOWER Knee Bend
        JsonObject rLegLow = new JsonObject();
        JsonObject rLegLowRot = new JsonObject();
        // Peaks at 28 at 0.7, the same moment the right leg reaches its rear extreme of 22, so the
        // knee bends most when the leg is behind.
        rLegLowRot.add("0.0", makeVec(4, 0, 0));
        rLegLowRot.add("0.35", makeVec(2, 0, 0));
        rLegLowRot.add("0.7", makeVec(28, 0, 0));  // Rear leg tucks up under the body
        rLegLowRot.add("1.05", makeVec(14, 0, 0));
        rLegLowRot.add("1.4", makeVec(4, 0, 0));
        rLegLow.add("rotation", rLegLowRot);
        walkBones.add("right_leg_lower", rLegLow);

        // LEFT LEG Swing
        JsonObject lLeg = new JsonObject();
        JsonObject lLegRot = new JsonObject();
        // Mirrors the right leg shifted by half a cycle. For example, the left value at 0.0 (22)
        // equals the right value at 0.7, and the left value at 0.7 (-24) equals the right value at
        // 0.0. Changing one leg's keys without the matching shift breaks the alternation.
        lLegRot.add("0.0", makeVec(22, 0, 0));
        lLegRot.add("0.35", makeVec(8, 0, 0));
        lLegRot.add("0.7", makeVec(-24, 0, 0));
        lLegRot.add("1.05", makeVec(-6, 0, 0));
        lLegRot.add("1.4", makeVec(22, 0, 0));
        lLeg.add("rotation", lLegRot);
        walkBones.add("left_leg", lLeg);

        // LEFT LEG LOWER Knee Bend
        JsonObject lLegLow = new JsonObject();
        JsonObject lLegLowRot = new JsonObject();
        // Same half-cycle shift as the legs: 28 here at 0.0 matches the right lower leg's 28 at
        // 0.7.
        lLegLowRot.add("0.0", makeVec(28, 0, 0));
        lLegLowRot.add("0.35", makeVec(14, 0, 0));
        lLegLowRot.add("0.7", makeVec(4, 0, 0));
        lLegLowRot.add("1.05", makeVec(2, 0, 0));
        lLegLowRot.add("1.4", makeVec(28, 0, 0));
        lLegLow.add("rotation", lLegLowRot);
        walkBones.add("left_leg_lower", lLegLow);

        // LEFT ARM UPPER swings opposite the left leg
        JsonObject lArmUp = new JsonObject();
        JsonObject lArmUpRot = new JsonObject();
        // The arms use only three keys (0, 0.7, 1.4), so they carry no quarter-beat detail. Y and
        // z stay fixed at 6 and 15, holding a constant outward splay while only x swings.
        lArmUpRot.add("0.0", makeVec(-18, 6, 15));
        lArmUpRot.add("0.7", makeVec(26, 6, 15));
        lArmUpRot.add("1.4", makeVec(-18, 6, 15));
        lArmUp.add("rotation", lArmUpRot);
        walkBones.add("left_arm_upper", lArmUp);

        // LEFT ARM
        JsonObject lArm = new JsonObject();
        JsonObject lArmRot = new JsonObject();
        lArmRot.add("0.0", makeVec(-10, 0, 0));
        lArmRot.add("0.7", makeVec(-22, 0, 0));
        lArmRot.add("1.4", makeVec(-10, 0, 0));
        lArm.add("rotation", lArmRot);
        walkBones.add("left_arm", lArm);

        // RIGHT ARM UPPER swings opposite the right leg
        JsonObject rArmUp = new JsonObject();
        JsonObject rArmUpRot = new JsonObject();
        // Opposite phase to the left upper arm (26 against -18 at 0.0). The y and z signs are
        // negated to mirror the splay to the other side.
        rArmUpRot.add("0.0", makeVec(26, -6, -15));
        rArmUpRot.add("0.7", makeVec(-18, -6, -15));
        rArmUpRot.add("1.4", makeVec(26, -6, -15));
        rArmUp.add("rotation", rArmUpRot);
        walkBones.add("right_arm_upper", rArmUp);

        // RIGHT ARM
        JsonObject rArm = new JsonObject();
        JsonObject rArmRot = new JsonObject();
        rArmRot.add("0.0", makeVec(-22, 0, 0));
        rArmRot.add("0.7", makeVec(-10, 0, 0));
        rArmRot.add("1.4", makeVec(-22, 0, 0));
        rArm.add("rotation", rArmRot);
        walkBones.add("right_arm", rArm);

        walk.add("bones", walkBones);
        anims.add("walk", walk);
        // Stores the same walk object under a second key. Gson writes it out as a full identical
        // copy, and any later change to walk would show under both names.
        anims.add("fly_walk", walk);

        // 2. IDLE STAND Animation
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // The 2.0 s breathing cycle has its single extreme at 1.0 and returns to the start values
        // at 2.0.
        idle.addProperty("animation_length", 2.0);
        JsonObject idleBones = new JsonObject();

        // Standing Body bobbing
        JsonObject idleBody = new JsonObject();
        JsonObject idleBodyRot = new JsonObject();
        idleBodyRot.add("0.0", makeVec(0, 0, 0));
        idleBodyRot.add("1.0", makeVec(1.5, 0, 0)); // Standby sway
        idleBodyRot.add("2.0", makeVec(0, 0, 0));
        idleBody.add("rotation", idleBodyRot);

        JsonObject idleBodyPos = new JsonObject();
        idleBodyPos.add("0.0", makeVec(0, 0, 0));
        idleBodyPos.add("1.0", makeVec(0, -0.4, 0)); // Exhale slump
        idleBodyPos.add("2.0", makeVec(0, 0, 0));
        idleBody.add("position", idleBodyPos);
        idleBones.add("body", idleBody);

        // Chest maintains upright straight standby position
        JsonObject idleChest = new JsonObject();
        JsonObject idleChestRot = new JsonObject();
        idleChestRot.add("0.0", makeVec(0, 0, 0));
        idleChestRot.add("1.0", makeVec(-2, 0, 0)); // Exhale upstraight
        idleChestRot.add("2.0", makeVec(0, 0, 0));
        idleChest.add("rotation", idleChestRot);
        idleBones.add("chest", idleChest);

        JsonObject idleHead = new JsonObject();
        JsonObject idleHeadRot = new JsonObject();
        idleHeadRot.add("0.0", makeVec(1.5, -2, 0)); // Forward gaze
        idleHeadRot.add("1.0", makeVec(0, 2, 0)); // Slight environment scan
        idleHeadRot.add("2.0", makeVec(1.5, -2, 0));
        idleHead.add("rotation", idleHeadRot);
        idleBones.add("head", idleHead);

        // Arms stand hanging naturally with shoulders back
        JsonObject idleRArmUp = new JsonObject();
        JsonObject idleRArmUpRot = new JsonObject();
        // These upper-arm values (12, -8, -16) and (12, 8, 16) are the first and last keys of the
        // attack clip, so the attack starts and ends in the idle pose.
        idleRArmUpRot.add("0.0", makeVec(12, -8, -16));
        idleRArmUpRot.add("1.0", makeVec(9, -8, -14));
        idleRArmUpRot.add("2.0", makeVec(12, -8, -16));
        idleRArmUp.add("rotation", idleRArmUpRot);
        idleBones.add("right_arm_upper", idleRArmUp);

        JsonObject idleRArm = new JsonObject();
        JsonObject idleRArmRot = new JsonObject();
        idleRArmRot.add("0.0", makeVec(-18, 0, 0));
        idleRArmRot.add("1.0", makeVec(-14, 0, 0));
        idleRArmRot.add("2.0", makeVec(-18, 0, 0));
        idleRArm.add("rotation", idleRArmRot);
        idleBones.add("right_arm", idleRArm);

        JsonObject idleLArmUp = new JsonObject();
        JsonObject idleLArmUpRot = new JsonObject();
        idleLArmUpRot.add("0.0", makeVec(12, 8, 16));
        idleLArmUpRot.add("1.0", makeVec(9, 8, 14));
        idleLArmUpRot.add("2.0", makeVec(12, 8, 16));
        idleLArmUp.add("rotation", idleLArmUpRot);
        idleBones.add("left_arm_upper", idleLArmUp);

        JsonObject idleLArm = new JsonObject();
        JsonObject idleLArmRot = new JsonObject();
        idleLArmRot.add("0.0", makeVec(-18, 0, 0));
        idleLArmRot.add("1.0", makeVec(-14, 0, 0));
        idleLArmRot.add("2.0", makeVec(-18, 0, 0));
        idleLArm.add("rotation", idleLArmRot);
        idleBones.add("left_arm", idleLArm);

        idle.add("bones", idleBones);
        anims.add("idle", idle);
        // As with walk, one object serves both idle and stand.
        anims.add("stand", idle);

        // 3. ATTACK (raising both arms, then casting forward)
        JsonObject atk = new JsonObject();
        // Not looped, so the clip plays once over 0.8 s: wind-up at 0.2, strike at 0.4, then a 0.4
        // s return to the starting pose at 0.8.
        atk.addProperty("loop", false);
        atk.addProperty("animation_length", 0.8);
        // Only the chest and the two upper arms are keyed here. No other bone has a channel in
        // this clip.
        JsonObject atkBones = new JsonObject();

        // Chest winds back and forward slash
        JsonObject atkChest = new JsonObject();
        JsonObject atkChestRot = new JsonObject();
        atkChestRot.add("0.0", makeVec(0, 0, 0));
        atkChestRot.add("0.2", makeVec(-10, -18, 0)); // Wind back
        // Y swings from -18 to +22 between 0.2 and 0.4, a 40-unit twist in 0.2 s, which makes the
        // strike much faster than the recovery.
        atkChestRot.add("0.4", makeVec(14, 22, 0));   // Crack forward
        atkChestRot.add("0.8", makeVec(0, 0, 0));
        atkChest.add("rotation", atkChestRot);
        atkBones.add("chest", atkChest);

        // RIGHT ARM raises upwards then slashes out
        JsonObject atkRArmUp = new JsonObject();
        JsonObject atkRArmUpRot = new JsonObject();
        atkRArmUpRot.add("0.0", makeVec(12, -8, -16));
        atkRArmUpRot.add("0.2", makeVec(-55, -35, -30)); // Raise above head
        atkRArmUpRot.add("0.4", makeVec(60, 35, 18));   // Snap cast
        atkRArmUpRot.add("0.8", makeVec(12, -8, -16));  // Relax
        atkRArmUp.add("rotation", atkRArmUpRot);
        atkBones.add("right_arm_upper", atkRArmUp);

        // LEFT ARM raises upwards then crosses over
        JsonObject atkLArmUp = new JsonObject();
        JsonObject atkLArmUpRot = new JsonObject();
        atkLArmUpRot.add("0.0", makeVec(12, 8, 16));
        atkLArmUpRot.add("0.2", makeVec(-35, 25, 20));
        // Y and z flip sign relative to the wind-up key, which carries the left arm across the
        // body instead of mirroring the right arm's path.
        atkLArmUpRot.add("0.4", makeVec(48, -30, -15));
        atkLArmUpRot.add("0.8", makeVec(12, 8, 16));
        atkLArmUp.add("rotation", atkLArmUpRot);
        atkBones.add("left_arm_upper", atkLArmUp);

        atk.add("bones", atkBones);
        anims.add("attack", atk);
        // Adds the same attack object under a second name, with the same shared-object effect as
        // fly_walk.
        anims.add("chaos_bolt", atk);

        root.add("animations", anims);

        // WRITE TO ASSETS AND EXPORT COPIES
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String animStr = gson.toJson(root);
        // This path is relative to the working directory, so the run must start from the project
        // root or the missing directory makes the write fail. Files.write creates the file or
        // truncates an existing one.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animStr.getBytes("UTF-8"));
        // The two further copies go to one fixed absolute folder under different file names, with
        // identical content.
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_walk.animation.json"), animStr.getBytes("UTF-8"));

        System.out.println("High-Quality Walk, Idle, and Attack Animations created and exported successfully!");
    }

    /**
     * The parameters are doubles, so integer arguments are boxed as Double and written with a
     * decimal point, for example 0 becomes 0.0. Order is x, y, z as the keyframe arrays expect.
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x); arr.add(y); arr.add(z);
        return arr;
    }
}
