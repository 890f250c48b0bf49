/*
 * Scans the cubes of bones named with the "head_" prefix in the first geometry of the geo JSON. It
 * prints the cubes whose origin falls in a height and depth window, together with their per-face
 * UV object. The filter tests only the origin corner, not how far the cube extends.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

public class InspectEyeUVs {
    public static void main(String[] args) throws Exception {
        File geoFile = new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json");
        // The bytes are decoded explicitly as UTF-8 before Gson builds the JsonObject tree.
        JsonObject geo = new Gson().fromJson(new String(Files.readAllBytes(geoFile.toPath()), "UTF-8"), JsonObject.class);
        JsonArray bones = geo.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");

        for (JsonElement bElem : bones) {
            JsonObject b = bElem.getAsJsonObject();
            String name = b.get("name").getAsString();
            if (name.startsWith("head_")) {
                JsonArray cubes = b.getAsJsonArray("cubes");
                // getAsJsonArray returns null for a missing key, so a bone without cubes is
                // skipped.
                if (cubes == null) continue;
                for (int i = 0; i < cubes.size(); i++) {
                    JsonObject c = cubes.get(i).getAsJsonObject();
                    JsonArray origin = c.getAsJsonArray("origin");
                    JsonArray size = c.getAsJsonArray("size");
                    double y = origin.get(1).getAsDouble();
                    double z = origin.get(2).getAsDouble();
                    // Eye candidates: high (y 12 to 16) and far forward (z <= -16)
                    if (y >= 12 && y <= 16 && z <= -16.0) {
                        System.out.println(name + " cube " + i + " at y=" + y + ", z=" + z + ": origin=" + origin + " size=" + size);
                        // A uv given as an array makes getAsJsonObject throw ClassCastException,
                        // and a missing uv prints "null".
                        System.out.println("  UV: " + c.getAsJsonObject("uv"));
                    }
                }
            }
        }
    }
}
