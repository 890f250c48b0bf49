/*
 * Loads a geometry JSON whose top-level "minecraft:geometry" array holds model definitions, takes
 * the first one, and prints one summary line per bone in file order. Parent, rotation and cubes
 * are optional and get placeholder values, while name is required.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

/**
 * Inspects the original Old Hades Bedrock geometry JSON
 * to print its bone hierarchy, pivots, and cube counts.
 */
public class InspectOldHades {
    public static void main(String[] args) throws Exception {
        File f = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()))).getAsJsonObject();
        // Only the first geometry entry is inspected; any later entries are ignored.
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonArray bones = geo.getAsJsonArray("bones");
        System.out.println("Old Hades Bones count: " + bones.size());
        for (JsonElement b : bones) {
            JsonObject bone = b.getAsJsonObject();
            // A bone without a name makes get return null, so getAsString throws.
            String name = bone.get("name").getAsString();
            // Root bones have no parent key and print as NONE.
            String parent = bone.has("parent") ? bone.get("parent").getAsString() : "NONE";
            JsonArray piv = bone.getAsJsonArray("pivot");
            // A bone without rotation prints "rot: null", because string concatenation renders the
            // null reference that way.
            JsonArray rot = bone.has("rotation") ? bone.getAsJsonArray("rotation") : null;
            // A bone with no cubes key counts as 0, for example a bone used only for grouping.
            int cubeCount = bone.has("cubes") ? bone.getAsJsonArray("cubes").size() : 0;
            System.out.println("Bone: " + name + " (parent: " + parent + ", pivot: " + piv + ", rot: " + rot + ", cubes: " + cubeCount + ")");
        }
    }
}
