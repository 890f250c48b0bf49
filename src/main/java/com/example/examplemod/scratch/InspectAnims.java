/*
 * Lists the animations of a glTF file by index, showing each name, or unnamed_ plus the index when
 * the name is absent, together with its channel and sampler counts.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectAnims {
    public static void main(String[] args) throws Exception {
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/StudioA/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        JsonObject obj = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        // The file must contain an animations array, and each entry must have channels and
        // samplers arrays, or the loop throws.
        JsonArray anims = obj.getAsJsonArray("animations");
        System.out.println("=== ANIMATIONS IN GLTF ===");
        for (int i = 0; i < anims.size(); i++) {
            JsonObject a = anims.get(i).getAsJsonObject();
            String name = a.has("name") ? a.get("name").getAsString() : "unnamed_" + i;
            System.out.println(i + ": " + name + " (channels: " + a.getAsJsonArray("channels").size() + ", samplers: " + a.getAsJsonArray("samplers").size() + ")");
        }
    }
}
