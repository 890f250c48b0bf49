/*
 * Sets fixed rest pivots for named bones in an entity geometry JSON, then builds a set of
 * keyframed animations from scratch, writing both with pretty-printed Gson output. Everything runs
 * once through main: read the geometry, overwrite the pivot of each recognised bone, write the
 * whole tree back, then assemble the clips under one animations map and write that. The two halves
 * share only the Gson instance and the makeVec helper, which turns three numbers into the [x, y,
 * z] arrays used for both pivots and rotation keys. Animation tracks are keyed by the same bone
 * names that the pivot step switches on.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Has no fields; main does all the work in one pass, and makeVec is its only helper.
 */
public class PerfectJointsAndAnimations {
    /**
     * Any I/O or parse failure is thrown straight out. The geometry is written before the
     * animations are built, so a failure in the second half leaves the new pivots already saved on
     * disk.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Applying Exact Joint Pivots to Geometry and Crafting Fluid Animations...");

        // 1. Load high-fidelity .geo.json
        File geoFile = new File("src/main/resources/assets/examplemod/geo/entity/hades.geo.json");
        // The path is relative, so it resolves against the working directory; run from anywhere
        // but the project root and the read throws. The parsed top level must be a JSON object, or
        // getAsJsonObject throws.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(geoFile.toPath()))).getAsJsonObject();
        // Only the first entry of the minecraft:geometry array is edited. Any further geometries
        // stay inside root and are written back unchanged.
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray bones = geo.getAsJsonArray("bones");

        // Update rest pivots for Hades rig to match high-fidelity joint positions!
        for (JsonElement el : bones) {
            // Each element must be an object. A bone with no name member makes bone.get return
            // null, and the getAsString call then throws.
            JsonObject bone = el.getAsJsonObject();
            String name = bone.get("name").getAsString();
            // A name with no case here keeps whatever pivot it already had, because there is no
            // default branch. JsonObject.add replaces an existing pivot member rather than adding
            // a second one, so head ends up with exactly [0.0, 41.8, 1.7].
            switch (name) {
                case "body":
                    bone.add("pivot", makeVec(0.0, 33.7, 12.4));
                    break;
                case "body2":
                    bone.add("pivot", makeVec(0.0, 29.0, 15.0));
                    break;
                case "head":
                    bone.add("pivot", makeVec(0.0, 41.8, 1.7));
                    break;
                case "left_arm_upper":
                    // The left arm joints sit at z of about -24 to -27, while the right arm pivots
                    // sit at z 0 and -3 with x at -17.5 against 14.6. The two sides are therefore
                    // not mirror images. On the left, the lower joint is 10.8 below the upper
                    // (38.6 to 27.8).
                    bone.add("pivot", makeVec(14.6, 38.6, -23.9));
                    break;
                case "left_arm":
                    bone.add("pivot", makeVec(14.6, 27.8, -26.9));
                    break;
                case "right_arm_upper2":
                    bone.add("pivot", makeVec(-17.5, 33.0, 0.0));
                    break;
                case "right_arm2":
                    bone.add("pivot", makeVec(-17.5, 20.0, -3.0));
                    break;
                case "left_leg_upper":
                    // The legs use x of plus or minus 5 for the two sides. The lower pivot sits
                    // 10.8 below the upper on the left (20.2 to 9.4) and 11.3 below on the right
                    // (22.3 to 11.0).
                    bone.add("pivot", makeVec(5.0, 20.2, -3.2));
                    break;
                case "left_leg2":
                    bone.add("pivot", makeVec(5.0, 9.4, -1.6));
                    break;
                case "right_leg_upper":
                    bone.add("pivot", makeVec(-5.0, 22.3, -2.1));
                    break;
                case "right_leg2":
                    bone.add("pivot", makeVec(-5.0, 11.0, 0.0));
                    break;
            }
        }

        // Save to high-fidelity resource location!
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Serialises the whole root, not just the edited geometry, so the top-level members other
        // than the bones survive the round trip.
        String finalGeo = gson.toJson(root);
        // Files.write with no options creates or truncates, so the resource is overwritten in
        // place. Rerunning gives the same result because every pivot is set to a fixed value, not
        // offset from the old one.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        // Writes a second identical copy to an absolute path outside the project. Its parent
        // folder must already exist, or the write throws and the animation step never runs.
        Files.write(Paths.get("C:/Users/someuser/Downloads/hades.geo.json"), finalGeo.getBytes("UTF-8"));

        // 2. Build Dynamic Animations (.animation.json)
        JsonObject animRoot = new JsonObject();
        // The format version is added first, so it is written ahead of the animations member.
        animRoot.addProperty("format_version", "1.8.0");
        JsonObject anims = new JsonObject();

        // --- Walk Cycle (1.2 seconds, highly fluid) ---
        JsonObject walk = new JsonObject();
        // The clip loops, and every walk track repeats its 0.0 value at 1.2. The end pose
        // therefore equals the start pose when the loop restarts.
        walk.addProperty("loop", true);
        // The length equals the last keyframe time in every walk track, so no track is cut short.
        walk.addProperty("animation_length", 1.2);
        JsonObject wBones = new JsonObject();

        // Body sway (Shuffles side to side as he slides)
        JsonObject wBody2 = new JsonObject();
        JsonObject wBody2Rot = new JsonObject();
        // Keyframe keys are times in seconds written as strings, and each value is an [x, y, z]
        // rotation from makeVec. This body track tilts with y and z of -2, -1 at 0.3, the mirrored
        // 2, 1 at 0.9, and returns to zero in between.
        wBody2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        wBody2Rot.add("0.3", makeVec(2.0, -2.0, -1.0));
        wBody2Rot.add("0.6", makeVec(0.0, 0.0, 0.0));
        wBody2Rot.add("0.9", makeVec(2.0, 2.0, 1.0));
        wBody2Rot.add("1.2", makeVec(0.0, 0.0, 0.0));
        wBody2.add("rotation", wBody2Rot);
        wBones.add("body2", wBody2);

        // Legs Walking / Sliding (Realistic swinging)
        JsonObject wRLegUp = new JsonObject();
        JsonObject wRLegUpRot = new JsonObject();
        // The two upper legs run half a cycle apart. Right starts at 25 and reaches -25 at 0.6,
        // while left starts at -25 and reaches 25 at 0.6, so their x rotations are opposite at
        // every key.
        wRLegUpRot.add("0.0", makeVec(25.0, 0.0, 0.0));
        wRLegUpRot.add("0.3", makeVec(10.0, 0.0, 0.0));
        wRLegUpRot.add("0.6", makeVec(-25.0, 0.0, 0.0));
        wRLegUpRot.add("0.9", makeVec(-10.0, 0.0, 0.0));
        wRLegUpRot.add("1.2", makeVec(25.0, 0.0, 0.0));
        wRLegUp.add("rotation", wRLegUpRot);
        wBones.add("right_leg_upper", wRLegUp);

        JsonObject wRLeg2 = new JsonObject();
        JsonObject wRLeg2Rot = new JsonObject();
        // The lower right leg stays at 0 for the first half, then bends to 20 and 25 at 0.6 and
        // 0.9, while its upper leg is at -25 and -10. It returns to 0 at 1.2.
        wRLeg2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        wRLeg2Rot.add("0.3", makeVec(0.0, 0.0, 0.0));
        wRLeg2Rot.add("0.6", makeVec(20.0, 0.0, 0.0));
        wRLeg2Rot.add("0.9", makeVec(25.0, 0.0, 0.0));
        wRLeg2Rot.add("1.2", makeVec(0.0, 0.0, 0.0));
        wRLeg2.add("rotation", wRLeg2Rot);
        wBones.add("right_leg2", wRLeg2);

        JsonObject wLLegUp = new JsonObject();
        JsonObject wLLegUpRot = new JsonObject();
        wLLegUpRot.add("0.0", makeVec(-25.0, 0.0, 0.0));
        wLLegUpRot.add("0.3", makeVec(-10.0, 0.0, 0.0));
        wLLegUpRot.add("0.6", makeVec(25.0, 0.0, 0.0));
        wLLegUpRot.add("0.9", makeVec(10.0, 0.0, 0.0));
        wLLegUpRot.add("1.2", makeVec(-25.0, 0.0, 0.0));
        wLLegUp.add("rotation", wLLegUpRot);
        wBones.add("left_leg_upper", wLLegUp);

        JsonObject wLLeg2 = new JsonObject();
        JsonObject wLLeg2Rot = new JsonObject();
        // This track is the right lower leg's track shifted by half a cycle. The 20 and 25 bend
        // falls at 0.0 and 0.3, again while this side's upper leg is at -25 and -10.
        wLLeg2Rot.add("0.0", makeVec(20.0, 0.0, 0.0));
        wLLeg2Rot.add("0.3", makeVec(25.0, 0.0, 0.0));
        wLLeg2Rot.add("0.6", makeVec(0.0, 0.0, 0.0));
        wLLeg2Rot.add("0.9", makeVec(0.0, 0.0, 0.0));
        wLLeg2Rot.add("1.2", makeVec(20.0, 0.0, 0.0));
        wLLeg2.add("rotation", wLLeg2Rot);
        wBones.add("left_leg2", wLLeg2);

        // Arm swinging
        JsonObject wRArmUp = new JsonObject();
        JsonObject wRArmUpRot = new JsonObject();
        // Arm tracks have only three keys, so each arm moves from one extreme to the other over
        // 0.6 s. The right upper arm goes -20 to 20 and the left goes 20 to -20, each opposite in
        // sign to the upper leg on its own side.
        wRArmUpRot.add("0.0", makeVec(-20.0, 0.0, 0.0));
        wRArmUpRot.add("0.6", makeVec(20.0, 0.0, 0.0));
        wRArmUpRot.add("1.2", makeVec(-20.0, 0.0, 0.0));
        wRArmUp.add("rotation", wRArmUpRot);
        wBones.add("right_arm_upper2", wRArmUp);

        JsonObject wRArm2 = new JsonObject();
        JsonObject wRArm2Rot = new JsonObject();
        wRArm2Rot.add("0.0", makeVec(-10.0, 0.0, 0.0));
        wRArm2Rot.add("0.6", makeVec(15.0, 0.0, 0.0));
        wRArm2Rot.add("1.2", makeVec(-10.0, 0.0, 0.0));
        wRArm2.add("rotation", wRArm2Rot);
        wBones.add("right_arm2", wRArm2);

        JsonObject wLArmUp = new JsonObject();
        JsonObject wLArmUpRot = new JsonObject();
        wLArmUpRot.add("0.0", makeVec(20.0, 0.0, 0.0));
        wLArmUpRot.add("0.6", makeVec(-20.0, 0.0, 0.0));
        wLArmUpRot.add("1.2", makeVec(20.0, 0.0, 0.0));
        wLArmUp.add("rotation", wLArmUpRot);
        wBones.add("left_arm_upper", wLArmUp);

        JsonObject wLArm = new JsonObject();
        JsonObject wLArmRot = new JsonObject();
        wLArmRot.add("0.0", makeVec(15.0, 0.0, 0.0));
        wLArmRot.add("0.6", makeVec(-10.0, 0.0, 0.0));
        wLArmRot.add("1.2", makeVec(15.0, 0.0, 0.0));
        wLArm.add("rotation", wLArmRot);
        wBones.add("left_arm", wLArm);

        walk.add("bones", wBones);
        anims.add("walk", walk);
        // The same walk object is registered under a second key. Gson serialises it at both
        // places, so fly_walk carries identical keyframes.
        anims.add("fly_walk", walk);


        // --- Idle / Stand (Floating/Breathing) ---
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // A two-second loop with a single peak at 1.0. Only body2 and the two upper arms move, by
        // an x rotation of 2 or 3 degrees.
        idle.addProperty("animation_length", 2.0);
        JsonObject iBones = new JsonObject();
        JsonObject iBody2 = new JsonObject();
        JsonObject iBody2Rot = new JsonObject();
        iBody2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        iBody2Rot.add("1.0", makeVec(2.0, 0.0, 0.0));
        iBody2Rot.add("2.0", makeVec(0.0, 0.0, 0.0));
        iBody2.add("rotation", iBody2Rot);
        iBones.add("body2", iBody2);

        JsonObject iRArm = new JsonObject();
        JsonObject iRArmRot = new JsonObject();
        iRArmRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        iRArmRot.add("1.0", makeVec(3.0, 0.0, 0.0));
        iRArmRot.add("2.0", makeVec(0.0, 0.0, 0.0));
        iRArm.add("rotation", iRArmRot);
        iBones.add("right_arm_upper2", iRArm);

        JsonObject iLArm = new JsonObject();
        JsonObject iLArmRot = new JsonObject();
        iLArmRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        iLArmRot.add("1.0", makeVec(3.0, 0.0, 0.0));
        iLArmRot.add("2.0", makeVec(0.0, 0.0, 0.0));
        iLArm.add("rotation", iLArmRot);
        iBones.add("left_arm_upper", iLArm);

        idle.add("bones", iBones);
        anims.add("idle", idle);
        // stand is an alias and is written as a full copy of the idle keyframes.
        anims.add("stand", idle);


        // --- Standard Tail / Whip Attack (0.7s) ---
        JsonObject attack = new JsonObject();
        // The clip does not loop. Every track's 0.7 key is zero, so the bones end at the rest pose
        // when the clip finishes.
        attack.addProperty("loop", false);
        attack.addProperty("animation_length", 0.7);
        JsonObject attBones = new JsonObject();
        
        JsonObject attBody2 = new JsonObject();
        JsonObject attBody2Rot = new JsonObject();
        attBody2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        // Each attack track has a wind-up key with negative x at 0.2 and a strike key with
        // positive x at 0.35. The body goes from -15 to 25, a 40-degree swing in 0.15 s.
        attBody2Rot.add("0.2", makeVec(-15.0, 0.0, 0.0));
        attBody2Rot.add("0.35", makeVec(25.0, 0.0, 0.0));
        attBody2Rot.add("0.7", makeVec(0.0, 0.0, 0.0));
        attBody2.add("rotation", attBody2Rot);
        attBones.add("body2", attBody2);

        JsonObject attRArmUp = new JsonObject();
        JsonObject attRArmUpRot = new JsonObject();
        attRArmUpRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        // The upper arms also turn on y. Right uses -15 then 10, and the left track negates these
        // to 15 then -10, so the two arms yaw in opposite directions at each key.
        attRArmUpRot.add("0.2", makeVec(-75.0, -15.0, 0.0));
        attRArmUpRot.add("0.35", makeVec(65.0, 10.0, 0.0));
        attRArmUpRot.add("0.7", makeVec(0.0, 0.0, 0.0));
        attRArmUp.add("rotation", attRArmUpRot);
        attBones.add("right_arm_upper2", attRArmUp);

        JsonObject attRArm2 = new JsonObject();
        JsonObject attRArm2Rot = new JsonObject();
        attRArm2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        attRArm2Rot.add("0.2", makeVec(-30.0, 0.0, 0.0));
        attRArm2Rot.add("0.35", makeVec(45.0, 0.0, 0.0));
        attRArm2Rot.add("0.7", makeVec(0.0, 0.0, 0.0));
        attRArm2.add("rotation", attRArm2Rot);
        attBones.add("right_arm2", attRArm2);

        JsonObject attLArmUp = new JsonObject();
        JsonObject attLArmUpRot = new JsonObject();
        attLArmUpRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        attLArmUpRot.add("0.2", makeVec(-75.0, 15.0, 0.0));
        attLArmUpRot.add("0.35", makeVec(65.0, -10.0, 0.0));
        attLArmUpRot.add("0.7", makeVec(0.0, 0.0, 0.0));
        attLArmUp.add("rotation", attLArmUpRot);
        attBones.add("left_arm_upper", attLArmUp);

        JsonObject attLArm = new JsonObject();
        JsonObject attLArmRot = new JsonObject();
        attLArmRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        attLArmRot.add("0.2", makeVec(-30.0, 0.0, 0.0));
        attLArmRot.add("0.35", makeVec(45.0, 0.0, 0.0));
        attLArmRot.add("0.7", makeVec(0.0, 0.0, 0.0));
        attLArm.add("rotation", attLArmRot);
        attBones.add("left_arm", attLArm);

        attack.add("bones", attBones);
        anims.add("attack", attack);
        // hades_whip is written with the same data as attack.
        anims.add("hades_whip", attack);


        // --- X Attack Stage 1 (0.8s) ---
        JsonObject x1 = new JsonObject();
        x1.addProperty("loop", false);
        x1.addProperty("animation_length", 0.8);
        JsonObject x1Bones = new JsonObject();

        JsonObject x1Body2 = new JsonObject();
        JsonObject x1Body2Rot = new JsonObject();
        x1Body2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        x1Body2Rot.add("0.25", makeVec(-20.0, 0.0, 0.0));
        x1Body2Rot.add("0.45", makeVec(35.0, 0.0, 0.0));
        x1Body2Rot.add("0.8", makeVec(0.0, 0.0, 0.0));
        x1Body2.add("rotation", x1Body2Rot);
        x1Bones.add("body2", x1Body2);

        JsonObject x1RArm = new JsonObject();
        JsonObject x1RArmRot = new JsonObject();
        x1RArmRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        x1RArmRot.add("0.25", makeVec(-100.0, 0.0, 0.0));
        x1RArmRot.add("0.45", makeVec(70.0, 0.0, 0.0));
        x1RArmRot.add("0.8", makeVec(0.0, 0.0, 0.0));
        x1RArm.add("rotation", x1RArmRot);
        x1Bones.add("right_arm_upper2", x1RArm);
        // The same track object is registered for both right arm bones, so the upper and lower arm
        // get identical -100 then 70 keys. The left side does the same just below.
        x1Bones.add("right_arm2", x1RArm);

        JsonObject x1LArm = new JsonObject();
        JsonObject x1LArmRot = new JsonObject();
        x1LArmRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        x1LArmRot.add("0.25", makeVec(-100.0, 0.0, 0.0));
        x1LArmRot.add("0.45", makeVec(70.0, 0.0, 0.0));
        x1LArmRot.add("0.8", makeVec(0.0, 0.0, 0.0));
        x1LArm.add("rotation", x1LArmRot);
        x1Bones.add("left_arm_upper", x1LArm);
        x1Bones.add("left_arm", x1LArm);

        x1.add("bones", x1Bones);
        anims.add("hades_x_stage1", x1);


        // --- X Attack Stage 2 (0.8s) ---
        JsonObject x2 = new JsonObject();
        x2.addProperty("loop", false);
        x2.addProperty("animation_length", 0.8);
        JsonObject x2Bones = new JsonObject();

        JsonObject x2Body2 = new JsonObject();
        JsonObject x2Body2Rot = new JsonObject();
        x2Body2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        // Same four-key shape as stage 1, but with earlier keys (wind-up at 0.2, strike at 0.4)
        // and larger angles: body -25 to 45, arms -110 to 75.
        x2Body2Rot.add("0.2", makeVec(-25.0, 0.0, 0.0));
        x2Body2Rot.add("0.4", makeVec(45.0, 0.0, 0.0));
        x2Body2Rot.add("0.8", makeVec(0.0, 0.0, 0.0));
        x2Body2.add("rotation", x2Body2Rot);
        x2Bones.add("body2", x2Body2);

        JsonObject x2Arms = new JsonObject();
        JsonObject x2ArmsRot = new JsonObject();
        x2ArmsRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        x2ArmsRot.add("0.2", makeVec(-110.0, 0.0, 0.0));
        x2ArmsRot.add("0.4", makeVec(75.0, 0.0, 0.0));
        x2ArmsRot.add("0.8", makeVec(0.0, 0.0, 0.0));
        x2Arms.add("rotation", x2ArmsRot);
        // One track object is shared by all four arm bones, so every arm key holds identical
        // values.
        x2Bones.add("right_arm_upper2", x2Arms);
        x2Bones.add("right_arm2", x2Arms);
        x2Bones.add("left_arm_upper", x2Arms);
        x2Bones.add("left_arm", x2Arms);

        x2.add("bones", x2Bones);
        anims.add("hades_x_stage2", x2);


        // --- C Attack Storm (1.0s) ---
        JsonObject cAnim = new JsonObject();
        cAnim.addProperty("loop", false);
        cAnim.addProperty("animation_length", 1.0);
        JsonObject cBones = new JsonObject();

        JsonObject cBody2 = new JsonObject();
        JsonObject cBody2Rot = new JsonObject();
        cBody2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        // Unlike the other attacks, the body turns about y, from -20 at 0.25 to 20 at 0.5, then
        // returns to 0 over the remaining 0.5 s. Only the right arm bones get a track, so the left
        // arm keeps its rest pose in this clip.
        cBody2Rot.add("0.25", makeVec(0.0, -20.0, 0.0));
        cBody2Rot.add("0.5", makeVec(0.0, 20.0, 0.0));
        cBody2Rot.add("1.0", makeVec(0.0, 0.0, 0.0));
        cBody2.add("rotation", cBody2Rot);
        cBones.add("body2", cBody2);

        JsonObject cRArm = new JsonObject();
        JsonObject cRArmRot = new JsonObject();
        cRArmRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        cRArmRot.add("0.25", makeVec(-25.0, -25.0, 0.0));
        cRArmRot.add("0.5", makeVec(80.0, 15.0, 0.0));
        cRArmRot.add("1.0", makeVec(0.0, 0.0, 0.0));
        cRArm.add("rotation", cRArmRot);
        cBones.add("right_arm_upper2", cRArm);
        cBones.add("right_arm2", cRArm);

        cAnim.add("bones", cBones);
        anims.add("hades_c", cAnim);

        // --- V Attack (3.25 seconds, insanely smooth) ---
        JsonObject vAnim = new JsonObject();
        vAnim.addProperty("loop", false);
        // The length matches the final 3.25 key, which brings every track back to zero.
        vAnim.addProperty("animation_length", 3.25);
        JsonObject vBones = new JsonObject();

        JsonObject vBody2 = new JsonObject();
        JsonObject vBody2Rot = new JsonObject();
        vBody2Rot.add("0.0", makeVec(0.0, 0.0, 0.0));
        vBody2Rot.add("0.3", makeVec(-10.0, 0.0, 0.0));
        // The 0.5 and 1.9 keys hold the same value, so the body stays at 45 for 1.4 s. It then
        // swings to -25 at 2.1 and eases to 0 over the last 1.15 s.
        vBody2Rot.add("0.5", makeVec(45.0, 0.0, 0.0));
        vBody2Rot.add("1.9", makeVec(45.0, 0.0, 0.0));
        vBody2Rot.add("2.1", makeVec(-25.0, 0.0, 0.0));
        vBody2Rot.add("3.25", makeVec(0.0, 0.0, 0.0));
        vBody2.add("rotation", vBody2Rot);
        vBones.add("body2", vBody2);

        JsonObject vRArm = new JsonObject();
        JsonObject vRArmRot = new JsonObject();
        vRArmRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        vRArmRot.add("0.3", makeVec(-40.0, 0.0, 0.0));
        vRArmRot.add("0.5", makeVec(75.0, -15.0, 0.0));
        vRArmRot.add("1.9", makeVec(75.0, -15.0, 0.0));
        // The 2.1 keys of the two V arm tracks are the only keyframes here that rotate on all
        // three axes. The left track mirrors this one by negating y and z: 30, -25 against -30,
        // 25.
        vRArmRot.add("2.1", makeVec(-110.0, -30.0, 25.0));
        vRArmRot.add("3.25", makeVec(0.0, 0.0, 0.0));
        vRArm.add("rotation", vRArmRot);
        vBones.add("right_arm_upper2", vRArm);
        vBones.add("right_arm2", vRArm);

        JsonObject vLArm = new JsonObject();
        JsonObject vLArmRot = new JsonObject();
        vLArmRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        vLArmRot.add("0.3", makeVec(-40.0, 0.0, 0.0));
        vLArmRot.add("0.5", makeVec(75.0, 15.0, 0.0));
        vLArmRot.add("1.9", makeVec(75.0, 15.0, 0.0));
        vLArmRot.add("2.1", makeVec(-110.0, 30.0, -25.0));
        vLArmRot.add("3.25", makeVec(0.0, 0.0, 0.0));
        vLArm.add("rotation", vLArmRot);
        vBones.add("left_arm_upper", vLArm);
        vBones.add("left_arm", vLArm);

        vAnim.add("bones", vBones);
        anims.add("hades_v", vAnim);


        // The map holds ten keys backed by seven distinct clip objects, since fly_walk, stand and
        // hades_whip reuse earlier objects.
        animRoot.add("animations", anims);

        // Write output to resources
        String finalAnim = gson.toJson(animRoot);
        // Written relative to the working directory. Any existing animation file is replaced
        // wholesale, and nothing from it is merged.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), finalAnim.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/someuser/Downloads/hades.animation.json"), finalAnim.getBytes("UTF-8"));
        
        // Same animation file again under a second name
        Files.write(Paths.get("C:/Users/someuser/Downloads/hades_walk.animation.json"), finalAnim.getBytes("UTF-8"));
        
        // Printed only when every write above succeeded, since any failure throws out of main
        // before this point.
        System.out.println("Perfect joints and fluid animations applied successfully!");
    }

    /**
     * Returns a new array each call, holding the three doubles in x, y, z order. Gson writes them
     * as plain numbers, so makeVec(0.0, 41.8, 1.7) is serialised as [0.0, 41.8, 1.7].
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
