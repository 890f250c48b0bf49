/*
 * Takes a hand-made geometry JSON, renames its first geometry to "geometry.hades" and writes the
 * pretty-printed result into the mod's resources and a second outside copy. It then copies the
 * texture to three targets and an optional Blockbench model to one, and builds a walk and idle
 * animation file from fixed keyframes written to three places. Steps run top to bottom with no
 * error handling, so a missing source or target folder throws and stops the later steps while
 * earlier writes stay. Relative paths resolve against the working directory, so the run must start
 * from the project root. One Gson instance serves both the geometry and the animation output.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class DeployUserHadesArmorModel {
    public static void main(String[] args) throws Exception {
        System.out.println("Deploying User's Hand-Crafted Hades Model (HadesArmor)...");

        // 1. Copy custom Hades Geometry
        File srcGeo = new File("C:/Users/devuser/Downloads/HadesArmor/src/main/resources/assets/hadesarmor/geo/hades_armor.geo.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(srcGeo.toPath()))).getAsJsonObject();
        // Rename the geometry identifier to geometry.hades
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        // addProperty replaces the existing identifier inside the parsed tree, so serializing root
        // below already carries the new name.
        geo.getAsJsonObject("description").addProperty("identifier", "geometry.hades");
        
        // Pretty printing gives indented output; the same instance serializes the animation tree
        // later.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalGeoStr = gson.toJson(root);

        // Write to Examplemod assets
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeoStr.getBytes("UTF-8"));
        // Write copy to Downloads
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), finalGeoStr.getBytes("UTF-8"));

        // 2. Copy custom Hades Texture
        File srcTex = new File("C:/Users/devuser/Downloads/HadesArmor/src/main/resources/assets/hadesarmor/textures/models/armor/hades_armor.png");
        // REPLACE_EXISTING lets reruns overwrite earlier copies; without it the second run would
        // fail with FileAlreadyExistsException.
        Files.copy(srcTex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/entity/hades.png"), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(srcTex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades.png"), StandardCopyOption.REPLACE_EXISTING);
        // Also copy it as hades_texture.png
        Files.copy(srcTex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades_texture.png"), StandardCopyOption.REPLACE_EXISTING);

        // 3. Copy BlockBench file as well
        File srcBB = new File("C:/Users/devuser/Downloads/HadesArmor/src/main/resources/assets/hadesarmor/blockbench/hades_armor_appearance.bbmodel");
        // Unlike the geometry and texture, a missing Blockbench file is tolerated: the copy and
        // its message are skipped with no other notice.
        if (srcBB.exists()) {
            Files.copy(srcBB.toPath(), Paths.get("C:/Users/devuser/Downloads/hades.bbmodel"), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Copied hades.bbmodel directly to Downloads!");
        }

        // 4. Create idle and walk animations for Hades
        JsonObject animRoot = new JsonObject();
        animRoot.addProperty("format_version", "1.8.0");
        JsonObject anims = new JsonObject();

        // Walk animation
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // The length equals the last keyframe key "1.2", and every track's last frame repeats its
        // first, so the loop restarts from the pose it ended on.
        walk.addProperty("animation_length", 1.2);
        JsonObject walkBones = new JsonObject();
        
        // Root bob & sway
        JsonObject wRoot = new JsonObject();
        JsonObject wRootPos = new JsonObject();
        // Keys are times in seconds, written as strings. The root rises 0.4 at 0.3 and 0.9 while
        // swaying to x -0.3 then +0.3, and is back at the origin at 0.6 and 1.2, giving two bobs
        // per cycle.
        wRootPos.add("0.0", makeVec(0, 0, 0));
        wRootPos.add("0.3", makeVec(-0.3, 0.4, 0));
        wRootPos.add("0.6", makeVec(0, 0, 0));
        wRootPos.add("0.9", makeVec(0.3, 0.4, 0));
        wRootPos.add("1.2", makeVec(0, 0, 0));
        wRoot.add("position", wRootPos);
        walkBones.add("root", wRoot);

        // rightLeg rotation
        JsonObject wRLeg = new JsonObject();
        JsonObject wRLegRot = new JsonObject();
        // The left leg runs half a cycle behind the right: right at 0.0 is 24 and left at 0.6 is
        // 24; right at 0.6 is -28 and left at 0.0 is -28.
        wRLegRot.add("0.0", makeVec(24, 0, 0));
        wRLegRot.add("0.3", makeVec(8, 0, 0));
        wRLegRot.add("0.6", makeVec(-28, 0, 0));
        wRLegRot.add("0.9", makeVec(-10, 0, 0));
        wRLegRot.add("1.2", makeVec(24, 0, 0));
        wRLeg.add("rotation", wRLegRot);
        walkBones.add("rightLeg", wRLeg);

        // leftLeg rotation
        JsonObject wLLeg = new JsonObject();
        JsonObject wLLegRot = new JsonObject();
        wLLegRot.add("0.0", makeVec(-28, 0, 0));
        wLLegRot.add("0.3", makeVec(-10, 0, 0));
        wLLegRot.add("0.6", makeVec(24, 0, 0));
        wLLegRot.add("0.9", makeVec(8, 0, 0));
        wLLegRot.add("1.2", makeVec(-28, 0, 0));
        wLLeg.add("rotation", wLLegRot);
        walkBones.add("leftLeg", wLLeg);

        // rightArm swing
        JsonObject wRArm = new JsonObject();
        JsonObject wRArmRot = new JsonObject();
        // Each arm swings against its own leg, e.g. at 0.0 the right arm is -18 while the right
        // leg is 24. The fixed z of -10 here and +10 on the left tilts the arms to opposite sides.
        wRArmRot.add("0.0", makeVec(-18, 0, -10));
        wRArmRot.add("0.6", makeVec(24, 0, -10));
        wRArmRot.add("1.2", makeVec(-18, 0, -10));
        wRArm.add("rotation", wRArmRot);
        walkBones.add("rightArm", wRArm);

        // leftArm swing
        JsonObject wLArm = new JsonObject();
        JsonObject wLArmRot = new JsonObject();
        wLArmRot.add("0.0", makeVec(24, 0, 10));
        wLArmRot.add("0.6", makeVec(-18, 0, 10));
        wLArmRot.add("1.2", makeVec(24, 0, 10));
        wLArm.add("rotation", wLArmRot);
        walkBones.add("leftArm", wLArm);

        walk.add("bones", walkBones);
        anims.add("walk", walk);
        // The same JsonObject goes under both keys, so "walk" and "fly_walk" serialize
        // identically, and any change to walk alters both.
        anims.add("fly_walk", walk);

        // Idle animation
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // Over 2 seconds the body tilts to 1.5 degrees on x at 1.0 and returns.
        idle.addProperty("animation_length", 2.0);
        JsonObject idleBones = new JsonObject();

        JsonObject iBody = new JsonObject();
        JsonObject iBodyRot = new JsonObject();
        iBodyRot.add("0.0", makeVec(0, 0, 0));
        iBodyRot.add("1.0", makeVec(1.5, 0, 0));
        iBodyRot.add("2.0", makeVec(0, 0, 0));
        iBody.add("rotation", iBodyRot);
        idleBones.add("body", iBody);

        JsonObject iRArm = new JsonObject();
        JsonObject iRArmRot = new JsonObject();
        // Both arms ease from x 10 to 8 and z magnitude 12 to 10 at mid-cycle, mirrored by the
        // sign of z.
        iRArmRot.add("0.0", makeVec(10, 0, -12));
        iRArmRot.add("1.0", makeVec(8, 0, -10));
        iRArmRot.add("2.0", makeVec(10, 0, -12));
        iRArm.add("rotation", iRArmRot);
        idleBones.add("rightArm", iRArm);

        JsonObject iLArm = new JsonObject();
        JsonObject iLArmRot = new JsonObject();
        iLArmRot.add("0.0", makeVec(10, 0, 12));
        iLArmRot.add("1.0", makeVec(8, 0, 10));
        iLArmRot.add("2.0", makeVec(10, 0, 12));
        iLArm.add("rotation", iLArmRot);
        idleBones.add("leftArm", iLArm);

        idle.add("bones", idleBones);
        anims.add("idle", idle);
        // Shared like the walk object: "idle" and "stand" always hold the same keyframes.
        anims.add("stand", idle);

        animRoot.add("animations", anims);
        String animStr = gson.toJson(animRoot);
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animStr.getBytes("UTF-8"));
        // The same text goes to all three paths; the second name under Downloads is only an extra
        // copy.
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_walk.animation.json"), animStr.getBytes("UTF-8"));

        System.out.println("User's Custom Hades Model & Animations Deployed Successfully!");
    }

    /**
     * Builds a three-element JSON array; ints passed in widen to double, so makeVec(24, 0, 0) is
     * written as [24.0, 0.0, 0.0].
     */
    private static JsonArray makeVec(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x);
        arr.add(y);
        arr.add(z);
        return arr;
    }
}
