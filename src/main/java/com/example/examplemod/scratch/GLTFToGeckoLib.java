/*
 * Converts the animations in a glTF file whose buffers are embedded as base64 into a keyframe
 * animation JSON with format version 1.8.0, keyed by animation name and then by bone name. main
 * builds buffers, then buffer views, then accessors, then nodes, in that order, because each later
 * list is indexed into the one before it. Each animation channel then resolves its node to a bone
 * name and its sampler to time and value accessors, reads little-endian floats, and emits rotation
 * tracks as Euler degrees via quatToEuler or translation tracks scaled by 16. The assembled object
 * is pretty-printed and written to two files.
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
import java.util.List;
import java.util.Locale;

public class GLTFToGeckoLib {

    /**
     * A slice of one decoded buffer; the byte offset and length are glTF's own, and data is shared
     * with every other view on the same buffer.
     */
    static class BufferView {
        byte[] data;
        int byteOffset;
        int byteLength;
        int byteStride;
    }
    
    /**
     * Describes how to read typed elements out of a buffer view; only the view index, offset and
     * count are used when reading below.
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
     * A glTF node with its local transform defaulted to identity (zero translation, unit
     * quaternion, unit scale) until the JSON overrides it; parent -1 marks a root.
     */
    static class Node {
        int index;
        String name;
        int parent = -1;
        List<Integer> children = new ArrayList<>();
        double[] translation = {0, 0, 0};
        double[] rotation = {0, 0, 0, 1};
        double[] scale = {1, 1, 1};
        int meshIndex = -1;
    }

    /**
     * Converts a unit quaternion to x, y, z Euler angles in degrees. Example: (0, 0, 0.7071,
     * 0.7071) gives t0 = 0 and t1 = 1, so x = 0; t2 = 0, so y = 0; t3 = 1 and t4 = 0, so z =
     * atan2(1, 0) = 90.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        double t0 = 2.0 * (qw * qx + qy * qz);
        double t1 = 1.0 - 2.0 * (qx * qx + qy * qy);
        double roll_x = Math.atan2(t0, t1);
     
        double t2 = 2.0 * (qw * qy - qz * qx);
        // asin is only defined on [-1, 1], so rounding drift past that range is clamped to exactly
        // ±90 degrees instead of producing NaN.
        t2 = Math.abs(t2) >= 1 ? Math.copySign(Math.PI / 2, t2) : Math.asin(t2);
     
        double t3 = 2.0 * (qw * qz + qx * qy);
        double t4 = 1.0 - 2.0 * (qy * qy + qz * qz);  
        double yaw_z = Math.atan2(t3, t4);
     
        return new double[] { Math.toDegrees(roll_x), Math.toDegrees(t2), Math.toDegrees(yaw_z) };
    }

    public static void main(String[] args) throws Exception {
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/SomeArtist/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        // The whole file is read at once and decoded with the platform default charset.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement b : buffersJson) {
            String uri = b.getAsJsonObject().get("uri").getAsString();
            // Only data URIs with this exact prefix are accepted; any external .bin reference or
            // other MIME type stops the conversion with an exception.
            if (uri.startsWith("data:application/octet-stream;base64,")) {
                String b64 = uri.substring("data:application/octet-stream;base64,".length());
                buffers.add(Base64.getDecoder().decode(b64));
            } else {
                throw new RuntimeException("Unsupported buffer URI: " + uri);
            }
        }
        System.out.println("Decoded " + buffers.size() + " buffers.");
        
        JsonArray bvJson = gltf.getAsJsonArray("bufferViews");
        List<BufferView> bufferViews = new ArrayList<>();
        for (JsonElement bve : bvJson) {
            JsonObject bvo = bve.getAsJsonObject();
            BufferView bv = new BufferView();
            // The buffer index must already exist in buffers, which is why buffers are decoded
            // first.
            int bufIdx = bvo.get("buffer").getAsInt();
            bv.data = buffers.get(bufIdx);
            // A missing byteOffset means the view starts at the beginning of its buffer, as glTF
            // specifies.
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
            // Every accessor here must carry bufferView, componentType, count and type, or the
            // getAsInt/getAsString call on a missing member fails.
            acc.bufferViewIndex = acco.get("bufferView").getAsInt();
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
            // The name becomes the bone key in the output, so unnamed nodes get a stable
            // index-based name and two nodes sharing a name will merge into one bone entry.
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
        // setup parent hierarchical structures
        for (Node n : nodes) {
            for (int c : n.children) {
                // Child indices point into the full nodes list, so parents can only be filled in
                // after every node has been created.
                nodes.get(c).parent = n.index;
            }
        }
        System.out.println("Loaded " + nodes.size() + " nodes.");
        
        // The document must have an animations array; each one becomes a separate entry in
        // allAnims.
        JsonArray animsJson = gltf.getAsJsonArray("animations");
        JsonObject animationsObj = new JsonObject();
        animationsObj.addProperty("format_version", "1.8.0");
        JsonObject allAnims = new JsonObject();
        
        for (JsonElement ae : animsJson) {
            JsonObject ao = ae.getAsJsonObject();
            String animName = ao.has("name") ? ao.get("name").getAsString() : "unnamed";
            System.out.println("Processing animation: " + animName);
            
            JsonObject animJson = new JsonObject();
            animJson.addProperty("loop", true);
            JsonObject bonesAnim = new JsonObject();
            
            JsonArray channels = ao.getAsJsonArray("channels");
            JsonArray samplers = ao.getAsJsonArray("samplers");
            
            // Reset per animation and raised by every channel's key times, so animation_length is
            // the latest key across all channels.
            double maxTime = 0;
            
            for (JsonElement ce : channels) {
                JsonObject co = ce.getAsJsonObject();
                JsonObject target = co.getAsJsonObject("target");
                int nodeIdx = target.get("node").getAsInt();
                String path = target.get("path").getAsString();
                String boneName = nodes.get(nodeIdx).name;
                
                int samplerIdx = co.get("sampler").getAsInt();
                JsonObject sampler = samplers.get(samplerIdx).getAsJsonObject();
                // Only CUBICSPLINE changes how values are read; an absent interpolation or any
                // other mode is read as one value per key.
                boolean cubic = sampler.has("interpolation") && "CUBICSPLINE".equals(sampler.get("interpolation").getAsString());
                int inputAccIdx = sampler.get("input").getAsInt();
                int outputAccIdx = sampler.get("output").getAsInt();
                
                Accessor inputAcc = accessors.get(inputAccIdx);
                Accessor outputAcc = accessors.get(outputAccIdx);
                
                BufferView inBv = bufferViews.get(inputAcc.bufferViewIndex);
                BufferView outBv = bufferViews.get(outputAcc.bufferViewIndex);
                
                // Key times are read as consecutive 4-byte floats starting at the view offset plus
                // accessor offset, so the buffer is capped at count * 4 bytes.
                java.nio.ByteBuffer inBuf = java.nio.ByteBuffer.wrap(inBv.data, inBv.byteOffset + inputAcc.byteOffset, inputAcc.count * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // Values are read sequentially from the accessor start to the end of its buffer
                // view; each key consumes 16 bytes for rotation or 12 for translation, tripled for
                // cubic splines.
                java.nio.ByteBuffer outBuf = java.nio.ByteBuffer.wrap(outBv.data, outBv.byteOffset + outputAcc.byteOffset, outBv.byteLength - outputAcc.byteOffset).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                
                // Reusing the existing bone object lets a node's rotation and translation channels
                // land in the same bone entry; re-adding the same object under its key is
                // harmless.
                JsonObject boneObj = bonesAnim.has(boneName) ? bonesAnim.getAsJsonObject(boneName) : new JsonObject();
                bonesAnim.add(boneName, boneObj);
                
                JsonObject trackObj = new JsonObject();
                
                for (int k = 0; k < inputAcc.count; k++) {
                    float time = inBuf.getFloat();
                    if (time > maxTime) maxTime = time;
                    // Keys are times rounded to two decimals, e.g. 0.041666 becomes "0.04"; two
                    // keys that round to the same string leave only the later value, since
                    // JsonObject.add replaces.
                    String timeKey = String.format(java.util.Locale.US, "%.2f", time);
                    
                    // Each rotation keyframe value is four floats (x, y, z, w) from the output
                    // buffer, matching glTF's VEC4 layout; cubic-spline tangents around it are skipped.
                    if ("rotation".equals(path)) {
                        // A cubic-spline key is in-tangent, value, out-tangent, so one VEC4 (16
                        // bytes) is skipped before and after the value.
                        if (cubic) outBuf.position(outBuf.position() + 16);
                        float qx = outBuf.getFloat();
                        float qy = outBuf.getFloat();
                        float qz = outBuf.getFloat();
                        float qw = outBuf.getFloat();
                        if (cubic) outBuf.position(outBuf.position() + 16);
                        double[] euler = quatToEuler(qx, qy, qz, qw);
                        JsonArray rotArr = new JsonArray();
                        // Round to 2 decimal places
                        rotArr.add(Math.round(euler[0] * 100.0) / 100.0);
                        rotArr.add(Math.round(euler[1] * 100.0) / 100.0);
                        rotArr.add(Math.round(euler[2] * 100.0) / 100.0);
                        trackObj.add(timeKey, rotArr);
                    } else if ("translation".equals(path)) {
                        // Cubic-spline translation keys carry VEC3 tangents, so 12 bytes are
                        // skipped on each side.
                        if (cubic) outBuf.position(outBuf.position() + 12);
                        float tx = outBuf.getFloat() * 16f; // Assuming 1m = 16pixels in typical blockbench
                        float ty = outBuf.getFloat() * 16f;
                        float tz = outBuf.getFloat() * 16f;
                        if (cubic) outBuf.position(outBuf.position() + 12);
                        JsonArray posArr = new JsonArray();
                        posArr.add(Math.round(tx * 100.0) / 100.0);
                        posArr.add(Math.round(ty * 100.0) / 100.0);
                        posArr.add(Math.round(tz * 100.0) / 100.0);
                        trackObj.add(timeKey, posArr);
                    }
                }
                
                // Channels for any other path, such as scale, still advance through their times
                // but add no track, leaving at most an empty bone entry.
                if ("rotation".equals(path)) {
                    boneObj.add("rotation", trackObj);
                } else if ("translation".equals(path)) {
                    boneObj.add("position", trackObj);
                }
            }
            
            // Rounded the same way as keyframe values, e.g. 2.4583 becomes 2.46.
            animJson.addProperty("animation_length", Math.round(maxTime * 100.0) / 100.0);
            animJson.add("bones", bonesAnim);
            
            // Map specific GLTF anim names to GeckoLib names
            allAnims.add(animName, animJson);
            // The same animation object is stored under both its own name and the alias, so it is
            // serialized twice; idle is set only if absent, while walk and attack are overwritten
            // by any later match.
            if ("fly_idle".equals(animName) && !allAnims.has("idle")) allAnims.add("idle", animJson);
            if ("fly_walk".equals(animName)) allAnims.add("walk", animJson);
            if ("chaos_bolt".equals(animName)) allAnims.add("attack", animJson);
        }
        
        animationsObj.add("animations", allAnims);
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String animJsonStr = gson.toJson(animationsObj);
        
        // Save it
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animJsonStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animJsonStr.getBytes("UTF-8"));
        System.out.println("Converted animations written successfully!");
    }
}
