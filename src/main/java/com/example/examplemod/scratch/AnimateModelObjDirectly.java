/*
 * Builds an animated model file in .bbmodel JSON form from a PNG texture and an existing .bbmodel
 * whose "elements" array it reuses. main reads the texture for its pixel size and a base64 data
 * URI, copies the element cubes, sorts each cube into a bone group by the centre of its from/to
 * box, and nests the groups under torso and root in the outliner. buildRealisticCerberusAnimations
 * fills a keyframe tree keyed by animation name, bone and time, which main then reshapes into the
 * animator list the output uses. addLegRot, addLegRotScaled and calcLegAngle generate looping leg
 * swings, and makeVec rounds every vector before it is stored.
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
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AnimateModelObjDirectly {

    /**
     * Runs the whole conversion in one pass with fixed input and output paths and ignores its
     * arguments; any read, parse or write failure propagates as an exception, and the output file
     * is only written after every earlier step has succeeded.
     */
    public static void main(String[] args) throws Exception {
        File modelFile = new File("C:/Users/user/Downloads/model.obj");
        File texFile = new File("C:/Users/user/Downloads/texture.png");

        // The raw bytes feed the base64 source, while ImageIO decodes the same file only to learn
        // its width and height; ImageIO.read returns null for a format it has no reader for, and
        // getWidth would then throw.
        byte[] texBytes = Files.readAllBytes(texFile.toPath());
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(texFile);
        int texW = img.getWidth();
        int texH = img.getHeight();
        // The prefix turns the encoded bytes into an embedded data URI, so the written model
        // carries its texture inline rather than pointing to a file.
        String texBase64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(texBytes);

        File tamModelFile = new File("C:/Users/user/Downloads/cerberus_tam_model.bbmodel");
        // The bytes are decoded with the platform default charset, and getAsJsonObject throws if
        // the top level is not an object; a missing "elements" key yields null here, and the
        // bone-assignment loop below would then fail.
        JsonObject tamJson = JsonParser.parseString(new String(Files.readAllBytes(tamModelFile.toPath()))).getAsJsonObject();
        JsonArray elements = tamJson.getAsJsonArray("elements");

        // Build new .bbmodel content
        JsonObject bbmodel = new JsonObject();
        
        // 1. Meta
        JsonObject meta = new JsonObject();
        meta.addProperty("format_version", "4.10");
        // creation_time is whole seconds since the epoch, so together with the random UUIDs below,
        // two runs on the same inputs never produce identical files.
        meta.addProperty("creation_time", System.currentTimeMillis() / 1000);
        meta.addProperty("model_format", "geckolib_model");
        meta.addProperty("box_uv", false);
        bbmodel.add("meta", meta);

        // 2. Name and identifier
        bbmodel.addProperty("name", "model");
        bbmodel.addProperty("model_identifier", "geometry.cerberus");

        // 3. Resolution
        JsonObject res = new JsonObject();
        // Resolution is taken from the texture's actual pixel size rather than a fixed value.
        res.addProperty("width", texW);
        res.addProperty("height", texH);
        bbmodel.add("resolution", res);

        // 4. Textures
        String texUuid = java.util.UUID.randomUUID().toString();
        JsonArray textures = new JsonArray();
        {
            JsonObject texObj = new JsonObject();
            texObj.addProperty("name", "texture.png");
            texObj.addProperty("folder", "textures");
            texObj.addProperty("namespace", "examplemod");
            texObj.addProperty("id", "0");
            texObj.addProperty("particle", false);
            texObj.addProperty("render_mode", "default");
            texObj.addProperty("visible", true);
            texObj.addProperty("mode", "bitmap");
            texObj.addProperty("saved", true);
            texObj.addProperty("uuid", texUuid);
            texObj.addProperty("source", texBase64);
            textures.add(texObj);
        }
        bbmodel.add("textures", textures);

        // 5. Elements from TAM
        bbmodel.add("elements", elements);

        // 6. Outliner with sub-bones
        Map<String, double[]> bonePivots = new LinkedHashMap<>();
        // Pivot points for each bone group; LinkedHashMap keeps insertion order, so the sub-bone
        // groups appear under torso in exactly this order. The root and torso entries are skipped
        // by the loop below, and their origins are written by hand with the same values.
        bonePivots.put("root", new double[]{0.0, 0.0, 0.0});
        bonePivots.put("torso", new double[]{0.0, 10.0, 0.0});
        bonePivots.put("head_middle", new double[]{0.0, 14.0, -8.0});
        bonePivots.put("head_left", new double[]{-6.0, 14.0, -8.0});
        bonePivots.put("head_right", new double[]{6.0, 14.0, -8.0});
        bonePivots.put("left_front_leg", new double[]{-5.0, 8.0, -4.0});
        bonePivots.put("right_front_leg", new double[]{5.0, 8.0, -4.0});
        bonePivots.put("left_back_leg", new double[]{-6.0, 8.0, 12.0});
        bonePivots.put("right_back_leg", new double[]{6.0, 8.0, 12.0});
        bonePivots.put("tail", new double[]{0.0, 12.0, 14.0});

        JsonArray outliner = new JsonArray();
        // Root and torso are built by hand because their children arrays hold other groups, which
        // exist only after the sub-bone loop and the element loop have run.
        JsonObject rootOut = new JsonObject();
        rootOut.addProperty("name", "root");
        JsonArray rP = new JsonArray(); rP.add(0); rP.add(0); rP.add(0);
        rootOut.add("origin", rP);
        rootOut.addProperty("uuid", java.util.UUID.randomUUID().toString());
        rootOut.addProperty("export", true);
        rootOut.addProperty("isOpen", true);
        rootOut.addProperty("visibility", true);

        JsonObject torsoOut = new JsonObject();
        torsoOut.addProperty("name", "torso");
        JsonArray tP = new JsonArray(); tP.add(0); tP.add(10); tP.add(0);
        torsoOut.add("origin", tP);
        torsoOut.addProperty("uuid", java.util.UUID.randomUUID().toString());
        torsoOut.addProperty("export", true);
        torsoOut.addProperty("isOpen", true);
        torsoOut.addProperty("visibility", true);

        JsonArray torsoChildren = new JsonArray();
        // Holds one outliner group per sub-bone, keyed by name so the element loop can look each
        // group up; every group starts with an empty children array that element UUIDs are
        // appended to.
        Map<String, JsonObject> subBoneOuts = new LinkedHashMap<>();
        for (String bName : bonePivots.keySet()) {
            // root and torso are skipped because they form the two outer levels of the hierarchy,
            // not siblings of the sub-bones.
            if ("root".equals(bName) || "torso".equals(bName)) continue;
            JsonObject bo = new JsonObject();
            bo.addProperty("name", bName);
            double[] piv = bonePivots.get(bName);
            JsonArray pArr = new JsonArray(); pArr.add(piv[0]); pArr.add(piv[1]); pArr.add(piv[2]);
            bo.add("origin", pArr);

            bo.addProperty("uuid", java.util.UUID.randomUUID().toString());
            bo.addProperty("export", true);
            bo.addProperty("isOpen", true);
            bo.addProperty("visibility", true);
            bo.add("children", new JsonArray());
            subBoneOuts.put(bName, bo);
        }

        // Each cube goes to exactly one bone, chosen from the centre of its from/to box by the
        // first test that matches. Example: from [-8,12,-12] to [-4,16,-6] gives centre (-6, 14,
        // -9); cz < -5 and cy >= 6, and cx < -3.5, so the cube lands in head_left.
        for (JsonElement el : elements) {
            JsonObject eObj = el.getAsJsonObject();
            JsonArray from = eObj.getAsJsonArray("from");
            JsonArray to = eObj.getAsJsonArray("to");
            double cx = (from.get(0).getAsDouble() + to.get(0).getAsDouble()) / 2.0;
            double cy = (from.get(1).getAsDouble() + to.get(1).getAsDouble()) / 2.0;
            double cz = (from.get(2).getAsDouble() + to.get(2).getAsDouble()) / 2.0;
            String targetBone;
            if (cz < -5 && cy >= 6.0) {
                targetBone = cx < -3.5 ? "head_left" : (cx > 3.5 ? "head_right" : "head_middle");
            } else if (cz <= 0 && cy < 10.0) {
                // The tests run in order, so this branch sees only cubes not already taken as
                // heads; a centre of (2, 4, -2) goes to right_front_leg because cx is not below 0.
                targetBone = cx < 0 ? "left_front_leg" : "right_front_leg";
            } else if (cz > 0 && cy < 10.0) {
                targetBone = cx < 0 ? "left_back_leg" : "right_back_leg";
            } else if (cz > 14.0 && cy >= 7.0) {
                // Every centre with cz > 0 and cy < 10 was already taken by the back legs, so in
                // practice this branch also needs cy >= 10; a centre of (0, 12, 16) becomes tail.
                targetBone = "tail";
            } else {
                // Everything else, such as a centre of (0, 12, -3), stays directly on torso.
                targetBone = "torso";
            }

            // Each element must carry a "uuid" string; a missing one makes get return null and
            // getAsString throw. Children arrays refer to cubes by this UUID rather than holding
            // the cube objects.
            String uuid = eObj.get("uuid").getAsString();
            if ("torso".equals(targetBone)) {
                torsoChildren.add(uuid);
            } else if (subBoneOuts.containsKey(targetBone)) {
                subBoneOuts.get(targetBone).getAsJsonArray("children").add(uuid);
            }
        }

        // The sub-bone groups are appended after all of torso's own cube UUIDs, so torso's
        // children hold strings first and group objects last, while root holds only torso.
        for (JsonObject bo : subBoneOuts.values()) torsoChildren.add(bo);
        torsoOut.add("children", torsoChildren);
        JsonArray rootChildren = new JsonArray();
        rootChildren.add(torsoOut);
        rootOut.add("children", rootChildren);
        outliner.add(rootOut);
        bbmodel.add("outliner", outliner);

        // 7. Animations
        JsonObject animationsObj = new JsonObject();
        buildRealisticCerberusAnimations(animationsObj);
        
        // Convert the built animations to the .bbmodel animator format
        JsonArray bbAnimations = new JsonArray();
        // Reshapes each animation from the time-keyed tree into the output's list form; the
        // entry's key becomes the animation name, and a missing animation_length makes get return
        // null and the call throw.
        for (Map.Entry<String, JsonElement> entry : animationsObj.entrySet()) {
            JsonObject aData = entry.getValue().getAsJsonObject();
            JsonObject bbAnim = new JsonObject();
            bbAnim.addProperty("name", entry.getKey());
            bbAnim.addProperty("uuid", java.util.UUID.randomUUID().toString());
            // The has check means an animation without a loop flag is written as "once".
            bbAnim.addProperty("loop", aData.has("loop") && aData.get("loop").getAsBoolean() ? "loop" : "once");
            bbAnim.addProperty("length", aData.get("animation_length").getAsDouble());

            JsonObject animators = new JsonObject();
            // An animation with no "bones" key still gets an empty animators object.
            if (aData.has("bones")) {
                JsonObject bones = aData.getAsJsonObject("bones");
                for (String boneName : bones.keySet()) {
                    JsonObject bAnim = bones.getAsJsonObject(boneName);
                    JsonObject boneAnimator = new JsonObject();
                    boneAnimator.addProperty("name", boneName);
                    boneAnimator.addProperty("type", "bone");
                    JsonArray keyframes = new JsonArray();

                    // Only the rotation channel is converted, and any other channel in a bone
                    // entry is dropped. Each time key is parsed back into a number, so keys must
                    // be plain decimals with a dot, as the builders produce with Locale.US.
                    if (bAnim.has("rotation")) {
                        JsonObject rots = bAnim.getAsJsonObject("rotation");
                        for (String tKey : rots.keySet()) {
                            JsonObject kf = new JsonObject();
                            kf.addProperty("channel", "rotation");
                            kf.addProperty("time", Double.parseDouble(tKey));
                            // Each keyframe gets exactly one data point holding the three angles
                            // already rounded by makeVec.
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
                    boneAnimator.add("keyframes", keyframes);
                    // Animators are keyed by bone name, so the bone is matched through its name.
                    animators.add(boneName, boneAnimator);
                }
            }
            bbAnim.add("animators", animators);
            bbAnimations.add(bbAnim);
        }
        bbmodel.add("animations", bbAnimations);

        // Write out
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String bbJsonStr = gson.toJson(bbmodel);

        File modelBb = new File("C:/Users/user/Downloads/model.bbmodel");
        // Files.write with no options creates the file or replaces an existing file's contents;
        // the text is encoded as UTF-8 explicitly, independent of the platform default.
        Files.write(modelBb.toPath(), bbJsonStr.getBytes("UTF-8"));
        System.out.println("MODEL.BBMODEL CREATED DIRECTLY IN DOWNLOADS: " + modelBb.getAbsolutePath());
    }

    /**
     * Fills the given object with seven animations keyed by name, each holding loop,
     * animation_length and, per bone, a rotation map from a time key to {"vector": [x, y, z]}. The
     * bone names used are the same as the pivot map keys in main.
     */
    private static void buildRealisticCerberusAnimations(JsonObject animationsObj) {

        // ====================================================================
        // 1. IDLE (3.0s) - Breathing, gentle head sweeping
        // ====================================================================
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        idle.addProperty("animation_length", 3.0);
        JsonObject iBones = new JsonObject();
        // Torso gentle breathe
        JsonObject torso = new JsonObject();
        JsonObject tRot = new JsonObject();
        // Looping tracks start and end on the same vector so the cycle repeats without a jump;
        // here the torso dips to -3 on x at the midpoint of 1.5.
        tRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        tRot.add("1.5", makeVec(-3.0, 0.0, 0.0));
        tRot.add("3.0", makeVec(0.0, 0.0, 0.0));
        torso.add("rotation", tRot);
        iBones.add("torso", torso);
        // Middle head slight sway
        JsonObject mHead = new JsonObject();
        JsonObject mhRot = new JsonObject();
        mhRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        mhRot.add("0.8", makeVec(-6.0, 0.0, 0.0));
        mhRot.add("1.5", makeVec(4.0, 0.0, 0.0));
        mhRot.add("2.3", makeVec(-4.0, 0.0, 0.0));
        mhRot.add("3.0", makeVec(0.0, 0.0, 0.0));
        mHead.add("rotation", mhRot);
        iBones.add("head_middle", mHead);
        // Left head slow independent sway
        JsonObject lHead = new JsonObject();
        JsonObject lhRot = new JsonObject();
        // The side heads rest at mirrored y offsets of 30 and -30, and every side-head track in
        // this method starts and ends on that resting offset.
        lhRot.add("0.0", makeVec(0.0, 30.0, 0.0));
        lhRot.add("1.2", makeVec(-5.0, 40.0, 5.0));
        lhRot.add("2.2", makeVec(5.0, 25.0, -5.0));
        lhRot.add("3.0", makeVec(0.0, 30.0, 0.0));
        lHead.add("rotation", lhRot);
        iBones.add("head_left", lHead);
        // Right head slow sway (out of phase)
        JsonObject rHead = new JsonObject();
        JsonObject rhRot = new JsonObject();
        rhRot.add("0.0", makeVec(0.0, -30.0, 0.0));
        // These key times of 1.0 and 2.0 differ from the left head's 1.2 and 2.2, so the two side
        // heads drift out of step.
        rhRot.add("1.0", makeVec(-5.0, -40.0, -5.0));
        rhRot.add("2.0", makeVec(5.0, -25.0, 5.0));
        rhRot.add("3.0", makeVec(0.0, -30.0, 0.0));
        rHead.add("rotation", rhRot);
        iBones.add("head_right", rHead);
        // Tail very slow wag
        JsonObject tail = new JsonObject();
        JsonObject tailRot = new JsonObject();
        tailRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        tailRot.add("0.75", makeVec(0.0, 20.0, 0.0));
        tailRot.add("1.5", makeVec(0.0, 0.0, 0.0));
        tailRot.add("2.25", makeVec(0.0, -20.0, 0.0));
        tailRot.add("3.0", makeVec(0.0, 0.0, 0.0));
        tail.add("rotation", tailRot);
        iBones.add("tail", tail);
        idle.add("bones", iBones);
        animationsObj.add("animation.cerberus.idle", idle);

        // ====================================================================
        // 2. WALKING (1.2s) - Slow trot with both front and back legs
        // ====================================================================
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        walk.addProperty("animation_length", 1.2);
        JsonObject wBones = new JsonObject();
        // Torso slight sway
        JsonObject wTorso = new JsonObject();
        JsonObject wtRot = new JsonObject();
        wtRot.add("0.0", makeVec(0.0, -2.0, 0.0));
        wtRot.add("0.3", makeVec(2.0, 0.0, 1.5));
        wtRot.add("0.6", makeVec(0.0, 2.0, 0.0));
        wtRot.add("0.9", makeVec(2.0, 0.0, -1.5));
        wtRot.add("1.2", makeVec(0.0, -2.0, 0.0));
        wTorso.add("rotation", wtRot);
        wBones.add("torso", wTorso);
        // Diagonal leg pairs: left front + right back at phase 0, right front + left back at phase 0.6
        addLegRot(wBones, "left_front_leg", 0.0, 30.0, -25.0);
        addLegRot(wBones, "right_back_leg", 0.0, 25.0, -20.0);
        addLegRot(wBones, "right_front_leg", 0.6, 30.0, -25.0);
        addLegRot(wBones, "left_back_leg", 0.6, 25.0, -20.0);
        // Tail follows walking rhythm
        JsonObject wTail = new JsonObject();
        JsonObject wtRot2 = new JsonObject();
        // The tail swings from -25 to 25 and back once per 1.2 s cycle, matching the length of a
        // full leg cycle.
        wtRot2.add("0.0", makeVec(0.0, -25.0, 0.0));
        wtRot2.add("0.6", makeVec(0.0, 25.0, 0.0));
        wtRot2.add("1.2", makeVec(0.0, -25.0, 0.0));
        wTail.add("rotation", wtRot2);
        wBones.add("tail", wTail);
        walk.add("bones", wBones);
        animationsObj.add("animation.cerberus.walking", walk);

        // ====================================================================
        // 3. RUNNING (0.65s) - Fast galloping with torso rocking
        // ====================================================================
        JsonObject run = new JsonObject();
        run.addProperty("loop", true);
        run.addProperty("animation_length", 0.65);
        JsonObject rBones = new JsonObject();
        // Torso rocks back and forth
        JsonObject rTorso = new JsonObject();
        JsonObject rtRot = new JsonObject();
        rtRot.add("0.0", makeVec(-8.0, 0.0, 0.0));
        rtRot.add("0.32", makeVec(12.0, 0.0, 0.0));
        rtRot.add("0.65", makeVec(-8.0, 0.0, 0.0));
        rTorso.add("rotation", rtRot);
        rBones.add("torso", rTorso);
        // Legs: bounding - front legs together, back legs together
        addLegRotScaled(rBones, "left_front_leg", 0.0, 48.0, -35.0, 0.65);
        addLegRotScaled(rBones, "right_front_leg", 0.08, 48.0, -35.0, 0.65);
        addLegRotScaled(rBones, "right_back_leg", 0.32, 45.0, -32.0, 0.65);
        addLegRotScaled(rBones, "left_back_leg", 0.40, 45.0, -32.0, 0.65);
        run.add("bones", rBones);
        animationsObj.add("animation.cerberus.running", run);

        // ====================================================================
        // 4. LAYING (3.5s) - Relaxed rest
        // ====================================================================
        JsonObject lay = new JsonObject();
        lay.addProperty("loop", true);
        lay.addProperty("animation_length", 3.5);
        JsonObject layBones = new JsonObject();
        JsonObject lTorso = new JsonObject();
        JsonObject ltRot = new JsonObject();
        ltRot.add("0.0", makeVec(5.0, 0.0, 0.0));
        ltRot.add("1.75", makeVec(2.0, 0.0, 0.0));
        ltRot.add("3.5", makeVec(5.0, 0.0, 0.0));
        lTorso.add("rotation", ltRot);
        layBones.add("torso", lTorso);
        // All legs drooped outwards
        JsonObject layLF = new JsonObject();
        JsonObject llf = new JsonObject();
        // Each leg has a single keyframe at 0.0, so the pose is held for the whole loop; front and
        // back legs bend opposite ways on x and are mirrored left to right on y.
        llf.add("0.0", makeVec(-65.0, -15.0, 0.0));
        layLF.add("rotation", llf);
        layBones.add("left_front_leg", layLF);
        JsonObject layRF = new JsonObject();
        JsonObject lrf = new JsonObject();
        lrf.add("0.0", makeVec(-65.0, 15.0, 0.0));
        layRF.add("rotation", lrf);
        layBones.add("right_front_leg", layRF);
        JsonObject layLB = new JsonObject();
        JsonObject llb = new JsonObject();
        llb.add("0.0", makeVec(70.0, -20.0, 0.0));
        layLB.add("rotation", llb);
        layBones.add("left_back_leg", layLB);
        JsonObject layRB = new JsonObject();
        JsonObject lrb = new JsonObject();
        lrb.add("0.0", makeVec(70.0, 20.0, 0.0));
        layRB.add("rotation", lrb);
        layBones.add("right_back_leg", layRB);
        lay.add("bones", layBones);
        animationsObj.add("animation.cerberus.laying", lay);

        // ====================================================================
        // 5. ATTACK (0.9s) - Aggressive lunge with all 3 heads biting
        // ====================================================================
        JsonObject attack = new JsonObject();
        // This animation does not loop and is converted to "once". The torso winds back to -20 at
        // 0.2, lunges to 32 at 0.45 and returns to rest at 0.9.
        attack.addProperty("loop", false);
        attack.addProperty("animation_length", 0.9);
        JsonObject aBones = new JsonObject();
        // Torso bite lunge
        JsonObject aTorso = new JsonObject();
        JsonObject atRot = new JsonObject();
        atRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        atRot.add("0.2", makeVec(-20.0, 0.0, 0.0));
        atRot.add("0.45", makeVec(32.0, 0.0, 0.0));
        atRot.add("0.9", makeVec(0.0, 0.0, 0.0));
        aTorso.add("rotation", atRot);
        aBones.add("torso", aTorso);
        // Middle head bite
        JsonObject aHeadM = new JsonObject();
        JsonObject ahm = new JsonObject();
        ahm.add("0.0", makeVec(0.0, 0.0, 0.0));
        ahm.add("0.2", makeVec(-25.0, 0.0, 0.0));
        ahm.add("0.45", makeVec(38.0, 0.0, 0.0));
        ahm.add("0.9", makeVec(0.0, 0.0, 0.0));
        aHeadM.add("rotation", ahm);
        aBones.add("head_middle", aHeadM);
        // Left head independent attack
        JsonObject aHeadL = new JsonObject();
        JsonObject ahl = new JsonObject();
        ahl.add("0.0", makeVec(0.0, 30.0, 0.0));
        ahl.add("0.2", makeVec(-20.0, 15.0, 0.0));
        ahl.add("0.45", makeVec(32.0, 45.0, 0.0));
        ahl.add("0.9", makeVec(0.0, 30.0, 0.0));
        aHeadL.add("rotation", ahl);
        aBones.add("head_left", aHeadL);
        // Right head independent attack
        JsonObject aHeadR = new JsonObject();
        JsonObject ahr = new JsonObject();
        ahr.add("0.0", makeVec(0.0, -30.0, 0.0));
        ahr.add("0.2", makeVec(-20.0, -15.0, 0.0));
        ahr.add("0.45", makeVec(32.0, -45.0, 0.0));
        ahr.add("0.9", makeVec(0.0, -30.0, 0.0));
        aHeadR.add("rotation", ahr);
        aBones.add("head_right", aHeadR);
        attack.add("bones", aBones);
        animationsObj.add("animation.cerberus.attack", attack);

        // ====================================================================
        // 6. SLAM (1.5s) - Full body slam overhead
        // ====================================================================
        JsonObject slam = new JsonObject();
        slam.addProperty("loop", false);
        slam.addProperty("animation_length", 1.5);
        JsonObject sBones = new JsonObject();
        JsonObject sTorso = new JsonObject();
        JsonObject stRot = new JsonObject();
        stRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        stRot.add("0.55", makeVec(-55.0, 0.0, 0.0));
        stRot.add("0.85", makeVec(42.0, 0.0, 0.0));
        stRot.add("1.5", makeVec(0.0, 0.0, 0.0));
        sTorso.add("rotation", stRot);
        sBones.add("torso", sTorso);
        // The slam animates only the torso, the middle head and the front legs; the side heads,
        // back legs and tail get no track.
        JsonObject sHeadM = new JsonObject();
        JsonObject shm = new JsonObject();
        shm.add("0.0", makeVec(0.0, 0.0, 0.0));
        shm.add("0.55", makeVec(-40.0, 0.0, 0.0));
        shm.add("0.85", makeVec(45.0, 0.0, 0.0));
        shm.add("1.5", makeVec(0.0, 0.0, 0.0));
        sHeadM.add("rotation", shm);
        sBones.add("head_middle", sHeadM);
        JsonObject sLF = new JsonObject();
        JsonObject slf = new JsonObject();
        slf.add("0.0", makeVec(0.0, 0.0, 0.0));
        slf.add("0.55", makeVec(60.0, 0.0, 0.0));
        slf.add("0.85", makeVec(-40.0, 0.0, 0.0));
        slf.add("1.5", makeVec(0.0, 0.0, 0.0));
        sLF.add("rotation", slf);
        sBones.add("left_front_leg", sLF);
        JsonObject sRF = new JsonObject();
        JsonObject srf = new JsonObject();
        srf.add("0.0", makeVec(0.0, 0.0, 0.0));
        srf.add("0.55", makeVec(60.0, 0.0, 0.0));
        srf.add("0.85", makeVec(-40.0, 0.0, 0.0));
        srf.add("1.5", makeVec(0.0, 0.0, 0.0));
        sRF.add("rotation", srf);
        sBones.add("right_front_leg", sRF);
        slam.add("bones", sBones);
        animationsObj.add("animation.cerberus.slam", slam);

        // ====================================================================
        // 7. SOUL_CAST (1.4s) - Heads raise, necks arch backwards
        // ====================================================================
        JsonObject soul = new JsonObject();
        soul.addProperty("loop", false);
        soul.addProperty("animation_length", 1.4);
        JsonObject scBones = new JsonObject();
        JsonObject scTorso = new JsonObject();
        JsonObject sctRot = new JsonObject();
        // The torso and heads hold near their peak between 0.4 and 0.8 before easing back to rest
        // at 1.4.
        sctRot.add("0.0", makeVec(0.0, 0.0, 0.0));
        sctRot.add("0.4", makeVec(-35.0, 0.0, 0.0));
        sctRot.add("0.8", makeVec(-40.0, 0.0, 0.0));
        sctRot.add("1.4", makeVec(0.0, 0.0, 0.0));
        scTorso.add("rotation", sctRot);
        scBones.add("torso", scTorso);
        JsonObject scHeadM = new JsonObject();
        JsonObject schm = new JsonObject();
        schm.add("0.0", makeVec(0.0, 0.0, 0.0));
        schm.add("0.4", makeVec(-50.0, 0.0, 0.0));
        schm.add("0.8", makeVec(-55.0, 0.0, 0.0));
        schm.add("1.4", makeVec(0.0, 0.0, 0.0));
        scHeadM.add("rotation", schm);
        scBones.add("head_middle", scHeadM);
        JsonObject scHeadL = new JsonObject();
        JsonObject schl = new JsonObject();
        schl.add("0.0", makeVec(0.0, 30.0, 0.0));
        schl.add("0.4", makeVec(-45.0, 45.0, 0.0));
        schl.add("0.8", makeVec(-50.0, 50.0, 0.0));
        schl.add("1.4", makeVec(0.0, 30.0, 0.0));
        scHeadL.add("rotation", schl);
        scBones.add("head_left", scHeadL);
        JsonObject scHeadR = new JsonObject();
        JsonObject schr = new JsonObject();
        schr.add("0.0", makeVec(0.0, -30.0, 0.0));
        schr.add("0.4", makeVec(-45.0, -45.0, 0.0));
        schr.add("0.8", makeVec(-50.0, -50.0, 0.0));
        schr.add("1.4", makeVec(0.0, -30.0, 0.0));
        scHeadR.add("rotation", schr);
        scBones.add("head_right", scHeadR);
        soul.add("bones", scBones);
        animationsObj.add("animation.cerberus.soul_cast", soul);
    }

    /**
     * Builds one walking leg track on the fixed 1.2 s base cycle, sampling calcLegAngle at 0.0,
     * 0.3, 0.6 and 0.9 and repeating the 0.0 pose at 1.2 so the loop closes. The TreeMap yields
     * keys in ascending time, and Locale.US gives keys such as "0.30" whatever the default locale.
     * With phase 0, maxFwd 30 and maxBwd -25, the frames are about -25, 2.5, 30, 2.5 and -25.
     */
    private static void addLegRot(JsonObject bonesObj, String boneName, double phase, double maxFwd, double maxBwd) {
        JsonObject leg = new JsonObject();
        JsonObject lRot = new JsonObject();
        Map<Double, double[]> frames = new TreeMap<>();
        frames.put(0.0, calcLegAngle(0.0, phase, maxFwd, maxBwd));
        frames.put(0.3, calcLegAngle(0.3, phase, maxFwd, maxBwd));
        frames.put(0.6, calcLegAngle(0.6, phase, maxFwd, maxBwd));
        frames.put(0.9, calcLegAngle(0.9, phase, maxFwd, maxBwd));
        frames.put(1.2, calcLegAngle(0.0, phase, maxFwd, maxBwd));
        for (Map.Entry<Double, double[]> e : frames.entrySet()) {
            String key = String.format(Locale.US, "%.2f", e.getKey());
            lRot.add(key, makeVec(e.getValue()[0], e.getValue()[1], e.getValue()[2]));
        }
        leg.add("rotation", lRot);
        bonesObj.add(boneName, leg);
    }

    /**
     * Adds a leg track like addLegRot, but with the cycle and phase stretched to the given length
     * in seconds.
     */
    private static void addLegRotScaled(JsonObject bonesObj, String boneName, double phase, double maxFwd, double maxBwd, double cycle) {
        JsonObject tmp = new JsonObject();
        // Converts the phase from seconds in the target cycle to the 1.2 s base before sampling;
        // for phase 0.08 and cycle 0.65, 0.08 * 1.2 / 0.65 is about 0.148.
        addLegRot(tmp, boneName, phase * 1.2 / cycle, maxFwd, maxBwd);
        JsonObject src = tmp.getAsJsonObject(boneName).getAsJsonObject("rotation");
        JsonObject lRot = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            // Each base key is scaled back into the target cycle and printed with three decimals,
            // so the base 1.20 maps to about 0.650 and 0.60 to about 0.325. The rotation vectors
            // are reused unchanged, so the swing range does not depend on cycle length.
            lRot.add(String.format(Locale.US, "%.3f", Double.parseDouble(e.getKey()) * cycle / 1.2), e.getValue());
        }
        JsonObject leg = new JsonObject();
        leg.add("rotation", lRot);
        bonesObj.add(boneName, leg);
    }

    /**
     * Maps a time in the 1.2 s base cycle to a leg angle on a triangle wave, rising linearly from
     * maxBwd to maxFwd over the first 0.6 s after the phase and then falling back. Adding 2.4
     * keeps the % operand non-negative whenever t - phase is above -2.4, since Java's % keeps the
     * sign of the dividend. Example: t 0.3, phase 0, maxFwd 30 and maxBwd -25 give effectiveT of
     * about 0.3, step 0.5 and angle -25 + 55 * 0.5 = 2.5.
     */
    private static double[] calcLegAngle(double t, double phase, double maxFwd, double maxBwd) {
        double effectiveT = (t - phase + 2.4) % 1.2;
        double angle;
        if (effectiveT < 0.6) {
            double step = effectiveT / 0.6;
            angle = maxBwd + (maxFwd - maxBwd) * step;
        } else {
            // At effectiveT 0.6 both branches give maxFwd, and the descent ends on maxBwd just as
            // the wrap restarts the rise there, so the curve has no jumps; only x is ever nonzero.
            double step = (effectiveT - 0.6) / 0.6;
            angle = maxFwd - (maxFwd - maxBwd) * step;
        }
        return new double[]{angle, 0.0, 0.0};
    }

    /**
     * Wraps three values as {"vector": [x, y, z]}, the shape main reads back, and rounds each to
     * two decimals with Math.round so that float noise such as 2.4999999999999996 is written as
     * 2.5.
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
