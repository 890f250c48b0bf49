/*
 * Loads the claws item geometry JSON from the resource tree, sets the pivot of the first bone in
 * the first geometry to [0, 3.5, 0], and writes the pretty-printed result back over the same file
 * and to a second copy. All other bones, cubes and properties are kept as read. The relative path
 * means the run must start from the project root, and running it again produces the same output.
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

public class CalibrateClawHandTransforms {

    public static void main(String[] args) throws Exception {
        System.out.println("Calibrating Claws of Hades to sit firmly on the front of the hand...");

        // Load claws_of_hades.geo JSON and calibrate pivot to Y = 3.5
        File clawFile = new File("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json");
        JsonObject clawRoot = JsonParser.parseString(new String(Files.readAllBytes(clawFile.toPath()))).getAsJsonObject();
        JsonObject clawGeo = clawRoot.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        // Only bones[0] is changed, so the bone meant to take this pivot must come first in the
        // file. An empty bones or geometry array makes get(0) throw.
        JsonObject clawBone = clawGeo.getAsJsonArray("bones").get(0).getAsJsonObject();

        JsonArray newPiv = new JsonArray();
        newPiv.add(0.0);
        newPiv.add(3.5);
        newPiv.add(0.0);
        clawBone.add("pivot", newPiv);

        // Save geometry changes
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalClawGeo = gson.toJson(clawRoot);
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json"), finalClawGeo.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/claws_of_hades.geo.json"), finalClawGeo.getBytes("UTF-8"));

        System.out.println("Claws geo pivot calibrated!");
    }
}
