/*
 * Rewrites a model's geometry and animation JSON files in place with Gson and copies each result
 * to a second location outside the project. The geometry pass sets absolute pivots and rotations
 * on four leg bones, with left and right pivots mirrored in x. The animation pass builds a new
 * 1.2-second looping "walk" entry from keyframe maps and stores it under both "walk" and
 * "fly_walk". Every value is written as a constant, so running the program again produces the same
 * files. The geometry files are written before the animation file is read, so a failure in the
 * second step leaves the geometry already changed.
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

public class FixLegSymmetryAndWalkCycle {
    public static void main(String[] args) throws Exception {
        System.out.println("Fixing Leg Symmetry and Walk Cycle...");

        // --- 1. Update Geometry (GEO JSON) ---
        File geoFile = new File("src/main/resources/assets/examplemod/geo/entity/hades.geo.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(geoFile.toPath()))).getAsJsonObject();
        // Only the first entry of the "minecraft:geometry" array is edited, and any other
        // geometries are written back unchanged.
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray bones = geo.getAsJsonArray("bones");

        // Give both legs mirrored pivots and identical rotations so they stay symmetrical.
        for (JsonElement el : bones) {
            JsonObject bone = el.getAsJsonObject();
            // A bone without a "name" key makes get return null, so this call throws and stops the
            // program before anything is written.
            String name = bone.get("name").getAsString();
            
            if (name.equals("right_leg_upper")) {
                // JsonObject.add replaces an existing key, so the old pivot is discarded rather
                // than merged. The left side uses the same vector with x negated, for example -5.0
                // here and 5.0 for left_leg_upper.
                bone.add("pivot", makeVec(-5.0, 22.35, -2.0));
                bone.add("rotation", makeVec(-15.0, 0.0, 0.0)); // Slightly bent legs
            } else if (name.equals("right_leg2")) {
                bone.add("pivot", makeVec(-5.0, 11.0, 0.0));
                bone.add("rotation", makeVec(0.0, 0.0, 0.0));
            } else if (name.equals("left_leg_upper")) {
                bone.add("pivot", makeVec(5.0, 22.35, -2.0));
                bone.add("rotation", makeVec(-15.0, 0.0, 0.0));
            } else if (name.equals("left_leg2")) {
                bone.add("pivot", makeVec(5.0, 11.0, 0.0));
                bone.add("rotation", makeVec(0.0, 0.0, 0.0));
            }
        }

        // This Gson instance is reused for the animation output, so both files share the same
        // pretty-printed layout.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalGeo = gson.toJson(root);
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), finalGeo.getBytes("UTF-8"));


        // --- 2. Update Animations (Walk Cycle) ---
        File animFile = new File("src/main/resources/assets/examplemod/animations/entity/hades.animation.json");
        JsonObject animRoot = JsonParser.parseString(new String(Files.readAllBytes(animFile.toPath()))).getAsJsonObject();
        JsonObject anims = animRoot.getAsJsonObject("animations");

        // A new object is built instead of editing an existing "walk", so any keys of the old
        // animation that are not set here are lost.
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        walk.addProperty("animation_length", 1.2);
        JsonObject wBones = new JsonObject();

        // Body2 Tilt & Bounce
        JsonObject wBody2 = new JsonObject();
        JsonObject wBody2Rot = new JsonObject();
        // Keys are times in seconds. The 1.2 key repeats the 0.0 value, which matches
        // animation_length, so the loop ends on the pose it started with.
        wBody2Rot.add("0.0", makeVec(0, 0, 0));
        wBody2Rot.add("0.3", makeVec(2, -2, -1));
        wBody2Rot.add("0.6", makeVec(0, 0, 0));
        wBody2Rot.add("0.9", makeVec(2, 2, 1));
        wBody2Rot.add("1.2", makeVec(0, 0, 0));
        
        JsonObject wBody2Pos = new JsonObject();
        wBody2Pos.add("0.0", makeVec(0, 0, 0));
        // The body rises by 0.4 at 0.3 and at 0.9, which is once for each step. The y and z tilt
        // of the rotation changes sign between the two steps.
        wBody2Pos.add("0.3", makeVec(0, 0.4, 0));
        wBody2Pos.add("0.6", makeVec(0, 0, 0));
        wBody2Pos.add("0.9", makeVec(0, 0.4, 0));
        wBody2Pos.add("1.2", makeVec(0, 0, 0));

        wBody2.add("rotation", wBody2Rot);
        wBody2.add("position", wBody2Pos);
        wBones.add("body2", wBody2);

        // Right Leg Upper (swings between 30 and -30)
        JsonObject wRLegUp = new JsonObject();
        JsonObject wRLegUpRot = new JsonObject();
        wRLegUpRot.add("0.0", makeVec(30, 0, 0));
        wRLegUpRot.add("0.3", makeVec(12, 0, 0));
        wRLegUpRot.add("0.6", makeVec(-30, 0, 0));
        wRLegUpRot.add("0.9", makeVec(-12, 0, 0));
        wRLegUpRot.add("1.2", makeVec(30, 0, 0));
        wRLegUp.add("rotation", wRLegUpRot);
        wBones.add("right_leg_upper", wRLegUp);

        // Right Leg Lower
        JsonObject wRLeg2 = new JsonObject();
        JsonObject wRLeg2Rot = new JsonObject();
        // Between 0.0 and 0.3 this knee stays straight while the upper leg swings from 30 down to
        // 12. It bends only in the second half of the cycle.
        wRLeg2Rot.add("0.0", makeVec(0, 0, 0));
        wRLeg2Rot.add("0.3", makeVec(0, 0, 0));
        wRLeg2Rot.add("0.6", makeVec(20, 0, 0)); // Knee bend
        wRLeg2Rot.add("0.9", makeVec(30, 0, 0)); // Knee lift
        wRLeg2Rot.add("1.2", makeVec(0, 0, 0));
        wRLeg2.add("rotation", wRLeg2Rot);
        wBones.add("right_leg2", wRLeg2);

        // Left Leg Upper (opposite of right leg)
        JsonObject wLLegUp = new JsonObject();
        JsonObject wLLegUpRot = new JsonObject();
        // Each value is the right upper leg's value negated, for example 30 becomes -30, so the
        // two legs always swing in opposite directions.
        wLLegUpRot.add("0.0", makeVec(-30, 0, 0));
        wLLegUpRot.add("0.3", makeVec(-12, 0, 0));
        wLLegUpRot.add("0.6", makeVec(30, 0, 0));
        wLLegUpRot.add("0.9", makeVec(12, 0, 0));
        wLLegUpRot.add("1.2", makeVec(-30, 0, 0));
        wLLegUp.add("rotation", wLLegUpRot);
        wBones.add("left_leg_upper", wLLegUp);

        // Left Leg Lower
        JsonObject wLLeg2 = new JsonObject();
        JsonObject wLLeg2Rot = new JsonObject();
        // This track is the right lower leg's track shifted by half a cycle, 0.6 seconds. For
        // example, the right knee's value at 0.6, which is 20, appears here at 0.0.
        wLLeg2Rot.add("0.0", makeVec(20, 0, 0)); // Bend early
        wLLeg2Rot.add("0.3", makeVec(30, 0, 0)); // Tucked knee
        wLLeg2Rot.add("0.6", makeVec(0, 0, 0));
        wLLeg2Rot.add("0.9", makeVec(0, 0, 0));
        wLLeg2Rot.add("1.2", makeVec(20, 0, 0));
        wLLeg2.add("rotation", wLLeg2Rot);
        wBones.add("left_leg2", wLLeg2);

        // Arms swing alongside legs
        JsonObject wRArmUp = new JsonObject();
        JsonObject wRArmUpRot = new JsonObject();
        // The arm tracks have keys only at 0.0, 0.6 and 1.2. The left upper arm uses the same
        // values negated, and the two forearm tracks are half a cycle apart.
        wRArmUpRot.add("0.0", makeVec(-25, 0, 0)); // Right arm forward with left leg
        wRArmUpRot.add("0.6", makeVec(25, 0, 0));  // Right arm backward with right leg
        wRArmUpRot.add("1.2", makeVec(-25, 0, 0));
        wRArmUp.add("rotation", wRArmUpRot);
        wBones.add("right_arm_upper2", wRArmUp);

        JsonObject wRArm2 = new JsonObject();
        JsonObject wRArm2Rot = new JsonObject();
        wRArm2Rot.add("0.0", makeVec(-12, 0, 0));
        wRArm2Rot.add("0.6", makeVec(18, 0, 0));
        wRArm2Rot.add("1.2", makeVec(-12, 0, 0));
        wRArm2.add("rotation", wRArm2Rot);
        wBones.add("right_arm2", wRArm2);

        JsonObject wLArmUp = new JsonObject();
        JsonObject wLArmUpRot = new JsonObject();
        wLArmUpRot.add("0.0", makeVec(25, 0, 0));   // Left arm backward with right leg
        wLArmUpRot.add("0.6", makeVec(-25, 0, 0));  // Left arm forward with left leg
        wLArmUpRot.add("1.2", makeVec(25, 0, 0));
        wLArmUp.add("rotation", wLArmUpRot);
        wBones.add("left_arm_upper", wLArmUp);

        JsonObject wLArm = new JsonObject();
        JsonObject wLArmRot = new JsonObject();
        wLArmRot.add("0.0", makeVec(18, 0, 0));
        wLArmRot.add("0.6", makeVec(-12, 0, 0));
        wLArmRot.add("1.2", makeVec(18, 0, 0));
        wLArm.add("rotation", wLArmRot);
        wBones.add("left_arm", wLArm);

        walk.add("bones", wBones);
        
        anims.add("walk", walk);
        // The same JsonObject instance is stored under both keys. Gson serializes it twice, so the
        // file gets two identical, independent copies.
        anims.add("fly_walk", walk); // Fly walk reuses the walk animation

        String finalAnim = gson.toJson(animRoot);
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), finalAnim.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), finalAnim.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_walk.animation.json"), finalAnim.getBytes("UTF-8"));

        System.out.println("Leg symmetry and walk cycle updated successfully!");
    }

    /**
     * Builds a three-element JSON array in x, y, z order, which is the form these files use for
     * pivots, rotations and positions.
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
