/*
 * Prints diagnostic bounds from a glTF file and writes nothing. For up to ten meshes it follows
 * the first primitive's POSITION and TEXCOORD_0 attribute indices into the accessors array. It
 * then prints each accessor's count, min and max.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class CheckAccessors {
    public static void main(String[] args) throws Exception {
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelArtist/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        JsonArray accessors = gltf.getAsJsonArray("accessors");
        JsonArray meshes = gltf.getAsJsonArray("meshes");
        
        // Print position count/bounds and UV bounds for the first few meshes
        for (int i = 0; i < Math.min(10, meshes.size()); i++) {
            JsonObject m = meshes.get(i).getAsJsonObject();
            JsonObject prim = m.getAsJsonArray("primitives").get(0).getAsJsonObject();
            int posAccIdx = prim.getAsJsonObject("attributes").get("POSITION").getAsInt();
            int uvAccIdx = prim.getAsJsonObject("attributes").get("TEXCOORD_0").getAsInt();
            
            JsonObject posAcc = accessors.get(posAccIdx).getAsJsonObject();
            JsonObject uvAcc = accessors.get(uvAccIdx).getAsJsonObject();
            
            System.out.println("Mesh " + i + ": POS count=" + posAcc.get("count") + ", min=" + posAcc.get("min") + ", max=" + posAcc.get("max"));
            System.out.println("          UV min=" + uvAcc.get("min") + ", max=" + uvAcc.get("max"));
        }
    }
}
