/*
 * Reads a .bbmodel JSON and prints its format and name, its resolution, its element count, the
 * full outliner tree and its animation names. printOutliner recurses through nested "children"
 * arrays, indents two spaces per level and prints only group objects, silently skipping the string
 * entries that refer to elements. Name, resolution, model_format and animations are optional.
 * meta, elements and outliner must be present, or the code throws when it reads them.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

/**
 * Inspects the user's Hades .bbmodel structure:
 * cube element count, the outliner tree and the animation names.
 */
public class InspectUserHadesModel {

    public static void main(String[] args) throws Exception {
        File f = new File("C:/Users/devuser/Desktop/Yeni klasör/hades.bbmodel");
        // The whole file is read into memory and decoded with the platform default charset before
        // parsing.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()))).getAsJsonObject();

        // Format check
        JsonObject meta = root.getAsJsonObject("meta");
        // model_format falls back to "unknown", but meta itself must exist, otherwise meta.has
        // throws.
        System.out.println("BBModel format: " + (meta.has("model_format") ? meta.get("model_format").getAsString() : "unknown"));
        System.out.println("Name: " + (root.has("name") ? root.get("name").getAsString() : "unnamed"));

        // Resolution
        if (root.has("resolution")) {
            System.out.println("Resolution: " + root.getAsJsonObject("resolution"));
        }

        // Count elements
        JsonArray elements = root.getAsJsonArray("elements");
        // This counts every entry in the top-level elements array.
        System.out.println("Total elements (cubes): " + elements.size());

        // Print outliner tree recursively
        JsonArray outliner = root.getAsJsonArray("outliner");
        // Only top-level outliner entries are counted here, groups and element ids alike; nested
        // groups appear only in the printed tree.
        System.out.println("Outliner groups count: " + outliner.size());
        printOutliner(outliner, 0);

        // Animations
        if (root.has("animations")) {
            JsonArray anims = root.getAsJsonArray("animations");
            System.out.println("Animations count: " + anims.size());
            for (JsonElement a : anims) {
                JsonObject ao = a.getAsJsonObject();
                // Each animation must have a name, or getAsString on the null result throws.
                System.out.println("  Animation: " + ao.get("name").getAsString());
            }
        }
    }

    /**
     * Unlike printGroup in InspectOutlinerTree, this visits every child with no cap of ten and
     * prints nothing for string entries.
     */
    static void printOutliner(JsonArray outliner, int depth) {
        for (JsonElement el : outliner) {
            if (el.isJsonObject()) {
                JsonObject obj = el.getAsJsonObject();
                String name = obj.has("name") ? obj.get("name").getAsString() : "unnamed";
                String indent = "  ".repeat(depth);
                JsonArray children = obj.has("children") ? obj.getAsJsonArray("children") : null;
                int childCount = (children != null) ? children.size() : 0;
                // The origin value is printed raw under the label pivot, so a group without an
                // origin prints "null".
                System.out.println(indent + "+ Group: " + name + " (pivot: " + obj.get("origin") + ", children: " + childCount + ")");
                // Recursion stops at any group without a children key, so leaf groups need no
                // special case.
                if (children != null) {
                    printOutliner(children, depth + 1);
                }
            }
        }
    }
}
