/*
 * Compares two glTF files, a plain one and a textured one, by printing whether each exists and its
 * byte length. It then prints how many nodes, meshes, animations and skins each declares at the
 * top level, and finally the names of the first file's named nodes. A missing array counts as 0
 * instead of failing, but a missing file stops the program at its read.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectGLTF {
    public static void main(String[] args) throws Exception {
        File gltfFile1 = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistA/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        File gltfFile2 = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistA/01- Hades/4d863b2a161544229a7cb250c8d89785_Textured.gltf");
        
        // File.length returns 0 for a missing file, so exists() prints alongside it to tell an
        // absent file from an empty one.
        System.out.println("GLTF 1 exists: " + gltfFile1.exists() + ", size: " + gltfFile1.length());
        System.out.println("GLTF 2 exists: " + gltfFile2.exists() + ", size: " + gltfFile2.length());
        
        // The first file is parsed and summarised before the second is read, so a read failure on
        // the second still leaves the first summary printed.
        JsonObject obj1 = JsonParser.parseString(new String(Files.readAllBytes(gltfFile1.toPath()))).getAsJsonObject();
        System.out.println("Nodes count 1: " + (obj1.has("nodes") ? obj1.getAsJsonArray("nodes").size() : 0));
        System.out.println("Meshes count 1: " + (obj1.has("meshes") ? obj1.getAsJsonArray("meshes").size() : 0));
        System.out.println("Animations count 1: " + (obj1.has("animations") ? obj1.getAsJsonArray("animations").size() : 0));
        System.out.println("Skins count 1: " + (obj1.has("skins") ? obj1.getAsJsonArray("skins").size() : 0));
        
        // The same four counts print for the second file, so the two files can be compared line by
        // line.
        JsonObject obj2 = JsonParser.parseString(new String(Files.readAllBytes(gltfFile2.toPath()))).getAsJsonObject();
        System.out.println("Nodes count 2: " + (obj2.has("nodes") ? obj2.getAsJsonArray("nodes").size() : 0));
        System.out.println("Meshes count 2: " + (obj2.has("meshes") ? obj2.getAsJsonArray("meshes").size() : 0));
        System.out.println("Animations count 2: " + (obj2.has("animations") ? obj2.getAsJsonArray("animations").size() : 0));
        System.out.println("Skins count 2: " + (obj2.has("skins") ? obj2.getAsJsonArray("skins").size() : 0));
        
        if (obj1.has("nodes")) {
            for (JsonElement n : obj1.getAsJsonArray("nodes")) {
                JsonObject no = n.getAsJsonObject();
                // Unnamed nodes are skipped, so fewer names may print than the node count shows.
                if (no.has("name")) {
                    System.out.println("Node name 1: " + no.get("name").getAsString());
                }
            }
        }
    }
}
