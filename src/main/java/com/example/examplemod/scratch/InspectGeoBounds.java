/*
 * Measures the vertical extent of a geo model across every bone of its first geometry. It takes
 * the lowest cube origin y and the highest origin y plus height, and prints both in pixels and in
 * blocks at 16 pixels per block. Only raw cube boxes count: bone pivots, rotations and inflate are
 * not applied.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectGeoBounds {
    public static void main(String[] args) throws Exception {
        File f = new File("src/main/resources/assets/examplemod/geo/entity/hades.geo.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()))).getAsJsonObject();
        JsonArray bones = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");

        // These starting extremes let the first cube set both values; with no cubes at all, the
        // sentinels themselves are printed.
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (JsonElement b : bones) {
            JsonObject bone = b.getAsJsonObject();
            if (bone.has("cubes")) {
                for (JsonElement c : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = c.getAsJsonObject();
                    double y = cube.getAsJsonArray("origin").get(1).getAsDouble();
                    double h = cube.getAsJsonArray("size").get(1).getAsDouble();
                    if (y < minY) minY = y;
                    // The cube's top is its origin plus its height: origin y 20 with size 8 gives
                    // 28 px, or 1.75 blocks.
                    if (y + h > maxY) maxY = y + h;
                }
            }
        }

        System.out.println("Hades Model Bounds in MC pixels (16 px = 1 block):");
        System.out.println("minY: " + minY + " (blocks: " + (minY / 16.0) + ")");
        System.out.println("maxY: " + maxY + " (blocks: " + (maxY / 16.0) + ")");
        System.out.println("Total height: " + (maxY - minY) + " px (" + ((maxY - minY) / 16.0) + " blocks)");
    }
}
