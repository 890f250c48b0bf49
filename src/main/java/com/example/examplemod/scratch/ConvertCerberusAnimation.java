/*
 * Reads a glTF model file with Gson, decodes its binary buffers and writes the model's animations
 * as a pretty-printed JSON animation file under the project's resources. main builds three lookup
 * lists in order: buffers, then buffer views, then accessors, because each level refers to the one
 * before it by index. Node names then label the bones. For each animation channel, the keyframe
 * times come from the sampler's input accessor and the values from its output accessor; rotation
 * quaternions become Euler degrees and translations are scaled by 16. addCustomBossAnimations then
 * adds three fixed, non-looping clips before the file is written.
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

public class ConvertCerberusAnimation {

    /**
     * Points at the decoded buffer the view slices, with the slice's start and length; several
     * views over one glTF buffer share the same array reference.
     */
    static class BufferView { byte[] data; int byteOffset; int byteLength; }
    /**
     * bufferViewIndex picks an entry in the bufferViews list, byteOffset is added to that view's
     * own offset, and count is how many keyframe elements are read.
     */
    static class Accessor { int bufferViewIndex; int byteOffset; int componentType; int count; String type; }

    /**
     * Uses the usual atan2/asin formulas to turn a quaternion into {roll about X, pitch about Y,
     * yaw about Z} in degrees. For example, the identity (0,0,0,1) gives sinr_cosp 0 and cosr_cosp
     * 1, so all three angles are 0.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        // Rounding or a quaternion that is not unit length can push sinp past ±1, where asin would
        // give NaN, so pitch is clamped to ±90 degrees. For example, qy = qw = 0.7072 gives sinp ≈
        // 1.00026 and a pitch of 90.
        if (Math.abs(sinp) >= 1)
            pitch = Math.copySign(Math.PI / 2, sinp);
        else
            pitch = Math.asin(sinp);

        double siny_cosp = 2 * (qw * qz + qx * qy);
        double cosy_cosp = 1 - 2 * (qy * qy + qz * qz);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);

        return new double[] { Math.toDegrees(roll), Math.toDegrees(pitch), Math.toDegrees(yaw) };
    }

    public static void main(String[] args) throws Exception {
        File dir = new File("C:/Users/user/Downloads/3d_Ripper_Pro_v108/Downloads/models/01- Minecraft.Cerberus");
        File gltfFile = new File(dir, "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf");
        
        // The bytes are decoded with the platform default charset, and getAsJsonObject throws if
        // the top-level JSON value is not an object.
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        
        JsonArray buffersJson = gltf.getAsJsonArray("buffers");
        List<byte[]> buffers = new ArrayList<>();
        for (JsonElement bufElem : buffersJson) {
            String uri = bufElem.getAsJsonObject().get("uri").getAsString();
            // Embedded buffers carry base64 bytes after this exact prefix; any other uri is read
            // as a file relative to the model directory. List order matches the glTF buffers
            // array, which bufferViews index by position.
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
            // byteOffset is optional here and defaults to 0.
            bv.byteOffset = bvo.has("byteOffset") ? bvo.get("byteOffset").getAsInt() : 0;
            bv.byteLength = bvo.get("byteLength").getAsInt();
            bufferViews.add(bv);
        }

        JsonArray accJson = gltf.getAsJsonArray("accessors");
        List<Accessor> accessors = new ArrayList<>();
        for (JsonElement acce : accJson) {
            JsonObject acco = acce.getAsJsonObject();
            Accessor acc = new Accessor();
            acc.bufferViewIndex = acco.get("bufferView").getAsInt();
            // The accessor's offset is relative to the start of its buffer view and also defaults
            // to 0.
            acc.byteOffset = acco.has("byteOffset") ? acco.get("byteOffset").getAsInt() : 0;
            acc.componentType = acco.get("componentType").getAsInt();
            acc.count = acco.get("count").getAsInt();
            acc.type = acco.get("type").getAsString();
            accessors.add(acc);
        }

        JsonArray nodesJson = gltf.getAsJsonArray("nodes");
        List<String> nodeNames = new ArrayList<>();
        for (int i = 0; i < nodesJson.size(); i++) {
            JsonObject no = nodesJson.get(i).getAsJsonObject();
            // Unnamed nodes get "node_<index>", so every channel target index maps to a bone name.
            // Two nodes with the same name share one bone entry in the output.
            nodeNames.add(no.has("name") ? no.get("name").getAsString() : "node_" + i);
        }

        JsonObject rootAnimJson = new JsonObject();
        // The output document holds only this version string and the "animations" object.
        rootAnimJson.addProperty("format_version", "1.8.0");

        JsonObject animationsObj = new JsonObject();

        if (gltf.has("animations")) {
            JsonArray anims = gltf.getAsJsonArray("animations");
            for (int animIdx = 0; animIdx < anims.size(); animIdx++) {
                JsonObject animGltf = anims.get(animIdx).getAsJsonObject();
                String rawName = animGltf.has("name") ? animGltf.get("name").getAsString() : "anim_" + animIdx;
                // The key is prefixed and lowercased with the default locale, so "Walk" becomes
                // "animation.cerberus.walk". Names that differ only in case collide, and the later
                // animation replaces the earlier one in animationsObj.
                String animKey = "animation.cerberus." + rawName.toLowerCase();
                JsonObject animData = new JsonObject();
                // Every converted animation is marked as looping.
                animData.addProperty("loop", true);

                JsonArray samplers = animGltf.getAsJsonArray("samplers");
                JsonArray channels = animGltf.getAsJsonArray("channels");

                // Holds the largest keyframe time across all channels of this animation; it
                // becomes the animation length.
                double maxTime = 0.0;
                JsonObject bonesAnim = new JsonObject();

                for (int chanIdx = 0; chanIdx < channels.size(); chanIdx++) {
                    JsonObject chan = channels.get(chanIdx).getAsJsonObject();
                    JsonObject target = chan.getAsJsonObject("target");
                    int nodeIdx = target.get("node").getAsInt();
                    String path = target.get("path").getAsString();
                    String bName = nodeNames.get(nodeIdx);

                    int samplerIdx = chan.get("sampler").getAsInt();
                    JsonObject sampler = samplers.get(samplerIdx).getAsJsonObject();
                    // Only CUBICSPLINE changes how values are read; any other interpolation, or
                    // none, is read as one value per key.
                    boolean cubic = sampler.has("interpolation") && "CUBICSPLINE".equals(sampler.get("interpolation").getAsString());
                    int inputAccIdx = sampler.get("input").getAsInt();
                    int outputAccIdx = sampler.get("output").getAsInt();

                    Accessor inAcc = accessors.get(inputAccIdx);
                    BufferView inBv = bufferViews.get(inAcc.bufferViewIndex);
                    // The slice starts at the view offset plus the accessor offset and is read
                    // little-endian, as glTF binary data is. Reading past the view length minus
                    // the accessor offset throws BufferUnderflowException.
                    ByteBuffer inBuf = ByteBuffer.wrap(inBv.data, inBv.byteOffset + inAcc.byteOffset, inBv.byteLength - inAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);

                    float[] times = new float[inAcc.count];
                    for (int keyIdx = 0; keyIdx < inAcc.count; keyIdx++) {
                        // Each time is one 32-bit float per keyframe.
                        times[keyIdx] = inBuf.getFloat();
                        if (times[keyIdx] > maxTime) maxTime = times[keyIdx];
                    }

                    Accessor outAcc = accessors.get(outputAccIdx);
                    BufferView outBv = bufferViews.get(outAcc.bufferViewIndex);
                    // The output buffer is read in step with the input: each keyframe value is
                    // four floats for rotation or three for translation. A CUBICSPLINE sampler's
                    // in and out tangents around each value are skipped.
                    ByteBuffer outBuf = ByteBuffer.wrap(outBv.data, outBv.byteOffset + outAcc.byteOffset, outBv.byteLength - outAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);

                    // Reuses the bone object when an earlier channel targeted the same node, so
                    // rotation and position from separate channels merge into one bone entry.
                    JsonObject boneObj = bonesAnim.has(bName) ? bonesAnim.getAsJsonObject(bName) : new JsonObject();

                    if ("rotation".equalsIgnoreCase(path)) {
                        JsonObject rotKeyframes = new JsonObject();
                        for (int keyIdx = 0; keyIdx < inAcc.count; keyIdx++) {
                            // For rotation, each cubic-spline element is an in-tangent, a value
                            // and an out-tangent of four floats (16 bytes) each; skipping 16 bytes
                            // before and after leaves only the value.
                            if (cubic) outBuf.position(outBuf.position() + 16);
                            float qx = outBuf.getFloat();
                            float qy = outBuf.getFloat();
                            float qz = outBuf.getFloat();
                            float qw = outBuf.getFloat();
                            if (cubic) outBuf.position(outBuf.position() + 16);

                            // glTF stores quaternions as x, y, z, w, which is the order passed
                            // here.
                            double[] euler = quatToEuler(qx, qy, qz, qw);
                            JsonObject valObj = new JsonObject();
                            JsonArray postArr = new JsonArray();
                            // Each angle is rounded to two decimals: 12.3456 becomes 1234.56,
                            // Math.round gives 1235, and the result is 12.35.
                            postArr.add(Math.round(euler[0] * 100.0) / 100.0);
                            postArr.add(Math.round(euler[1] * 100.0) / 100.0);
                            postArr.add(Math.round(euler[2] * 100.0) / 100.0);
                            valObj.add("vector", postArr);

                            // The time is formatted to two decimals in the US locale so the
                            // separator is always a dot; 0.041666 becomes "0.04". Times that round
                            // to the same string overwrite each other within this bone.
                            String tKey = String.format(Locale.US, "%.2f", times[keyIdx]);
                            rotKeyframes.add(tKey, valObj);
                        }
                        boneObj.add("rotation", rotKeyframes);
                    } else if ("translation".equalsIgnoreCase(path)) {
                        JsonObject posKeyframes = new JsonObject();
                        for (int keyIdx = 0; keyIdx < inAcc.count; keyIdx++) {
                            // For translation, each tangent and value is three floats, so 12 bytes
                            // are skipped on each side.
                            if (cubic) outBuf.position(outBuf.position() + 12);
                            // Positions are multiplied by 16, so a translation of 0.25 becomes 4.0
                            // in the output.
                            float px = outBuf.getFloat() * 16.0f;
                            float py = outBuf.getFloat() * 16.0f;
                            float pz = outBuf.getFloat() * 16.0f;
                            if (cubic) outBuf.position(outBuf.position() + 12);

                            JsonObject valObj = new JsonObject();
                            JsonArray postArr = new JsonArray();
                            postArr.add(Math.round(px * 100.0) / 100.0);
                            postArr.add(Math.round(py * 100.0) / 100.0);
                            postArr.add(Math.round(pz * 100.0) / 100.0);
                            valObj.add("vector", postArr);

                            String tKey = String.format(Locale.US, "%.2f", times[keyIdx]);
                            posKeyframes.add(tKey, valObj);
                        }
                        boneObj.add("position", posKeyframes);
                    }
                    bonesAnim.add(bName, boneObj);
                }

                // The length is maxTime rounded to two decimals, with a floor of 0.1, so an
                // animation with all keys at 0 still gets a positive length; a maxTime of 0.04
                // becomes 0.1.
                animData.addProperty("animation_length", Math.max(0.1, Math.round(maxTime * 100.0) / 100.0));
                animData.add("bones", bonesAnim);
                animationsObj.add(animKey, animData);
            }
        }

        // These are added after the converted animations, so a glTF animation named "attack",
        // "slam" or "soul_cast" is replaced by the fixed clip with the same key.
        addCustomBossAnimations(animationsObj);

        rootAnimJson.add("animations", animationsObj);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String animJsonStr = gson.toJson(rootAnimJson);

        // The relative path is resolved against the working directory, mkdirs creates any missing
        // folders, and Files.write replaces an existing file.
        File outAnim = new File("src/main/resources/assets/examplemod/animations/entity/cerberus.animation.json");
        outAnim.getParentFile().mkdirs();
        Files.write(outAnim.toPath(), animJsonStr.getBytes("UTF-8"));
        System.out.println("Cerberus animations successfully converted to " + outAnim.getAbsolutePath());
    }

    /**
     * Builds three fixed, non-looping clips that each animate only the "root" bone. In each clip
     * the last keyframe time equals its animation_length and the last value is zero, so the clip
     * ends at rest.
     */
    private static void addCustomBossAnimations(JsonObject animationsObj) {
        // ATTACK (1.0s)
        JsonObject attackAnim = new JsonObject();
        attackAnim.addProperty("loop", false);
        attackAnim.addProperty("animation_length", 1.0);
        JsonObject attackBones = new JsonObject();
        
        JsonObject rootB = new JsonObject();
        JsonObject rootRot = new JsonObject();
        // These keys are written literally rather than through the "%.2f" format used by the
        // converter, so the styles "0.0" and "0.50" are mixed.
        rootRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        rootRot.add("0.25", makeVec(-15.0, 0.0, 0.0));
        rootRot.add("0.50", makeVec(25.0, 0.0, 0.0));
        rootRot.add("1.0", makeVec(0.0, 0.0, 0.0));
        rootB.add("rotation", rootRot);

        JsonObject rootPos = new JsonObject();
        rootPos.add("0.0", makeVec(0.0, 0.0, 0.0));
        rootPos.add("0.25", makeVec(0.0, 0.0, -4.0));
        rootPos.add("0.50", makeVec(0.0, 0.0, 8.0));
        rootPos.add("1.0", makeVec(0.0, 0.0, 0.0));
        rootB.add("position", rootPos);
        attackBones.add("root", rootB);
        attackAnim.add("bones", attackBones);
        animationsObj.add("animation.cerberus.attack", attackAnim);

        // GROUND SLAM (1.5s)
        JsonObject slamAnim = new JsonObject();
        slamAnim.addProperty("loop", false);
        slamAnim.addProperty("animation_length", 1.5);
        JsonObject slamBones = new JsonObject();
        
        JsonObject sRootB = new JsonObject();
        JsonObject sRootRot = new JsonObject();
        sRootRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        sRootRot.add("0.5", makeVec(-45.0, 0.0, 0.0));
        sRootRot.add("0.8", makeVec(30.0, 0.0, 0.0));
        sRootRot.add("1.5", makeVec(0.0, 0.0, 0.0));
        sRootB.add("rotation", sRootRot);
        
        JsonObject sRootPos = new JsonObject();
        sRootPos.add("0.0", makeVec(0.0, 0.0, 0.0));
        sRootPos.add("0.5", makeVec(0.0, 12.0, -2.0));
        sRootPos.add("0.8", makeVec(0.0, 0.0, 4.0));
        sRootPos.add("1.5", makeVec(0.0, 0.0, 0.0));
        sRootB.add("position", sRootPos);
        slamBones.add("root", sRootB);
        slamAnim.add("bones", slamBones);
        animationsObj.add("animation.cerberus.slam", slamAnim);

        // SOUL CAST (1.2s)
        JsonObject soulAnim = new JsonObject();
        soulAnim.addProperty("loop", false);
        soulAnim.addProperty("animation_length", 1.2);
        JsonObject soulBones = new JsonObject();

        JsonObject soulRootB = new JsonObject();
        JsonObject soulRootRot = new JsonObject();
        soulRootRot.add("0.0", makeVec(0.0, 0.0, 0.0));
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
     * Wraps three numbers as {"vector":[x,y,z]}, the same keyframe value shape the converter
     * writes for glTF keys.
     */
    private static JsonObject makeVec(double x, double y, double z) {
        JsonObject obj = new JsonObject();
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        obj.add("vector", arr);
        return obj;
    }
}
