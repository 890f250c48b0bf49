/*
 * Walks the bones of the first model in the same geometry file. It prints a header for each bone,
 * then the origin and size arrays of each cube in that bone, numbered from zero within the bone.
 * Bones without a cubes key print only their header.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectOldHadesCubes {
    public static void main(String[] args) throws Exception {
        File f = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()))).getAsJsonObject();
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray bones = geo.getAsJsonArray("bones");
        for (JsonElement be : bones) {
            JsonObject bone = be.getAsJsonObject();
            String name = bone.get("name").getAsString();
            System.out.println("=== Bone: " + name + " ===");
            if (bone.has("cubes")) {
                // idx restarts at 0 for each bone, so cube numbers are local to the bone and not
                // global.
                int idx = 0;
                for (JsonElement ce : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = ce.getAsJsonObject();
                    JsonArray orig = cube.getAsJsonArray("origin");
                    JsonArray size = cube.getAsJsonArray("size");
                    // idx++ is a post-increment, so the first cube prints as 0 and the counter
                    // then becomes 1.
                    System.out.println("  Cube " + idx++ + ": origin=" + orig + ", size=" + size);
                }
            }
        }
    }
}
