/*
 * Builds one keyframed animation JSON tree with Gson and writes the same pretty-printed text to
 * three files. The root holds a format_version and an "animations" object. Each animation has
 * loop, animation_length and a "bones" map from bone name to "rotation" and/or "position" objects,
 * whose keys are keyframe times written as strings and whose values are [x,y,z] arrays from
 * makeVec. Several names point at the same JsonObject (walk/fly_walk, idle/stand,
 * attack/chaos_bolt, head/bb_main). Gson writes the same content under each name, and changing one
 * object changes every alias.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class GenerateHarmonizedHadesWalkAnim {

    /**
     * The order of the add calls sets the key order in the output, because Gson's JsonObject keeps
     * insertion order.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Generating Perfectly Harmonized Hades Walk Animation (Zero Limb Separation)...");

        JsonObject root = new JsonObject();
        // The version string is written verbatim into the root.
        root.addProperty("format_version", "1.8.0");

        JsonObject anims = new JsonObject();

        // --- 1. WALK / FLY_WALK ANIMATION ---
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // Every walk track has the same value at 0.0 and at 1.4, so the loop restarts without a
        // jump. Tracks that change length must keep their end key equal to their start key.
        walk.addProperty("animation_length", 1.4);

        JsonObject walkBones = new JsonObject();

        // Body (Vertical bob and wide side-sway)
        JsonObject body = new JsonObject();
        JsonObject bodyPos = new JsonObject();
        // The keys fall on quarter steps of the 1.4 cycle (0.35 = 1.4/4). x sways once per cycle,
        // -0.3 then +0.3, while y rises 0.6 at both the 0.35 and 1.05 keys, so the body bobs twice
        // per cycle.
        bodyPos.add("0.0", makeVec(0, 0, 0));
        bodyPos.add("0.35", makeVec(-0.3, 0.6, 0));
        bodyPos.add("0.7", makeVec(0, 0, 0));
        bodyPos.add("1.05", makeVec(0.3, 0.6, 0));
        bodyPos.add("1.4", makeVec(0, 0, 0));
        body.add("position", bodyPos);

        JsonObject bodyRot = new JsonObject();
        bodyRot.add("0.0", makeVec(0, 0, 0));
        bodyRot.add("0.35", makeVec(1, -3, -1));
        bodyRot.add("0.7", makeVec(0, 0, 0));
        bodyRot.add("1.05", makeVec(1, 3, 1));
        bodyRot.add("1.4", makeVec(0, 0, 0));
        body.add("rotation", bodyRot);
        walkBones.add("body", body);

        // Chest (Counter swing)
        JsonObject chest = new JsonObject();
        // The chest's y and z rotations take the opposite sign to the body's at the same keys. At
        // 0.35 the body has y -3 and z -1, while the chest has y 2 and z 1.
        JsonObject chestRot = new JsonObject();
        chestRot.add("0.0", makeVec(0, 0, 0));
        chestRot.add("0.35", makeVec(-0.8, 2, 1));
        chestRot.add("0.7", makeVec(0, 0, 0));
        chestRot.add("1.05", makeVec(-0.8, -2, -1));
        chestRot.add("1.4", makeVec(0, 0, 0));
        chest.add("rotation", chestRot);
        walkBones.add("chest", chest);

        // Head (Sway)
        JsonObject head = new JsonObject();
        JsonObject headRot = new JsonObject();
        headRot.add("0.0", makeVec(0, 0, 0));
        headRot.add("0.35", makeVec(-0.5, 1, 0));
        headRot.add("0.7", makeVec(0, 0, 0));
        headRot.add("1.05", makeVec(-0.5, -1, 0));
        headRot.add("1.4", makeVec(0, 0, 0));
        head.add("rotation", headRot);
        walkBones.add("head", head);
        // The same head object is stored under a second bone name, so both bones get identical
        // tracks.
        walkBones.add("bb_main", head); // Bind bb_main alias to head

        // RIGHT LEG (Swinging forward and backward with bend)
        JsonObject rLeg = new JsonObject();
        JsonObject rLegRot = new JsonObject();
        // Each left-leg track equals its right-leg counterpart shifted by 0.7, half the cycle.
        // Right -20 at 0.0 matches left -20 at 0.7, and right 6 at 1.05 matches left 6 at 0.35.
        // Editing one side without the other breaks this phase relation.
        rLegRot.add("0.0", makeVec(-20, 0, 0));      // Forward with bend
        rLegRot.add("0.35", makeVec(-5, 0, 0));      // Straightening pass
        rLegRot.add("0.7", makeVec(20, 0, 0));       // Swinging back with bend
        rLegRot.add("1.05", makeVec(6, 0, 0));      // Straightening pass
        rLegRot.add("1.4", makeVec(-20, 0, 0));      // Forward cycle
        rLeg.add("rotation", rLegRot);
        walkBones.add("right_leg", rLeg);

        JsonObject rLegLow = new JsonObject();
        JsonObject rLegLowRot = new JsonObject();
        // The lower-leg track follows the same half-cycle shift. Right 22 at 0.7 matches left 22
        // at 0.0, and right 13 at 0.35 matches left 13 at 1.05.
        rLegLowRot.add("0.0", makeVec(-16, 0, 0));
        rLegLowRot.add("0.35", makeVec(13, 0, 0));
        rLegLowRot.add("0.7", makeVec(22, 0, 0));
        rLegLowRot.add("1.05", makeVec(16, 0, 0));
        rLegLowRot.add("1.4", makeVec(-16, 0, 0));
        rLegLow.add("rotation", rLegLowRot);
        walkBones.add("right_leg_lower", rLegLow);

        // LEFT LEG (Opposite sequence)
        JsonObject lLeg = new JsonObject();
        JsonObject lLegRot = new JsonObject();
        lLegRot.add("0.0", makeVec(20, 0, 0));       // Back with bend
        lLegRot.add("0.35", makeVec(6, 0, 0));     // Straightening pass
        lLegRot.add("0.7", makeVec(-20, 0, 0));      // Forward with bend
        lLegRot.add("1.05", makeVec(-5, 0, 0));     // Straightening pass
        lLegRot.add("1.4", makeVec(20, 0, 0));       // Back cycle
        lLeg.add("rotation", lLegRot);
        walkBones.add("left_leg", lLeg);

        JsonObject lLegLow = new JsonObject();
        JsonObject lLegLowRot = new JsonObject();
        lLegLowRot.add("0.0", makeVec(22, 0, 0));
        lLegLowRot.add("0.35", makeVec(16, 0, 0));
        lLegLowRot.add("0.7", makeVec(-16, 0, 0));
        lLegLowRot.add("1.05", makeVec(13, 0, 0));
        lLegLowRot.add("1.4", makeVec(22, 0, 0));
        lLegLow.add("rotation", lLegLowRot);
        walkBones.add("left_leg_lower", lLegLow);

        // RIGHT ARM (Upper arm and forearm swing)
        JsonObject rArmUp = new JsonObject();
        // The arm tracks have only three keys, so each arm makes one swing each way per cycle. The
        // right arm is at 22 while the right leg is at -20, so each arm moves against the leg on
        // its own side.
        JsonObject rArmUpRot = new JsonObject();
        rArmUpRot.add("0.0", makeVec(22, 0, 0));
        rArmUpRot.add("0.7", makeVec(-16, 0, 0));
        rArmUpRot.add("1.4", makeVec(22, 0, 0));
        rArmUp.add("rotation", rArmUpRot);
        walkBones.add("right_arm_upper", rArmUp);

        JsonObject rArm = new JsonObject();
        JsonObject rArmRot = new JsonObject();
        rArmRot.add("0.0", makeVec(10, 0, 0));
        rArmRot.add("0.7", makeVec(-20, 0, 0));
        rArmRot.add("1.4", makeVec(10, 0, 0));
        rArm.add("rotation", rArmRot);
        walkBones.add("right_arm", rArm);

        // LEFT ARM (Opposite walk Arm sequence)
        JsonObject lArmUp = new JsonObject();
        JsonObject lArmUpRot = new JsonObject();
        // The left arm mirrors the right by the same 0.7 shift: right 22 at 0.0 matches left 22 at
        // 0.7.
        lArmUpRot.add("0.0", makeVec(-16, 0, 0));
        lArmUpRot.add("0.7", makeVec(22, 0, 0));
        lArmUpRot.add("1.4", makeVec(-16, 0, 0));
        lArmUp.add("rotation", lArmUpRot);
        walkBones.add("left_arm_upper", lArmUp);

        JsonObject lArm = new JsonObject();
        JsonObject lArmRot = new JsonObject();
        lArmRot.add("0.0", makeVec(-20, 0, 0));
        lArmRot.add("0.7", makeVec(10, 0, 0));
        lArmRot.add("1.4", makeVec(-20, 0, 0));
        lArm.add("rotation", lArmRot);
        walkBones.add("left_arm", lArm);

        walk.add("bones", walkBones);
        anims.add("walk", walk);
        // fly_walk is the same object as walk, not a copy.
        anims.add("fly_walk", walk); // Reuse harmonized cycle for fly_walk


        // --- 2. IDLE ANIMATION (Breathing) ---
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // The idle cycle lasts 2.0, with keys at 0.0, 1.0 and 2.0. The first and last keys match
        // in every track.
        idle.addProperty("animation_length", 2.0);

        JsonObject idleBones = new JsonObject();
        JsonObject idleBody = new JsonObject();
        JsonObject idleBodyRot = new JsonObject();
        idleBodyRot.add("0.0", makeVec(0, 0, 0));
        idleBodyRot.add("1.0", makeVec(1.5, 0, 0));
        idleBodyRot.add("2.0", makeVec(0, 0, 0));
        idleBody.add("rotation", idleBodyRot);

        JsonObject idleBodyPos = new JsonObject();
        idleBodyPos.add("0.0", makeVec(0, 0, 0));
        // At the midpoint the body drops 0.4 in y while the rotation above tilts it 1.5 in x.
        idleBodyPos.add("1.0", makeVec(0, -0.4, 0));
        idleBodyPos.add("2.0", makeVec(0, 0, 0));
        idleBody.add("position", idleBodyPos);
        idleBones.add("body", idleBody);

        JsonObject idleChest = new JsonObject();
        JsonObject idleChestRot = new JsonObject();
        idleChestRot.add("0.0", makeVec(0, 0, 0));
        idleChestRot.add("1.0", makeVec(-2, 0, 0));
        idleChestRot.add("2.0", makeVec(0, 0, 0));
        idleChest.add("rotation", idleChestRot);
        idleBones.add("chest", idleChest);

        JsonObject idleHead = new JsonObject();
        JsonObject idleHeadRot = new JsonObject();
        // The head's start and end key is (1.5,-2.0), not zero, so it turns from -2 to 2 in y and
        // back across the cycle.
        idleHeadRot.add("0.0", makeVec(1.5, -2.0, 0));
        idleHeadRot.add("1.0", makeVec(0, 2.0, 0));
        idleHeadRot.add("2.0", makeVec(1.5, -2.0, 0));
        idleHead.add("rotation", idleHeadRot);
        idleBones.add("head", idleHead);
        idleBones.add("bb_main", idleHead); // Bind bb_main alias to head

        JsonObject idleRArmUp = new JsonObject();
        JsonObject idleRArmUpRot = new JsonObject();
        idleRArmUpRot.add("0.0", makeVec(4, 0, 0));
        idleRArmUpRot.add("1.0", makeVec(1, 0, 0));
        idleRArmUpRot.add("2.0", makeVec(4, 0, 0));
        idleRArmUp.add("rotation", idleRArmUpRot);
        idleBones.add("right_arm_upper", idleRArmUp);

        JsonObject idleRArm = new JsonObject();
        JsonObject idleRArmRot = new JsonObject();
        idleRArmRot.add("0.0", makeVec(-6, 0, 0));
        idleRArmRot.add("1.0", makeVec(-4, 0, 0));
        idleRArmRot.add("2.0", makeVec(-6, 0, 0));
        idleRArm.add("rotation", idleRArmRot);
        idleBones.add("right_arm", idleRArm);

        JsonObject idleLArmUp = new JsonObject();
        JsonObject idleLArmUpRot = new JsonObject();
        // The left arm tracks use the same values as the right ones, with no sign flip or time
        // shift.
        idleLArmUpRot.add("0.0", makeVec(4, 0, 0));
        idleLArmUpRot.add("1.0", makeVec(1, 0, 0));
        idleLArmUpRot.add("2.0", makeVec(4, 0, 0));
        idleLArmUp.add("rotation", idleLArmUpRot);
        idleBones.add("left_arm_upper", idleLArmUp);

        JsonObject idleLArm = new JsonObject();
        JsonObject idleLArmRot = new JsonObject();
        idleLArmRot.add("0.0", makeVec(-6, 0, 0));
        idleLArmRot.add("1.0", makeVec(-4, 0, 0));
        idleLArmRot.add("2.0", makeVec(-6, 0, 0));
        idleLArm.add("rotation", idleLArmRot);
        idleBones.add("left_arm", idleLArm);

        idle.add("bones", idleBones);
        anims.add("idle", idle);
        anims.add("stand", idle);


        // --- 3. ATTACK ANIMATION (Contiguous swing) ---
        JsonObject atk = new JsonObject();
        // This animation does not loop. Every track ends at zero at 0.8, so it finishes in the
        // rest pose. The key at 0.2 pulls one way and the key at 0.4 swings past zero to the other
        // side, for example right upper arm x -45 then 50.
        atk.addProperty("loop", false);
        atk.addProperty("animation_length", 0.8);

        JsonObject atkBones = new JsonObject();
        
        JsonObject atkChest = new JsonObject();
        JsonObject atkChestRot = new JsonObject();
        atkChestRot.add("0.0", makeVec(0, 0, 0));
        atkChestRot.add("0.2", makeVec(-10, -15, 0));
        atkChestRot.add("0.4", makeVec(12, 18, 0));
        atkChestRot.add("0.8", makeVec(0, 0, 0));
        atkChest.add("rotation", atkChestRot);
        atkBones.add("chest", atkChest);

        JsonObject atkRArmUp = new JsonObject();
        JsonObject atkRArmUpRot = new JsonObject();
        atkRArmUpRot.add("0.0", makeVec(0, 0, 0));
        atkRArmUpRot.add("0.2", makeVec(-45, -20, 0));
        atkRArmUpRot.add("0.4", makeVec(50, 20, 0));
        atkRArmUpRot.add("0.8", makeVec(0, 0, 0));
        atkRArmUp.add("rotation", atkRArmUpRot);
        atkBones.add("right_arm_upper", atkRArmUp);

        JsonObject atkRArm = new JsonObject();
        JsonObject atkRArmRot = new JsonObject();
        atkRArmRot.add("0.0", makeVec(0, 0, 0));
        atkRArmRot.add("0.2", makeVec(-60, -20, 0));
        atkRArmRot.add("0.4", makeVec(60, 20, 0));
        atkRArmRot.add("0.8", makeVec(0, 0, 0));
        atkRArm.add("rotation", atkRArmRot);
        atkBones.add("right_arm", atkRArm);

        JsonObject atkLArmUp = new JsonObject();
        JsonObject atkLArmUpRot = new JsonObject();
        atkLArmUpRot.add("0.0", makeVec(0, 0, 0));
        // The left arm's y values have the opposite sign to the right arm's at the same keys: 15
        // against -20 at 0.2.
        atkLArmUpRot.add("0.2", makeVec(-25, 15, 0));
        atkLArmUpRot.add("0.4", makeVec(35, -15, 0));
        atkLArmUpRot.add("0.8", makeVec(0, 0, 0));
        atkLArmUp.add("rotation", atkLArmUpRot);
        atkBones.add("left_arm_upper", atkLArmUp);

        JsonObject atkLArm = new JsonObject();
        JsonObject atkLArmRot = new JsonObject();
        atkLArmRot.add("0.0", makeVec(0, 0, 0));
        atkLArmRot.add("0.2", makeVec(-35, 15, 0));
        atkLArmRot.add("0.4", makeVec(45, -15, 0));
        atkLArmRot.add("0.8", makeVec(0, 0, 0));
        atkLArm.add("rotation", atkLArmRot);
        atkBones.add("left_arm", atkLArm);

        atk.add("bones", atkBones);
        anims.add("attack", atk);
        // chaos_bolt shares the attack object.
        anims.add("chaos_bolt", atk);

        root.add("animations", anims);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // The same string is encoded as UTF-8 and written three times. Files.write with no options
        // creates or truncates each target. If a parent folder is missing it throws, which ends
        // main before any later copies are written.
        String animStr = gson.toJson(root);
        
        // Save packaged copy in resources
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animStr.getBytes("UTF-8"));
        // Save copy to downloads
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animStr.getBytes("UTF-8"));
        // Also save a separate complete version to Downloads
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_walk.animation.json"), animStr.getBytes("UTF-8"));

        // This line runs only after all three writes succeed.
        System.out.println("Perfect Harmonized Animations written to Downloads and Mod!");
    }

    /**
     * Returns a new three-element array on each call, so no two keyframes share an array. The
     * values are stored as doubles, so makeVec(-20,0,0) is written as [-20.0, 0.0, 0.0].
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
