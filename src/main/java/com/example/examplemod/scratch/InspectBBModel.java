/*
 * Summarizes a .bbmodel project by printing its meta block, resolution, element count, outliner
 * tree, animations and textures in that order. printOutliner walks the outliner recursively,
 * adding one indent level per nesting depth.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectBBModel {
    public static void main(String[] args) throws Exception {
        File f = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/StudioC/01- MC.Java.Desert.Golem/Desert_Golem.bbmodel");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()))).getAsJsonObject();
        
        // meta, with model_format and box_uv, is required. Resolution, animations and textures
        // print only when present, but elements and outliner must exist.
        JsonObject meta = root.getAsJsonObject("meta");
        System.out.println("BBModel format: " + meta.get("model_format").getAsString());
        System.out.println("Box UV: " + meta.get("box_uv").getAsBoolean());
        
        if (root.has("resolution")) {
            System.out.println("Resolution: " + root.getAsJsonObject("resolution"));
        }
        
        // Elements (cubes)
        JsonArray elements = root.getAsJsonArray("elements");
        System.out.println("Total elements (cubes): " + elements.size());
        
        // Outliner (group tree)
        JsonArray outliner = root.getAsJsonArray("outliner");
        // This counts every top-level entry, including any plain string entries that printOutliner
        // skips.
        System.out.println("Outliner groups: " + outliner.size());
        printOutliner(outliner, 0);
        
        // Animations
        if (root.has("animations")) {
            JsonArray anims = root.getAsJsonArray("animations");
            System.out.println("Animations count: " + anims.size());
            for (JsonElement a : anims) {
                JsonObject ao = a.getAsJsonObject();
                // loop is read with getAsString, which also turns a boolean or a number into text.
                // Each animation needs name, length and loop, or this line throws.
                System.out.println("  Animation: " + ao.get("name").getAsString() + " (length: " + ao.get("length").getAsDouble() + "s, loop: " + ao.get("loop").getAsString() + ")");
            }
        }
        
        // Textures
        if (root.has("textures")) {
            JsonArray textures = root.getAsJsonArray("textures");
            System.out.println("Textures count: " + textures.size());
            for (JsonElement t : textures) {
                JsonObject to = t.getAsJsonObject();
                // width and height are joined as raw JSON, so a missing one prints as null.
                System.out.println("  Texture: " + to.get("name").getAsString() + " (res: " + to.get("width") + "x" + to.get("height") + ")");
            }
        }
    }

    /**
     * Only object entries are printed and recursed into; other entries, such as bare strings, are
     * skipped. A group two levels down is indented four spaces.
     */
    static void printOutliner(JsonArray outliner, int depth) {
        for (JsonElement el : outliner) {
            if (el.isJsonObject()) {
                JsonObject obj = el.getAsJsonObject();
                String name = obj.has("name") ? obj.get("name").getAsString() : "unnamed";
                String indent = "  ".repeat(depth);
                JsonArray children = obj.has("children") ? obj.getAsJsonArray("children") : null;
                // childCount counts every child entry, including the non-object ones the recursion
                // skips, so it can exceed the number of groups printed beneath.
                int childCount = children != null ? children.size() : 0;
                // origin is printed as raw JSON and shows null when the group has none.
                System.out.println(indent + "+ Group: " + name + " (pivot: " + obj.get("origin") + ", children: " + childCount + ")");
                if (children != null) {
                    printOutliner(children, depth + 1);
                }
            }
        }
    }
}
