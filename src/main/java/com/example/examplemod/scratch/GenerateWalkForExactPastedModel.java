/*
 * Prepares a block-style model and its animations in one run. It loads a geometry JSON and turns
 * each face's negative uv_size into a positive size with a shifted uv origin. It writes the
 * pretty-printed result into the mod's resources and to a second copy, and copies a texture
 * alongside when the source image exists. It then builds a new animation file from scratch, with a
 * 1.4-second looping walk and a 2.0-second looping idle keyed by bone names. One Gson instance
 * serializes both JSON trees, and makeVec supplies every keyframe vector.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class GenerateWalkForExactPastedModel {
    /**
     * Runs top to bottom with no arguments and no catches, so a missing input, malformed JSON or
     * unwritable target ends the run with an exception, while any output written before that point
     * stays on disk.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Applying Exact User Pasted Model and Creating Heavy Fluid Walk Animation...");
        
        File sourceFile = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json");
        // The bytes are decoded with the platform default charset, and the top level must be a
        // JSON object or getAsJsonObject throws.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(sourceFile.toPath()))).getAsJsonObject();
        
        // 1. Sanitize uv_size negative values across all elements
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        // Only the first geometry entry is rewritten; any other geometries are written back
        // unchanged. The geometry must have a bones array, and bones without a cubes array are
        // skipped.
        JsonArray bones = geo.getAsJsonArray("bones");
        for (JsonElement be : bones) {
            JsonObject bone = be.getAsJsonObject();
            if (bone.has("cubes")) {
                for (JsonElement ce : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = ce.getAsJsonObject();
                    // A cube's uv must be an object of per-face entries, because getAsJsonObject
                    // throws on a box-style uv array; cubes with no uv are left as they are.
                    if (cube.has("uv")) {
                        JsonObject uv = cube.getAsJsonObject("uv");
                        for (String face : uv.keySet()) {
                            // Each face value must itself be an object, and a face that has
                            // uv_size must list at least two numbers or sz.get(1) throws.
                            JsonObject fObj = uv.getAsJsonObject(face);
                            if (fObj.has("uv_size")) {
                                JsonArray sz = fObj.getAsJsonArray("uv_size");
                                JsonArray cleanSz = new JsonArray();
                                // The size is made positive and the uv origin is moved by any
                                // negative size, so the face keeps sampling the same region,
                                // e.g. uv [10,4] with size [-4,2] becomes uv [6,4] with
                                // size [4,2] covering 6..10; the flip itself is not kept.
                                if (fObj.has("uv")) {
                                    // The origin array is edited in place, while sz keeps the
                                    // original signed sizes, so the Math.abs calls below still
                                    // read the untouched values.
                                    JsonArray origin = fObj.getAsJsonArray("uv");
                                    for (int i = 0; i < 2; i++) {
                                        double s = sz.get(i).getAsDouble();
                                        if (s < 0) origin.set(i, new JsonPrimitive(origin.get(i).getAsDouble() + s));
                                    }
                                }
                                // Only the first two components are kept, so a longer uv_size
                                // shrinks to two entries, and add replaces the old member with the
                                // new array.
                                cleanSz.add(Math.abs(sz.get(0).getAsDouble()));
                                cleanSz.add(Math.abs(sz.get(1).getAsDouble()));
                                fObj.add("uv_size", cleanSz);
                            }
                        }
                    }
                }
            }
        }
        
        // Pretty printing produces indented output, and the same instance is reused for the
        // animation file below.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String outputGeo = gson.toJson(root);
        // Files.write creates or truncates the target. The relative path resolves against the
        // working directory, so the run must start from the project root, and the parent folder
        // must already exist.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), outputGeo.getBytes("UTF-8"));
        // A second identical copy goes to a folder outside the project.
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), outputGeo.getBytes("UTF-8"));
        
        // 2. Copy the texture
        File tex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016816146.png");
        // A missing texture is skipped without any message, and the animation file is still
        // produced.
        if (tex.exists()) {
            // REPLACE_EXISTING lets a rerun overwrite earlier copies instead of failing with
            // FileAlreadyExistsException.
            Files.copy(tex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/entity/hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(tex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades.png"), StandardCopyOption.REPLACE_EXISTING);
        }
        
        // 3. Create the walk and idle animations for the model's bone names
        JsonObject animRoot = new JsonObject();
        // The animation root is built fresh, so animations already in the target file are
        // replaced, not merged.
        animRoot.addProperty("format_version", "1.8.0");
        JsonObject anims = new JsonObject();
        
        // walk animation
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // Keyframe keys are seconds written as strings within this length. 0.35, 0.7 and 1.05 are
        // the quarter, half and three-quarter points, and the 1.4 key repeats the 0.0 pose so the
        // loop closes without a jump.
        walk.addProperty("animation_length", 1.4);
        
        JsonObject walkBones = new JsonObject();
        // Body bobbing up and down
        JsonObject body = new JsonObject();
        JsonObject bodyPos = new JsonObject();
        // The body rises 0.7 at both the quarter and three-quarter points and returns to rest at
        // the half, so it bobs twice per cycle, once per step, while swaying -0.3 and then +0.3 on
        // x.
        bodyPos.add("0.0", makeVec(0, 0, 0));
        bodyPos.add("0.35", makeVec(-0.3, 0.7, 0));
        bodyPos.add("0.7", makeVec(0, 0, 0));
        bodyPos.add("1.05", makeVec(0.3, 0.7, 0));
        bodyPos.add("1.4", makeVec(0, 0, 0));
        body.add("position", bodyPos);
        walkBones.add("body", body);
        
        // Torso twist
        JsonObject chest = new JsonObject();
        JsonObject chestRot = new JsonObject();
        chestRot.add("0.0", makeVec(0, 0, 0));
        // The twist flips sign between the two steps: y and z are 1.5 and 0.8 at 0.35, then -1.5
        // and -0.8 at 1.05, with the same -0.5 x lean at both peaks.
        chestRot.add("0.35", makeVec(-0.5, 1.5, 0.8));
        chestRot.add("0.7", makeVec(0, 0, 0));
        chestRot.add("1.05", makeVec(-0.5, -1.5, -0.8));
        chestRot.add("1.4", makeVec(0, 0, 0));
        chest.add("rotation", chestRot);
        walkBones.add("chest", chest);
        
        // Head stabilize
        JsonObject head = new JsonObject();
        JsonObject headRot = new JsonObject();
        headRot.add("0.0", makeVec(0, 0, 0));
        headRot.add("0.35", makeVec(-0.5, 0.5, 0.0));
        headRot.add("0.7", makeVec(0, 0, 0));
        headRot.add("1.05", makeVec(-0.5, -0.5, 0.0));
        headRot.add("1.4", makeVec(0, 0, 0));
        head.add("rotation", headRot);
        walkBones.add("head", head);
        // The same head object is added under two bone names, so both get identical tracks. Gson
        // writes each reference as its own copy, but in memory a change to head would change both.
        walkBones.add("bb_main", head); // Same keyframes on the bb_main bone
        
        // Legs - heavy walking with running leg-lifts
        // Right leg
        JsonObject rLegPos = new JsonObject();
        // The right foot moves from z -2.5 to +2.5 over the first half and back over the second,
        // lifting 1.2 at 0.35 and only 0.4 at 1.05.
        rLegPos.add("0.0", makeVec(0, 0, -2.5));
        rLegPos.add("0.35", makeVec(0, 1.2, 0));
        rLegPos.add("0.7", makeVec(0, 0, 2.5));
        rLegPos.add("1.05", makeVec(0, 0.4, 0));
        rLegPos.add("1.4", makeVec(0, 0, -2.5));
        
        JsonObject rLegRot = new JsonObject();
        // Rotation follows the stride: -8 on x while the foot is at z -2.5, and +8 when it reaches
        // +2.5.
        rLegRot.add("0.0", makeVec(-8.0, 0, 0));
        rLegRot.add("0.35", makeVec(-2.0, 0, 0));
        rLegRot.add("0.7", makeVec(8.0, 0, 0));
        rLegRot.add("1.05", makeVec(3.0, 0, 0));
        rLegRot.add("1.4", makeVec(-8.0, 0, 0));
        
        JsonObject rLeg = new JsonObject();
        rLeg.add("position", rLegPos);
        rLeg.add("rotation", rLegRot);
        walkBones.add("right_leg", rLeg);
        
        JsonObject rLegLow = new JsonObject();
        // The lower leg reuses the very same keyframe objects as the upper leg, so editing rLegPos
        // or rLegRot changes both bones.
        rLegLow.add("position", rLegPos);
        rLegLow.add("rotation", rLegRot);
        walkBones.add("right_leg_lower", rLegLow);
        
        // Left leg, opposite phase
        JsonObject lLegPos = new JsonObject();
        // Each left-leg key mirrors the right leg half a cycle later. At 0.0 it sits at z +2.5
        // with rotation +8, and its 1.2 lift falls at 1.05, where the right leg lifts only 0.4.
        lLegPos.add("0.0", makeVec(0, 0, 2.5));
        lLegPos.add("0.35", makeVec(0, 0.4, 0));
        lLegPos.add("0.7", makeVec(0, 0, -2.5));
        lLegPos.add("1.05", makeVec(0, 1.2, 0));
        lLegPos.add("1.4", makeVec(0, 0, 2.5));
        
        JsonObject lLegRot = new JsonObject();
        lLegRot.add("0.0", makeVec(8.0, 0, 0));
        lLegRot.add("0.35", makeVec(3.0, 0, 0));
        lLegRot.add("0.7", makeVec(-8.0, 0, 0));
        lLegRot.add("1.05", makeVec(-2.0, 0, 0));
        lLegRot.add("1.4", makeVec(8.0, 0, 0));
        
        JsonObject lLeg = new JsonObject();
        lLeg.add("position", lLegPos);
        lLeg.add("rotation", lLegRot);
        walkBones.add("left_leg", lLeg);
        
        JsonObject lLegLow = new JsonObject();
        lLegLow.add("position", lLegPos);
        lLegLow.add("rotation", lLegRot);
        walkBones.add("left_leg_lower", lLegLow);
        
        // Arms swing opposite to the legs
        JsonObject rArmPos = new JsonObject();
        // Arms have only three keys, so they swing between the two extremes with no intermediate
        // pose. At 0.0 the right arm is at z +2 and rotation +10 while the right leg is at z -2.5
        // and -8, which keeps arm and leg on the same side opposed.
        rArmPos.add("0.0", makeVec(0, 0, 2.0));
        rArmPos.add("0.7", makeVec(0, 0, -2.0));
        rArmPos.add("1.4", makeVec(0, 0, 2.0));
        
        JsonObject rArmRot = new JsonObject();
        rArmRot.add("0.0", makeVec(10.0, 0, 0));
        rArmRot.add("0.7", makeVec(-10.0, 0, 0));
        rArmRot.add("1.4", makeVec(10.0, 0, 0));
        
        JsonObject rArmUp = new JsonObject();
        rArmUp.add("position", rArmPos);
        rArmUp.add("rotation", rArmRot);
        walkBones.add("right_arm_upper", rArmUp);
        // The upper-arm and arm bones each hold the same rArmPos and rArmRot objects, so both move
        // identically.
        JsonObject rArm = new JsonObject();
        rArm.add("position", rArmPos);
        rArm.add("rotation", rArmRot);
        walkBones.add("right_arm", rArm);
        
        JsonObject lArmPos = new JsonObject();
        // The left arm is the exact negative of the right arm at every key.
        lArmPos.add("0.0", makeVec(0, 0, -2.0));
        lArmPos.add("0.7", makeVec(0, 0, 2.0));
        lArmPos.add("1.4", makeVec(0, 0, -2.0));
        
        JsonObject lArmRot = new JsonObject();
        lArmRot.add("0.0", makeVec(-10.0, 0, 0));
        lArmRot.add("0.7", makeVec(10.0, 0, 0));
        lArmRot.add("1.4", makeVec(-10.0, 0, 0));
        
        JsonObject lArmUp = new JsonObject();
        lArmUp.add("position", lArmPos);
        lArmUp.add("rotation", lArmRot);
        walkBones.add("left_arm_upper", lArmUp);
        JsonObject lArm = new JsonObject();
        lArm.add("position", lArmPos);
        lArm.add("rotation", lArmRot);
        walkBones.add("left_arm", lArm);
        
        walk.add("bones", walkBones);
        anims.add("walk", walk);
        // fly_walk points to the same walk object, so both names serialize with identical content.
        anims.add("fly_walk", walk);
        
        // idle animation
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // The idle loop is longer and gentler: a single body dip of 0.3 and a chest tilt of -1.5
        // on x at the 1.0 midpoint, back to rest at 2.0.
        idle.addProperty("animation_length", 2.0);
        JsonObject idleBones = new JsonObject();
        
        JsonObject iBody = new JsonObject();
        JsonObject iBodyPos = new JsonObject();
        iBodyPos.add("0.0", makeVec(0, 0, 0));
        iBodyPos.add("1.0", makeVec(0, -0.3, 0));
        iBodyPos.add("2.0", makeVec(0, 0, 0));
        iBody.add("position", iBodyPos);
        idleBones.add("body", iBody);
        
        JsonObject iChest = new JsonObject();
        JsonObject iChestRot = new JsonObject();
        iChestRot.add("0.0", makeVec(0, 0, 0));
        iChestRot.add("1.0", makeVec(-1.5, 0, 0));
        iChestRot.add("2.0", makeVec(0, 0, 0));
        iChest.add("rotation", iChestRot);
        idleBones.add("chest", iChest);
        
        idle.add("bones", idleBones);
        anims.add("idle", idle);
        // stand aliases idle the same way fly_walk aliases walk.
        anims.add("stand", idle);
        
        animRoot.add("animations", anims);
        String animStr = gson.toJson(animRoot);
        // The same text is written to three places, and the last two differ only in file name.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_walk.animation.json"), animStr.getBytes("UTF-8"));
        
        System.out.println("Exact Model and Fluid Walk Animation Applied Successfully!");
    }
    
    /**
     * Builds a new three-number array on each call, so no two keyframes share a vector object.
     * Values are stored as doubles, so makeVec(0, 1.2, 0) serializes as [0.0, 1.2, 0.0].
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x); arr.add(y); arr.add(z);
        return arr;
    }
}
