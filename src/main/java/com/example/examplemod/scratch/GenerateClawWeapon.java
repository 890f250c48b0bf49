/*
 * Converts a glTF model with base64-embedded buffers into a Minecraft-style geometry JSON, then
 * copies a texture next to it. main reads the JSON into indexed lists of buffer views, accessors
 * and nodes, and links each node to its parent. Each mesh's first primitive becomes one
 * axis-aligned cube, built from the POSITION min/max bounds, with per-face UV rectangles taken
 * from TEXCOORD_0. Every node except childless mesh nodes becomes a bone under a synthetic root
 * bone, and mesh children become cubes of that bone. Lengths are scaled by 16 and rounded to two
 * decimals, with absTranslation and quatToEuler supplying pivots and angles.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerateClawWeapon {
    /**
     * Holds the whole decoded buffer plus this view's window into it. No byteStride is kept, so
     * the readers below step through elements back to back.
     */
    static class BufferView {
        byte[] data;
        int byteOffset;
        int byteLength;
    }

    /**
     * Keeps only what this converter reads; min and max stay null when the JSON omits them.
     */
    static class Accessor {
        int bufferViewIndex;
        int byteOffset;
        int count;
        float[] min;
        float[] max;
    }

    /**
     * parent stays −1 until the parent pass below, and −1 in meshIndex means no mesh. Translation
     * and rotation default to zero offset and the unit quaternion in x,y,z,w order when the JSON
     * leaves them out.
     */
    static class Node {
        int index;
        String name;
        int parent = -1;
        List<Integer> children = new ArrayList<>();
        double[] translation = {0, 0, 0};
        double[] rotation = {0, 0, 0, 1}; // quaternion
        int meshIndex = -1;
    }

    /**
     * origin and size are already in scaled model units. uv maps a face name to an object with uv
     * and uv_size.
     */
    static class CubeData {
        double[] origin = new double[3];
        double[] size = new double[3];
        JsonObject uv = new JsonObject();
    }

    // Quaternion to Euler angles (degrees)
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        // Converts an x,y,z,w quaternion to roll, pitch and yaw about X, Y and Z. The unit
        // quaternion (0,0,0,1) gives 0,0,0. The quaternion (0,0,0.7071,0.7071) gives yaw
        // atan2(1,0) = 90.
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        // Rounding can push sinp just past ±1, where asin would return NaN, so that case is pinned
        // to exactly ±90 degrees.
        if (Math.abs(sinp) >= 1) {
            pitch = Math.copySign(Math.PI / 2, sinp);
        } else {
            pitch = Math.asin(sinp);
        }

        double siny_cosp = 2 * (qw * qz + qx * qy);
        double cosy_cosp = 1 - 2 * (qy * qy + qz * qz);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);

        return new double[]{Math.toDegrees(roll), Math.toDegrees(pitch), Math.toDegrees(yaw)};
    }

    public static void main(String[] args) throws Exception {
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/szombie/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        // new String(bytes) decodes with the platform default charset.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();

        // 1. Load buffers
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            // Only embedded data URIs with exactly this octet-stream prefix are handled; the
            // prefix is removed by length, not by matching.
            String b64 = uri.substring("data:application/octet-stream;base64,".length());
            buffers.add(Base64.getDecoder().decode(b64));
        }

        // 2. Load bufferViews
        JsonArray bvJson = gltf.getAsJsonArray("bufferViews");
        List<BufferView> bufferViews = new ArrayList<>();
        for (JsonElement bve : bvJson) {
            JsonObject bvo = bve.getAsJsonObject();
            BufferView bv = new BufferView();
            int bufIdx = bvo.get("buffer").getAsInt();
            // The view refers to the shared decoded array; several views may point into the same
            // buffer.
            bv.data = buffers.get(bufIdx);
            bv.byteOffset = bvo.has("byteOffset") ? bvo.get("byteOffset").getAsInt() : 0;
            bv.byteLength = bvo.get("byteLength").getAsInt();
            bufferViews.add(bv);
        }

        // 3. Load accessors
        JsonArray accJson = gltf.getAsJsonArray("accessors");
        List<Accessor> accessors = new ArrayList<>();
        for (JsonElement acce : accJson) {
            JsonObject acco = acce.getAsJsonObject();
            Accessor acc = new Accessor();
            acc.bufferViewIndex = acco.get("bufferView").getAsInt();
            acc.byteOffset = acco.has("byteOffset") ? acco.get("byteOffset").getAsInt() : 0;
            acc.count = acco.get("count").getAsInt();
            // glTF requires min and max on POSITION accessors, which the mesh step below relies
            // on.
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

        // 4. Load nodes
        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // Names are not made unique, and bones later refer to their parents by this name.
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

        // Resolve parents
        for (Node n : nodes) {
            for (int c : n.children) {
                nodes.get(c).parent = n.index;
            }
        }

        // 5. Process meshes into cubes
        JsonArray meshesJson = gltf.getAsJsonArray("meshes");
        Map<Integer, CubeData> meshCubes = new HashMap<>();
        for (int m = 0; m < meshesJson.size(); m++) {
            JsonObject mo = meshesJson.get(m).getAsJsonObject();
            JsonArray prims = mo.getAsJsonArray("primitives");
            // Only the first primitive of each mesh is read; any others are skipped.
            JsonObject prim = prims.get(0).getAsJsonObject();
            JsonObject attrs = prim.getAsJsonObject("attributes");
            int posAccIdx = attrs.get("POSITION").getAsInt();
            int uvAccIdx = attrs.has("TEXCOORD_0") ? attrs.get("TEXCOORD_0").getAsInt() : -1;

            Accessor posAcc = accessors.get(posAccIdx);
            BufferView posBv = bufferViews.get(posAcc.bufferViewIndex);

            // Each glTF unit becomes 16 model units, so a min of −0.05 becomes −0.8.
            double min_x = posAcc.min[0] * 16.0;
            double min_y = posAcc.min[1] * 16.0;
            double min_z = posAcc.min[2] * 16.0;
            double max_x = posAcc.max[0] * 16.0;
            double max_y = posAcc.max[1] * 16.0;
            double max_z = posAcc.max[2] * 16.0;

            CubeData cube = new CubeData();
            // Rounds to two decimals, so −0.8137 becomes −81.37, rounds to −81, and ends as −0.81.
            cube.origin[0] = Math.round(min_x * 100.0) / 100.0;
            cube.origin[1] = Math.round(min_y * 100.0) / 100.0;
            cube.origin[2] = Math.round(min_z * 100.0) / 100.0;
            // A flat mesh, with min equal to max on some axis, still gets a 0.01 thickness on that
            // axis instead of zero.
            cube.size[0] = Math.max(0.01, Math.round((max_x - min_x) * 100.0) / 100.0);
            cube.size[1] = Math.max(0.01, Math.round((max_y - min_y) * 100.0) / 100.0);
            cube.size[2] = Math.max(0.01, Math.round((max_z - min_z) * 100.0) / 100.0);

            // Compute per-face UV mapping
            if (uvAccIdx >= 0) {
                Accessor uvAcc = accessors.get(uvAccIdx);
                BufferView uvBv = bufferViews.get(uvAcc.bufferViewIndex);
                // The window starts at the view offset plus the accessor offset, and glTF binary
                // data is little-endian. Each getFloat advances the position, so this reads packed
                // float pairs.
                ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);

                float[][] uvs = new float[uvAcc.count][2];
                for (int u = 0; u < uvAcc.count; u++) {
                    // UVs are scaled to the 256x256 texture size declared below, so 0.5 becomes
                    // pixel 128.
                    uvs[u][0] = uvBuf.getFloat() * 256.0f;
                    uvs[u][1] = uvBuf.getFloat() * 256.0f;
                }

                String[] faceNames = {"north", "east", "south", "west", "up", "down"};
                // Vertices are taken four per face, in the order of faceNames. A face whose four
                // vertices would run past the end is skipped: 20 UVs give north to up and no down.
                for (int f = 0; f < 6; f++) {
                    int base = f * 4;
                    if (base + 3 >= uvs.length) continue;
                    // Each face keeps only the bounding rectangle of its four UVs, so uv_size is
                    // never negative.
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
            // Keyed by mesh index. Nodes that share a mesh reuse the same CubeData, including the
            // same uv object.
            meshCubes.put(m, cube);
        }

        // 6. Build geometry definition
        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.claws_of_hades");
        // 256 here matches the ×256 UV scaling above.
        desc.addProperty("texture_width", 256);
        desc.addProperty("texture_height", 256);
        desc.addProperty("visible_bounds_width", 4);
        desc.addProperty("visible_bounds_height", 4);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(1.0); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();

        // Add a root bone as the parent of top-level bones
        JsonObject rootBone = new JsonObject();
        // Top-level glTF nodes name this bone as their parent, and it sits at the origin.
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        for (Node node : nodes) {
            // Mesh nodes without children do not become bones; they appear only as cubes of their
            // parent bone.
            if (node.meshIndex >= 0 && node.children.isEmpty()) continue;

            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);

            if (node.parent >= 0) {
                boneJson.addProperty("parent", nodes.get(node.parent).name);
            } else {
                boneJson.addProperty("parent", "root");
            }

            // The pivot is the node's translation summed up the parent chain, scaled to model
            // units. Node scale is never read.
            double[] abs = absTranslation(nodes, node.index);
            // abs is already in model units. Translation (0,0.1,0) under a parent at (0,0.05,0)
            // sums to 0.15 × 16 = 2.4.
            double px = Math.round(abs[0] * 100.0) / 100.0;
            double py = Math.round(abs[1] * 100.0) / 100.0;
            double pz = Math.round(abs[2] * 100.0) / 100.0;

            JsonArray pivArr = new JsonArray();
            pivArr.add(px); pivArr.add(py); pivArr.add(pz);
            boneJson.add("pivot", pivArr);

            double[] rotEuler = quatToEuler(node.rotation[0], node.rotation[1], node.rotation[2], node.rotation[3]);
            // Only the node's own rotation is used, and it is written only when some angle exceeds
            // 0.01 degrees, so identity rotations leave no key.
            if (Math.abs(rotEuler[0]) > 0.01 || Math.abs(rotEuler[1]) > 0.01 || Math.abs(rotEuler[2]) > 0.01) {
                JsonArray rotArr = new JsonArray();
                rotArr.add(Math.round(rotEuler[0] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[1] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[2] * 100.0) / 100.0);
                boneJson.add("rotation", rotArr);
            }

            JsonArray cubesArr = new JsonArray();
            for (int childIdx : node.children) {
                Node childNode = nodes.get(childIdx);
                // Only direct mesh children add cubes. A mesh node with no parent appears in no
                // bone.
                if (childNode.meshIndex >= 0 && meshCubes.containsKey(childNode.meshIndex)) {
                    CubeData c = meshCubes.get(childNode.meshIndex);
                    JsonObject cubeJson = new JsonObject();
                    // The cube offset is the bone pivot plus the child's own translation scaled by
                    // 16. With py=2.4 and a child y of 0.05, oy = 2.4 + 0.8 = 3.2.
                    double ox = Math.round((px + childNode.translation[0] * 16.0) * 100.0) / 100.0;
                    double oy = Math.round((py + childNode.translation[1] * 16.0) * 100.0) / 100.0;
                    double oz = Math.round((pz + childNode.translation[2] * 16.0) * 100.0) / 100.0;
                    JsonArray origArr = new JsonArray();
                    // The mesh's min corner is shifted by that offset; the child's rotation does
                    // not move these bounds.
                    origArr.add(Math.round((c.origin[0] + ox) * 100.0) / 100.0);
                    origArr.add(Math.round((c.origin[1] + oy) * 100.0) / 100.0);
                    origArr.add(Math.round((c.origin[2] + oz) * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);

                    JsonArray sizeArr = new JsonArray();
                    sizeArr.add(c.size[0]);
                    sizeArr.add(c.size[1]);
                    sizeArr.add(c.size[2]);
                    cubeJson.add("size", sizeArr);

                    cubeJson.add("uv", c.uv);
                    double[] childEuler = quatToEuler(childNode.rotation[0], childNode.rotation[1], childNode.rotation[2], childNode.rotation[3]);
                    // A rotated child turns its cube about the offset point (ox,oy,oz), not about
                    // the cube's centre.
                    if (Math.abs(childEuler[0]) > 0.01 || Math.abs(childEuler[1]) > 0.01 || Math.abs(childEuler[2]) > 0.01) {
                        JsonArray cubePivArr = new JsonArray();
                        cubePivArr.add(ox); cubePivArr.add(oy); cubePivArr.add(oz);
                        cubeJson.add("pivot", cubePivArr);
                        JsonArray cubeRotArr = new JsonArray();
                        cubeRotArr.add(Math.round(childEuler[0] * 100.0) / 100.0);
                        cubeRotArr.add(Math.round(childEuler[1] * 100.0) / 100.0);
                        cubeRotArr.add(Math.round(childEuler[2] * 100.0) / 100.0);
                        cubeJson.add("rotation", cubeRotArr);
                    }
                    cubesArr.add(cubeJson);
                }
            }

            // A bone with no mesh children gets no cubes key and serves only as a pivot.
            if (cubesArr.size() > 0) {
                boneJson.add("cubes", cubesArr);
            }
            bonesArr.add(boneJson);
        }

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoJsonStr = gson.toJson(rootGeoJson);

        // The relative path resolves against the working directory, and Files.write replaces any
        // existing file.
        File itemGeoFile = new File("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json");
        itemGeoFile.getParentFile().mkdirs();
        Files.write(itemGeoFile.toPath(), geoJsonStr.getBytes("UTF-8"));

        // 7. Copy texture from Downloads to resources
        File srcTex = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/szombie/01- God.of.War/2844089987b2425db6d493deff0fa185_A_gltf_embedded_0.png");
        File destTex = new File("src/main/resources/assets/examplemod/textures/item/claws_of_hades_gecko.png");
        destTex.getParentFile().mkdirs();
        // REPLACE_EXISTING lets reruns overwrite the previous copy.
        Files.copy(srcTex.toPath(), destTex.toPath(), StandardCopyOption.REPLACE_EXISTING);

        System.out.println("claws_of_hades.geo.json and claws_of_hades_gecko.png successfully created for human form!");
    }

    /**
     * Walks from the node up the parent links until −1, summing each translation times 16.
     * Ancestor rotations are not applied, so the sum equals the world position only when no
     * ancestor is rotated.
     */
    private static double[] absTranslation(List<Node> nodes, int idx) {
        double[] t = new double[3];
        for (int i = idx; i >= 0; i = nodes.get(i).parent)
            for (int k = 0; k < 3; k++) t[k] += nodes.get(i).translation[k] * 16.0;
        return t;
    }
}
