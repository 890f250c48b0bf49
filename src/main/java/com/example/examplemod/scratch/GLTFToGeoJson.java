/*
 * Reads one glTF JSON file whose buffers are embedded as Base64 and writes a block-model geometry
 * JSON in which each mesh becomes a single axis-aligned box. main works in fixed stages: it
 * decodes the buffers, wraps them in buffer views and accessors, loads the nodes and links each
 * child to its parent, turns each mesh's first primitive into a CubeData from its position bounds
 * and UVs, and then emits a root bone plus a bone for every node except childless mesh nodes. The
 * node list and the mesh-index-to-cube map are the state these stages share. The linking pass must
 * finish before bones are built, because parent names and pivots depend on it. Positions and
 * translations are multiplied by 16 throughout, and UVs by 512.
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

/**
 * All work happens in main, run as a standalone program; the nested classes are plain holders that
 * are filled while parsing and read while building bones.
 */
public class GLTFToGeoJson {

    /**
     * Byte window into one decoded buffer: data is the whole shared buffer array, and byteOffset
     * and byteLength mark where this view lies within it.
     */
    static class BufferView {
        byte[] data;
        int byteOffset;
        int byteLength;
        int byteStride;
    }

    /**
     * Parsed accessor header; min and max stay null when the JSON omits them, and byteOffset is
     * relative to the start of the accessor's buffer view.
     */
    static class Accessor {
        int bufferViewIndex;
        int byteOffset;
        int componentType;
        int count;
        String type;
        float[] min;
        float[] max;
    }

    static class Node {
        int index;
        String name;
        /**
         * Stays -1 until the linking pass in main, and remains -1 for nodes that no other node
         * lists as a child.
         */
        int parent = -1;
        List<Integer> children = new ArrayList<>();
        double[] translation = {0.0, 0.0, 0.0};
        /**
         * Identity quaternion in x, y, z, w order, used when the node has no rotation.
         */
        double[] rotation = {0.0, 0.0, 0.0, 1.0};
        double[] scale = {1.0, 1.0, 1.0};
        /**
         * -1 marks a node with no mesh; together with children this decides whether the node
         * becomes a bone or only supplies a cube.
         */
        int meshIndex = -1;
    }

    /**
     * One box per mesh: origin is the scaled minimum corner, size is the scaled extent, and uv
     * maps a face name to its uv and uv_size arrays.
     */
    static class CubeData {
        double[] origin = new double[3];
        double[] size = new double[3];
        JsonObject uv = new JsonObject();
    }

    /**
     * Converts a unit quaternion to X, Y, Z Euler angles in degrees with the roll-pitch-yaw
     * formulas. Pitch is clamped because asin of a value past ±1 is NaN, so once |sinp| reaches 1
     * it is set to exactly ±90. Example: qz = qw = 0.7071 gives siny_cosp = 1 and cosy_cosp = 0,
     * so yaw = 90 while roll and pitch stay 0.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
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
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelArtistOne/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        // The whole file is parsed as one JSON object; buffers, bufferViews, accessors, nodes and
        // meshes are all read below as required top-level arrays.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();

        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            // The fixed data-URI prefix is cut off by its length, which leaves only the Base64
            // payload to decode.
            String b64 = uri.substring("data:application/octet-stream;base64,".length());
            buffers.add(Base64.getDecoder().decode(b64));
        }

        JsonArray bvJson = gltf.getAsJsonArray("bufferViews");
        List<BufferView> bufferViews = new ArrayList<>();
        for (JsonElement bve : bvJson) {
            JsonObject bvo = bve.getAsJsonObject();
            BufferView bv = new BufferView();
            int bufIdx = bvo.get("buffer").getAsInt();
            // Views hold a reference to the decoded array rather than a copy, so several views can
            // share one buffer; the buffer index must already exist in the list.
            bv.data = buffers.get(bufIdx);
            bv.byteOffset = bvo.has("byteOffset") ? bvo.get("byteOffset").getAsInt() : 0;
            bv.byteLength = bvo.get("byteLength").getAsInt();
            bv.byteStride = bvo.has("byteStride") ? bvo.get("byteStride").getAsInt() : 0;
            bufferViews.add(bv);
        }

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

        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        // Index-based loop so node.index matches the node's position in the glTF array, which is
        // what children entries and parent fields refer to.
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // Unnamed nodes get node_<index>, so bone names are never empty; duplicate names from
            // the file are kept as they are.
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

        // Parents are set in a second pass because a child can appear later in the array than its
        // parent; if a node is listed under two parents, the last one visited wins.
        for (Node n : nodes) {
            for (int c : n.children) {
                nodes.get(c).parent = n.index;
            }
        }

        JsonArray meshesJson = gltf.getAsJsonArray("meshes");
        Map<Integer, CubeData> meshCubes = new HashMap<>();
        for (int m = 0; m < meshesJson.size(); m++) {
            JsonObject mo = meshesJson.get(m).getAsJsonObject();
            JsonArray prims = mo.getAsJsonArray("primitives");
            // Only the first primitive of each mesh is read, and it must have both POSITION and
            // TEXCOORD_0 attributes.
            JsonObject prim = prims.get(0).getAsJsonObject();
            JsonObject attrs = prim.getAsJsonObject("attributes");
            int posAccIdx = attrs.get("POSITION").getAsInt();
            int uvAccIdx = attrs.get("TEXCOORD_0").getAsInt();
            int normalAccIdx = attrs.has("NORMAL") ? attrs.get("NORMAL").getAsInt() : -1;

            Accessor posAcc = accessors.get(posAccIdx);
            Accessor uvAcc = accessors.get(uvAccIdx);
            BufferView posBv = bufferViews.get(posAcc.bufferViewIndex);
            BufferView uvBv = bufferViews.get(uvAcc.bufferViewIndex);
            // wrap sets the position to the view start plus the accessor offset, so relative
            // getFloat calls walk the accessor data in little-endian order, as glTF stores it.
            ByteBuffer posBuf = ByteBuffer.wrap(posBv.data, posBv.byteOffset + posAcc.byteOffset, posBv.byteLength - posAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);

            // The box comes from the accessor's min and max bounds rather than from the vertex
            // data, so POSITION must carry both arrays.
            double minX = posAcc.min[0] * 16.0;
            double minY = posAcc.min[1] * 16.0;
            double minZ = posAcc.min[2] * 16.0;
            double maxX = posAcc.max[0] * 16.0;
            double maxY = posAcc.max[1] * 16.0;
            double maxZ = posAcc.max[2] * 16.0;

            CubeData cube = new CubeData();
            // Values are rounded to two decimals. Example: min (-0.25, 0, -0.125) and max (0.25,
            // 0.5, 0.125) give origin (-4, 0, -2) and size (8, 8, 4).
            cube.origin[0] = Math.round(minX * 100.0) / 100.0;
            cube.origin[1] = Math.round(minY * 100.0) / 100.0;
            cube.origin[2] = Math.round(minZ * 100.0) / 100.0;
            cube.size[0] = Math.round((maxX - minX) * 100.0) / 100.0;
            cube.size[1] = Math.round((maxY - minY) * 100.0) / 100.0;
            cube.size[2] = Math.round((maxZ - minZ) * 100.0) / 100.0;

            // Each vertex reads two consecutive floats (8 bytes), scaled by 512 to match the
            // texture_width and texture_height written below.
            float[][] uvs = new float[uvAcc.count][2];
            for (int u = 0; u < uvAcc.count; u++) {
                uvs[u][0] = uvBuf.getFloat() * 512.0f;
                uvs[u][1] = uvBuf.getFloat() * 512.0f;
            }

            // Face f takes UV vertices 4f to 4f+3 in the order north, east, south, west, up, down,
            // and a face without four vertices is left out of uv. uv is the minimum corner of the
            // four points and uv_size their extent, so U 10..30 with V 40..48 gives uv (10, 40)
            // and uv_size (20, 8).
            String[] faceNames = {"north", "east", "south", "west", "up", "down"};
            for (int f = 0; f < 6; f++) {
                int base = f * 4;
                if (base + 3 < uvs.length) {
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
            meshCubes.put(m, cube);
        }

        System.out.println("Converted " + meshCubes.size() + " mesh cubes.");

        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        desc.addProperty("texture_width", 512);
        desc.addProperty("texture_height", 512);
        desc.addProperty("visible_bounds_width", 6);
        desc.addProperty("visible_bounds_height", 6);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        // The root bone sits at the origin and is always emitted; every bone whose node has no
        // glTF parent names it as its parent.
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        JsonArray rootCubesArr = new JsonArray();
        for (Node node : nodes) {
            // Parentless mesh nodes attach straight to root, and the mesh bounds are used as they
            // are, without the node's translation or rotation.
            if (node.parent < 0 && node.meshIndex >= 0 && meshCubes.containsKey(node.meshIndex)) {
                CubeData c = meshCubes.get(node.meshIndex);
                JsonObject cubeJson = new JsonObject();
                JsonArray origArr = new JsonArray();
                origArr.add(c.origin[0]); origArr.add(c.origin[1]); origArr.add(c.origin[2]);
                cubeJson.add("origin", origArr);
                JsonArray sizeArr = new JsonArray();
                sizeArr.add(c.size[0]); sizeArr.add(c.size[1]); sizeArr.add(c.size[2]);
                cubeJson.add("size", sizeArr);
                cubeJson.add("uv", c.uv);
                rootCubesArr.add(cubeJson);
            }
        }
        // cubes is left out rather than written as an empty array when nothing is attached.
        if (rootCubesArr.size() > 0) {
            rootBone.add("cubes", rootCubesArr);
        }
        bonesArr.add(rootBone);

        for (Node node : nodes) {
            // Mesh nodes without children do not become bones; their cubes are attached below to
            // the parent node's bone, or above to the "root" bone when they have no parent.
            if (node.meshIndex >= 0 && node.children.isEmpty()) continue;

            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            // A parent node always has children, so the skip check above never drops it, and the
            // bone name written here always exists.
            if (node.parent >= 0) {
                boneJson.addProperty("parent", nodes.get(node.parent).name);
            } else {
                boneJson.addProperty("parent", "root");
            }

            // The pivot is the node's translation summed up the parent chain, in model pixels.
            double[] abs = absTranslation(nodes, node.index);
            // Pivot is rounded to two decimals after summing; px, py and pz are reused below as
            // the base for child cube offsets.
            double px = Math.round(abs[0] * 100.0) / 100.0;
            double py = Math.round(abs[1] * 100.0) / 100.0;
            double pz = Math.round(abs[2] * 100.0) / 100.0;
            JsonArray pivArr = new JsonArray();
            pivArr.add(px); pivArr.add(py); pivArr.add(pz);
            boneJson.add("pivot", pivArr);

            double[] rotEuler = quatToEuler(node.rotation[0], node.rotation[1], node.rotation[2], node.rotation[3]);
            // Rotation is written only when some angle exceeds 0.01 degrees, so identity
            // quaternions produce no rotation key.
            if (Math.abs(rotEuler[0]) > 0.01 || Math.abs(rotEuler[1]) > 0.01 || Math.abs(rotEuler[2]) > 0.01) {
                JsonArray rotArr = new JsonArray();
                rotArr.add(Math.round(rotEuler[0] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[1] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[2] * 100.0) / 100.0);
                boneJson.add("rotation", rotArr);
            }

            JsonArray cubesArr = new JsonArray();
            // Only direct mesh children contribute cubes. The mesh node's own translation and
            // rotation place the cube, but node scale is never applied.
            for (int childIdx : node.children) {
                Node childNode = nodes.get(childIdx);
                if (childNode.meshIndex >= 0 && meshCubes.containsKey(childNode.meshIndex)) {
                    CubeData c = meshCubes.get(childNode.meshIndex);
                    JsonObject cubeJson = new JsonObject();
                    // ox, oy and oz are the bone pivot plus the child's own scaled translation.
                    // Example: pivot (0, 24, 0) and child translation (0, 0.5, 0) give oy = 32, so
                    // a cube origin y of -4 becomes 28.
                    double ox = Math.round((px + childNode.translation[0] * 16.0) * 100.0) / 100.0;
                    double oy = Math.round((py + childNode.translation[1] * 16.0) * 100.0) / 100.0;
                    double oz = Math.round((pz + childNode.translation[2] * 16.0) * 100.0) / 100.0;
                    JsonArray origArr = new JsonArray();
                    origArr.add(Math.round((c.origin[0] + ox) * 100.0) / 100.0); origArr.add(Math.round((c.origin[1] + oy) * 100.0) / 100.0); origArr.add(Math.round((c.origin[2] + oz) * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);
                    JsonArray sizeArr = new JsonArray();
                    sizeArr.add(c.size[0]); sizeArr.add(c.size[1]); sizeArr.add(c.size[2]);
                    cubeJson.add("size", sizeArr);
                    cubeJson.add("uv", c.uv);
                    double[] childEuler = quatToEuler(childNode.rotation[0], childNode.rotation[1], childNode.rotation[2], childNode.rotation[3]);
                    // A rotated mesh child turns about its offset point, so that point is written
                    // as the cube's pivot.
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
            if (cubesArr.size() > 0) {
                boneJson.add("cubes", cubesArr);
            }
            bonesArr.add(boneJson);
        }

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        // Pretty printing only changes layout; the same string is written to both targets as UTF-8
        // bytes, replacing any existing file.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoJsonStr = gson.toJson(rootGeoJson);
        // This target is a relative path, so it resolves against the working directory the program
        // is started from.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), geoJsonStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), geoJsonStr.getBytes("UTF-8"));
        System.out.println("Converted hades.geo.json written successfully!");
    }

    /**
     * Walks from idx up the parent chain until parent is -1, adding each node's translation times
     * 16; rotations and scales along the chain are not applied. Example: a child at (0, 0.5, 0)
     * under a root at (0, 1, 0) gives (0, 24, 0).
     */
    private static double[] absTranslation(List<Node> nodes, int idx) {
        double[] t = new double[3];
        for (int i = idx; i >= 0; i = nodes.get(i).parent)
            for (int k = 0; k < 3; k++) t[k] += nodes.get(i).translation[k] * 16.0;
        return t;
    }
}
