/*
 * Converts one textured glTF model into three outputs: a geometry JSON of bones and axis-aligned
 * cubes, an animation JSON, and a bbmodel project with the texture embedded as a base64 data URI.
 * main parses buffers, buffer views, accessors and nodes into the small nested classes. It then
 * overwrites node rotations and translations with the first keyframe of the animation named base,
 * builds each node's local matrix, links parents and walks the tree from each root to get world
 * matrices. Each mesh is reduced to the world-space bounding box of its vertices, with per-face UV
 * rectangles taken from groups of four texture coordinates. The bbmodel is rebuilt afterwards from
 * the finished bone array, so the geometry pass must complete first.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BakeBasePoseCerberus {
    /**
     * A 4x4 matrix stored column-major in m, so the element at row r and column c is m[c*4+r] and
     * the translation sits in m[12], m[13], m[14].
     */
    static class Mat4 {
        double[] m = new double[16];
        public Mat4() { setIdentity(); }
        public void setIdentity() {
            Arrays.fill(m, 0.0); m[0]=1; m[5]=1; m[10]=1; m[15]=1;
        }
        public static Mat4 identity() { return new Mat4(); }
        /**
         * Builds translation × rotation × scale in one step: each rotation column is multiplied by
         * its own axis scale, and t fills the last column. Example: q = (0,0,0,1) makes every
         * product of x, y and z zero, leaving a diagonal of sx, sy, sz. The quaternion must have
         * length 1, or the rotation part also scales.
         */
        public static Mat4 compose(double[] t, double[] q, double[] s) {
            Mat4 mat = new Mat4();
            double x=q[0], y=q[1], z=q[2], w=q[3];
            double x2=x+x, y2=y+y, z2=z+z;
            double xx=x*x2, xy=x*y2, xz=x*z2, yy=y*y2, yz=y*z2, zz=z*z2;
            double wx=w*x2, wy=w*y2, wz=w*z2;
            double sx=s[0], sy=s[1], sz=s[2];
            mat.m[0]=(1-(yy+zz))*sx; mat.m[1]=(xy+wz)*sx; mat.m[2]=(xz-wy)*sx; mat.m[3]=0;
            mat.m[4]=(xy-wz)*sy; mat.m[5]=(1-(xx+zz))*sy; mat.m[6]=(yz+wx)*sy; mat.m[7]=0;
            mat.m[8]=(xz+wy)*sz; mat.m[9]=(yz-wx)*sz; mat.m[10]=(1-(xx+yy))*sz; mat.m[11]=0;
            mat.m[12]=t[0]; mat.m[13]=t[1]; mat.m[14]=t[2]; mat.m[15]=1;
            return mat;
        }
        /**
         * Returns this × b in column-major order: out(row j, column i) is the sum over k of
         * this(j,k) · b(k,i). So parent.multiply(local) applies local first and then parent.
         * Neither operand is changed.
         */
        public Mat4 multiply(Mat4 b) {
            Mat4 out = new Mat4();
            for (int i=0; i<4; i++) {
                for (int j=0; j<4; j++) {
                    double sum=0;
                    for (int k=0; k<4; k++) sum += m[k*4+j] * b.m[i*4+k];
                    out.m[i*4+j] = sum;
                }
            }
            return out;
        }
        /**
         * Treats p as (x, y, z, 1). The homogeneous divide runs only when w is neither 0 nor 1.
         * Matrices from compose, and products of them, keep a bottom row of 0,0,0,1, so for those
         * w stays 1.
         */
        public double[] transformPoint(double[] p) {
            double x=p[0], y=p[1], z=p[2];
            double rx=m[0]*x + m[4]*y + m[8]*z + m[12];
            double ry=m[1]*x + m[5]*y + m[9]*z + m[13];
            double rz=m[2]*x + m[6]*y + m[10]*z + m[14];
            double rw=m[3]*x + m[7]*y + m[11]*z + m[15];
            if (rw != 0.0 && rw != 1.0) { rx /= rw; ry /= rw; rz /= rw; }
            return new double[]{rx, ry, rz};
        }
    }

    /**
     * One glTF node. Translation, rotation and scale default to identity, so a node lacking those
     * keys composes to the identity matrix. meshIndex -1 means no mesh, parent stays -1 until the
     * children pass, and both transforms are null until main computes them.
     */
    static class Node {
        int index;
        String name;
        int parent=-1;
        List<Integer> children = new ArrayList<>();
        double[] translation = {0,0,0};
        double[] rotation = {0,0,0,1};
        double[] scale = {1,1,1};
        int meshIndex = -1;

        Mat4 localTransform;
        Mat4 worldTransform;
    }

    /**
     * data is the whole decoded buffer, shared by every view on it; byteOffset marks where this
     * view starts inside it.
     */
    static class BufferView {
        byte[] data;
        int byteOffset, byteLength, byteStride;
    }

    /**
     * byteOffset is relative to its buffer view. count is the number of elements, for example
     * vertices, each read below as consecutive little-endian floats.
     */
    static class Accessor {
        int bufferViewIndex, byteOffset, componentType, count;
        String type;
    }

    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        if (Math.abs(sinp) >= 1) pitch = Math.copySign(Math.PI / 2, sinp);
        else pitch = Math.asin(sinp);

        double siny_cosp = 2 * (qw * qz + qx * qy);
        double cosy_cosp = 1 - 2 * (qy * qy + qz * qz);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);

        return new double[]{Math.toDegrees(roll), Math.toDegrees(pitch), Math.toDegrees(yaw)};
    }

    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/MODELS/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        // Reads the whole file as text; the root must be a JSON object or getAsJsonObject throws.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();

        File textureFile = new File(dir, "176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png");
        byte[] textureBytes = Files.readAllBytes(textureFile.toPath());
        // The texture is used two ways. The raw bytes are copied and embedded unchanged, while the
        // decoded image serves only for its width and height, which later scale UVs and fill the
        // texture size fields.
        BufferedImage img = ImageIO.read(textureFile);
        int texW = img.getWidth(), texH = img.getHeight();
        // This data URI becomes the texture source inside the bbmodel.
        String textureBase64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(textureBytes);

        // Save PNG copies to required destinations
        Files.write(new File(dir, "cerberus.png").toPath(), textureBytes);
        // Files.write creates or truncates each target and throws if the parent directory does not
        // exist.
        Files.write(new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png").toPath(), textureBytes);
        Files.write(new File("C:/Users/devuser/Downloads/cerberus.png").toPath(), textureBytes);
        Files.write(new File("C:/Users/devuser/Downloads/texture.png").toPath(), textureBytes);

        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            // Embedded buffers are base64-decoded after the prefix, and any other uri is read as a
            // file beside the model. Buffers are appended in order, so a list index equals the
            // glTF "buffer" index.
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
            bv.data = buffers.get(bufIdx);
            // A missing byteOffset or byteStride defaults to 0, as glTF allows.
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
            // An accessor without byteOffset starts at the beginning of its view.
            acc.byteOffset = acco.has("byteOffset") ? acco.get("byteOffset").getAsInt() : 0;
            acc.componentType = acco.get("componentType").getAsInt();
            acc.count = acco.get("count").getAsInt();
            acc.type = acco.get("type").getAsString();
            accessors.add(acc);
        }

        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            Node node = new Node();
            node.index = i;
            // Unnamed nodes are named from their index, for example node_7, because names later
            // serve as bone names and as parent references.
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
                // Only child indices are stored here; the parent field is derived from these lists
                // after every node exists.
                for (JsonElement c : no.getAsJsonArray("children")) node.children.add(c.getAsInt());
            }
            nodes.add(node);
        }

        // Apply base animation values as base (standing rest pose)
        JsonArray anims = gltf.getAsJsonArray("animations");
        JsonObject baseAnim = null;
        // The first animation whose name matches "base" ignoring case is taken; every other
        // animation is ignored.
        for (int i = 0; i < anims.size(); i++) {
            if ("base".equalsIgnoreCase(anims.get(i).getAsJsonObject().get("name").getAsString())) {
                baseAnim = anims.get(i).getAsJsonObject();
                break;
            }
        }

        // Without a base animation, the pose comes from the node properties as parsed.
        if (baseAnim != null) {
            JsonArray samplers = baseAnim.getAsJsonArray("samplers");
            JsonArray channels = baseAnim.getAsJsonArray("channels");
            for (int c = 0; c < channels.size(); c++) {
                JsonObject chan = channels.get(c).getAsJsonObject();
                int nodeIdx = chan.getAsJsonObject("target").get("node").getAsInt();
                String path = chan.getAsJsonObject("target").get("path").getAsString();
                int samplerIdx = chan.get("sampler").getAsInt();
                JsonObject sampler = samplers.get(samplerIdx).getAsJsonObject();
                // A CUBICSPLINE output holds an in-tangent, value and out-tangent per keyframe, so
                // the first value follows one in-tangent element.
                boolean cubic = sampler.has("interpolation") && "CUBICSPLINE".equals(sampler.get("interpolation").getAsString());
                int outAccIdx = sampler.get("output").getAsInt();
                Accessor outAcc = accessors.get(outAccIdx);
                BufferView outBv = bufferViews.get(outAcc.bufferViewIndex);
                // The buffer's position starts at the accessor's first byte. Only the first
                // keyframe value of each channel is read (after its in-tangent for a CUBICSPLINE
                // sampler), so the sampler's input times are ignored.
                ByteBuffer outBuf = ByteBuffer.wrap(outBv.data, outBv.byteOffset + outAcc.byteOffset, outBv.byteLength - outAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);

                Node targetNode = nodes.get(nodeIdx);
                // Only rotation and translation channels change the node; other paths leave it as
                // parsed. The skips are one in-tangent: 16 bytes for four rotation floats, 12 for
                // three translation floats.
                if ("rotation".equalsIgnoreCase(path)) {
                    if (cubic) outBuf.position(outBuf.position() + 16);
                    targetNode.rotation = new double[]{outBuf.getFloat(), outBuf.getFloat(), outBuf.getFloat(), outBuf.getFloat()};
                } else if ("translation".equalsIgnoreCase(path)) {
                    if (cubic) outBuf.position(outBuf.position() + 12);
                    targetNode.translation = new double[]{outBuf.getFloat(), outBuf.getFloat(), outBuf.getFloat()};
                }
            }
            System.out.println("Base (Standing) Pose Successfully Baked into Default Rest Pose!");
        }

        // Compute transforms
        for (Node n : nodes) {
            // Local matrices are built only after baking, so they include the base pose.
            n.localTransform = Mat4.compose(n.translation, n.rotation, n.scale);
        }
        for (Node n : nodes) {
            // Parent links must exist before the next loop can tell which nodes are roots.
            for (int c : n.children) nodes.get(c).parent = n.index;
        }
        for (Node n : nodes) {
            if (n.parent == -1) {
                // Each tree without a parent starts from identity, so every node below a root gets
                // its world matrix.
                computeWorldTransforms(nodes, n, Mat4.identity());
            }
        }

        // Build geo.json from the baked pose
        JsonArray meshesJson = gltf.getAsJsonArray("meshes");

        JsonObject rootGeoJson = new JsonObject();
        // The geometry root holds a format version and one geometry, whose texture size comes from
        // the decoded image.
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();

        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.cerberus");
        desc.addProperty("texture_width", texW);
        desc.addProperty("texture_height", texH);
        // The visible bounds are fixed values, not derived from the mesh.
        desc.addProperty("visible_bounds_width", 8);
        desc.addProperty("visible_bounds_height", 6);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        // A synthetic bone at the origin; top-level bones name it as their parent.
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        // Each node without a mesh becomes a bone. Mesh nodes under such a node become cubes of
        // that bone instead; any other mesh node becomes a bone holding its own mesh.
        for (Node node : nodes) {
            // A mesh node directly under a meshless node gets no bone; its cube is emitted by that
            // parent's loop below.
            if (node.meshIndex >= 0 && node.parent >= 0 && nodes.get(node.parent).meshIndex < 0) continue;

            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            // Only a meshless parent is referenced by name; a node with no parent or with a mesh
            // parent hangs from root.
            if (node.parent >= 0 && nodes.get(node.parent).meshIndex < 0) {
                boneJson.addProperty("parent", nodes.get(node.parent).name);
            } else {
                boneJson.addProperty("parent", "root");
            }

            // The pivot is the node's world origin, scaled by 16 and rounded to two decimals.
            // Example: 0.123456 × 16 = 1.975296, × 100 = 197.5296, rounds to 198, giving 1.98.
            double[] worldPos = node.worldTransform.transformPoint(new double[]{0, 0, 0});
            double px = Math.round(worldPos[0] * 16.0 * 100.0) / 100.0;
            double py = Math.round(worldPos[1] * 16.0 * 100.0) / 100.0;
            double pz = Math.round(worldPos[2] * 16.0 * 100.0) / 100.0;

            JsonArray pivArr = new JsonArray();
            pivArr.add(px); pivArr.add(py); pivArr.add(pz);
            boneJson.add("pivot", pivArr);

            // Cubes and pivots already carry the baked rotation in world space, so bones are
            // written without a rotation.

            JsonArray cubesArr = new JsonArray();
            // A mesh node contributes only its own mesh, while a meshless node looks at each of
            // its children.
            for (int childIdx : node.meshIndex >= 0 ? Arrays.asList(node.index) : node.children) {
                Node child = nodes.get(childIdx);
                int mIdx = child.meshIndex;
                Node meshNode = child;
                // A wrapper bone leaves its single mesh child to the meshless parent bone, which
                // already looks through it.
                if (mIdx >= 0 && node.meshIndex < 0 && node.children.size() == 1 && node.parent >= 0 && nodes.get(node.parent).meshIndex < 0) continue;
                // A meshless child with exactly one child that has a mesh is looked through to
                // that grandchild; a child with more children adds no cube here.
                if (mIdx < 0 && child.children.size() == 1 && nodes.get(child.children.get(0)).meshIndex >= 0) {
                    meshNode = nodes.get(child.children.get(0));
                    mIdx = meshNode.meshIndex;
                }

                // A mesh index outside the meshes array adds no cube.
                if (mIdx >= 0 && mIdx < meshesJson.size()) {
                    JsonObject mo = meshesJson.get(mIdx).getAsJsonObject();
                    JsonArray prims = mo.getAsJsonArray("primitives");
                    // Only the first primitive of a mesh is read.
                    JsonObject prim = prims.get(0).getAsJsonObject();
                    JsonObject attrs = prim.getAsJsonObject("attributes");

                    int posAccIdx = attrs.get("POSITION").getAsInt();
                    int uvAccIdx = attrs.has("TEXCOORD_0") ? attrs.get("TEXCOORD_0").getAsInt() : -1;

                    Accessor posAcc = accessors.get(posAccIdx);
                    BufferView posBv = bufferViews.get(posAcc.bufferViewIndex);
                    // Positions are read as packed float triples starting at the accessor's first
                    // byte.
                    ByteBuffer posBuf = ByteBuffer.wrap(posBv.data, posBv.byteOffset + posAcc.byteOffset, posBv.byteLength - posAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);

                    // Bounds start at opposite extremes, so the first vertex sets both the minimum
                    // and the maximum.
                    double minWx = Double.MAX_VALUE, minWy = Double.MAX_VALUE, minWz = Double.MAX_VALUE;
                    double maxWx = -Double.MAX_VALUE, maxWy = -Double.MAX_VALUE, maxWz = -Double.MAX_VALUE;

                    for (int v = 0; v < posAcc.count; v++) {
                        float vx = posBuf.getFloat(), vy = posBuf.getFloat(), vz = posBuf.getFloat();
                        // Each vertex goes through the mesh node's world matrix, which includes
                        // every ancestor's baked rotation, and is scaled by 16. The cube is
                        // therefore the world-axis-aligned box around the posed mesh.
                        double[] pWorld = meshNode.worldTransform.transformPoint(new double[]{vx, vy, vz});
                        double wx = pWorld[0] * 16.0, wy = pWorld[1] * 16.0, wz = pWorld[2] * 16.0;
                        if (wx < minWx) minWx = wx;
                        if (wy < minWy) minWy = wy;
                        if (wz < minWz) minWz = wz;
                        if (wx > maxWx) maxWx = wx;
                        if (wy > maxWy) maxWy = wy;
                        if (wz > maxWz) maxWz = wz;
                    }

                    JsonObject cubeJson = new JsonObject();
                    JsonArray origArr = new JsonArray();
                    // The cube origin is the minimum corner, rounded to two decimals.
                    origArr.add(Math.round(minWx * 100.0) / 100.0);
                    origArr.add(Math.round(minWy * 100.0) / 100.0);
                    origArr.add(Math.round(minWz * 100.0) / 100.0);
                    cubeJson.add("origin", origArr);

                    JsonArray sizeArr = new JsonArray();
                    // Each extent is rounded and floored at 0.01, so a flat mesh still gets a thin
                    // cube. Example: an extent of 0.003 becomes round(0.3) = 0, then 0.0, then
                    // 0.01.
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
                            // UVs are turned into pixel coordinates: u = 0.25 on a 64-pixel-wide
                            // texture gives 16.
                            uvs[u][0] = uvBuf.getFloat() * texW;
                            uvs[u][1] = uvBuf.getFloat() * texH;
                        }

                        JsonObject uvObj = new JsonObject();
                        String[] faceNames = {"north", "east", "south", "west", "up", "down"};
                        // Vertices are taken four per face in the order north, east, south, west,
                        // up, down, and each face rectangle is the min corner and extent of its
                        // four UVs. A face whose four indices run past the array is left out, so 8
                        // UVs give only north and east, while 24 give all six.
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
                                uvObj.add(faceNames[f], faceObj);
                            }
                        }
                        cubeJson.add("uv", uvObj);
                    }
                    cubesArr.add(cubeJson);
                }
            }
            // A bone with no cubes omits the key but is still added.
            if (cubesArr.size() > 0) boneJson.add("cubes", cubesArr);
            bonesArr.add(boneJson);
        }
        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoJsonStr = gson.toJson(rootGeoJson);
        // The same pretty-printed text goes to the model directory and to the mod's geometry
        // resource path.
        Files.write(new File(dir, "cerberus.geo.json").toPath(), geoJsonStr.getBytes("UTF-8"));
        Files.write(new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json").toPath(), geoJsonStr.getBytes("UTF-8"));

        // Generate animations
        JsonObject rootAnimJson = new JsonObject();
        rootAnimJson.addProperty("format_version", "1.8.0");
        JsonObject animationsObj = new JsonObject();

        // Whatever entries this call adds to animationsObj end up under "animations" in both
        // written files.
        ExportCerberusBlockbenchAndGecko.buildRealisticCerberusAnimations(animationsObj);

        rootAnimJson.add("animations", animationsObj);
        String animJsonStr = gson.toJson(rootAnimJson);
        Files.write(new File(dir, "cerberus.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));
        Files.write(new File("src/main/resources/assets/examplemod/animations/entity/cerberus.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));

        // Save bbmodel with the texture embedded
        JsonObject bbmodel = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("format_version", "4.10");
        // The creation time is given in whole seconds since the epoch.
        meta.addProperty("creation_time", System.currentTimeMillis() / 1000);
        meta.addProperty("model_format", "geckolib_model");
        meta.addProperty("box_uv", false);
        bbmodel.add("meta", meta);
        bbmodel.addProperty("name", "cerberus");
        bbmodel.addProperty("model_identifier", "geometry.cerberus");
        JsonObject res = new JsonObject();
        res.addProperty("width", texW); res.addProperty("height", texH);
        bbmodel.add("resolution", res);

        JsonArray elements = new JsonArray();
        JsonArray outliner = new JsonArray();
        // UUIDs are random, so each run writes different ids for the texture, groups and elements.
        String texUuid = UUID.randomUUID().toString();

        JsonArray textures = new JsonArray();
        JsonObject texObj = new JsonObject();
        texObj.addProperty("name", "cerberus.png");
        texObj.addProperty("folder", "textures");
        texObj.addProperty("namespace", "examplemod");
        // This id matches the texture index 0 that every face below refers to.
        texObj.addProperty("id", "0");
        texObj.addProperty("particle", false);
        texObj.addProperty("render_mode", "default");
        texObj.addProperty("visible", true);
        texObj.addProperty("mode", "bitmap");
        texObj.addProperty("saved", true);
        texObj.addProperty("uuid", texUuid);
        texObj.addProperty("source", textureBase64);
        textures.add(texObj);
        bbmodel.add("textures", textures);

        // The first pass creates a group for each bone before any attaching, so a parent lookup
        // works whatever the bone order. A later bone with an existing name replaces the earlier
        // group, and LinkedHashMap keeps insertion order.
        Map<String, JsonObject> groupMap = new LinkedHashMap<>();
        for (JsonElement be : bonesArr) {
            JsonObject b = be.getAsJsonObject();
            String name = b.get("name").getAsString();
            JsonObject group = new JsonObject();
            group.addProperty("name", name);
            // The pivot is stored as a numeric array.
            group.add("origin", b.get("pivot"));
            group.addProperty("uuid", UUID.randomUUID().toString());
            group.addProperty("export", true);
            group.addProperty("isOpen", true);
            group.addProperty("visibility", true);
            group.add("children", new JsonArray());
            groupMap.put(name, group);
        }

        // The second pass turns each cube into an element and attaches the group to its parent
        // group, or to the outliner top level when no parent group exists, as for root.
        for (JsonElement be : bonesArr) {
            JsonObject b = be.getAsJsonObject();
            String name = b.get("name").getAsString();
            JsonObject group = groupMap.get(name);
            if (b.has("cubes")) {
                for (JsonElement ce : b.getAsJsonArray("cubes")) {
                    JsonObject c = ce.getAsJsonObject();
                    JsonObject elem = new JsonObject();
                    String elemUuid = UUID.randomUUID().toString();
                    // All cubes of one bone share this name; only their uuids tell them apart.
                    elem.addProperty("name", name + "_cube");
                    elem.addProperty("box_uv", false);
                    elem.addProperty("uuid", elemUuid);
                    JsonArray orig = c.getAsJsonArray("origin");
                    JsonArray size = c.getAsJsonArray("size");
                    JsonArray from = new JsonArray(); JsonArray to = new JsonArray();
                    from.add(orig.get(0).getAsDouble()); from.add(orig.get(1).getAsDouble()); from.add(orig.get(2).getAsDouble());
                    // "to" is origin plus size per axis: an origin of 1.5 with a size of 2.25
                    // gives 3.75.
                    to.add(orig.get(0).getAsDouble() + size.get(0).getAsDouble());
                    to.add(orig.get(1).getAsDouble() + size.get(1).getAsDouble());
                    to.add(orig.get(2).getAsDouble() + size.get(2).getAsDouble());
                    elem.add("from", from); elem.add("to", to);
                    // The element's rotation origin is the bone pivot array itself.
                    elem.add("origin", b.get("pivot"));

                    if (c.has("uv")) {
                        JsonObject faces = new JsonObject();
                        JsonObject uvs = c.getAsJsonObject("uv");
                        // Only faces written into the cube become element faces. Each uv box is
                        // [u1, v1, u2, v2]; uv (16, 8) with size (4, 4) gives [16, 8, 20, 12].
                        for (String fName : uvs.keySet()) {
                            JsonObject fData = uvs.getAsJsonObject(fName);
                            JsonObject face = new JsonObject();
                            JsonArray u = fData.getAsJsonArray("uv"); JsonArray us = fData.getAsJsonArray("uv_size");
                            JsonArray uvBox = new JsonArray();
                            uvBox.add(u.get(0).getAsDouble()); uvBox.add(u.get(1).getAsDouble());
                            uvBox.add(u.get(0).getAsDouble() + us.get(0).getAsDouble());
                            uvBox.add(u.get(1).getAsDouble() + us.get(1).getAsDouble());
                            face.add("uv", uvBox); face.addProperty("texture", 0);
                            faces.add(fName, face);
                        }
                        elem.add("faces", faces);
                    }
                    elements.add(elem);
                    // The group lists its elements by uuid, not by object.
                    group.getAsJsonArray("children").add(elemUuid);
                }
            }
            if (b.has("parent") && groupMap.containsKey(b.get("parent").getAsString())) {
                // The group object itself is added, so cubes and child groups attached to it later
                // still show inside the parent.
                groupMap.get(b.get("parent").getAsString()).getAsJsonArray("children").add(group);
            } else {
                outliner.add(group);
            }
        }
        bbmodel.add("elements", elements);
        bbmodel.add("outliner", outliner);
        String bbmodelStr = gson.toJson(bbmodel);
        // The same project text is written under two file names.
        Files.write(new File(dir, "cerberus.bbmodel").toPath(), bbmodelStr.getBytes("UTF-8"));
        Files.write(new File(dir, "cerberus_blockbench.json").toPath(), bbmodelStr.getBytes("UTF-8"));

        System.out.println("CERBERUS PERFECT STANDING POSE EXPORTED TO BBMODEL AND GECKOLIB!");
    }

    /**
     * Depth-first: world = parentWorld × local, and each node's world matrix is ready before it is
     * passed to its children. Every reachable node must already have localTransform set.
     */
    private static void computeWorldTransforms(List<Node> nodes, Node current, Mat4 parentWorld) {
        current.worldTransform = parentWorld.multiply(current.localTransform);
        for (int childIdx : current.children) {
            computeWorldTransforms(nodes, nodes.get(childIdx), current.worldTransform);
        }
    }

}
