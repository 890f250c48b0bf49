/*
 * Applies two fixed edits to JSON resources. It sets the pivot of the first bone in the claws item
 * geometry to constant values. It also adds a non-looping 0.7-second attack animation to the hades
 * animation file, stored under two keys. Each result is pretty-printed and written back over its
 * source resource, plus a second copy. Keyframes map time strings to three-number arrays built by
 * makeVec.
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

public class FixClawsAndHadesAttack {
    public static void main(String[] args) throws Exception {
        System.out.println("Fixing Claws Grip Position and Hades B Form Attack Animation...");

        // 1. Fix Claw Grip Pivot in geometry
        File clawFile = new File("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json");
        // The file is decoded with the platform default charset.
        JsonObject clawRoot = JsonParser.parseString(new String(Files.readAllBytes(clawFile.toPath()))).getAsJsonObject();
        JsonObject clawGeo = clawRoot.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        // Only the first bone is changed, whatever its name.
        JsonObject clawBone = clawGeo.getAsJsonArray("bones").get(0).getAsJsonObject();
        
        // Claw Grip pivot adjusted:
        JsonArray newPiv = new JsonArray();
        newPiv.add(-0.4);
        newPiv.add(4.5);
        newPiv.add(0.5);
        // add replaces whatever pivot the bone already had.
        clawBone.add("pivot", newPiv);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalClawGeo = gson.toJson(clawRoot);
        // This writes back over the same file that was read above.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json"), finalClawGeo.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/exampleuser/Downloads/claws_of_hades.geo.json"), finalClawGeo.getBytes("UTF-8"));

        // 2. Write Hades B Form Attack Animation in hades.animation.json
        File animFile = new File("src/main/resources/assets/examplemod/animations/entity/hades.animation.json");
        JsonObject animRoot = JsonParser.parseString(new String(Files.readAllBytes(animFile.toPath()))).getAsJsonObject();
        // The file must already have an "animations" object; otherwise this is null and the add at
        // the end throws.
        JsonObject anims = animRoot.getAsJsonObject("animations");

        JsonObject attack = new JsonObject();
        attack.addProperty("loop", false);
        // The length matches the last keyframe time, 0.7.
        attack.addProperty("animation_length", 0.7);
        
        JsonObject attBones = new JsonObject();
        
        // Chest rotation
        JsonObject attChest = new JsonObject();
        JsonObject attChestRot = new JsonObject();
        // Every track ends on its starting value, so the pose returns to where it began; the 0.2
        // and 0.35 keys mostly swing in opposite directions.
        attChestRot.add("0.0", makeVec(0, 0, 0));
        attChestRot.add("0.2", makeVec(-12, -8, -4));
        attChestRot.add("0.35", makeVec(22, 10, 5));
        attChestRot.add("0.7", makeVec(0, 0, 0));
        attChest.add("rotation", attChestRot);
        attBones.add("chest", attChest);
        
        // Body rotation and position
        JsonObject attBody = new JsonObject();
        JsonObject attBodyRot = new JsonObject();
        attBodyRot.add("0.0", makeVec(0, 0, 0));
        attBodyRot.add("0.2", makeVec(-8, -5, 0));
        attBodyRot.add("0.35", makeVec(15, 8, 0));
        attBodyRot.add("0.7", makeVec(0, 0, 0));
        JsonObject attBodyPos = new JsonObject();
        attBodyPos.add("0.0", makeVec(0, 0, 0));
        attBodyPos.add("0.2", makeVec(0, 0.5, -2));
        attBodyPos.add("0.35", makeVec(0, -0.8, 3.0));
        attBodyPos.add("0.7", makeVec(0, 0, 0));
        attBody.add("rotation", attBodyRot);
        attBody.add("position", attBodyPos);
        attBones.add("body", attBody);

        // Head tilting
        JsonObject attHead = new JsonObject();
        JsonObject attHeadRot = new JsonObject();
        attHeadRot.add("0.0", makeVec(0, 0, 0));
        attHeadRot.add("0.2", makeVec(-10, -5, 0));
        attHeadRot.add("0.35", makeVec(18, 5, 0));
        attHeadRot.add("0.7", makeVec(0, 0, 0));
        attHead.add("rotation", attHeadRot);
        attBones.add("head", attHead);
        // The same JsonObject is stored under both bone names, so both get identical tracks and
        // any later edit to attHead changes both.
        attBones.add("bb_main", attHead);

        // Right Arm Slashing Swing animation
        JsonObject attRArm = new JsonObject();
        JsonObject attRArmRot = new JsonObject();
        attRArmRot.add("0.0", makeVec(10, 0, 0));
        attRArmRot.add("0.2", makeVec(-35, -15, 0));
        attRArmRot.add("0.35", makeVec(65, 12, 0));
        attRArmRot.add("0.7", makeVec(10, 0, 0));
        JsonObject attRArmPos = new JsonObject();
        // The right-arm rest offset is z=2, mirroring the left arm's z=-2, and the track returns
        // to it at 0.7.
        attRArmPos.add("0.0", makeVec(0, 0, 2));
        attRArmPos.add("0.2", makeVec(0, 6, -14));
        attRArmPos.add("0.35", makeVec(0, -3, 18));
        attRArmPos.add("0.7", makeVec(0, 0, 2));
        attRArm.add("rotation", attRArmRot);
        attRArm.add("position", attRArmPos);
        attBones.add("right_arm_upper", attRArm);
        // Both arm bone names share one object, as with the head.
        attBones.add("right_arm", attRArm);

        // Left Arm Reach
        JsonObject attLArm = new JsonObject();
        JsonObject attLArmRot = new JsonObject();
        attLArmRot.add("0.0", makeVec(-10, 0, 0));
        attLArmRot.add("0.2", makeVec(-40, 15, 0));
        attLArmRot.add("0.35", makeVec(55, -10, 0));
        attLArmRot.add("0.7", makeVec(-10, 0, 0));
        JsonObject attLArmPos = new JsonObject();
        attLArmPos.add("0.0", makeVec(0, 0, -2));
        attLArmPos.add("0.2", makeVec(0, 5, -12));
        attLArmPos.add("0.35", makeVec(0, -2, 16));
        attLArmPos.add("0.7", makeVec(0, 0, -2));
        attLArm.add("rotation", attLArmRot);
        attLArm.add("position", attLArmPos);
        attBones.add("left_arm_upper", attLArm);
        attBones.add("left_arm", attLArm);

        attack.add("bones", attBones);
        // Both keys replace any existing entries and point at the same object, which Gson writes
        // out twice.
        anims.add("attack", attack);
        anims.add("hades_whip", attack);

        // The Gson instance from the claw step is reused, so the output is pretty-printed the same
        // way.
        String finalAnimJson = gson.toJson(animRoot);
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), finalAnimJson.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/exampleuser/Downloads/hades.animation.json"), finalAnimJson.getBytes("UTF-8"));

        System.out.println("Claws and Hades Attack Animation updated successfully!");
    }

    /**
     * Builds an [x, y, z] array of doubles; Gson writes whole values such as 0 as 0.0.
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
