/*
 * For every bone in the first geometry of the geo JSON whose name starts with "head_", prints how
 * many cubes it has and each cube's origin and size. Unlike the eye UV scan, no position filter
 * applies, so every cube of each head bone is listed.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

public class InspectHeads {
    public static void main(String[] args) throws Exception {
        File geoFile = new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json");
        // The bytes are decoded explicitly as UTF-8 before Gson builds the tree.
        JsonObject geo = new Gson().fromJson(new String(Files.readAllBytes(geoFile.toPath()), "UTF-8"), JsonObject.class);
        JsonArray bones = geo.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");

        for (JsonElement bElem : bones) {
            JsonObject b = bElem.getAsJsonObject();
            String name = b.get("name").getAsString();
            // The prefix match is case-sensitive, so "Head_left" is skipped.
            if (name.startsWith("head_")) {
                JsonArray cubes = b.getAsJsonArray("cubes");
                // A head bone without cubes still prints, with a count of 0.
                System.out.println("Bone: " + name + " has " + (cubes != null ? cubes.size() : 0) + " cubes");
                if (cubes != null) {
                    for (int i = 0; i < cubes.size(); i++) {
                        JsonObject c = cubes.get(i).getAsJsonObject();
                        JsonArray origin = c.getAsJsonArray("origin");
                        JsonArray size = c.getAsJsonArray("size");
                        System.out.println("  Cube " + i + ": origin=" + origin + " size=" + size);
                    }
                }
            }
        }
    }
}
