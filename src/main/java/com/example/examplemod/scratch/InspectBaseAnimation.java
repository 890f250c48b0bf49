/*
 * Finds the first glTF animation named base, ignoring case, and lists each of its channels with
 * the target node's name, the animated property path and the sampler index. When no such animation
 * exists, nothing further is printed.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectBaseAnimation {
    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/StudioB/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        
        JsonArray anims = gltf.getAsJsonArray("animations");
        JsonObject baseAnim = null;
        for (int i = 0; i < anims.size(); i++) {
            // Every animation must have a name, or get("name") returns null and the call throws.
            // break keeps the first match when several are named base.
            if ("base".equalsIgnoreCase(anims.get(i).getAsJsonObject().get("name").getAsString())) {
                baseAnim = anims.get(i).getAsJsonObject();
                break;
            }
        }
        
        if (baseAnim != null) {
            System.out.println("Base animation found!");
            JsonArray channels = baseAnim.getAsJsonArray("channels");
            System.out.println("Channels in base: " + channels.size());
            
            JsonArray nodes = gltf.getAsJsonArray("nodes");
            for (int i = 0; i < channels.size(); i++) {
                JsonObject c = channels.get(i).getAsJsonObject();
                // The node index selects an entry of the top-level nodes array, so node 3 is the
                // fourth node. A node without a name prints as node_ plus the index.
                int nodeIdx = c.getAsJsonObject("target").get("node").getAsInt();
                // Under the glTF format, path is translation, rotation, scale or weights.
                String path = c.getAsJsonObject("target").get("path").getAsString();
                JsonObject nObj = nodes.get(nodeIdx).getAsJsonObject();
                String nodeName = nObj.has("name") ? nObj.get("name").getAsString() : "node_" + nodeIdx;
                System.out.println(" - " + nodeName + " -> " + path + " (sampler=" + c.get("sampler").getAsInt() + ")");
            }
        }
    }
}
