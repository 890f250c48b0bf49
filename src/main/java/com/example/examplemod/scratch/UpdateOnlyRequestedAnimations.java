/*
 * A one-off generator that rewrites six entries inside an existing entity animation JSON file and
 * leaves every other entry as it was read. main parses the file into a Gson tree and takes its
 * "animations" object. It then builds each new animation as nested JsonObjects (animation, bones,
 * bone, rotation channel, keyframes) and adds it under its key, replacing any entry of the same
 * name. Finally it serializes the whole tree and writes it to the project resource and to a
 * second, absolute path. makeVec is the only helper and supplies each three-number keyframe value.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Scratch generator that replaces only the attack/ability animations in hades.animation.json.
 * All other animations in the file are left untouched.
 */
public class UpdateOnlyRequestedAnimations {

    /**
     * Runs start to finish with no arguments. Every failure, such as a missing file, malformed
     * JSON or an unwritable target, surfaces as an exception out of main because nothing is
     * caught.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Updating ONLY the 6 requested ability animations in hades.animation.json...");

        // The relative path resolves against the working directory, so the program must be started
        // from the project root or the read fails.
        File animFile = new File("src/main/resources/assets/examplemod/animations/entity/hades.animation.json");
        // The file is read whole and decoded with the platform default charset, while the output
        // is written as UTF-8. getAsJsonObject throws if the top-level value is not a JSON object.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(animFile.toPath()))).getAsJsonObject();
        // This is null when the file has no "animations" key, and the first anims.add below would
        // then throw a NullPointerException before anything is written.
        JsonObject anims = root.getAsJsonObject("animations");

        // --- 1. attack & hades_whip ---
        JsonObject attack = new JsonObject();
        attack.addProperty("loop", false);
        // Every channel in this animation has its last keyframe at 0.75, equal to this length. If
        // the length changes, those final keys must move with it.
        attack.addProperty("animation_length", 0.75);
        JsonObject attBones = new JsonObject();

        JsonObject attBody2 = new JsonObject();
        JsonObject attBody2Rot = new JsonObject();
        // Keyframe keys are time stamps written as strings. Each value is an [x, y, z] rotation
        // triple. Each channel starts and ends at [0, 0, 0], so the bone begins and finishes at
        // its rest pose.
        attBody2Rot.add("0.0", makeVec(0, 0, 0));
        // For this bone the pattern is a wind-up to negative x at 0.2, a swing through to positive
        // x at 0.38 and a settle at 0.55 before returning to rest.
        attBody2Rot.add("0.2", makeVec(-15, -8, 0));
        attBody2Rot.add("0.38", makeVec(22, 10, 0));
        attBody2Rot.add("0.55", makeVec(5, 2, 0));
        attBody2Rot.add("0.75", makeVec(0, 0, 0));
        attBody2.add("rotation", attBody2Rot);
        attBones.add("body2", attBody2);

        JsonObject attHead = new JsonObject();
        JsonObject attHeadRot = new JsonObject();
        attHeadRot.add("0.0", makeVec(0, 0, 0));
        attHeadRot.add("0.2", makeVec(10, 5, 0));
        attHeadRot.add("0.38", makeVec(15, 0, 0));
        // The head has no 0.55 key, so between 0.38 and 0.75 it moves only from [15, 0, 0] back to
        // zero.
        attHeadRot.add("0.75", makeVec(0, 0, 0));
        attHead.add("rotation", attHeadRot);
        attBones.add("head", attHead);

        JsonObject attRArmUp = new JsonObject();
        JsonObject attRArmUpRot = new JsonObject();
        attRArmUpRot.add("0.0", makeVec(0, 0, 0));
        attRArmUpRot.add("0.2", makeVec(-70, -20, 10));
        attRArmUpRot.add("0.38", makeVec(60, 15, 0));
        attRArmUpRot.add("0.55", makeVec(15, 0, 0));
        attRArmUpRot.add("0.75", makeVec(0, 0, 0));
        attRArmUp.add("rotation", attRArmUpRot);
        attBones.add("right_arm_upper2", attRArmUp);

        JsonObject attRArm2 = new JsonObject();
        JsonObject attRArm2Rot = new JsonObject();
        attRArm2Rot.add("0.0", makeVec(0, 0, 0));
        attRArm2Rot.add("0.2", makeVec(-35, 0, 0));
        attRArm2Rot.add("0.38", makeVec(35, 0, 0));
        attRArm2Rot.add("0.75", makeVec(0, 0, 0));
        attRArm2.add("rotation", attRArm2Rot);
        attBones.add("right_arm2", attRArm2);

        JsonObject attLArmUp = new JsonObject();
        JsonObject attLArmUpRot = new JsonObject();
        attLArmUpRot.add("0.0", makeVec(0, 0, 0));
        attLArmUpRot.add("0.2", makeVec(-60, 20, -10));
        attLArmUpRot.add("0.38", makeVec(55, -15, 0));
        attLArmUpRot.add("0.55", makeVec(15, 0, 0));
        attLArmUpRot.add("0.75", makeVec(0, 0, 0));
        attLArmUp.add("rotation", attLArmUpRot);
        attBones.add("left_arm_upper", attLArmUp);

        JsonObject attLArm = new JsonObject();
        JsonObject attLArmRot = new JsonObject();
        attLArmRot.add("0.0", makeVec(0, 0, 0));
        attLArmRot.add("0.2", makeVec(-25, 0, 0));
        attLArmRot.add("0.38", makeVec(30, 0, 0));
        attLArmRot.add("0.75", makeVec(0, 0, 0));
        attLArm.add("rotation", attLArmRot);
        attBones.add("left_arm", attLArm);

        // Only the six bones put in attBones appear in this animation. Bones absent here have no
        // channel in it.
        attack.add("bones", attBones);
        // JsonObject.add replaces any existing "attack" entry outright. Nothing from the old entry
        // is merged in.
        anims.add("attack", attack);
        // The same JsonObject instance is stored under a second key. On output both keys serialize
        // to identical content, and any later change to attack would show under both names.
        anims.add("hades_whip", attack);

        // --- 2. hades_x_stage1 (dual-arm cast) ---
        JsonObject x1 = new JsonObject();
        x1.addProperty("loop", false);
        // This shares the 0.85 length with hades_x_stage2, and every channel below ends its
        // keyframes at 0.85.
        x1.addProperty("animation_length", 0.85);
        JsonObject x1Bones = new JsonObject();

        JsonObject x1Body2 = new JsonObject();
        JsonObject x1Body2Rot = new JsonObject();
        x1Body2Rot.add("0.0", makeVec(0, 0, 0));
        x1Body2Rot.add("0.25", makeVec(-25, 0, 0));
        x1Body2Rot.add("0.45", makeVec(40, 0, 0));
        x1Body2Rot.add("0.85", makeVec(0, 0, 0));
        x1Body2.add("rotation", x1Body2Rot);
        x1Bones.add("body2", x1Body2);

        JsonObject x1Head = new JsonObject();
        JsonObject x1HeadRot = new JsonObject();
        x1HeadRot.add("0.0", makeVec(0, 0, 0));
        x1HeadRot.add("0.25", makeVec(-20, 0, 0));
        x1HeadRot.add("0.45", makeVec(25, 0, 0));
        x1HeadRot.add("0.85", makeVec(0, 0, 0));
        x1Head.add("rotation", x1HeadRot);
        x1Bones.add("head", x1Head);

        JsonObject x1RArmUp = new JsonObject();
        JsonObject x1RArmUpRot = new JsonObject();
        x1RArmUpRot.add("0.0", makeVec(0, 0, 0));
        // The right and left upper arms mirror each other. They have the same x values, and their
        // y values have opposite signs here (-10 against 10, -5 against 5).
        x1RArmUpRot.add("0.25", makeVec(-105, -10, 0));
        x1RArmUpRot.add("0.45", makeVec(75, -5, 0));
        x1RArmUpRot.add("0.85", makeVec(0, 0, 0));
        x1RArmUp.add("rotation", x1RArmUpRot);
        x1Bones.add("right_arm_upper2", x1RArmUp);

        JsonObject x1RArm2 = new JsonObject();
        JsonObject x1RArm2Rot = new JsonObject();
        x1RArm2Rot.add("0.0", makeVec(0, 0, 0));
        x1RArm2Rot.add("0.25", makeVec(-50, 0, 0));
        x1RArm2Rot.add("0.45", makeVec(25, 0, 0));
        x1RArm2Rot.add("0.85", makeVec(0, 0, 0));
        x1RArm2.add("rotation", x1RArm2Rot);
        x1Bones.add("right_arm2", x1RArm2);

        JsonObject x1LArmUp = new JsonObject();
        JsonObject x1LArmUpRot = new JsonObject();
        x1LArmUpRot.add("0.0", makeVec(0, 0, 0));
        x1LArmUpRot.add("0.25", makeVec(-105, 10, 0));
        x1LArmUpRot.add("0.45", makeVec(75, 5, 0));
        x1LArmUpRot.add("0.85", makeVec(0, 0, 0));
        x1LArmUp.add("rotation", x1LArmUpRot);
        x1Bones.add("left_arm_upper", x1LArmUp);

        JsonObject x1LArm = new JsonObject();
        JsonObject x1LArmRot = new JsonObject();
        x1LArmRot.add("0.0", makeVec(0, 0, 0));
        x1LArmRot.add("0.25", makeVec(-50, 0, 0));
        x1LArmRot.add("0.45", makeVec(25, 0, 0));
        x1LArmRot.add("0.85", makeVec(0, 0, 0));
        x1LArm.add("rotation", x1LArmRot);
        x1Bones.add("left_arm", x1LArm);

        x1.add("bones", x1Bones);
        // Added as a separate object, unlike the attack and hades_whip pair, so stage 1 and stage
        // 2 can differ independently.
        anims.add("hades_x_stage1", x1);

        // --- 3. hades_x_stage2 ---
        JsonObject x2 = new JsonObject();
        x2.addProperty("loop", false);
        x2.addProperty("animation_length", 0.85);
        // Stage 2 defines no head channel, so only body2 and the four arm bones are keyed in it.
        JsonObject x2Bones = new JsonObject();

        JsonObject x2Body2 = new JsonObject();
        JsonObject x2Body2Rot = new JsonObject();
        x2Body2Rot.add("0.0", makeVec(0, 0, 0));
        x2Body2Rot.add("0.2", makeVec(-30, 0, 0));
        x2Body2Rot.add("0.42", makeVec(45, 0, 0));
        x2Body2Rot.add("0.85", makeVec(0, 0, 0));
        x2Body2.add("rotation", x2Body2Rot);
        x2Bones.add("body2", x2Body2);

        JsonObject x2RArmUp = new JsonObject();
        JsonObject x2RArmUpRot = new JsonObject();
        x2RArmUpRot.add("0.0", makeVec(0, 0, 0));
        // Both upper arms use identical values in this stage, with y and z at zero and no
        // mirroring. The wind-up peaks at 0.2 and the swing at 0.42, slightly earlier than the
        // 0.25 and 0.45 keys of stage 1.
        x2RArmUpRot.add("0.2", makeVec(-115, 0, 0));
        x2RArmUpRot.add("0.42", makeVec(80, 0, 0));
        x2RArmUpRot.add("0.85", makeVec(0, 0, 0));
        x2RArmUp.add("rotation", x2RArmUpRot);
        x2Bones.add("right_arm_upper2", x2RArmUp);

        JsonObject x2RArm2 = new JsonObject();
        JsonObject x2RArm2Rot = new JsonObject();
        x2RArm2Rot.add("0.0", makeVec(0, 0, 0));
        x2RArm2Rot.add("0.2", makeVec(-40, 0, 0));
        x2RArm2Rot.add("0.42", makeVec(30, 0, 0));
        x2RArm2Rot.add("0.85", makeVec(0, 0, 0));
        x2RArm2.add("rotation", x2RArm2Rot);
        x2Bones.add("right_arm2", x2RArm2);

        JsonObject x2LArmUp = new JsonObject();
        JsonObject x2LArmUpRot = new JsonObject();
        x2LArmUpRot.add("0.0", makeVec(0, 0, 0));
        x2LArmUpRot.add("0.2", makeVec(-115, 0, 0));
        x2LArmUpRot.add("0.42", makeVec(80, 0, 0));
        x2LArmUpRot.add("0.85", makeVec(0, 0, 0));
        x2LArmUp.add("rotation", x2LArmUpRot);
        x2Bones.add("left_arm_upper", x2LArmUp);

        JsonObject x2LArm = new JsonObject();
        JsonObject x2LArmRot = new JsonObject();
        x2LArmRot.add("0.0", makeVec(0, 0, 0));
        x2LArmRot.add("0.2", makeVec(-40, 0, 0));
        x2LArmRot.add("0.42", makeVec(30, 0, 0));
        x2LArmRot.add("0.85", makeVec(0, 0, 0));
        x2LArm.add("rotation", x2LArmRot);
        x2Bones.add("left_arm", x2LArm);

        x2.add("bones", x2Bones);
        anims.add("hades_x_stage2", x2);

        // --- 4. hades_c (swing) ---
        JsonObject cAnim = new JsonObject();
        cAnim.addProperty("loop", false);
        // Every channel of hades_c ends at 1.0, which matches this length.
        cAnim.addProperty("animation_length", 1.0);
        JsonObject cBones = new JsonObject();

        JsonObject cBody2 = new JsonObject();
        JsonObject cBody2Rot = new JsonObject();
        cBody2Rot.add("0.0", makeVec(0, 0, 0));
        cBody2Rot.add("0.2", makeVec(0, -25, 0));
        // Equal values at 0.45 and 0.75 hold the pose for 0.3 seconds before the return. The right
        // arm bones and the left upper arm use the same pair of times.
        cBody2Rot.add("0.45", makeVec(5, 20, 0));
        cBody2Rot.add("0.75", makeVec(5, 20, 0));
        cBody2Rot.add("1.0", makeVec(0, 0, 0));
        cBody2.add("rotation", cBody2Rot);
        cBones.add("body2", cBody2);

        JsonObject cRArmUp = new JsonObject();
        JsonObject cRArmUpRot = new JsonObject();
        cRArmUpRot.add("0.0", makeVec(0, 0, 0));
        cRArmUpRot.add("0.2", makeVec(-20, -35, 10));
        cRArmUpRot.add("0.45", makeVec(85, 15, 0));
        cRArmUpRot.add("0.75", makeVec(85, 15, 0));
        cRArmUpRot.add("1.0", makeVec(0, 0, 0));
        cRArmUp.add("rotation", cRArmUpRot);
        cBones.add("right_arm_upper2", cRArmUp);

        JsonObject cRArm2 = new JsonObject();
        JsonObject cRArm2Rot = new JsonObject();
        cRArm2Rot.add("0.0", makeVec(0, 0, 0));
        cRArm2Rot.add("0.2", makeVec(-30, 0, 0));
        cRArm2Rot.add("0.45", makeVec(10, 0, 0));
        cRArm2Rot.add("0.75", makeVec(10, 0, 0));
        cRArm2Rot.add("1.0", makeVec(0, 0, 0));
        cRArm2.add("rotation", cRArm2Rot);
        cBones.add("right_arm2", cRArm2);

        // Only the left upper arm is keyed on this side. There is no left_arm channel in hades_c.
        JsonObject cLArmUp = new JsonObject();
        JsonObject cLArmUpRot = new JsonObject();
        cLArmUpRot.add("0.0", makeVec(0, 0, 0));
        cLArmUpRot.add("0.2", makeVec(15, 15, 0));
        cLArmUpRot.add("0.45", makeVec(-20, -10, 0));
        cLArmUpRot.add("0.75", makeVec(-20, -10, 0));
        cLArmUpRot.add("1.0", makeVec(0, 0, 0));
        cLArmUp.add("rotation", cLArmUpRot);
        cBones.add("left_arm_upper", cLArmUp);

        // The head has no 0.75 key, so it does not hold. It moves straight from [0, -15, 0] at
        // 0.45 back to zero at 1.0.
        JsonObject cHead = new JsonObject();
        JsonObject cHeadRot = new JsonObject();
        cHeadRot.add("0.0", makeVec(0, 0, 0));
        cHeadRot.add("0.2", makeVec(0, -10, 0));
        cHeadRot.add("0.45", makeVec(0, -15, 0));
        cHeadRot.add("1.0", makeVec(0, 0, 0));
        cHead.add("rotation", cHeadRot);
        cBones.add("head", cHead);

        cAnim.add("bones", cBones);
        anims.add("hades_c", cAnim);

        // --- 5. hades_v (multi-phase, 3.25s) ---
        JsonObject vAnim = new JsonObject();
        vAnim.addProperty("loop", false);
        // The longest of the six. All nine channels end at 3.25, and most of them share the key
        // times 0.5, 1.95 and 2.1.
        vAnim.addProperty("animation_length", 3.25);
        JsonObject vBones = new JsonObject();

        JsonObject vBody2 = new JsonObject();
        JsonObject vBody2Rot = new JsonObject();
        vBody2Rot.add("0.0", makeVec(0, 0, 0));
        vBody2Rot.add("0.3", makeVec(-10, 0, 0));
        vBody2Rot.add("0.5", makeVec(48, 0, 0));      // Slam peak
        vBody2Rot.add("1.95", makeVec(48, 0, 0));     // Hold
        vBody2Rot.add("2.1", makeVec(-28, 0, 0));     // Return impulse
        vBody2Rot.add("3.25", makeVec(0, 0, 0));
        vBody2.add("rotation", vBody2Rot);
        vBones.add("body2", vBody2);

        JsonObject vHead = new JsonObject();
        JsonObject vHeadRot = new JsonObject();
        vHeadRot.add("0.0", makeVec(0, 0, 0));
        vHeadRot.add("0.5", makeVec(25, 0, 0));
        vHeadRot.add("1.95", makeVec(25, 0, 0));
        vHeadRot.add("2.1", makeVec(-30, 0, 0));
        vHeadRot.add("3.25", makeVec(0, 0, 0));
        vHead.add("rotation", vHeadRot);
        vBones.add("head", vHead);

        JsonObject vRArmUp = new JsonObject();
        JsonObject vRArmUpRot = new JsonObject();
        vRArmUpRot.add("0.0", makeVec(0, 0, 0));
        vRArmUpRot.add("0.3", makeVec(-30, 0, 0));
        vRArmUpRot.add("0.5", makeVec(72, -15, 0));
        vRArmUpRot.add("1.95", makeVec(72, -15, 0));
        // The left upper arm at 2.1 mirrors this pose with y and z negated, [-110, 35, -25].
        vRArmUpRot.add("2.1", makeVec(-110, -35, 25));  // Sweep
        vRArmUpRot.add("3.25", makeVec(0, 0, 0));
        vRArmUp.add("rotation", vRArmUpRot);
        vBones.add("right_arm_upper2", vRArmUp);

        JsonObject vRArm2 = new JsonObject();
        JsonObject vRArm2Rot = new JsonObject();
        vRArm2Rot.add("0.0", makeVec(0, 0, 0));
        vRArm2Rot.add("0.5", makeVec(30, 0, 0));
        vRArm2Rot.add("1.95", makeVec(30, 0, 0));
        // The lower arm returns to zero at 2.1 and then stays there, because the 2.1 and 3.25 keys
        // are equal.
        vRArm2Rot.add("2.1", makeVec(0, 0, 0));
        vRArm2Rot.add("3.25", makeVec(0, 0, 0));
        vRArm2.add("rotation", vRArm2Rot);
        vBones.add("right_arm2", vRArm2);

        JsonObject vLArmUp = new JsonObject();
        JsonObject vLArmUpRot = new JsonObject();
        vLArmUpRot.add("0.0", makeVec(0, 0, 0));
        vLArmUpRot.add("0.3", makeVec(-30, 0, 0));
        vLArmUpRot.add("0.5", makeVec(72, 15, 0));
        vLArmUpRot.add("1.95", makeVec(72, 15, 0));
        vLArmUpRot.add("2.1", makeVec(-110, 35, -25));
        vLArmUpRot.add("3.25", makeVec(0, 0, 0));
        vLArmUp.add("rotation", vLArmUpRot);
        vBones.add("left_arm_upper", vLArmUp);

        JsonObject vLArm = new JsonObject();
        JsonObject vLArmRot = new JsonObject();
        vLArmRot.add("0.0", makeVec(0, 0, 0));
        vLArmRot.add("0.5", makeVec(30, 0, 0));
        vLArmRot.add("1.95", makeVec(30, 0, 0));
        vLArmRot.add("2.1", makeVec(0, 0, 0));
        vLArmRot.add("3.25", makeVec(0, 0, 0));
        vLArm.add("rotation", vLArmRot);
        vBones.add("left_arm", vLArm);

        // hades_v is the only one of the six with leg channels. The upper legs move opposite in
        // sign to the lower legs during the hold, -20 against 25.
        JsonObject vRLegUp = new JsonObject();
        JsonObject vRLegUpRot = new JsonObject();
        vRLegUpRot.add("0.0", makeVec(0, 0, 0));
        vRLegUpRot.add("0.5", makeVec(-20, 0, 0));
        vRLegUpRot.add("1.95", makeVec(-20, 0, 0));
        vRLegUpRot.add("2.1", makeVec(5, 0, 0));
        vRLegUpRot.add("3.25", makeVec(0, 0, 0));
        vRLegUp.add("rotation", vRLegUpRot);
        vBones.add("right_leg_upper", vRLegUp);

        JsonObject vRLeg2 = new JsonObject();
        JsonObject vRLeg2Rot = new JsonObject();
        vRLeg2Rot.add("0.0", makeVec(0, 0, 0));
        vRLeg2Rot.add("0.5", makeVec(25, 0, 0));
        vRLeg2Rot.add("1.95", makeVec(25, 0, 0));
        vRLeg2Rot.add("2.1", makeVec(0, 0, 0));
        vRLeg2Rot.add("3.25", makeVec(0, 0, 0));
        vRLeg2.add("rotation", vRLeg2Rot);
        vBones.add("right_leg2", vRLeg2);

        JsonObject vLLegUp = new JsonObject();
        JsonObject vLLegUpRot = new JsonObject();
        vLLegUpRot.add("0.0", makeVec(0, 0, 0));
        vLLegUpRot.add("0.5", makeVec(-20, 0, 0));
        vLLegUpRot.add("1.95", makeVec(-20, 0, 0));
        vLLegUpRot.add("2.1", makeVec(5, 0, 0));
        vLLegUpRot.add("3.25", makeVec(0, 0, 0));
        vLLegUp.add("rotation", vLLegUpRot);
        vBones.add("left_leg_upper", vLLegUp);

        JsonObject vLLeg2 = new JsonObject();
        JsonObject vLLeg2Rot = new JsonObject();
        vLLeg2Rot.add("0.0", makeVec(0, 0, 0));
        vLLeg2Rot.add("0.5", makeVec(25, 0, 0));
        vLLeg2Rot.add("1.95", makeVec(25, 0, 0));
        vLLeg2Rot.add("2.1", makeVec(0, 0, 0));
        vLLeg2Rot.add("3.25", makeVec(0, 0, 0));
        vLLeg2.add("rotation", vLLeg2Rot);
        vBones.add("left_leg2", vLLeg2);

        vAnim.add("bones", vBones);
        // All the edits so far exist only in memory. The file on disk is unchanged until the
        // writes below.
        anims.add("hades_v", vAnim);

        // The whole root is re-serialized, so the layout of the untouched entries can change even
        // though their content stays the same.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Values built by makeVec are Java doubles, so they are written in forms like 0.0 and
        // -15.0 rather than as integers.
        String finalAnim = gson.toJson(root);
        // Files.write with no options creates the file or truncates it, so this overwrites the
        // file that was read above.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), finalAnim.getBytes("UTF-8"));
        // This second write happens only after the first has succeeded. If the target directory
        // does not exist, it throws, and the project file stays updated.
        Files.write(Paths.get("C:/Users/exampleuser/Downloads/hades.animation.json"), finalAnim.getBytes("UTF-8"));

        // Reached only if both writes finished without an exception.
        System.out.println("The 6 ability animations updated cleanly without touching anything else!");
    }

    /**
     * Packs three numbers into a JSON array in x, y, z order, the value form each keyframe entry
     * above expects. A fresh array is returned on every call, so no keyframe shares an array with
     * another.
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
