/*
 * Prints top-level facts about a .bbmodel JSON: the raw meta and resolution values, the counts of
 * its textures, elements, outliner entries and animations, and the first element in full.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectUserBbmodel {
    public static void main(String[] args) throws Exception {
        File file = new File("C:/Users/devuser/Downloads/cerberus_tam_model.bbmodel");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()))).getAsJsonObject();
        
        // root.get returns null for an absent key, which prints as "null" instead of failing.
        System.out.println("Meta: " + root.get("meta"));
        System.out.println("Resolution: " + root.get("resolution"));
        // Each count falls back to 0 when its array key is missing.
        System.out.println("Textures count: " + (root.has("textures") ? root.getAsJsonArray("textures").size() : 0));
        System.out.println("Elements count: " + (root.has("elements") ? root.getAsJsonArray("elements").size() : 0));
        System.out.println("Outliner count: " + (root.has("outliner") ? root.getAsJsonArray("outliner").size() : 0));
        System.out.println("Animations count: " + (root.has("animations") ? root.getAsJsonArray("animations").size() : 0));
        
        // Both checks guard get(0), so a missing key or an empty elements array skips the print.
        if (root.has("elements") && root.getAsJsonArray("elements").size() > 0) {
            JsonObject el0 = root.getAsJsonArray("elements").get(0).getAsJsonObject();
            System.out.println("Element 0: " + el0);
        }
    }
}
