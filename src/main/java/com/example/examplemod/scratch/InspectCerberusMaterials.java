/*
 * Reads one glTF JSON file and prints its images, textures and materials arrays one entry at a
 * time. It then lists the nodes whose names mention an eye, head or jaw, with each one's mesh
 * index and children. Each of the three arrays is optional, and its section header prints even
 * when the array is absent. The nodes array is read without a presence check, so a file without
 * one throws a NullPointerException at nodes.size().
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectCerberusMaterials {
    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistC/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");

        // new String(bytes) decodes with the platform default charset, and the whole file is held
        // in memory, including any embedded base64 buffer data.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        
        System.out.println("=== IMAGES ===");
        if (gltf.has("images")) {
            JsonArray imgs = gltf.getAsJsonArray("images");
            for (int i = 0; i < imgs.size(); i++) {
                // Each entry prints as compact JSON through JsonElement.toString.
                System.out.println("Image " + i + ": " + imgs.get(i));
            }
        }

        System.out.println("=== TEXTURES ===");
        if (gltf.has("textures")) {
            JsonArray texs = gltf.getAsJsonArray("textures");
            for (int i = 0; i < texs.size(); i++) {
                System.out.println("Texture " + i + ": " + texs.get(i));
            }
        }

        System.out.println("=== MATERIALS ===");
        if (gltf.has("materials")) {
            JsonArray mats = gltf.getAsJsonArray("materials");
            for (int i = 0; i < mats.size(); i++) {
                System.out.println("Material " + i + ": " + mats.get(i));
            }
        }
        
        // List the nodes whose names mention eyes, heads or jaws
        JsonArray nodes = gltf.getAsJsonArray("nodes");
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject n = nodes.get(i).getAsJsonObject();
            // An unnamed node gets "", which contains none of the three keywords, so it is
            // skipped.
            String name = n.has("name") ? n.get("name").getAsString() : "";
            // The match is a case-insensitive substring test, so "LeftEye_01" and "HEAD" both
            // match.
            if (name.toLowerCase().contains("eye") || name.toLowerCase().contains("head") || name.toLowerCase().contains("jaw")) {
                // A missing mesh or children field prints "none"; otherwise the raw JSON value
                // prints, e.g. mesh=3, children=[4,5].
                System.out.println("Node " + i + ": " + name + " -> mesh=" + (n.has("mesh") ? n.get("mesh") : "none") + 
                                   ", children=" + (n.has("children") ? n.getAsJsonArray("children") : "none"));
            }
        }
    }
}
