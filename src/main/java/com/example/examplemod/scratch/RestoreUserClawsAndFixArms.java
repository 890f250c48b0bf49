/*
 * Copies a JSON geometry file into the mod's resources, rewriting only its identifier, and copies
 * a PNG texture there under two names. It then builds a Bedrock-style animation file with idle,
 * walk and attack clips keyed by bone name and writes it out. Each output also goes to a second
 * folder outside the project. The relative resource paths resolve against the working directory,
 * so the program must run from the project root, and the target folders must already exist.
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
 * Standalone tool with no fields. All work happens in one pass through main, and makeArray builds
 * every keyframe value.
 */
public class RestoreUserClawsAndFixArms {
    /**
     * The three steps are independent. Steps 1 and 2 are skipped silently when their source file
     * is absent, but step 3 always runs and always overwrites its outputs. Any I/O or parse
     * failure ends the run through the declared exception, so files written before the failure
     * stay written.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Restoring User's Original Custom Claws and Fixing Arm Flare Angles...");

        // 1. Load User's original claw geometry from their uploaded file
        File userClawGeo = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1787875562196.json");
        // When the source is missing, nothing is printed and both geometry outputs are left as
        // they were.
        if (userClawGeo.exists()) {
            // The bytes are decoded with the platform default charset. getAsJsonObject throws if
            // the top level of the file is not a JSON object.
            JsonObject clawRoot = JsonParser.parseString(new String(Files.readAllBytes(userClawGeo.toPath()))).getAsJsonObject();
            // Set the geometry identifier to claws_of_hades
            JsonObject clawGeo = clawRoot.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            // addProperty replaces any existing identifier. All other geometry content is
            // serialized back unchanged.
            clawGeo.getAsJsonObject("description").addProperty("identifier", "geometry.claws_of_hades");
            
            // Pretty printing re-indents the output, so the written file can differ in layout from
            // the source even where its content is the same.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String clawGeoStr = gson.toJson(clawRoot);
            
            // Save to resources
            Files.write(Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json"), clawGeoStr.getBytes("UTF-8"));
            // Also copy to Downloads
            Files.write(Paths.get("C:/Users/devuser/Downloads/claws_of_hades.geo.json"), clawGeoStr.getBytes("UTF-8"));
            // Files.write creates each target or truncates it first, and throws if the parent
            // folder is missing. The success message is printed only after both writes.
            System.out.println("User's original claws_of_hades.geo.json restored!");
        }

        // 2. Load User's original claw texture and make it active
        File userClawTex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1787877079049.png");
        // The texture is copied byte for byte under two resource names plus one external copy, so
        // all three files are identical.
        if (userClawTex.exists()) {
            // Copy to active items textures
            Files.copy(userClawTex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/item/claws_of_hades_gecko.png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            // REPLACE_EXISTING makes reruns overwrite. Without it, a second run would fail because
            // the target already exists.
            Files.copy(userClawTex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/item/claws_of_hades.png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Files.copy(userClawTex.toPath(), Paths.get("C:/Users/devuser/Downloads/claws_of_hades_texture.png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("User's original claw texture restored!");
        }

        // 3. Compile Hades animation JSON containing all fixed flared arms
        JsonObject animRoot = new JsonObject();
        // The animation file is written in format version 1.8.0.
        animRoot.addProperty("format_version", "1.8.0");
        // Maps each animation name to its clip object. One clip object may appear under several
        // names.
        JsonObject anims = new JsonObject();

        // a) Idle & Stand
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // The clip is 2.4 s long with keys at 0.0, 1.2 and 2.4. The first and last keys are equal,
        // so the loop wraps without a jump.
        idle.addProperty("animation_length", 2.4);
        JsonObject idleBones = new JsonObject();

        JsonObject idleHip = new JsonObject();
        JsonObject idleHipRot = new JsonObject();
        // Keyframe keys are times in seconds written as strings. Each value is an x, y, z triple.
        idleHipRot.add("0.0", makeArray(0, 0, 0));
        idleHipRot.add("1.2", makeArray(1.5, 0, 0));
        idleHipRot.add("2.4", makeArray(0, 0, 0));
        idleHip.add("rotation", idleHipRot);
        JsonObject idleHipPos = new JsonObject();
        idleHipPos.add("0.0", makeArray(0, 0, 0));
        // At the 1.2 s midpoint the hip drops 0.4 on y and tilts 1.5 on x, giving one bob per 2.4
        // s cycle.
        idleHipPos.add("1.2", makeArray(0, -0.4, 0));
        idleHipPos.add("2.4", makeArray(0, 0, 0));
        idleHip.add("position", idleHipPos);
        idleBones.add("hip_135", idleHip);

        JsonObject idleChest = new JsonObject();
        JsonObject idleChestRot = new JsonObject();
        idleChestRot.add("0.0", makeArray(0, 0, 0));
        idleChestRot.add("1.2", makeArray(-2.0, 0, 0));
        idleChestRot.add("2.4", makeArray(0, 0, 0));
        idleChest.add("rotation", idleChestRot);
        idleBones.add("chest_77", idleChest);

        JsonObject idleHead = new JsonObject();
        JsonObject idleHeadRot = new JsonObject();
        // The head turns on y from -2 to 2 and back, while x eases from 2 to 0.
        idleHeadRot.add("0.0", makeArray(2.0, -2.0, 0));
        idleHeadRot.add("1.2", makeArray(0, 2, 0));
        idleHeadRot.add("2.4", makeArray(2.0, -2.0, 0));
        idleHead.add("rotation", idleHeadRot);
        idleBones.add("h_head_35", idleHead);

        // Shoulders flared outward
        JsonObject idleLeftArm = new JsonObject();
        JsonObject idleLeftArmRot = new JsonObject();
        // The left arm flares through z at 26, easing to 24 at mid-cycle. The right arm mirrors it
        // by negating y and z, so (16, 10, 26) becomes (16, -10, -26).
        idleLeftArmRot.add("0.0", makeArray(16, 10, 26));
        idleLeftArmRot.add("1.2", makeArray(12, 10, 24));
        idleLeftArmRot.add("2.4", makeArray(16, 10, 26));
        idleLeftArm.add("rotation", idleLeftArmRot);
        idleBones.add("left_arm_60", idleLeftArm);

        JsonObject idleLeftElbow = new JsonObject();
        JsonObject idleLeftElbowRot = new JsonObject();
        // Both elbows use the same keys and bend only on x, from -25 to -22. The mirroring applied
        // to the arms is not needed here.
        idleLeftElbowRot.add("0.0", makeArray(-25, 0, 0));
        idleLeftElbowRot.add("1.2", makeArray(-22, 0, 0));
        idleLeftElbowRot.add("2.4", makeArray(-25, 0, 0));
        idleLeftElbow.add("rotation", idleLeftElbowRot);
        idleBones.add("left_elbow_59", idleLeftElbow);

        JsonObject idleRightArm = new JsonObject();
        JsonObject idleRightArmRot = new JsonObject();
        idleRightArmRot.add("0.0", makeArray(16, -10, -26));
        idleRightArmRot.add("1.2", makeArray(12, -10, -24));
        idleRightArmRot.add("2.4", makeArray(16, -10, -26));
        idleRightArm.add("rotation", idleRightArmRot);
        idleBones.add("right_arm_76", idleRightArm);

        JsonObject idleRightElbow = new JsonObject();
        JsonObject idleRightElbowRot = new JsonObject();
        idleRightElbowRot.add("0.0", makeArray(-25, 0, 0));
        idleRightElbowRot.add("1.2", makeArray(-22, 0, 0));
        idleRightElbowRot.add("2.4", makeArray(-25, 0, 0));
        idleRightElbow.add("rotation", idleRightElbowRot);
        idleBones.add("right_elbow_75", idleRightElbow);

        JsonObject idleLeftLeg = new JsonObject();
        JsonObject idleLeftLegRot = new JsonObject();
        // Each leg has a single key at 0.0, so it holds a fixed splayed pose for the whole clip.
        idleLeftLegRot.add("0.0", makeArray(4, 5, -3));
        idleLeftLeg.add("rotation", idleLeftLegRot);
        idleBones.add("left_leg_93", idleLeftLeg);

        JsonObject idleRightLeg = new JsonObject();
        JsonObject idleRightLegRot = new JsonObject();
        idleRightLegRot.add("0.0", makeArray(4, -5, 3));
        idleRightLeg.add("rotation", idleRightLegRot);
        idleBones.add("right_leg_108", idleRightLeg);

        JsonObject idleMidCloth = new JsonObject();
        JsonObject idleMidClothRot = new JsonObject();
        idleMidClothRot.add("0.0", makeArray(-3, 0, 0));
        idleMidClothRot.add("1.2", makeArray(3, 0, 0));
        idleMidClothRot.add("2.4", makeArray(-3, 0, 0));
        idleMidCloth.add("rotation", idleMidClothRot);
        idleBones.add("middle_cloth_116", idleMidCloth);

        idle.add("bones", idleBones);
        anims.add("idle", idle);
        // The same JsonObject is stored under "idle" and "stand", so both serialize identically.
        // Any later change to idle would show up in both.
        anims.add("stand", idle);

        // b) Walk & Fly Walk: biped walk cycle with outward flared arms
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // The walk cycle is 1.2 s, with leg and hip keys every 0.3 s (one quarter step).
        walk.addProperty("animation_length", 1.2);
        JsonObject walkBones = new JsonObject();

        JsonObject walkHip = new JsonObject();
        JsonObject walkHipPos = new JsonObject();
        walkHipPos.add("0.0", makeArray(0, 0, 0));
        // The hip shifts -0.6 then +0.6 on x and rises 0.5 at 0.3 and 0.9, which gives two bobs
        // per cycle, one per step.
        walkHipPos.add("0.3", makeArray(-0.6, 0.5, 0));
        walkHipPos.add("0.6", makeArray(0, 0, 0));
        walkHipPos.add("0.9", makeArray(0.6, 0.5, 0));
        walkHipPos.add("1.2", makeArray(0, 0, 0));
        walkHip.add("position", walkHipPos);
        JsonObject walkHipRot = new JsonObject();
        walkHipRot.add("0.0", makeArray(3, 0, 0));
        walkHipRot.add("0.3", makeArray(1, -3, -2));
        walkHipRot.add("0.6", makeArray(3, 0, 0));
        walkHipRot.add("0.9", makeArray(1, 3, 2));
        walkHipRot.add("1.2", makeArray(3, 0, 0));
        walkHip.add("rotation", walkHipRot);
        walkBones.add("hip_135", walkHip);

        JsonObject walkLeftLeg = new JsonObject();
        JsonObject walkLeftLegRot = new JsonObject();
        // The right leg runs half a cycle behind the left. Its value at t equals the left's at t +
        // 0.6: left is -26 at 0.0 and right is -26 at 0.6. The knees and feet keep the same 0.6
        // offset.
        walkLeftLegRot.add("0.0", makeArray(-26, 0, 0));
        walkLeftLegRot.add("0.3", makeArray(-10, 0, 0));
        walkLeftLegRot.add("0.6", makeArray(22, 0, 0));
        walkLeftLegRot.add("0.9", makeArray(8, 0, 0));
        walkLeftLegRot.add("1.2", makeArray(-26, 0, 0));
        walkLeftLeg.add("rotation", walkLeftLegRot);
        walkBones.add("left_leg_93", walkLeftLeg);

        JsonObject walkLeftKnee = new JsonObject();
        JsonObject walkLeftKneeRot = new JsonObject();
        // The left knee peaks at 30 at 0.6, when the left leg is furthest back at 22. At 0.0, with
        // the leg forward at -26, the knee is nearly straight at 8.
        walkLeftKneeRot.add("0.0", makeArray(8, 0, 0));
        walkLeftKneeRot.add("0.3", makeArray(3, 0, 0));
        walkLeftKneeRot.add("0.6", makeArray(30, 0, 0));
        walkLeftKneeRot.add("0.9", makeArray(16, 0, 0));
        walkLeftKneeRot.add("1.2", makeArray(8, 0, 0));
        walkLeftKnee.add("rotation", walkLeftKneeRot);
        walkBones.add("left_knee_92", walkLeftKnee);

        JsonObject walkLeftFoot = new JsonObject();
        JsonObject walkLeftFootRot = new JsonObject();
        // The left foot counter-rotates against the leg: 10 when the leg is at -26 and -18 when it
        // is at 22.
        walkLeftFootRot.add("0.0", makeArray(10, 0, 0));
        walkLeftFootRot.add("0.3", makeArray(0, 0, 0));
        walkLeftFootRot.add("0.6", makeArray(-18, 0, 0));
        walkLeftFootRot.add("0.9", makeArray(-4, 0, 0));
        walkLeftFootRot.add("1.2", makeArray(10, 0, 0));
        walkLeftFoot.add("rotation", walkLeftFootRot);
        walkBones.add("left_foot_91", walkLeftFoot);

        JsonObject walkRightLeg = new JsonObject();
        JsonObject walkRightLegRot = new JsonObject();
        walkRightLegRot.add("0.0", makeArray(22, 0, 0));
        walkRightLegRot.add("0.3", makeArray(8, 0, 0));
        walkRightLegRot.add("0.6", makeArray(-26, 0, 0));
        walkRightLegRot.add("0.9", makeArray(-10, 0, 0));
        walkRightLegRot.add("1.2", makeArray(22, 0, 0));
        walkRightLeg.add("rotation", walkRightLegRot);
        walkBones.add("right_leg_108", walkRightLeg);

        JsonObject walkRightKnee = new JsonObject();
        JsonObject walkRightKneeRot = new JsonObject();
        walkRightKneeRot.add("0.0", makeArray(30, 0, 0));
        walkRightKneeRot.add("0.3", makeArray(16, 0, 0));
        walkRightKneeRot.add("0.6", makeArray(8, 0, 0));
        walkRightKneeRot.add("0.9", makeArray(3, 0, 0));
        walkRightKneeRot.add("1.2", makeArray(30, 0, 0));
        walkRightKnee.add("rotation", walkRightKneeRot);
        walkBones.add("right_knee_107", walkRightKnee);

        JsonObject walkRightFoot = new JsonObject();
        JsonObject walkRightFootRot = new JsonObject();
        walkRightFootRot.add("0.0", makeArray(-18, 0, 0));
        walkRightFootRot.add("0.3", makeArray(-4, 0, 0));
        walkRightFootRot.add("0.6", makeArray(10, 0, 0));
        walkRightFootRot.add("0.9", makeArray(0, 0, 0));
        walkRightFootRot.add("1.2", makeArray(-18, 0, 0));
        walkRightFoot.add("rotation", walkRightFootRot);
        walkBones.add("right_foot_106", walkRightFoot);

        // Arms swing opposite to the legs while staying flared outward
        JsonObject walkLeftArm = new JsonObject();
        JsonObject walkLeftArmRot = new JsonObject();
        // Only x changes across the arm keys, while y and z stay at the flare values. The left arm
        // is at 24 while the left leg is at -26, so arm and leg on the same side swing in opposite
        // directions.
        walkLeftArmRot.add("0.0", makeArray(24, 8, 24));
        walkLeftArmRot.add("0.6", makeArray(-14, 8, 24));
        walkLeftArmRot.add("1.2", makeArray(24, 8, 24));
        walkLeftArm.add("rotation", walkLeftArmRot);
        walkBones.add("left_arm_60", walkLeftArm);

        JsonObject walkLeftElbow = new JsonObject();
        JsonObject walkLeftElbowRot = new JsonObject();
        // The elbow has keys only at 0.0, 0.6 and 1.2. It relaxes to -15 when its arm swings to
        // -14 and tightens to -25 at the other end.
        walkLeftElbowRot.add("0.0", makeArray(-25, 0, 0));
        walkLeftElbowRot.add("0.6", makeArray(-15, 0, 0));
        walkLeftElbowRot.add("1.2", makeArray(-25, 0, 0));
        walkLeftElbow.add("rotation", walkLeftElbowRot);
        walkBones.add("left_elbow_59", walkLeftElbow);

        JsonObject walkRightArm = new JsonObject();
        JsonObject walkRightArmRot = new JsonObject();
        // The right arm is the left arm shifted by 0.6 s, with y and z negated for the mirror. At
        // 0.0 it is at -14 while the right leg is at 22.
        walkRightArmRot.add("0.0", makeArray(-14, -8, -24));
        walkRightArmRot.add("0.6", makeArray(24, -8, -24));
        walkRightArmRot.add("1.2", makeArray(-14, -8, -24));
        walkRightArm.add("rotation", walkRightArmRot);
        walkBones.add("right_arm_76", walkRightArm);

        JsonObject walkRightElbow = new JsonObject();
        JsonObject walkRightElbowRot = new JsonObject();
        walkRightElbowRot.add("0.0", makeArray(-15, 0, 0));
        walkRightElbowRot.add("0.6", makeArray(-25, 0, 0));
        walkRightElbowRot.add("1.2", makeArray(-15, 0, 0));
        walkRightElbow.add("rotation", walkRightElbowRot);
        walkBones.add("right_elbow_75", walkRightElbow);

        JsonObject walkMidCloth = new JsonObject();
        JsonObject walkMidClothRot = new JsonObject();
        // The cloth stays tilted on x between -10 and -18 and sways ±3 on y in time with the hip.
        walkMidClothRot.add("0.0", makeArray(-10, 0, 0));
        walkMidClothRot.add("0.3", makeArray(-18, -3, 0));
        walkMidClothRot.add("0.6", makeArray(-10, 0, 0));
        walkMidClothRot.add("0.9", makeArray(-18, 3, 0));
        walkMidClothRot.add("1.2", makeArray(-10, 0, 0));
        walkMidCloth.add("rotation", walkMidClothRot);
        walkBones.add("middle_cloth_116", walkMidCloth);

        walk.add("bones", walkBones);
        anims.add("walk", walk);
        // "fly_walk" shares the walk object, so both names play the same cycle.
        anims.add("fly_walk", walk);

        // c) Attack & Chaos_Bolt: one-shot arm swing
        JsonObject atk = new JsonObject();
        // A non-looping clip plays once and stops.
        atk.addProperty("loop", false);
        // The clip is 0.8 s: wind-up at 0.2, strike at 0.4, and recovery to rest by 0.8.
        atk.addProperty("animation_length", 0.8);
        JsonObject atkBones = new JsonObject();

        JsonObject atkChest = new JsonObject();
        JsonObject atkChestRot = new JsonObject();
        atkChestRot.add("0.0", makeArray(0, 0, 0));
        // The chest twists -20 on y during the wind-up and 25 on y for the strike, which takes the
        // body through a 45-unit turn in 0.2 s.
        atkChestRot.add("0.2", makeArray(-10, -20, 0));
        atkChestRot.add("0.4", makeArray(15, 25, 0));
        atkChestRot.add("0.8", makeArray(0, 0, 0));
        atkChest.add("rotation", atkChestRot);
        atkBones.add("chest_77", atkChest);

        // Right arm: winds back, then swings forward
        JsonObject atkRightArm = new JsonObject();
        JsonObject atkRightArmRot = new JsonObject();
        // The first and last keys equal the idle right-arm pose (16, -10, -26), so the clip starts
        // and ends on the idle stance without a snap.
        atkRightArmRot.add("0.0", makeArray(16, -10, -26));
        atkRightArmRot.add("0.2", makeArray(-55, -40, -45));
        atkRightArmRot.add("0.4", makeArray(60, 40, 25));
        atkRightArmRot.add("0.8", makeArray(16, -10, -26));
        atkRightArm.add("rotation", atkRightArmRot);
        atkBones.add("right_arm_76", atkRightArm);

        JsonObject atkLeftArm = new JsonObject();
        JsonObject atkLeftArmRot = new JsonObject();
        atkLeftArmRot.add("0.0", makeArray(16, 10, 26));
        // The left arm counter-swings against the right, and it also starts and ends on its idle
        // pose (16, 10, 26).
        atkLeftArmRot.add("0.2", makeArray(-35, 25, 25));
        atkLeftArmRot.add("0.4", makeArray(50, -35, -20));
        atkLeftArmRot.add("0.8", makeArray(16, 10, 26));
        atkLeftArm.add("rotation", atkLeftArmRot);
        atkBones.add("left_arm_60", atkLeftArm);

        atk.add("bones", atkBones);
        // "attack" and "chaos_bolt" serialize the same object, so they share one motion.
        anims.add("attack", atk);
        anims.add("chaos_bolt", atk);

        animRoot.add("animations", anims);

        // A new Gson is created here because the one from step 1 exists only inside that if block.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Gson's JsonObject keeps insertion order, so clips, bones and keyframe times come out in
        // the order they were added above.
        String animJsonStr = gson.toJson(animRoot);
        
        // Save to resources
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animJsonStr.getBytes("UTF-8"));
        // Also copy to Downloads
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animJsonStr.getBytes("UTF-8"));
        // Printed only after both animation writes succeed.
        System.out.println("Hades animations updated with true outward flared arms!");
    }

    /**
     * Builds a three-element array in x, y, z order. The values are stored as doubles, so Gson
     * writes whole numbers like 16 as 16.0.
     */
    private static JsonArray makeArray(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
