/*
 * Reads a bone-based geometry JSON, rebuilds it as a fixed twelve-bone hierarchy with hard-coded
 * names, parents and pivots, and writes the result pretty-printed, along with a copy of a texture
 * file. main indexes the source bones by name. For each output bone it copies only the matching
 * source bone's cubes through copyAndCleanCubes, so source bone pivots, rotations and any bones
 * not named here are dropped. The head bone gathers cubes from two source bones. copyAndCleanCubes
 * strips each cube down to its geometry and face UV data, and turns negative per-face uv_size
 * values positive while keeping the same texture region.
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

/**
 * Holds only static code run as a standalone program, so it keeps no state between runs;
 * copyAndCleanCubes is private and is used only by main.
 */
public class ReconstructCleanOldHades {

    /**
     * Runs as a single pass and ignores args. Any read, parse or write error propagates as an
     * exception and stops the run, so the output is written only after the whole tree has been
     * built.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Reconstructing Clean Old Hades for Blockbench...");

        File f = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json");
        // The whole file is decoded with the platform default charset, since new String is given
        // none, and its top level must be a JSON object.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()))).getAsJsonObject();
        // Only the first entry of the minecraft:geometry array is used; any further geometries in
        // the file are ignored.
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray bones = geo.getAsJsonArray("bones");

        // Lets each output bone look up its source cubes by name. If two source bones share a
        // name, the later one in the array replaces the earlier.
        Map<String, JsonObject> boneMap = new HashMap<>();
        for (JsonElement be : bones) {
            JsonObject b = be.getAsJsonObject();
            // A bone without a name member makes get return null here, and the call on it throws.
            boneMap.put(b.get("name").getAsString(), b);
        }

        // The output is a fresh tree rather than an edit of the parsed one, so only keys set below
        // reach the written file.
        JsonObject cleanRoot = new JsonObject();
        cleanRoot.addProperty("format_version", "1.12.0");
        JsonArray cleanGeoArr = new JsonArray();
        JsonObject cleanGeo = new JsonObject();
        
        // The description values are fixed and never read from the source, so the output always
        // says 128 by 128 and geometry.hades, whatever the source file declared.
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        desc.addProperty("texture_width", 128);
        desc.addProperty("texture_height", 128);
        desc.addProperty("visible_bounds_width", 4);
        desc.addProperty("visible_bounds_height", 5);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0);
        boundsOffset.add(1.5);
        boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        cleanGeo.add("description", desc);

        // Bones are appended parent before child: root, body, chest, head, both arms, then both
        // legs.
        JsonArray cleanBones = new JsonArray();

        // 1. root (pivot 0,0,0)
        JsonObject rootBone = new JsonObject();
        // root has no parent and no cubes; every other bone descends from it through body.
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        cleanBones.add(rootBone);

        // 2. body
        JsonObject bodyBone = new JsonObject();
        bodyBone.addProperty("name", "body");
        bodyBone.addProperty("parent", "root");
        // This pivot and the ones below are constants, so editing pivots in the source file has no
        // effect on the output.
        JsonArray bodyPiv = new JsonArray();
        bodyPiv.add(0); bodyPiv.add(18); bodyPiv.add(0);
        bodyBone.add("pivot", bodyPiv);
        // A source bone found here without a "cubes" array gives an empty one. If the bone is
        // absent, the output bone has no cubes at all.
        if (boneMap.containsKey("body")) {
            bodyBone.add("cubes", copyAndCleanCubes(boneMap.get("body").getAsJsonArray("cubes")));
        }
        cleanBones.add(bodyBone);

        // 3. chest
        JsonObject chestBone = new JsonObject();
        chestBone.addProperty("name", "chest");
        chestBone.addProperty("parent", "body");
        JsonArray chestPiv = new JsonArray();
        chestPiv.add(0); chestPiv.add(29); chestPiv.add(0);
        chestBone.add("pivot", chestPiv);
        if (boneMap.containsKey("chest")) {
            chestBone.add("cubes", copyAndCleanCubes(boneMap.get("chest").getAsJsonArray("cubes")));
        }
        cleanBones.add(chestBone);

        // 4. head (parent: chest) — merge "head" and "bb_main" cubes
        JsonObject headBone = new JsonObject();
        headBone.addProperty("name", "head");
        headBone.addProperty("parent", "chest");
        JsonArray headPiv = new JsonArray();
        headPiv.add(0); headPiv.add(41); headPiv.add(-8);
        headBone.add("pivot", headPiv);
        
        // Unlike the other bones, head always gets a cubes array, which is empty if neither source
        // bone exists; head cubes come first, then bb_main cubes, each in source order.
        JsonArray headCubes = new JsonArray();
        if (boneMap.containsKey("head")) {
            headCubes.addAll(copyAndCleanCubes(boneMap.get("head").getAsJsonArray("cubes")));
        }
        if (boneMap.containsKey("bb_main")) {
            headCubes.addAll(copyAndCleanCubes(boneMap.get("bb_main").getAsJsonArray("cubes")));
        }
        headBone.add("cubes", headCubes);
        cleanBones.add(headBone);

        // 5. right_arm_upper (parent: chest)
        JsonObject rightArmUpper = new JsonObject();
        rightArmUpper.addProperty("name", "right_arm_upper");
        rightArmUpper.addProperty("parent", "chest");
        JsonArray rArmUpPiv = new JsonArray();
        // The arm pivots mirror each other across x: the right arm is at x 5 and the left arm at x
        // -5, with the same y and z.
        rArmUpPiv.add(5); rArmUpPiv.add(21); rArmUpPiv.add(-5);
        rightArmUpper.add("pivot", rArmUpPiv);
        if (boneMap.containsKey("right_arm_upper")) {
            rightArmUpper.add("cubes", copyAndCleanCubes(boneMap.get("right_arm_upper").getAsJsonArray("cubes")));
        }
        cleanBones.add(rightArmUpper);

        // 6. right_arm (parent: right_arm_upper)
        JsonObject rightArm = new JsonObject();
        rightArm.addProperty("name", "right_arm");
        rightArm.addProperty("parent", "right_arm_upper");
        JsonArray rArmPiv = new JsonArray();
        // The lower arm pivot sits 10 below the upper one on y (21 to 11) and moves 2 along z (-5
        // to -3).
        rArmPiv.add(5); rArmPiv.add(11); rArmPiv.add(-3);
        rightArm.add("pivot", rArmPiv);
        if (boneMap.containsKey("right_arm")) {
            rightArm.add("cubes", copyAndCleanCubes(boneMap.get("right_arm").getAsJsonArray("cubes")));
        }
        cleanBones.add(rightArm);

        // 7. left_arm_upper (parent: chest)
        JsonObject leftArmUpper = new JsonObject();
        leftArmUpper.addProperty("name", "left_arm_upper");
        leftArmUpper.addProperty("parent", "chest");
        JsonArray lArmUpPiv = new JsonArray();
        lArmUpPiv.add(-5); lArmUpPiv.add(21); lArmUpPiv.add(-5);
        leftArmUpper.add("pivot", lArmUpPiv);
        if (boneMap.containsKey("left_arm_upper")) {
            leftArmUpper.add("cubes", copyAndCleanCubes(boneMap.get("left_arm_upper").getAsJsonArray("cubes")));
        }
        cleanBones.add(leftArmUpper);

        // 8. left_arm (parent: left_arm_upper)
        JsonObject leftArm = new JsonObject();
        leftArm.addProperty("name", "left_arm");
        leftArm.addProperty("parent", "left_arm_upper");
        JsonArray lArmPiv = new JsonArray();
        lArmPiv.add(-5); lArmPiv.add(11); lArmPiv.add(-3);
        leftArm.add("pivot", lArmPiv);
        if (boneMap.containsKey("left_arm")) {
            leftArm.add("cubes", copyAndCleanCubes(boneMap.get("left_arm").getAsJsonArray("cubes")));
        }
        cleanBones.add(leftArm);

        // 9. right_leg (parent: body)
        JsonObject rightLeg = new JsonObject();
        rightLeg.addProperty("name", "right_leg");
        rightLeg.addProperty("parent", "body");
        JsonArray rLegPiv = new JsonArray();
        // Leg pivots share y 18 with body, and the lower legs pivot at y 9, half of that; x is 4
        // for the right side and -4 for the left.
        rLegPiv.add(4); rLegPiv.add(18); rLegPiv.add(0);
        rightLeg.add("pivot", rLegPiv);
        if (boneMap.containsKey("right_leg")) {
            rightLeg.add("cubes", copyAndCleanCubes(boneMap.get("right_leg").getAsJsonArray("cubes")));
        }
        cleanBones.add(rightLeg);

        // 10. right_leg_lower (parent: right_leg)
        JsonObject rightLegLower = new JsonObject();
        rightLegLower.addProperty("name", "right_leg_lower");
        rightLegLower.addProperty("parent", "right_leg");
        JsonArray rLegLowPiv = new JsonArray();
        rLegLowPiv.add(4); rLegLowPiv.add(9); rLegLowPiv.add(0);
        rightLegLower.add("pivot", rLegLowPiv);
        if (boneMap.containsKey("right_leg_lower")) {
            rightLegLower.add("cubes", copyAndCleanCubes(boneMap.get("right_leg_lower").getAsJsonArray("cubes")));
        }
        cleanBones.add(rightLegLower);

        // 11. left_leg (parent: body)
        JsonObject leftLeg = new JsonObject();
        leftLeg.addProperty("name", "left_leg");
        leftLeg.addProperty("parent", "body");
        JsonArray lLegPiv = new JsonArray();
        lLegPiv.add(-4); lLegPiv.add(18); lLegPiv.add(0);
        leftLeg.add("pivot", lLegPiv);
        if (boneMap.containsKey("left_leg")) {
            leftLeg.add("cubes", copyAndCleanCubes(boneMap.get("left_leg").getAsJsonArray("cubes")));
        }
        cleanBones.add(leftLeg);

        // 12. left_leg_lower (parent: left_leg)
        JsonObject leftLegLower = new JsonObject();
        leftLegLower.addProperty("name", "left_leg_lower");
        leftLegLower.addProperty("parent", "left_leg");
        JsonArray lLegLowPiv = new JsonArray();
        lLegLowPiv.add(-4); lLegLowPiv.add(9); lLegLowPiv.add(0);
        leftLegLower.add("pivot", lLegLowPiv);
        if (boneMap.containsKey("left_leg_lower")) {
            leftLegLower.add("cubes", copyAndCleanCubes(boneMap.get("left_leg_lower").getAsJsonArray("cubes")));
        }
        cleanBones.add(leftLegLower);

        // The bones go into the single geometry entry, which is wrapped in a one-element array
        // under minecraft:geometry, the same shape that was read at the start.
        cleanGeo.add("bones", cleanBones);
        cleanGeoArr.add(cleanGeo);
        cleanRoot.add("minecraft:geometry", cleanGeoArr);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonOutput = gson.toJson(cleanRoot);
        // Files.write with no options creates the file or truncates an existing one, so each run
        // overwrites the previous output; the text is encoded as UTF-8 explicitly.
        Files.write(Paths.get("C:/Users/devuser/Downloads/eski_hades_duzeltilmis.geo.json"), jsonOutput.getBytes("UTF-8"));

        // Copy the texture
        File oldHadesTex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016816146.png");
        // A missing texture is skipped without any message, and the success line below still
        // prints.
        if (oldHadesTex.exists()) {
            // REPLACE_EXISTING lets repeated runs overwrite the earlier copy instead of failing.
            Files.copy(oldHadesTex.toPath(), Paths.get("C:/Users/devuser/Downloads/eski_hades_duzeltilmis_texture.png"), StandardCopyOption.REPLACE_EXISTING);
        }

        System.out.println("Cleaned Old Hades written to C:/Users/devuser/Downloads/eski_hades_duzeltilmis.geo.json successfully!");
    }

    /**
     * Builds new cube objects that keep only "origin", "size", "pivot", "rotation" and per-face "uv" data.
     * Every other cube key is left out. The "origin", "size", "pivot", "rotation" and per-face "uv" values
     * (for faces without "uv_size") are the same element objects as in the source tree, not new ones.
     */
    private static JsonArray copyAndCleanCubes(JsonArray rawCubes) {
        JsonArray clean = new JsonArray();
        if (rawCubes == null) return clean; // a bone exported without cubes
        // Each element must be a JSON object, otherwise getAsJsonObject throws.
        for (JsonElement ce : rawCubes) {
            JsonObject cube = ce.getAsJsonObject();
            JsonObject cleanCube = new JsonObject();
            // origin and size are copied unconditionally, while pivot and rotation are added only
            // when present, so cubes without them stay without them.
            cleanCube.add("origin", cube.get("origin"));
            cleanCube.add("size", cube.get("size"));
            if (cube.has("pivot")) cleanCube.add("pivot", cube.get("pivot"));
            if (cube.has("rotation")) cleanCube.add("rotation", cube.get("rotation"));

            if (cube.has("uv")) {
                JsonObject uv = cube.getAsJsonObject("uv");
                JsonObject cleanUv = new JsonObject();
                // Faces are visited in the source object's insertion order, which Gson keeps, so
                // the output faces appear in that same order.
                for (String face : uv.keySet()) {
                    JsonObject faceObj = uv.getAsJsonObject(face);
                    JsonObject cleanFace = new JsonObject();
                    // Each face's "uv" is carried over, without the other face keys.
                    cleanFace.add("uv", faceObj.get("uv"));
                    // Negative sizes are flipped to positive and the "uv" corner moves by that size,
                    // so the same texture region is read. For example, uv [8, 0] with uv_size [-8, 4]
                    // becomes uv [0.0, 0.0] with [8.0, 4.0].
                    // Values come out as doubles even if the source used integers.
                    if (faceObj.has("uv_size")) {
                        // uv_size must be an array holding at least two numbers here.
                        JsonArray uvSize = faceObj.getAsJsonArray("uv_size");
                        if (faceObj.has("uv")) {
                            JsonArray faceUv = faceObj.getAsJsonArray("uv");
                            JsonArray shiftedUv = new JsonArray();
                            // Math.min(0, size) is 0 for a positive size, so only a negative axis
                            // moves the corner. For example, uv [16, 20] with uv_size [4, -6]
                            // gives [16.0, 14.0] and a size of [4.0, 6.0].
                            shiftedUv.add(faceUv.get(0).getAsDouble() + Math.min(0, uvSize.get(0).getAsDouble()));
                            shiftedUv.add(faceUv.get(1).getAsDouble() + Math.min(0, uvSize.get(1).getAsDouble()));
                            // This replaces the uv added above for this face, because add on an
                            // existing key overwrites its value.
                            cleanFace.add("uv", shiftedUv);
                        }
                        // The sizes are made positive even when the face has no uv, so a face with
                        // only uv_size still comes out normalized.
                        JsonArray positiveUvSize = new JsonArray();
                        positiveUvSize.add(Math.abs(uvSize.get(0).getAsDouble()));
                        positiveUvSize.add(Math.abs(uvSize.get(1).getAsDouble()));
                        cleanFace.add("uv_size", positiveUvSize);
                    }
                    // Every face key in the source uv object gets an entry, even if it had neither
                    // uv nor uv_size.
                    cleanUv.add(face, cleanFace);
                }
                // A cube without a uv member gets none in the output.
                cleanCube.add("uv", cleanUv);
            }
            clean.add(cleanCube);
        }
        // Returns a new array on every call, empty when the input is null or empty, so main can
        // add it or addAll it without checking.
        return clean;
    }
}
