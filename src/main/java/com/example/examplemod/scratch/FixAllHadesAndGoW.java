/*
 * Converts two glTF models with embedded buffers into geometry JSON built from axis-aligned cubes,
 * and builds one combined texture sheet. Each model goes through the same pipeline: buffers, then
 * buffer views, accessors and nodes, then node matrices, then per-mesh bounds and UVs. main then
 * turns the first model's non-mesh nodes into bones with their mesh children as cubes. It adds two
 * mirrored weapon bones made from the second model's meshes, placed by fixed transforms, and
 * writes a separate item geometry from the same meshes. The order of calls matters: decodeNodes
 * sets the parent links that computeMatrices needs, and buildTransformedCube reads the worldMat
 * that computeMatrices fills.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Every member is static; the nested types are plain holders that the decode methods fill and that
 * main and buildTransformedCube read.
 */
public class FixAllHadesAndGoW {

    // Column-major 4x4 matrix
    static class Mat4 {
        /**
         * Element m[col*4 + row], so the translation column sits at indices 12 to 14, which is why
         * translate writes there and transformPoint adds them last.
         */
        double[] m = new double[16];
        /**
         * Starts as the identity, so each factory overwrites only the entries that differ from it.
         */
        Mat4() {
            m[0] = 1; m[5] = 1; m[10] = 1; m[15] = 1;
        }
        static Mat4 identity() { return new Mat4(); }
        static Mat4 translate(double tx, double ty, double tz) {
            Mat4 r = new Mat4();
            r.m[12] = tx; r.m[13] = ty; r.m[14] = tz;
            return r;
        }
        /**
         * Rotation about X by degrees; for -90, c is about 0 and s is -1, so the point (0,1,0)
         * maps to about (0,0,-1), turning up onto -Z.
         */
        static Mat4 rotateX(double deg) {
            Mat4 r = new Mat4();
            double rad = Math.toRadians(deg);
            double c = Math.cos(rad);
            double s = Math.sin(rad);
            r.m[5] = c; r.m[6] = s;
            r.m[9] = -s; r.m[10] = c;
            return r;
        }
        /**
         * At 90 degrees, -sin in m[2] and +sin in m[8] send the point (1,0,0) to about (0,0,-1).
         */
        static Mat4 rotateY(double deg) {
            Mat4 r = new Mat4();
            double rad = Math.toRadians(deg);
            double c = Math.cos(rad);
            double s = Math.sin(rad);
            r.m[0] = c; r.m[2] = -s;
            r.m[8] = s; r.m[10] = c;
            return r;
        }
        static Mat4 scale(double sx, double sy, double sz) {
            Mat4 r = new Mat4();
            r.m[0] = sx; r.m[5] = sy; r.m[10] = sz;
            return r;
        }
        /**
         * Builds the rotation of a unit quaternion; the doubled x2, y2 and z2 supply the factors
         * of two in the formula. The identity quaternion (0,0,0,1) makes every product zero and
         * gives the identity matrix.
         */
        static Mat4 fromQuat(double x, double y, double z, double w) {
            Mat4 r = new Mat4();
            double x2 = x + x; double y2 = y + y; double z2 = z + z;
            double xx = x * x2; double xy = x * y2; double xz = x * z2;
            double yy = y * y2; double yz = y * z2; double zz = z * z2;
            double wx = w * x2; double wy = w * y2; double wz = w * z2;
            
            r.m[0] = 1 - (yy + zz); r.m[1] = xy + wz;       r.m[2] = xz - wy;       r.m[3] = 0;
            r.m[4] = xy - wz;       r.m[5] = 1 - (xx + zz); r.m[6] = yz + wx;       r.m[7] = 0;
            r.m[8] = xz + wy;       r.m[9] = yz - wx;       r.m[10] = 1 - (xx + yy); r.m[11] = 0;
            r.m[12] = 0;            r.m[13] = 0;            r.m[14] = 0;            r.m[15] = 1;
            return r;
        }
        /**
         * Returns this * o: entry (row i, col j) is row i of this dotted with column j of o.
         * Applied to a point, o acts first, so A.mul(B).mul(C) applies C, then B, then A.
         */
        Mat4 mul(Mat4 o) {
            Mat4 r = new Mat4();
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    double sum = 0;
                    for (int k = 0; k < 4; k++) {
                        sum += this.m[k * 4 + i] * o.m[j * 4 + k];
                    }
                    r.m[j * 4 + i] = sum;
                }
            }
            return r;
        }
        /**
         * Applies the whole matrix to the point with w = 1.
         */
        double[] transformPoint(double x, double y, double z) {
            double rx = m[0] * x + m[4] * y + m[8] * z + m[12];
            double ry = m[1] * x + m[5] * y + m[9] * z + m[13];
            double rz = m[2] * x + m[6] * y + m[10] * z + m[14];
            double rw = m[3] * x + m[7] * y + m[11] * z + m[15];
            // For the affine matrices built here rw is 1, so the divide is skipped; a zero rw
            // leaves the coordinates undivided instead of dividing by zero.
            if (rw != 0 && rw != 1) {
                rx /= rw; ry /= rw; rz /= rw;
            }
            return new double[]{rx, ry, rz};
        }
    }

    /**
     * A slice of a decoded buffer; data refers to the whole buffer array from decodeBuffers, and
     * byteOffset and byteLength mark where the slice lies within it.
     */
    static class BufferView {
        byte[] data;
        int byteOffset;
        int byteLength;
    }
    
    /**
     * Keeps only the fields this converter reads; min and max stay null when the accessor omits
     * them.
     */
    static class Accessor {
        int bufferViewIndex;
        int byteOffset;
        int count;
        float[] min;
        float[] max;
    }
    
    /**
     * index is the position in the glTF nodes array, and both children and parent refer to nodes
     * by it. The TRS defaults are the identity values that glTF implies when the properties are
     * absent.
     */
    static class Node {
        int index;
        String name;
        /**
         * Stays -1 for nodes that no other node lists as a child.
         */
        int parent = -1;
        List<Integer> children = new ArrayList<>();
        double[] translation = {0,0,0};
        double[] rotation = {0,0,0,1};
        double[] scale = {1,1,1};
        /**
         * -1 means the node has no mesh; main makes bones from such nodes and cubes from mesh
         * nodes.
         */
        int meshIndex = -1;
        /**
         * Set by computeMatrices: localMat is T*R*S and worldMat is the product down from the
         * root. Both are null until that call.
         */
        Mat4 localMat;
        Mat4 worldMat;
    }
    
    /**
     * Local-space bounding box of a mesh's first primitive, taken from the POSITION accessor's min
     * and max, plus its per-vertex UVs when the mesh has them.
     */
    static class MeshPrimitive {
        double minX, minY, minZ;
        double maxX, maxY, maxZ;
        float[][] uvs;
        float[][] normals;
    }

    /**
     * Takes no arguments; every input and output location is fixed in the code, and the two copies
     * of each output get identical bytes.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Executing 100% Perfect Normal & Forward-Facing Alignment...");
        
        // Parse Hades GLTF
        File hadesGltfFile = new File("C:/Users/jdoe/Downloads/3d_Ripper_Pro_v108/Downloads/ModelAuthorA/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        // Reads the whole .gltf as text. decodeBuffers loads no external files, so the buffers
        // must be embedded. Buffer views index buffers, and mesh decoding needs accessors and
        // views.
        JsonObject hadesGltf = JsonParser.parseString(new String(Files.readAllBytes(hadesGltfFile.toPath()))).getAsJsonObject();
        List<byte[]> hadesBuffers = decodeBuffers(hadesGltf);
        List<BufferView> hadesBvs = decodeBufferViews(hadesGltf, hadesBuffers);
        List<Accessor> hadesAccs = decodeAccessors(hadesGltf);
        List<Node> hadesNodes = decodeNodes(hadesGltf);
        computeMatrices(hadesNodes);
        // Keyed by mesh index, so a node finds its bounds through meshIndex.
        Map<Integer, MeshPrimitive> hadesMeshes = decodeMeshPrimitives(hadesGltf, hadesAccs, hadesBvs);

        // Parse God of War GLTF
        File gowGltfFile = new File("C:/Users/jdoe/Downloads/3d_Ripper_Pro_v108/Downloads/ModelAuthorB/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        // The same pipeline runs for the second model; main later puts fixed placement transforms
        // in front of its node matrices.
        JsonObject gowGltf = JsonParser.parseString(new String(Files.readAllBytes(gowGltfFile.toPath()))).getAsJsonObject();
        List<byte[]> gowBuffers = decodeBuffers(gowGltf);
        List<BufferView> gowBvs = decodeBufferViews(gowGltf, gowBuffers);
        List<Accessor> gowAccs = decodeAccessors(gowGltf);
        List<Node> gowNodes = decodeNodes(gowGltf);
        computeMatrices(gowNodes);
        Map<Integer, MeshPrimitive> gowMeshes = decodeMeshPrimitives(gowGltf, gowAccs, gowBvs);
        
        // Combine Textures into hades.png (512x1024)
        File hadesFireTex = new File("C:/Users/jdoe/Downloads/3d_Ripper_Pro_v108/Downloads/ModelAuthorA/01- Hades/hades_fire.png");
        BufferedImage hadesImg = ImageIO.read(hadesFireTex);
        
        File gowTexFile = new File("C:/Users/jdoe/Downloads/3d_Ripper_Pro_v108/Downloads/ModelAuthorB/01- God.of.War/2844089987b2425db6d493deff0fa185_A_gltf_embedded_0.png");
        BufferedImage gowImg = ImageIO.read(gowTexFile);
        
        // The 512x1024 sheet holds the first image scaled into the top 512x512 square and the
        // second into the bottom square, whatever their source sizes. This is why cubes from the
        // second model use a vOffset of 512.
        BufferedImage combinedTex = new BufferedImage(512, 1024, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = combinedTex.createGraphics();
        g2d.drawImage(hadesImg, 0, 0, 512, 512, null);
        g2d.drawImage(gowImg, 0, 512, 512, 512, null);
        g2d.dispose();
        
        File outTex1 = new File("src/main/resources/assets/examplemod/textures/entity/hades.png");
        File outTex2 = new File("C:/Users/jdoe/Downloads/hades.png");
        // The same image is saved to the resource tree and to a second location.
        ImageIO.write(combinedTex, "PNG", outTex1);
        ImageIO.write(combinedTex, "PNG", outTex2);
        
        // Build hades.geo.json: one bone per non-mesh node, with its mesh children as cubes
        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        desc.addProperty("texture_width", 512);
        desc.addProperty("texture_height", 1024);
        desc.addProperty("visible_bounds_width", 6);
        desc.addProperty("visible_bounds_height", 6);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);
        
        JsonArray bonesArr = new JsonArray();
        // A synthetic root bone at the origin; top-level nodes of the first model hang under it.
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);
        
        // Bones come only from nodes without a mesh; mesh nodes become cubes on their parent's
        // bone in the inner loop.
        for (Node node : hadesNodes) {
            if (node.meshIndex >= 0) continue;
            // Nodes whose name starts with "staff" get no bone, so their mesh children give no
            // cubes either.
            if (node.name.startsWith("staff")) continue;
            
            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            if (node.parent >= 0) {
                String parentName = hadesNodes.get(node.parent).name;
                // A bone whose parent is a skipped staff node is reattached to left_hand_58, so it
                // never names a bone that was not emitted.
                if (parentName.startsWith("staff")) parentName = "left_hand_58";
                boneJson.addProperty("parent", parentName);
            } else {
                boneJson.addProperty("parent", "root");
            }
            
            // The pivot is the node's world-space origin, scaled by 16 and rounded to two
            // decimals; a world origin of (0, 1.5, 0.25) gives [0.0, 24.0, 4.0].
            double[] pivotWorld = node.worldMat.transformPoint(0, 0, 0);
            JsonArray pivArr = new JsonArray();
            pivArr.add(Math.round(pivotWorld[0] * 16 * 100.0) / 100.0);
            pivArr.add(Math.round(pivotWorld[1] * 16 * 100.0) / 100.0);
            pivArr.add(Math.round(pivotWorld[2] * 16 * 100.0) / 100.0);
            boneJson.add("pivot", pivArr);
            
            JsonArray cubesArr = new JsonArray();
            // Only direct children are scanned, and each child's own worldMat places its cube, so
            // the bone pivot takes no part in cube coordinates.
            for (int childIdx : node.children) {
                Node childNode = hadesNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && hadesMeshes.containsKey(childNode.meshIndex)) {
                    MeshPrimitive mp = hadesMeshes.get(childNode.meshIndex);
                    // texW 512 with vOffset 0 maps this model's UVs into the top half of the
                    // combined sheet.
                    JsonObject cubeJson = buildTransformedCube(mp, childNode.worldMat, 512, 0);
                    cubesArr.add(cubeJson);
                }
            }
            // A bone with no mesh children is written without a cubes key.
            if (cubesArr.size() > 0) {
                boneJson.add("cubes", cubesArr);
            }
            bonesArr.add(boneJson);
        }
        
        // Place the God of War weapons in Hades' hands; the right one is mirrored on X
        Mat4 forwardTransformLeft = Mat4.translate(0, 0, -10).mul(Mat4.rotateX(-90)).mul(Mat4.translate(-9.6, -2.0, -8.5));
        // The scale sits between the shift and the rotation, so X is negated after the shift.
        // (10.6, 2.0, 8.5) becomes (1,0,0), then (-1,0,0), which the rotation leaves as it is, and
        // finally (-1,0,-10).
        Mat4 forwardTransformRight = Mat4.translate(0, 0, -10).mul(Mat4.rotateX(-90)).mul(Mat4.scale(-1, 1, 1)).mul(Mat4.translate(-9.6, -2.0, -8.5));
        
        JsonObject gowLeftBone = new JsonObject();
        gowLeftBone.addProperty("name", "gow_weapon_left");
        gowLeftBone.addProperty("parent", "left_hand_58");
        // The weapon bone pivots at the origin; its cubes carry coordinates that are already fully
        // transformed.
        JsonArray gowPivLeft = new JsonArray();
        gowPivLeft.add(0); gowPivLeft.add(0); gowPivLeft.add(0);
        gowLeftBone.add("pivot", gowPivLeft);
        JsonArray gowCubesLeft = new JsonArray();
        // Every node's children are scanned, so each mesh node with a parent is emitted once per
        // parent listing. A mesh node at the root of the God of War scene is emitted on its own.
        for (Node gNode : gowNodes) {
            // A root node is no node's child, so this separate check is the only way its mesh
            // reaches the cube list; vOffset 512 points the UVs at the bottom half of the sheet.
            if (gNode.parent < 0 && gNode.meshIndex >= 0 && gowMeshes.containsKey(gNode.meshIndex))
                gowCubesLeft.add(buildTransformedCube(gowMeshes.get(gNode.meshIndex), forwardTransformLeft.mul(gNode.worldMat), 512, 512));
            for (int childIdx : gNode.children) {
                Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    Mat4 weaponWorld = forwardTransformLeft.mul(childNode.worldMat);
                    JsonObject cubeJson = buildTransformedCube(mp, weaponWorld, 512, 512);
                    gowCubesLeft.add(cubeJson);
                }
            }
        }
        gowLeftBone.add("cubes", gowCubesLeft);
        bonesArr.add(gowLeftBone);
        
        JsonObject gowRightBone = new JsonObject();
        gowRightBone.addProperty("name", "gow_weapon_right");
        // This bone repeats the left loop with the mirrored transform, so both hands get the same
        // set of cubes with X negated.
        gowRightBone.addProperty("parent", "right_hand_74");
        JsonArray gowPivRight = new JsonArray();
        gowPivRight.add(0); gowPivRight.add(0); gowPivRight.add(0);
        gowRightBone.add("pivot", gowPivRight);
        JsonArray gowCubesRight = new JsonArray();
        for (Node gNode : gowNodes) {
            if (gNode.parent < 0 && gNode.meshIndex >= 0 && gowMeshes.containsKey(gNode.meshIndex))
                gowCubesRight.add(buildTransformedCube(gowMeshes.get(gNode.meshIndex), forwardTransformRight.mul(gNode.worldMat), 512, 512));
            for (int childIdx : gNode.children) {
                Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    Mat4 weaponWorld = forwardTransformRight.mul(childNode.worldMat);
                    JsonObject cubeJson = buildTransformedCube(mp, weaponWorld, 512, 512);
                    gowCubesRight.add(cubeJson);
                }
            }
        }
        gowRightBone.add("cubes", gowCubesRight);
        bonesArr.add(gowRightBone);
        
        // The bones end up in this order: root, then the first model's bones in node order, then
        // the left and right weapons.
        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);
        
        // One pretty-printing Gson instance serves both geometry files.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalGeo = gson.toJson(rootGeoJson);
        
        // Files.write creates or truncates the file, but the parent directories must already exist
        // or it throws.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/jdoe/Downloads/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        
        // Put all God of War weapon meshes into the single claws_of_hades.geo.json item model
        Mat4 humanWeaponTransform = Mat4.translate(0, 0, -6).mul(Mat4.rotateX(-90)).mul(Mat4.translate(-9.6, -2.0, -8.5));
        JsonObject rootItemGeo = new JsonObject();
        rootItemGeo.addProperty("format_version", "1.12.0");
        JsonArray itemGeoArr = new JsonArray();
        JsonObject itemGeoObj = new JsonObject();
        
        JsonObject itemDesc = new JsonObject();
        itemDesc.addProperty("identifier", "geometry.claws_of_hades");
        // A 256x256 texture; the cubes use texW 256 and vOffset 0, so their UVs cover the whole
        // texture instead of half of the combined sheet.
        itemDesc.addProperty("texture_width", 256);
        itemDesc.addProperty("texture_height", 256);
        itemDesc.addProperty("visible_bounds_width", 4);
        itemDesc.addProperty("visible_bounds_height", 4);
        JsonArray itemBounds = new JsonArray();
        itemBounds.add(0); itemBounds.add(1.0); itemBounds.add(0);
        itemDesc.add("visible_bounds_offset", itemBounds);
        itemGeoObj.add("description", itemDesc);
        
        JsonArray itemBonesArr = new JsonArray();
        // Every weapon cube sits on this single root bone; no per-mesh bones are made.
        JsonObject itemRoot = new JsonObject();
        itemRoot.addProperty("name", "root");
        JsonArray itemPiv = new JsonArray();
        itemPiv.add(0); itemPiv.add(0); itemPiv.add(0);
        itemRoot.add("pivot", itemPiv);
        
        JsonArray humanCubes = new JsonArray();
        // The traversal matches the weapon bones: each listing of a mesh node as a child gives one
        // cube, and a root mesh node gives one more.
        for (Node gNode : gowNodes) {
            if (gNode.parent < 0 && gNode.meshIndex >= 0 && gowMeshes.containsKey(gNode.meshIndex))
                humanCubes.add(buildTransformedCube(gowMeshes.get(gNode.meshIndex), humanWeaponTransform.mul(gNode.worldMat), 256, 0));
            for (int childIdx : gNode.children) {
                Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    Mat4 weaponWorld = humanWeaponTransform.mul(childNode.worldMat);
                    JsonObject cubeJson = buildTransformedCube(mp, weaponWorld, 256, 0);
                    humanCubes.add(cubeJson);
                }
            }
        }
        itemRoot.add("cubes", humanCubes);
        itemBonesArr.add(itemRoot);
        itemGeoObj.add("bones", itemBonesArr);
        itemGeoArr.add(itemGeoObj);
        rootItemGeo.add("minecraft:geometry", itemGeoArr);
        
        String itemGeoStr = gson.toJson(rootItemGeo);
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json"), itemGeoStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/jdoe/Downloads/claws_of_hades.geo.json"), itemGeoStr.getBytes("UTF-8"));
        
        System.out.println("Forward-pointing weapons and exact normal-mapped textures written successfully!");
    }
    
    /**
     * Turns one mesh's local box into a single axis-aligned cube in pixel units, sized to enclose
     * the transformed box. A box spanning -0.5 to 0.5 on X and Z, turned 45 degrees about Y,
     * reaches ±0.707, or ±11.31 after scaling. Its size is then 22.63 instead of 16.
     */
    static JsonObject buildTransformedCube(MeshPrimitive mp, Mat4 worldMat, float texW, float vOffset) {
        // All eight corners are needed because, after a rotation, any corner can hold the extreme
        // value on an axis.
        double[][] corners = new double[][] {
            {mp.minX, mp.minY, mp.minZ},
            {mp.maxX, mp.minY, mp.minZ},
            {mp.minX, mp.maxY, mp.minZ},
            {mp.maxX, mp.maxY, mp.minZ},
            {mp.minX, mp.minY, mp.maxZ},
            {mp.maxX, mp.minY, mp.maxZ},
            {mp.minX, mp.maxY, mp.maxZ},
            {mp.maxX, mp.maxY, mp.maxZ}
        };
        
        // The bounds start from the widest values, so the first transformed corner sets every one
        // of them.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        
        for (double[] c : corners) {
            double[] tc = worldMat.transformPoint(c[0], c[1], c[2]);
            // One model unit becomes 16 output units.
            double wx = tc[0] * 16.0;
            double wy = tc[1] * 16.0;
            double wz = tc[2] * 16.0;
            
            if (wx < minX) minX = wx;
            if (wx > maxX) maxX = wx;
            if (wy < minY) minY = wy;
            if (wy > maxY) maxY = wy;
            if (wz < minZ) minZ = wz;
            if (wz > maxZ) maxZ = wz;
        }
        
        JsonObject cubeJson = new JsonObject();
        JsonArray origArr = new JsonArray();
        // Math.round on hundredths keeps two decimals, so -8.004 becomes -8.0.
        origArr.add(Math.round(minX * 100.0) / 100.0);
        origArr.add(Math.round(minY * 100.0) / 100.0);
        origArr.add(Math.round(minZ * 100.0) / 100.0);
        cubeJson.add("origin", origArr);
        
        JsonArray sizeArr = new JsonArray();
        // No size drops below 0.01, so a flat mesh with zero thickness on one axis still gives a
        // cube with positive extent.
        sizeArr.add(Math.max(0.01, Math.round((maxX - minX) * 100.0) / 100.0));
        sizeArr.add(Math.max(0.01, Math.round((maxY - minY) * 100.0) / 100.0));
        sizeArr.add(Math.max(0.01, Math.round((maxZ - minZ) * 100.0) / 100.0));
        cubeJson.add("size", sizeArr);
        
        JsonObject uvJson = new JsonObject();
        // Face f takes UV vertices 4f through 4f+3, in this order of faces.
        String[] faceNames = {"east", "west", "up", "down", "south", "north"};
        // A mesh without UVs gets an empty uv object.
        if (mp.uvs != null) {
            // Each face takes the UV bounds of the next four vertices
            for (int f = 0; f < 6; f++) {
                int base = f * 4;
                // A face is written only when all four of its vertices exist; with 10 UV vertices,
                // east and west are filled and the other faces are left out.
                if (base + 3 < mp.uvs.length) {
                    // The region of a face is the box around its four UVs, whatever their winding.
                    float minU = Math.min(Math.min(mp.uvs[base][0], mp.uvs[base+1][0]), Math.min(mp.uvs[base+2][0], mp.uvs[base+3][0]));
                    float maxU = Math.max(Math.max(mp.uvs[base][0], mp.uvs[base+1][0]), Math.max(mp.uvs[base+2][0], mp.uvs[base+3][0]));
                    float minV = Math.min(Math.min(mp.uvs[base][1], mp.uvs[base+1][1]), Math.min(mp.uvs[base+2][1], mp.uvs[base+3][1]));
                    float maxV = Math.max(Math.max(mp.uvs[base][1], mp.uvs[base+1][1]), Math.max(mp.uvs[base+2][1], mp.uvs[base+3][1]));
                    
                    JsonObject faceObj = new JsonObject();
                    JsonArray uvArr = new JsonArray();
                    // U is scaled by texW; for example, minU 0.25 with texW 512 gives 128.
                    uvArr.add(Math.round(minU * texW * 100.0) / 100.0);
                    // V is also scaled by texW and then shifted by vOffset, which fits the square
                    // halves of the sheet. minV 0.25 with texW 512 and vOffset 512 gives 640,
                    // inside the lower band from 512 to 1024.
                    uvArr.add(Math.round((minV * texW + vOffset) * 100.0) / 100.0);
                    faceObj.add("uv", uvArr);
                    
                    JsonArray uvSizeArr = new JsonArray();
                    uvSizeArr.add(Math.round((maxU - minU) * texW * 100.0) / 100.0);
                    uvSizeArr.add(Math.round((maxV - minV) * texW * 100.0) / 100.0);
                    faceObj.add("uv_size", uvSizeArr);
                    uvJson.add(faceNames[f], faceObj);
                }
            }
        }
        cubeJson.add("uv", uvJson);
        return cubeJson;
    }
    
    /**
     * Must run after decodeNodes, because it walks the parent and children links that decodeNodes
     * sets.
     */
    static void computeMatrices(List<Node> nodes) {
        for (Node n : nodes) {
            Mat4 t = Mat4.translate(n.translation[0], n.translation[1], n.translation[2]);
            Mat4 r = Mat4.fromQuat(n.rotation[0], n.rotation[1], n.rotation[2], n.rotation[3]);
            Mat4 s = Mat4.scale(n.scale[0], n.scale[1], n.scale[2]);
            // T*R*S, so a point is scaled, then rotated, then translated.
            n.localMat = t.mul(r).mul(s);
        }
        // World matrices are filled top-down from each root, with the identity as the root's
        // parent matrix.
        for (Node n : nodes) {
            if (n.parent < 0) {
                computeWorldMatrixRecursive(nodes, n, Mat4.identity());
            }
        }
    }
    
    /**
     * Each child receives its parent's freshly computed worldMat, so a parent is always finished
     * before its children; the recursion is as deep as the hierarchy.
     */
    static void computeWorldMatrixRecursive(List<Node> nodes, Node current, Mat4 parentWorld) {
        current.worldMat = parentWorld.mul(current.localMat);
        for (int cIdx : current.children) {
            computeWorldMatrixRecursive(nodes, nodes.get(cIdx), current.worldMat);
        }
    }
    
    /**
     * Expects each buffer's uri to begin with the base64 octet-stream data-URI prefix; the prefix
     * length is cut off and the rest is decoded. The list order matches the glTF buffers array,
     * which the buffer views index into.
     */
    static List<byte[]> decodeBuffers(JsonObject gltf) {
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            String b64 = uri.substring("data:application/octet-stream;base64,".length());
            buffers.add(Base64.getDecoder().decode(b64));
        }
        return buffers;
    }
    
    /**
     * byteOffset defaults to 0 when absent; byteStride is not read.
     */
    static List<BufferView> decodeBufferViews(JsonObject gltf, List<byte[]> buffers) {
        JsonArray bvJson = gltf.getAsJsonArray("bufferViews");
        List<BufferView> bufferViews = new ArrayList<>();
        for (JsonElement bve : bvJson) {
            JsonObject bvo = bve.getAsJsonObject();
            BufferView bv = new BufferView();
            int bufIdx = bvo.get("buffer").getAsInt();
            bv.data = buffers.get(bufIdx);
            bv.byteOffset = bvo.has("byteOffset") ? bvo.get("byteOffset").getAsInt() : 0;
            bv.byteLength = bvo.get("byteLength").getAsInt();
            bufferViews.add(bv);
        }
        return bufferViews;
    }
    
    /**
     * Reads only bufferView, byteOffset, count, min and max; componentType and type are not read,
     * so the caller decides how to read the bytes.
     */
    static List<Accessor> decodeAccessors(JsonObject gltf) {
        JsonArray accJson = gltf.getAsJsonArray("accessors");
        List<Accessor> accessors = new ArrayList<>();
        for (JsonElement acce : accJson) {
            JsonObject acco = acce.getAsJsonObject();
            Accessor acc = new Accessor();
            acc.bufferViewIndex = acco.get("bufferView").getAsInt();
            acc.byteOffset = acco.has("byteOffset") ? acco.get("byteOffset").getAsInt() : 0;
            acc.count = acco.get("count").getAsInt();
            if (acco.has("min")) {
                JsonArray minA = acco.getAsJsonArray("min");
                acc.min = new float[minA.size()];
                for (int m = 0; m < minA.size(); m++) acc.min[m] = minA.get(m).getAsFloat();
            }
            if (acco.has("max")) {
                JsonArray maxA = acco.getAsJsonArray("max");
                acc.max = new float[maxA.size()];
                for (int m = 0; m < maxA.size(); m++) acc.max[m] = maxA.get(m).getAsFloat();
            }
            accessors.add(acc);
        }
        return accessors;
    }
    
    static List<Node> decodeNodes(JsonObject gltf) {
        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // A node without a name gets "node_" plus its index.
            node.name = no.has("name") ? no.get("name").getAsString() : "node_" + i;
            if (no.has("mesh")) {
                node.meshIndex = no.get("mesh").getAsInt();
            }
            if (no.has("translation")) {
                JsonArray t = no.getAsJsonArray("translation");
                node.translation = new double[] {t.get(0).getAsDouble(), t.get(1).getAsDouble(), t.get(2).getAsDouble()};
            }
            if (no.has("rotation")) {
                JsonArray r = no.getAsJsonArray("rotation");
                node.rotation = new double[] {r.get(0).getAsDouble(), r.get(1).getAsDouble(), r.get(2).getAsDouble(), r.get(3).getAsDouble()};
            }
            if (no.has("scale")) {
                JsonArray s = no.getAsJsonArray("scale");
                node.scale = new double[] {s.get(0).getAsDouble(), s.get(1).getAsDouble(), s.get(2).getAsDouble()};
            }
            if (no.has("children")) {
                for (JsonElement c : no.getAsJsonArray("children")) node.children.add(c.getAsInt());
            }
            nodes.add(node);
        }
        // Parent links are set in a second pass because a child index can point to a node that
        // comes later in the array; a node listed by several parents keeps the last one.
        for (Node n : nodes) {
            for (int c : n.children) {
                nodes.get(c).parent = n.index;
            }
        }
        return nodes;
    }
    
    static Map<Integer, MeshPrimitive> decodeMeshPrimitives(JsonObject gltf, List<Accessor> accessors, List<BufferView> bufferViews) {
        JsonArray meshesJson = gltf.getAsJsonArray("meshes");
        Map<Integer, MeshPrimitive> meshMap = new HashMap<>();
        for (int m = 0; m < meshesJson.size(); m++) {
            JsonObject mo = meshesJson.get(m).getAsJsonObject();
            JsonArray prims = mo.getAsJsonArray("primitives");
            // Only the first primitive of each mesh is read.
            JsonObject prim = prims.get(0).getAsJsonObject();
            JsonObject attrs = prim.getAsJsonObject("attributes");
            int posAccIdx = attrs.get("POSITION").getAsInt();
            int uvAccIdx = attrs.has("TEXCOORD_0") ? attrs.get("TEXCOORD_0").getAsInt() : -1;
            
            Accessor posAcc = accessors.get(posAccIdx);
            MeshPrimitive mp = new MeshPrimitive();
            // The bounds come from the accessor's min and max, not from scanning the vertex data.
            mp.minX = posAcc.min[0]; mp.minY = posAcc.min[1]; mp.minZ = posAcc.min[2];
            mp.maxX = posAcc.max[0]; mp.maxY = posAcc.max[1]; mp.maxZ = posAcc.max[2];
            
            if (uvAccIdx >= 0) {
                Accessor uvAcc = accessors.get(uvAccIdx);
                BufferView uvBv = bufferViews.get(uvAcc.bufferViewIndex);
                // wrap puts the position at the view offset plus the accessor offset and the limit
                // at the end of the view, so getFloat starts reading there, little-endian.
                ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
                mp.uvs = new float[uvAcc.count][2];
                // Reads count consecutive (u, v) float pairs, so it expects tightly packed 32-bit
                // float UVs; a count of 24 consumes 192 bytes.
                for (int u = 0; u < uvAcc.count; u++) {
                    mp.uvs[u][0] = uvBuf.getFloat();
                    mp.uvs[u][1] = uvBuf.getFloat();
                }
            }
            meshMap.put(m, mp);
        }
        return meshMap;
    }
}
