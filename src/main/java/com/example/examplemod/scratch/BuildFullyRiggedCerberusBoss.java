/*
 * Turns a bbmodel project into a rigged model. It reads the project's elements and a PNG texture,
 * then puts each element on one of ten fixed bones according to where its center lies. It writes a
 * geo.json geometry and an animation.json to the mod resources and to a second folder. The
 * animation object that buildRealisticCerberusAnimations fills is then rebuilt in the bbmodel's
 * own animation layout, whose animators are keyed by the uuids of a root, torso and part outliner
 * built just before. The project file is overwritten in place, so the outliner groups must exist
 * before the animations are converted.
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BuildFullyRiggedCerberusBoss {
    public static void main(String[] args) throws Exception {
        // The same parsed object is edited and written back over this file at the end, so a later
        // run reads the outliner and animations this run produced.
        File userBbFile = new File("C:/Users/modder/Downloads/cerberus_tam_model.bbmodel");
        JsonObject bbJson = JsonParser.parseString(new String(Files.readAllBytes(userBbFile.toPath()))).getAsJsonObject();

        // Load the source texture
        File origTexFile = new File("C:/Users/modder/Downloads/3d_Ripper_Pro_v108/Downloads/ModelSource/01- Minecraft.Cerberus/176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png");
        byte[] texBytes = Files.readAllBytes(origTexFile.toPath());
        // The image is decoded only to learn its size; texW and texH become texture_width and
        // texture_height in the geometry description.
        BufferedImage img = ImageIO.read(origTexFile);
        int texW = img.getWidth();
        int texH = img.getHeight();
        String texBase64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(texBytes);

        // Save texture to resource dir and Downloads
        Files.write(new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png").toPath(), texBytes);
        Files.write(new File("C:/Users/modder/Downloads/texture.png").toPath(), texBytes);
        Files.write(new File("C:/Users/modder/Downloads/cerberus.png").toPath(), texBytes);

        // Bone Pivot Definitions
        Map<String, double[]> bonePivots = new LinkedHashMap<>();
        bonePivots.put("root", new double[]{0, 0, 0});
        bonePivots.put("torso", new double[]{0, 10, 0});
        bonePivots.put("head_middle", new double[]{0, 14, -8});
        bonePivots.put("head_left", new double[]{-6, 14, -8});
        bonePivots.put("head_right", new double[]{6, 14, -8});
        bonePivots.put("left_front_leg", new double[]{-5, 8, -4});
        bonePivots.put("right_front_leg", new double[]{5, 8, -4});
        bonePivots.put("left_back_leg", new double[]{-6, 8, 12});
        bonePivots.put("right_back_leg", new double[]{6, 8, 12});
        bonePivots.put("tail", new double[]{0, 12, 14});

        // Every bone starts with an empty list, so the lookup that stores a cube never returns
        // null for any name the placement rule can produce.
        Map<String, List<JsonObject>> boneCubes = new LinkedHashMap<>();
        for (String bName : bonePivots.keySet()) {
            boneCubes.put(bName, new ArrayList<>());
        }

        // Parse elements from parsed bbJson, rigging them automatically
        JsonArray elements = bbJson.getAsJsonArray("elements");
        // Each element needs "from" and "to" arrays of three numbers; if either is missing, the
        // getAsDouble calls throw.
        for (JsonElement el : elements) {
            JsonObject eObj = el.getAsJsonObject();
            JsonObject cube = new JsonObject();

            JsonArray from = eObj.getAsJsonArray("from");
            JsonArray to = eObj.getAsJsonArray("to");

            double fx = from.get(0).getAsDouble();
            double fy = from.get(1).getAsDouble();
            double fz = from.get(2).getAsDouble();
            double tx = to.get(0).getAsDouble();
            double ty = to.get(1).getAsDouble();
            double tz = to.get(2).getAsDouble();

            // The bone is chosen from this center point, so a cube belongs to whichever region its
            // middle sits in, whatever its corners span.
            double cx = (fx + tx) / 2.0;
            double cy = (fy + ty) / 2.0;
            double cz = (fz + tz) / 2.0;

            // Geo.json cube origin
            JsonArray orig = new JsonArray();
            // The origin is the "from" corner rounded to two decimals, so 3.14159 becomes 3.14.
            orig.add(Math.round(fx * 100.0) / 100.0);
            orig.add(Math.round(fy * 100.0) / 100.0);
            orig.add(Math.round(fz * 100.0) / 100.0);
            cube.add("origin", orig);

            JsonArray size = new JsonArray();
            // Each size is to minus from, rounded and floored at 0.01, so a flat or reversed
            // extent still gives a positive size; from x 2 to x 2 gives 0.01.
            size.add(Math.max(0.01, Math.round((tx - fx) * 100.0) / 100.0));
            size.add(Math.max(0.01, Math.round((ty - fy) * 100.0) / 100.0));
            size.add(Math.max(0.01, Math.round((tz - fz) * 100.0) / 100.0));
            cube.add("size", size);

            // Per-face UVs converted from corner pairs to offset + size
            if (eObj.has("faces")) {
                JsonObject faces = eObj.getAsJsonObject("faces");
                JsonObject uvObj = new JsonObject();
                // Faces with no "uv" array are skipped. A cube whose faces all lack one still gets
                // an empty "uv" object.
                for (String fn : faces.keySet()) {
                    JsonObject fData = faces.getAsJsonObject(fn);
                    if (fData.has("uv")) {
                        JsonArray uvArr = fData.getAsJsonArray("uv");
                        double u0 = uvArr.get(0).getAsDouble();
                        double v0 = uvArr.get(1).getAsDouble();
                        double u1 = uvArr.get(2).getAsDouble();
                        double v1 = uvArr.get(3).getAsDouble();

                        JsonObject faceObj = new JsonObject();
                        JsonArray uv = new JsonArray();
                        // Corner pairs become offset plus extent: uv [8, 4, 2, 10] becomes uv [2,
                        // 4] with uv_size [6, 6], taking the smaller value of each axis and the
                        // absolute difference.
                        uv.add(Math.min(u0, u1));
                        uv.add(Math.min(v0, v1));
                        faceObj.add("uv", uv);

                        JsonArray uvSize = new JsonArray();
                        uvSize.add(Math.abs(u1 - u0));
                        uvSize.add(Math.abs(v1 - v0));
                        faceObj.add("uv_size", uvSize);
                        uvObj.add(fn, faceObj);
                    }
                }
                cube.add("uv", uvObj);
            }

            // Assign to bone based on coordinate heuristics
            String targetBone;
            // The tests run in order and the first match wins, so a cube in the head region is
            // never a leg. Traced: center (-5, 15, -9) gives head_left; (0, 4, 0) gives
            // right_front_leg because x 0 is not below 0; (2, 4, 8) gives right_back_leg; (0, 12,
            // 16) fails every leg test and reaches tail; anything else stays on torso. The same
            // rule is repeated in the outliner loop, and the two copies must stay identical or the
            // geo.json and bbmodel rigs will disagree.
            if (cz < -5 && cy >= 6) {
                // Head
                if (cx < -3.5) targetBone = "head_left";
                else if (cx > 3.5) targetBone = "head_right";
                else targetBone = "head_middle";
            } else if (cz <= 0 && cy < 10) {
                // Forelegs
                targetBone = (cx < 0) ? "left_front_leg" : "right_front_leg";
            } else if (cz > 0 && cy < 10) {
                // Backlegs
                targetBone = (cx < 0) ? "left_back_leg" : "right_back_leg";
            } else if (cz > 14 && cy >= 7) {
                // Tail
                targetBone = "tail";
            } else {
                targetBone = "torso";
            }
            boneCubes.get(targetBone).add(cube);
        }

        // 1. Build and save geo.json
        JsonObject rootGeo = new JsonObject();
        // The geometry holds a single entry whose description carries the measured texture size,
        // plus visible bounds that are fixed numbers rather than values derived from the cubes.
        rootGeo.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.cerberus");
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
        // Bones are written in pivot-map order. Root gets no parent, torso hangs off root, and the
        // other eight hang off torso, so the hierarchy is only two levels deep below root.
        for (Map.Entry<String, double[]> entry : bonePivots.entrySet()) {
            String bName = entry.getKey();
            double[] piv = entry.getValue();
            JsonObject bone = new JsonObject();
            bone.addProperty("name", bName);
            if (!"root".equals(bName)) {
                if ("torso".equals(bName)) {
                    bone.addProperty("parent", "root");
                } else {
                    bone.addProperty("parent", "torso");
                }
            }

            JsonArray pivArr = new JsonArray();
            pivArr.add(piv[0]);
            pivArr.add(piv[1]);
            pivArr.add(piv[2]);
            bone.add("pivot", pivArr);

            List<JsonObject> cubes = boneCubes.get(bName);
            // A bone with no cubes gets no "cubes" key at all. Root is always such a bone, since
            // the placement rule never picks it.
            if (!cubes.isEmpty()) {
                JsonArray cArr = new JsonArray();
                for (JsonObject c : cubes) {
                    cArr.add(c);
                }
                bone.add("cubes", cArr);
            }
            bonesArr.add(bone);
        }
        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeo.add("minecraft:geometry", geoArr);

        // Save Geo
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoStr = gson.toJson(rootGeo);
        // The bytes are encoded as UTF-8 explicitly, so the output does not depend on the
        // platform's default charset.
        Files.write(new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json").toPath(), geoStr.getBytes("UTF-8"));
        Files.write(new File("C:/Users/modder/Downloads/cerberus.geo.json").toPath(), geoStr.getBytes("UTF-8"));

        // 2. Build and save animation.json
        JsonObject rootAnimJson = new JsonObject();
        // The "animations" object filled here is reused below as the source for the bbmodel
        // animations, so it must be complete before that conversion runs.
        rootAnimJson.addProperty("format_version", "1.8.0");
        JsonObject animationsObj = new JsonObject();

        buildRealisticCerberusAnimations(animationsObj);
        rootAnimJson.add("animations", animationsObj);

        String animJsonStr = gson.toJson(rootAnimJson);
        Files.write(new File("src/main/resources/assets/examplemod/animations/entity/cerberus.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));
        Files.write(new File("C:/Users/modder/Downloads/cerberus.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));

        // 3. Inject full rig nodes into cerberus_tam_model.bbmodel (Blockbench outliner & animations)
        JsonArray outliner = new JsonArray();
        // The outliner groups are built by hand, and each gets a fresh random uuid on every run.
        // The root and torso origins repeat their bonePivots values as literals, so a change to
        // those pivots needs a matching edit here.
        JsonObject rootOut = new JsonObject();
        rootOut.addProperty("name", "root");
        rootOut.add("origin", JsonParser.parseString("[0, 0, 0]"));
        rootOut.addProperty("uuid", UUID.randomUUID().toString());
        rootOut.addProperty("export", true);
        rootOut.addProperty("isOpen", true);
        rootOut.addProperty("visibility", true);

        JsonObject torsoOut = new JsonObject();
        torsoOut.addProperty("name", "torso");
        torsoOut.add("origin", JsonParser.parseString("[0, 10, 0]"));
        torsoOut.addProperty("uuid", UUID.randomUUID().toString());
        torsoOut.addProperty("export", true);
        torsoOut.addProperty("isOpen", true);
        torsoOut.addProperty("visibility", true);

        JsonArray torsoChildren = new JsonArray();

        // Holds one group for each bone other than root and torso, keyed by name in pivot order.
        // Their uuids are looked up again when the animators are keyed.
        Map<String, JsonObject> subBoneOuts = new LinkedHashMap<>();
        for (String bName : bonePivots.keySet()) {
            if (!"root".equals(bName) && !"torso".equals(bName)) {
                JsonObject bo = new JsonObject();
                bo.addProperty("name", bName);
                double[] piv = bonePivots.get(bName);
                // Doubles print with a decimal point, so the pivot (-6, 14, -8) becomes the array
                // [-6.0, 14.0, -8.0].
                bo.add("origin", JsonParser.parseString("[" + piv[0] + ", " + piv[1] + ", " + piv[2] + "]"));
                bo.addProperty("uuid", UUID.randomUUID().toString());
                bo.addProperty("export", true);
                bo.addProperty("isOpen", true);
                bo.addProperty("visibility", true);
                bo.add("children", new JsonArray());
                subBoneOuts.put(bName, bo);
            }
        }

        // Map elements back into outliner children
        for (JsonElement el : elements) {
            JsonObject eObj = el.getAsJsonObject();
            JsonArray from = eObj.getAsJsonArray("from");
            JsonArray to = eObj.getAsJsonArray("to");

            double cx = (from.get(0).getAsDouble() + to.get(0).getAsDouble()) / 2.0;
            double cy = (from.get(1).getAsDouble() + to.get(1).getAsDouble()) / 2.0;
            double cz = (from.get(2).getAsDouble() + to.get(2).getAsDouble()) / 2.0;

            String targetBone;
            if (cz < -5 && cy >= 6) {
                targetBone = (cx < -3.5) ? "head_left" : (cx > 3.5) ? "head_right" : "head_middle";
            } else if (cz <= 0 && cy < 10) {
                targetBone = (cx < 0) ? "left_front_leg" : "right_front_leg";
            } else if (cz > 0 && cy < 10) {
                targetBone = (cx < 0) ? "left_back_leg" : "right_back_leg";
            } else if (cz > 14 && cy >= 7) {
                targetBone = "tail";
            } else {
                targetBone = "torso";
            }

            // Each element is expected to carry a "uuid" string. The outliner refers to elements
            // by that string, while groups are nested as whole objects.
            String uuid = eObj.get("uuid").getAsString();
            if ("torso".equals(targetBone)) {
                torsoChildren.add(uuid);
            } else if (subBoneOuts.containsKey(targetBone)) {
                subBoneOuts.get(targetBone).getAsJsonArray("children").add(uuid);
            }
        }

        // Part groups are appended after torso's own element uuids, so torso's children list its
        // cubes first and then the eight part groups.
        for (JsonObject bo : subBoneOuts.values()) {
            torsoChildren.add(bo);
        }
        torsoOut.add("children", torsoChildren);

        JsonArray rootChildren = new JsonArray();
        rootChildren.add(torsoOut);
        rootOut.add("children", rootChildren);
        outliner.add(rootOut);

        // JsonObject.add replaces any existing member, so an outliner already in the file is
        // discarded rather than merged. "animations" below is replaced the same way.
        bbJson.add("outliner", outliner);

        // Add animations to bbmodel
        JsonArray bbAnimations = new JsonArray();
        // Each entry of the animation file becomes one bbmodel animation. Every bone in it becomes
        // an animator, but only its rotation keyframes are carried over.
        for (Map.Entry<String, JsonElement> entry : animationsObj.entrySet()) {
            String name = entry.getKey();
            JsonObject aData = entry.getValue().getAsJsonObject();
            JsonObject bbAnim = new JsonObject();
            bbAnim.addProperty("name", name);
            bbAnim.addProperty("uuid", UUID.randomUUID().toString());
            // The boolean loop flag maps to the string "loop" when true and to "once" when it is
            // false or absent.
            bbAnim.addProperty("loop", (aData.has("loop") && aData.get("loop").getAsBoolean()) ? "loop" : "once");
            // animation_length must be present, or get returns null and this call throws; every
            // animation built here sets it.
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

                    if (bAnim.has("rotation")) {
                        JsonObject rots = bAnim.getAsJsonObject("rotation");
                        for (String tKey : rots.keySet()) {
                            JsonObject kf = new JsonObject();
                            kf.addProperty("channel", "rotation");
                            // Time keys are strings such as "0.30" or "1.5", parsed back into
                            // numbers; a key that is not numeric would throw
                            // NumberFormatException.
                            kf.addProperty("time", Double.parseDouble(tKey));
                            JsonArray vec = rots.getAsJsonObject(tKey).getAsJsonArray("vector");
                            JsonArray dataPoints = new JsonArray();
                            // Each keyframe gets exactly one data point, holding x, y and z from
                            // the "vector" array that makeVec built.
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
                    // Animators are keyed by the uuid of the outliner group with the same name.
                    String groupUuid = "torso".equals(boneName) ? torsoOut.get("uuid").getAsString()
                            : subBoneOuts.containsKey(boneName) ? subBoneOuts.get(boneName).get("uuid").getAsString()
                            : UUID.randomUUID().toString();
                    animators.add(groupUuid, boneAnimator);
                }
            }
            bbAnim.add("animators", animators);
            bbAnimations.add(bbAnim);
        }
        bbJson.add("animations", bbAnimations);

        Files.write(userBbFile.toPath(), gson.toJson(bbJson).getBytes("UTF-8"));
        System.out.println("CERBERUS FULL RIG & ANIMATIONS CREATED SUCCESSFULLY!");
    }

    /**
     * Fills animationsObj with seven named animations. Each is a bones map holding time-keyed
     * rotation vectors. Every multi-keyframe track written here or by addLegRot ends on the pose
     * it starts with, so loops close and one-shot moves return to rest.
     */
    private static void buildRealisticCerberusAnimations(JsonObject animationsObj) {
        // 1. IDLE (breathing motion)
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        idle.addProperty("animation_length", 3.0);
        JsonObject iBones = new JsonObject();
        
        // Over the 3-second idle loop, the torso pitches to -3 at the midpoint and back.
        JsonObject torso = new JsonObject();
        JsonObject tRot = new JsonObject();
        tRot.add("0.0", makeVec(0, 0, 0));
        tRot.add("1.5", makeVec(-3, 0, 0));
        tRot.add("3.0", makeVec(0, 0, 0));
        torso.add("rotation", tRot);
        iBones.add("torso", torso);

        // Swaying heads
        JsonObject mHead = new JsonObject();
        JsonObject mhRot = new JsonObject();
        mhRot.add("0.0", makeVec(0, 0, 0));
        mhRot.add("0.8", makeVec(-6, 0, 0));
        mhRot.add("1.5", makeVec(4, 0, 0));
        mhRot.add("2.3", makeVec(-4, 0, 0));
        mhRot.add("3.0", makeVec(0, 0, 0));
        mHead.add("rotation", mhRot);
        iBones.add("head_middle", mHead);

        JsonObject lHead = new JsonObject();
        JsonObject lhRot = new JsonObject();
        // The side heads rest at a y rotation of 30 (left) and -30 (right), and every animation
        // that moves them returns to that value rather than to 0. The right head's middle keys
        // (1.0, 2.0) differ from the left's (1.2, 2.2), so the two do not sway in lockstep.
        lhRot.add("0.0", makeVec(0, 30, 0));
        lhRot.add("1.2", makeVec(-5, 40, 5));
        lhRot.add("2.2", makeVec(5, 25, -5));
        lhRot.add("3.0", makeVec(0, 30, 0));
        lHead.add("rotation", lhRot);
        iBones.add("head_left", lHead);

        JsonObject rHead = new JsonObject();
        JsonObject rhRot = new JsonObject();
        rhRot.add("0.0", makeVec(0, -30, 0));
        rhRot.add("1.0", makeVec(-5, -40, -5));
        rhRot.add("2.0", makeVec(5, -25, 5));
        rhRot.add("3.0", makeVec(0, -30, 0));
        rHead.add("rotation", rhRot);
        iBones.add("head_right", rHead);

        JsonObject tail = new JsonObject();
        JsonObject tailRot = new JsonObject();
        tailRot.add("0.0", makeVec(0, 0, 0));
        tailRot.add("0.75", makeVec(0, 20, 0));
        tailRot.add("1.5", makeVec(0, 0, 0));
        tailRot.add("2.25", makeVec(0, -20, 0));
        tailRot.add("3.0", makeVec(0, 0, 0));
        tail.add("rotation", tailRot);
        iBones.add("tail", tail);
        idle.add("bones", iBones);
        animationsObj.add("animation.cerberus.idle", idle);

        // 2. WALKING
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // The 1.2 length matches the cycle length that addLegRot and calcLegAngle fix, so the leg
        // tracks loop exactly with this animation.
        walk.addProperty("animation_length", 1.2);
        JsonObject wBones = new JsonObject();

        JsonObject wTorso = new JsonObject();
        JsonObject wtRot = new JsonObject();
        wtRot.add("0.0", makeVec(0, -2, 0));
        wtRot.add("0.3", makeVec(2, 0, 1.5));
        wtRot.add("0.6", makeVec(0, 2, 0));
        wtRot.add("0.9", makeVec(2, 0, -1.5));
        wtRot.add("1.2", makeVec(0, -2, 0));
        wTorso.add("rotation", wtRot);
        wBones.add("torso", wTorso);

        // Diagonal legs share a phase: left front with right back at 0, and right front with left
        // back half a cycle later at 0.6. The back legs swing a little less, 25/-20 against
        // 30/-25.
        addLegRot(wBones, "left_front_leg", 0.0, 30, -25);
        addLegRot(wBones, "right_back_leg", 0.0, 25, -20);
        addLegRot(wBones, "right_front_leg", 0.6, 30, -25);
        addLegRot(wBones, "left_back_leg", 0.6, 25, -20);

        JsonObject wTail = new JsonObject();
        JsonObject wtRot2 = new JsonObject();
        wtRot2.add("0.0", makeVec(0, -25, 0));
        wtRot2.add("0.6", makeVec(0, 25, 0));
        wtRot2.add("1.2", makeVec(0, -25, 0));
        wTail.add("rotation", wtRot2);
        wBones.add("tail", wTail);
        walk.add("bones", wBones);
        animationsObj.add("animation.cerberus.walking", walk);

        // 3. RUNNING
        JsonObject run = new JsonObject();
        run.addProperty("loop", true);
        run.addProperty("animation_length", 0.65);
        JsonObject rBones = new JsonObject();

        JsonObject rTorso = new JsonObject();
        JsonObject rtRot = new JsonObject();
        rtRot.add("0.0", makeVec(-8, 0, 0));
        rtRot.add("0.32", makeVec(12, 0, 0));
        rtRot.add("0.65", makeVec(-8, 0, 0));
        rTorso.add("rotation", rtRot);
        rBones.add("torso", rTorso);

        // The running legs come from a helper in another class, which is given each leg's start
        // offset, forward and back limits, and the 0.65 cycle length. The front legs start 0.08
        // apart and the back legs at 0.32 and 0.40.
        ExportCerberusBlockbenchAndGecko.addScaledLegCycle(rBones, "left_front_leg", 0.0, 48, -35, 0.65);
        ExportCerberusBlockbenchAndGecko.addScaledLegCycle(rBones, "right_front_leg", 0.08, 48, -35, 0.65);
        ExportCerberusBlockbenchAndGecko.addScaledLegCycle(rBones, "right_back_leg", 0.32, 45, -32, 0.65);
        ExportCerberusBlockbenchAndGecko.addScaledLegCycle(rBones, "left_back_leg", 0.40, 45, -32, 0.65);
        run.add("bones", rBones);
        animationsObj.add("animation.cerberus.running", run);

        // 4. LAYING (resting crouch)
        JsonObject lay = new JsonObject();
        lay.addProperty("loop", true);
        lay.addProperty("animation_length", 3.5);
        JsonObject layBones = new JsonObject();

        JsonObject lTorso = new JsonObject();
        JsonObject ltRot = new JsonObject();
        ltRot.add("0.0", makeVec(5, 0, 0));
        ltRot.add("1.75", makeVec(2, 0, 0));
        ltRot.add("3.5", makeVec(5, 0, 0));
        lTorso.add("rotation", ltRot);
        layBones.add("torso", lTorso);

        JsonObject layLF = new JsonObject();
        JsonObject llf = new JsonObject();
        // Each laying leg has a single keyframe at 0.0, so it holds that pose for the whole loop
        // while only the torso moves.
        llf.add("0.0", makeVec(-65, -15, 0));
        layLF.add("rotation", llf);
        layBones.add("left_front_leg", layLF);

        JsonObject layRF = new JsonObject();
        JsonObject lrf = new JsonObject();
        lrf.add("0.0", makeVec(-65, 15, 0));
        layRF.add("rotation", lrf);
        layBones.add("right_front_leg", layRF);

        JsonObject layLB = new JsonObject();
        JsonObject llb = new JsonObject();
        llb.add("0.0", makeVec(70, -20, 0));
        layLB.add("rotation", llb);
        layBones.add("left_back_leg", layLB);

        JsonObject layRB = new JsonObject();
        JsonObject lrb = new JsonObject();
        lrb.add("0.0", makeVec(70, 20, 0));
        layRB.add("rotation", lrb);
        layBones.add("right_back_leg", layRB);
        lay.add("bones", layBones);
        animationsObj.add("animation.cerberus.laying", lay);

        // 5. ATTACK (bite)
        JsonObject attack = new JsonObject();
        // Attack, slam and soul cast set loop to false, which the bbmodel conversion turns into
        // "once".
        attack.addProperty("loop", false);
        attack.addProperty("animation_length", 0.9);
        JsonObject aBones = new JsonObject();

        JsonObject aTorso = new JsonObject();
        JsonObject atRot = new JsonObject();
        atRot.add("0.0", makeVec(0, 0, 0));
        atRot.add("0.2", makeVec(-20, 0, 0));
        atRot.add("0.45", makeVec(32, 0, 0));
        atRot.add("0.9", makeVec(0, 0, 0));
        aTorso.add("rotation", atRot);
        aBones.add("torso", aTorso);

        JsonObject aHeadM = new JsonObject();
        JsonObject ahm = new JsonObject();
        ahm.add("0.0", makeVec(0, 0, 0));
        ahm.add("0.2", makeVec(-25, 0, 0));
        ahm.add("0.45", makeVec(38, 0, 0));
        ahm.add("0.9", makeVec(0, 0, 0));
        aHeadM.add("rotation", ahm);
        aBones.add("head_middle", aHeadM);

        JsonObject aHeadL = new JsonObject();
        JsonObject ahl = new JsonObject();
        ahl.add("0.0", makeVec(0, 30, 0));
        ahl.add("0.2", makeVec(-20, 15, 0));
        ahl.add("0.45", makeVec(32, 45, 0));
        ahl.add("0.9", makeVec(0, 30, 0));
        aHeadL.add("rotation", ahl);
        aBones.add("head_left", aHeadL);

        JsonObject aHeadR = new JsonObject();
        JsonObject ahr = new JsonObject();
        ahr.add("0.0", makeVec(0, -30, 0));
        ahr.add("0.2", makeVec(-20, -15, 0));
        ahr.add("0.45", makeVec(32, -45, 0));
        ahr.add("0.9", makeVec(0, -30, 0));
        aHeadR.add("rotation", ahr);
        aBones.add("head_right", aHeadR);
        attack.add("bones", aBones);
        animationsObj.add("animation.cerberus.attack", attack);

        // 6. SLAM
        JsonObject slam = new JsonObject();
        slam.addProperty("loop", false);
        slam.addProperty("animation_length", 1.5);
        JsonObject sBones = new JsonObject();

        JsonObject sTorso = new JsonObject();
        JsonObject stRot = new JsonObject();
        stRot.add("0.0", makeVec(0, 0, 0));
        // The torso winds back to -55 by 0.55, then swings to 42 by 0.85. The front legs move
        // against it, to 60 and then to -40.
        stRot.add("0.55", makeVec(-55, 0, 0));
        stRot.add("0.85", makeVec(42, 0, 0));
        stRot.add("1.5", makeVec(0, 0, 0));
        sTorso.add("rotation", stRot);
        sBones.add("torso", sTorso);

        JsonObject sHeadM = new JsonObject();
        JsonObject shm = new JsonObject();
        shm.add("0.0", makeVec(0, 0, 0));
        shm.add("0.55", makeVec(-40, 0, 0));
        shm.add("0.85", makeVec(45, 0, 0));
        shm.add("1.5", makeVec(0, 0, 0));
        sHeadM.add("rotation", shm);
        sBones.add("head_middle", sHeadM);

        JsonObject sLF = new JsonObject();
        JsonObject slf = new JsonObject();
        slf.add("0.0", makeVec(0, 0, 0));
        slf.add("0.55", makeVec(60, 0, 0));
        slf.add("0.85", makeVec(-40, 0, 0));
        slf.add("1.5", makeVec(0, 0, 0));
        sLF.add("rotation", slf);
        sBones.add("left_front_leg", sLF);

        JsonObject sRF = new JsonObject();
        JsonObject srf = new JsonObject();
        srf.add("0.0", makeVec(0, 0, 0));
        srf.add("0.55", makeVec(60, 0, 0));
        srf.add("0.85", makeVec(-40, 0, 0));
        srf.add("1.5", makeVec(0, 0, 0));
        sRF.add("rotation", srf);
        sBones.add("right_front_leg", sRF);
        slam.add("bones", sBones);
        animationsObj.add("animation.cerberus.slam", slam);

        // 7. SOUL CAST
        JsonObject soul = new JsonObject();
        soul.addProperty("loop", false);
        soul.addProperty("animation_length", 1.4);
        JsonObject scBones = new JsonObject();

        JsonObject scTorso = new JsonObject();
        JsonObject sctRot = new JsonObject();
        sctRot.add("0.0", makeVec(0, 0, 0));
        sctRot.add("0.4", makeVec(-35, 0, 0));
        sctRot.add("0.8", makeVec(-40, 0, 0));
        sctRot.add("1.4", makeVec(0, 0, 0));
        scTorso.add("rotation", sctRot);
        scBones.add("torso", scTorso);

        JsonObject scHeadM = new JsonObject();
        JsonObject schm = new JsonObject();
        schm.add("0.0", makeVec(0, 0, 0));
        schm.add("0.4", makeVec(-50, 0, 0));
        schm.add("0.8", makeVec(-55, 0, 0));
        schm.add("1.4", makeVec(0, 0, 0));
        scHeadM.add("rotation", schm);
        scBones.add("head_middle", scHeadM);

        JsonObject scHeadL = new JsonObject();
        JsonObject schl = new JsonObject();
        schl.add("0.0", makeVec(0, 30, 0));
        schl.add("0.4", makeVec(-45, 45, 0));
        schl.add("0.8", makeVec(-50, 50, 0));
        schl.add("1.4", makeVec(0, 30, 0));
        scHeadL.add("rotation", schl);
        scBones.add("head_left", scHeadL);

        JsonObject scHeadR = new JsonObject();
        JsonObject schr = new JsonObject();
        schr.add("0.0", makeVec(0, -30, 0));
        schr.add("0.4", makeVec(-45, -45, 0));
        schr.add("0.8", makeVec(-50, -50, 0));
        schr.add("1.4", makeVec(0, -30, 0));
        scHeadR.add("rotation", schr);
        scBones.add("head_right", scHeadR);
        soul.add("bones", scBones);
        animationsObj.add("animation.cerberus.soul_cast", soul);
    }

    /**
     * Builds one walking leg track with keyframes at 0, 0.3, 0.6, 0.9 and 1.2; the 1.2 frame
     * reuses the angle for time 0, so the loop meets its start. The cycle length 1.2 is fixed here
     * and in calcLegAngle, so these tracks fit only an animation of that length.
     */
    private static void addLegRot(JsonObject bonesObj, String boneName, double phase, double maxFwd, double maxBwd) {
        JsonObject leg = new JsonObject();
        JsonObject lRot = new JsonObject();
        double t0 = (0.0 + phase) % 1.2;
        double t1 = (0.3 + phase) % 1.2;
        double t2 = (0.6 + phase) % 1.2;
        double t3 = (0.9 + phase) % 1.2;

        // TreeMap sorts the times in ascending order, so the keyframes are written in time order.
        Map<Double, double[]> frames = new TreeMap<>();
        frames.put(0.0, calcLegAngle(0.0, phase, maxFwd, maxBwd));
        frames.put(0.3, calcLegAngle(0.3, phase, maxFwd, maxBwd));
        frames.put(0.6, calcLegAngle(0.6, phase, maxFwd, maxBwd));
        frames.put(0.9, calcLegAngle(0.9, phase, maxFwd, maxBwd));
        frames.put(1.2, calcLegAngle(0.0, phase, maxFwd, maxBwd));

        for (Map.Entry<Double, double[]> e : frames.entrySet()) {
            // Locale.US with two decimals gives keys "0.00", "0.30" up to "1.20", with a dot as
            // the decimal separator whatever the system locale.
            String key = String.format(Locale.US, "%.2f", e.getKey());
            lRot.add(key, makeVec(e.getValue()[0], e.getValue()[1], e.getValue()[2]));
        }
        leg.add("rotation", lRot);
        bonesObj.add(boneName, leg);
    }

    // Triangle wave over a 1.2s cycle: swings from maxBwd to maxFwd and back
    private static double[] calcLegAngle(double t, double phase, double maxFwd, double maxBwd) {
        // Adding 2.4 (two cycles) keeps the dividend positive when phase exceeds t, since Java's %
        // keeps the sign of the dividend; this holds while phase is below t + 2.4. Traced with
        // phase 0.6 and limits 30/-25: t 0.3 gives about 0.9, on the falling half, so 30 - 55 *
        // (0.3 / 0.6) = 2.5; t 0.6 gives 0, so the angle is -25.
        double effectiveT = (t - phase + 2.4) % 1.2;
        double angle;
        // The first half of the cycle rises linearly from maxBwd to maxFwd, and the second half
        // falls back. Only the x component varies, while y and z stay 0.
        if (effectiveT < 0.6) {
            angle = maxBwd + (maxFwd - maxBwd) * (effectiveT / 0.6);
        } else {
            angle = maxFwd - (maxFwd - maxBwd) * ((effectiveT - 0.6) / 0.6);
        }
        return new double[]{angle, 0, 0};
    }

    /**
     * Wraps the three components as {"vector": [x, y, z]}, each rounded to two decimals so
     * floating-point noise such as 2.4999999 is written as 2.5.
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
