/*
 * Converts two glTF models with embedded base64 buffers into one Bedrock-style geometry JSON and
 * one shared texture. Each model goes through the same decode chain: buffers, then views over
 * them, then accessors, then nodes with parent links rebuilt from child lists, and finally one
 * axis-aligned cube per mesh built from position bounds and per-face UV rectangles. The two source
 * textures are stacked into a 512x1024 sheet, and the second model's UVs are shifted down by 512
 * so they land in the lower half. main then emits a root bone, one bone per non-mesh, non-staff
 * node of the first model, and two copies of the second model's cubes on hand bones, with the
 * right copy mirrored on X.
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
 * Everything runs from main. The decoders take the parsed glTF root and return plain lists indexed
 * like the glTF arrays, so an index stored in one array can look up an entry in another.
 */
public class MergeHadesAndGoW {

    /**
     * A slice of one decoded buffer. data is the whole buffer array, and byteOffset and byteLength
     * mark the view inside it. Stride is not recorded, so readers treat the slice as tightly
     * packed.
     */
    static class BufferView {
        byte[] data;
        int byteOffset;
        int byteLength;
    }

    /**
     * Holds only the fields the mesh step uses. Component and element types are not read, so UV
     * data is read as float pairs. min and max stay null when the JSON lacks them.
     */
    static class Accessor {
        int bufferViewIndex;
        int byteOffset;
        int count;
        float[] min;
        float[] max;
    }

    static class Node {
        int index;
        String name;
        /**
         * -1 marks a top-level node; decodeNodes fills in the real value in a second pass.
         */
        int parent = -1;
        List<Integer> children = new ArrayList<>();
        double[] translation = {0, 0, 0};
        /**
         * Identity quaternion in x, y, z, w order, kept when the node has no rotation.
         */
        double[] rotation = {0, 0, 0, 1};
        int meshIndex = -1;
    }

    /**
     * One box per mesh, in pixels (glTF units times 16). origin is the minimum corner relative to
     * the node, size is the extent, and uv maps face names to uv and uv_size rectangles.
     */
    static class CubeData {
        double[] origin = new double[3];
        double[] size = new double[3];
        JsonObject uv = new JsonObject();
    }

    /**
     * Converts a unit quaternion to roll about X, pitch about Y and yaw about Z, returned in
     * degrees. The identity (0, 0, 0, 1) gives all zeros. For (0, 0, 0.7071, 0.7071), siny_cosp is
     * 1 and cosy_cosp is 0, so yaw is 90.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        // asin is undefined beyond ±1. Rounding that pushes sinp out of range is clamped to
        // exactly ±90 degrees instead of yielding NaN.
        if (Math.abs(sinp) >= 1)
            pitch = Math.copySign(Math.PI / 2, sinp);
        else
            pitch = Math.asin(sinp);

        double siny_cosp = 2 * (qw * qz + qx * qy);
        double cosy_cosp = 1 - 2 * (qy * qy + qz * qz);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);

        return new double[]{Math.toDegrees(roll), Math.toDegrees(pitch), Math.toDegrees(yaw)};
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Starting Dual-Wield Hades & God of War Weapon Merger...");

        // 1. DECODE HADES (Primary body + staff)
        File hadesGltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelAuthorA/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        // Reads the file as text in the platform default charset. The decode steps below must run
        // in this order, because views need buffers and meshes need accessors and views.
        JsonObject hadesGltf = JsonParser.parseString(new String(Files.readAllBytes(hadesGltfFile.toPath()))).getAsJsonObject();
        List<byte[]> hadesBuffers = decodeBuffers(hadesGltf);
        List<BufferView> hadesBvs = decodeBufferViews(hadesGltf, hadesBuffers);
        List<Accessor> hadesAccs = decodeAccessors(hadesGltf);
        List<Node> hadesNodes = decodeNodes(hadesGltf);
        // texW 512 scales normalized UVs to pixels, and vOffset 0 keeps them in the upper half of
        // the combined sheet.
        Map<Integer, CubeData> hadesMeshCubes = decodeMeshes(hadesGltf, hadesAccs, hadesBvs, 512f, 0f); // top half

        // 2. DECODE GOD OF WAR (Blades)
        File gowGltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelAuthorB/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        JsonObject gowGltf = JsonParser.parseString(new String(Files.readAllBytes(gowGltfFile.toPath()))).getAsJsonObject();
        List<byte[]> gowBuffers = decodeBuffers(gowGltf);
        List<BufferView> gowBvs = decodeBufferViews(gowGltf, gowBuffers);
        List<Accessor> gowAccs = decodeAccessors(gowGltf);
        List<Node> gowNodes = decodeNodes(gowGltf);
        // A V of 0.25 becomes 0.25*512+512 = 640, which is where drawImage puts this texture
        // below.
        Map<Integer, CubeData> gowMeshCubes = decodeMeshes(gowGltf, gowAccs, gowBvs, 512f, 512f); // bottom half offset by 512

        // 3. CREATE COMBINED 512x1024 TEXTURE
        File hadesTexFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelAuthorA/01- Hades/hades_fire.png");
        BufferedImage hadesImg = ImageIO.read(hadesTexFile);
        File gowTexFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelAuthorB/01- God.of.War/2844089987b2425db6d493deff0fa185_A_gltf_embedded_0.png");
        BufferedImage gowImg = ImageIO.read(gowTexFile);

        BufferedImage combinedTex = new BufferedImage(512, 1024, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = combinedTex.createGraphics();
        // drawImage scales each source to 512x512 whatever its own size, so the UV scale of 512
        // used in decodeMeshes holds for both halves.
        g2d.drawImage(hadesImg, 0, 0, 512, 512, null);
        g2d.drawImage(gowImg, 0, 512, 512, 512, null);
        g2d.dispose();

        File outTex1 = new File("src/main/resources/assets/examplemod/textures/entity/hades.png");
        File outTex2 = new File("C:/Users/devuser/Downloads/hades.png");
        // The same image goes to the resource folder and to a second copy. A failed write throws
        // and stops the run before any geometry is built.
        ImageIO.write(combinedTex, "PNG", outTex1);
        ImageIO.write(combinedTex, "PNG", outTex2);
        System.out.println("Combined texture written (512x1024).");

        // 4. GENERATE HADES.GEO.JSON
        JsonObject rootGeoJson = new JsonObject();
        // Uses the Bedrock geometry layout: format_version, then a minecraft:geometry array
        // holding one entry with a description and bones.
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();

        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        desc.addProperty("texture_width", 512);
        // Must match the combined texture, or the pixel UVs computed by decodeMeshes would point
        // at the wrong texels.
        desc.addProperty("texture_height", 1024);
        desc.addProperty("visible_bounds_width", 6);
        desc.addProperty("visible_bounds_height", 6);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();

        // Root pivot
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        JsonArray rootCubesArr = new JsonArray();
        for (Node node : hadesNodes) {
            // Only top-level mesh nodes go here. Mesh nodes with a parent are picked up as cubes
            // of that parent below, and any node whose name starts with staff is left out.
            if (node.parent < 0 && node.meshIndex >= 0 && !node.name.startsWith("staff") && hadesMeshCubes.containsKey(node.meshIndex)) {
                CubeData c = hadesMeshCubes.get(node.meshIndex);
                JsonObject cubeJson = new JsonObject();
                JsonArray origArr = new JsonArray();
                // Cube bounds are relative to the mesh node, so adding the node's absolute
                // translation moves the box into model space. For example, origin -4 plus offset 8
                // gives 4.
                double[] off = absTranslation(hadesNodes, node.index);
                origArr.add(Math.round((c.origin[0] + off[0]) * 100.0) / 100.0); origArr.add(Math.round((c.origin[1] + off[1]) * 100.0) / 100.0); origArr.add(Math.round((c.origin[2] + off[2]) * 100.0) / 100.0);
                cubeJson.add("origin", origArr);
                JsonArray sizeArr = new JsonArray();
                sizeArr.add(c.size[0]); sizeArr.add(c.size[1]); sizeArr.add(c.size[2]);
                cubeJson.add("size", sizeArr);
                cubeJson.add("uv", c.uv);
                rootCubesArr.add(cubeJson);
            }
        }
        if (rootCubesArr.size() > 0) {
            rootBone.add("cubes", rootCubesArr);
        }
        bonesArr.add(rootBone);

        // Generate Hades nodes as bones
        for (Node node : hadesNodes) {
            // Mesh nodes become cubes of their parent bone, or of "root" when they have no parent,
            // rather than bones of their own, and staff nodes are dropped entirely.
            if (node.meshIndex >= 0 || node.name.startsWith("staff")) continue; // Skip mesh nodes and staff nodes
            
            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            
            if (node.parent >= 0) {
                // Parent names come straight from the glTF names, so the named parent must itself
                // be emitted as a bone for the link to resolve.
                String parentName = hadesNodes.get(node.parent).name;
                if (parentName.startsWith("staff")) {
                    // Children of a skipped staff node are reparented to the left hand bone
                    boneJson.addProperty("parent", "left_hand_58");
                } else {
                    boneJson.addProperty("parent", parentName);
                }
            } else {
                boneJson.addProperty("parent", "root");
            }
            
            // Translations summed up the parent chain, times 16, give model-space pixels, rounded
            // to two decimals; a root node at 0.1 units gets pivot 1.6.
            double[] abs = absTranslation(hadesNodes, node.index);
            double px = Math.round(abs[0] * 100.0) / 100.0;
            double py = Math.round(abs[1] * 100.0) / 100.0;
            double pz = Math.round(abs[2] * 100.0) / 100.0;
            JsonArray pivArr = new JsonArray();
            pivArr.add(px); pivArr.add(py); pivArr.add(pz);
            boneJson.add("pivot", pivArr);
            
            // Uses the node's local rotation only; it is not accumulated up the chain.
            double[] rotEuler = quatToEuler(node.rotation[0], node.rotation[1], node.rotation[2], node.rotation[3]);
            // Angles within 0.01 degrees of zero on every axis count as no rotation, and the key
            // is omitted.
            if (Math.abs(rotEuler[0]) > 0.01 || Math.abs(rotEuler[1]) > 0.01 || Math.abs(rotEuler[2]) > 0.01) {
                JsonArray rotArr = new JsonArray();
                rotArr.add(Math.round(rotEuler[0] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[1] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[2] * 100.0) / 100.0);
                boneJson.add("rotation", rotArr);
            }

            JsonArray cubesArr = new JsonArray();
            // Only direct children with meshes become cubes here. A mesh whose parent is a staff
            // node or another mesh node is emitted nowhere.
            for (int childIdx : node.children) {
                Node childNode = hadesNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && hadesMeshCubes.containsKey(childNode.meshIndex)) {
                    CubeData c = hadesMeshCubes.get(childNode.meshIndex);
                    JsonObject cubeJson = new JsonObject();
                    JsonArray origArr = new JsonArray();
                    // Uses the mesh node's own absolute translation, which already includes this
                    // bone's, so the cube is in model space like the pivot.
                    double[] off = absTranslation(hadesNodes, childIdx);
                    origArr.add(Math.round((c.origin[0] + off[0]) * 100.0) / 100.0); origArr.add(Math.round((c.origin[1] + off[1]) * 100.0) / 100.0); origArr.add(Math.round((c.origin[2] + off[2]) * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);
                    JsonArray sizeArr = new JsonArray();
                    sizeArr.add(c.size[0]); sizeArr.add(c.size[1]); sizeArr.add(c.size[2]);
                    cubeJson.add("size", sizeArr);
                    cubeJson.add("uv", c.uv);
                    cubesArr.add(cubeJson);
                }
            }
            if (cubesArr.size() > 0) {
                boneJson.add("cubes", cubesArr);
            }
            bonesArr.add(boneJson);
        }

        // 5. ATTACH DUAL WEAPONS!
        JsonObject gowBoneLeft = new JsonObject();
        gowBoneLeft.addProperty("name", "gow_weapon_left");
        // The parent is referenced by name only; nothing here checks that a bone with that name
        // was emitted.
        gowBoneLeft.addProperty("parent", "left_hand_58");
        JsonArray gowPivLeft = new JsonArray();
        // The cube origins below are in the second model's model space; this pivot only sets the
        // point the bone rotates about.
        gowPivLeft.add(0); gowPivLeft.add(0); gowPivLeft.add(0);
        gowBoneLeft.add("pivot", gowPivLeft);

        JsonArray gowCubesLeft = new JsonArray();
        // Walks every node's children rather than the top-level nodes. A mesh node is therefore
        // added once for each node that lists it, and a mesh node with no parent adds nothing.
        for (Node gNode : gowNodes) {
            for (int childIdx : gNode.children) {
                Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshCubes.containsKey(childNode.meshIndex)) {
                    CubeData c = gowMeshCubes.get(childNode.meshIndex);
                    JsonObject cubeJson = new JsonObject();
                    JsonArray origArr = new JsonArray();
                    double[] off = absTranslation(gowNodes, childIdx);
                    origArr.add(Math.round((c.origin[0] + off[0]) * 100.0) / 100.0); origArr.add(Math.round((c.origin[1] + off[1]) * 100.0) / 100.0); origArr.add(Math.round((c.origin[2] + off[2]) * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);
                    JsonArray sizeArr = new JsonArray();
                    sizeArr.add(c.size[0]); sizeArr.add(c.size[1]); sizeArr.add(c.size[2]);
                    cubeJson.add("size", sizeArr);
                    cubeJson.add("uv", c.uv);
                    gowCubesLeft.add(cubeJson);
                }
            }
        }
        gowBoneLeft.add("cubes", gowCubesLeft);
        bonesArr.add(gowBoneLeft);

        // Right-hand blade
        JsonObject gowBoneRight = new JsonObject();
        gowBoneRight.addProperty("name", "gow_weapon_right");
        gowBoneRight.addProperty("parent", "right_hand_74");
        JsonArray gowPivRight = new JsonArray();
        gowPivRight.add(0); gowPivRight.add(0); gowPivRight.add(0);
        gowBoneRight.add("pivot", gowPivRight);

        JsonArray gowCubesRight = new JsonArray();
        for (Node gNode : gowNodes) {
            for (int childIdx : gNode.children) {
                Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshCubes.containsKey(childNode.meshIndex)) {
                    CubeData c = gowMeshCubes.get(childNode.meshIndex);
                    JsonObject cubeJson = new JsonObject();
                    // Mirror origin X coordinate for the right-hand blade!
                    JsonArray origArr = new JsonArray();
                    double[] off = absTranslation(gowNodes, childIdx);
                    // Negating X flips the box to the other side, and subtracting size keeps
                    // origin at the minimum corner. For example, a box from 2 to 5 (origin 2, size
                    // 3) becomes -5 to -2, so the origin is -5.
                    origArr.add(Math.round((-(c.origin[0] + off[0]) - c.size[0]) * 100.0) / 100.0); // mirrored origin
                    origArr.add(Math.round((c.origin[1] + off[1]) * 100.0) / 100.0);
                    origArr.add(Math.round((c.origin[2] + off[2]) * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);
                    
                    JsonArray sizeArr = new JsonArray();
                    sizeArr.add(c.size[0]); sizeArr.add(c.size[1]); sizeArr.add(c.size[2]);
                    cubeJson.add("size", sizeArr);
                    // This is the same uv object the left blade uses, so both blades sample
                    // identical rectangles; only the geometry is mirrored.
                    cubeJson.add("uv", c.uv);
                    gowCubesRight.add(cubeJson);
                }
            }
        }
        gowBoneRight.add("cubes", gowCubesRight);
        bonesArr.add(gowBoneRight);

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalGeoJson = gson.toJson(rootGeoJson);

        // Encodes as UTF-8 instead of the platform default, and both copies get the same
        // pretty-printed text.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeoJson.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), finalGeoJson.getBytes("UTF-8"));
        System.out.println("Dual-wield Hades & GoW weapons successfully written!");
    }

    /**
     * Walks from idx up through parent links until -1, adding each node's translation times 16, so
     * ancestor rotations are not applied. If Y is 0.5 on the node and 0.25 on its parent, the
     * result is (0.5+0.25)*16 = 12.
     */
    private static double[] absTranslation(List<Node> nodes, int idx) {
        double[] t = new double[3];
        for (int i = idx; i >= 0; i = nodes.get(i).parent)
            for (int k = 0; k < 3; k++) t[k] += nodes.get(i).translation[k] * 16.0;
        return t;
    }

    static List<byte[]> decodeBuffers(JsonObject gltf) {
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            // The prefix is dropped by length alone, without being checked, so each buffer URI
            // must be a base64 data URI with exactly this media-type prefix.
            String b64 = uri.substring("data:application/octet-stream;base64,".length());
            buffers.add(Base64.getDecoder().decode(b64));
        }
        return buffers;
    }

    static List<BufferView> decodeBufferViews(JsonObject gltf, List<byte[]> buffers) {
        JsonArray bvJson = gltf.getAsJsonArray("bufferViews");
        List<BufferView> bufferViews = new ArrayList<>();
        for (JsonElement bve : bvJson) {
            JsonObject bvo = bve.getAsJsonObject();
            BufferView bv = new BufferView();
            int bufIdx = bvo.get("buffer").getAsInt();
            // Views share the buffer array rather than copying it; offsets are applied only when
            // an accessor is read.
            bv.data = buffers.get(bufIdx);
            // glTF allows byteOffset to be omitted, which means 0.
            bv.byteOffset = bvo.has("byteOffset") ? bvo.get("byteOffset").getAsInt() : 0;
            bv.byteLength = bvo.get("byteLength").getAsInt();
            bufferViews.add(bv);
        }
        return bufferViews;
    }

    static List<Accessor> decodeAccessors(JsonObject gltf) {
        JsonArray accJson = gltf.getAsJsonArray("accessors");
        List<Accessor> accessors = new ArrayList<>();
        for (JsonElement acce : accJson) {
            JsonObject acco = acce.getAsJsonObject();
            Accessor acc = new Accessor();
            acc.bufferViewIndex = acco.get("bufferView").getAsInt();
            acc.byteOffset = acco.has("byteOffset") ? acco.get("byteOffset").getAsInt() : 0;
            acc.count = acco.get("count").getAsInt();
            // POSITION accessors need min and max, since decodeMeshes indexes them directly; other
            // accessors may lack them.
            if (acco.has("min")) {
                JsonArray minA = acco.getAsJsonArray("min");
                acc.min = new float[minA.size()];
                for (int m=0; m<minA.size(); m++) acc.min[m] = minA.get(m).getAsFloat();
            }
            if (acco.has("max")) {
                JsonArray maxA = acco.getAsJsonArray("max");
                acc.max = new float[maxA.size()];
                for (int m=0; m<maxA.size(); m++) acc.max[m] = maxA.get(m).getAsFloat();
            }
            accessors.add(acc);
        }
        return accessors;
    }

    static List<Node> decodeNodes(JsonObject gltf) {
        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        for (int i=0; i<nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // Unnamed nodes get node_ plus their index, so name checks such as the staff prefix
            // never see null.
            node.name = no.has("name") ? no.get("name").getAsString() : "node_" + i;
            if (no.has("mesh")) node.meshIndex = no.get("mesh").getAsInt();
            if (no.has("translation")) {
                JsonArray t = no.getAsJsonArray("translation");
                node.translation = new double[]{t.get(0).getAsDouble(), t.get(1).getAsDouble(), t.get(2).getAsDouble()};
            }
            if (no.has("rotation")) {
                JsonArray r = no.getAsJsonArray("rotation");
                node.rotation = new double[]{r.get(0).getAsDouble(), r.get(1).getAsDouble(), r.get(2).getAsDouble(), r.get(3).getAsDouble()};
            }
            if (no.has("children")) {
                for (JsonElement c : no.getAsJsonArray("children")) node.children.add(c.getAsInt());
            }
            nodes.add(node);
        }
        // Parent links are set only after all nodes exist, because a child can have a lower index
        // than its parent. If two nodes list the same child, the later one wins.
        for (Node n : nodes) {
            for (int c : n.children) {
                nodes.get(c).parent = n.index;
            }
        }
        return nodes;
    }

    static Map<Integer, CubeData> decodeMeshes(JsonObject gltf, List<Accessor> accessors, List<BufferView> bufferViews, float texW, float vOffset) {
        JsonArray meshesJson = gltf.getAsJsonArray("meshes");
        Map<Integer, CubeData> meshCubes = new HashMap<>();
        for (int m=0; m<meshesJson.size(); m++) {
            JsonObject mo = meshesJson.get(m).getAsJsonObject();
            JsonArray prims = mo.getAsJsonArray("primitives");
            // Only the first primitive of each mesh is read.
            JsonObject prim = prims.get(0).getAsJsonObject();
            JsonObject attrs = prim.getAsJsonObject("attributes");

            int posAccIdx = attrs.get("POSITION").getAsInt();
            int uvAccIdx = attrs.has("TEXCOORD_0") ? attrs.get("TEXCOORD_0").getAsInt() : -1;

            Accessor posAcc = accessors.get(posAccIdx);
            // The POSITION bounds give the mesh's axis-aligned box in glTF units; multiplying by
            // 16 converts them to pixels.
            double minX = posAcc.min[0] * 16.0, minY = posAcc.min[1] * 16.0, minZ = posAcc.min[2] * 16.0;
            double maxX = posAcc.max[0] * 16.0, maxY = posAcc.max[1] * 16.0, maxZ = posAcc.max[2] * 16.0;

            CubeData cube = new CubeData();
            cube.origin[0] = Math.round(minX * 100.0) / 100.0;
            cube.origin[1] = Math.round(minY * 100.0) / 100.0;
            cube.origin[2] = Math.round(minZ * 100.0) / 100.0;
            // Sizes are clamped to at least 0.01 so a flat mesh still yields a box. For example,
            // min -0.25 and max 0.25 on an axis give origin -4 and size 8.
            cube.size[0] = Math.max(0.01, Math.round((maxX - minX) * 100.0) / 100.0);
            cube.size[1] = Math.max(0.01, Math.round((maxY - minY) * 100.0) / 100.0);
            cube.size[2] = Math.max(0.01, Math.round((maxZ - minZ) * 100.0) / 100.0);

            if (uvAccIdx >= 0) {
                Accessor uvAcc = accessors.get(uvAccIdx);
                BufferView uvBv = bufferViews.get(uvAcc.bufferViewIndex);
                // The wrap starts at view offset plus accessor offset, so the first getFloat reads
                // the first UV. glTF binary data is little-endian.
                ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
                float[][] uvs = new float[uvAcc.count][2];
                for (int u=0; u<uvAcc.count; u++) {
                    // V is also scaled by texW, which works because each source fills a 512x512
                    // square; vOffset then moves V into that source's half.
                    uvs[u][0] = uvBuf.getFloat() * texW;
                    uvs[u][1] = uvBuf.getFloat() * texW + vOffset;
                }

                // Each face is taken from four consecutive UV vertices
                String[] faceNames = {"north", "east", "south", "west", "up", "down"};
                for (int f=0; f<6; f++) {
                    // Face f uses vertices 4f to 4f+3. With fewer than 24 UVs, only the faces
                    // those vertices cover are written, and any extra vertices are ignored.
                    int base = f * 4;
                    if (base + 3 < uvs.length) {
                        // The bounding rectangle of the four UVs gives uv as its corner and
                        // uv_size as its extent. For (0.1,0.2), (0.3,0.2), (0.1,0.4) and
                        // (0.3,0.4), with texW 512 and vOffset 0, uv is [51.2, 102.4] and uv_size
                        // is [102.4, 102.4].
                        float minU = Math.min(Math.min(uvs[base][0], uvs[base+1][0]), Math.min(uvs[base+2][0], uvs[base+3][0]));
                        float maxU = Math.max(Math.max(uvs[base][0], uvs[base+1][0]), Math.max(uvs[base+2][0], uvs[base+3][0]));
                        float minV = Math.min(Math.min(uvs[base][1], uvs[base+1][1]), Math.min(uvs[base+2][1], uvs[base+3][1]));
                        float maxV = Math.max(Math.max(uvs[base][1], uvs[base+1][1]), Math.max(uvs[base+2][1], uvs[base+3][1]));
                        
                        JsonObject faceObj = new JsonObject();
                        JsonArray uvArr = new JsonArray();
                        uvArr.add(Math.round(minU * 100.0) / 100.0);
                        uvArr.add(Math.round(minV * 100.0) / 100.0);
                        faceObj.add("uv", uvArr);
                        
                        JsonArray uvSizeArr = new JsonArray();
                        uvSizeArr.add(Math.round((maxU - minU) * 100.0) / 100.0);
                        uvSizeArr.add(Math.round((maxV - minV) * 100.0) / 100.0);
                        faceObj.add("uv_size", uvSizeArr);
                        
                        cube.uv.add(faceNames[f], faceObj);
                    }
                }
            }
            // Keyed by mesh index, so a node's meshIndex finds its cube. Every mesh is decoded,
            // even one that no node uses.
            meshCubes.put(m, cube);
        }
        return meshCubes;
    }
}
