/*
 * Builds the assets for an animated entity model from two glTF exports and writes each result
 * twice, once into the mod's resource folders and once to a Downloads copy. It parses each model's
 * bufferViews, accessors and nodes into the small holder classes. It stacks the two textures into
 * one 512x1024 sheet and recolors bluish pixels in the top half. It turns each mesh's first
 * primitive into one box cube with per-face UVs, and each node of the first model into a bone. It
 * then adds two blade bones built from the second model's cubes, a hand-keyed animation file, and
 * a claw geometry and texture that are copied only when their source files exist.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ProcessAllFixes {

    /**
     * A view into the glTF binary: data is the whole .bin array of its model, shared by every
     * view, and byteOffset is where this view starts in it; any "buffer" index in the JSON is not
     * read.
     */
    static class BufferView { byte[] data; int byteOffset; int byteLength; }
    /**
     * One glTF accessor: bufferViewIndex selects a BufferView and byteOffset is added to that
     * view's start; min and max hold at most three components and stay null when the JSON has no
     * such key.
     */
    static class Accessor { int bufferViewIndex; int byteOffset; int count; float[] min; float[] max; }
    /**
     * A glTF node whose defaults (zero translation, identity quaternion x,y,z,w = 0,0,0,1, no
     * mesh) apply when the JSON omits those keys; parent stays -1 for a top-level node and is
     * filled only by parseNodes' second pass.
     */
    static class Node { int index; String name; int parent = -1; List<Integer> children = new ArrayList<>(); double[] translation = {0,0,0}; double[] rotation = {0,0,0,1}; int meshIndex = -1; }
    /**
     * One axis-aligned box per mesh: origin is the mesh-local minimum corner, size is the extent
     * per axis, and uv maps each of the six face names to a {"uv", "uv_size"} object.
     */
    static class CubeData { double[] origin = new double[3]; double[] size = new double[3]; JsonObject uv = new JsonObject(); }

    /**
     * Runs the whole pipeline in a fixed order: the texture is written first, the mesh cubes are
     * extracted next with V offsets that match where each texture was drawn, and then the
     * geometry, the animation and the claw files are written; any I/O or parse failure ends the
     * run with an exception.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Processing ArtistA Hades (Fiery Orange), Outward Flared Arms, and User's Custom Claws...");

        File hadesGltf = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistA/01- Hades/6b4312853d3d41b2859fa62fc17816dd.gltf");
        File gowGltf = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistB/01- God.of.War/2844089987b2425db6d493deff0fa185.gltf");

        // Each .gltf is read whole and decoded with the platform default charset before Gson
        // parses it as a JSON object.
        JsonObject hadesRoot = JsonParser.parseString(new String(Files.readAllBytes(hadesGltf.toPath()))).getAsJsonObject();
        JsonObject gowRoot = JsonParser.parseString(new String(Files.readAllBytes(gowGltf.toPath()))).getAsJsonObject();

        // The binary payloads are read separately; all accessor data below is sliced out of these
        // arrays by offset.
        byte[] hadesBin = Files.readAllBytes(Paths.get("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistA/01- Hades/6b4312853d3d41b2859fa62fc17816dd.bin"));
        byte[] gowBin = Files.readAllBytes(Paths.get("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistB/01- God.of.War/2844089987b2425db6d493deff0fa185.bin"));

        // Views and accessors are parsed per model so that index lookups in extractMeshCubes
        // resolve within the same file.
        List<BufferView> hadesViews = parseViews(hadesRoot.getAsJsonArray("bufferViews"), hadesBin);
        List<Accessor> hadesAccessors = parseAccessors(hadesRoot.getAsJsonArray("accessors"));
        List<BufferView> gowViews = parseViews(gowRoot.getAsJsonArray("bufferViews"), gowBin);
        List<Accessor> gowAccessors = parseAccessors(gowRoot.getAsJsonArray("accessors"));

        // Only the first model's nodes become bones; the second model's meshes are used later as
        // loose cubes with no node hierarchy.
        List<Node> hadesNodes = parseNodes(hadesRoot.getAsJsonArray("nodes"));
        parseNodes(gowRoot.getAsJsonArray("nodes"));

        // 1. Unify Texture (512x1024) and recolor blue pixels to fiery orange
        BufferedImage hadesImg = ImageIO.read(new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistA/01- Hades/03db51f5b9494e559c12ae5ab0df650c_A_gltf_embedded_0.png"));
        // The second texture is drawn below the first, so its pixels begin at row 512 of the
        // combined sheet.
        BufferedImage gowImg = ImageIO.read(new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistB/01- God.of.War/2844089987b2425db6d493deff0fa185_A_gltf_embedded_0.png"));

        // TYPE_INT_ARGB keeps the alpha channel, and any area that neither source image covers
        // stays fully transparent; parts of a source larger than its 512-row slot would be
        // overdrawn or clipped.
        BufferedImage unifiedImg = new BufferedImage(512, 1024, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = unifiedImg.createGraphics();
        g2d.drawImage(hadesImg, 0, 0, null);
        g2d.drawImage(gowImg, 0, 512, null);
        g2d.dispose();

        // Only the top-left 512x512 block, where the first texture was drawn, is scanned, so the
        // second texture keeps its colors.
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                int argb = unifiedImg.getRGB(x, y);
                int a = (argb >> 24) & 0xFF;
                int r = (argb >> 16) & 0xFF;
                int g = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;

                // A pixel counts as blue when it is not nearly transparent, its blue exceeds 100
                // and it beats red by more than 30; e.g. a=255, r=50, g=100, b=200 passes because
                // 200 > 80.
                if (a > 20 && b > 100 && b > r + 30) {
                    // Continuing that example: intensity = (200+100)/2 = 150, newR = min(255,
                    // 225+60) = 255, newG = 105 and newB = 15, so the pixel becomes orange while
                    // alpha 255 is kept.
                    int intensity = (b + g) / 2;
                    int newR = Math.min(255, (int)(intensity * 1.5) + 60);
                    int newG = Math.min(255, (int)(intensity * 0.7));
                    int newB = Math.max(0, (int)(intensity * 0.1));
                    // Each channel is already within 0..255, so shifting them into ARGB order
                    // cannot spill into a neighbouring channel.
                    int newArgb = (a << 24) | (newR << 16) | (newG << 8) | newB;
                    unifiedImg.setRGB(x, y, newArgb);
                }
            }
        }
        // The same combined image goes to the resource path and to the Downloads copy;
        // ImageIO.write replaces any file already there.
        ImageIO.write(unifiedImg, "png", new File("src/main/resources/assets/examplemod/textures/entity/hades.png"));
        ImageIO.write(unifiedImg, "png", new File("C:/Users/devuser/Downloads/hades.png"));

        // Both calls pass the full sheet size; the second passes a V offset of 512 so its UV
        // rectangles land on the lower half, where its texture was drawn.
        Map<Integer, CubeData> hadesCubes = extractMeshCubes(hadesRoot.getAsJsonArray("meshes"), hadesViews, hadesAccessors, 512, 1024, 0, 0);
        Map<Integer, CubeData> gowCubes = extractMeshCubes(gowRoot.getAsJsonArray("meshes"), gowViews, gowAccessors, 512, 1024, 0, 512);

        // 2. Construct Geo.json
        JsonObject geoRoot = new JsonObject();
        // The geometry follows the Bedrock-style "minecraft:geometry" layout whose texture_width
        // and texture_height must match the 512x1024 sheet written above.
        geoRoot.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();

        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        desc.addProperty("texture_width", 512);
        desc.addProperty("texture_height", 1024);
        desc.addProperty("visible_bounds_width", 5);
        desc.addProperty("visible_bounds_height", 6);

        JsonArray bOffset = new JsonArray();
        bOffset.add(0);
        bOffset.add(1.5);
        bOffset.add(0);
        // The visible bounds box is raised 1.5 units on Y around the model's origin.
        desc.add("visible_bounds_offset", bOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        // A synthetic "root" bone at the origin acts as the parent of every node that has no glTF
        // parent.
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rPiv = new JsonArray(); rPiv.add(0); rPiv.add(0); rPiv.add(0);
        rootBone.add("pivot", rPiv);
        bonesArr.add(rootBone);

        // Bones are emitted in node-array order; each one names its parent by the name parseNodes
        // gave it, so names in the output must be unique to resolve unambiguously.
        for (Node n : hadesNodes) {
            JsonObject bObj = new JsonObject();
            bObj.addProperty("name", n.name);
            // A node with parent -1 hangs from "root"; any other parent index is turned into that
            // node's name.
            bObj.addProperty("parent", n.parent >= 0 ? hadesNodes.get(n.parent).name : "root");
            
            // Pivot from the node translations summed up the parent chain
            double[] abs = absTranslation(hadesNodes, n.index);
            JsonArray piv = new JsonArray();
            // Coordinates are rounded to three decimals to keep the JSON short; see round.
            piv.add(round(abs[0]));
            piv.add(round(abs[1]));
            piv.add(round(abs[2]));
            bObj.add("pivot", piv);

            // Quaternion to Euler
            double[] euler = quatToEuler(n.rotation[0], n.rotation[1], n.rotation[2], n.rotation[3]);
            // The identity quaternion gives roll = atan2(0,1) = 0, pitch = asin(0) = 0 and yaw =
            // 0, so such bones get no "rotation" key at all.
            if (euler[0] != 0 || euler[1] != 0 || euler[2] != 0) {
                JsonArray rot = new JsonArray();
                rot.add(round(Math.toDegrees(euler[0])));
                rot.add(round(Math.toDegrees(euler[1])));
                rot.add(round(Math.toDegrees(euler[2])));
                bObj.add("rotation", rot);
            }

            // Nodes without a mesh, and meshes that produced no cube (for example those with no
            // primitives), leave the bone with no cubes.
            if (n.meshIndex >= 0 && hadesCubes.containsKey(n.meshIndex)) {
                CubeData cd = hadesCubes.get(n.meshIndex);
                JsonArray cArr = new JsonArray();
                JsonObject cube = new JsonObject();
                
                JsonArray orig = new JsonArray();
                // The cube origin is mesh-local, so the bone's absolute translation is added to
                // place it in model space; the size needs no shift.
                orig.add(round(cd.origin[0] + abs[0]));
                orig.add(round(cd.origin[1] + abs[1]));
                orig.add(round(cd.origin[2] + abs[2]));
                cube.add("origin", orig);

                JsonArray sz = new JsonArray();
                sz.add(round(cd.size[0]));
                sz.add(round(cd.size[1]));
                sz.add(round(cd.size[2]));
                cube.add("size", sz);
                // The cube reuses the CubeData's uv object by reference; Gson serialises it where
                // it is referenced.
                cube.add("uv", cd.uv);
                cArr.add(cube);
                bObj.add("cubes", cArr);
            }
            bonesArr.add(bObj);
        }

        // ADDITION 1: Left blade bone built from the second model's cubes, rotated -90 degrees on X
        JsonObject lBlade = new JsonObject();
        lBlade.addProperty("name", "gow_blade_left");
        // The parent is a literal bone name and must equal a node name read from the first file,
        // otherwise the blade attaches to a bone that does not exist.
        lBlade.addProperty("parent", "left_hand_57");
        JsonArray lPiv = new JsonArray(); lPiv.add(10); lPiv.add(30); lPiv.add(0);
        lBlade.add("pivot", lPiv);
        JsonArray lRot = new JsonArray(); lRot.add(-90); lRot.add(0); lRot.add(0);
        lBlade.add("rotation", lRot);
        JsonArray lCubes = new JsonArray();
        // Every mesh cube of the second model goes into this one bone; their order follows the
        // HashMap iteration order.
        for (CubeData cd : gowCubes.values()) {
            JsonObject c = new JsonObject();
            JsonArray orig = new JsonArray();
            // Each cube is shifted by the fixed offset (+0.4, +30, -8.5) so it sits around this
            // bone's pivot at (10, 30, 0); e.g. an origin of (1, 2, 3) becomes (1.4, 32, -5.5).
            orig.add(round(cd.origin[0]-9.6+10));
            orig.add(round(cd.origin[1]+30));
            orig.add(round(cd.origin[2]-8.5));
            c.add("origin", orig);
            JsonArray sz = new JsonArray(); sz.add(round(cd.size[0])); sz.add(round(cd.size[1])); sz.add(round(cd.size[2]));
            c.add("size", sz);
            c.add("uv", cd.uv);
            lCubes.add(c);
        }
        lBlade.add("cubes", lCubes);
        bonesArr.add(lBlade);

        // ADDITION 2: Right blade bone
        JsonObject rBlade = new JsonObject();
        rBlade.addProperty("name", "gow_blade_right");
        rBlade.addProperty("parent", "right_hand_73");
        // Mirrors the left blade: the pivot X is negated, and the same cubes and the same -90
        // degree X rotation are reused.
        JsonArray rBladePiv = new JsonArray(); rBladePiv.add(-10); rBladePiv.add(30); rBladePiv.add(0);
        rBlade.add("pivot", rBladePiv);
        JsonArray rRot = new JsonArray(); rRot.add(-90); rRot.add(0); rRot.add(0);
        rBlade.add("rotation", rRot);
        JsonArray rCubes = new JsonArray();
        for (CubeData cd : gowCubes.values()) {
            JsonObject c = new JsonObject();
            JsonArray orig = new JsonArray();
            // Here X is shifted by -19.6 instead of +0.4, so the earlier example origin (1, 2, 3)
            // becomes (-18.6, 32, -5.5).
            orig.add(round(cd.origin[0]-9.6-10));
            orig.add(round(cd.origin[1]+30));
            orig.add(round(cd.origin[2]-8.5));
            c.add("origin", orig);
            JsonArray sz = new JsonArray(); sz.add(round(cd.size[0])); sz.add(round(cd.size[1])); sz.add(round(cd.size[2]));
            c.add("size", sz);
            c.add("uv", cd.uv);
            rCubes.add(c);
        }
        rBlade.add("cubes", rCubes);
        bonesArr.add(rBlade);

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        // The geometry array holds this single entry under the "minecraft:geometry" key.
        geoRoot.add("minecraft:geometry", geoArr);

        // The same pretty-printing Gson instance is reused for the animation file and the claw
        // geometry.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoStr = gson.toJson(geoRoot);
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), geoStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), geoStr.getBytes("UTF-8"));

        // 3. Animation JSON (idle / walk / attack)
        JsonObject animRoot = new JsonObject();
        // Keyframe maps are keyed by time in seconds written as strings, and each value is an (x,
        // y, z) triple from makeArray, in degrees for rotation.
        animRoot.addProperty("format_version", "1.8.0");
        JsonObject anims = new JsonObject();

        // Idle / Stand (start pose + breathing sway)
        JsonObject idle = new JsonObject();
        idle.addProperty("loop", true);
        // The length equals the last keyframe time, and the first and last keyframes of each track
        // are equal, so the loop wraps without a jump.
        idle.addProperty("animation_length", 2.4);
        JsonObject idleBones = new JsonObject();
        
        JsonObject idleHip = new JsonObject();
        JsonObject idleHipRot = new JsonObject();
        idleHipRot.add("0.0", makeArray(0, 0, 0));
        idleHipRot.add("1.2", makeArray(1.5, 0, 0));
        idleHipRot.add("2.4", makeArray(0, 0, 0));
        idleHip.add("rotation", idleHipRot);
        JsonObject idleHipPos = new JsonObject();
        idleHipPos.add("0.0", makeArray(0, 0, 0));
        idleHipPos.add("1.2", makeArray(0, -0.4, 0));
        idleHipPos.add("2.4", makeArray(0, 0, 0));
        idleHip.add("position", idleHipPos);
        // Every bone key in these animations must match a bone name in the geometry written above,
        // or that track has nothing to move.
        idleBones.add("hip_135", idleHip);

        JsonObject idleChest = new JsonObject();
        JsonObject idleChestRot = new JsonObject();
        idleChestRot.add("0.0", makeArray(0, 0, 0));
        idleChestRot.add("1.2", makeArray(-2.0, 0, 0));
        idleChestRot.add("2.4", makeArray(0, 0, 0));
        idleChest.add("rotation", idleChestRot);
        idleBones.add("chest_77", idleChest);

        JsonObject idleHead = new JsonObject();
        JsonObject idleHeadRot = new JsonObject();
        idleHeadRot.add("0.0", makeArray(2.0, -2.0, 0));
        idleHeadRot.add("1.2", makeArray(0, 2.0, 0));
        idleHeadRot.add("2.4", makeArray(2.0, -2.0, 0));
        idleHead.add("rotation", idleHeadRot);
        idleBones.add("h_head_35", idleHead);

        JsonObject idleLeftArm = new JsonObject();
        JsonObject idleLeftArmRot = new JsonObject();
        // The arm is rotated outward on Z at rest, with the right arm below mirroring it by
        // negating Y and Z.
        idleLeftArmRot.add("0.0", makeArray(16, 10, 28));
        idleLeftArmRot.add("1.2", makeArray(12, 10, 26));
        idleLeftArmRot.add("2.4", makeArray(16, 10, 28));
        idleLeftArm.add("rotation", idleLeftArmRot);
        idleBones.add("left_arm_60", idleLeftArm);

        JsonObject idleLeftElbow = new JsonObject();
        JsonObject idleLeftElbowRot = new JsonObject();
        idleLeftElbowRot.add("0.0", makeArray(-25, 0, 0));
        idleLeftElbowRot.add("1.2", makeArray(-22, 0, 0));
        idleLeftElbowRot.add("2.4", makeArray(-25, 0, 0));
        idleLeftElbow.add("rotation", idleLeftElbowRot);
        idleBones.add("left_elbow_59", idleLeftElbow);

        JsonObject idleRightArm = new JsonObject();
        JsonObject idleRightArmRot = new JsonObject();
        idleRightArmRot.add("0.0", makeArray(16, -10, -28));
        idleRightArmRot.add("1.2", makeArray(12, -10, -26));
        idleRightArmRot.add("2.4", makeArray(16, -10, -28));
        idleRightArm.add("rotation", idleRightArmRot);
        idleBones.add("right_arm_76", idleRightArm);

        JsonObject idleRightElbow = new JsonObject();
        JsonObject idleRightElbowRot = new JsonObject();
        idleRightElbowRot.add("0.0", makeArray(-25, 0, 0));
        idleRightElbowRot.add("1.2", makeArray(-22, 0, 0));
        idleRightElbowRot.add("2.4", makeArray(-25, 0, 0));
        idleRightElbow.add("rotation", idleRightElbowRot);
        idleBones.add("right_elbow_75", idleRightElbow);

        JsonObject idleLeftLeg = new JsonObject();
        JsonObject idleLeftLegRot = new JsonObject();
        // A single keyframe at 0.0 holds a constant pose for the whole loop.
        idleLeftLegRot.add("0.0", makeArray(4, 5, -3));
        idleLeftLeg.add("rotation", idleLeftLegRot);
        idleBones.add("left_leg_93", idleLeftLeg);

        JsonObject idleRightLeg = new JsonObject();
        JsonObject idleRightLegRot = new JsonObject();
        idleRightLegRot.add("0.0", makeArray(4, -5, 3));
        idleRightLeg.add("rotation", idleRightLegRot);
        idleBones.add("right_leg_108", idleRightLeg);

        JsonObject idleMidCloth = new JsonObject();
        JsonObject idleMidClothRot = new JsonObject();
        idleMidClothRot.add("0.0", makeArray(-3, 0, 0));
        idleMidClothRot.add("1.2", makeArray(3, 0, 0));
        idleMidClothRot.add("2.4", makeArray(-3, 0, 0));
        idleMidCloth.add("rotation", idleMidClothRot);
        idleBones.add("middle_cloth_116", idleMidCloth);
        
        idle.add("bones", idleBones);
        
        anims.add("idle", idle);
        // The same JsonObject is added under two keys, so the idle data is written out twice and
        // any later edit to it changes both animations.
        anims.add("stand", idle);

        // Wide walk/fly overlay
        JsonObject walk = new JsonObject();
        walk.addProperty("loop", true);
        // Half the length, 1.2 s, gives a faster cycle whose stride phases fall at 0.3 s steps.
        walk.addProperty("animation_length", 1.2);
        JsonObject walkBones = new JsonObject();
        
        JsonObject walkHip = new JsonObject();
        JsonObject walkHipPos = new JsonObject();
        walkHipPos.add("0.0", makeArray(0, 0, 0));
        walkHipPos.add("0.3", makeArray(-0.6, 0.5, 0));
        walkHipPos.add("0.6", makeArray(0, 0, 0));
        walkHipPos.add("0.9", makeArray(0.6, 0.5, 0));
        walkHipPos.add("1.2", makeArray(0, 0, 0));
        walkHip.add("position", walkHipPos);
        JsonObject walkHipRot = new JsonObject();
        walkHipRot.add("0.0", makeArray(3, 0, 0));
        walkHipRot.add("0.3", makeArray(1, -3, -2));
        walkHipRot.add("0.6", makeArray(3, 0, 0));
        walkHipRot.add("0.9", makeArray(1, 3, 2));
        walkHipRot.add("1.2", makeArray(3, 0, 0));
        walkHip.add("rotation", walkHipRot);
        walkBones.add("hip_135", walkHip);

        JsonObject walkLeftLeg = new JsonObject();
        JsonObject walkLeftLegRot = new JsonObject();
        // The legs run half a cycle apart: the left leg is at -26 at 0.0 and the right leg reaches
        // -26 at 0.6.
        walkLeftLegRot.add("0.0", makeArray(-26, 0, 0));
        walkLeftLegRot.add("0.3", makeArray(-10, 0, 0));
        walkLeftLegRot.add("0.6", makeArray(22, 0, 0));
        walkLeftLegRot.add("0.9", makeArray(8, 0, 0));
        walkLeftLegRot.add("1.2", makeArray(-26, 0, 0));
        walkLeftLeg.add("rotation", walkLeftLegRot);
        walkBones.add("left_leg_93", walkLeftLeg);

        JsonObject walkLeftKnee = new JsonObject();
        JsonObject walkLeftKneeRot = new JsonObject();
        walkLeftKneeRot.add("0.0", makeArray(8, 0, 0));
        walkLeftKneeRot.add("0.3", makeArray(3, 0, 0));
        walkLeftKneeRot.add("0.6", makeArray(30, 0, 0));
        walkLeftKneeRot.add("0.9", makeArray(16, 0, 0));
        walkLeftKneeRot.add("1.2", makeArray(8, 0, 0));
        walkLeftKnee.add("rotation", walkLeftKneeRot);
        walkBones.add("left_knee_92", walkLeftKnee);

        JsonObject walkLeftFoot = new JsonObject();
        JsonObject walkLeftFootRot = new JsonObject();
        walkLeftFootRot.add("0.0", makeArray(10, 0, 0));
        walkLeftFootRot.add("0.3", makeArray(0, 0, 0));
        walkLeftFootRot.add("0.6", makeArray(-18, 0, 0));
        walkLeftFootRot.add("0.9", makeArray(-4, 0, 0));
        walkLeftFootRot.add("1.2", makeArray(10, 0, 0));
        walkLeftFoot.add("rotation", walkLeftFootRot);
        walkBones.add("left_foot_91", walkLeftFoot);

        JsonObject walkRightLeg = new JsonObject();
        JsonObject walkRightLegRot = new JsonObject();
        walkRightLegRot.add("0.0", makeArray(22, 0, 0));
        walkRightLegRot.add("0.3", makeArray(8, 0, 0));
        walkRightLegRot.add("0.6", makeArray(-26, 0, 0));
        walkRightLegRot.add("0.9", makeArray(-10, 0, 0));
        walkRightLegRot.add("1.2", makeArray(22, 0, 0));
        walkRightLeg.add("rotation", walkRightLegRot);
        walkBones.add("right_leg_108", walkRightLeg);

        JsonObject walkRightKnee = new JsonObject();
        JsonObject walkRightKneeRot = new JsonObject();
        walkRightKneeRot.add("0.0", makeArray(30, 0, 0));
        walkRightKneeRot.add("0.3", makeArray(16, 0, 0));
        walkRightKneeRot.add("0.6", makeArray(8, 0, 0));
        walkRightKneeRot.add("0.9", makeArray(3, 0, 0));
        walkRightKneeRot.add("1.2", makeArray(30, 0, 0));
        walkRightKnee.add("rotation", walkRightKneeRot);
        walkBones.add("right_knee_107", walkRightKnee);

        JsonObject walkRightFoot = new JsonObject();
        JsonObject walkRightFootRot = new JsonObject();
        walkRightFootRot.add("0.0", makeArray(-18, 0, 0));
        walkRightFootRot.add("0.3", makeArray(-4, 0, 0));
        walkRightFootRot.add("0.6", makeArray(10, 0, 0));
        walkRightFootRot.add("0.9", makeArray(0, 0, 0));
        walkRightFootRot.add("1.2", makeArray(-18, 0, 0));
        walkRightFoot.add("rotation", walkRightFootRot);
        walkBones.add("right_foot_106", walkRightFoot);

        JsonObject walkLeftArm = new JsonObject();
        JsonObject walkLeftArmRot = new JsonObject();
        // The arms swing only on X, opposite to each other, while keeping the outward Y and Z of
        // the idle pose.
        walkLeftArmRot.add("0.0", makeArray(24, 8, 26));
        walkLeftArmRot.add("0.6", makeArray(-14, 8, 26));
        walkLeftArmRot.add("1.2", makeArray(24, 8, 26));
        walkLeftArm.add("rotation", walkLeftArmRot);
        walkBones.add("left_arm_60", walkLeftArm);

        JsonObject walkLeftElbow = new JsonObject();
        JsonObject walkLeftElbowRot = new JsonObject();
        walkLeftElbowRot.add("0.0", makeArray(-25, 0, 0));
        walkLeftElbowRot.add("0.6", makeArray(-15, 0, 0));
        walkLeftElbowRot.add("1.2", makeArray(-25, 0, 0));
        walkLeftElbow.add("rotation", walkLeftElbowRot);
        walkBones.add("left_elbow_59", walkLeftElbow);

        JsonObject walkRightArm = new JsonObject();
        JsonObject walkRightArmRot = new JsonObject();
        walkRightArmRot.add("0.0", makeArray(-14, -8, -26));
        walkRightArmRot.add("0.6", makeArray(24, -8, -26));
        walkRightArmRot.add("1.2", makeArray(-14, -8, -26));
        walkRightArm.add("rotation", walkRightArmRot);
        walkBones.add("right_arm_76", walkRightArm);

        JsonObject walkRightElbow = new JsonObject();
        JsonObject walkRightElbowRot = new JsonObject();
        walkRightElbowRot.add("0.0", makeArray(-15, 0, 0));
        walkRightElbowRot.add("0.6", makeArray(-25, 0, 0));
        walkRightElbowRot.add("1.2", makeArray(-15, 0, 0));
        walkRightElbow.add("rotation", walkRightElbowRot);
        walkBones.add("right_elbow_75", walkRightElbow);

        JsonObject walkMidCloth = new JsonObject();
        JsonObject walkMidClothRot = new JsonObject();
        walkMidClothRot.add("0.0", makeArray(-10, 0, 0));
        walkMidClothRot.add("0.3", makeArray(-18, -3, 0)); // Left fabric flares out on left swing
        walkMidClothRot.add("0.6", makeArray(-10, 0, 0));
        walkMidClothRot.add("0.9", makeArray(-18, 3, 0)); // Right fabric flares out on right swing
        walkMidClothRot.add("1.2", makeArray(-10, 0, 0));
        walkMidCloth.add("rotation", walkMidClothRot);
        walkBones.add("middle_cloth_116", walkMidCloth);
        
        walk.add("bones", walkBones);
        anims.add("walk", walk);
        // As with idle, one object serves both walk and fly_walk.
        anims.add("fly_walk", walk);

        // Attack / Chaos Bolt (slash with chest and shoulder action)
        JsonObject atk = new JsonObject();
        // The attack plays once instead of looping; it is 0.8 s long, with wind-up at 0.2 and the
        // strike at 0.4.
        atk.addProperty("loop", false);
        atk.addProperty("animation_length", 0.8);
        JsonObject atkBones = new JsonObject();

        JsonObject atkChest = new JsonObject();
        JsonObject atkChestRot = new JsonObject();
        atkChestRot.add("0.0", makeArray(0, 0, 0));
        atkChestRot.add("0.2", makeArray(-10, -20, 0));
        atkChestRot.add("0.4", makeArray(15, 25, 0));
        atkChestRot.add("0.8", makeArray(0, 0, 0));
        atkChest.add("rotation", atkChestRot);
        atkBones.add("chest_77", atkChest);

        JsonObject atkRightArm = new JsonObject();
        JsonObject atkRightArmRot = new JsonObject();
        // The first and last keyframes equal the idle rest pose of this arm, so the attack starts
        // and ends without a visible pop.
        atkRightArmRot.add("0.0", makeArray(16, -10, -28));
        atkRightArmRot.add("0.2", makeArray(-55, -40, -45)); // Wind up behind right shoulder
        atkRightArmRot.add("0.4", makeArray(60, 40, 25)); // Violent slash down
        atkRightArmRot.add("0.8", makeArray(16, -10, -28));
        atkRightArm.add("rotation", atkRightArmRot);
        atkBones.add("right_arm_76", atkRightArm);

        JsonObject atkLeftArm = new JsonObject();
        JsonObject atkLeftArmRot = new JsonObject();
        atkLeftArmRot.add("0.0", makeArray(16, 10, 28));
        atkLeftArmRot.add("0.2", makeArray(-35, 25, 25)); // Counteract swing
        atkLeftArmRot.add("0.4", makeArray(50, -35, -20));
        atkLeftArmRot.add("0.8", makeArray(16, 10, 28));
        atkLeftArm.add("rotation", atkLeftArmRot);
        atkBones.add("left_arm_60", atkLeftArm);

        atk.add("bones", atkBones);
        anims.add("attack", atk);
        // One object serves both attack and chaos_bolt.
        anims.add("chaos_bolt", atk);

        animRoot.add("animations", anims);
        String animJsonStr = gson.toJson(animRoot);
        // Written with the same Gson, to the resource path and to the Downloads copy.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animJsonStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animJsonStr.getBytes("UTF-8"));

        // 4. Update the Claw Models and Textures using the exact user uploads
        File userClawGeo = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1787875562196.json");
        // When the claw source file is absent this step is skipped with no message, and any
        // earlier claw output is left as it was.
        if (userClawGeo.exists()) {
            JsonObject clawRoot = JsonParser.parseString(new String(Files.readAllBytes(userClawGeo.toPath()))).getAsJsonObject();
            // Only the first geometry entry is changed, in place, and the whole parsed document is
            // then written back, so every other field and entry is carried over unchanged.
            JsonObject clawGeo = clawRoot.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            // Force the identifier to match my item
            clawGeo.getAsJsonObject("description").addProperty("identifier", "geometry.claws_of_hades");
            // The same JSON is serialised a second time for the Downloads copy.
            Files.write(Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json"), gson.toJson(clawRoot).getBytes("UTF-8"));
            Files.write(Paths.get("C:/Users/devuser/Downloads/claws_of_hades.geo.json"), gson.toJson(clawRoot).getBytes("UTF-8"));
        }

        File userClawTex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1787877079049.png");
        // When the claw texture is missing nothing is copied; REPLACE_EXISTING lets reruns
        // overwrite the earlier copies.
        if (userClawTex.exists()) {
            // One source image is copied unchanged to three destinations, two of them inside the
            // item texture folder.
            Files.copy(userClawTex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/item/claws_of_hades_gecko.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(userClawTex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/item/claws_of_hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(userClawTex.toPath(), Paths.get("C:/Users/devuser/Downloads/claws_of_hades_texture.png"), StandardCopyOption.REPLACE_EXISTING);
        }

        System.out.println("Master Hades with Fiery Orange, Outward Arms, and Custom Claws is Complete!");
    }

    /**
     * Rounds to three decimal places with Math.round's half-up rule; e.g. 1.23456 becomes 1234.56,
     * then 1235, then 1.235.
     */
    private static double round(double d) {
        return Math.round(d * 1000.0) / 1000.0;
    }

    /**
     * Walks from the node up its parent links until parent is -1, adding each translation;
     * rotations and scales of the ancestors are not applied, so this is exact only where ancestors
     * are unrotated.
     */
    private static double[] absTranslation(List<Node> nodes, int idx) {
        double[] t = new double[3];
        for (int i = idx; i >= 0; i = nodes.get(i).parent)
            for (int k = 0; k < 3; k++) t[k] += nodes.get(i).translation[k];
        return t;
    }

    /**
     * Builds the three-number JSON array used for every keyframe value.
     */
    private static JsonArray makeArray(double x, double y, double z) {
        JsonArray arr = new JsonArray();
        arr.add(x); arr.add(y); arr.add(z);
        return arr;
    }

    /**
     * Converts a glTF quaternion (x, y, z, w) to angles in radians. roll is about X, pitch about Y
     * and yaw about Z. They are returned in the order {roll, pitch, yaw}, and the caller writes
     * them straight into the bone's rotation x, y, z.
     */
    static double[] quatToEuler(double qx, double qy, double qz, double qw) {
        // Roll about X comes from atan2 of the two terms below; atan2 keeps the correct quadrant
        // over the full -180..180 degree range.
        double sinr_cosp = 2 * (qw * qx + qy * qz);
        double cosr_cosp = 1 - 2 * (qx * qx + qy * qy);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);
        // For a unit quaternion sinp is sin(pitch), which should lie in [-1, 1].
        double sinp = 2 * (qw * qy - qz * qx);
        double pitch;
        // Rounding can push sinp just past ±1, where asin returns NaN, so it is clamped to ±90
        // degrees; e.g. (0, 0.7071, 0, 0.7071) gives sinp close to 1 and a pitch of π/2.
        if (Math.abs(sinp) >= 1) {
            pitch = Math.copySign(Math.PI / 2, sinp);
        } else {
            pitch = Math.asin(sinp);
        }
        // Yaw about Z is taken, like roll, from atan2 of its sine and cosine terms.
        double siny_cosp = 2 * (qw * qz + qx * qy);
        double cosy_cosp = 1 - 2 * (qy * qy + qz * qz);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);
        return new double[]{roll, pitch, yaw};
    }

    /**
     * Builds one BufferView per JSON entry, in order, so that list indices equal glTF bufferView
     * indices; a missing byteOffset means 0, and a missing byteLength throws from Gson.
     */
    static List<BufferView> parseViews(JsonArray arr, byte[] bin) {
        List<BufferView> list = new ArrayList<>();
        for (JsonElement el : arr) {
            JsonObject obj = el.getAsJsonObject();
            BufferView bv = new BufferView();
            bv.data = bin;
            bv.byteOffset = obj.has("byteOffset") ? obj.get("byteOffset").getAsInt() : 0;
            bv.byteLength = obj.get("byteLength").getAsInt();
            list.add(bv);
        }
        return list;
    }

    /**
     * Builds one Accessor per JSON entry, in order, so indices line up with the mesh attribute
     * numbers; a missing bufferView or byteOffset defaults to 0 and a missing count throws.
     */
    static List<Accessor> parseAccessors(JsonArray arr) {
        List<Accessor> list = new ArrayList<>();
        for (JsonElement el : arr) {
            JsonObject obj = el.getAsJsonObject();
            Accessor acc = new Accessor();
            acc.bufferViewIndex = obj.has("bufferView") ? obj.get("bufferView").getAsInt() : 0;
            acc.byteOffset = obj.has("byteOffset") ? obj.get("byteOffset").getAsInt() : 0;
            acc.count = obj.get("count").getAsInt();
            if (obj.has("min")) {
                JsonArray minA = obj.getAsJsonArray("min");
                // Only up to three components are kept, which covers the VEC3 positions that
                // extractMeshCubes reads; a two-component UV accessor keeps two.
                acc.min = new float[Math.min(3, minA.size())];
                for (int i = 0; i < acc.min.length; i++) acc.min[i] = minA.get(i).getAsFloat();
            }
            if (obj.has("max")) {
                JsonArray maxA = obj.getAsJsonArray("max");
                acc.max = new float[Math.min(3, maxA.size())];
                for (int i = 0; i < acc.max.length; i++) acc.max[i] = maxA.get(i).getAsFloat();
            }
            list.add(acc);
        }
        return list;
    }

    /**
     * Two passes: the first creates every Node from its own JSON, the second sets parent from each
     * node's children list, since a child can appear before its parent in the array.
     */
    static List<Node> parseNodes(JsonArray arr) {
        List<Node> list = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            JsonObject obj = arr.get(i).getAsJsonObject();
            Node n = new Node();
            n.index = i;
            // An unnamed node gets "node_" plus its index, e.g. "node_12", so each bone still has
            // a name to be referenced by.
            n.name = obj.has("name") ? obj.get("name").getAsString() : "node_" + i;
            if (obj.has("translation")) {
                JsonArray t = obj.getAsJsonArray("translation");
                n.translation = new double[]{t.get(0).getAsDouble(), t.get(1).getAsDouble(), t.get(2).getAsDouble()};
            }
            if (obj.has("rotation")) {
                JsonArray r = obj.getAsJsonArray("rotation");
                n.rotation = new double[]{r.get(0).getAsDouble(), r.get(1).getAsDouble(), r.get(2).getAsDouble(), r.get(3).getAsDouble()};
            }
            if (obj.has("mesh")) {
                n.meshIndex = obj.get("mesh").getAsInt();
            }
            if (obj.has("children")) {
                for (JsonElement c : obj.getAsJsonArray("children")) {
                    n.children.add(c.getAsInt());
                }
            }
            list.add(n);
        }
        for (Node p : list) {
            for (int childIdx : p.children) {
                // Child indices beyond the list are skipped; a node listed as a child by more than
                // one parent ends up with the last such parent.
                if (childIdx < list.size()) {
                    list.get(childIdx).parent = p.index;
                }
            }
        }
        return list;
    }

    /**
     * Produces one CubeData per mesh that has primitives, keyed by mesh index, from that mesh's
     * first primitive only. Positions are read as three little-endian floats and UVs as two,
     * tightly packed, as non-indexed triangles; the box comes from the position accessor's min and
     * max. Each face's UV rectangle is the bounding box of the UVs of the triangles facing that
     * way, scaled to texels and shifted by the given offsets.
     */
    static Map<Integer, CubeData> extractMeshCubes(JsonArray meshes, List<BufferView> views, List<Accessor> accessors, int texW, int texH, int uOffset, int vOffset) {
        Map<Integer, CubeData> map = new HashMap<>();
        for (int mIdx = 0; mIdx < meshes.size(); mIdx++) {
            JsonObject m = meshes.get(mIdx).getAsJsonObject();
            JsonArray primitives = m.getAsJsonArray("primitives");
            // A mesh with no primitives gets no map entry, which the bone loop checks with
            // containsKey.
            if (primitives.size() == 0) continue;
            JsonObject prim = primitives.get(0).getAsJsonObject();
            JsonObject attrs = prim.getAsJsonObject("attributes");
            
            // Both POSITION and TEXCOORD_0 must be present; a missing key makes get return null
            // and the call throws.
            int posAccIdx = attrs.get("POSITION").getAsInt();
            int texAccIdx = attrs.get("TEXCOORD_0").getAsInt();
            Accessor posAcc = accessors.get(posAccIdx);
            Accessor texAcc = accessors.get(texAccIdx);

            CubeData cd = new CubeData();
            cd.origin[0] = posAcc.min[0]; cd.origin[1] = posAcc.min[1]; cd.origin[2] = posAcc.min[2];
            // A flat extent is floored at 0.01, so e.g. a plane with min Y = max Y = 2 still gets
            // size 0.01 on Y.
            cd.size[0] = Math.max(0.01, posAcc.max[0] - posAcc.min[0]);
            cd.size[1] = Math.max(0.01, posAcc.max[1] - posAcc.min[1]);
            cd.size[2] = Math.max(0.01, posAcc.max[2] - posAcc.min[2]);

            BufferView posV = views.get(posAcc.bufferViewIndex);
            BufferView texV = views.get(texAcc.bufferViewIndex);
            // The wrapped buffer starts at view offset plus accessor offset and spans count*12
            // bytes, which is three 4-byte floats per vertex; the relative getFloat calls below
            // advance through it in order.
            ByteBuffer posBuf = ByteBuffer.wrap(posV.data, posV.byteOffset + posAcc.byteOffset, posAcc.count * 12).order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer texBuf = ByteBuffer.wrap(texV.data, texV.byteOffset + texAcc.byteOffset, texAcc.count * 8).order(ByteOrder.LITTLE_ENDIAN);

            // Classify each triangle by its dominant normal axis and collect its UVs per face
            Map<String, List<float[]>> faceUvs = new HashMap<>();
            // Each pass reads three vertices as one triangle, so count must be a multiple of
            // three, otherwise the last pass reads beyond the wrapped length and throws
            // BufferUnderflowException.
            for (int i = 0; i < posAcc.count; i += 3) {
                float x1 = posBuf.getFloat(), y1 = posBuf.getFloat(), z1 = posBuf.getFloat();
                float x2 = posBuf.getFloat(), y2 = posBuf.getFloat(), z2 = posBuf.getFloat();
                float x3 = posBuf.getFloat(), y3 = posBuf.getFloat(), z3 = posBuf.getFloat();

                float u1 = texBuf.getFloat(), v1 = texBuf.getFloat();
                float u2 = texBuf.getFloat(), v2 = texBuf.getFloat();
                float u3 = texBuf.getFloat(), v3 = texBuf.getFloat();

                // This is the cross product (p2-p1) x (p3-p1); e.g. (0,0,0), (1,0,0), (0,1,0)
                // gives (0, 0, 1), which maps to "south".
                float nx = (y2 - y1) * (z3 - z1) - (z2 - z1) * (y3 - y1);
                float ny = (z2 - z1) * (x3 - x1) - (x2 - x1) * (z3 - z1);
                float nz = (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1);

                String face;
                // The >= tests break ties toward X, then Y; a degenerate triangle with a zero
                // normal falls into the first branch and, since nx > 0 is false, counts as "west".
                if (Math.abs(nx) >= Math.abs(ny) && Math.abs(nx) >= Math.abs(nz)) {
                    face = nx > 0 ? "east" : "west";
                } else if (Math.abs(ny) >= Math.abs(nx) && Math.abs(ny) >= Math.abs(nz)) {
                    face = ny > 0 ? "up" : "down";
                } else {
                    face = nz > 0 ? "south" : "north";
                }

                // All three corners' UVs go into the face's list; only their bounds are used
                // later.
                faceUvs.computeIfAbsent(face, k -> new ArrayList<>()).add(new float[]{u1, v1});
                faceUvs.get(face).add(new float[]{u2, v2});
                faceUvs.get(face).add(new float[]{u3, v3});
            }

            // All six face names are always written, so every cube's uv object has the same keys.
            for (String fName : new String[]{"north", "south", "east", "west", "up", "down"}) {
                JsonObject fObj = new JsonObject();
                if (faceUvs.containsKey(fName)) {
                    List<float[]> uvs = faceUvs.get(fName);
                    // The bounds start at the opposite extremes so that the first UV sets both
                    // minimum and maximum.
                    float minU = Float.MAX_VALUE, maxU = -Float.MAX_VALUE, minV = Float.MAX_VALUE, maxV = -Float.MAX_VALUE;
                    for (float[] uv : uvs) {
                        if (uv[0] < minU) minU = uv[0];
                        if (uv[0] > maxU) maxU = uv[0];
                        if (uv[1] < minV) minV = uv[1];
                        if (uv[1] > maxV) maxV = uv[1];
                    }
                    JsonArray uvArr = new JsonArray();
                    // Normalised UVs become pixel coordinates plus the offset; e.g. minU 0.25 at
                    // width 512 gives 128, and in the second model a minV of 0.1 gives 51.2 + 512
                    // = 563.2.
                    uvArr.add(round(minU * texW + uOffset));
                    uvArr.add(round(minV * texW + vOffset));
                    fObj.add("uv", uvArr);
                    JsonArray szArr = new JsonArray();
                    szArr.add(round((maxU - minU) * texW));
                    szArr.add(round((maxV - minV) * texW));
                    fObj.add("uv_size", szArr);
                } else {
                    JsonArray uvArr = new JsonArray();
                    uvArr.add(0); uvArr.add(0);
                    JsonArray szArr = new JsonArray();
                    szArr.add(1); szArr.add(1);
                    fObj.add("uv", uvArr);
                    fObj.add("uv_size", szArr);
                }
                cd.uv.add(fName, fObj);
            }
            // The key is the mesh index, which the caller matches against Node.meshIndex.
            map.put(mIdx, cd);
        }
        return map;
    }
}
