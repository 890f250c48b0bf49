/*
 * Converts a glTF model into three outputs for a GeckoLib entity: a Bedrock-style geometry JSON,
 * an animation JSON, and a Blockbench project that embeds the texture and repeats the same bones,
 * cubes and animations. main runs as one script: it marks up the texture, decodes the glTF
 * buffers, buffer views, accessors and nodes, composes each node's local matrix with Mat4, and
 * walks the hierarchy from the roots with computeWorldTransforms so reachable nodes get a world
 * matrix before any geometry is built. Mesh data is exported as axis-aligned cubes sized from
 * world-space vertex bounds, with per-face UV rectangles when the mesh has texture coordinates.
 * buildRealisticCerberusAnimations fills a shared JsonObject with hand-keyed clips through the
 * keyframe helpers, and main then converts that object and the bone array into Blockbench groups,
 * elements and animators.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

@SuppressWarnings("unused")
public class ExportCerberusBlockbenchAndGecko {

    /**
     * 4x4 matrix stored column-major in m, the layout glTF uses: row r, column c is m[c*4 + r], so
     * the translation sits in m[12..14]. A new instance starts as the identity.
     */
    static class Mat4 {
        double[] m = new double[16];
        public Mat4() { setIdentity(); }
        public void setIdentity() {
            Arrays.fill(m, 0.0);
            m[0] = 1.0; m[5] = 1.0; m[10] = 1.0; m[15] = 1.0;
        }
        public static Mat4 identity() { return new Mat4(); }
        /**
         * Builds translation × rotation × scale in one pass: the 3x3 rotation comes from
         * quaternion q = (x, y, z, w), each column is multiplied by its scale factor, and t fills
         * the last column. q is expected to be unit length; otherwise the upper 3x3 is not a pure
         * rotation. Example: q = (0,0,0,1), s = (2,2,2), t = (1,2,3) gives a diagonal of 2, 2, 2,
         * 1 and m[12..14] = 1, 2, 3.
         */
        public static Mat4 compose(double[] t, double[] q, double[] s) {
            Mat4 mat = new Mat4();
            double x = q[0], y = q[1], z = q[2], w = q[3];
            // Doubled components let each product below carry the factor of two that the
            // quaternion rotation formula needs.
            double x2 = x + x, y2 = y + y, z2 = z + z;
            double xx = x * x2, xy = x * y2, xz = x * z2;
            double yy = y * y2, yz = y * z2, zz = z * z2;
            double wx = w * x2, wy = w * y2, wz = w * z2;
            double sx = s[0], sy = s[1], sz = s[2];
            // Each column is one rotated basis axis times its scale: m[0..2] by sx, m[4..6] by sy,
            // m[8..10] by sz; m[3], m[7] and m[11] stay 0 to keep the matrix affine.
            mat.m[0] = (1.0 - (yy + zz)) * sx;
            mat.m[1] = (xy + wz) * sx;
            mat.m[2] = (xz - wy) * sx;
            mat.m[3] = 0.0;
            mat.m[4] = (xy - wz) * sy;
            mat.m[5] = (1.0 - (xx + zz)) * sy;
            mat.m[6] = (yz + wx) * sy;
            mat.m[7] = 0.0;
            mat.m[8] = (xz + wy) * sz;
            mat.m[9] = (yz - wx) * sz;
            mat.m[10] = (1.0 - (xx + yy)) * sz;
            mat.m[11] = 0.0;
            mat.m[12] = t[0];
            mat.m[13] = t[1];
            mat.m[14] = t[2];
            mat.m[15] = 1.0;
            return mat;
        }
        /**
         * Returns this × b and changes neither operand. Points are column vectors, so the result
         * applies b first and then this; parentWorld.multiply(local) therefore places a child
         * inside its parent's space.
         */
        public Mat4 multiply(Mat4 b) {
            Mat4 out = new Mat4();
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    double sum = 0;
                    for (int k = 0; k < 4; k++) {
                        // m[k*4 + j] is row j, column k of this matrix, and b.m[i*4 + k] is row k,
                        // column i of b, so the sum is the dot product of row j with column i.
                        sum += m[k * 4 + j] * b.m[i * 4 + k];
                    }
                    out.m[i * 4 + j] = sum;
                }
            }
            return out;
        }
        /**
         * Treats p as the homogeneous point (p0, p1, p2, 1), so the translation column is added;
         * only the first three entries of p are read. Example: a matrix with identity rotation and
         * m[12..14] = 1, 2, 3 maps (0,0,0) to (1,2,3).
         */
        public double[] transformPoint(double[] p) {
            double x = p[0], y = p[1], z = p[2];
            double rx = m[0] * x + m[4] * y + m[8] * z + m[12];
            double ry = m[1] * x + m[5] * y + m[9] * z + m[13];
            double rz = m[2] * x + m[6] * y + m[10] * z + m[14];
            double rw = m[3] * x + m[7] * y + m[11] * z + m[15];
            // Matrices built by compose and multiply keep the bottom row 0, 0, 0, 1, so rw is 1
            // and no division happens; the zero test keeps a degenerate matrix from dividing by
            // zero.
            if (rw != 0 && rw != 1.0) {
                rx /= rw;
                ry /= rw;
                rz /= rw;
            }
            return new double[]{rx, ry, rz};
        }
    }

    /**
     * One glTF node with its decoded transform and links. parent and meshIndex use -1 for none,
     * and children holds node indices that are resolved through the nodes list.
     */
    static class Node {
        int index;
        String name;
        int parent = -1;
        List<Integer> children = new ArrayList<>();
        /**
         * Defaults are the glTF identity: zero translation, unit quaternion in x, y, z, w order
         * and unit scale, kept when the node omits that property.
         */
        double[] translation = {0.0, 0.0, 0.0};
        double[] rotation = {0.0, 0.0, 0.0, 1.0};
        double[] scale = {1.0, 1.0, 1.0};
        int meshIndex = -1;
        /**
         * localTransform is set when the node is parsed; worldTransform is filled later by
         * computeWorldTransforms and stays null for a node no root reaches.
         */
        Mat4 localTransform;
        Mat4 worldTransform;
    }

    /**
     * A byte range inside one decoded buffer: data is the whole buffer array and byteOffset
     * locates the view within it.
     */
    static class BufferView {
        byte[] data;
        int byteOffset;
        int byteLength;
        int byteStride;
    }

    /**
     * Typed view into a buffer view: its byteOffset is added to the view's own offset, and count
     * is the number of elements, for POSITION the number of vertices.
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

    /**
     * Converts a unit quaternion to roll, pitch and yaw in degrees, rotations about X, Y and Z,
     * returned in that order. Example: (0, 0, 0, 1) gives 0, 0, 0.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);
        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        // Rounding can push sinp just past ±1, where asin returns NaN, so pitch is set to ±π/2
        // carrying the sign of sinp instead.
        if (Math.abs(sinp) >= 1)
            pitch = Math.copySign(Math.PI / 2, sinp);
        else
            pitch = Math.asin(sinp);
        double siny_cosp = 2 * (qw * qz + qx * qy);
        double cosy_cosp = 1 - 2 * (qy * qy + qz * qz);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);
        return new double[]{Math.toDegrees(roll), Math.toDegrees(pitch), Math.toDegrees(yaw)};
    }

    /**
     * Steps must run in this order: world transforms must exist before bones read them, and
     * bonesArr and animationsObj must be complete before the Blockbench project is assembled from
     * them. A missing file or a required glTF field that is absent ends the run with an exception.
     */
    public static void main(String[] args) throws Exception {
        // Input directory: the glTF and texture are read from here and each output is also written
        // here. The src/main/resources paths further down are relative, so they resolve against
        // the working directory, and their folders must already exist.
        File dir = new File("C:/Users/exampleuser/Downloads/3d_Ripper_Pro_v108/Downloads/MODELS/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();

        File textureFile = new File(dir, "176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png");
        // ImageIO.read returns null for a file it cannot decode, and the size lookups below would
        // then throw.
        BufferedImage img = ImageIO.read(textureFile);
        int texW = img.getWidth();
        int texH = img.getHeight();

        // Paint the eye regions of the texture with nested red, yellow and white boxes
        Graphics2D g2d = img.createGraphics();
        // Each row is x, y, width, height in texture pixels. For an 8×8 box the three fills leave
        // a red ring 1 pixel wide, a yellow ring inset by 1 and a white 4×4 centre inset by 2.
        int[][] eyeRegions = {
                {90, 48, 8, 8}, {95, 62, 8, 8}, {96, 6, 8, 8},
                {25, 96, 8, 8}, {65, 96, 8, 8}, {46, 96, 8, 8},
                {57, 96, 8, 8}, {98, 90, 8, 8}
        };
        for (int[] r : eyeRegions) {
            g2d.setColor(new Color(255, 30, 20, 255));
            g2d.fillRect(r[0], r[1], r[2], r[3]);
            g2d.setColor(new Color(255, 210, 40, 255));
            g2d.fillRect(r[0] + 1, r[1] + 1, r[2] - 2, r[3] - 2);
            g2d.setColor(new Color(255, 255, 255, 255));
            // Math.max(1, ...) keeps the centre at least one pixel wide and high for boxes 4
            // pixels or smaller, where size − 4 would be zero or negative.
            g2d.fillRect(r[0] + 2, r[1] + 2, Math.max(1, r[2] - 4), Math.max(1, r[3] - 4));
        }
        g2d.dispose();

        ByteArrayOutputStream imgBaos = new ByteArrayOutputStream();
        // The edited image is encoded once; the same bytes go to both PNG files and into the data
        // URI embedded in the Blockbench project.
        ImageIO.write(img, "PNG", imgBaos);
        byte[] textureBytes = imgBaos.toByteArray();
        String textureBase64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(textureBytes);

        Files.write(new File(dir, "cerberus.png").toPath(), textureBytes);
        Files.write(new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png").toPath(), textureBytes);

        // Each buffer is either an inline base64 data URI, decoded in memory, or a path resolved
        // against the input directory. Their list positions match glTF buffer indices.
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            if (uri.startsWith("data:application/octet-stream;base64,")) {
                String b64 = uri.substring("data:application/octet-stream;base64,".length());
                buffers.add(Base64.getDecoder().decode(b64));
            } else {
                File binFile = new File(dir, uri);
                buffers.add(Files.readAllBytes(binFile.toPath()));
            }
        }

        JsonArray bvJson = gltf.getAsJsonArray("bufferViews");
        List<BufferView> bufferViews = new ArrayList<>();
        for (JsonElement bve : bvJson) {
            JsonObject bvo = bve.getAsJsonObject();
            BufferView bv = new BufferView();
            int bufIdx = bvo.get("buffer").getAsInt();
            // Views share their buffer's array with no copy; the view and accessor offsets are
            // applied later when a ByteBuffer is wrapped for reading.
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
            // An accessor without a bufferView makes get return null and getAsInt throw, so every
            // accessor in the file must name one.
            acc.bufferViewIndex = acco.get("bufferView").getAsInt();
            acc.byteOffset = acco.has("byteOffset") ? acco.get("byteOffset").getAsInt() : 0;
            acc.componentType = acco.get("componentType").getAsInt();
            acc.count = acco.get("count").getAsInt();
            acc.type = acco.get("type").getAsString();
            accessors.add(acc);
        }

        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        // Nodes are stored at their glTF index, so child and parent indices can be passed straight
        // to nodes.get.
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // Bone names, Blockbench group keys and animation targets all come from this name, so
            // the animation bone names must equal the glTF node names; an unnamed node becomes
            // node_ followed by its index.
            node.name = no.has("name") ? no.get("name").getAsString() : "node_" + i;
            if (no.has("mesh"))
                node.meshIndex = no.get("mesh").getAsInt();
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
            // Composed from the node's translation, rotation and scale, or from their identity
            // defaults when absent.
            node.localTransform = Mat4.compose(node.translation, node.rotation, node.scale);
            nodes.add(node);
        }

        // Parents are set in a second pass because a child can have a higher index than its parent
        // and is not in the list yet while the parent is parsed.
        for (Node n : nodes) {
            for (int c : n.children) {
                nodes.get(c).parent = n.index;
            }
        }

        // Only parentless nodes start a walk; the recursion then reaches their descendants, and it
        // must finish before any pivot or vertex below is transformed.
        for (Node n : nodes) {
            if (n.parent == -1) {
                computeWorldTransforms(nodes, n, Mat4.identity());
            }
        }

        // 1. Export Geometry
        JsonArray meshesJson = gltf.getAsJsonArray("meshes");
        // Geometry follows the minecraft:geometry 1.12.0 layout: one entry with a description and
        // a flat bone list whose hierarchy is expressed through parent names.
        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.cerberus");
        // Texture size comes from the image itself, matching the pixel-space face UVs computed
        // below.
        desc.addProperty("texture_width", texW);
        desc.addProperty("texture_height", texH);
        desc.addProperty("visible_bounds_width", 8);
        desc.addProperty("visible_bounds_height", 6);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0);
        boundsOffset.add(1.5);
        boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        // A root bone at the origin, added first; every bone without a non-mesh parent names it as
        // parent.
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0);
        rootPiv.add(0);
        rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        // Non-mesh nodes become bones. Mesh nodes under such a node are turned into cubes on that
        // bone instead; any other mesh node becomes a bone holding its own mesh.
        for (Node node : nodes) {
            if (node.meshIndex >= 0 && node.parent >= 0 && nodes.get(node.parent).meshIndex < 0)
                continue;
            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            // A bone whose parent is a mesh node, or that has no parent, is attached to "root".
            if (node.parent >= 0 && nodes.get(node.parent).meshIndex < 0) {
                boneJson.addProperty("parent", nodes.get(node.parent).name);
            } else {
                boneJson.addProperty("parent", "root");
            }

            // The pivot is the node's world-space origin scaled by 16 per glTF unit and rounded to
            // two decimals. Example: x = 0.123 gives 1.968, then Math.round(196.8) = 197, written
            // as 1.97.
            double[] worldPos = node.worldTransform.transformPoint(new double[]{0, 0, 0});
            double px = Math.round(worldPos[0] * 16.0 * 100.0) / 100.0;
            double py = Math.round(worldPos[1] * 16.0 * 100.0) / 100.0;
            double pz = Math.round(worldPos[2] * 16.0 * 100.0) / 100.0;
            JsonArray pivArr = new JsonArray();
            pivArr.add(px);
            pivArr.add(py);
            pivArr.add(pz);
            boneJson.add("pivot", pivArr);

            // Cubes and pivots already carry the rotation in world space, so no bone rotation is
            // written.

            JsonArray cubesArr = new JsonArray();

            // A mesh node iterates only over itself, so its own mesh becomes its cube; a non-mesh
            // bone iterates over its children, and each child that has, or leads to, a mesh adds a
            // cube to this bone.
            for (int childIdx : node.meshIndex >= 0 ? Arrays.asList(node.index) : node.children) {
                Node child = nodes.get(childIdx);
                // For a non-mesh bone whose own parent is non-mesh and whose only child is a mesh
                // node, that child adds no cube here. A mesh node never matches, because it
                // reaches this loop only when its parent is a mesh or absent.
                if (node.children.size() == 1 && child.meshIndex >= 0 && node.parent >= 0 && nodes.get(node.parent).meshIndex < 0)
                    continue;
                int mIdx = child.meshIndex;
                Node meshNode = child;
                // A non-mesh child whose single child is a mesh node stands in for it: that
                // grandchild's mesh and world matrix are used, looking through one level of
                // grouping nodes.
                if (mIdx < 0 && child.children.size() == 1 && nodes.get(child.children.get(0)).meshIndex >= 0) {
                    meshNode = nodes.get(child.children.get(0));
                    mIdx = meshNode.meshIndex;
                }

                // A mesh index outside the meshes array produces no cube. Only the first primitive
                // of the mesh is read, so further primitives do not affect the box.
                if (mIdx >= 0 && mIdx < meshesJson.size()) {
                    JsonObject mo = meshesJson.get(mIdx).getAsJsonObject();
                    JsonArray prims = mo.getAsJsonArray("primitives");
                    JsonObject prim = prims.get(0).getAsJsonObject();
                    JsonObject attrs = prim.getAsJsonObject("attributes");
                    int posAccIdx = attrs.get("POSITION").getAsInt();
                    int uvAccIdx = attrs.has("TEXCOORD_0") ? attrs.get("TEXCOORD_0").getAsInt() : -1;

                    Accessor posAcc = accessors.get(posAccIdx);
                    BufferView posBv = bufferViews.get(posAcc.bufferViewIndex);
                    // The buffer starts at the view offset plus the accessor offset, and each
                    // getFloat advances its position, so vertices are read as consecutive x, y, z
                    // floats, 12 bytes apiece, in glTF's little-endian order.
                    ByteBuffer posBuf = ByteBuffer.wrap(posBv.data, posBv.byteOffset + posAcc.byteOffset, posBv.byteLength - posAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);

                    // Bounds start at the opposite extremes so the first vertex sets both min and
                    // max on each axis.
                    double minWx = Double.MAX_VALUE, minWy = Double.MAX_VALUE, minWz = Double.MAX_VALUE;
                    double maxWx = -Double.MAX_VALUE, maxWy = -Double.MAX_VALUE, maxWz = -Double.MAX_VALUE;
                    for (int v = 0; v < posAcc.count; v++) {
                        float vx = posBuf.getFloat();
                        float vy = posBuf.getFloat();
                        float vz = posBuf.getFloat();
                        // Each vertex goes to world space through meshNode, which may be the
                        // grandchild chosen above, then to the same 16-per-unit scale as pivots.
                        // The cube is the axis-aligned box of these points, so any rotation of the
                        // mesh is baked into the box extent rather than kept as a cube rotation.
                        double[] pWorld = meshNode.worldTransform.transformPoint(new double[]{vx, vy, vz});
                        double wx = pWorld[0] * 16.0;
                        double wy = pWorld[1] * 16.0;
                        double wz = pWorld[2] * 16.0;
                        if (wx < minWx) minWx = wx;
                        if (wy < minWy) minWy = wy;
                        if (wz < minWz) minWz = wz;
                        if (wx > maxWx) maxWx = wx;
                        if (wy > maxWy) maxWy = wy;
                        if (wz > maxWz) maxWz = wz;
                    }

                    JsonObject cubeJson = new JsonObject();
                    JsonArray origArr = new JsonArray();
                    // origin is the box's minimum corner in world space, not an offset from the
                    // bone pivot, rounded to two decimals.
                    origArr.add(Math.round(minWx * 100.0) / 100.0);
                    origArr.add(Math.round(minWy * 100.0) / 100.0);
                    origArr.add(Math.round(minWz * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);

                    JsonArray sizeArr = new JsonArray();
                    // Sizes are rounded to two decimals and held at 0.01 or more, so a flat mesh
                    // still yields a thin box. Example: an extent of 0.004 rounds to 0.0 and is
                    // written as 0.01.
                    sizeArr.add(Math.max(0.01, Math.round((maxWx - minWx) * 100.0) / 100.0));
                    sizeArr.add(Math.max(0.01, Math.round((maxWy - minWy) * 100.0) / 100.0));
                    sizeArr.add(Math.max(0.01, Math.round((maxWz - minWz) * 100.0) / 100.0));
                    cubeJson.add("size", sizeArr);

                    if (uvAccIdx >= 0) {
                        Accessor uvAcc = accessors.get(uvAccIdx);
                        BufferView uvBv = bufferViews.get(uvAcc.bufferViewIndex);
                        ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
                        float[][] uvs = new float[uvAcc.count][2];
                        for (int u = 0; u < uvAcc.count; u++) {
                            // glTF texture coordinates are fractions of the image, so multiplying
                            // by its size gives pixels; no V flip is applied because glTF and
                            // image rows both start at the top. Example: u = 0.5 on a
                            // 128-pixel-wide image gives 64.
                            uvs[u][0] = uvBuf.getFloat() * texW;
                            uvs[u][1] = uvBuf.getFloat() * texH;
                        }
                        JsonObject uvObj = new JsonObject();
                        // UVs are taken in groups of four, one group per face in this order:
                        // vertices 0–3 give north, 4–7 east, and so on up to 20–23 for down. Each
                        // face gets the bounding rectangle of its four UVs.
                        String[] faceNames = {"north", "east", "south", "west", "up", "down"};
                        for (int f = 0; f < 6; f++) {
                            int base = f * 4;
                            // A face is written only when all four of its vertices exist. Example:
                            // 24 UVs give all six faces, while 8 UVs give only north and east.
                            if (base + 3 < uvs.length) {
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
                                // uv_size is the rectangle's width and height, never negative
                                // since max is at least min.
                                uvSizeArr.add(Math.round((maxU - minU) * 100.0) / 100.0);
                                uvSizeArr.add(Math.round((maxV - minV) * 100.0) / 100.0);
                                faceObj.add("uv_size", uvSizeArr);
                                uvObj.add(faceNames[f], faceObj);
                            }
                        }
                        cubeJson.add("uv", uvObj);
                    }
                    cubesArr.add(cubeJson);
                }
            }
            // A bone with no cubes is still written, without a cubes key, so it keeps its place as
            // a parent and animation target.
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
        // Both copies hold the same UTF-8 text; Files.write does not create missing folders, so
        // the second one needs its directory to exist.
        Files.write(new File(dir, "cerberus.geo.json").toPath(), geoJsonStr.getBytes("UTF-8"));
        Files.write(new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json").toPath(), geoJsonStr.getBytes("UTF-8"));

        // 2. Build GeckoLib Animations JSON
        JsonObject rootAnimJson = new JsonObject();
        rootAnimJson.addProperty("format_version", "1.8.0");
        JsonObject animationsObj = new JsonObject();

        // animationsObj is filled here and read twice afterwards: for the animation file and again
        // for the Blockbench animators.
        buildRealisticCerberusAnimations(animationsObj);

        rootAnimJson.add("animations", animationsObj);
        String animJsonStr = gson.toJson(rootAnimJson);
        Files.write(new File(dir, "cerberus.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));
        Files.write(new File("src/main/resources/assets/examplemod/animations/entity/cerberus.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));

        // 3. Build Blockbench bbmodel Format
        JsonObject bbmodel = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("format_version", "4.10");
        // Seconds since the Unix epoch.
        meta.addProperty("creation_time", System.currentTimeMillis() / 1000L);
        meta.addProperty("model_format", "geckolib_model");
        // Faces carry explicit per-face UV boxes rather than box UV, matching the uv objects built
        // for each cube.
        meta.addProperty("box_uv", false);
        bbmodel.add("meta", meta);
        bbmodel.addProperty("name", "cerberus");
        bbmodel.addProperty("model_identifier", "geometry.cerberus");

        // Resolution
        JsonObject res = new JsonObject();
        res.addProperty("width", texW);
        res.addProperty("height", texH);
        bbmodel.add("resolution", res);

        // Elements & Outliner
        JsonArray elements = new JsonArray();
        JsonArray outliner = new JsonArray();

        // Textures
        String texUuid = java.util.UUID.randomUUID().toString();
        JsonArray textures = new JsonArray();
        JsonObject texObj = new JsonObject();
        texObj.addProperty("name", "cerberus.png");
        texObj.addProperty("folder", "textures");
        texObj.addProperty("namespace", "examplemod");
        // Element faces refer to this texture by index 0 below.
        texObj.addProperty("id", "0");
        texObj.addProperty("particle", false);
        texObj.addProperty("render_mode", "default");
        texObj.addProperty("visible", true);
        texObj.addProperty("mode", "bitmap");
        texObj.addProperty("saved", true);
        texObj.addProperty("uuid", texUuid);
        // The edited PNG is embedded as a data URI, so the project holds its own copy of the
        // texture.
        texObj.addProperty("source", textureBase64);
        textures.add(texObj);
        bbmodel.add("textures", textures);

        // Map bones and cubes into elements & groups
        Map<String, JsonObject> groupMap = new LinkedHashMap<>();
        // Every group is created before any is linked, so the next loop can attach a group to a
        // parent that appears later in bonesArr.
        for (JsonElement be : bonesArr) {
            JsonObject b = be.getAsJsonObject();
            String name = b.get("name").getAsString();
            JsonObject group = new JsonObject();
            group.addProperty("name", name);
            // The pivot is stored as a numeric array, e.g. [1.97,0.0,0.0].
            group.add("origin", b.get("pivot"));
            group.addProperty("uuid", java.util.UUID.randomUUID().toString());
            group.addProperty("export", true);
            group.addProperty("isOpen", true);
            group.addProperty("visibility", true);
            group.add("children", new JsonArray());
            groupMap.put(name, group);
        }

        for (JsonElement be : bonesArr) {
            JsonObject b = be.getAsJsonObject();
            String name = b.get("name").getAsString();
            JsonObject group = groupMap.get(name);

            if (b.has("cubes")) {
                for (JsonElement ce : b.getAsJsonArray("cubes")) {
                    JsonObject c = ce.getAsJsonObject();
                    JsonObject elem = new JsonObject();
                    String elemUuid = java.util.UUID.randomUUID().toString();
                    // All cubes of a bone share the name bone name plus _cube; elements are told
                    // apart by uuid.
                    elem.addProperty("name", name + "_cube");
                    elem.addProperty("box_uv", false);
                    elem.addProperty("uuid", elemUuid);

                    JsonArray orig = c.getAsJsonArray("origin");
                    JsonArray size = c.getAsJsonArray("size");
                    JsonArray from = new JsonArray();
                    JsonArray to = new JsonArray();
                    // Blockbench elements use opposite corners: from is the cube origin and to is
                    // origin plus size. Example: origin (1, 2, 3) and size (4, 0.01, 2) give to =
                    // (5, 2.01, 5).
                    from.add(orig.get(0).getAsDouble());
                    from.add(orig.get(1).getAsDouble());
                    from.add(orig.get(2).getAsDouble());
                    to.add(orig.get(0).getAsDouble() + size.get(0).getAsDouble());
                    to.add(orig.get(1).getAsDouble() + size.get(1).getAsDouble());
                    to.add(orig.get(2).getAsDouble() + size.get(2).getAsDouble());

                    elem.add("from", from);
                    elem.add("to", to);
                    // Each element rotates about its bone's pivot.
                    elem.add("origin", b.get("pivot"));

                    if (c.has("uv")) {
                        JsonObject faces = new JsonObject();
                        JsonObject uvs = c.getAsJsonObject("uv");
                        // Each face's uv and uv_size become a corner box [u1, v1, u2, v2].
                        // Example: uv (10, 20) with uv_size (8, 4) gives [10, 20, 18, 24].
                        for (String fName : uvs.keySet()) {
                            JsonObject fData = uvs.getAsJsonObject(fName);
                            JsonObject face = new JsonObject();
                            JsonArray u = fData.getAsJsonArray("uv");
                            JsonArray us = fData.getAsJsonArray("uv_size");
                            JsonArray uvBox = new JsonArray();
                            uvBox.add(u.get(0).getAsDouble());
                            uvBox.add(u.get(1).getAsDouble());
                            uvBox.add(u.get(0).getAsDouble() + us.get(0).getAsDouble());
                            uvBox.add(u.get(1).getAsDouble() + us.get(1).getAsDouble());
                            face.add("uv", uvBox);
                            face.addProperty("texture", 0);
                            faces.add(fName, face);
                        }
                        elem.add("faces", faces);
                    }

                    elements.add(elem);
                    // The group lists its elements by uuid, so this must be the same uuid given to
                    // the element above.
                    group.getAsJsonArray("children").add(elemUuid);
                }
            }

            // Groups are nested by object reference, so subgroups attached to a group later in the
            // loop still show up under its parent. Only the root bone, which has no parent key,
            // and bones whose parent name has no group land at the top level.
            if (b.has("parent") && groupMap.containsKey(b.get("parent").getAsString())) {
                groupMap.get(b.get("parent").getAsString()).getAsJsonArray("children").add(group);
            } else {
                outliner.add(group);
            }
        }

        bbmodel.add("elements", elements);
        bbmodel.add("outliner", outliner);

        // Animations tab in the Blockbench project
        JsonArray bbAnimations = new JsonArray();
        // Each GeckoLib clip becomes a Blockbench animation with the same name, length and loop
        // flag.
        for (Map.Entry<String, JsonElement> entry : animationsObj.entrySet()) {
            JsonObject aData = entry.getValue().getAsJsonObject();
            JsonObject bbAnim = new JsonObject();
            bbAnim.addProperty("name", entry.getKey());
            bbAnim.addProperty("uuid", java.util.UUID.randomUUID().toString());
            // A clip with no loop key, or loop false, is written as once.
            bbAnim.addProperty("loop", aData.has("loop") && aData.get("loop").getAsBoolean() ? "loop" : "once");
            bbAnim.addProperty("length", aData.get("animation_length").getAsDouble());

            JsonObject animators = new JsonObject();
            if (aData.has("bones")) {
                JsonObject bones = aData.getAsJsonObject("bones");
                for (String boneName : bones.keySet()) {
                    JsonObject bAnim = bones.getAsJsonObject(boneName);
                    JsonObject boneAnimator = new JsonObject();
                    boneAnimator.addProperty("name", boneName);
                    boneAnimator.addProperty("type", "bone");
                    JsonArray keyframes = new JsonArray();

                    // Each time key, such as "0.30", is parsed back to a number, and its vector
                    // becomes a single data point with x, y and z.
                    if (bAnim.has("rotation")) {
                        JsonObject rots = bAnim.getAsJsonObject("rotation");
                        for (String tKey : rots.keySet()) {
                            JsonObject kf = new JsonObject();
                            kf.addProperty("channel", "rotation");
                            kf.addProperty("time", Double.parseDouble(tKey));
                            JsonArray vec = rots.getAsJsonObject(tKey).getAsJsonArray("vector");
                            JsonArray dataPoints = new JsonArray();
                            JsonObject dp = new JsonObject();
                            dp.addProperty("x", vec.get(0).getAsDouble());
                            dp.addProperty("y", vec.get(1).getAsDouble());
                            dp.addProperty("z", vec.get(2).getAsDouble());
                            dataPoints.add(dp);
                            kf.add("data_points", dataPoints);
                            keyframes.add(kf);
                        }
                    }
                    // Position keys convert the same way into a position channel.
                    if (bAnim.has("position")) {
                        JsonObject poss = bAnim.getAsJsonObject("position");
                        for (String tKey : poss.keySet()) {
                            JsonObject kf = new JsonObject();
                            kf.addProperty("channel", "position");
                            kf.addProperty("time", Double.parseDouble(tKey));
                            JsonArray vec = poss.getAsJsonObject(tKey).getAsJsonArray("vector");
                            JsonArray dataPoints = new JsonArray();
                            JsonObject dp = new JsonObject();
                            dp.addProperty("x", vec.get(0).getAsDouble());
                            dp.addProperty("y", vec.get(1).getAsDouble());
                            dp.addProperty("z", vec.get(2).getAsDouble());
                            dataPoints.add(dp);
                            kf.add("data_points", dataPoints);
                            keyframes.add(kf);
                        }
                    }
                    boneAnimator.add("keyframes", keyframes);
                    // Each animator is keyed by the uuid of the group with the same name.
                    String groupUuid = groupMap.containsKey(boneName) ? groupMap.get(boneName).get("uuid").getAsString()
                            : java.util.UUID.randomUUID().toString();
                    // A bone name with no group gets a random uuid, so its animator is tied to no
                    // group in the project.
                    animators.add(groupUuid, boneAnimator);
                }
            }
            bbAnim.add("animators", animators);
            bbAnimations.add(bbAnim);
        }
        bbmodel.add("animations", bbAnimations);

        String bbmodelStr = gson.toJson(bbmodel);
        // The same project text is written under two file names.
        File bboutFile1 = new File(dir, "cerberus.bbmodel");
        Files.write(bboutFile1.toPath(), bbmodelStr.getBytes("UTF-8"));
        File bboutFile2 = new File(dir, "cerberus_blockbench.json");
        Files.write(bboutFile2.toPath(), bbmodelStr.getBytes("UTF-8"));

        System.out.println("CERBERUS BBMODEL & REALISTIC ANIMATIONS CREATED SUCCESSFULLY!");
        System.out.println("Blockbench Project saved to: " + bboutFile1.getAbsolutePath());
    }

    /**
     * Pre-order walk: a node's world matrix is its parent's world matrix times its local one, and
     * that result is handed to its children. The children lists must form a tree; a cycle would
     * recurse until the stack overflows. Example: a root translated by (0, 1, 0) with a child
     * translated by (0, 0.5, 0) puts the child's origin at (0, 1.5, 0).
     */
    private static void computeWorldTransforms(List<Node> nodes, Node current, Mat4 parentWorld) {
        current.worldTransform = parentWorld.multiply(current.localTransform);
        for (int childIdx : current.children) {
            computeWorldTransforms(nodes, nodes.get(childIdx), current.worldTransform);
        }
    }

    /**
     * Adds seven clips to animationsObj, each under an animation.cerberus name with loop,
     * animation_length in seconds and per-bone rotation keys. Keys map a time string to a makeVec
     * vector of X, Y and Z rotation, and the target names must match bone names taken from the
     * glTF nodes. Each clip ends on the pose it starts with, so looping clips wrap without a jump
     * and one-shot clips return to rest.
     */
    public static void buildRealisticCerberusAnimations(JsonObject animationsObj) {
        // --- IDLE (torso breathing, head sway, tail wave) ---
        JsonObject idle = new JsonObject();
        // loop and animation_length are read back by main when the Blockbench animations are
        // built.
        idle.addProperty("loop", true);
        idle.addProperty("animation_length", 3.0);
        JsonObject idleBones = new JsonObject();

        JsonObject torso = new JsonObject();
        JsonObject tRot = new JsonObject();
        // The torso tilts 2.5 degrees about X at mid-cycle and returns to rest at 3.0, the clip
        // length.
        tRot.add("0.0", makeVec(0, 0, 0));
        tRot.add("1.5", makeVec(-2.5, 0, 0));
        tRot.add("3.0", makeVec(0, 0, 0));
        torso.add("rotation", tRot);
        idleBones.add("torso_218", torso);

        JsonObject mHead = new JsonObject();
        JsonObject mhRot = new JsonObject();
        mhRot.add("0.0", makeVec(0, 0, 0));
        mhRot.add("0.75", makeVec(-6, 0, 0));
        mhRot.add("1.5", makeVec(3, 0, 0));
        mhRot.add("2.25", makeVec(-4, 0, 0));
        mhRot.add("3.0", makeVec(0, 0, 0));
        mHead.add("rotation", mhRot);
        idleBones.add("head_middle_88", mHead);

        JsonObject lHead = new JsonObject();
        JsonObject lhRot = new JsonObject();
        // The side heads hold a base yaw of 35 degrees outward, positive on the left and negative
        // on the right, and their key times differ so the two heads do not move in step.
        lhRot.add("0.0", makeVec(-2, 35, 5));
        lhRot.add("1.2", makeVec(4, 42, 2));
        lhRot.add("2.1", makeVec(-6, 32, 8));
        lhRot.add("3.0", makeVec(-2, 35, 5));
        lHead.add("rotation", lhRot);
        idleBones.add("head_left_131", lHead);

        JsonObject rHead = new JsonObject();
        JsonObject rhRot = new JsonObject();
        rhRot.add("0.0", makeVec(-2, -35, -5));
        rhRot.add("0.9", makeVec(5, -45, -3));
        rhRot.add("2.0", makeVec(-5, -30, -7));
        rhRot.add("3.0", makeVec(-2, -35, -5));
        rHead.add("rotation", rhRot);
        idleBones.add("head_right_172", rHead);

        // Four tail bones swing up to 15 degrees either way about Y over the 3-second clip.
        addTailWave(idleBones, 3.0, 15.0);
        idle.add("bones", idleBones);
        animationsObj.add("animation.cerberus.idle", idle);

        // --- WALKING (diagonal leg pairs swing in opposite phase) ---
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        walk.addProperty("animation_length", 1.2);
        JsonObject wBones = new JsonObject();

        JsonObject wTorso = new JsonObject();
        JsonObject wtRot = new JsonObject();
        wtRot.add("0.0", makeVec(0, -2, 0));
        wtRot.add("0.3", makeVec(1.5, 0, 1.5));
        wtRot.add("0.6", makeVec(0, 2, 0));
        wtRot.add("0.9", makeVec(1.5, 0, -1.5));
        wtRot.add("1.2", makeVec(0, -2, 0));
        wTorso.add("rotation", wtRot);
        wBones.add("torso_218", wTorso);

        // Diagonal pairs share a phase: left front with right back at 0, right front with left
        // back half a cycle later at 0.6 s. Example for left_front_leg_91: keys 0.00 → −22, 0.30 →
        // 3, 0.60 → 28, 0.90 → 3, 1.20 → −22.
        addLegCycle(wBones, "left_front_leg_91", 0.0, 28, -22);
        addLegCycle(wBones, "right_back_leg_199", 0.0, 24, -20);
        addLegCycle(wBones, "right_front_leg_63", 0.6, 28, -22);
        addLegCycle(wBones, "left_back_leg_217", 0.6, 24, -20);

        JsonObject wHeadM = new JsonObject();
        JsonObject whmRot = new JsonObject();
        whmRot.add("0.0", makeVec(-5, 0, 0));
        whmRot.add("0.3", makeVec(6, 0, 0));
        whmRot.add("0.6", makeVec(-5, 0, 0));
        whmRot.add("0.9", makeVec(6, 0, 0));
        whmRot.add("1.2", makeVec(-5, 0, 0));
        wHeadM.add("rotation", whmRot);
        wBones.add("head_middle_88", wHeadM);

        addTailWave(wBones, 1.2, 25.0);
        walk.add("bones", wBones);
        animationsObj.add("animation.cerberus.walking", walk);

        // --- RUNNING (larger leg swings, torso and head dipping) ---
        JsonObject run = new JsonObject();
        run.addProperty("loop", true);
        // Key times are fractions of 0.65 s, so the leg helper below takes this length and
        // rescales its keys to it.
        run.addProperty("animation_length", 0.65);
        JsonObject rBones = new JsonObject();

        JsonObject rTorso = new JsonObject();
        JsonObject rtRot = new JsonObject();
        rtRot.add("0.0", makeVec(-8, 0, 0));
        rtRot.add("0.32", makeVec(10, 0, 0));
        rtRot.add("0.65", makeVec(-8, 0, 0));
        rTorso.add("rotation", rtRot);
        rBones.add("torso_218", rTorso);

        // Front legs are 0.08 s apart and back legs 0.08 s apart, with the back pair starting 0.32
        // s after the front, about half of the 0.65 s cycle.
        addScaledLegCycle(rBones, "left_front_leg_91", 0.0, 45, -38, 0.65);
        // The leg cycle is fitted to this 0.65 s run, so every key lies within the animation.
        addScaledLegCycle(rBones, "right_front_leg_63", 0.08, 45, -38, 0.65);
        addScaledLegCycle(rBones, "right_back_leg_199", 0.32, 42, -35, 0.65);
        addScaledLegCycle(rBones, "left_back_leg_217", 0.40, 42, -35, 0.65);

        JsonObject rHeadAll = new JsonObject();
        JsonObject rhaRot = new JsonObject();
        rhaRot.add("0.0", makeVec(-15, 0, 0));
        rhaRot.add("0.32", makeVec(12, 0, 0));
        rhaRot.add("0.65", makeVec(-15, 0, 0));
        rHeadAll.add("rotation", rhaRot);
        rBones.add("head_middle_88", rHeadAll);

        // For this length the tail keys land at 0.00, 0.16, 0.33, 0.49 and 0.65.
        addTailWave(rBones, 0.65, 35.0);
        run.add("bones", rBones);
        animationsObj.add("animation.cerberus.running", run);

        // --- LAYING (torso and middle head lowered, legs tucked) ---
        JsonObject lay = new JsonObject();
        lay.addProperty("loop", true);
        lay.addProperty("animation_length", 3.5);
        JsonObject layBones = new JsonObject();

        JsonObject lTorso = new JsonObject();
        JsonObject ltRot = new JsonObject();
        ltRot.add("0.0", makeVec(8, 0, 0));
        ltRot.add("1.75", makeVec(5, 0, 0));
        ltRot.add("3.5", makeVec(8, 0, 0));
        lTorso.add("rotation", ltRot);
        layBones.add("torso_218", lTorso);

        // Each leg has a single key at 0.0, so it holds that pose for the whole 3.5 s loop.
        JsonObject layLegLF = new JsonObject();
        JsonObject llfRot = new JsonObject();
        llfRot.add("0.0", makeVec(-65, -15, 0));
        layLegLF.add("rotation", llfRot);
        layBones.add("left_front_leg_91", layLegLF);

        JsonObject layLegRF = new JsonObject();
        JsonObject lrfRot = new JsonObject();
        lrfRot.add("0.0", makeVec(-65, 15, 0));
        layLegRF.add("rotation", lrfRot);
        layBones.add("right_front_leg_63", layLegRF);

        JsonObject layLegLB = new JsonObject();
        JsonObject llbRot = new JsonObject();
        llbRot.add("0.0", makeVec(70, -20, 0));
        layLegLB.add("rotation", llbRot);
        layBones.add("left_back_leg_217", layLegLB);

        JsonObject layLegRB = new JsonObject();
        JsonObject lrbRot = new JsonObject();
        lrbRot.add("0.0", makeVec(70, 20, 0));
        layLegRB.add("rotation", lrbRot);
        layBones.add("right_back_leg_199", layLegRB);

        JsonObject layHeadM = new JsonObject();
        JsonObject lhmRot = new JsonObject();
        lhmRot.add("0.0", makeVec(18, 0, 0));
        lhmRot.add("1.75", makeVec(14, 0, 0));
        lhmRot.add("3.5", makeVec(18, 0, 0));
        layHeadM.add("rotation", lhmRot);
        layBones.add("head_middle_88", layHeadM);

        lay.add("bones", layBones);
        animationsObj.add("animation.cerberus.laying", lay);

        // --- ATTACK (lunging bite) ---
        JsonObject attack = new JsonObject();
        // Not looped: main writes it to Blockbench as once, and it ends on its starting pose at
        // 0.9 s.
        attack.addProperty("loop", false);
        attack.addProperty("animation_length", 0.9);
        JsonObject aBones = new JsonObject();

        JsonObject aTorso = new JsonObject();
        JsonObject atRot = new JsonObject();
        atRot.add("0.0", makeVec(0, 0, 0));
        // The torso pulls back to −18 at 0.2 s, swings to +28 at 0.45 s, then eases back to 0 by
        // 0.9 s.
        atRot.add("0.2", makeVec(-18, 0, 0));
        atRot.add("0.45", makeVec(28, 0, 0));
        atRot.add("0.9", makeVec(0, 0, 0));
        aTorso.add("rotation", atRot);
        aBones.add("torso_218", aTorso);

        JsonObject aHeadM = new JsonObject();
        JsonObject ahmRot = new JsonObject();
        ahmRot.add("0.0", makeVec(0, 0, 0));
        ahmRot.add("0.2", makeVec(-25, 0, 0));
        ahmRot.add("0.45", makeVec(35, 0, 0));
        ahmRot.add("0.9", makeVec(0, 0, 0));
        aHeadM.add("rotation", ahmRot);
        aBones.add("head_middle_88", aHeadM);

        JsonObject aHeadL = new JsonObject();
        JsonObject ahlRot = new JsonObject();
        // The side heads start and end at 35 degrees yaw, the same yaw as the idle clip's first
        // key.
        ahlRot.add("0.0", makeVec(0, 35, 0));
        ahlRot.add("0.2", makeVec(-20, 20, 0));
        ahlRot.add("0.45", makeVec(30, 45, 0));
        ahlRot.add("0.9", makeVec(0, 35, 0));
        aHeadL.add("rotation", ahlRot);
        aBones.add("head_left_131", aHeadL);

        JsonObject aHeadR = new JsonObject();
        JsonObject ahrRot = new JsonObject();
        ahrRot.add("0.0", makeVec(0, -35, 0));
        ahrRot.add("0.2", makeVec(-20, -20, 0));
        ahrRot.add("0.45", makeVec(30, -45, 0));
        ahrRot.add("0.9", makeVec(0, -35, 0));
        aHeadR.add("rotation", ahrRot);
        aBones.add("head_right_172", aHeadR);

        attack.add("bones", aBones);
        animationsObj.add("animation.cerberus.attack", attack);

        // --- SLAM (torso rears up, then slams down) ---
        JsonObject slam = new JsonObject();
        slam.addProperty("loop", false);
        slam.addProperty("animation_length", 1.5);
        JsonObject sBones = new JsonObject();

        JsonObject sTorso = new JsonObject();
        JsonObject stRot = new JsonObject();
        stRot.add("0.0", makeVec(0, 0, 0));
        // The torso reaches −55 at 0.55 s and +40 at 0.85 s, a 95-degree swing within 0.3 s.
        stRot.add("0.55", makeVec(-55, 0, 0));
        stRot.add("0.85", makeVec(40, 0, 0));
        stRot.add("1.5", makeVec(0, 0, 0));
        sTorso.add("rotation", stRot);
        sBones.add("torso_218", sTorso);

        JsonObject sHeadM = new JsonObject();
        JsonObject shmRot = new JsonObject();
        shmRot.add("0.0", makeVec(0, 0, 0));
        shmRot.add("0.55", makeVec(-40, 0, 0));
        shmRot.add("0.85", makeVec(45, 0, 0));
        shmRot.add("1.5", makeVec(0, 0, 0));
        sHeadM.add("rotation", shmRot);
        sBones.add("head_middle_88", sHeadM);

        slam.add("bones", sBones);
        animationsObj.add("animation.cerberus.slam", slam);

        // --- SOUL_CAST (torso and all heads raised) ---
        JsonObject soul = new JsonObject();
        soul.addProperty("loop", false);
        soul.addProperty("animation_length", 1.4);
        JsonObject scBones = new JsonObject();

        JsonObject scTorso = new JsonObject();
        JsonObject sctRot = new JsonObject();
        sctRot.add("0.0", makeVec(0, 0, 0));
        // Torso and middle head rise by 0.4 s, change only 5 degrees more by 0.8 s, then return to
        // rest at 1.4 s.
        sctRot.add("0.4", makeVec(-35, 0, 0));
        sctRot.add("0.8", makeVec(-40, 0, 0));
        sctRot.add("1.4", makeVec(0, 0, 0));
        scTorso.add("rotation", sctRot);
        scBones.add("torso_218", scTorso);

        JsonObject scHeadM = new JsonObject();
        JsonObject schmRot = new JsonObject();
        schmRot.add("0.0", makeVec(0, 0, 0));
        schmRot.add("0.4", makeVec(-50, 0, 0));
        schmRot.add("0.8", makeVec(-55, 0, 0));
        schmRot.add("1.4", makeVec(0, 0, 0));
        scHeadM.add("rotation", schmRot);
        scBones.add("head_middle_88", scHeadM);

        JsonObject scHeadL = new JsonObject();
        JsonObject schlRot = new JsonObject();
        // The side heads pitch up by 45 to 50 degrees while their yaw widens from 35 to 50 on each
        // side.
        schlRot.add("0.0", makeVec(0, 35, 0));
        schlRot.add("0.4", makeVec(-45, 45, 0));
        schlRot.add("0.8", makeVec(-50, 50, 0));
        schlRot.add("1.4", makeVec(0, 35, 0));
        scHeadL.add("rotation", schlRot);
        scBones.add("head_left_131", scHeadL);

        JsonObject scHeadR = new JsonObject();
        JsonObject schrRot = new JsonObject();
        schrRot.add("0.0", makeVec(0, -35, 0));
        schrRot.add("0.4", makeVec(-45, -45, 0));
        schrRot.add("0.8", makeVec(-50, -50, 0));
        schrRot.add("1.4", makeVec(0, -35, 0));
        scHeadR.add("rotation", schrRot);
        scBones.add("head_right_172", scHeadR);

        soul.add("bones", scBones);
        animationsObj.add("animation.cerberus.soul_cast", soul);
    }

    /**
     * Writes one looping X-rotation track for the fixed 1.2 s walk: keys at 0, 0.3, 0.6, 0.9 and
     * 1.2 s come from interpolateLeg, and the 1.2 key samples time 0 so the loop closes exactly.
     * phase is in seconds of the 1.2 s cycle; a phase of 0.6 is half a cycle and inverts the
     * swing.
     */
    private static void addLegCycle(JsonObject bonesObj, String boneName, double phase, double maxFwd, double maxBwd) {
        JsonObject leg = new JsonObject();
        JsonObject lRot = new JsonObject();

        double t0 = (0.0 + phase) % 1.2;
        double t1 = (0.3 + phase) % 1.2;
        double t2 = (0.6 + phase) % 1.2;
        double t3 = (0.9 + phase) % 1.2;

        // TreeMap orders the keys by time, so the JSON properties come out in ascending order.
        Map<Double, double[]> frames = new TreeMap<>();
        frames.put(0.0, interpolateLeg(0.0, phase, maxFwd, maxBwd));
        frames.put(0.3, interpolateLeg(0.3, phase, maxFwd, maxBwd));
        frames.put(0.6, interpolateLeg(0.6, phase, maxFwd, maxBwd));
        frames.put(0.9, interpolateLeg(0.9, phase, maxFwd, maxBwd));
        frames.put(1.2, interpolateLeg(0.0, phase, maxFwd, maxBwd));

        for (Map.Entry<Double, double[]> e : frames.entrySet()) {
            // Locale.US keeps a dot as the decimal mark, giving keys 0.00, 0.30, 0.60, 0.90 and
            // 1.20.
            String key = String.format(Locale.US, "%.2f", e.getKey());
            lRot.add(key, makeVec(e.getValue()[0], e.getValue()[1], e.getValue()[2]));
        }
        leg.add("rotation", lRot);
        bonesObj.add(boneName, leg);
    }

    // Same leg cycle as addLegCycle, with keys and phase (in seconds) fitted to the given length.
    static void addScaledLegCycle(JsonObject bonesObj, String boneName, double phase, double maxFwd, double maxBwd, double length) {
        JsonObject leg = new JsonObject();
        JsonObject lRot = new JsonObject();
        // Converts phase from seconds of this clip to seconds of the 1.2 s cycle that
        // interpolateLeg uses. Example: phase 0.32 with length 0.65 gives 0.32 × 1.2 / 0.65 ≈
        // 0.5908.
        double scaledPhase = phase * 1.2 / length;
        // Five keys at quarters of the length; k = 4 samples cycle time 0 again, so the last key
        // equals the first. For length 0.65 the keys are 0.00, 0.16, 0.33, 0.49 and 0.65; with
        // phase 0.5908 and swing 42 / −35 the first angle is 42 − 77 × 0.0092 / 0.6 ≈ 40.82.
        for (int k = 0; k <= 4; k++) {
            double[] v = interpolateLeg((k % 4) * 0.3, scaledPhase, maxFwd, maxBwd);
            lRot.add(String.format(Locale.US, "%.2f", k * length / 4.0), makeVec(v[0], v[1], v[2]));
        }
        leg.add("rotation", lRot);
        bonesObj.add(boneName, leg);
    }

    // Triangle wave over a 1.2s cycle: maxBwd -> maxFwd in the first half, back in the second
    private static double[] interpolateLeg(double t, double phase, double maxFwd, double maxBwd) {
        // Adding 2.4, two full cycles, keeps the dividend positive whenever t − phase is above
        // −2.4, since Java's % keeps the sign of the dividend; the result is the position in the
        // cycle, from 0 up to 1.2.
        double effectiveT = (t - phase + 2.4) % 1.2;
        double angle;
        // Example: maxFwd 28, maxBwd −22 and effectiveT 0.3 give −22 + 50 × 0.5 = 3; at 0.9 the
        // falling half gives 28 − 50 × 0.5 = 3 again.
        if (effectiveT < 0.6) {
            angle = maxBwd + (maxFwd - maxBwd) * (effectiveT / 0.6);
        } else {
            angle = maxFwd - (maxFwd - maxBwd) * ((effectiveT - 0.6) / 0.6);
        }
        // Only X carries the swing; Y and Z are always 0.
        return new double[]{angle, 0.0, 0.0};
    }

    /**
     * Writes a Y-rotation sine track for each of the four tail bones, sampled at quarters of
     * length, with each bone 0.15 radian further along the wave than the one before, so the motion
     * travels down the tail. Example for idle, length 3 and maxAngle 15, on the first bone: t =
     * 0.75 gives sin(π/2) × 15 = 15.
     */
    private static void addTailWave(JsonObject bonesObj, double length, double maxAngle) {
        String[] tailBones = {"tail_181", "tail_2_180", "tail_3_179", "tail_4_178"};
        for (int i = 0; i < tailBones.length; i++) {
            JsonObject tObj = new JsonObject();
            JsonObject tRot = new JsonObject();
            double offset = i * 0.15;
            // The 0.01 margin lets the final sample at t = length through when repeated float
            // addition lands just above it, and Math.min keeps that key from exceeding length.
            // Since sin(2π + offset) equals sin(offset), the last key matches the first.
            for (double t = 0; t <= length + 0.01; t += length / 4.0) {
                double sine = Math.sin((t / length) * Math.PI * 2.0 + offset);
                String key = String.format(Locale.US, "%.2f", Math.min(length, t));
                tRot.add(key, makeVec(0, sine * maxAngle, 0));
            }
            tObj.add("rotation", tRot);
            bonesObj.add(tailBones[i], tObj);
        }
    }

    /**
     * Wraps three values as a vector array, each rounded half up to two decimals. Example: −2.5
     * stays −2.5 and 1.23456 becomes 1.23.
     */
    private static JsonObject makeVec(double x, double y, double z) {
        JsonObject obj = new JsonObject();
        JsonArray arr = new JsonArray();
        arr.add(Math.round(x * 100.0) / 100.0);
        arr.add(Math.round(y * 100.0) / 100.0);
        arr.add(Math.round(z * 100.0) / 100.0);
        obj.add("vector", arr);
        return obj;
    }
}
