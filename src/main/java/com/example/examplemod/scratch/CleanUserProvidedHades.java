/*
 * Loads one Bedrock geometry JSON and edits it in place. It sets the parent and pivot of a fixed
 * set of named bones, and it makes every negative per-face uv_size positive while shifting uv to
 * match. It then serializes the tree once, writes it to three paths and copies a PNG texture
 * beside it. All edits change objects inside root, so the single serialization after the loop
 * picks them up; makeVec supplies a fresh three-number pivot for each bone.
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

public class CleanUserProvidedHades {
    public static void main(String[] args) throws Exception {
        System.out.println("Processing ONLY the exact User-Provided Hades JSON...");

        File sourceFile = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json");
        // The bytes are decoded with the platform default charset, and getAsJsonObject throws if
        // the top level is not an object, so a malformed file stops the run before anything is
        // written.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(sourceFile.toPath()))).getAsJsonObject();

        // Parse and fix all bones to have a parent hierarchy and fixed pivots
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        // Only the first entry of minecraft:geometry is read and changed; an empty array throws,
        // and a missing bones key leaves bones null so the loop below throws.
        JsonArray bones = geo.getAsJsonArray("bones");

        for (JsonElement be : bones) {
            JsonObject bone = be.getAsJsonObject();
            String name = bone.get("name").getAsString();

            // Fix pivots and parents of the known bones
            switch (name) {
                // Names outside these cases keep their existing parent and pivot, while matched
                // bones have both overwritten. The chain is body under root, chest and both legs
                // under body, head and upper arms under chest, bb_main under head, and each lower
                // limb under its upper part.
                case "head":
                    bone.addProperty("parent", "chest");
                    bone.add("pivot", makeVec(0, 41, -12));
                    break;
                case "bb_main":
                    bone.addProperty("parent", "head");
                    // bb_main takes the same pivot as head, 0, 41, -12, so it turns about the same
                    // point as its parent.
                    bone.add("pivot", makeVec(0, 41, -12));
                    break;
                case "chest":
                    bone.addProperty("parent", "body");
                    bone.add("pivot", makeVec(0, 29, 0));
                    break;
                case "body":
                    bone.addProperty("parent", "root");
                    bone.add("pivot", makeVec(0, 18, 0));
                    break;
                case "right_arm_upper":
                    bone.addProperty("parent", "chest");
                    // Left and right parts mirror on x, 5 against -5 for the arms and 4 against -4
                    // for the legs, and each lower segment pivots lower in y, for example 21 down
                    // to 11 for the arm.
                    bone.add("pivot", makeVec(5, 21, -5));
                    break;
                case "right_arm":
                    bone.addProperty("parent", "right_arm_upper");
                    bone.add("pivot", makeVec(5, 11, -3));
                    break;
                case "left_arm_upper":
                    bone.addProperty("parent", "chest");
                    bone.add("pivot", makeVec(-5, 21, -5));
                    break;
                case "left_arm":
                    bone.addProperty("parent", "left_arm_upper");
                    bone.add("pivot", makeVec(-5, 11, -3));
                    break;
                case "right_leg":
                    bone.addProperty("parent", "body");
                    bone.add("pivot", makeVec(4, 18, 0));
                    break;
                case "right_leg_lower":
                    bone.addProperty("parent", "right_leg");
                    bone.add("pivot", makeVec(4, 9, 0));
                    break;
                case "left_leg":
                    bone.addProperty("parent", "body");
                    bone.add("pivot", makeVec(-4, 18, 0));
                    break;
                case "left_leg_lower":
                    bone.addProperty("parent", "left_leg");
                    bone.add("pivot", makeVec(-4, 9, 0));
                    break;
            }

            // Make negative face uv sizes inside cubes positive
            if (bone.has("cubes")) {
                for (JsonElement ce : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = ce.getAsJsonObject();
                    // A uv that is not an object, such as a two-number array, is left unchanged;
                    // only the per-face object form is rewritten.
                    if (cube.has("uv") && cube.get("uv").isJsonObject()) {
                        JsonObject uv = cube.getAsJsonObject("uv");
                        for (String face : uv.keySet()) {
                            JsonObject fObj = uv.getAsJsonObject(face);
                            if (fObj.has("uv_size")) {
                                JsonArray sz = fObj.getAsJsonArray("uv_size");
                                JsonArray cleanSz = new JsonArray();
                                // The size is made positive and "uv" moves by any negative size,
                                // so [-8, 4] becomes [8, 4] over the same texture region.
                                if (fObj.has("uv")) {
                                    JsonArray org = fObj.getAsJsonArray("uv");
                                    JsonArray cleanOrg = new JsonArray();
                                    // Math.min(0, size) adds nothing for a positive size, so uv
                                    // [16, 20] with uv_size [-8, 4] becomes [8, 20]; sz still
                                    // holds the original numbers because the cleaned size is
                                    // stored only below.
                                    cleanOrg.add(org.get(0).getAsDouble() + Math.min(0, sz.get(0).getAsDouble()));
                                    cleanOrg.add(org.get(1).getAsDouble() + Math.min(0, sz.get(1).getAsDouble()));
                                    fObj.add("uv", cleanOrg);
                                }
                                // A face without uv gets only its size made positive, with no
                                // origin shift.
                                cleanSz.add(Math.abs(sz.get(0).getAsDouble()));
                                cleanSz.add(Math.abs(sz.get(1).getAsDouble()));
                                fObj.add("uv_size", cleanSz);
                            }
                        }
                    }
                }
            }
        }

        // Gson with pretty printing to generate readable files
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // One string goes to all three targets, so they match; Files.write creates or truncates
        // each file and throws if its folder does not exist.
        String outputJson = gson.toJson(root);

        // Write to target dirs: Resources, Downloads
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), outputJson.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), outputJson.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_duzeltilmis.geo.json"), outputJson.getBytes("UTF-8"));

        // Copy textures as well
        File tex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016816146.png");
        // A missing texture is skipped without error, leaving earlier copies in place;
        // REPLACE_EXISTING lets each copy overwrite its target instead of throwing
        // FileAlreadyExistsException.
        if (tex.exists()) {
            Files.copy(tex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/entity/hades.png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Files.copy(tex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades.png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Files.copy(tex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades_texture.png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }

        System.out.println("User Provided Hades Model Cleaned and Exported Successfully!");
    }

    /**
     * Each call builds a new array, so no two bones share one pivot instance.
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
