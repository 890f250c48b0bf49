/*
 * Reads a glTF scene and turns the first primitive of each mesh into one axis-aligned cube, sized
 * from the min/max bounds of its POSITION accessor. It writes the result as a geometry JSON in
 * which every node that has children or no mesh becomes a bone. Data flows one way through main:
 * buffers feed buffer views, views feed accessors, and accessors feed per-mesh CubeData keyed by
 * mesh index. The node list, with parents resolved, then drives bone output. Lengths go from glTF
 * meters to model pixels by multiplying by 16, and most output numbers are rounded to two
 * decimals.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

public class ConvertCerberusToGeoJson {

    /**
     * Slice of a decoded buffer: data holds the whole buffer array, so readers must add byteOffset
     * themselves.
     */
    static class BufferView {
        byte[] data;
        int byteOffset;
        int byteLength;
        int byteStride; // if 0, it is packed tightly
    }

    /**
     * Typed view into a BufferView. min and max stay null when the glTF omits them, yet the cube
     * builder indexes [0..2] of both for POSITION accessors.
     */
    static class Accessor {
        int bufferViewIndex;
        int byteOffset;
        int componentType;
        int count;
        String type; // "SCALAR", "VEC2", "VEC3", "VEC4", "MAT4"
        float[] min;
        float[] max;
    }

    /**
     * In-memory glTF node whose defaults are the identity transform, so nodes lacking translation,
     * rotation or scale need no special case. parent stays -1 for top-level nodes and is filled
     * only after every node has been read.
     */
    static class Node {
        int index;
        String name;
        int parent = -1;
        List<Integer> children = new ArrayList<>();
        double[] translation = {0, 0, 0};
        double[] rotation = {0, 0, 0, 1}; // quaternion [x, y, z, w]
        double[] scale = {1, 1, 1};
        int meshIndex = -1;
    }

    /**
     * One cube per mesh, with origin and size already in pixels. uv maps face names to uv/uv_size
     * objects and is added as-is to each cube JSON that uses this mesh.
     */
    static class CubeData {
        double[] origin = new double[3];
        double[] size = new double[3];
        JsonObject uv = new JsonObject();
    }

    /**
     * Returns roll, pitch and yaw in degrees about x, y and z. For the identity quaternion
     * (0,0,0,1), sinr_cosp is 0 and cosr_cosp is 1, so roll is 0, and pitch and yaw are likewise
     * 0. For a 90° turn about y, q = (0, 0.7071, 0, 0.7071) gives sinp ≈ 1, so pitch is 90.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        // Roll (x-axis rotation)
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        // Pitch (y-axis rotation)
        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        // A slightly non-normalized quaternion can push sinp just past ±1, where Math.asin would
        // return NaN; clamping keeps the output finite.
        if (Math.abs(sinp) >= 1) {
            pitch = Math.copySign(Math.PI / 2, sinp); // use 90 degrees if out of range
        } else {
            pitch = Math.asin(sinp);
        }

        // Yaw (z-axis rotation)
        double siny_cosp = 2 * (qw * qz + qx * qy);
        double cosy_cosp = 1 - 2 * (qy * qy + qz * qz);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);

        return new double[] { Math.toDegrees(roll), Math.toDegrees(pitch), Math.toDegrees(yaw) };
    }

    /**
     * The sections must run in this order, because views index into buffers, accessors into views,
     * meshes into accessors, and bones into both nodes and meshCubes.
     */
    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/user/Downloads/3d_Ripper_Pro_v108/Downloads/WOLLAND/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        // The _Textured name is preferred. If neither file exists, readAllBytes below throws.
        if (!gltfFile.exists()) {
            gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962.gltf");
        }
        System.out.println("Reading GLTF: " + gltfFile.getAbsolutePath());

        // The JSON text is decoded with the platform default charset.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();

        // Read texture image resolution
        File textureFile = new File(dir, "176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png");
        // 128x128 is kept when the PNG is missing or ImageIO.read returns null. These dimensions
        // both scale the UVs and are written into the description.
        int texW = 128;
        int texH = 128;
        if (textureFile.exists()) {
            BufferedImage img = ImageIO.read(textureFile);
            if (img != null) {
                texW = img.getWidth();
                texH = img.getHeight();
                System.out.println("Found Cerberus texture resolution: " + texW + "x" + texH);
            }
        }

        // Read Buffers
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            // Only this exact base64 data-URI prefix is decoded in place. Any other uri is read as
            // a file path relative to dir.
            if (uri.startsWith("data:application/octet-stream;base64,")) {
                String b64 = uri.substring("data:application/octet-stream;base64,".length());
                buffers.add(Base64.getDecoder().decode(b64));
            } else {
                File binFile = new File(dir, uri);
                buffers.add(Files.readAllBytes(binFile.toPath()));
            }
        }
        System.out.println("Decoded " + buffers.size() + " buffers.");

        // Read BufferViews
        JsonArray bvJson = gltf.getAsJsonArray("bufferViews");
        List<BufferView> bufferViews = new ArrayList<>();
        for (JsonElement bve : bvJson) {
            JsonObject bvo = bve.getAsJsonObject();
            BufferView bv = new BufferView();
            int bufIdx = bvo.get("buffer").getAsInt();
            // The view keeps a reference to the whole buffer, not a copied slice.
            bv.data = buffers.get(bufIdx);
            bv.byteOffset = bvo.has("byteOffset") ? bvo.get("byteOffset").getAsInt() : 0;
            bv.byteLength = bvo.get("byteLength").getAsInt();
            bv.byteStride = bvo.has("byteStride") ? bvo.get("byteStride").getAsInt() : 0;
            bufferViews.add(bv);
        }

        // Read Accessors
        JsonArray accJson = gltf.getAsJsonArray("accessors");
        List<Accessor> accessors = new ArrayList<>();
        for (JsonElement acce : accJson) {
            JsonObject acco = acce.getAsJsonObject();
            Accessor acc = new Accessor();
            acc.bufferViewIndex = acco.get("bufferView").getAsInt();
            // A missing byteOffset defaults to 0, as glTF specifies.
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

        // Read Nodes
        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // Bones name their parents by this string, so unnamed nodes get node_<index>.
            node.name = no.has("name") ? no.get("name").getAsString() : "node_" + i;
            if (no.has("mesh")) node.meshIndex = no.get("mesh").getAsInt();
            
            if (no.has("translation")) {
                JsonArray t = no.getAsJsonArray("translation");
                node.translation = new double[]{ t.get(0).getAsDouble(), t.get(1).getAsDouble(), t.get(2).getAsDouble() };
            }
            if (no.has("rotation")) {
                JsonArray r = no.getAsJsonArray("rotation");
                node.rotation = new double[]{ r.get(0).getAsDouble(), r.get(1).getAsDouble(), r.get(2).getAsDouble(), r.get(3).getAsDouble() };
            }
            if (no.has("scale")) {
                JsonArray s = no.getAsJsonArray("scale");
                node.scale = new double[]{ s.get(0).getAsDouble(), s.get(1).getAsDouble(), s.get(2).getAsDouble() };
            }
            if (no.has("children")) {
                for (JsonElement c : no.getAsJsonArray("children")) {
                    node.children.add(c.getAsInt());
                }
            }
            nodes.add(node);
        }

        // Parent resolution
        for (Node n : nodes) {
            for (int c : n.children) {
                nodes.get(c).parent = n.index;
            }
        }

        // Read Meshes
        JsonArray meshesJson = gltf.getAsJsonArray("meshes");
        Map<Integer, CubeData> meshCubes = new HashMap<>();
        for (int m = 0; m < meshesJson.size(); m++) {
            JsonObject mo = meshesJson.get(m).getAsJsonObject();
            JsonArray prims = mo.getAsJsonArray("primitives");
            // Only the first primitive of each mesh is converted.
            JsonObject prim = prims.get(0).getAsJsonObject();
            
            JsonObject attrs = prim.getAsJsonObject("attributes");
            int posAccIdx = attrs.get("POSITION").getAsInt();
            // -1 marks a mesh with no texture coordinates; its cube keeps an empty uv object.
            int uvAccIdx = attrs.has("TEXCOORD_0") ? attrs.get("TEXCOORD_0").getAsInt() : -1;

            Accessor posAcc = accessors.get(posAccIdx);
            BufferView posBv = bufferViews.get(posAcc.bufferViewIndex);

            // Compute meters min/max converted to model Pixels (x16)
            double minX = posAcc.min[0] * 16.0;
            double minY = posAcc.min[1] * 16.0;
            double minZ = posAcc.min[2] * 16.0;
            double maxX = posAcc.max[0] * 16.0;
            double maxY = posAcc.max[1] * 16.0;
            double maxZ = posAcc.max[2] * 16.0;

            CubeData cube = new CubeData();
            // Values are rounded to two decimals, so 1.23456 becomes 1.23. The owning bone's and
            // the mesh node's translations are added to this origin when the cube is written.
            cube.origin[0] = Math.round(minX * 100.0) / 100.0;
            cube.origin[1] = Math.round(minY * 100.0) / 100.0;
            cube.origin[2] = Math.round(minZ * 100.0) / 100.0;
            // A size that rounds below 0.01 is raised to 0.01, so a flat plane with max y equal to
            // min y still gets a thin cube.
            cube.size[0] = Math.max(0.01, Math.round((maxX - minX) * 100.0) / 100.0);
            cube.size[1] = Math.max(0.01, Math.round((maxY - minY) * 100.0) / 100.0);
            cube.size[2] = Math.max(0.01, Math.round((maxZ - minZ) * 100.0) / 100.0);

            // Extract and map UVs
            if (uvAccIdx >= 0) {
                Accessor uvAcc = accessors.get(uvAccIdx);
                BufferView uvBv = bufferViews.get(uvAcc.bufferViewIndex);
                // The read position starts at view offset plus accessor offset. The limit is the
                // view's end, so reads past byteLength throw BufferUnderflowException.
                ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);

                // Vertices are read as consecutive little-endian u,v float pairs and scaled to
                // texture pixels; u 0.5 on a 128-wide texture gives 64.
                float[][] uvs = new float[uvAcc.count][2];
                for (int u = 0; u < uvAcc.count; u++) {
                    uvs[u][0] = uvBuf.getFloat() * texW;
                    uvs[u][1] = uvBuf.getFloat() * texH;
                }

                // Assumes four vertices per face, faces ordered north, east, south, west, up, down;
                // each face's UV rectangle is the bounds of its four vertices
                String[] faceNames = {"north", "east", "south", "west", "up", "down"};
                for (int f = 0; f < 6; f++) {
                    int base = f * 4;
                    // A face is written only if all four of its vertices exist. A mesh with 8 UV
                    // vertices therefore gets only north and east.
                    if (base + 3 < uvs.length) {
                        float minU = Math.min(Math.min(uvs[base][0], uvs[base+1][0]), Math.min(uvs[base+2][0], uvs[base+3][0]));
                        float maxU = Math.max(Math.max(uvs[base][0], uvs[base+1][0]), Math.max(uvs[base+2][0], uvs[base+3][0]));
                        float minV = Math.min(Math.min(uvs[base][1], uvs[base+1][1]), Math.min(uvs[base+2][1], uvs[base+3][1]));
                        float maxV = Math.max(Math.max(uvs[base][1], uvs[base+1][1]), Math.max(uvs[base+2][1], uvs[base+3][1]));

                        JsonObject faceObj = new JsonObject();
                        JsonArray uvArr = new JsonArray();
                        // uv is the min corner and uv_size the extent. Corners spanning u 16..32
                        // and v 0..8 give uv [16, 0] and uv_size [16, 8].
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
            meshCubes.put(m, cube);
        }
        System.out.println("Converted " + meshCubes.size() + " Cerberus mesh cubes.");

        // Compile into Bedrock JSON structure
        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");

        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();

        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.cerberus");
        desc.addProperty("texture_width", texW);
        desc.addProperty("texture_height", texH);
        desc.addProperty("visible_bounds_width", 6);
        desc.addProperty("visible_bounds_height", 5);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();

        // Root bone
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        // Other bones
        for (Node node : nodes) {
            // Mesh nodes without children do not become bones; their cubes are attached to the bone
            // of their parent node below. Such a mesh node with no parent therefore produces nothing.
            if (node.meshIndex >= 0 && node.children.isEmpty()) continue; // handle mesh cubes inside parent bones

            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            // Parents are linked by name, not by index.
            if (node.parent >= 0) {
                boneJson.addProperty("parent", nodes.get(node.parent).name);
            } else {
                boneJson.addProperty("parent", "root");
            }

            // Scale pivots by 16
            double px = Math.round(node.translation[0] * 16.0 * 100.0) / 100.0;
            double py = Math.round(node.translation[1] * 16.0 * 100.0) / 100.0;
            double pz = Math.round(node.translation[2] * 16.0 * 100.0) / 100.0;

            JsonArray pivArr = new JsonArray();
            pivArr.add(px); pivArr.add(py); pivArr.add(pz);
            boneJson.add("pivot", pivArr);

            // Export quaternion to Euler angles
            double[] rotEuler = quatToEuler(node.rotation[0], node.rotation[1], node.rotation[2], node.rotation[3]);
            // Rotation is written only when some angle exceeds 0.01° in magnitude, so identity
            // nodes omit the key.
            if (Math.abs(rotEuler[0]) > 0.01 || Math.abs(rotEuler[1]) > 0.01 || Math.abs(rotEuler[2]) > 0.01) {
                JsonArray rotArr = new JsonArray();
                rotArr.add(Math.round(rotEuler[0] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[1] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[2] * 100.0) / 100.0);
                boneJson.add("rotation", rotArr);
            }

            // Children cubes for this bone
            JsonArray cubesArr = new JsonArray();
            for (int childIdx : node.children) {
                Node childNode = nodes.get(childIdx);
                // Cubes come from direct children that reference a converted mesh. A mesh child
                // that also has children is emitted as its own bone and also contributes its cube
                // here.
                if (childNode.meshIndex >= 0 && meshCubes.containsKey(childNode.meshIndex)) {
                    CubeData c = meshCubes.get(childNode.meshIndex);
                    JsonObject cubeJson = new JsonObject();
                    
                    JsonArray origArr = new JsonArray();
                    // origin = mesh min + (bone translation + child translation) × 16. For
                    // example, c.origin x = 2, bone x = 0.5 m and child x = 0.25 m give 2 + 0.75 ×
                    // 16 = 14.
                    origArr.add(Math.round((c.origin[0] + (node.translation[0] + childNode.translation[0]) * 16.0) * 100.0) / 100.0);
                    origArr.add(Math.round((c.origin[1] + (node.translation[1] + childNode.translation[1]) * 16.0) * 100.0) / 100.0);
                    origArr.add(Math.round((c.origin[2] + (node.translation[2] + childNode.translation[2]) * 16.0) * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);

                    JsonArray sizeArr = new JsonArray();
                    sizeArr.add(c.size[0]); sizeArr.add(c.size[1]); sizeArr.add(c.size[2]);
                    cubeJson.add("size", sizeArr);

                    cubeJson.add("uv", c.uv);
                    cubesArr.add(cubeJson);
                }
            }
            // Bones without mesh children get no cubes key at all.
            if (cubesArr.size() > 0) {
                boneJson.add("cubes", cubesArr);
            }
            bonesArr.add(boneJson);
        }

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        // Export to file
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoJsonStr = gson.toJson(rootGeoJson);
        
        // Output next to the source model
        File out1 = new File(dir, "cerberus.geo.json");
        Files.write(out1.toPath(), geoJsonStr.getBytes("UTF-8"));
        System.out.println("Written to: " + out1.getAbsolutePath());

        // Output to project resources
        File out2 = new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json");
        // The relative path resolves against the working directory, so this must run from the
        // project root.
        out2.getParentFile().mkdirs();
        Files.write(out2.toPath(), geoJsonStr.getBytes("UTF-8"));
        System.out.println("Written to mod assets: " + out2.getAbsolutePath());

        // Copy the extracted texture to the mod's resource folder
        if (textureFile.exists()) {
            File outTex = new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png");
            outTex.getParentFile().mkdirs();
            Files.copy(textureFile.toPath(), outTex.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Copied Cerberus texture to: " + outTex.getAbsolutePath());
        }

        System.out.println("CERBERUS MODEL SUCCESSFULLY CONVERTED TO JSON!");
    }
}
