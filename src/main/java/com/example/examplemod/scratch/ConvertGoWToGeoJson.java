/*
 * Reads a glTF file whose buffers are embedded base64 data URIs and rewrites its node tree as a
 * geometry JSON of bones and boxes, at 16 output units per glTF unit on a 512 by 512 texture.
 * Everything runs in main as one pass: buffers are decoded, wrapped in BufferView and Accessor
 * records, nodes are read into Node records and linked to their parents, and the first primitive
 * of each mesh becomes a CubeData box. Childless mesh nodes are folded into their parent's bone as
 * cubes, and every other node becomes a bone whose pivot is its translation and whose rotation
 * comes from quatToEuler. The result is pretty-printed with Gson and written to two files.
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertGoWToGeoJson {
    // Helper class to keep track of buffers and accessors
    static class BufferView {
        /**
         * Holds the whole decoded buffer, so every view on the same buffer shares one array;
         * byteOffset and byteLength select this view's slice of it.
         */
        byte[] data;
        int byteOffset;
        int byteLength;
        /**
         * Stays 0 when the glTF omits byteStride; the UV reader below reads consecutive floats and
         * does not consult this field.
         */
        int byteStride;
    }

    static class Accessor {
        int bufferViewIndex;
        int byteOffset;
        int componentType;
        int count;
        String type;
        /**
         * min and max stay null unless the accessor lists them; the mesh step reads the first
         * three entries of each from the POSITION accessor.
         */
        float[] min;
        float[] max;
    }

    static class Node {
        int index;
        String name;
        /**
         * Stays -1 until the linking pass sets it; a node still at -1 is exported with "root" as
         * its parent.
         */
        int parent = -1;
        List<Integer> children = new ArrayList<>();
        double[] translation = new double[]{0, 0, 0};
        /**
         * Defaults to the identity quaternion, which converts to zero angles, so a node without a
         * rotation gets no "rotation" entry.
         */
        double[] rotation = new double[]{0, 0, 0, 1}; // [x, y, z, w]
        double[] scale = new double[]{1, 1, 1};
        /**
         * -1 means the node has no mesh.
         */
        int meshIndex = -1;
    }

    static class CubeData {
        double[] origin = new double[3];
        double[] size = new double[3];
        /**
         * Maps face names such as "north" to objects holding a "uv" offset and a "uv_size", both
         * in texture pixels.
         */
        JsonObject uv = new JsonObject();
    }

    /**
     * Converts a unit quaternion to roll about X, pitch about Y and yaw about Z, returned in
     * degrees in that order; for example (0, 0, 0.7071, 0.7071) gives siny_cosp = 1 and cosy_cosp
     * = 0, so yaw is 90 and the other two are 0.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        // Rounding can push sinp slightly past 1 in magnitude, where asin would return NaN, so it
        // is pinned to plus or minus 90 degrees.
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
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/szombie/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        // Parses the whole file as one string decoded with the platform default charset.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();

        // Decode buffers
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            // Removes as many leading characters as this prefix has and decodes the rest as
            // base64.
            String b64 = uri.substring("data:application/octet-stream;base64,".length());
            buffers.add(Base64.getDecoder().decode(b64));
        }
        System.out.println("GoW decoded " + buffers.size() + " buffers.");

        // Parse bufferViews
        JsonArray bvJson = gltf.getAsJsonArray("bufferViews");
        List<BufferView> bufferViews = new ArrayList<>();
        for (JsonElement bve : bvJson) {
            JsonObject bvo = bve.getAsJsonObject();
            BufferView bv = new BufferView();
            int bufIdx = bvo.get("buffer").getAsInt();
            bv.data = buffers.get(bufIdx);
            // A missing byteOffset defaults to 0, as glTF specifies.
            bv.byteOffset = bvo.has("byteOffset") ? bvo.get("byteOffset").getAsInt() : 0;
            bv.byteLength = bvo.get("byteLength").getAsInt();
            bv.byteStride = bvo.has("byteStride") ? bvo.get("byteStride").getAsInt() : 0;
            bufferViews.add(bv);
        }

        // Parse accessors
        JsonArray accJson = gltf.getAsJsonArray("accessors");
        List<Accessor> accessors = new ArrayList<>();
        for (JsonElement acce : accJson) {
            JsonObject acco = acce.getAsJsonObject();
            Accessor acc = new Accessor();
            acc.bufferViewIndex = acco.get("bufferView").getAsInt();
            acc.byteOffset = acco.has("byteOffset") ? acco.get("byteOffset").getAsInt() : 0;
            acc.componentType = acco.get("componentType").getAsInt();
            acc.count = acco.get("count").getAsInt();
            acc.type = acco.get("type").getAsString();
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

        // Parse nodes
        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        // The loop index is kept as node.index because children and the parent link refer to nodes
        // by their position in this array.
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // Unnamed nodes get "node_" plus their index; names matter because bones refer to
            // their parent by name.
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
            if (no.has("scale")) {
                JsonArray s = no.getAsJsonArray("scale");
                node.scale = new double[]{s.get(0).getAsDouble(), s.get(1).getAsDouble(), s.get(2).getAsDouble()};
            }
            if (no.has("children")) {
                for (JsonElement c : no.getAsJsonArray("children")) {
                    node.children.add(c.getAsInt());
                }
            }
            nodes.add(node);
        }

        // Link parents
        for (Node n : nodes) {
            // Parents are linked only after every node is read, since a child index may point to a
            // node later in the array.
            for (int c : n.children) {
                nodes.get(c).parent = n.index;
            }
        }

        // Parse meshes and primitives
        JsonArray meshesJson = gltf.getAsJsonArray("meshes");
        // Keyed by mesh index so that child nodes can look up their box through meshIndex.
        Map<Integer, CubeData> meshCubes = new HashMap<>();
        for (int m = 0; m < meshesJson.size(); m++) {
            JsonObject mo = meshesJson.get(m).getAsJsonObject();
            JsonArray prims = mo.getAsJsonArray("primitives");
            // Only the first primitive of each mesh is converted.
            JsonObject prim = prims.get(0).getAsJsonObject();
            JsonObject attrs = prim.getAsJsonObject("attributes");
            int posAccIdx = attrs.get("POSITION").getAsInt();
            int uvAccIdx = attrs.has("TEXCOORD_0") ? attrs.get("TEXCOORD_0").getAsInt() : -1;

            Accessor posAcc = accessors.get(posAccIdx);
            BufferView posBv = bufferViews.get(posAcc.bufferViewIndex);
            
            // Bounds from the accessor min/max, scaled by 16 to model units
            double minX = posAcc.min[0] * 16.0;
            double minY = posAcc.min[1] * 16.0;
            double minZ = posAcc.min[2] * 16.0;
            double maxX = posAcc.max[0] * 16.0;
            double maxY = posAcc.max[1] * 16.0;
            double maxZ = posAcc.max[2] * 16.0;

            CubeData cube = new CubeData();
            // Values are rounded to two decimals: 1.23456 times 100 is 123.456, which rounds to
            // 123 and becomes 1.23.
            cube.origin[0] = Math.round(minX * 100.0) / 100.0;
            cube.origin[1] = Math.round(minY * 100.0) / 100.0;
            cube.origin[2] = Math.round(minZ * 100.0) / 100.0;
            // Each size is at least 0.01, so a flat mesh whose min equals its max on an axis still
            // gets a nonzero thickness.
            cube.size[0] = Math.max(0.01, Math.round((maxX - minX) * 100.0) / 100.0);
            cube.size[1] = Math.max(0.01, Math.round((maxY - minY) * 100.0) / 100.0);
            cube.size[2] = Math.max(0.01, Math.round((maxZ - minZ) * 100.0) / 100.0);

            // UVs: stored as normalized floats where 1.0 = 512px.
            if (uvAccIdx >= 0) {
                Accessor uvAcc = accessors.get(uvAccIdx);
                BufferView uvBv = bufferViews.get(uvAcc.bufferViewIndex);
                // The wrapped buffer starts at the view offset plus the accessor offset and is
                // little-endian, as glTF binary data is.
                ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
                float[][] uvs = new float[uvAcc.count][2];
                for (int u = 0; u < uvAcc.count; u++) {
                    // Scales normalized coordinates to pixels: 0.25 becomes 128.
                    uvs[u][0] = uvBuf.getFloat() * 512.0f;
                    uvs[u][1] = uvBuf.getFloat() * 512.0f;
                }

                // Simple UV assignment of faces
                String[] faceNames = {"north", "east", "south", "west", "up", "down"};
                for (int f = 0; f < 6; f++) {
                    // Face f takes vertices 4f to 4f+3 and is written only if all four exist; with
                    // 20 UVs, faces north to up are written and "down" is skipped because 23 is
                    // not below 20.
                    int base = f * 4;
                    if (base + 3 < uvs.length) {
                        // The face's rectangle is the bounding box of its four UVs: the smallest U
                        // and V give the offset, and the spans give the size.
                        float minU = Math.min(Math.min(uvs[base][0], uvs[base + 1][0]), Math.min(uvs[base + 2][0], uvs[base + 3][0]));
                        float maxU = Math.max(Math.max(uvs[base][0], uvs[base + 1][0]), Math.max(uvs[base + 2][0], uvs[base + 3][0]));
                        float minV = Math.min(Math.min(uvs[base][1], uvs[base + 1][1]), Math.min(uvs[base + 2][1], uvs[base + 3][1]));
                        float maxV = Math.max(Math.max(uvs[base][1], uvs[base + 1][1]), Math.max(uvs[base + 2][1], uvs[base + 3][1]));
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
            // A mesh without TEXCOORD_0 still gets a cube, but with an empty uv object.
            meshCubes.put(m, cube);
        }
        System.out.println("Converted " + meshCubes.size() + " GoW mesh cubes.");

        // Now build the Geo JSON block
        JsonObject rootGeoJson = new JsonObject();
        // The description sets the texture to 512 by 512 pixels, matching the 512 factor used for
        // the UVs above.
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.god_of_war_weapon");
        desc.addProperty("texture_width", 512);
        desc.addProperty("texture_height", 512);
        desc.addProperty("visible_bounds_width", 4);
        desc.addProperty("visible_bounds_height", 4);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0);
        boundsOffset.add(1.0);
        boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        // root node
        JsonObject rootBone = new JsonObject();
        // A "root" bone at the origin is added first, so top-level nodes can name it as their
        // parent.
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        // De-nest GoW hierarchy
        for (Node node : nodes) {
            // Mesh nodes without children do not become bones; they appear only as cubes of their
            // parent bone, so such a mesh node with no parent is dropped from the output.
            if (node.meshIndex >= 0 && node.children.isEmpty()) continue; // Leaf meshes are merged into bones

            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            if (node.parent >= 0) {
                // The parent is referenced by name, so two nodes with the same name cannot be told
                // apart in the output.
                boneJson.addProperty("parent", nodes.get(node.parent).name);
            } else {
                boneJson.addProperty("parent", "root");
            }

            // Pivot from the node's local translation, scaled by 16
            double px = Math.round(node.translation[0] * 16.0 * 100.0) / 100.0;
            double py = Math.round(node.translation[1] * 16.0 * 100.0) / 100.0;
            double pz = Math.round(node.translation[2] * 16.0 * 100.0) / 100.0;

            JsonArray pivArr = new JsonArray();
            pivArr.add(px); pivArr.add(py); pivArr.add(pz);
            boneJson.add("pivot", pivArr);

            // Calculate pitch, yaw, roll
            double[] rotEuler = quatToEuler(node.rotation[0], node.rotation[1], node.rotation[2], node.rotation[3]);
            // The rotation entry is written only when some angle exceeds 0.01 degrees, so identity
            // and near-identity rotations are left out.
            if (Math.abs(rotEuler[0]) > 0.01 || Math.abs(rotEuler[1]) > 0.01 || Math.abs(rotEuler[2]) > 0.01) {
                JsonArray rotArr = new JsonArray();
                rotArr.add(Math.round(rotEuler[0] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[1] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[2] * 100.0) / 100.0);
                boneJson.add("rotation", rotArr);
            }

            // Add child leaf meshes as cubes inside this bone
            JsonArray cubesArr = new JsonArray();
            for (int childIdx : node.children) {
                Node childNode = nodes.get(childIdx);
                // Child mesh cubes are placed using the mesh bounds plus the bone's and the child
                // node's translations; the child node's rotation and scale are not applied.
                if (childNode.meshIndex >= 0 && meshCubes.containsKey(childNode.meshIndex)) {
                    CubeData c = meshCubes.get(childNode.meshIndex);
                    JsonObject cubeJson = new JsonObject();
                    JsonArray origArr = new JsonArray();
                    // Each cube origin adds both translations, scaled by 16, to the mesh box
                    // origin: a box at -2 with translations 0.25 and 0.125 gives -2 + 0.375 × 16 =
                    // 4.
                    origArr.add(Math.round((c.origin[0] + (node.translation[0] + childNode.translation[0]) * 16.0) * 100.0) / 100.0);
                    origArr.add(Math.round((c.origin[1] + (node.translation[1] + childNode.translation[1]) * 16.0) * 100.0) / 100.0);
                    origArr.add(Math.round((c.origin[2] + (node.translation[2] + childNode.translation[2]) * 16.0) * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);
                    JsonArray sizeArr = new JsonArray();
                    sizeArr.add(c.size[0]); sizeArr.add(c.size[1]); sizeArr.add(c.size[2]);
                    cubeJson.add("size", sizeArr);
                    // The mesh's uv object is attached by reference, so cubes that share a mesh
                    // share one JsonObject.
                    cubeJson.add("uv", c.uv);
                    cubesArr.add(cubeJson);
                }
            }
            // A bone whose children have no meshes is written without a "cubes" key.
            if (cubesArr.size() > 0) {
                boneJson.add("cubes", cubesArr);
            }

            bonesArr.add(boneJson);
        }
        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        // Pretty printing only adds line breaks and indentation; the data is unchanged.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoJsonStr = gson.toJson(rootGeoJson);

        // Write output
        Files.write(Paths.get("C:/Users/devuser/Downloads/szombie_gow.geo.json"), geoJsonStr.getBytes("UTF-8"));
        // The same bytes are written to a second location, and each write replaces any file
        // already at its path.
        Files.write(Paths.get("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/szombie/01- God.of.War/god_of_war.geo.json"), geoJsonStr.getBytes("UTF-8"));
        System.out.println("Converted GoW weapon JSON written successfully!");
    }
}
