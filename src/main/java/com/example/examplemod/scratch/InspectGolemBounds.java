/*
 * Computes the vertical extent of the cubes in the first geometry of a geo JSON: the lowest origin
 * y and the highest origin y plus height across every bone. Both print in pixels and in blocks at
 * 16 pixels per block. Bones without cubes are skipped, and pivots and rotations are ignored.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectGolemBounds {
    public static void main(String[] args) throws Exception {
        File f = new File("src/main/resources/assets/examplemod/geo/entity/hades.geo.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()))).getAsJsonObject();
        JsonArray bones = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");

        // Opposite extremes let the first cube set both bounds; if there are no cubes, these
        // values print unchanged.
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (JsonElement b : bones) {
            JsonObject bone = b.getAsJsonObject();
            
            if (bone.has("cubes")) {
                for (JsonElement c : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = c.getAsJsonObject();
                    // origin[1] is the cube's bottom edge and size[1] its height, so origin -2
                    // with size 4 spans -2 to 2.
                    double y = cube.getAsJsonArray("origin").get(1).getAsDouble();
                    double h = cube.getAsJsonArray("size").get(1).getAsDouble();
                    if (y < minY) minY = y;
                    if (y + h > maxY) maxY = y + h;
                }
            }
        }

        System.out.println("Desert Golem Model Bounds:");
        System.out.println("minY: " + minY + " (blocks: " + (minY / 16.0) + ")");
        System.out.println("maxY: " + maxY + " (blocks: " + (maxY / 16.0) + ")");
        // For example, minY 0 and maxY 40 print as 40 px, which is 2.5 blocks.
        System.out.println("Total height: " + (maxY - minY) + " px (" + ((maxY - minY) / 16.0) + " blocks)");
    }
}
