package com.example.examplemod.scratch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestWeaponGrip {

    /**
     * Prints the bounding box of every mesh attached to a node, moved into item pixel space
     * relative to the grip point, so the weapon's hand offset can be tuned.
     */
    public static void main(String[] args) throws Exception {
        File gowGltfFile = new File("C:/Users/user/Downloads/3d_Ripper_Pro_v108/Downloads/artist_b/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        JsonObject gowGltf = JsonParser.parseString(new String(Files.readAllBytes(gowGltfFile.toPath()))).getAsJsonObject();
        List<byte[]> gowBuffers = FixAllHadesAndGoW.decodeBuffers(gowGltf);
        List<FixAllHadesAndGoW.BufferView> gowBvs = FixAllHadesAndGoW.decodeBufferViews(gowGltf, gowBuffers);
        List<FixAllHadesAndGoW.Accessor> gowAccs = FixAllHadesAndGoW.decodeAccessors(gowGltf);
        List<FixAllHadesAndGoW.Node> gowNodes = FixAllHadesAndGoW.decodeNodes(gowGltf);
        // World matrices must be computed before the loop below reads worldMat.
        FixAllHadesAndGoW.computeMatrices(gowNodes);
        Map<Integer, FixAllHadesAndGoW.MeshPrimitive> gowMeshes = FixAllHadesAndGoW.decodeMeshPrimitives(gowGltf, gowAccs, gowBvs);

        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;

        // Hand position standard pivot coords in model relative space
        double handX = 9.6, handY = 0.0, handZ = 8.5;

        for (FixAllHadesAndGoW.Node gNode : gowNodes) {
            // Nodes reached as children are visited, and a root node's own mesh is counted too.
            List<Integer> visit = new ArrayList<>(gNode.children);
            if (gNode.parent < 0) visit.add(gNode.index);
            for (int childIdx : visit) {
                FixAllHadesAndGoW.Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    FixAllHadesAndGoW.MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    // Check corner coordinates of each prim's bounding box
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
                        double[] tc = childNode.worldMat.transformPoint(c[0], c[1], c[2]);
                        // Convert to 16-pixel grid, offset by grip position
                        double px = tc[0] * 16.0 - handX;
                        double py = tc[1] * 16.0 - handY;
                        double pz = tc[2] * 16.0 - handZ;
                        
                        // Minecraft mapping: Level Y = pz, Forward Z = -py
                        double fx = px;
                        double fy = pz;
                        double fz = -py;
                        
                        if (fx < minX) minX = fx;
                        if (fx > maxX) maxX = fx;
                        if (fy < minY) minY = fy;
                        if (fy > maxY) maxY = fy;
                        if (fz < minZ) minZ = fz;
                        if (fz > maxZ) maxZ = fz;
                    }
                }
            }
        }

        // With no matching mesh, the bounds print unchanged as MAX_VALUE and -MAX_VALUE.
        System.out.println("Weapon transformed bounds centered at handle [0,0,0]:");
        System.out.println("X: [" + minX + " .. " + maxX + "]");
        System.out.println("Y: [" + minY + " .. " + maxY + "]");
        System.out.println("Z: [" + minZ + " .. " + maxZ + "]");
    }
}
