/*
 * Loads one geometry JSON file and rewrites each face uv entry so that uv_size has no negative
 * parts. The result is then written pretty-printed as UTF-8 to three locations, and a texture PNG
 * is copied to two. Only the first entry of minecraft:geometry is edited. Bones without cubes, and
 * cubes whose uv is not an object, are left as they are.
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

public class ExportPureUserJson {
    public static void main(String[] args) throws Exception {
        System.out.println("Restoring and Cleaning EXACT User JSON with 100% Intact Coordinates...");

        File sourceFile = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json");
        // new String without a charset decodes with the platform default, while the output is
        // written as explicit UTF-8.
        String content = new String(Files.readAllBytes(sourceFile.toPath()));
        JsonObject root = JsonParser.parseString(content).getAsJsonObject();

        // A file without a non-empty minecraft:geometry array, or without bones, fails here before
        // anything is written.
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray bones = geo.getAsJsonArray("bones");

        for (JsonElement be : bones) {
            JsonObject bone = be.getAsJsonObject();
            if (bone.has("cubes")) {
                JsonArray cubes = bone.getAsJsonArray("cubes");
                for (JsonElement ce : cubes) {
                    JsonObject cube = ce.getAsJsonObject();
                    if (cube.has("uv") && cube.get("uv").isJsonObject()) {
                        JsonObject uv = cube.getAsJsonObject("uv");
                        // uv_size is changed to absolute values, and the uv start is moved by any
                        // negative size so the same texture region is sampled. A face flipped as
                        // [-8, 4] therefore becomes [8, 4] with its u start lowered by 8.
                        for (String face : uv.keySet()) {
                            JsonObject fObj = uv.getAsJsonObject(face);
                            if (fObj.has("uv_size")) {
                                JsonArray sz = fObj.getAsJsonArray("uv_size");
                                JsonArray cleanSz = new JsonArray();
                                cleanSz.add(Math.abs(sz.get(0).getAsDouble()));
                                cleanSz.add(Math.abs(sz.get(1).getAsDouble()));
                                if (fObj.has("uv")) {
                                    JsonArray start = fObj.getAsJsonArray("uv");
                                    JsonArray cleanStart = new JsonArray();
                                    cleanStart.add(start.get(0).getAsDouble() + Math.min(0, sz.get(0).getAsDouble()));
                                    cleanStart.add(start.get(1).getAsDouble() + Math.min(0, sz.get(1).getAsDouble()));
                                    fObj.add("uv", cleanStart);
                                }
                                // uv_size is replaced only after the start is adjusted, because
                                // that adjustment needs the original signed size; faces without
                                // uv_size stay unchanged.
                                fObj.add("uv_size", cleanSz);
                            }
                        }
                    }
                }
            }
        }

        // Save pretty-printed copies
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String outputJson = gson.toJson(root);

        // The same bytes go to every target. Files.write replaces existing files and throws if a
        // parent folder does not exist.
        byte[] utf8Bytes = outputJson.getBytes("UTF-8");
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), utf8Bytes);
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), utf8Bytes);
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_duzeltilmis.geo.json"), utf8Bytes);

        // Copy the texture into the resources and the downloads folder
        File tex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016816146.png");
        // When the texture is missing, both copies are skipped and the geometry files remain
        // written; REPLACE_EXISTING overwrites earlier copies.
        if (tex.exists()) {
            Files.copy(tex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/entity/hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(tex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades.png"), StandardCopyOption.REPLACE_EXISTING);
        }

        System.out.println("Exact User JSON written cleanly!");
    }
}
