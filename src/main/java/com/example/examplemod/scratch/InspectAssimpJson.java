/*
 * Prints a quick structural summary of a JSON scene export. It shows the top-level keys, the mesh
 * count with the first mesh's keys and numvertices, and the number of animations, or a note when
 * there are none.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectAssimpJson {
    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/StudioB/01- Minecraft.Cerberus");
        File jsonFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(jsonFile.toPath()))).getAsJsonObject();
        System.out.println("Root keys: " + root.keySet());
        if (root.has("meshes")) {
            JsonArray meshes = root.getAsJsonArray("meshes");
            System.out.println("Total meshes: " + meshes.size());
            // The size check keeps get(0) from throwing on an empty mesh array.
            if (meshes.size() > 0) {
                JsonObject m0 = meshes.get(0).getAsJsonObject();
                System.out.println("Mesh 0 keys: " + m0.keySet());
                // The value prints as raw JSON text, or as none when the key is absent.
                System.out.println("Mesh 0 numvertices: " + (m0.has("numvertices") ? m0.get("numvertices") : "none"));
            }
        }
        if (root.has("animations")) {
            System.out.println("Animations count: " + root.getAsJsonArray("animations").size());
        } else {
            System.out.println("No animations in assimp JSON");
        }
    }
}
