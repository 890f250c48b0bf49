/*
 * Prints the pixel size of the entity texture, then walks the bones of the first geometry in the
 * entity's geo JSON. For each bone whose name contains "eye", it prints the cube count and every
 * cube's origin, size and uv. Both paths are relative, so the program must run with the project
 * root as the working directory.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class InspectEyeTexture {
    public static void main(String[] args) throws Exception {
        File texFile = new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png");
        // ImageIO.read returns null when no registered reader accepts the file, and the next line
        // would then throw.
        BufferedImage img = ImageIO.read(texFile);
        System.out.println("Image: " + img.getWidth() + "x" + img.getHeight());

        File geoFile = new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json");
        JsonObject geo = JsonParser.parseString(new String(Files.readAllBytes(geoFile.toPath())))
                .getAsJsonObject();
        // Only the first entry of the geometry array is inspected.
        JsonArray bones = geo.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");

        for (int i = 0; i < bones.size(); i++) {
            JsonObject b = bones.get(i).getAsJsonObject();
            // Every bone must have a "name"; a bone without one throws here.
            String name = b.get("name").getAsString();
            if (name.toLowerCase().contains("eye")) {
                System.out.println("Bone: " + name + " (cubes=" + (b.has("cubes") ? b.getAsJsonArray("cubes").size() : 0) + ")");
                if (b.has("cubes")) {
                    for (JsonElement ce : b.getAsJsonArray("cubes")) {
                        JsonObject c = ce.getAsJsonObject();
                        // A missing field prints as "null", and uv prints as raw JSON whether it
                        // is an array or a per-face object.
                        System.out.println(" - cube origin=" + c.get("origin") + ", size=" + c.get("size") + ", uv=" + c.get("uv"));
                    }
                }
            }
        }
    }
}
