/*
 * Rebuilds the Hades geometry into an upright pose from an external JSON file. It strips every
 * bone's rotation, assigns fixed parents and pivots to the bones it knows by name, and turns
 * negative per-face UV sizes positive. All edits happen in place on the parsed tree, so one
 * serialization captures them. That JSON is written to the mod's geo resource and to two further
 * files. The texture is then copied alongside, but only when its source file exists.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class AlignHadesUpright {
    public static void main(String[] args) throws Exception {
        System.out.println("Aligning Hades Model to Pure Upright Majestic Pose...");

        // Read the source geometry file
        File sourceFile = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(sourceFile.toPath()))).getAsJsonObject();
        // Only the first geometry entry's bones are touched; any others pass through to the output
        // unchanged.
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray bones = geo.getAsJsonArray("bones");

        for (JsonElement be : bones) {
            JsonObject bone = be.getAsJsonObject();
            String name = bone.get("name").getAsString();

            // 1. Clear rotations so the model stands upright
            bone.remove("rotation");

            // 2. Update pivots and parents
            switch (name) {
                // Builds the chain root, body, chest, head, bb_main. The upper arms hang from
                // chest, the forearms from the upper arms, the thighs from body and the lower legs
                // from the thighs. Bones with other names keep their parent and pivot but still
                // lose their rotation. root is given no parent, so any parent it had stays.
                case "root":
                    bone.add("pivot", makeVec(0, 0, 0));
                    break;
                case "body":
                    bone.addProperty("parent", "root");
                    // Pivot heights rise from knees at 9 through hips and body at 18, elbows at
                    // 20, chest at 29 and shoulders at 38 to head at 41. Left and right limbs
                    // mirror on x, at ±5 for legs and ±8 for arms.
                    bone.add("pivot", makeVec(0, 18, 0));
                    break;
                case "chest":
                    bone.addProperty("parent", "body");
                    bone.add("pivot", makeVec(0, 29, 0));
                    break;
                case "head":
                    bone.addProperty("parent", "chest");
                    bone.add("pivot", makeVec(0, 41, 0));
                    break;
                case "bb_main":
                    bone.addProperty("parent", "head");
                    bone.add("pivot", makeVec(0, 41, 0));
                    break;
                case "right_arm_upper":
                    bone.addProperty("parent", "chest");
                    bone.add("pivot", makeVec(8, 38, 0)); // Shoulder
                    break;
                case "right_arm":
                    bone.addProperty("parent", "right_arm_upper");
                    bone.add("pivot", makeVec(8, 20, 0)); // Elbow
                    break;
                case "left_arm_upper":
                    bone.addProperty("parent", "chest");
                    bone.add("pivot", makeVec(-8, 38, 0));
                    break;
                case "left_arm":
                    bone.addProperty("parent", "left_arm_upper");
                    bone.add("pivot", makeVec(-8, 20, 0)); // Elbow
                    break;
                case "right_leg":
                    bone.addProperty("parent", "body");
                    bone.add("pivot", makeVec(5, 18, 0)); // Hip
                    break;
                case "right_leg_lower":
                    bone.addProperty("parent", "right_leg");
                    bone.add("pivot", makeVec(5, 9, 0)); // Knee
                    break;
                case "left_leg":
                    bone.addProperty("parent", "body");
                    bone.add("pivot", makeVec(-5, 18, 0)); // Hip
                    break;
                case "left_leg_lower":
                    bone.addProperty("parent", "left_leg");
                    bone.add("pivot", makeVec(-5, 9, 0)); // Knee
                    break;
            }

            // 3. Make UV sizes positive so textures are not mirrored
            if (bone.has("cubes")) {
                for (JsonElement ce : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = ce.getAsJsonObject();
                    // Only object-form uv maps are handled, and a cube whose uv is an array is
                    // skipped. Every entry in such a map must itself be an object, or
                    // getAsJsonObject throws.
                    if (cube.has("uv") && cube.get("uv").isJsonObject()) {
                        JsonObject uv = cube.getAsJsonObject("uv");
                        for (String face : uv.keySet()) {
                            JsonObject fObj = uv.getAsJsonObject(face);
                            if (fObj.has("uv_size")) {
                                JsonArray sz = fObj.getAsJsonArray("uv_size");
                                JsonArray cleanSz = new JsonArray();
                                // The sign is dropped, e.g. [-4, 6] becomes [4, 6]; the uv
                                // origin moves to the low corner so the same region is sampled.
                                if (fObj.has("uv")) {
                                    JsonArray org = fObj.getAsJsonArray("uv");
                                    JsonArray cleanOrg = new JsonArray();
                                    // Math.min(0, size) shifts the origin only along a negative
                                    // axis. For example, uv [20, 10] with uv_size [-4, 6] becomes
                                    // uv [16, 10], so size [4, 6] still covers texels 16 to 20.
                                    cleanOrg.add(org.get(0).getAsDouble() + Math.min(0, sz.get(0).getAsDouble()));
                                    cleanOrg.add(org.get(1).getAsDouble() + Math.min(0, sz.get(1).getAsDouble()));
                                    fObj.add("uv", cleanOrg);
                                }
                                // The origin shift above reads the signed sizes, so it must run
                                // before they are made positive. A face with uv_size but no uv
                                // only has its size made positive.
                                cleanSz.add(Math.abs(sz.get(0).getAsDouble()));
                                cleanSz.add(Math.abs(sz.get(1).getAsDouble()));
                                fObj.add("uv_size", cleanSz);
                            }
                        }
                    }
                }
            }
        }

        // Write out the updated upright geometry
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setPrettyPrinting().create();
        String outputJson = gson.toJson(root);
        // The same JSON text goes to all three files, and each one is overwritten if it already
        // exists.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), outputJson.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), outputJson.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_duzeltilmis.geo.json"), outputJson.getBytes("UTF-8"));

        // Copy the uploaded texture into the mod resources and the Downloads folder
        File tex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016816146.png");
        // When the texture source is missing, all three copies are skipped and the run still ends
        // normally.
        if (tex.exists()) {
            // REPLACE_EXISTING lets reruns overwrite earlier copies; without it Files.copy throws
            // when the target already exists.
            Files.copy(tex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/entity/hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(tex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(tex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades_texture.png"), StandardCopyOption.REPLACE_EXISTING);
        }

        System.out.println("Hades Upright Alignment Complete!");
    }

    /**
     * Packs three values into a JSON array in x, y, z order. Integer arguments such as 18 are
     * widened to double and written as 18.0.
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
