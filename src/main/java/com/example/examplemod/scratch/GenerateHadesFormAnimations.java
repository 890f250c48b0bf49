/*
 * Reads an animation JSON file, adds or replaces five keyframed animations under its `animations`
 * object, and writes the pretty-printed result back to the same path and to one more file. Each
 * animation is a JsonObject with `loop` false, an `animation_length` in seconds, and `bones`,
 * which maps bone names to `rotation` and/or `position` tracks. A track maps time strings to [x,
 * y, z] arrays built by `makeVec`. Animations already in the file under other names are carried
 * through untouched. The read has to finish before the write, because the output overwrites the
 * input path.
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

public class GenerateHadesFormAnimations {
    public static void main(String[] args) throws Exception {
        System.out.println("Adapting Human Form Animations to Hades Boss Form...");

        File animFile = new File("src/main/resources/assets/examplemod/animations/entity/hades.animation.json");
        // The file must exist and hold a JSON object, or parsing throws before anything is
        // written.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(animFile.toPath()))).getAsJsonObject();
        // `anims` is null if the file has no `animations` member, and the first `anims.add` then
        // throws.
        JsonObject anims = root.getAsJsonObject("animations");

        // Add 'attack', also stored as 'hades_whip'
        JsonObject attack = new JsonObject();
        attack.addProperty("loop", false);
        // Equal to the last keyframe time, 0.8.
        attack.addProperty("animation_length", 0.80);
        JsonObject attBones = new JsonObject();
        
        JsonObject attBody = new JsonObject();
        JsonObject attBodyRot = new JsonObject();
        // Keys are time strings in seconds; Gson keeps insertion order, so keyframes serialize in
        // the order added.
        attBodyRot.add("0.0", makeVec(0, 0, 0));
        attBodyRot.add("0.2", makeVec(-15, 0, 0));
        attBodyRot.add("0.4", makeVec(25, 0, 0));
        // The last keyframe returns to zero, so the non-looping clip ends at the rest pose.
        attBodyRot.add("0.8", makeVec(0, 0, 0));
        attBody.add("rotation", attBodyRot);
        attBones.add("body", attBody);

        JsonObject attRArm = new JsonObject();
        JsonObject attRArmRot = new JsonObject();
        attRArmRot.add("0.0", makeVec(0, 0, 0));
        // Pulled back at 0.2, swung forward through 0.4, then eased back to rest by 0.8.
        attRArmRot.add("0.2", makeVec(-80, -20, 0));
        attRArmRot.add("0.4", makeVec(60, 10, 0));
        attRArmRot.add("0.8", makeVec(0, 0, 0));
        JsonObject attRArmPos = new JsonObject();
        attRArmPos.add("0.0", makeVec(0, 0, 0));
        // Positions shift the arm up and back on the windup, then down and forward on the swing.
        attRArmPos.add("0.2", makeVec(0, 3, -4));
        attRArmPos.add("0.4", makeVec(0, -2, 6));
        attRArmPos.add("0.8", makeVec(0, 0, 0));
        attRArm.add("rotation", attRArmRot);
        attRArm.add("position", attRArmPos);
        // One JsonObject is added under both bone names, so both bones get identical tracks in the
        // output.
        attBones.add("right_arm_upper", attRArm);
        attBones.add("right_arm", attRArm);

        JsonObject attLArm = new JsonObject();
        JsonObject attLArmRot = new JsonObject();
        attLArmRot.add("0.0", makeVec(0, 0, 0));
        // Left-arm yaw uses the opposite sign to the right arm (20 against -20), so the arms
        // mirror each other.
        attLArmRot.add("0.2", makeVec(-80, 20, 0));
        attLArmRot.add("0.4", makeVec(60, -10, 0));
        attLArmRot.add("0.8", makeVec(0, 0, 0));
        JsonObject attLArmPos = new JsonObject();
        attLArmPos.add("0.0", makeVec(0, 0, 0));
        attLArmPos.add("0.2", makeVec(0, 3, -4));
        attLArmPos.add("0.4", makeVec(0, -2, 6));
        attLArmPos.add("0.8", makeVec(0, 0, 0));
        attLArm.add("rotation", attLArmRot);
        attLArm.add("position", attLArmPos);
        attBones.add("left_arm_upper", attLArm);
        attBones.add("left_arm", attLArm);

        attack.add("bones", attBones);
        anims.add("attack", attack);
        // Both keys serialize the same content; `JsonObject.add` replaces any member with the same
        // name, so a rerun overwrites these animations instead of duplicating them.
        anims.add("hades_whip", attack);

        // Add 'hades_x_stage1'
        JsonObject x1 = new JsonObject();
        x1.addProperty("loop", false);
        x1.addProperty("animation_length", 0.80);
        JsonObject x1Bones = new JsonObject();
        
        JsonObject x1Body = new JsonObject();
        JsonObject x1BodyRot = new JsonObject();
        x1BodyRot.add("0.0", makeVec(0, 0, 0));
        // Same shape as `attack`, but with keys at 0.25/0.45 and larger swings: body -25/35, arms
        // -110/70.
        x1BodyRot.add("0.25", makeVec(-25, 0, 0));
        x1BodyRot.add("0.45", makeVec(35, 0, 0));
        x1BodyRot.add("0.8", makeVec(0, 0, 0));
        x1Body.add("rotation", x1BodyRot);
        x1Bones.add("body", x1Body);

        JsonObject x1RArm = new JsonObject();
        JsonObject x1RArmRot = new JsonObject();
        x1RArmRot.add("0.0", makeVec(0, 0, 0));
        x1RArmRot.add("0.25", makeVec(-110, 0, 0));
        x1RArmRot.add("0.45", makeVec(70, 0, 0));
        x1RArmRot.add("0.8", makeVec(0, 0, 0));
        JsonObject x1RArmPos = new JsonObject();
        x1RArmPos.add("0.0", makeVec(0, 0, 0));
        x1RArmPos.add("0.25", makeVec(0, 6, -4));
        x1RArmPos.add("0.45", makeVec(0, -4, 8));
        x1RArmPos.add("0.8", makeVec(0, 0, 0));
        x1RArm.add("rotation", x1RArmRot);
        x1RArm.add("position", x1RArmPos);
        // Unlike `attack`, the left arm below repeats these values with no sign flip, so both arms
        // move in parallel.
        x1Bones.add("right_arm_upper", x1RArm);
        x1Bones.add("right_arm", x1RArm);

        JsonObject x1LArm = new JsonObject();
        JsonObject x1LArmRot = new JsonObject();
        x1LArmRot.add("0.0", makeVec(0, 0, 0));
        x1LArmRot.add("0.25", makeVec(-110, 0, 0));
        x1LArmRot.add("0.45", makeVec(70, 0, 0));
        x1LArmRot.add("0.8", makeVec(0, 0, 0));
        JsonObject x1LArmPos = new JsonObject();
        x1LArmPos.add("0.0", makeVec(0, 0, 0));
        x1LArmPos.add("0.25", makeVec(0, 6, -4));
        x1LArmPos.add("0.45", makeVec(0, -4, 8));
        x1LArmPos.add("0.8", makeVec(0, 0, 0));
        x1LArm.add("rotation", x1LArmRot);
        x1LArm.add("position", x1LArmPos);
        x1Bones.add("left_arm_upper", x1LArm);
        x1Bones.add("left_arm", x1LArm);

        x1.add("bones", x1Bones);
        anims.add("hades_x_stage1", x1);

        // Add 'hades_x_stage2'
        JsonObject x2 = new JsonObject();
        x2.addProperty("loop", false);
        x2.addProperty("animation_length", 0.80);
        JsonObject x2Bones = new JsonObject();
        
        JsonObject x2Body = new JsonObject();
        JsonObject x2BodyRot = new JsonObject();
        x2BodyRot.add("0.0", makeVec(0, 0, 0));
        x2BodyRot.add("0.2", makeVec(-30, 0, 0));
        x2BodyRot.add("0.4", makeVec(45, 0, 0));
        x2BodyRot.add("0.8", makeVec(0, 0, 0));
        x2Body.add("rotation", x2BodyRot);
        x2Bones.add("body", x2Body);

        JsonObject x2Arms = new JsonObject();
        JsonObject x2ArmsRot = new JsonObject();
        x2ArmsRot.add("0.0", makeVec(0, 0, 0));
        x2ArmsRot.add("0.2", makeVec(-120, 0, 0));
        x2ArmsRot.add("0.4", makeVec(80, 0, 0));
        x2ArmsRot.add("0.8", makeVec(0, 0, 0));
        JsonObject x2ArmsPos = new JsonObject();
        x2ArmsPos.add("0.0", makeVec(0, 0, 0));
        x2ArmsPos.add("0.2", makeVec(0, 8, -6));
        x2ArmsPos.add("0.4", makeVec(0, -6, 10));
        x2ArmsPos.add("0.8", makeVec(0, 0, 0));
        x2Arms.add("rotation", x2ArmsRot);
        x2Arms.add("position", x2ArmsPos);
        // All four arm bones share one object, so every arm bone gets the same rotation and
        // position tracks.
        x2Bones.add("right_arm_upper", x2Arms);
        x2Bones.add("right_arm", x2Arms);
        x2Bones.add("left_arm_upper", x2Arms);
        x2Bones.add("left_arm", x2Arms);

        x2.add("bones", x2Bones);
        anims.add("hades_x_stage2", x2);

        // Add 'hades_c'
        JsonObject cAnim = new JsonObject();
        cAnim.addProperty("loop", false);
        // Matches its final key, 1.0.
        cAnim.addProperty("animation_length", 1.0);
        JsonObject cBones = new JsonObject();
        
        JsonObject cBody = new JsonObject();
        JsonObject cBodyRot = new JsonObject();
        cBodyRot.add("0.0", makeVec(0, 0, 0));
        // Body motion here is on y only, twisting -25 then 20, unlike the other clips, which pitch
        // on x.
        cBodyRot.add("0.25", makeVec(0, -25, 0));
        cBodyRot.add("0.5", makeVec(0, 20, 0));
        cBodyRot.add("1.0", makeVec(0, 0, 0));
        cBody.add("rotation", cBodyRot);
        cBones.add("body", cBody);

        JsonObject cRArm = new JsonObject();
        JsonObject cRArmRot = new JsonObject();
        cRArmRot.add("0.0", makeVec(0, 0, 0));
        cRArmRot.add("0.25", makeVec(-30, -35, 0));
        cRArmRot.add("0.5", makeVec(85, 20, 0));
        cRArmRot.add("1.0", makeVec(0, 0, 0));
        JsonObject cRArmPos = new JsonObject();
        cRArmPos.add("0.0", makeVec(0, 0, 0));
        cRArmPos.add("0.25", makeVec(0, 2, -4));
        // The arm reaches 12 forward on z at 0.5, the farthest push of any clip here.
        cRArmPos.add("0.5", makeVec(0, 0, 12));
        cRArmPos.add("1.0", makeVec(0, 0, 0));
        cRArm.add("rotation", cRArmRot);
        cRArm.add("position", cRArmPos);
        cBones.add("right_arm_upper", cRArm);
        // Only right-arm bones are listed, so this clip gives no track for the left arm.
        cBones.add("right_arm", cRArm);

        cAnim.add("bones", cBones);
        anims.add("hades_c", cAnim);

        // Add 'hades_v'
        JsonObject vAnim = new JsonObject();
        vAnim.addProperty("loop", false);
        // Matches its final key, 3.25.
        vAnim.addProperty("animation_length", 3.25);
        JsonObject vBones = new JsonObject();
        
        JsonObject vBody = new JsonObject();
        JsonObject vBodyRot = new JsonObject();
        vBodyRot.add("0.0", makeVec(0, 0, 0));
        vBodyRot.add("0.3", makeVec(-10, 0, 0));
        vBodyRot.add("0.5", makeVec(45, 0, 0));
        // Identical values at 0.5 and 1.9 hold the bent-forward pose for 1.4 s.
        vBodyRot.add("1.9", makeVec(45, 0, 0));
        // At 2.1 the body snaps back to -25, then eases to rest over the remaining 1.15 s.
        vBodyRot.add("2.1", makeVec(-25, 0, 0));
        vBodyRot.add("3.25", makeVec(0, 0, 0));
        JsonObject vBodyPos = new JsonObject();
        vBodyPos.add("0.0", makeVec(0, 0, 0));
        vBodyPos.add("0.5", makeVec(0, -6, 2));
        vBodyPos.add("1.9", makeVec(0, -6, 2));
        vBodyPos.add("2.1", makeVec(0, 2, -2));
        vBodyPos.add("3.25", makeVec(0, 0, 0));
        vBody.add("rotation", vBodyRot);
        vBody.add("position", vBodyPos);
        vBones.add("body", vBody);

        JsonObject vRArm = new JsonObject();
        JsonObject vRArmRot = new JsonObject();
        vRArmRot.add("0.0", makeVec(0, 0, 0));
        vRArmRot.add("0.3", makeVec(-40, 0, 0));
        vRArmRot.add("0.5", makeVec(75, -15, 0));
        vRArmRot.add("1.9", makeVec(75, -15, 0));
        // The only key here with a z rotation; the left arm uses 35 and -25, mirroring y and z.
        vRArmRot.add("2.1", makeVec(-110, -35, 25));
        vRArmRot.add("3.25", makeVec(0, 0, 0));
        JsonObject vRArmPos = new JsonObject();
        vRArmPos.add("0.0", makeVec(0, 0, 0));
        vRArmPos.add("0.5", makeVec(0, -8, 8));
        vRArmPos.add("1.9", makeVec(0, -8, 8));
        vRArmPos.add("2.1", makeVec(0, 8, -6));
        vRArmPos.add("3.25", makeVec(0, 0, 0));
        vRArm.add("rotation", vRArmRot);
        vRArm.add("position", vRArmPos);
        vBones.add("right_arm_upper", vRArm);
        vBones.add("right_arm", vRArm);

        JsonObject vLArm = new JsonObject();
        JsonObject vLArmRot = new JsonObject();
        vLArmRot.add("0.0", makeVec(0, 0, 0));
        vLArmRot.add("0.3", makeVec(-40, 0, 0));
        vLArmRot.add("0.5", makeVec(75, 15, 0));
        vLArmRot.add("1.9", makeVec(75, 15, 0));
        // Mirrors the right arm's 2.1 key on y and z; pitch and positions match it.
        vLArmRot.add("2.1", makeVec(-110, 35, -25));
        vLArmRot.add("3.25", makeVec(0, 0, 0));
        JsonObject vLArmPos = new JsonObject();
        vLArmPos.add("0.0", makeVec(0, 0, 0));
        vLArmPos.add("0.5", makeVec(0, -8, 8));
        vLArmPos.add("1.9", makeVec(0, -8, 8));
        vLArmPos.add("2.1", makeVec(0, 8, -6));
        vLArmPos.add("3.25", makeVec(0, 0, 0));
        vLArm.add("rotation", vLArmRot);
        vLArm.add("position", vLArmPos);
        vBones.add("left_arm_upper", vLArm);
        vBones.add("left_arm", vLArm);

        vAnim.add("bones", vBones);
        anims.add("hades_v", vAnim);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalJson = gson.toJson(root);
        // Written as UTF-8 over the input path, so the next run reads the animations already
        // added.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), finalJson.getBytes("UTF-8"));
        // A second, identical copy.
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), finalJson.getBytes("UTF-8"));
        System.out.println("Hades Boss Form animations created and synced!");
    }

    /**
     * Each call returns a new array, so no keyframe shares an array with another; Gson writes the
     * components as doubles, for example -15.0.
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
