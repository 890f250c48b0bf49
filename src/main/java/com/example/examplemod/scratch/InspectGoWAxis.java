/*
 * Decodes a glTF's buffers, buffer views, accessors, nodes and mesh primitives with the shared
 * helpers. It then builds a world-space axis-aligned box over mesh-carrying nodes by passing each
 * mesh's local box corners through the node's world matrix. The order of calls matters: views take
 * the buffers, primitives take the accessors and views, and worldMat is read only after
 * computeMatrices has run over the node list. Spans print in pixels, scaling glTF units by 16.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class InspectGoWAxis {
    public static void main(String[] args) throws Exception {
        File gowGltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistB/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        JsonObject gowGltf = JsonParser.parseString(new String(Files.readAllBytes(gowGltfFile.toPath()))).getAsJsonObject();

        List<byte[]> gowBuffers = FixAllHadesAndGoW.decodeBuffers(gowGltf);
        List<FixAllHadesAndGoW.BufferView> gowBvs = FixAllHadesAndGoW.decodeBufferViews(gowGltf, gowBuffers);
        List<FixAllHadesAndGoW.Accessor> gowAccs = FixAllHadesAndGoW.decodeAccessors(gowGltf);
        List<FixAllHadesAndGoW.Node> gowNodes = FixAllHadesAndGoW.decodeNodes(gowGltf);
        // worldMat is read below only after this call, which receives the whole node list.
        FixAllHadesAndGoW.computeMatrices(gowNodes);
        // The map is keyed by mesh index, and a mesh with no entry is skipped below.
        Map<Integer, FixAllHadesAndGoW.MeshPrimitive> gowMeshes = FixAllHadesAndGoW.decodeMeshPrimitives(gowGltf, gowAccs, gowBvs);

        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;

        // Only nodes listed as some node's child are measured, so a mesh sitting on a node that no
        // node lists as a child adds nothing. A child listed under two parents is visited twice
        // without changing the extremes.
        for (FixAllHadesAndGoW.Node gNode : gowNodes) {
            for (int childIdx : gNode.children) {
                FixAllHadesAndGoW.Node childNode = gowNodes.get(childIdx);
                // A meshIndex below 0 marks a node without a mesh.
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    FixAllHadesAndGoW.MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    // All eight bounding-box corners are transformed, so under a rotation the min
                    // and max per axis, taken after transforming, still enclose the whole box.
                    double[][] corners = {
                        {mp.minX, mp.minY, mp.minZ},
                        {mp.maxX, mp.minY, mp.minZ},
                        {mp.minX, mp.maxY, mp.minZ},
                        {mp.maxX, mp.maxY, mp.minZ},
                        {mp.minX, mp.minY, mp.maxZ},
                        {mp.maxX, mp.minY, mp.maxZ},
                        {mp.minX, mp.maxY, mp.maxZ},
                        {mp.maxX, mp.maxY, mp.maxZ}
                    };
                    for (double[] c : corners) {
                        // transformPoint returns the transformed x, y and z as p[0], p[1] and
                        // p[2].
                        double[] p = childNode.worldMat.transformPoint(c[0], c[1], c[2]);
                        if (p[0] < minX) minX = p[0];
                        if (p[0] > maxX) maxX = p[0];
                        if (p[1] < minY) minY = p[1];
                        if (p[1] > maxY) maxY = p[1];
                        if (p[2] < minZ) minZ = p[2];
                        if (p[2] > maxZ) maxZ = p[2];
                    }
                }
            }
        }

        System.out.println("GoW Weapon Bounds:");
        // For example, minX -0.5 and maxX 0.75 give a span of 1.25 × 16 = 20 px. With no mesh
        // matched, the sentinels remain and the span overflows to -Infinity.
        System.out.println("X span: " + ((maxX - minX) * 16.0) + " px (min=" + (minX * 16.0) + ", max=" + (maxX * 16.0) + ")");
        System.out.println("Y span: " + ((maxY - minY) * 16.0) + " px (min=" + (minY * 16.0) + ", max=" + (maxY * 16.0) + ")");
        System.out.println("Z span: " + ((maxZ - minZ) * 16.0) + " px (min=" + (minZ * 16.0) + ", max=" + (maxZ * 16.0) + ")");
    }
}
