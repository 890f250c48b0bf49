/*
 * Loads one glTF file from a fixed folder and prints what it holds: whether skins exist and their
 * raw JSON, the scenes array, the node count, and for each animation its name with sampler and
 * channel counts. It only reads and prints, writing nothing.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class DiagnoseGltfRestPose {
    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ARTIST/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        
        System.out.println("Has skins: " + gltf.has("skins"));
        if (gltf.has("skins")) {
            System.out.println("Skins: " + gltf.getAsJsonArray("skins"));
        }
        
        if (gltf.has("scenes")) {
            System.out.println("Scenes: " + gltf.getAsJsonArray("scenes"));
        }
        
        // Unlike skins, scenes and animations, "nodes" is read with no has() check, so a file
        // without it stops with an exception at the size call.
        JsonArray nodes = gltf.getAsJsonArray("nodes");
        System.out.println("Total nodes: " + nodes.size());
        
        if (gltf.has("animations")) {
            JsonArray anims = gltf.getAsJsonArray("animations");
            System.out.println("Animations count: " + anims.size());
            for (int i = 0; i < anims.size(); i++) {
                JsonObject a = anims.get(i).getAsJsonObject();
                // A missing name prints "unnamed", while samplers and channels are read unchecked,
                // so an animation lacking either ends the run.
                System.out.println(" - Anim " + i + ": " + (a.has("name") ? a.get("name").getAsString() : "unnamed") + " (samplers=" + a.getAsJsonArray("samplers").size() + ", channels=" + a.getAsJsonArray("channels").size() + ")");
            }
        }
    }
}
