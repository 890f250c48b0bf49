/*
 * Reads the mod's cerberus animation file and writes its exact text to a downloads folder under
 * two names. It then splits each entry under "animations" into its own pretty-printed file with
 * format_version 1.8.0. The two whole-file copies keep the original bytes and layout, while the
 * split files are re-serialized by Gson.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class ExportAllAnimationsToDownloads {
    public static void main(String[] args) throws Exception {
        File animFile = new File("src/main/resources/assets/examplemod/animations/entity/cerberus.animation.json");
        // The raw text is kept so the full copies below are written byte for byte rather than
        // re-serialized.
        String fullContent = new String(Files.readAllBytes(animFile.toPath()));
        JsonObject fullAnimObj = JsonParser.parseString(fullContent).getAsJsonObject();
        JsonObject anims = fullAnimObj.getAsJsonObject("animations");

        File downDir = new File("C:/Users/devuser/Downloads");

        // 1. Save as cerberus.animation.json (which contains all animations)
        Files.write(new File(downDir, "cerberus.animation.json").toPath(), fullContent.getBytes("UTF-8"));
        
        // 2. Save the same content as model.animation.json
        Files.write(new File(downDir, "model.animation.json").toPath(), fullContent.getBytes("UTF-8"));
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // 3. Save individual JSON files for each animation
        for (String animName : anims.keySet()) {
            JsonObject single = new JsonObject();
            // "1.8.0" is written whatever version the source file declares.
            single.addProperty("format_version", "1.8.0");
            JsonObject innerAnims = new JsonObject();
            innerAnims.add(animName, anims.get(animName));
            single.add("animations", innerAnims);
            
            // Clean name for file: e.g. "animation.cerberus.attack_claw" -> "attack_claw.animation.json"
            String simpleName = animName.replace("animation.cerberus.", "").replace("animation.", "") + ".animation.json";
            File singleFile = new File(downDir, simpleName);
            Files.write(singleFile.toPath(), gson.toJson(single).getBytes("UTF-8"));
            System.out.println("Saved individual animation: " + singleFile.getAbsolutePath());
        }
        
        System.out.println("ALL ANIMATIONS SUCCESSFULLY SAVED TO DOWNLOADS!");
    }
}
