/*
 * Reads one glTF JSON file with Gson and prints the mesh count, the first mesh in full, and the
 * attribute map of that mesh's first primitive. It needs at least one mesh and one primitive,
 * because get(0) on an empty array throws.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectMeshes {
    public static void main(String[] args) throws Exception {
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/artist_one/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        // The whole file is read into memory and turned into text with the platform default
        // charset before parsing.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        JsonArray meshes = gltf.getAsJsonArray("meshes");
        System.out.println("Meshes: " + meshes.size());
        JsonObject firstMesh = meshes.get(0).getAsJsonObject();
        System.out.println("First mesh: " + firstMesh);
        
        JsonArray primitives = firstMesh.getAsJsonArray("primitives");
        JsonObject prim = primitives.get(0).getAsJsonObject();
        // In glTF, attributes maps names such as POSITION to accessor indices, so this prints only
        // those indices and no vertex data.
        JsonObject attrs = prim.getAsJsonObject("attributes");
        System.out.println("Attributes: " + attrs);
    }
}
