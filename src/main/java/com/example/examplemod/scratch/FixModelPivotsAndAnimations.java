/*
 * Resets the rotation pivots of selected bones in a Bedrock-style geometry JSON. It then builds a
 * new animation JSON from hard-coded keyframes and writes both files out. main reads the geometry
 * file and edits the bones of its first geometry entry in place. It writes the whole tree back
 * over the same file and to a second copy. It then puts eight animation objects, listed under
 * thirteen names, into one root object and writes it to the resources folder and to two more
 * files. Every pivot and keyframe value is built by makeVec as a three-element array.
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

public class FixModelPivotsAndAnimations {
    /**
     * Takes no arguments and lets any IO or parse exception escape, so a missing or malformed
     * geometry file stops the run before anything is written.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Fixing Anatomical Joint Pivots in Hades Model...");
        File geoFile = new File("src/main/resources/assets/examplemod/geo/entity/hades.geo.json");
        // new String(bytes) decodes with the platform default charset, while every write below
        // encodes UTF-8.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(geoFile.toPath()))).getAsJsonObject();
        // Only the first entry of the geometry array is edited; any other entries are serialized
        // back exactly as read.
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray bones = geo.getAsJsonArray("bones");
        
        for (JsonElement el : bones) {
            JsonObject bone = el.getAsJsonObject();
            // A bone with no "name" member makes get return null, and getAsString then throws,
            // aborting the whole run.
            String name = bone.get("name").getAsString();
            // Names not listed fall through with no default, so those bones keep their pivots. add
            // replaces an existing "pivot" key because JsonObject keys are unique. The values are
            // absolute, so running the tool twice gives the same geometry.
            switch (name) {
                case "body":
                    bone.add("pivot", makeVec(0.0, 25.0, 12.4));
                    break;
                case "body2":
                    bone.add("pivot", makeVec(0.0, 29.0, 15.0));
                    break;
                case "head":
                    bone.add("pivot", makeVec(0.0, 41.8, 1.7));
                    break;
                case "right_arm_upper2":
                    bone.add("pivot", makeVec(-17.0, 34.0, 9.0));
                    break;
                case "right_arm2":
                    bone.add("pivot", makeVec(-17.5, 20.0, -3.0));
                    break;
                case "left_arm_upper":
                    bone.add("pivot", makeVec(14.5, 38.0, -8.0));
                    break;
                case "left_arm":
                    bone.add("pivot", makeVec(14.5, 27.8, -13.0));
                    break;
                case "right_leg_upper":
                    bone.add("pivot", makeVec(-5.0, 22.35, -2.0));
                    break;
                case "right_leg2":
                    bone.add("pivot", makeVec(-5.0, 11.0, 0.0));
                    break;
                case "left_leg_upper":
                    bone.add("pivot", makeVec(5.0, 20.15, -3.2));
                    break;
                case "left_leg2":
                    bone.add("pivot", makeVec(5.0, 9.45, -1.6));
                    break;
            }
        }
        
        // The same pretty-printing Gson instance serializes the animation root later, so both
        // outputs share formatting.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // The whole parsed root is serialized, so top-level fields and bone members other than
        // pivot survive unchanged.
        String finalGeo = gson.toJson(root);
        // Overwrites the input file. The original spacing and key layout are replaced by Gson's
        // pretty-printed form.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        // Writes a copy to an absolute path outside the project. If that directory does not exist,
        // the exception ends the run before any animation file is produced.
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        System.out.println("Generating Seamless Natural Joint Animations...");
        // The animation file is built from scratch rather than read, so anything already in the
        // existing animation file is lost when it is overwritten below.
        JsonObject animRoot = new JsonObject();
        animRoot.addProperty("format_version", "1.8.0");
        // Maps each animation name to an object with loop, animation_length and bones members.
        JsonObject anims = new JsonObject();
        
        // 1. Walk Animation
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        walk.addProperty("animation_length", 1.2);
        
        // Keys are bone names and must match the names in the pivot switch above for the rotations
        // to turn around the new pivots.
        JsonObject wBones = new JsonObject();
        
        // Center of gravity breathing
        JsonObject wBody2 = new JsonObject();
        JsonObject wBody2Rot = new JsonObject();
        // Keyframe keys are time strings in seconds. They are inserted in ascending order, and
        // Gson's JsonObject keeps insertion order, so the output lists them in time order. The 1.2
        // key equals the 0.0 key, so the loop wraps without a jump.
        wBody2Rot.add("0.0", makeVec(0, 0, 0));
        wBody2Rot.add("0.3", makeVec(2, -2, -1)); // Dip
        wBody2Rot.add("0.6", makeVec(0, 0, 0));
        wBody2Rot.add("0.9", makeVec(2, 2, 1)); // Other lean
        wBody2Rot.add("1.2", makeVec(0, 0, 0));
        
        JsonObject wBody2Pos = new JsonObject();
        wBody2Pos.add("0.0", makeVec(0, 0, 0));
        // The body rises at 0.3 and 0.9, which gives two bobs per 1.2 second cycle, one per leg
        // step.
        wBody2Pos.add("0.3", makeVec(0, 0.4, 0)); // Up bob
        wBody2Pos.add("0.6", makeVec(0, 0, 0));
        wBody2Pos.add("0.9", makeVec(0, 0.4, 0));
        wBody2Pos.add("1.2", makeVec(0, 0, 0));
        wBody2.add("rotation", wBody2Rot);
        wBody2.add("position", wBody2Pos);
        wBones.add("body2", wBody2);
        
        // Right Leg (Classic realistic swing: Upper thigh swings forward, lower shin bends back/forward realistically)
        JsonObject wRLegUp = new JsonObject();
        JsonObject wRLegUpRot = new JsonObject();
        // The thigh swings between +25 at 0.0 and -25 at 0.6, a 50-degree arc. The 0.3 and 0.9
        // keys at ±10 shape the curve between those extremes.
        wRLegUpRot.add("0.0", makeVec(25, 0, 0));
        wRLegUpRot.add("0.3", makeVec(10, 0, 0));
        wRLegUpRot.add("0.6", makeVec(-25, 0, 0));
        wRLegUpRot.add("0.9", makeVec(-10, 0, 0));
        wRLegUpRot.add("1.2", makeVec(25, 0, 0));
        wRLegUp.add("rotation", wRLegUpRot);
        wBones.add("right_leg_upper", wRLegUp);
        
        JsonObject wRLeg2 = new JsonObject();
        JsonObject wRLeg2Rot = new JsonObject();
        // The shin stays straight for the first half and bends only from 0.6 to 1.2, peaking at 25
        // at 0.9.
        wRLeg2Rot.add("0.0", makeVec(0, 0, 0));
        wRLeg2Rot.add("0.3", makeVec(0, 0, 0));
        wRLeg2Rot.add("0.6", makeVec(15, 0, 0)); // bends backward when backward
        wRLeg2Rot.add("0.9", makeVec(25, 0, 0)); // lifts cleanly as it comes forward
        wRLeg2Rot.add("1.2", makeVec(0, 0, 0));
        wRLeg2.add("rotation", wRLeg2Rot);
        wBones.add("right_leg2", wRLeg2);
        
        // Left Leg: Offset by 50% of cycle (0.6 seconds)
        JsonObject wLLegUp = new JsonObject();
        JsonObject wLLegUpRot = new JsonObject();
        // Each left value equals the right value 0.6 seconds away. For example, left at 0.0 (-25)
        // matches right at 0.6, and left at 0.6 (25) matches right at 0.0. A change to one leg
        // needs the shifted change on the other, or the gait loses its symmetry.
        wLLegUpRot.add("0.0", makeVec(-25, 0, 0));
        wLLegUpRot.add("0.3", makeVec(-10, 0, 0));
        wLLegUpRot.add("0.6", makeVec(25, 0, 0));
        wLLegUpRot.add("0.9", makeVec(10, 0, 0));
        wLLegUpRot.add("1.2", makeVec(-25, 0, 0));
        wLLegUp.add("rotation", wLLegUpRot);
        wBones.add("left_leg_upper", wLLegUp);
        
        JsonObject wLLeg2 = new JsonObject();
        JsonObject wLLeg2Rot = new JsonObject();
        // Same half-cycle shift as the thigh: left at 0.0 (15) is right at 0.6, and left at 0.3
        // (25) is right at 0.9.
        wLLeg2Rot.add("0.0", makeVec(15, 0, 0));
        wLLeg2Rot.add("0.3", makeVec(25, 0, 0));
        wLLeg2Rot.add("0.6", makeVec(0, 0, 0));
        wLLeg2Rot.add("0.9", makeVec(0, 0, 0));
        wLLeg2Rot.add("1.2", makeVec(15, 0, 0));
        wLLeg2.add("rotation", wLLeg2Rot);
        wBones.add("left_leg2", wLLeg2);
        
        // Right Arm (counter swing)
        JsonObject wRArmUp = new JsonObject();
        JsonObject wRArmUpRot = new JsonObject();
        // Arms use only three keys, so they move through each 0.6 second span without extra
        // shaping. The right arm is at -20 while the right thigh is at +25, and that opposite sign
        // gives the counter swing.
        wRArmUpRot.add("0.0", makeVec(-20, 0, 0));
        wRArmUpRot.add("0.6", makeVec(20, 0, 0));
        wRArmUpRot.add("1.2", makeVec(-20, 0, 0));
        wRArmUp.add("rotation", wRArmUpRot);
        wBones.add("right_arm_upper2", wRArmUp);
        
        JsonObject wRArm2 = new JsonObject();
        JsonObject wRArm2Rot = new JsonObject();
        wRArm2Rot.add("0.0", makeVec(-10, 0, 0));
        wRArm2Rot.add("0.6", makeVec(15, 0, 0));
        wRArm2Rot.add("1.2", makeVec(-10, 0, 0));
        wRArm2.add("rotation", wRArm2Rot);
        wBones.add("right_arm2", wRArm2);
        
        // Left Arm
        JsonObject wLArmUp = new JsonObject();
        JsonObject wLArmUpRot = new JsonObject();
        // Sign-flipped copy of the right arm, so the two arms are always opposed.
        wLArmUpRot.add("0.0", makeVec(20, 0, 0));
        wLArmUpRot.add("0.6", makeVec(-20, 0, 0));
        wLArmUpRot.add("1.2", makeVec(20, 0, 0));
        wLArmUp.add("rotation", wLArmUpRot);
        wBones.add("left_arm_upper", wLArmUp);
        
        JsonObject wLArm = new JsonObject();
        JsonObject wLArmRot = new JsonObject();
        wLArmRot.add("0.0", makeVec(15, 0, 0));
        wLArmRot.add("0.6", makeVec(-10, 0, 0));
        wLArmRot.add("1.2", makeVec(15, 0, 0));
        wLArm.add("rotation", wLArmRot);
        wBones.add("left_arm", wLArm);
        
        walk.add("bones", wBones);
        anims.add("walk", walk);
        // Same animation object registered under a second name
        anims.add("fly_walk", walk);

        // 2. Idle Animation
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // A slow 2.0 second loop whose only pose change peaks at the 1.0 midpoint.
        idle.addProperty("animation_length", 2.0);
        JsonObject iBones = new JsonObject();
        
        JsonObject iBody2 = new JsonObject();
        JsonObject iBody2Rot = new JsonObject();
        iBody2Rot.add("0.0", makeVec(0, 0, 0));
        iBody2Rot.add("1.0", makeVec(2, 0, 0)); // subtle expansion/compression breathing
        iBody2Rot.add("2.0", makeVec(0, 0, 0));
        iBody2.add("rotation", iBody2Rot);
        iBones.add("body2", iBody2);
        
        // Arms swaying gently
        JsonObject iRArm = new JsonObject();
        JsonObject iRArmRot = new JsonObject();
        iRArmRot.add("0.0", makeVec(0, 0, 0));
        // Both arms get identical values, so they sway together rather than alternately.
        iRArmRot.add("1.0", makeVec(3, 0, 0));
        iRArmRot.add("2.0", makeVec(0, 0, 0));
        iRArm.add("rotation", iRArmRot);
        iBones.add("right_arm_upper2", iRArm);
        
        JsonObject iLArm = new JsonObject();
        JsonObject iLArmRot = new JsonObject();
        iLArmRot.add("0.0", makeVec(0, 0, 0));
        iLArmRot.add("1.0", makeVec(3, 0, 0));
        iLArmRot.add("2.0", makeVec(0, 0, 0));
        iLArm.add("rotation", iLArmRot);
        iBones.add("left_arm_upper", iLArm);
        
        idle.add("bones", iBones);
        anims.add("idle", idle);
        // stand shares the idle instance in the same way fly_walk shares walk.
        anims.add("stand", idle);

        // 3. Attack / Whip
        JsonObject attack = new JsonObject();
        // Plays once. Its final keys return every bone to the zero rotation, so the pose ends at
        // rest.
        attack.addProperty("loop", false);
        attack.addProperty("animation_length", 0.7);
        JsonObject attBones = new JsonObject();
        
        JsonObject attBody2 = new JsonObject();
        JsonObject attBody2Rot = new JsonObject();
        attBody2Rot.add("0.0", makeVec(0, 0, 0));
        // Timing runs as a 0.2 s wind-up, then a 0.15 s strike to 0.35, then a 0.35 s recovery to
        // 0.7.
        attBody2Rot.add("0.2", makeVec(-15, 0, 0)); // leaning back preparing whip
        attBody2Rot.add("0.35", makeVec(25, 0, 0)); // whips forward
        attBody2Rot.add("0.7", makeVec(0, 0, 0));
        attBody2.add("rotation", attBody2Rot);
        attBones.add("body2", attBody2);
        
        // Right arm strike motion
        JsonObject attRArmUp = new JsonObject();
        JsonObject attRArmUpRot = new JsonObject();
        attRArmUpRot.add("0.0", makeVec(0, 0, 0));
        // The Y values are sign-flipped against the left arm (-15 vs +15 at 0.2), so the two arms
        // mirror across the body.
        attRArmUpRot.add("0.2", makeVec(-75, -15, 0)); // arm up diagonal
        attRArmUpRot.add("0.35", makeVec(65, 10, 0)); // arm down diagonal
        attRArmUpRot.add("0.7", makeVec(0, 0, 0));
        attRArmUp.add("rotation", attRArmUpRot);
        attBones.add("right_arm_upper2", attRArmUp);
        
        JsonObject attRArm2 = new JsonObject();
        JsonObject attRArm2Rot = new JsonObject();
        attRArm2Rot.add("0.0", makeVec(0, 0, 0));
        attRArm2Rot.add("0.2", makeVec(-30, 0, 0)); // elbow extends
        attRArm2Rot.add("0.35", makeVec(45, 0, 0)); // elbow bends for whipping/snapping
        attRArm2Rot.add("0.7", makeVec(0, 0, 0));
        attRArm2.add("rotation", attRArm2Rot);
        attBones.add("right_arm2", attRArm2);
        
        // Offhand arm balancing
        JsonObject attLArmUp = new JsonObject();
        JsonObject attLArmUpRot = new JsonObject();
        attLArmUpRot.add("0.0", makeVec(0, 0, 0));
        attLArmUpRot.add("0.2", makeVec(-75, 15, 0));
        attLArmUpRot.add("0.35", makeVec(65, -10, 0));
        attLArmUpRot.add("0.7", makeVec(0, 0, 0));
        attLArmUp.add("rotation", attLArmUpRot);
        attBones.add("left_arm_upper", attLArmUp);
        
        JsonObject attLArm = new JsonObject();
        JsonObject attLArmRot = new JsonObject();
        attLArmRot.add("0.0", makeVec(0, 0, 0));
        attLArmRot.add("0.2", makeVec(-30, 0, 0));
        attLArmRot.add("0.35", makeVec(45, 0, 0));
        attLArmRot.add("0.7", makeVec(0, 0, 0));
        attLArm.add("rotation", attLArmRot);
        attBones.add("left_arm", attLArm);
        
        attack.add("bones", attBones);
        anims.add("attack", attack);
        // hades_whip is another name for the same attack instance.
        anims.add("hades_whip", attack);

        // 4. Attack X Stage 1
        JsonObject x1 = new JsonObject();
        x1.addProperty("loop", false);
        x1.addProperty("animation_length", 0.8);
        JsonObject x1Bones = new JsonObject();
        JsonObject x1Body2 = new JsonObject();
        JsonObject x1Body2Rot = new JsonObject();
        x1Body2Rot.add("0.0", makeVec(0, 0, 0));
        x1Body2Rot.add("0.25", makeVec(-20, 0, 0));
        x1Body2Rot.add("0.45", makeVec(35, 0, 0));
        x1Body2Rot.add("0.8", makeVec(0, 0, 0));
        x1Body2.add("rotation", x1Body2Rot);
        x1Bones.add("body2", x1Body2);
        
        JsonObject x1RArm = new JsonObject();
        JsonObject x1RArmRot = new JsonObject();
        x1RArmRot.add("0.0", makeVec(0, 0, 0));
        x1RArmRot.add("0.25", makeVec(-100, 0, 0));
        x1RArmRot.add("0.45", makeVec(70, 0, 0));
        x1RArmRot.add("0.8", makeVec(0, 0, 0));
        x1RArm.add("rotation", x1RArmRot);
        x1Bones.add("right_arm_upper2", x1RArm);
        // One rotation object drives both right arm bones, so they always receive identical
        // keyframes. To give the lower bone its own motion, create a separate object; editing this
        // one changes both.
        x1Bones.add("right_arm2", x1RArm);
        
        JsonObject x1LArm = new JsonObject();
        JsonObject x1LArmRot = new JsonObject();
        x1LArmRot.add("0.0", makeVec(0, 0, 0));
        x1LArmRot.add("0.25", makeVec(-100, 0, 0));
        x1LArmRot.add("0.45", makeVec(70, 0, 0));
        x1LArmRot.add("0.8", makeVec(0, 0, 0));
        x1LArm.add("rotation", x1LArmRot);
        x1Bones.add("left_arm_upper", x1LArm);
        x1Bones.add("left_arm", x1LArm);
        
        x1.add("bones", x1Bones);
        anims.add("hades_x_stage1", x1);

        // 5. Attack X Stage 2
        JsonObject x2 = new JsonObject();
        x2.addProperty("loop", false);
        x2.addProperty("animation_length", 0.8);
        JsonObject x2Bones = new JsonObject();
        JsonObject x2Body2 = new JsonObject();
        JsonObject x2Body2Rot = new JsonObject();
        x2Body2Rot.add("0.0", makeVec(0, 0, 0));
        x2Body2Rot.add("0.2", makeVec(-25, 0, 0));
        x2Body2Rot.add("0.4", makeVec(45, 0, 0));
        x2Body2Rot.add("0.8", makeVec(0, 0, 0));
        x2Body2.add("rotation", x2Body2Rot);
        x2Bones.add("body2", x2Body2);
        
        // A single object is shared by all four arm bones, so every arm joint follows the same
        // -110 wind-up and 75 strike.
        JsonObject x2Arms = new JsonObject();
        JsonObject x2ArmsRot = new JsonObject();
        x2ArmsRot.add("0.0", makeVec(0, 0, 0));
        x2ArmsRot.add("0.2", makeVec(-110, 0, 0));
        x2ArmsRot.add("0.4", makeVec(75, 0, 0));
        x2ArmsRot.add("0.8", makeVec(0, 0, 0));
        x2Arms.add("rotation", x2ArmsRot);
        x2Bones.add("right_arm_upper2", x2Arms);
        x2Bones.add("right_arm2", x2Arms);
        x2Bones.add("left_arm_upper", x2Arms);
        x2Bones.add("left_arm", x2Arms);
        
        x2.add("bones", x2Bones);
        anims.add("hades_x_stage2", x2);

        // 6. Magic C Spell
        JsonObject cAnim = new JsonObject();
        cAnim.addProperty("loop", false);
        cAnim.addProperty("animation_length", 1.0);
        JsonObject cBones = new JsonObject();
        
        JsonObject cBody2 = new JsonObject();
        JsonObject cBody2Rot = new JsonObject();
        cBody2Rot.add("0.0", makeVec(0, 0, 0));
        // Turns about the Y axis instead of X, twisting -20 then +20 across the first half second.
        cBody2Rot.add("0.25", makeVec(0, -20, 0));
        cBody2Rot.add("0.5", makeVec(0, 20, 0));
        cBody2Rot.add("1.0", makeVec(0, 0, 0));
        cBody2.add("rotation", cBody2Rot);
        cBones.add("body2", cBody2);
        
        JsonObject cRArm = new JsonObject();
        JsonObject cRArmRot = new JsonObject();
        cRArmRot.add("0.0", makeVec(0, 0, 0));
        cRArmRot.add("0.25", makeVec(-25, -25, 0));
        cRArmRot.add("0.5", makeVec(80, 15, 0));
        cRArmRot.add("1.0", makeVec(0, 0, 0));
        cRArm.add("rotation", cRArmRot);
        cBones.add("right_arm_upper2", cRArm);
        cBones.add("right_arm2", cRArm);
        
        cAnim.add("bones", cBones);
        anims.add("hades_c", cAnim);

        // 7. Jump V Spell
        JsonObject vAnim = new JsonObject();
        vAnim.addProperty("loop", false);
        // The 3.25 second length matches the final key, where every bone returns to zero.
        vAnim.addProperty("animation_length", 3.25);
        JsonObject vBones = new JsonObject();
        
        JsonObject vBody2 = new JsonObject();
        JsonObject vBody2Rot = new JsonObject();
        vBody2Rot.add("0.0", makeVec(0, 0, 0));
        vBody2Rot.add("0.3", makeVec(-10, 0, 0)); // Crouching down
        vBody2Rot.add("0.5", makeVec(45, 0, 0)); // Launching
        // This repeats the 0.5 value, so the pose holds steady for 1.4 seconds before the throw at
        // 2.1.
        vBody2Rot.add("1.9", makeVec(45, 0, 0)); // Hovering
        vBody2Rot.add("2.1", makeVec(-25, 0, 0)); // Throwing V
        vBody2Rot.add("3.25", makeVec(0, 0, 0));
        vBody2.add("rotation", vBody2Rot);
        vBones.add("body2", vBody2);
        
        JsonObject vRArm = new JsonObject();
        JsonObject vRArmRot = new JsonObject();
        vRArmRot.add("0.0", makeVec(0, 0, 0));
        vRArmRot.add("0.3", makeVec(-40, 0, 0));
        vRArmRot.add("0.5", makeVec(75, -15, 0));
        // Duplicates the 0.5 key for the same hold, matching the body's hold.
        vRArmRot.add("1.9", makeVec(75, -15, 0));
        vRArmRot.add("2.1", makeVec(-110, -30, 25)); // Throwing V shape arm back
        vRArmRot.add("3.25", makeVec(0, 0, 0));
        vRArm.add("rotation", vRArmRot);
        vBones.add("right_arm_upper2", vRArm);
        vBones.add("right_arm2", vRArm);
        
        JsonObject vLArm = new JsonObject();
        JsonObject vLArmRot = new JsonObject();
        vLArmRot.add("0.0", makeVec(0, 0, 0));
        vLArmRot.add("0.3", makeVec(-40, 0, 0));
        vLArmRot.add("0.5", makeVec(75, 15, 0));
        vLArmRot.add("1.9", makeVec(75, 15, 0));
        // Y and Z signs are flipped against the right arm's 2.1 key, so the arms spread
        // symmetrically.
        vLArmRot.add("2.1", makeVec(-110, 30, -25)); // Throwing V shape arm back
        vLArmRot.add("3.25", makeVec(0, 0, 0));
        vLArm.add("rotation", vLArmRot);
        vBones.add("left_arm_upper", vLArm);
        vBones.add("left_arm", vLArm);
        
        vAnim.add("bones", vBones);
        anims.add("hades_v", vAnim);

        // Attached only after every animation has been registered. The JsonObject references make
        // this order optional, but it keeps the root complete at serialization.
        animRoot.add("animations", anims);
        String finalJson = gson.toJson(animRoot);
        // Overwrites the project's animation file with the generated set.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), finalJson.getBytes("UTF-8"));
        
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), finalJson.getBytes("UTF-8"));
        // Writes the same full string, with all animations and not only the walk, under a second
        // file name.
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_walk.animation.json"), finalJson.getBytes("UTF-8"));
        System.out.println("Model pivots and animations fully synchronized!");
    }

    /**
     * Creates a new array on each call, so no two pivots or keyframes share an array instance. The
     * arguments are doubles, so whole numbers are serialized with a decimal point, such as 25.0.
     */
    private static com.google.gson.JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
