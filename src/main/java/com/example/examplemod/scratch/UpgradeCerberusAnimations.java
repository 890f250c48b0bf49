/*
 * Builds a fixed set of looping and one-shot bone animations for a three-headed quadruped model as
 * Gson JSON and writes them out in two formats: animation JSON files under format_version 1.8.0
 * and the animations section of existing .bbmodel project files. main calls
 * buildCinematicCerberusAnimations to fill one shared animationsObj, then serialises that same
 * object to the resource file, to combined and per-animation copies in an export folder, and
 * finally converts it into keyframe arrays inside each .bbmodel that exists. Leg cycles are
 * sampled by addWalkLeg and addRunLeg, and every vector goes through makeVec, whose
 * {"vector":[x,y,z]} shape is what updateBbmodelWithNewAnims reads back.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

/**
 * Has only static members and no fields, so each run rebuilds every animation from the constants
 * below and keeps no state between runs.
 */
public class UpgradeCerberusAnimations {
    /**
     * Runs its steps strictly in order, and any IOException ends the run at that point, so files
     * written earlier in the run stay changed while later ones are left untouched.
     */
    public static void main(String[] args) throws Exception {
        // 1. Generate new game animation library file JSON
        JsonObject rootAnimJson = new JsonObject();
        // Each animation file written below carries the same format_version at its root, with
        // every animation under a single "animations" object.
        rootAnimJson.addProperty("format_version", "1.8.0");
        JsonObject animationsObj = new JsonObject();

        // Add all animations to animationsObj
        buildCinematicCerberusAnimations(animationsObj);
        rootAnimJson.add("animations", animationsObj);

        // Save to game resources src
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String animJsonStr = gson.toJson(rootAnimJson);
        // The relative path is resolved against the working directory, and Files.write neither
        // creates missing parent directories nor keeps old content: it creates the file or
        // truncates an existing one.
        Files.write(new File("src/main/resources/assets/examplemod/animations/entity/cerberus.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));

        // Save to Downloads folder for export
        File downDir = new File("C:/Users/devuser/Downloads");
        // Reuses the already serialised string, so the export copy is byte-for-byte the same as
        // the resource file.
        Files.write(new File(downDir, "cerberus.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));

        // 2. Export model.animation.json
        Files.write(new File(downDir, "model.animation.json").toPath(), animJsonStr.getBytes("UTF-8"));

        // 3. Export individual animation files
        for (String animName : animationsObj.keySet()) {
            JsonObject single = new JsonObject();
            single.addProperty("format_version", "1.8.0");
            JsonObject innerAnims = new JsonObject();
            innerAnims.add(animName, animationsObj.get(animName));
            single.add("animations", innerAnims);
            // Strips the prefix to build a short file name, e.g. "animation.cerberus.slam" becomes
            // "slam.animation.json"; the second replace only matters for keys lacking the cerberus
            // part, and none of the keys built here lack it.
            String simpleName = animName.replace("animation.cerberus.", "").replace("animation.", "") + ".animation.json";
            Files.write(new File(downDir, simpleName).toPath(), gson.toJson(single).getBytes("UTF-8"));
        }

        // 4. Update the .bbmodel animations section in Blockbench so they are importable keyframes
        updateBbmodelWithNewAnims(new File(downDir, "cerberus_tam_model.bbmodel"), animationsObj);
        updateBbmodelWithNewAnims(new File(downDir, "model.bbmodel"), animationsObj);

        // Reached only when every write above succeeded, because any exception leaves main before
        // this line.
        System.out.println("AAA-QUALITY CINEMATIC CERBERUS ANIMATIONS GENERATED & APPLIED!");
    }

    /**
     * Adds eight animations to the given object, each holding loop, animation_length in seconds
     * and a bones map from bone name to rotation and/or position channels, where every channel
     * maps a time-string key to a makeVec vector. Keys are inserted in ascending time, and looping
     * animations repeat their first value at the final key, so the cycle wraps without a jump.
     */
    private static void buildCinematicCerberusAnimations(JsonObject animationsObj) {
        // 1. IDLE: Dramatic, breathing stance with swinging/twitching heads and tail
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // Four-second cycle; every hand-written key in this animation lies between 0.0 and 4.0.
        idle.addProperty("animation_length", 4.0);
        JsonObject bones = new JsonObject();
        
        // Torso breathes
        JsonObject torso = new JsonObject();
        JsonObject tRot = new JsonObject();
        // The torso rotation rests at zero at 0.0, 2.0 and 4.0 and leans with opposite roll at 1.0
        // and 3.0, so each two-second breath tilts to a different side.
        tRot.add("0.0", makeVec(0, 0, 0));
        tRot.add("1.0", makeVec(-2.5, 0, 0.5));
        tRot.add("2.0", makeVec(0, 0, 0));
        tRot.add("3.0", makeVec(-2.5, 0, -0.5));
        tRot.add("4.0", makeVec(0, 0, 0));
        torso.add("rotation", tRot);
        JsonObject tPos = new JsonObject();
        tPos.add("0.0", makeVec(0, 0, 0));
        tPos.add("1.0", makeVec(0, 0.4, 0));
        tPos.add("2.0", makeVec(0, 0, 0));
        tPos.add("3.0", makeVec(0, 0.4, 0));
        tPos.add("4.0", makeVec(0, 0, 0));
        torso.add("position", tPos);
        bones.add("torso", torso);

        // Middle head straight but breathing
        JsonObject mHead = new JsonObject();
        JsonObject mhRot = new JsonObject();
        mhRot.add("0.0", makeVec(0, 0, 0));
        mhRot.add("0.8", makeVec(-8, 0, 2));
        mhRot.add("1.5", makeVec(5, 0, 0));
        mhRot.add("2.4", makeVec(-6, 3, -2));
        mhRot.add("3.2", makeVec(2, -2, 0));
        mhRot.add("4.0", makeVec(0, 0, 0));
        mHead.add("rotation", mhRot);
        bones.add("head_middle", mHead);

        // Left head glancing left and twitching
        JsonObject lHead = new JsonObject();
        JsonObject lhRot = new JsonObject();
        // The side heads rest at a yaw of about +28 and -28 degrees rather than zero, so their
        // first and last keys hold that offset to keep the loop seamless.
        lhRot.add("0.0", makeVec(2, 28, -2));
        lhRot.add("0.9", makeVec(-6, 42, 6));
        lhRot.add("1.8", makeVec(6, 35, 2));
        lhRot.add("2.7", makeVec(-4, 20, -5));
        lhRot.add("3.5", makeVec(4, 25, 0));
        lhRot.add("4.0", makeVec(2, 28, -2));
        lHead.add("rotation", lhRot);
        bones.add("head_left", lHead);

        // Right head glancing right and twitching
        JsonObject rHead = new JsonObject();
        JsonObject rhRot = new JsonObject();
        rhRot.add("0.0", makeVec(2, -28, 2));
        rhRot.add("1.1", makeVec(-7, -40, -6));
        rhRot.add("2.0", makeVec(7, -32, -2));
        rhRot.add("2.9", makeVec(-5, -22, 5));
        rhRot.add("3.6", makeVec(3, -26, 0));
        rhRot.add("4.0", makeVec(2, -28, 2));
        rHead.add("rotation", rhRot);
        bones.add("head_right", rHead);

        // Tail whipping vigorously
        JsonObject tail = new JsonObject();
        JsonObject tailRot = new JsonObject();
        tailRot.add("0.0", makeVec(-5, 0, 0));
        tailRot.add("0.6", makeVec(2, 22, 8));
        tailRot.add("1.3", makeVec(-4, 0, 0));
        tailRot.add("2.0", makeVec(2, -22, -8));
        tailRot.add("2.7", makeVec(-5, 18, 6));
        tailRot.add("3.4", makeVec(2, -18, -6));
        tailRot.add("4.0", makeVec(-5, 0, 0));
        tail.add("rotation", tailRot);
        bones.add("tail", tail);
        
        // Bones left out of the map, such as the legs here, get no keys from this animation.
        idle.add("bones", bones);
        animationsObj.add("animation.cerberus.idle", idle);

        // 2. WALKING: Quadruped gait with diagonal leg phases
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // Sets the stride period; the 1.2 passed to every addWalkLeg call below must match it, or
        // the sampled legs would run longer or shorter than the loop.
        walk.addProperty("animation_length", 1.2);
        JsonObject bones1 = new JsonObject();

        JsonObject torso1 = new JsonObject();
        JsonObject tRot1 = new JsonObject();
        // The torso keys sit on quarter cycles: yaw and roll flip sign every half cycle, while
        // pitch peaks at 0.30 and 0.90, matching the body dipping by 0.6 in the position channel.
        tRot1.add("0.00", makeVec(0, -3, 1.5));
        tRot1.add("0.30", makeVec(2.5, 0, 0));
        tRot1.add("0.60", makeVec(0, 3, -1.5));
        tRot1.add("0.90", makeVec(2.5, 0, 0));
        tRot1.add("1.20", makeVec(0, -3, 1.5));
        torso1.add("rotation", tRot1);
        JsonObject tPos1 = new JsonObject();
        tPos1.add("0.00", makeVec(0, 0, 0));
        tPos1.add("0.30", makeVec(0, -0.6, 0));
        tPos1.add("0.60", makeVec(0, 0, 0));
        tPos1.add("0.90", makeVec(0, -0.6, 0));
        tPos1.add("1.20", makeVec(0, 0, 0));
        torso1.add("position", tPos1);
        bones1.add("torso", torso1);

        // Diagonal leg pairs move together, half a cycle apart
        addWalkLeg(bones1, "left_front_leg", 0.0, 35, -28, 1.2);
        addWalkLeg(bones1, "right_back_leg", 0.0, 28, -24, 1.2);
        addWalkLeg(bones1, "right_front_leg", 0.6, 35, -28, 1.2);
        addWalkLeg(bones1, "left_back_leg", 0.6, 28, -24, 1.2);

        // Middle head facing forward with slight bobbing
        JsonObject mHead1 = new JsonObject();
        JsonObject mhRot1 = new JsonObject();
        mhRot1.add("0.00", makeVec(4, 0, 0));
        mhRot1.add("0.30", makeVec(-5, 0, 0));
        mhRot1.add("0.60", makeVec(4, 0, 0));
        mhRot1.add("0.90", makeVec(-5, 0, 0));
        mhRot1.add("1.20", makeVec(4, 0, 0));
        mHead1.add("rotation", mhRot1);
        bones1.add("head_middle", mHead1);

        JsonObject tail1 = new JsonObject();
        JsonObject tailRot1 = new JsonObject();
        // Only three keys, so the tail sweeps from -28 to +28 yaw and back once per stride.
        tailRot1.add("0.00", makeVec(0, -28, 0));
        tailRot1.add("0.60", makeVec(0, 28, 0));
        tailRot1.add("1.20", makeVec(0, -28, 0));
        tail1.add("rotation", tailRot1);
        bones1.add("tail", tail1);

        walk.add("bones", bones1);
        animationsObj.add("animation.cerberus.walking", walk);

        // 3. RUNNING: Aggressive charging stance with massive leg extensions
        JsonObject run = new JsonObject();
        run.addProperty("loop", true);
        // At 0.6 seconds the run cycle is half the walk cycle, and the addRunLeg calls below pass
        // the same 0.6 as their length.
        run.addProperty("animation_length", 0.6);
        JsonObject bones2 = new JsonObject();

        JsonObject torso2 = new JsonObject();
        JsonObject tRot2 = new JsonObject();
        tRot2.add("0.00", makeVec(-12, 0, 0));
        tRot2.add("0.30", makeVec(16, 0, 0));
        tRot2.add("0.60", makeVec(-12, 0, 0));
        torso2.add("rotation", tRot2);
        JsonObject tPos2 = new JsonObject();
        tPos2.add("0.00", makeVec(0, 1.2, 0));
        tPos2.add("0.30", makeVec(0, -1.0, 0));
        tPos2.add("0.60", makeVec(0, 1.2, 0));
        torso2.add("position", tPos2);
        bones2.add("torso", torso2);

        // Offsets of 0.0, 0.06, 0.30 and 0.36 give a gallop-like order: the front legs land a
        // tenth of a cycle apart, and the back pair follows half a cycle later with the same gap.
        addRunLeg(bones2, "left_front_leg", 0.0, 55, -42, 0.6);
        addRunLeg(bones2, "right_front_leg", 0.06, 52, -40, 0.6);
        addRunLeg(bones2, "right_back_leg", 0.30, 50, -38, 0.6);
        addRunLeg(bones2, "left_back_leg", 0.36, 48, -36, 0.6);

        // Middle head bobbing forward
        JsonObject mHead2 = new JsonObject();
        JsonObject mhRot2 = new JsonObject();
        mhRot2.add("0.00", makeVec(15, 0, 0));
        mhRot2.add("0.30", makeVec(-10, 0, 0));
        mhRot2.add("0.60", makeVec(15, 0, 0));
        mHead2.add("rotation", mhRot2);
        bones2.add("head_middle", mHead2);

        run.add("bones", bones2);
        animationsObj.add("animation.cerberus.running", run);

        // 4. LAYING DOWN: Crouched over legs, breathing deeply
        JsonObject lay = new JsonObject();
        // Looping, yet the legs and side heads below get a single key each, so they hold still
        // while the torso and middle head breathe.
        lay.addProperty("loop", true);
        lay.addProperty("animation_length", 3.6);
        JsonObject bones3 = new JsonObject();

        JsonObject torso3 = new JsonObject();
        JsonObject tRot3 = new JsonObject();
        tRot3.add("0.0", makeVec(4, 0, 0));
        tRot3.add("1.8", makeVec(1, 0, 0));
        tRot3.add("3.6", makeVec(4, 0, 0));
        torso3.add("rotation", tRot3);
        JsonObject tPos3 = new JsonObject();
        // The torso is lowered by 4.5 and lifts only to 4.0 at mid-cycle, so the body stays near
        // the ground throughout.
        tPos3.add("0.0", makeVec(0, -4.5, 0));
        tPos3.add("1.8", makeVec(0, -4.0, 0));
        tPos3.add("3.6", makeVec(0, -4.5, 0));
        torso3.add("position", tPos3);
        bones3.add("torso", torso3);

        // Front legs fold forward and back legs backward, with mirrored yaw on the left and right
        // sides.
        addStaticRot(bones3, "left_front_leg", -70, -18, 0);
        addStaticRot(bones3, "right_front_leg", -70, 18, 0);
        addStaticRot(bones3, "left_back_leg", 75, -24, 0);
        addStaticRot(bones3, "right_back_leg", 75, 24, 0);

        JsonObject mHead3 = new JsonObject();
        JsonObject mhRot3 = new JsonObject();
        mhRot3.add("0.0", makeVec(12, 0, 0));
        mhRot3.add("1.8", makeVec(8, 0, 0));
        mhRot3.add("3.6", makeVec(12, 0, 0));
        mHead3.add("rotation", mhRot3);
        bones3.add("head_middle", mHead3);

        addStaticRot(bones3, "head_left", 8, 35, 12);
        addStaticRot(bones3, "head_right", 8, -35, -12);

        lay.add("bones", bones3);
        animationsObj.add("animation.cerberus.laying", lay);

        // 5. ATTACK: Dramatic, ferocious bite attack with lunge and head lowering
        JsonObject attack = new JsonObject();
        // A one-shot animation, converted to "once" in the .bbmodel export.
        attack.addProperty("loop", false);
        attack.addProperty("animation_length", 0.85);
        JsonObject bones4 = new JsonObject();

        JsonObject torso4 = new JsonObject();
        JsonObject tRot4 = new JsonObject();
        tRot4.add("0.00", makeVec(0, 0, 0));
        tRot4.add("0.18", makeVec(-24, 0, 0)); // rears back
        tRot4.add("0.38", makeVec(36, 0, 0));   // lunges down
        tRot4.add("0.60", makeVec(10, 0, 0));
        tRot4.add("0.85", makeVec(0, 0, 0));
        torso4.add("rotation", tRot4);
        JsonObject tPos4 = new JsonObject();
        // Position has no 0.60 key, unlike rotation, so after the 0.38 lunge it blends straight
        // back to rest over the remaining time.
        tPos4.add("0.00", makeVec(0, 0, 0));
        tPos4.add("0.18", makeVec(0, 1.5, 3)); // jumps BACK up!
        tPos4.add("0.38", makeVec(0, -1.0, -8)); // lunges forward dramatically with physical shift!
        tPos4.add("0.85", makeVec(0, 0, 0));
        torso4.add("position", tPos4);
        bones4.add("torso", torso4);

        // Heads lower down deeply to bite
        JsonObject mHead4 = new JsonObject();
        JsonObject mhRot4 = new JsonObject();
        mhRot4.add("0.00", makeVec(0, 0, 0));
        mhRot4.add("0.18", makeVec(-30, 0, 0)); // rear head high up
        mhRot4.add("0.38", makeVec(45, 0, 0));   // bite heads down!
        mhRot4.add("0.85", makeVec(0, 0, 0));
        mHead4.add("rotation", mhRot4);
        bones4.add("head_middle", mHead4);

        JsonObject lHead1 = new JsonObject();
        JsonObject lhRot1 = new JsonObject();
        lhRot1.add("0.00", makeVec(0, 30, 0));
        lhRot1.add("0.18", makeVec(-25, 15, 0));
        lhRot1.add("0.38", makeVec(40, 50, 0)); // bite forward
        lhRot1.add("0.85", makeVec(0, 30, 0));
        lHead1.add("rotation", lhRot1);
        bones4.add("head_left", lHead1);

        JsonObject rHead1 = new JsonObject();
        JsonObject rhRot1 = new JsonObject();
        rhRot1.add("0.00", makeVec(0, -30, 0));
        rhRot1.add("0.18", makeVec(-25, -15, 0));
        rhRot1.add("0.38", makeVec(40, -50, 0)); // bite forward
        rhRot1.add("0.85", makeVec(0, -30, 0));
        rHead1.add("rotation", rhRot1);
        bones4.add("head_right", rHead1);

        // Left front paw swipes out
        JsonObject lf = new JsonObject();
        JsonObject lfRot = new JsonObject();
        lfRot.add("0.00", makeVec(0, 0, 0));
        lfRot.add("0.18", makeVec(50, -25, 0)); // lift up
        lfRot.add("0.38", makeVec(-65, 30, 0)); // swipe forward!!!
        lfRot.add("0.85", makeVec(0, 0, 0));
        lf.add("rotation", lfRot);
        bones4.add("left_front_leg", lf);

        attack.add("bones", bones4);
        animationsObj.add("animation.cerberus.attack", attack);

        // 6. SLAM: Slow leap (1.6s), jump up high and slam down
        JsonObject slam = new JsonObject();
        slam.addProperty("loop", false);
        slam.addProperty("animation_length", 1.6);
        JsonObject bones5 = new JsonObject();

        JsonObject torso5 = new JsonObject();
        JsonObject tRot5 = new JsonObject();
        tRot5.add("0.00", makeVec(0, 0, 0));
        // Pitch goes from -62 to -65 between 0.50 and 0.70, nearly holding the reared pose before
        // it flips to +48 at 0.90, the fastest change in this animation.
        tRot5.add("0.50", makeVec(-62, 0, 0)); // rear up high
        tRot5.add("0.70", makeVec(-65, 0, 0)); // peak leap
        tRot5.add("0.90", makeVec(48, 0, 0));   // crash down forwards!!!
        tRot5.add("1.10", makeVec(15, 0, 0));   // bounce shock
        tRot5.add("1.60", makeVec(0, 0, 0));
        torso5.add("rotation", tRot5);
        JsonObject tPos5 = new JsonObject();
        tPos5.add("0.00", makeVec(0, 0, 0));
        tPos5.add("0.50", makeVec(0, 6.0, 3)); // Jump up high
        tPos5.add("0.70", makeVec(0, 6.5, 3)); // Hang in air
        tPos5.add("0.90", makeVec(0, -2.5, -4)); // Shift physical center DOWN and forward on impact!!!
        tPos5.add("1.60", makeVec(0, 0, 0));
        torso5.add("position", tPos5);
        bones5.add("torso", torso5);

        // The two front legs use the same keys with mirrored yaw, so they tuck and reach together.
        JsonObject lf1 = new JsonObject();
        JsonObject lfRot1 = new JsonObject();
        lfRot1.add("0.00", makeVec(0, 0, 0));
        lfRot1.add("0.50", makeVec(70, -20, 0)); // tuck under
        lfRot1.add("0.70", makeVec(75, -25, 0));
        lfRot1.add("0.90", makeVec(-55, 10, 0)); // extend on landing!!!
        lfRot1.add("1.60", makeVec(0, 0, 0));
        lf1.add("rotation", lfRot1);
        bones5.add("left_front_leg", lf1);

        JsonObject rf1 = new JsonObject();
        JsonObject rfRot = new JsonObject();
        rfRot.add("0.00", makeVec(0, 0, 0));
        rfRot.add("0.50", makeVec(70, 20, 0)); // tuck under
        rfRot.add("0.70", makeVec(75, 25, 0));
        rfRot.add("0.90", makeVec(-55, -10, 0)); // extend on landing!!!
        rfRot.add("1.60", makeVec(0, 0, 0));
        rf1.add("rotation", rfRot);
        bones5.add("right_front_leg", rf1);

        JsonObject lb1 = new JsonObject();
        JsonObject lbRot = new JsonObject();
        lbRot.add("0.00", makeVec(0, 0, 0));
        // The back legs have no 0.70 key, so they keep blending from the 0.50 tuck toward the 0.90
        // push while the front legs hold.
        lbRot.add("0.50", makeVec(55, 0, 0));
        lbRot.add("0.90", makeVec(-20, 0, 0));
        lbRot.add("1.60", makeVec(0, 0, 0));
        lb1.add("rotation", lbRot);
        bones5.add("left_back_leg", lb1);

        JsonObject rb1 = new JsonObject();
        JsonObject rbRot = new JsonObject();
        rbRot.add("0.00", makeVec(0, 0, 0));
        rbRot.add("0.50", makeVec(55, 0, 0));
        rbRot.add("0.90", makeVec(-20, 0, 0));
        rbRot.add("1.60", makeVec(0, 0, 0));
        rb1.add("rotation", rbRot);
        bones5.add("right_back_leg", rb1);

        JsonObject mHead5 = new JsonObject();
        JsonObject mhRot5 = new JsonObject();
        mhRot5.add("0.00", makeVec(0, 0, 0));
        mhRot5.add("0.50", makeVec(-45, 0, 0)); // facing sky
        mhRot5.add("0.90", makeVec(55, 0, 0));  // crash head down
        mhRot5.add("1.60", makeVec(0, 0, 0));
        mHead5.add("rotation", mhRot5);
        bones5.add("head_middle", mHead5);

        slam.add("bones", bones5);
        animationsObj.add("animation.cerberus.slam", slam);

        // 7. SOUL_CAST: Rearing back with all heads looking upwards
        JsonObject soul = new JsonObject();
        soul.addProperty("loop", false);
        // Sets the one-shot length to 1.4 seconds; every channel below returns to its starting
        // value at 1.40.
        soul.addProperty("animation_length", 1.4);
        JsonObject bones6 = new JsonObject();

        // The torso here has only a rotation channel, so the body rears without shifting position.
        JsonObject torso6 = new JsonObject();
        JsonObject tRot6 = new JsonObject();
        tRot6.add("0.00", makeVec(0, 0, 0));
        tRot6.add("0.35", makeVec(-40, 0, 0)); // rear up
        tRot6.add("0.65", makeVec(-48, 0, 0)); // peak
        tRot6.add("0.85", makeVec(-42, 0, 0));
        tRot6.add("1.40", makeVec(0, 0, 0));
        torso6.add("rotation", tRot6);
        bones6.add("torso", torso6);

        JsonObject mHead6 = new JsonObject();
        JsonObject mhRot6 = new JsonObject();
        mhRot6.add("0.00", makeVec(0, 0, 0));
        mhRot6.add("0.35", makeVec(-55, 0, 0)); // head up!!!
        mhRot6.add("0.65", makeVec(-62, 0, 0)); // max height
        mhRot6.add("1.40", makeVec(0, 0, 0));
        mHead6.add("rotation", mhRot6);
        bones6.add("head_middle", mHead6);

        JsonObject lHead2 = new JsonObject();
        JsonObject lhRot2 = new JsonObject();
        lhRot2.add("0.00", makeVec(0, 30, 0));
        lhRot2.add("0.35", makeVec(-50, 48, 12)); // look up left
        lhRot2.add("0.65", makeVec(-58, 55, 15)); // looking up intensely
        lhRot2.add("1.40", makeVec(0, 30, 0));
        lHead2.add("rotation", lhRot2);
        bones6.add("head_left", lHead2);

        JsonObject rHead2 = new JsonObject();
        JsonObject rhRot2 = new JsonObject();
        rhRot2.add("0.00", makeVec(0, -30, 0));
        rhRot2.add("0.35", makeVec(-50, -48, -12)); // look up right
        rhRot2.add("0.65", makeVec(-58, -55, -15)); // looking up intensely
        rhRot2.add("1.40", makeVec(0, -30, 0));
        rHead2.add("rotation", rhRot2);
        bones6.add("head_right", rHead2);

        soul.add("bones", bones6);
        animationsObj.add("animation.cerberus.soul_cast", soul);

        // 8. EMERGE: Dramatic erupting from the ground animation
        JsonObject emerge = new JsonObject();
        emerge.addProperty("loop", false);
        emerge.addProperty("animation_length", 2.0);
        JsonObject bones7 = new JsonObject();

        JsonObject torso7 = new JsonObject();
        JsonObject tRot7 = new JsonObject();
        // Starts with the torso pitched back and moved down by 18 in the position channel, so the
        // first frame already differs from rest, and the body only settles at 2.00.
        tRot7.add("0.00", makeVec(-45, 0, 0)); // hidden below ground, front legs sticking out
        tRot7.add("0.60", makeVec(-50, 0, 0)); // rising
        tRot7.add("1.20", makeVec(-25, 0, 0)); // leaping out of dirt
        tRot7.add("1.60", makeVec(10, 0, 0));   // landing shock
        tRot7.add("2.00", makeVec(0, 0, 0));   // rest
        torso7.add("rotation", tRot7);
        JsonObject tPos6 = new JsonObject();
        tPos6.add("0.00", makeVec(0, -18, 0)); // deep underground
        tPos6.add("0.60", makeVec(0, -10, 0));
        tPos6.add("1.20", makeVec(0, -3, 0));   // breach surface
        tPos6.add("1.60", makeVec(0, 1, 0));   // shock up
        tPos6.add("2.00", makeVec(0, 0, 0));   // land firmly
        torso7.add("position", tPos6);
        bones7.add("torso", torso7);

        JsonObject lf2 = new JsonObject();
        JsonObject lfRot2 = new JsonObject();
        // The two front legs move out of phase: left starts forward at 60 while right starts back
        // at -30, then they swap at 0.60 and swap again at 1.20.
        lfRot2.add("0.00", makeVec(60, -15, 0)); // digging paws
        lfRot2.add("0.60", makeVec(-40, 10, 0)); // scrambling out
        lfRot2.add("1.20", makeVec(50, -15, 0)); // landing impact
        lfRot2.add("1.60", makeVec(-20, 0, 0));
        lfRot2.add("2.00", makeVec(0, 0, 0));
        lf2.add("rotation", lfRot2);
        bones7.add("left_front_leg", lf2);

        JsonObject rf2 = new JsonObject();
        JsonObject rfRot2 = new JsonObject();
        rfRot2.add("0.00", makeVec(-30, 15, 0));
        rfRot2.add("0.60", makeVec(60, 15, 0));
        rfRot2.add("1.20", makeVec(-40, 10, 0));
        rfRot2.add("1.60", makeVec(-20, 0, 0));
        rfRot2.add("2.00", makeVec(0, 0, 0));
        rf2.add("rotation", rfRot2);
        bones7.add("right_front_leg", rf2);

        JsonObject mHead7 = new JsonObject();
        JsonObject mhRot7 = new JsonObject();
        mhRot7.add("0.00", makeVec(-30, 0, 0));
        mhRot7.add("0.60", makeVec(-55, 0, 0));
        mhRot7.add("1.20", makeVec(-45, 0, 0));
        mhRot7.add("1.60", makeVec(15, 0, 0));
        mhRot7.add("2.00", makeVec(0, 0, 0));
        mHead7.add("rotation", mhRot7);
        bones7.add("head_middle", mHead7);

        JsonObject lHead3 = new JsonObject();
        JsonObject lhRot3 = new JsonObject();
        lhRot3.add("0.00", makeVec(-20, 30, 0));
        lhRot3.add("0.60", makeVec(-50, 45, 0));
        lhRot3.add("1.20", makeVec(-40, 35, 0));
        lhRot3.add("1.60", makeVec(10, 30, 0));
        lhRot3.add("2.00", makeVec(0, 30, 0));
        lHead3.add("rotation", lhRot3);
        bones7.add("head_left", lHead3);

        JsonObject rHead3 = new JsonObject();
        JsonObject rhRot3 = new JsonObject();
        rhRot3.add("0.00", makeVec(-20, -30, 0));
        rhRot3.add("0.60", makeVec(-50, -45, 0));
        rhRot3.add("1.20", makeVec(-40, -35, 0));
        rhRot3.add("1.60", makeVec(10, -30, 0));
        rhRot3.add("2.00", makeVec(0, -30, 0));
        rHead3.add("rotation", rhRot3);
        bones7.add("head_right", rHead3);

        emerge.add("bones", bones7);
        animationsObj.add("animation.cerberus.emerge", emerge);
    }

    /**
     * Samples one walking leg into rotation (pitch only) and position (lift only) channels at
     * fixed time steps, starting at the given phase within a len-second cycle. The first half of
     * each cycle eases the leg from maxBwd to maxFwd while lifting it; the second half pulls it
     * back linearly on the ground.
     */
    private static void addWalkLeg(JsonObject bones, String name, double phase, double maxFwd, double maxBwd, double len) {
        JsonObject leg = new JsonObject();
        JsonObject lRot = new JsonObject();
        JsonObject lPos = new JsonObject();
        // With len 1.2 this gives keys at 0.00, 0.15 … 1.20, nine samples per leg.
        double step = 0.15;

        // The 0.001 slack keeps the final sample at t = len even when repeated addition of 0.15
        // overshoots len by a rounding error.
        for (double t = 0.0; t <= len + 0.001; t += step) {
            // Adding 2 * len before the modulo keeps the value positive, since Java's % keeps the
            // dividend's sign; e.g. phase 0.6 at t = 0 gives (0 - 0.6 + 2.4) % 1.2 = 0.6, so that
            // leg starts at mid-cycle.
            double effT = (t - phase + len * 2.0) % len;
            double progress = effT / len;
            double angle;
            double lift = 0.0;

            // Example with maxFwd 35, maxBwd -28 and phase 0: at t = 0.15, fwdProg = 0.25, so
            // angle = -28 + 63 * sin(π/8) ≈ -3.89 and lift = 1.8 * sin(π/4) ≈ 1.27.
            if (progress < 0.5) {
                // Front swing
                double fwdProg = progress / 0.5;
                // The quarter sine reaches exactly maxFwd when fwdProg reaches 1, the value the
                // back swing starts from, so the angle is continuous at the half-cycle; the lift
                // arc likewise returns to zero there.
                angle = maxBwd + (maxFwd - maxBwd) * Math.sin(fwdProg * Math.PI / 2.0);
                lift = Math.sin(fwdProg * Math.PI) * 1.8; // dramatic lift
            } else {
                // Back swing
                double bwdProg = (progress - 0.5) / 0.5;
                // Linear return: at progress 0.75 with the numbers above, bwdProg = 0.5 and angle
                // = 35 - 63 * 0.5 = 3.5.
                angle = maxFwd - (maxFwd - maxBwd) * bwdProg;
                lift = 0.0;
            }

            // Locale.US makes the decimal separator a dot in any default locale, as
            // Double.parseDouble in the .bbmodel conversion requires.
            String key = String.format(Locale.US, "%.2f", t);
            lRot.add(key, makeVec(angle, 0.0, 0.0));
            lPos.add(key, makeVec(0.0, lift, 0.0));
        }
        leg.add("rotation", lRot);
        leg.add("position", lPos);
        bones.add(name, leg);
    }

    /**
     * Same sampling scheme as addWalkLeg, with a finer step for the shorter cycle and a higher
     * lift arc; the angle and phase arithmetic are identical.
     */
    private static void addRunLeg(JsonObject bones, String name, double phase, double maxFwd, double maxBwd, double len) {
        JsonObject leg = new JsonObject();
        JsonObject lRot = new JsonObject();
        JsonObject lPos = new JsonObject();
        // With len 0.6 this yields nine samples; times such as 0.075 have three decimals, so their
        // key is a two-decimal rounding while the sampled pose comes from the exact t.
        double step = 0.075;

        for (double t = 0.0; t <= len + 0.001; t += step) {
            // Example for phase 0.06, maxFwd 52, maxBwd -40: at t = 0, effT = 1.14 % 0.6 = 0.54
            // and progress = 0.9, so the leg is in the pull-back half with angle = 52 - 92 * 0.8 =
            // -21.6.
            double effT = (t - phase + len * 2.0) % len;
            double progress = effT / len;
            double angle;
            double lift;

            if (progress < 0.5) {
                // Swing forward
                double fwdProg = progress / 0.5;
                angle = maxBwd + (maxFwd - maxBwd) * Math.sin(fwdProg * Math.PI / 2.0);
                // Peak lift is 2.8 at mid-swing, against 1.8 for the walk.
                lift = Math.sin(fwdProg * Math.PI) * 2.8; // Quicker and higher
            } else {
                // Fast pull-back
                double bwdProg = (progress - 0.5) / 0.5;
                angle = maxFwd - (maxFwd - maxBwd) * bwdProg;
                lift = 0.0;
            }
            String key = String.format(Locale.US, "%.2f", t);
            lRot.add(key, makeVec(angle, 0.0, 0.0));
            lPos.add(key, makeVec(0.0, lift, 0.0));
        }
        leg.add("rotation", lRot);
        leg.add("position", lPos);
        bones.add(name, leg);
    }

    /**
     * A single key at 0.0 holds the rotation for the whole animation, used for fixed poses inside
     * the otherwise moving laying cycle.
     */
    private static void addStaticRot(JsonObject bones, String name, double x, double y, double z) {
        JsonObject obj = new JsonObject();
        JsonObject rot = new JsonObject();
        rot.add("0.0", makeVec(x, y, z));
        obj.add("rotation", rot);
        bones.add(name, obj);
    }

    /**
     * Replaces the animations array of an existing .bbmodel with one entry per animation in
     * animationsObj, turning each bone channel's time-keyed vectors into a list of keyframes with
     * explicit channel and time. Every other top-level field of the file is kept as read.
     */
    private static void updateBbmodelWithNewAnims(File bbFile, JsonObject animationsObj) throws Exception {
        // A missing file is skipped without error, so main can call this for optional project
        // files.
        if (!bbFile.exists()) return;
        // new String here decodes with the platform default charset, while the result is written
        // back as UTF-8 below.
        JsonObject bbJson = JsonParser.parseString(new String(Files.readAllBytes(bbFile.toPath()))).getAsJsonObject();
        // Built from scratch, so animations already stored in the file are dropped rather than
        // merged.
        JsonArray bbAnimations = new JsonArray();

        for (Map.Entry<String, com.google.gson.JsonElement> entry : animationsObj.entrySet()) {
            JsonObject aData = entry.getValue().getAsJsonObject();
            JsonObject bbAnim = new JsonObject();
            bbAnim.addProperty("name", entry.getKey());
            // A fresh random UUID is generated for every animation on every run, so the ids change
            // each time the file is rewritten.
            bbAnim.addProperty("uuid", java.util.UUID.randomUUID().toString());
            // A missing or false loop field maps to "once"; only loop true gives "loop".
            bbAnim.addProperty("loop", aData.has("loop") && aData.get("loop").getAsBoolean() ? "loop" : "once");
            // Requires animation_length on every animation, which buildCinematicCerberusAnimations
            // always sets.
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
                        // Keys are visited in insertion order, so keyframes keep the time order
                        // they were built in, with all rotation keys of a bone before its position
                        // keys.
                        for (String tKey : rots.keySet()) {
                            JsonObject kf = new JsonObject();
                            kf.addProperty("channel", "rotation");
                            // The string key becomes a number, so "0.3", "0.30" and "0.300" all
                            // give time 0.3.
                            kf.addProperty("time", Double.parseDouble(tKey));
                            // Relies on the {"vector":[x,y,z]} shape from makeVec; each keyframe
                            // gets a single data point holding those three components.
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
                    // Position keys are converted exactly like rotation keys, differing only in
                    // the channel name.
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
                    // Animators are keyed by bone name, so the bone is matched through its name.
                    animators.add(boneName, boneAnimator);
                }
            }
            bbAnim.add("animators", animators);
            bbAnimations.add(bbAnim);
        }

        // Overwrites the old animations field, which Gson's add replaces when the key already
        // exists.
        bbJson.add("animations", bbAnimations);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Writes over the source file in place, pretty-printed.
        Files.write(bbFile.toPath(), gson.toJson(bbJson).getBytes("UTF-8"));
    }

    /**
     * Wraps three components as {"vector":[x,y,z]}, each rounded to two decimals; every keyframe
     * in this class is built through it.
     */
    private static JsonObject makeVec(double x, double y, double z) {
        JsonObject obj = new JsonObject();
        JsonArray arr = new JsonArray();
        // Math.round(x * 100) / 100 keeps two decimals, e.g. -3.887 becomes -389 / 100 = -3.89;
        // Math.round rounds halves upward, so -0.005 becomes 0.0.
        arr.add(Math.round(x * 100.0) / 100.0);
        arr.add(Math.round(y * 100.0) / 100.0);
        arr.add(Math.round(z * 100.0) / 100.0);
        obj.add("vector", arr);
        return obj;
    }
}
