/*
 * Reads a .bbmodel-style JSON and prints the tree under the first entry of its "outliner" array.
 * printGroup recurses depth first and indents two spaces per level. Group objects print with their
 * origin and child count, and bare string children print as element UUIDs.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectOutlinerTree {
    public static void main(String[] args) throws Exception {
        File file = new File("C:/Users/devuser/Downloads/cerberus_tam_model.bbmodel");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()))).getAsJsonObject();
        JsonArray outliner = root.getAsJsonArray("outliner");
        // Only the first top-level outliner entry is printed; any other roots are skipped.
        printGroup(outliner.get(0), 0);
    }
    
    /**
     * el is expected to be a group object or a string id; any other JSON kind, such as an array or
     * a null, prints nothing.
     */
    private static void printGroup(JsonElement el, int indent) {
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            String name = obj.has("name") ? obj.get("name").getAsString() : "unnamed";
            String origin = obj.has("origin") ? obj.get("origin").toString() : "[]";
            System.out.println("  ".repeat(indent) + "Group: " + name + " (origin=" + origin + ", children=" + (obj.has("children") ? obj.getAsJsonArray("children").size() : 0) + ")");
            
            // Only the first 10 children are printed per group
            if (obj.has("children")) {
                JsonArray ch = obj.getAsJsonArray("children");
                // Math.min keeps the loop in bounds when a group has fewer than ten children. The
                // cap applies at every depth, so deeper subtrees are trimmed too.
                for (int i = 0; i < Math.min(10, ch.size()); i++) {
                    printGroup(ch.get(i), indent + 1);
                }
                if (ch.size() > 10) {
                    // For example, a group with 14 children prints its first 10, then "... (4
                    // more)".
                    System.out.println("  ".repeat(indent + 1) + "... (" + (ch.size() - 10) + " more)");
                }
            }
        } else if (el.isJsonPrimitive()) {
            System.out.println("  ".repeat(indent) + "Element UUID: " + el.getAsString());
        }
    }
}
