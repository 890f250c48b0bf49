/*
 * Reads a glTF file from a fixed folder and prints how many nodes it holds. It then prints each
 * node that is not a leaf mesh, with its index, name, mesh index, child count and translation.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class DebugCerberusHierarchy {
    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/sample_user/Downloads/3d_Ripper_Pro_v108/Downloads/MODELER/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        JsonArray nodes = gltf.getAsJsonArray("nodes");
        System.out.println("Total nodes: " + nodes.size());
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject n = nodes.get(i).getAsJsonObject();
            // Unnamed nodes are labelled by their array index, for example "node_7".
            String name = n.has("name") ? n.get("name").getAsString() : "node_" + i;
            boolean hasMesh = n.has("mesh");
            boolean hasChildren = n.has("children");
            int childCount = hasChildren ? n.getAsJsonArray("children").size() : 0;
            // A node with a mesh and no children is skipped. Nodes without a mesh are always
            // printed, even with zero children.
            if (hasMesh && childCount == 0) continue; // skip leaf mesh nodes
            // The translation is printed as its raw JSON array text.
            System.out.println("Node " + i + ": " + name + " (mesh=" + (hasMesh ? n.get("mesh").getAsInt() : "none") + ", children=" + childCount + ", transl=" + (n.has("translation") ? n.get("translation") : "none") + ")");
        }
    }
}
