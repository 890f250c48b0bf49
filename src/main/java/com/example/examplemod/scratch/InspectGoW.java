/*
 * Prints counts of the nodes, meshes, animations, textures and images in a glTF file, then every
 * node's index and name. The nodes and meshes arrays are read without presence checks, so they
 * must exist; the other three default to 0.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectGoW {
    public static void main(String[] args) throws Exception {
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistB/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        
        System.out.println("GLTF nodes: " + gltf.getAsJsonArray("nodes").size());
        System.out.println("GLTF meshes: " + gltf.getAsJsonArray("meshes").size());
        System.out.println("GLTF animations: " + (gltf.has("animations") ? gltf.getAsJsonArray("animations").size() : 0));
        System.out.println("GLTF textures: " + (gltf.has("textures") ? gltf.getAsJsonArray("textures").size() : 0));
        System.out.println("GLTF images: " + (gltf.has("images") ? gltf.getAsJsonArray("images").size() : 0));
        
        JsonArray nodes = gltf.getAsJsonArray("nodes");
        for (int i=0; i<nodes.size(); i++) {
            JsonObject no = nodes.get(i).getAsJsonObject();
            // An unnamed node is labelled by its index, e.g. node 7 becomes "node_7", so every
            // node prints a line.
            String name = no.has("name") ? no.get("name").getAsString() : "node_"+i;
            System.out.println("Node " + i + ": " + name);
        }
    }
}
