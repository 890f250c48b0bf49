/*
 * Regenerates the Hades entity assets from exported source files in one pass. It reads a geometry
 * JSON, rebuilds a fixed bone hierarchy around its cubes, writes a hand-keyed animation set, and
 * copies textures and a claw geometry. Each result goes both under src/main/resources and to a
 * Downloads copy. cleanCubes filters each source bone's cube list before it is attached to a
 * rebuilt bone, and makeArray builds the three-number arrays used for every keyframe. The one Gson
 * instance created for the geometry is reused for the animation and claw output, so every written
 * JSON file shares the same pretty-printed layout.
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
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class RebuildOldHadesMasterpiece {
    /**
     * Steps run in a fixed order and nothing is rolled back, so an exception part way through
     * leaves earlier files already written. One example is the source geometry, which is read with
     * no existence check. Relative output paths resolve against the working directory, so the
     * program has to start from the project root, where the geo, textures and animations folders
     * already exist. Files.write does not create missing parent directories.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Rebuilding and Perfecting Original Hades Model & Animations...");
        
        // 1. Read the original Hades Blockbench geometry
        File oldGeoFile = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json");
        // The whole file is decoded with the platform default charset and parsed in one go. A
        // missing file makes readAllBytes throw before anything is written.
        JsonObject oldRoot = JsonParser.parseString(new String(Files.readAllBytes(oldGeoFile.toPath()))).getAsJsonObject();
        // Only the first entry of the minecraft:geometry array is used, and any further geometries
        // in the source are ignored.
        JsonObject oldGeo = oldRoot.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray oldBones = oldGeo.getAsJsonArray("bones");
        
        // Indexes source bones by name so each rebuilt bone can pull its cubes by lookup. With
        // duplicate names, the later bone replaces the earlier one. A bone without a name makes
        // get("name") return null and the loop throws. Source pivots, rotations and parents are
        // never read, only cubes.
        Map<String, JsonObject> boneMap = new HashMap<>();
        for (JsonElement be : oldBones) {
            JsonObject b = be.getAsJsonObject();
            boneMap.put(b.get("name").getAsString(), b);
        }
        
        // 2. Build a new geo.json with a [0,0,0] root bone and fixed pivots, reusing the original cubes
        JsonObject rootGeoJson = new JsonObject();
        // Geometry format version; the animation file written later carries its own version
        // string, 1.8.0.
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        // The UV coordinates carried over from the source cubes are laid out against this 128 by
        // 128 texture size.
        desc.addProperty("texture_width", 128);
        desc.addProperty("texture_height", 128);
        desc.addProperty("visible_bounds_width", 4);
        desc.addProperty("visible_bounds_height", 5);
        JsonArray boundsOffset = new JsonArray();
        // Visible bounds form a box 4 wide and 5 high, with its centre lifted 1.5 on Y above the
        // entity origin.
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);
        
        // Bones are appended parent first (root, body, chest, then limbs), so every parent name
        // appears earlier in the array than the bones that reference it.
        JsonArray bonesArr = new JsonArray();
        
        // Root bone (pivot 0,0,0)
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        // Root has no cubes and no parent; it only gives every other bone a common ancestor at the
        // origin.
        bonesArr.add(rootBone);
        
        // Body bone - pivot (0, 18, 0)
        JsonObject bodyBone = new JsonObject();
        bodyBone.addProperty("name", "body");
        bodyBone.addProperty("parent", "root");
        JsonArray bodyPiv = new JsonArray();
        bodyPiv.add(0); bodyPiv.add(18); bodyPiv.add(0);
        bodyBone.add("pivot", bodyPiv);
        // A bone absent from the source is still written with its pivot and parent, just without a
        // cubes key, so animation tracks naming it still find a bone.
        if (boneMap.containsKey("body")) {
            bodyBone.add("cubes", cleanCubes(boneMap.get("body").getAsJsonArray("cubes")));
        }
        bonesArr.add(bodyBone);
        
        // Chest bone - pivot (0, 29, 0)
        JsonObject chestBone = new JsonObject();
        chestBone.addProperty("name", "chest");
        chestBone.addProperty("parent", "body");
        JsonArray chestPiv = new JsonArray();
        chestPiv.add(0); chestPiv.add(29); chestPiv.add(0);
        chestBone.add("pivot", chestPiv);
        if (boneMap.containsKey("chest")) {
            chestBone.add("cubes", cleanCubes(boneMap.get("chest").getAsJsonArray("cubes")));
        }
        bonesArr.add(chestBone);
        
        // Head bone - pivot (0, 41, -8)
        JsonObject headBone = new JsonObject();
        headBone.addProperty("name", "head");
        headBone.addProperty("parent", "chest");
        JsonArray headPiv = new JsonArray();
        // The head pivot sits 8 units along negative Z from the body axis, so head rotations in
        // idle turn around that point.
        headPiv.add(0); headPiv.add(41); headPiv.add(-8);
        headBone.add("pivot", headPiv);
        
        // Unlike the other bones, head always gets a cubes array, empty when neither source bone
        // exists. Cubes from the source bb_main bone are appended after the head's own cubes, so
        // they move with the head whenever it rotates.
        JsonArray headCubes = new JsonArray();
        if (boneMap.containsKey("head")) {
            headCubes.addAll(cleanCubes(boneMap.get("head").getAsJsonArray("cubes")));
        }
        if (boneMap.containsKey("bb_main")) {
            headCubes.addAll(cleanCubes(boneMap.get("bb_main").getAsJsonArray("cubes")));
        }
        headBone.add("cubes", headCubes);
        bonesArr.add(headBone);
        
        // Right Arm Upper - pivot (5, 21, -5)
        JsonObject rightArmUpper = new JsonObject();
        rightArmUpper.addProperty("name", "right_arm_upper");
        // Both upper arms hang from chest, so the chest twist in the attack animation carries the
        // arms along; each forearm in turn hangs from its upper arm.
        rightArmUpper.addProperty("parent", "chest");
        JsonArray rArmUpPiv = new JsonArray();
        // Right-side limbs use positive X pivots and left-side ones the mirrored negative X. For
        // example, the upper arms sit at X 5 and -5, with the same Y 21 and Z -5.
        rArmUpPiv.add(5); rArmUpPiv.add(21); rArmUpPiv.add(-5);
        rightArmUpper.add("pivot", rArmUpPiv);
        if (boneMap.containsKey("right_arm_upper")) {
            rightArmUpper.add("cubes", cleanCubes(boneMap.get("right_arm_upper").getAsJsonArray("cubes")));
        }
        bonesArr.add(rightArmUpper);
        
        // Right Arm - pivot (5, 11, -3)
        JsonObject rightArm = new JsonObject();
        rightArm.addProperty("name", "right_arm");
        rightArm.addProperty("parent", "right_arm_upper");
        JsonArray rArmPiv = new JsonArray();
        rArmPiv.add(5); rArmPiv.add(11); rArmPiv.add(-3);
        rightArm.add("pivot", rArmPiv);
        if (boneMap.containsKey("right_arm")) {
            rightArm.add("cubes", cleanCubes(boneMap.get("right_arm").getAsJsonArray("cubes")));
        }
        bonesArr.add(rightArm);
        
        // Left Arm Upper - pivot (-5, 21, -5)
        JsonObject leftArmUpper = new JsonObject();
        leftArmUpper.addProperty("name", "left_arm_upper");
        leftArmUpper.addProperty("parent", "chest");
        JsonArray lArmUpPiv = new JsonArray();
        lArmUpPiv.add(-5); lArmUpPiv.add(21); lArmUpPiv.add(-5);
        leftArmUpper.add("pivot", lArmUpPiv);
        if (boneMap.containsKey("left_arm_upper")) {
            leftArmUpper.add("cubes", cleanCubes(boneMap.get("left_arm_upper").getAsJsonArray("cubes")));
        }
        bonesArr.add(leftArmUpper);
        
        // Left Arm - pivot (-5, 11, -3)
        JsonObject leftArm = new JsonObject();
        leftArm.addProperty("name", "left_arm");
        leftArm.addProperty("parent", "left_arm_upper");
        JsonArray lArmPiv = new JsonArray();
        lArmPiv.add(-5); lArmPiv.add(11); lArmPiv.add(-3);
        leftArm.add("pivot", lArmPiv);
        if (boneMap.containsKey("left_arm")) {
            leftArm.add("cubes", cleanCubes(boneMap.get("left_arm").getAsJsonArray("cubes")));
        }
        bonesArr.add(leftArm);
        
        // Right Leg - pivot (4, 18, 0)
        JsonObject rightLeg = new JsonObject();
        rightLeg.addProperty("name", "right_leg");
        // Legs attach to body rather than chest, so chest rotations leave them still while the
        // body's rotation and idle dip move them.
        rightLeg.addProperty("parent", "body");
        JsonArray rLegPiv = new JsonArray();
        rLegPiv.add(4); rLegPiv.add(18); rLegPiv.add(0);
        rightLeg.add("pivot", rLegPiv);
        if (boneMap.containsKey("right_leg")) {
            rightLeg.add("cubes", cleanCubes(boneMap.get("right_leg").getAsJsonArray("cubes")));
        }
        bonesArr.add(rightLeg);
        
        // Right Leg Lower - pivot (4, 9, 0)
        JsonObject rightLegLower = new JsonObject();
        rightLegLower.addProperty("name", "right_leg_lower");
        rightLegLower.addProperty("parent", "right_leg");
        JsonArray rLegLowPiv = new JsonArray();
        // Lower-leg pivots sit 9 units below the upper-leg pivots (Y 18 down to 9), giving each
        // leg a second joint for the walk bend.
        rLegLowPiv.add(4); rLegLowPiv.add(9); rLegLowPiv.add(0);
        rightLegLower.add("pivot", rLegLowPiv);
        if (boneMap.containsKey("right_leg_lower")) {
            rightLegLower.add("cubes", cleanCubes(boneMap.get("right_leg_lower").getAsJsonArray("cubes")));
        }
        bonesArr.add(rightLegLower);
        
        // Left Leg - pivot (-4, 18, 0)
        JsonObject leftLeg = new JsonObject();
        leftLeg.addProperty("name", "left_leg");
        leftLeg.addProperty("parent", "body");
        JsonArray lLegPiv = new JsonArray();
        lLegPiv.add(-4); lLegPiv.add(18); lLegPiv.add(0);
        leftLeg.add("pivot", lLegPiv);
        if (boneMap.containsKey("left_leg")) {
            leftLeg.add("cubes", cleanCubes(boneMap.get("left_leg").getAsJsonArray("cubes")));
        }
        bonesArr.add(leftLeg);
        
        // Left Leg Lower - pivot (-4, 9, 0)
        JsonObject leftLegLower = new JsonObject();
        leftLegLower.addProperty("name", "left_leg_lower");
        leftLegLower.addProperty("parent", "left_leg");
        JsonArray lLegLowPiv = new JsonArray();
        lLegLowPiv.add(-4); lLegLowPiv.add(9); lLegLowPiv.add(0);
        leftLegLower.add("pivot", lLegLowPiv);
        if (boneMap.containsKey("left_leg_lower")) {
            leftLegLower.add("cubes", cleanCubes(boneMap.get("left_leg_lower").getAsJsonArray("cubes")));
        }
        bonesArr.add(leftLegLower);
        
        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalGeo = gson.toJson(rootGeoJson);
        // Files.write creates or truncates the target, so each run replaces the existing geo file;
        // the same bytes then go to the Downloads copy.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        
        // 3. Copy original Hades texture
        File originalHadesTex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016816146.png");
        // The texture copy is skipped without any message when the source image is missing,
        // leaving any earlier hades.png in place. REPLACE_EXISTING lets repeated runs overwrite
        // it.
        if (originalHadesTex.exists()) {
            Files.copy(originalHadesTex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/entity/hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(originalHadesTex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades.png"), StandardCopyOption.REPLACE_EXISTING);
        }
        
        // 4. Build Hades animations
        JsonObject animRoot = new JsonObject();
        animRoot.addProperty("format_version", "1.8.0");
        JsonObject anims = new JsonObject();
        
        // idle / stand
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // Keyframes are keyed by time in seconds, written as strings. The first and last keys hold
        // the same value, so the 2 second loop closes without a jump.
        idle.addProperty("animation_length", 2.0);
        JsonObject idleBones = new JsonObject();
        
        JsonObject idleBody = new JsonObject();
        JsonObject idleBodyRot = new JsonObject();
        // makeArray takes doubles, so float literals such as 2f widen exactly and can mix with
        // double literals such as -0.4 in one call.
        idleBodyRot.add("0.0", makeArray(0f, 0f, 0f));
        idleBodyRot.add("1.0", makeArray(2f, 0f, 0f));
        idleBodyRot.add("2.0", makeArray(0f, 0f, 0f));
        idleBody.add("rotation", idleBodyRot);
        JsonObject idleBodyPos = new JsonObject();
        idleBodyPos.add("0.0", makeArray(0f, 0f, 0f));
        // At mid-cycle the body sinks 0.4 units and pitches 2 degrees. Chest is a child of body
        // and pitches -2.5, so its net pitch at 1.0 is 2 + (-2.5) = -0.5 degrees.
        idleBodyPos.add("1.0", makeArray(0f, -0.4, 0f));
        idleBodyPos.add("2.0", makeArray(0f, 0f, 0f));
        idleBody.add("position", idleBodyPos);
        idleBones.add("body", idleBody);
        
        JsonObject idleChest = new JsonObject();
        JsonObject idleChestRot = new JsonObject();
        idleChestRot.add("0.0", makeArray(0f, 0f, 0f));
        idleChestRot.add("1.0", makeArray(-2.5f, 0f, 0f));
        idleChestRot.add("2.0", makeArray(0f, 0f, 0f));
        idleChest.add("rotation", idleChestRot);
        idleBones.add("chest", idleChest);
        
        JsonObject idleHead = new JsonObject();
        JsonObject idleHeadRot = new JsonObject();
        // The head yaws from -2 to 2 degrees and back, with 2 degrees of pitch at the loop ends
        // and none at mid-cycle.
        idleHeadRot.add("0.0", makeArray(2f, -2f, 0f));
        idleHeadRot.add("1.0", makeArray(0f, 2f, 0f));
        idleHeadRot.add("2.0", makeArray(2f, -2f, 0f));
        idleHead.add("rotation", idleHeadRot);
        idleBones.add("head", idleHead);
        
        JsonObject idleRArmUp = new JsonObject();
        JsonObject idleRArmUpRot = new JsonObject();
        // Arm poses mirror across sides by negating Y and Z: the right upper arm is (15, -10, -18)
        // against the left's (15, 10, 18), and only pitch is shared.
        idleRArmUpRot.add("0.0", makeArray(15f, -10f, -18f));
        idleRArmUpRot.add("1.0", makeArray(12f, -10f, -16f));
        idleRArmUpRot.add("2.0", makeArray(15f, -10f, -18f));
        idleRArmUp.add("rotation", idleRArmUpRot);
        idleBones.add("right_arm_upper", idleRArmUp);
        
        JsonObject idleRArm = new JsonObject();
        JsonObject idleRArmRot = new JsonObject();
        // Forearms hold a -20 degree bend that eases to -16 at mid-cycle, in step with the upper
        // arms easing from 15 to 12.
        idleRArmRot.add("0.0", makeArray(-20f, 0f, 0f));
        idleRArmRot.add("1.0", makeArray(-16f, 0f, 0f));
        idleRArmRot.add("2.0", makeArray(-20f, 0f, 0f));
        idleRArm.add("rotation", idleRArmRot);
        idleBones.add("right_arm", idleRArm);
        
        JsonObject idleLArmUp = new JsonObject();
        JsonObject idleLArmUpRot = new JsonObject();
        idleLArmUpRot.add("0.0", makeArray(15f, 10f, 18f));
        idleLArmUpRot.add("1.0", makeArray(12f, 10f, 16f));
        idleLArmUpRot.add("2.0", makeArray(15f, 10f, 18f));
        idleLArmUp.add("rotation", idleLArmUpRot);
        idleBones.add("left_arm_upper", idleLArmUp);
        
        JsonObject idleLArm = new JsonObject();
        JsonObject idleLArmRot = new JsonObject();
        idleLArmRot.add("0.0", makeArray(-20f, 0f, 0f));
        idleLArmRot.add("1.0", makeArray(-16f, 0f, 0f));
        idleLArmRot.add("2.0", makeArray(-20f, 0f, 0f));
        idleLArm.add("rotation", idleLArmRot);
        idleBones.add("left_arm", idleLArm);
        
        idle.add("bones", idleBones);
        anims.add("idle", idle);
        // The same JsonObject is registered under two names. Gson writes it out twice as identical
        // animations, and any later change to idle would appear under both.
        anims.add("stand", idle);
        
        // walk / fly_walk
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // Keys every 0.3 s split the 1.2 s cycle into quarter steps. The body sways -0.4 then +0.4
        // on X, rising 0.4 on Y at each of those keys and returning to 0 at 0.6 and 1.2.
        walk.addProperty("animation_length", 1.2);
        
        JsonObject walkBones = new JsonObject();
        JsonObject walkBody = new JsonObject();
        JsonObject walkBodyPos = new JsonObject();
        walkBodyPos.add("0.0", makeArray(0f, 0f, 0f));
        walkBodyPos.add("0.3", makeArray(-0.4, 0.4, 0f));
        walkBodyPos.add("0.6", makeArray(0f, 0f, 0f));
        walkBodyPos.add("0.9", makeArray(0.4, 0.4, 0f));
        walkBodyPos.add("1.2", makeArray(0f, 0f, 0f));
        walkBody.add("position", walkBodyPos);
        JsonObject walkBodyRot = new JsonObject();
        walkBodyRot.add("0.0", makeArray(2f, 0f, 0f));
        walkBodyRot.add("0.3", makeArray(1f, -3f, -1f));
        walkBodyRot.add("0.6", makeArray(2f, 0f, 0f));
        walkBodyRot.add("0.9", makeArray(1f, 3f, 1f));
        walkBodyRot.add("1.2", makeArray(2f, 0f, 0f));
        walkBody.add("rotation", walkBodyRot);
        walkBones.add("body", walkBody);
        
        JsonObject walkLLeg = new JsonObject();
        JsonObject walkLLegRot = new JsonObject();
        // The legs run half a cycle apart: the left upper leg goes from -28 at 0.0 to 24 at 0.6
        // while the right goes from 24 to -28. Each lower leg bends most, 32, when its own upper
        // leg is at 24.
        walkLLegRot.add("0.0", makeArray(-28f, 0f, 0f));
        walkLLegRot.add("0.3", makeArray(-10f, 0f, 0f));
        walkLLegRot.add("0.6", makeArray(24f, 0f, 0f));
        walkLLegRot.add("0.9", makeArray(8f, 0f, 0f));
        walkLLegRot.add("1.2", makeArray(-28f, 0f, 0f));
        walkLLeg.add("rotation", walkLLegRot);
        walkBones.add("left_leg", walkLLeg);
        
        JsonObject walkLLegLow = new JsonObject();
        JsonObject walkLLegLowRot = new JsonObject();
        walkLLegLowRot.add("0.0", makeArray(8f, 0f, 0f));
        walkLLegLowRot.add("0.3", makeArray(3f, 0f, 0f));
        walkLLegLowRot.add("0.6", makeArray(32f, 0f, 0f));
        walkLLegLowRot.add("0.9", makeArray(16f, 0f, 0f));
        walkLLegLowRot.add("1.2", makeArray(8f, 0f, 0f));
        walkLLegLow.add("rotation", walkLLegLowRot);
        walkBones.add("left_leg_lower", walkLLegLow);
        
        JsonObject walkRLeg = new JsonObject();
        JsonObject walkRLegRot = new JsonObject();
        walkRLegRot.add("0.0", makeArray(24f, 0f, 0f));
        walkRLegRot.add("0.3", makeArray(8f, 0f, 0f));
        walkRLegRot.add("0.6", makeArray(-28f, 0f, 0f));
        walkRLegRot.add("0.9", makeArray(-10f, 0f, 0f));
        walkRLegRot.add("1.2", makeArray(24f, 0f, 0f));
        walkRLeg.add("rotation", walkRLegRot);
        walkBones.add("right_leg", walkRLeg);
        
        JsonObject walkRLegLow = new JsonObject();
        JsonObject walkRLegLowRot = new JsonObject();
        walkRLegLowRot.add("0.0", makeArray(32f, 0f, 0f));
        walkRLegLowRot.add("0.3", makeArray(16f, 0f, 0f));
        walkRLegLowRot.add("0.6", makeArray(8f, 0f, 0f));
        walkRLegLowRot.add("0.9", makeArray(3f, 0f, 0f));
        walkRLegLowRot.add("1.2", makeArray(32f, 0f, 0f));
        walkRLegLow.add("rotation", walkRLegLowRot);
        walkBones.add("right_leg_lower", walkRLegLow);
        
        JsonObject walkLArmUp = new JsonObject();
        JsonObject walkLArmUpRot = new JsonObject();
        // Arms are keyed only at 0.0, 0.6 and 1.2, so they swing once per cycle with interpolation
        // in between. Each arm runs opposite its own side's leg, e.g. the left arm is at 24 while
        // the left leg is at -28. Chest, head and forearms get no walk track.
        walkLArmUpRot.add("0.0", makeArray(24f, 6f, 18f));
        walkLArmUpRot.add("0.6", makeArray(-14f, 6f, 18f));
        walkLArmUpRot.add("1.2", makeArray(24f, 6f, 18f));
        walkLArmUp.add("rotation", walkLArmUpRot);
        walkBones.add("left_arm_upper", walkLArmUp);
        
        JsonObject walkRArmUp = new JsonObject();
        JsonObject walkRArmUpRot = new JsonObject();
        walkRArmUpRot.add("0.0", makeArray(-14f, -6f, -18f));
        walkRArmUpRot.add("0.6", makeArray(24f, -6f, -18f));
        walkRArmUpRot.add("1.2", makeArray(-14f, -6f, -18f));
        walkRArmUp.add("rotation", walkRArmUpRot);
        walkBones.add("right_arm_upper", walkRArmUp);
        
        walk.add("bones", walkBones);
        // Also aliased as fly_walk, so both names serialize to the same walk data.
        anims.add("walk", walk);
        anims.add("fly_walk", walk);
        
        // attack / chaos_bolt
        JsonObject atk = new JsonObject();
        // Non-looping, so the attack plays once over 0.8 s: a wind-up key at 0.2, the swing at
        // 0.4, then an ease back to rest at 0.8.
        atk.addProperty("loop", false);
        atk.addProperty("animation_length", 0.8);
        JsonObject atkBones = new JsonObject();
        
        JsonObject atkChest = new JsonObject();
        JsonObject atkChestRot = new JsonObject();
        atkChestRot.add("0.0", makeArray(0f, 0f, 0f));
        // The chest yaws -15 degrees on the wind-up and 20 the other way on the swing. Both upper
        // arms hang from chest, so their own rotations add on top of that turn.
        atkChestRot.add("0.2", makeArray(-8f, -15f, 0f));
        atkChestRot.add("0.4", makeArray(12f, 20f, 0f));
        atkChestRot.add("0.8", makeArray(0f, 0f, 0f));
        atkChest.add("rotation", atkChestRot);
        atkBones.add("chest", atkChest);
        
        JsonObject atkRArmUp = new JsonObject();
        JsonObject atkRArmUpRot = new JsonObject();
        // The start and end keys of both upper arms equal idle's 0.0 frame, e.g. (15, -10, -18)
        // for the right arm, so the attack begins and ends in the idle pose.
        atkRArmUpRot.add("0.0", makeArray(15f, -10f, -18f));
        atkRArmUpRot.add("0.2", makeArray(-50f, -30f, -35f));
        atkRArmUpRot.add("0.4", makeArray(55f, 30f, 20f));
        atkRArmUpRot.add("0.8", makeArray(15f, -10f, -18f));
        atkRArmUp.add("rotation", atkRArmUpRot);
        atkBones.add("right_arm_upper", atkRArmUp);
        
        JsonObject atkLArmUp = new JsonObject();
        JsonObject atkLArmUpRot = new JsonObject();
        atkLArmUpRot.add("0.0", makeArray(15f, 10f, 18f));
        atkLArmUpRot.add("0.2", makeArray(-30f, 20f, 20f));
        atkLArmUpRot.add("0.4", makeArray(45f, -25f, -15f));
        atkLArmUpRot.add("0.8", makeArray(15f, 10f, 18f));
        atkLArmUp.add("rotation", atkLArmUpRot);
        atkBones.add("left_arm_upper", atkLArmUp);
        atk.add("bones", atkBones);
        
        anims.add("attack", atk);
        anims.add("chaos_bolt", atk);
        
        animRoot.add("animations", anims);
        
        // The shared Gson serializes the animations, written to the resources animations folder
        // and a Downloads copy like the geometry.
        String animJsonStr = gson.toJson(animRoot);
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animJsonStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animJsonStr.getBytes("UTF-8"));
        
        // 5. Copy the Claws of Hades geometry under its own identifier
        File userClawGeo = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1787875562196.json");
        // Unlike the Hades geometry, this source is optional: if it is absent, no claw geometry is
        // written and any earlier copies stay as they were.
        if (userClawGeo.exists()) {
            JsonObject clawRoot = JsonParser.parseString(new String(Files.readAllBytes(userClawGeo.toPath()))).getAsJsonObject();
            // Rename identifier to geometry.claws_of_hades
            JsonObject clawGeo = clawRoot.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            // The identifier is changed in place on the parsed tree, so clawRoot already holds it
            // when serialized. Bones and cubes pass through as-is, without cleanCubes.
            clawGeo.getAsJsonObject("description").addProperty("identifier", "geometry.claws_of_hades");
            
            // gson.toJson runs once per target, producing the same text for both files.
            Files.write(Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json"), gson.toJson(clawRoot).getBytes("UTF-8"));
            Files.write(Paths.get("C:/Users/devuser/Downloads/claws_of_hades.geo.json"), gson.toJson(clawRoot).getBytes("UTF-8"));
        }
        
        // Copy claws texture
        File userClawTex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1787877079049.png");
        if (userClawTex.exists()) {
            // One source image is copied to three targets: two names under textures/item and one
            // Downloads copy. All three are skipped when the source is missing.
            Files.copy(userClawTex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/item/claws_of_hades_gecko.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(userClawTex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/item/claws_of_hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(userClawTex.toPath(), Paths.get("C:/Users/devuser/Downloads/claws_of_hades_texture.png"), StandardCopyOption.REPLACE_EXISTING);
        }
        
        // Reached only when every step finished without an exception; skipped optional copies
        // still end here.
        System.out.println("Original Hades Model, Animations, and Claws Masterpiece Complete!");
    }
    
    // Keeps only origin, size, rotation and per-face uv of each cube, with uv_size made positive
    private static JsonArray cleanCubes(JsonArray rawCubes) {
        // Output cubes keep source order, one per input cube, and an empty input gives an empty
        // array. An element that is not an object makes getAsJsonObject throw.
        JsonArray clean = new JsonArray();
        for (JsonElement ce : rawCubes) {
            JsonObject cube = ce.getAsJsonObject();
            JsonObject cleanCube = new JsonObject();
            // Only origin, size, optional rotation with its pivot and per-face uv or uv_size are
            // carried over. Any other cube key in the source, such as inflate or mirror, is dropped. A
            // cube without origin or size gets a JSON null there rather than an error.
            cleanCube.add("origin", cube.get("origin"));
            cleanCube.add("size", cube.get("size"));
            if (cube.has("rotation")) {
                // A cube pivot is copied only together with its rotation, so a pivot on an
                // unrotated cube is dropped.
                cleanCube.add("rotation", cube.get("rotation"));
                if (cube.has("pivot")) {
                    cleanCube.add("pivot", cube.get("pivot"));
                }
            }
            if (cube.has("uv")) {
                // uv has to be a JSON object of per-face entries; getAsJsonObject throws if the
                // source uses an array-style box UV.
                JsonObject uv = cube.getAsJsonObject("uv");
                JsonObject cleanUv = new JsonObject();
                for (String face : uv.keySet()) {
                    JsonObject faceObj = uv.getAsJsonObject(face);
                    JsonObject cleanFace = new JsonObject();
                    // Starts from the face's original uv; when uv_size is negative on either axis,
                    // the shifted start below replaces it.
                    cleanFace.add("uv", faceObj.get("uv"));
                    if (faceObj.has("uv_size")) {
                        JsonArray uvSize = faceObj.getAsJsonArray("uv_size");
                        JsonArray positiveUvSize = new JsonArray();
                        // Each uv_size value is read twice, once here for the absolute size and
                        // once raw below for the sign test. A uv_size with fewer than two entries
                        // makes get(1) throw.
                        positiveUvSize.add(Math.abs(uvSize.get(0).getAsDouble()));
                        positiveUvSize.add(Math.abs(uvSize.get(1).getAsDouble()));
                        cleanFace.add("uv_size", positiveUvSize);
                        double sizeU = uvSize.get(0).getAsDouble();
                        double sizeV = uvSize.get(1).getAsDouble();
                        // A negative size runs the face backwards from its start, so the start
                        // moves by that size on each negative axis to cover the same texel range
                        // with a positive size. Example: uv [10, 20] with uv_size [-4, 6] becomes
                        // uv [6, 20] with uv_size [4, 6]. Math.min(0, size) leaves a positive axis
                        // unshifted.
                        if (faceObj.has("uv") && (sizeU < 0 || sizeV < 0)) {
                            JsonArray uvStart = faceObj.getAsJsonArray("uv");
                            JsonArray shiftedUv = new JsonArray();
                            shiftedUv.add(uvStart.get(0).getAsDouble() + Math.min(0, sizeU));
                            shiftedUv.add(uvStart.get(1).getAsDouble() + Math.min(0, sizeV));
                            // JsonObject.add replaces the uv entry set earlier rather than adding
                            // a second one.
                            cleanFace.add("uv", shiftedUv);
                        }
                    }
                    // Face names are copied as whatever keys the source uses, so a face missing
                    // from the source is missing here too.
                    cleanUv.add(face, cleanFace);
                }
                cleanCube.add("uv", cleanUv);
            }
            clean.add(cleanCube);
        }
        return clean;
    }
    
    /**
     * Builds a new [x, y, z] array on every call, so no keyframe or pivot shares an array instance
     * with another.
     */
    private static JsonArray makeArray(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x); arr.add(y); arr.add(z);
        return arr;
    }
}
