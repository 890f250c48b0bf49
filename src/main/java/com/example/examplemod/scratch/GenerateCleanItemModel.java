/*
 * Reads one glTF JSON file and writes a one-bone geometry JSON in which every mesh-bearing child
 * node becomes one cube. Static helpers of FixAllHadesAndGoW decode the buffers, buffer views,
 * accessors, nodes and mesh primitives, each step using the results of earlier ones. World
 * matrices are filled in before the cube loop reads them. The same pretty-printed text is written
 * to two paths.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

public class GenerateCleanItemModel {
    public static void main(String[] args) throws Exception {
        File gowGltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/modeler/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        // Decodes the bytes with the platform default charset; getAsJsonObject throws if the
        // top-level JSON value is not an object.
        JsonObject gowGltf = JsonParser.parseString(new String(Files.readAllBytes(gowGltfFile.toPath()))).getAsJsonObject();
        
        List<byte[]> gowBuffers = FixAllHadesAndGoW.decodeBuffers(gowGltf);
        // Buffer views take the decoded buffers as input, so this must follow decodeBuffers.
        List<FixAllHadesAndGoW.BufferView> gowBvs = FixAllHadesAndGoW.decodeBufferViews(gowGltf, gowBuffers);
        List<FixAllHadesAndGoW.Accessor> gowAccs = FixAllHadesAndGoW.decodeAccessors(gowGltf);
        List<FixAllHadesAndGoW.Node> gowNodes = FixAllHadesAndGoW.decodeNodes(gowGltf);
        // Sets worldMat on each node in the list; the cube loop below reads these matrices, so
        // this call must stay before it.
        FixAllHadesAndGoW.computeMatrices(gowNodes);
        Map<Integer, FixAllHadesAndGoW.MeshPrimitive> gowMeshes = FixAllHadesAndGoW.decodeMeshPrimitives(gowGltf, gowAccs, gowBvs);
        
        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.claws_of_hades");
        desc.addProperty("texture_width", 256);
        desc.addProperty("texture_height", 256);
        desc.addProperty("visible_bounds_width", 4);
        desc.addProperty("visible_bounds_height", 4);
        JsonArray boundsOffset = new JsonArray();
        // Only the second (vertical) component is nonzero, raising the visible bounds by 1.
        boundsOffset.add(0); boundsOffset.add(1.0); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);
        
        JsonArray bonesArr = new JsonArray();
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        
        // One cube per mesh-bearing child node, transformed by its world matrix
        JsonArray cubesArr = new JsonArray();
        // Only nodes listed as some node's child are visited, so a mesh node that is no node's
        // child adds no cube. A node listed under two parents adds two cubes.
        for (FixAllHadesAndGoW.Node gNode : gowNodes) {
            for (int childIdx : gNode.children) {
                FixAllHadesAndGoW.Node childNode = gowNodes.get(childIdx);
                // A negative meshIndex means the node has no mesh, and containsKey skips meshes
                // absent from the decoded map.
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    FixAllHadesAndGoW.MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    JsonObject cubeJson = FixAllHadesAndGoW.buildTransformedCube(mp, childNode.worldMat, 256f, 0f);
                    cubesArr.add(cubeJson);
                }
            }
        }
        rootBone.add("cubes", cubesArr);
        bonesArr.add(rootBone);
        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        
        rootGeoJson.add("minecraft:geometry", geoArr);
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String itemGeoStr = gson.toJson(rootGeoJson);
        // The relative path resolves against the working directory; Files.write replaces any
        // existing file and throws if the parent directory does not exist.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json"), itemGeoStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/claws_of_hades.geo.json"), itemGeoStr.getBytes("UTF-8"));
        System.out.println("claws_of_hades.geo.json generated cleanly!");
    }
}
