/*
 * Turns one glTF model into a textured entity asset set: a recoloured texture, a geometry JSON and
 * an animation JSON. It paints layered eye rectangles onto the source texture and saves it. It
 * then decodes buffers, buffer views and accessors and builds a node tree. From that tree it bakes
 * world matrices, so every mesh becomes one axis-aligned cube in root space under a flat or
 * shallow bone list. Finally it converts glTF rotation channels to Euler keyframes and appends
 * three hand-written root-bone animations.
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
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Everything runs from main in a fixed order, because later steps depend on earlier ones. Geometry
 * needs the texture size and the world transforms, and animation needs the node names and the
 * decoded accessors.
 */
public class FixCerberusModelAndTextures {

    /**
     * A 4x4 matrix stored column-major, so element (row r, column c) lives at m[c * 4 + r] and the
     * translation sits in m[12..14].
     */
    static class Mat4 {
        double[] m = new double[16];

        public Mat4() {
            setIdentity();
        }

        /**
         * Zeroes all sixteen slots and sets the four diagonal entries, so a new Mat4 starts as the
         * identity rather than all zeros.
         */
        public void setIdentity() {
            Arrays.fill(m, 0);
            m[0] = 1; m[5] = 1; m[10] = 1; m[15] = 1;
        }

        public static Mat4 identity() { return new Mat4(); }

        /**
         * Builds T * R * S from a translation, a unit quaternion (x, y, z, w) and a scale. Each
         * rotation column is multiplied by its axis scale, so the identity quaternion with scale
         * (2, 2, 2) gives a diagonal of 2, 2, 2, 1.
         */
        public static Mat4 compose(double[] t, double[] q, double[] s) {
            Mat4 mat = new Mat4();
            double x = q[0], y = q[1], z = q[2], w = q[3];
            double x2 = x + x, y2 = y + y, z2 = z + z;
            double xx = x * x2, xy = x * y2, xz = x * z2;
            double yy = y * y2, yz = y * z2, zz = z * z2;
            double wx = w * x2, wy = w * y2, wz = w * z2;

            double sx = s[0], sy = s[1], sz = s[2];

            // The upper-left 3x3 is the standard quaternion rotation matrix, using doubled
            // components (x2 = 2x and so on) to avoid repeated multiplications by two.
            mat.m[0] = (1 - (yy + zz)) * sx;
            mat.m[1] = (xy + wz) * sx;
            mat.m[2] = (xz - wy) * sx;
            mat.m[3] = 0;

            mat.m[4] = (xy - wz) * sy;
            mat.m[5] = (1 - (xx + zz)) * sy;
            mat.m[6] = (yz + wx) * sy;
            mat.m[7] = 0;

            mat.m[8] = (xz + wy) * sz;
            mat.m[9] = (yz - wx) * sz;
            mat.m[10] = (1 - (xx + yy)) * sz;
            mat.m[11] = 0;

            // Translation goes into the fourth column, leaving the bottom row as 0, 0, 0, 1 for an
            // affine transform.
            mat.m[12] = t[0];
            mat.m[13] = t[1];
            mat.m[14] = t[2];
            mat.m[15] = 1;
            return mat;
        }

        /**
         * Returns this * b in column-major layout: out(row j, col i) = sum over k of this(j, k) *
         * b(k, i). Order matters, so parent.multiply(child) applies the child's transform first.
         */
        public Mat4 multiply(Mat4 b) {
            Mat4 out = new Mat4();
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    double sum = 0;
                    for (int k = 0; k < 4; k++) {
                        sum += this.m[k * 4 + j] * b.m[i * 4 + k];
                    }
                    out.m[i * 4 + j] = sum;
                }
            }
            return out;
        }

        /**
         * Treats p as a point with w = 1, so the translation column is added. Transforming (0, 0,
         * 0) therefore yields the matrix's translation.
         */
        public double[] transformPoint(double[] p) {
            double x = p[0], y = p[1], z = p[2];
            double rx = m[0] * x + m[4] * y + m[8] * z + m[12];
            double ry = m[1] * x + m[5] * y + m[9] * z + m[13];
            double rz = m[2] * x + m[6] * y + m[10] * z + m[14];
            double rw = m[3] * x + m[7] * y + m[11] * z + m[15];
            // The homogeneous divide is skipped when w is exactly 1, which is always the case for
            // matrices from compose, and when w is 0, to avoid dividing by zero.
            if (rw != 0 && rw != 1) {
                rx /= rw; ry /= rw; rz /= rw;
            }
            return new double[]{rx, ry, rz};
        }
    }

    /**
     * One glTF node. The TRS defaults match glTF's identity transform, so nodes without
     * translation, rotation or scale compose to the identity.
     */
    static class Node {
        int index;
        String name;
        /**
         * Stays -1 for root nodes; main fills it in a second pass from the children lists.
         */
        int parent = -1;
        /**
         * Indices into the same nodes list, as listed in the glTF node's children array.
         */
        List<Integer> children = new ArrayList<>();
        
        double[] translation = new double[]{0, 0, 0};
        double[] rotation = new double[]{0, 0, 0, 1};
        double[] scale = new double[]{1, 1, 1};
        
        /**
         * -1 means the node carries no mesh. Mesh-bearing nodes never become bones of their own.
         */
        int meshIndex = -1;

        // Direct JSON local transform matrix
        Mat4 localTransform;
        // Fully baked transform matrix relative to root
        Mat4 worldTransform;
    }

    /**
     * Holds the whole decoded buffer plus a window into it; the offset and length are applied
     * later when accessors wrap the array.
     */
    static class BufferView {
        /**
         * Shared reference to a decoded buffer; several views may point at the same array.
         */
        byte[] data;
        int byteOffset;
        int byteLength;
        int byteStride;
    }

    /**
     * Only the fields read from JSON are kept. Reads later assume tightly packed little-endian
     * 32-bit floats starting at byteOffset within the view.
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
     * Converts a unit quaternion to roll (X), pitch (Y) and yaw (Z) in degrees. For example, (0,
     * 0, 0.7071, 0.7071) gives siny_cosp = 1 and cosy_cosp = 0, so yaw = atan2(1, 0) = 90 and roll
     * and pitch are 0.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        // Rounding can push sinp slightly past ±1, where asin would return NaN, so pitch is
        // clamped to ±90 degrees at the gimbal-lock pole.
        if (Math.abs(sinp) >= 1) {
            pitch = Math.copySign(Math.PI / 2, sinp);
        } else {
            pitch = Math.asin(sinp);
        }

        double siny_cosp = 2 * (qw * qz + qx * qy);
        double cosy_cosp = 1 - 2 * (qy * qy + qz * qz);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);

        // Radians are converted to degrees because the keyframe vectors in the animation JSON are
        // written in degrees.
        return new double[]{Math.toDegrees(roll), Math.toDegrees(pitch), Math.toDegrees(yaw)};
    }

    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/modder/Downloads/3d_Ripper_Pro_v108/Downloads/WOLLAND/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        
        // The whole glTF is parsed into memory once and read by every later step; main stops with
        // an exception if the file is missing or not a JSON object.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();

        // 1. Convert texture and inject glowing red/gold eyes
        File textureFile = new File(dir, "176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png");
        BufferedImage img = ImageIO.read(textureFile);
        // The size is read from the source image and is later written as texture_width and
        // texture_height, and used to scale normalized UVs to pixels.
        int texW = img.getWidth();
        int texH = img.getHeight();

        Graphics2D g2d = img.createGraphics();
        // Eye regions as {x, y, width, height} in texture pixels
        int[][] eyeRegions = {
            {90, 48, 8, 8},
            {95, 62, 8, 8},
            {96, 6, 8, 8},
            {25, 96, 8, 8},
            {65, 96, 8, 8},
            {46, 96, 8, 8},
            {57, 96, 8, 8},
            {98, 90, 8, 8}
        };

        // Each region is painted as three nested rectangles. For {90, 48, 8, 8} that is an 8x8 red
        // square at (90, 48), a 6x6 gold square at (91, 49), and a 4x4 white square at (92, 50).
        for (int[] r : eyeRegions) {
            // Layered eye: red rim, gold core, white pupil
            g2d.setColor(new Color(255, 30, 20, 255)); // Glowing Red
            g2d.fillRect(r[0], r[1], r[2], r[3]);
            g2d.setColor(new Color(255, 210, 40, 255)); // Brilliant Gold Core
            g2d.fillRect(r[0] + 1, r[1] + 1, r[2] - 2, r[3] - 2);
            g2d.setColor(new Color(255, 255, 255, 255)); // Pure pupil
            // Math.max(1, ...) keeps the white centre at least one pixel wide and tall when a
            // region is smaller than 5 pixels.
            g2d.fillRect(r[0] + 2, r[1] + 2, Math.max(1, r[2] - 4), Math.max(1, r[3] - 4));
        }
        g2d.dispose();

        // The output path is relative to the working directory, so main must run from the project
        // root. mkdirs creates the texture folder if needed.
        File outTex = new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png");
        outTex.getParentFile().mkdirs();
        ImageIO.write(img, "PNG", outTex);
        System.out.println("Saved enhanced texture with glowing eyes to: " + outTex.getAbsolutePath());

        // 2. Decode buffers & accessors
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            // Embedded data URIs with this prefix are base64-decoded in place; any other URI is
            // read as a file relative to the glTF's directory.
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
            // The view keeps the whole buffer array, so accessor reads add the view offset and the
            // accessor offset together.
            bv.data = buffers.get(bufIdx);
            // Optional glTF fields default to 0, matching the format's defaults.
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
            // The bufferView property is read unconditionally, so every accessor in the file must
            // name a buffer view.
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

        // 3. Compute full bone rig hierarchy from GLTF hierarchy
        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        // Nodes are stored at their glTF index, so children lists, animation targets and mesh
        // lookups can all use nodes.get(index) directly.
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // Unnamed nodes get "node_<index>", so every bone and animation target has a name.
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
            // The local transform is composed only from translation, rotation and scale, each read
            // as a fixed three or four element array.
            node.localTransform = Mat4.compose(node.translation, node.rotation, node.scale);
            nodes.add(node);
        }

        // Parent links are derived from the children lists. They must be set before the root
        // search below, which treats parent == -1 as a tree root.
        for (Node n : nodes) {
            for (int c : n.children) {
                nodes.get(c).parent = n.index;
            }
        }

        // Recursively apply world transforms down the tree branches
        for (Node n : nodes) {
            // Each root starts from the identity, so world transforms are expressed in the space
            // of the glTF scene roots.
            if (n.parent == -1) {
                computeWorldTransforms(nodes, n, Mat4.identity());
            }
        }

        // 4. Build the Bedrock Geometry JSON
        JsonArray meshesJson = gltf.getAsJsonArray("meshes");
        JsonObject rootGeoJson = new JsonObject();
        // The format version string is written as-is next to the geometry identifier.
        rootGeoJson.addProperty("format_version", "1.12.0");
        
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.cerberus");
        // Texture dimensions come from the image read earlier, so UV pixel coordinates below use
        // the same size.
        desc.addProperty("texture_width", texW);
        desc.addProperty("texture_height", texH);
        desc.addProperty("visible_bounds_width", 8);
        desc.addProperty("visible_bounds_height", 6);
        JsonArray boundsOffset = new JsonArray();
        // Visible bounds are fixed values of width 8, height 6 and offset (0, 1.5, 0); they are
        // not derived from the mesh extents.
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        
        // Add base root anchor bone
        JsonObject rootBone = new JsonObject();
        // A synthetic "root" bone at the origin is the fallback parent for every glTF root and for
        // bones whose parent carries a mesh. It is also the bone the custom animations rotate.
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        // Iterate nodes to form partial parts within bones and calculate baked cubes
        for (Node node : nodes) {
            // Mesh-bearing nodes produce no bone of their own. Their geometry is emitted as cubes
            // once, on the meshless grandparent when the mesh is the only child of a meshless node,
            // otherwise on the meshless parent.
            if (node.meshIndex >= 0) continue; // Skip leaf mesh nodes, they are folded into the parent/child mapping
            
            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            // A bone's parent is named only if that parent emits a bone, which only meshless nodes
            // do; otherwise the bone hangs from "root".
            if (node.parent >= 0 && nodes.get(node.parent).meshIndex < 0) {
                boneJson.addProperty("parent", nodes.get(node.parent).name);
            } else {
                boneJson.addProperty("parent", "root");
            }

            // Get bone world position as the pivot
            double[] worldPos = node.worldTransform.transformPoint(new double[]{0, 0, 0});
            // Convert to Minecraft units (1 block = 16 pixels/units), rounded to two decimals
            double px = Math.round(worldPos[0] * 16.0 * 100.0) / 100.0;
            double py = Math.round(worldPos[1] * 16.0 * 100.0) / 100.0;
            double pz = Math.round(worldPos[2] * 16.0 * 100.0) / 100.0;

            // Pivots are rounded to two decimals. For example, a world x of 0.53125 becomes 8.5
            // pixels, and 0.1234 becomes 1.97 after 1.9744 is rounded.
            JsonArray pivArr = new JsonArray();
            pivArr.add(px); pivArr.add(py); pivArr.add(pz);
            boneJson.add("pivot", pivArr);

            // Export clean static rotations. Cubes and pivots already carry the baked rotation in
            // world space, so the bone rotation is the identity.
            double[] rotEuler = quatToEuler(0, 0, 0, 1);
            if (Math.abs(rotEuler[0]) > 0.01 || Math.abs(rotEuler[1]) > 0.01 || Math.abs(rotEuler[2]) > 0.01) {
                JsonArray rotArr = new JsonArray();
                rotArr.add(Math.round(rotEuler[0] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[1] * 100.0) / 100.0);
                rotArr.add(Math.round(rotEuler[2] * 100.0) / 100.0);
                boneJson.add("rotation", rotArr);
            }

            // Find active mesh children to decompose into baked axis-aligned cubes
            JsonArray cubesArr = new JsonArray();
            // Each qualifying mesh child, or meshless child with a single mesh grandchild, adds
            // one cube to this bone.
            for (int childIdx : node.children) {
                Node child = nodes.get(childIdx);
                // An only mesh child was already folded onto the meshless grandparent bone.
                if (child.meshIndex >= 0 && node.children.size() == 1 && node.parent >= 0 && nodes.get(node.parent).meshIndex < 0) continue;
                // meshNode is the node whose world transform is applied to the vertices; it may
                // switch to the grandchild below.
                int mIdx = child.meshIndex;
                Node meshNode = child;
                
                // If leaf child is meshless but contains a direct mesh-bearing child
                if (mIdx < 0 && child.children.size() == 1) {
                    // Reaching one level down lets a meshless wrapper node with a single mesh
                    // child contribute that mesh's cube to its own parent bone. The skip above
                    // keeps that cube from being added twice.
                    Node grandchild = nodes.get(child.children.get(0));
                    if (grandchild.meshIndex >= 0) {
                        meshNode = grandchild;
                        mIdx = grandchild.meshIndex;
                    }
                }

                // An out-of-range mesh index adds no cube for this child rather than failing.
                if (mIdx >= 0 && mIdx < meshesJson.size()) {
                    JsonObject mo = meshesJson.get(mIdx).getAsJsonObject();
                    JsonArray prims = mo.getAsJsonArray("primitives");
                    // Only the first primitive of the mesh is used; later primitives add nothing
                    // to the cube.
                    JsonObject prim = prims.get(0).getAsJsonObject();
                    JsonObject attrs = prim.getAsJsonObject("attributes");
                    
                    int posAccIdx = attrs.get("POSITION").getAsInt();
                    int uvAccIdx = attrs.has("TEXCOORD_0") ? attrs.get("TEXCOORD_0").getAsInt() : -1;
                    
                    // Resolve Position Bounds
                    Accessor posAcc = accessors.get(posAccIdx);
                    BufferView posBv = bufferViews.get(posAcc.bufferViewIndex);
                    // wrap(array, offset, length) sets the buffer position to offset, so the
                    // getFloat calls below read sequentially from the accessor's first byte.
                    ByteBuffer posBuf = ByteBuffer.wrap(posBv.data, posBv.byteOffset + posAcc.byteOffset, posBv.byteLength - posAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
                    
                    // The bounds start inverted so the first vertex sets both min and max. With
                    // zero vertices the size below clamps to 0.01 on each axis.
                    double minWx = Double.MAX_VALUE, minWy = Double.MAX_VALUE, minWz = Double.MAX_VALUE;
                    double maxWx = -Double.MAX_VALUE, maxWy = -Double.MAX_VALUE, maxWz = -Double.MAX_VALUE;

                    // Each vertex is read as three consecutive floats, so the position data must
                    // be tightly packed float VEC3.
                    for (int v = 0; v < posAcc.count; v++) {
                        float vx = posBuf.getFloat();
                        float vy = posBuf.getFloat();
                        float vz = posBuf.getFloat();
                        
                        // Transform vertex to root coordinate space
                        double[] pWorld = meshNode.worldTransform.transformPoint(new double[]{vx, vy, vz});
                        
                        // Convert to pixel units (1 block = 16 pixels)
                        double wx = pWorld[0] * 16.0;
                        double wy = pWorld[1] * 16.0;
                        double wz = pWorld[2] * 16.0;

                        // The bounds are taken after the world transform. A rotated mesh therefore
                        // becomes its axis-aligned world bounding box, not a rotated cube.
                        if (wx < minWx) minWx = wx;
                        if (wy < minWy) minWy = wy;
                        if (wz < minWz) minWz = wz;
                        if (wx > maxWx) maxWx = wx;
                        if (wy > maxWy) maxWy = wy;
                        if (wz > maxWz) maxWz = wz;
                    }

                    // Cube spans the mesh's world-space bounding box
                    JsonObject cubeJson = new JsonObject();
                    JsonArray origArr = new JsonArray();
                    origArr.add(Math.round(minWx * 100.0) / 100.0);
                    origArr.add(Math.round(minWy * 100.0) / 100.0);
                    origArr.add(Math.round(minWz * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);

                    JsonArray sizeArr = new JsonArray();
                    // Sizes are rounded to two decimals and floored at 0.01, so a flat mesh (for
                    // example maxWy == minWy) still gets a thickness of 0.01.
                    sizeArr.add(Math.max(0.01, Math.round((maxWx - minWx) * 100.0) / 100.0));
                    sizeArr.add(Math.max(0.01, Math.round((maxWy - minWy) * 100.0) / 100.0));
                    sizeArr.add(Math.max(0.01, Math.round((maxWz - minWz) * 100.0) / 100.0));
                    cubeJson.add("size", sizeArr);

                    // Calculate Single clean UV boundaries (UV Mapping)
                    if (uvAccIdx >= 0) {
                        Accessor uvAcc = accessors.get(uvAccIdx);
                        BufferView uvBv = bufferViews.get(uvAcc.bufferViewIndex);
                        ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
                        
                        // UVs are scaled from the 0..1 range to texture pixels; for example, u =
                        // 0.25 on a 128-wide texture gives 32.
                        float[][] uvs = new float[uvAcc.count][2];
                        for (int u = 0; u < uvAcc.count; u++) {
                            uvs[u][0] = uvBuf.getFloat() * texW;
                            uvs[u][1] = uvBuf.getFloat() * texH;
                        }
                        
                        // Map each group of 4 vertices onto one of the 6 faces
                        JsonObject uvObj = new JsonObject();
                        // Vertices are taken in groups of four in this order, so vertices 0-3 map
                        // to north and vertices 20-23 to down.
                        String[] faceNames = {"north", "east", "south", "west", "up", "down"};
                        for (int f = 0; f < 6; f++) {
                            int base = f * 4;
                            // A face is written only if all four of its vertices exist. With 20
                            // UVs, faces north to up are written (up uses 16-19) and down is
                            // omitted, since 23 is not less than 20.
                            if (base + 3 < uvs.length) {
                                float minU = Math.min(Math.min(uvs[base][0], uvs[base+1][0]), Math.min(uvs[base+2][0], uvs[base+3][0]));
                                float maxU = Math.max(Math.max(uvs[base][0], uvs[base+1][0]), Math.max(uvs[base+2][0], uvs[base+3][0]));
                                float minV = Math.min(Math.min(uvs[base][1], uvs[base+1][1]), Math.min(uvs[base+2][1], uvs[base+3][1]));
                                float maxV = Math.max(Math.max(uvs[base][1], uvs[base+1][1]), Math.max(uvs[base+2][1], uvs[base+3][1]));
                                
                                JsonObject faceObj = new JsonObject();
                                JsonArray uvArr = new JsonArray();
                                // Each face stores its pixel-space bounding rectangle: top-left
                                // corner as uv and extent as uv_size, both rounded to two
                                // decimals.
                                uvArr.add(Math.round(minU * 100.0) / 100.0);
                                uvArr.add(Math.round(minV * 100.0) / 100.0);
                                faceObj.add("uv", uvArr);
                                
                                JsonArray uvSizeArr = new JsonArray();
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
            
            // Bones without cubes still go into the bone list, so child bones that name them as
            // parent can resolve.
            if (cubesArr.size() > 0) {
                boneJson.add("cubes", cubesArr);
            }
            // Bones are appended in glTF node order, so a child bone can appear before its parent
            // in the array.
            bonesArr.add(boneJson);
        }

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        // The same pretty-printing Gson instance serializes both the geometry file and the
        // animation file.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoJsonStr = gson.toJson(rootGeoJson);
        File outGeo = new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json");
        // The geometry is encoded as UTF-8 and written to a path relative to the working
        // directory.
        Files.write(outGeo.toPath(), geoJsonStr.getBytes("UTF-8"));
        System.out.println("Clean Cerberus Geo JSON written to: " + outGeo.getAbsolutePath());

        // 5. Build animation file from the GLTF animations plus custom attack and cast animations
        JsonObject rootAnimJson = new JsonObject();
        rootAnimJson.addProperty("format_version", "1.8.0");
        
        JsonObject animationsObj = new JsonObject();
        
        // Export the original GLTF animations cleanly
        if (gltf.has("animations")) {
            // Each glTF animation becomes one looping entry; the original index is used only to
            // name unnamed animations.
            JsonArray anims = gltf.getAsJsonArray("animations");
            for (int animIndex = 0; animIndex < anims.size(); animIndex++) {
                JsonObject animGltf = anims.get(animIndex).getAsJsonObject();
                // The key is the lowercased glTF name behind a fixed prefix, so names that differ
                // only in case overwrite each other in animationsObj.
                String rawName = animGltf.has("name") ? animGltf.get("name").getAsString() : "anim_" + animIndex;
                String animKey = "animation.cerberus." + rawName.toLowerCase(); // e.g. animation.cerberus.walk
                
                JsonObject animData = new JsonObject();
                animData.addProperty("loop", true);
                
                JsonArray samplers = animGltf.getAsJsonArray("samplers");
                JsonArray channels = animGltf.getAsJsonArray("channels");
                
                // maxTime is shared across all rotation channels of one animation, so the
                // animation length covers its longest channel.
                double maxTime = 0;
                JsonObject bonesAnim = new JsonObject();
                
                // Resolve individual rotations from samplers and accessors
                for (int c = 0; c < channels.size(); c++) {
                    // Every channel names the node it animates, and the node's name becomes the
                    // bone key in the output.
                    JsonObject chan = channels.get(c).getAsJsonObject();
                    JsonObject target = chan.getAsJsonObject("target");
                    int nodeIdx = target.get("node").getAsInt();
                    String path = target.get("path").getAsString();
                    
                    // Nodes are looked up by glTF index, so the bone name matches the name given
                    // to that node's geometry bone, or its fallback name.
                    String bName = nodes.get(nodeIdx).name;
                    // Only rotation channels are exported; translation, scale and weights channels
                    // are dropped. Cubic-spline tangents are skipped, the interpolation mode is
                    // otherwise ignored, and each keyframe is written at its own time.
                    if ("rotation".equalsIgnoreCase(path)) {
                        int samplerIdx = chan.get("sampler").getAsInt();
                        JsonObject sampler = samplers.get(samplerIdx).getAsJsonObject();
                        // Only exact "CUBICSPLINE" switches on tangent skipping; absent or any
                        // other interpolation is read as one quaternion per keyframe.
                        boolean cubic = sampler.has("interpolation") && "CUBICSPLINE".equals(sampler.get("interpolation").getAsString());
                        
                        int inputAccIdx = sampler.get("input").getAsInt(); // time values
                        int outputAccIdx = sampler.get("output").getAsInt(); // rotations values
                        
                        // read time values
                        Accessor inAcc = accessors.get(inputAccIdx);
                        BufferView inBv = bufferViews.get(inAcc.bufferViewIndex);
                        // Input times are read as packed floats starting at the accessor's offset
                        // within its view.
                        ByteBuffer inBuf = ByteBuffer.wrap(inBv.data, inBv.byteOffset + inAcc.byteOffset, inBv.byteLength - inAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
                        
                        float[] times = new float[inAcc.count];
                        for (int t = 0; t < inAcc.count; t++) {
                            times[t] = inBuf.getFloat();
                            // Only times from rotation channels update maxTime, since the other
                            // paths are never read.
                            if (times[t] > maxTime) maxTime = times[t];
                        }
                        
                        // read quaternion outputs
                        Accessor outAcc = accessors.get(outputAccIdx);
                        BufferView outBv = bufferViews.get(outAcc.bufferViewIndex);
                        ByteBuffer outBuf = ByteBuffer.wrap(outBv.data, outBv.byteOffset + outAcc.byteOffset, outBv.byteLength - outAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
                        
                        // An existing bone entry is reused, but a second rotation channel for the
                        // same node replaces the earlier "rotation" object.
                        JsonObject boneObj = bonesAnim.has(bName) ? bonesAnim.getAsJsonObject(bName) : new JsonObject();
                        JsonObject rotKeyframes = new JsonObject();
                        
                        for (int t = 0; t < inAcc.count; t++) {
                            // Cubic-spline output stores an in-tangent, the value and an
                            // out-tangent per keyframe, each four floats (16 bytes). Skipping 16
                            // bytes on each side reads only the value.
                            if (cubic) outBuf.position(outBuf.position() + 16);
                            float qx = outBuf.getFloat();
                            float qy = outBuf.getFloat();
                            float qz = outBuf.getFloat();
                            float qw = outBuf.getFloat();
                            if (cubic) outBuf.position(outBuf.position() + 16);
                            
                            // Each keyframe quaternion is converted on its own, so no unwrapping
                            // is done between keys; angles stay within atan2 and asin ranges.
                            double[] euler = quatToEuler(qx, qy, qz, qw);
                            JsonObject valObj = new JsonObject();
                            JsonArray postArr = new JsonArray();
                            postArr.add(Math.round(euler[0] * 100.0) / 100.0);
                            postArr.add(Math.round(euler[1] * 100.0) / 100.0);
                            postArr.add(Math.round(euler[2] * 100.0) / 100.0);
                            valObj.add("vector", postArr);
                            
                            // Locale.US forces a dot as the decimal separator. Times are rounded
                            // to two places, so 0.0416 becomes "0.04", and two keys that round to
                            // the same string collapse, with the later one kept.
                            String tKey = String.format(Locale.US, "%.2f", times[t]);
                            rotKeyframes.add(tKey, valObj);
                        }
                        // Keyframes are written under the channel's bone name with the same
                        // {"vector": [x, y, z]} shape that makeVec produces.
                        boneObj.add("rotation", rotKeyframes);
                        bonesAnim.add(bName, boneObj);
                    }
                }
                
                // The length is rounded to two decimals with a floor of 0.1; an animation whose
                // only keys are at time 0 gets length 0.1.
                animData.addProperty("animation_length", Math.max(0.1, Math.round(maxTime * 100.0) / 100.0));
                animData.add("bones", bonesAnim);
                animationsObj.add(animKey, animData);
            }
        }
        
        // Append custom attack, slam and soul cast animations on the root bone
        addCustomBossAnimations(animationsObj);

        // The custom animations are added after the glTF ones, so a glTF animation named attack,
        // slam or soul_cast is replaced by the custom version.
        rootAnimJson.add("animations", animationsObj);

        String animJsonStr = gson.toJson(rootAnimJson);
        File outAnim = new File("src/main/resources/assets/examplemod/animations/entity/cerberus.animation.json");
        Files.write(outAnim.toPath(), animJsonStr.getBytes("UTF-8"));
        System.out.println("Clean Cerberus Animations written to: " + outAnim.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first from a root, setting each node's world matrix to parentWorld *
     * local before visiting its children, so every node's world transform is ready before its
     * subtree uses it. Recursion depth equals the tree depth.
     */
    private static void computeWorldTransforms(List<Node> nodes, Node current, Mat4 parentWorld) {
        current.worldTransform = parentWorld.multiply(current.localTransform);
        for (int childIdx : current.children) {
            computeWorldTransforms(nodes, nodes.get(childIdx), current.worldTransform);
        }
    }

    /**
     * Adds three fixed, non-looping animations that only rotate the synthetic "root" bone.
     * Keyframe times are hand-written strings in seconds and angles are degrees around X, Y and Z.
     */
    private static void addCustomBossAnimations(JsonObject animationsObj) {
        // 1. Attack: lean back, then lunge forward
        JsonObject attackAnim = new JsonObject();
        // The last keyframe of each custom animation sits at its animation_length and returns to
        // zero, so the pose ends where it started.
        attackAnim.addProperty("loop", false);
        attackAnim.addProperty("animation_length", 0.9);
        JsonObject attackBones = new JsonObject();

        JsonObject rootB = new JsonObject();
        JsonObject rootRot = new JsonObject();
        // Attack: pitch -15 at 0.25 s, +25 at 0.5 s, then back to 0 at 0.9 s.
        rootRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        rootRot.add("0.25", makeVec(-15.0, 0.0, 0.0));
        rootRot.add("0.50", makeVec(25.0, 0.0, 0.0));
        rootRot.add("0.90", makeVec(0.0, 0.0, 0.0));
        rootB.add("rotation", rootRot);
        attackBones.add("root", rootB);

        attackAnim.add("bones", attackBones);
        animationsObj.add("animation.cerberus.attack", attackAnim);

        // 2. Slam: rear up, then slam down
        JsonObject slamAnim = new JsonObject();
        slamAnim.addProperty("loop", false);
        slamAnim.addProperty("animation_length", 1.4);
        JsonObject slamBones = new JsonObject();

        JsonObject sRootB = new JsonObject();
        JsonObject sRootRot = new JsonObject();
        // Slam: pitch -40 at 0.5 s and +30 at 0.8 s, then settle to 0 at 1.4 s.
        sRootRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        sRootRot.add("0.5", makeVec(-40.0, 0.0, 0.0));
        sRootRot.add("0.8", makeVec(30.0, 0.0, 0.0));
        sRootRot.add("1.4", makeVec(0.0, 0.0, 0.0));
        sRootB.add("rotation", sRootRot);
        slamBones.add("root", sRootB);

        slamAnim.add("bones", slamBones);
        animationsObj.add("animation.cerberus.slam", slamAnim);

        // 3. Soul cast: look upwards while swaying side to side
        JsonObject soulAnim = new JsonObject();
        soulAnim.addProperty("loop", false);
        soulAnim.addProperty("animation_length", 1.2);
        JsonObject soulBones = new JsonObject();
        
        JsonObject soulRootB = new JsonObject();
        JsonObject soulRootRot = new JsonObject();
        soulRootRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        // Soul cast: pitch stays between -35 and -45 while yaw swings from -15 to +15 and back to
        // 0, before returning to rest at 1.2 s.
        soulRootRot.add("0.3", makeVec(-35.0, -15.0, 0.0));
        soulRootRot.add("0.6", makeVec(-40.0, 15.0, 0.0));
        soulRootRot.add("0.9", makeVec(-45.0, 0.0, 0.0));
        soulRootRot.add("1.2", makeVec(0.0, 0.0, 0.0));
        soulRootB.add("rotation", soulRootRot);
        soulBones.add("root", soulRootB);

        soulAnim.add("bones", soulBones);
        animationsObj.add("animation.cerberus.soul_cast", soulAnim);
    }

    /**
     * Wraps three angles as {"vector": [x, y, z]}, the keyframe value shape used for every
     * rotation key in both the exported and the custom animations.
     */
    private static JsonObject makeVec(double x, double y, double z) {
        JsonObject obj = new JsonObject();
        JsonArray arr = new JsonArray();
        arr.add(x); arr.add(y); arr.add(z);
        obj.add("vector", arr);
        return obj;
    }
}
