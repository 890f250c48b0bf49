/*
 * Loads an animation JSON, takes the animation keyed "idle", and prints each animated bone name
 * with its raw rotation and position values. Those values may be constant arrays or keyframe
 * objects. A file without an "idle" entry throws a NullPointerException when its bones are read.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectHadesAnim {
    public static void main(String[] args) throws Exception {
        File animFile = new File("src/main/resources/assets/examplemod/animations/entity/hades.animation.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(animFile.toPath()))).getAsJsonObject();
        JsonObject anims = root.getAsJsonObject("animations");
        JsonObject idle = anims.getAsJsonObject("idle");
        System.out.println("Idle animation bones:");
        
        JsonObject bones = idle.getAsJsonObject("bones");
        // Gson's JsonObject keeps insertion order, so bones print in the order the file lists
        // them.
        for (String b : bones.keySet()) {
            System.out.println("Bone: " + b);
            JsonObject bObj = bones.getAsJsonObject(b);
            // Only rotation and position print, so a bone animating only scale shows just its
            // name.
            if (bObj.has("rotation")) {
                System.out.println("  rotation: " + bObj.get("rotation"));
            }
            if (bObj.has("position")) {
                System.out.println("  position: " + bObj.get("position"));
            }
        }
    }
}
