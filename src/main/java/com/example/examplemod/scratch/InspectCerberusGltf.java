/*
 * Prints an inventory of a glTF file. It lists each animation's name and channel count, or a
 * notice when the file has no animations array, then the node count and the names of at most the
 * first 30 nodes.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectCerberusGltf {
    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/StudioB/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        
        if (gltf.has("animations")) {
            JsonArray anims = gltf.getAsJsonArray("animations");
            System.out.println("GLTF contains " + anims.size() + " animations:");
            for (int i = 0; i < anims.size(); i++) {
                JsonObject anim = anims.get(i).getAsJsonObject();
                String name = anim.has("name") ? anim.get("name").getAsString() : "anim_" + i;
                // Names default to anim_ plus the index, and a missing channels array counts as 0.
                System.out.println(" - " + name + " (channels: " + (anim.has("channels") ? anim.getAsJsonArray("channels").size() : 0) + ")");
            }
        } else {
            System.out.println("No 'animations' array in GLTF!");
        }
        
        // Unlike animations, nodes is not checked first and must be present.
        JsonArray nodes = gltf.getAsJsonArray("nodes");
        System.out.println("Nodes count: " + nodes.size());
        // Math.min caps the listing at 30, so a file with 12 nodes prints all 12 and one with 200
        // prints nodes 0 through 29.
        for (int i = 0; i < Math.min(30, nodes.size()); i++) {
            JsonObject n = nodes.get(i).getAsJsonObject();
            System.out.println("Node " + i + ": " + (n.has("name") ? n.get("name").getAsString() : "unnamed"));
        }
    }
}
