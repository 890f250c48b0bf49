/*
 * Builds two bone-and-cube geometry JSON files and their textures from two glTF models: a
 * character model and a weapon model. Each model is parsed through the FixAllHadesAndGoW helpers
 * into buffers, accessors, nodes with world matrices, and per-mesh primitives. The two source
 * images are stacked into one 512x1024 texture, with the weapon image in the lower half, and the
 * weapon image alone is also saved as the item texture. Each weapon mesh becomes one axis-aligned
 * cube sized from its transformed bounds. The item file holds those cubes under one root bone,
 * while the entity file keeps the character node tree as bones and adds two weapon bones shifted
 * to the recorded hand pivots.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Runs as a standalone program, and every input and output path is a fixed literal; each output is
 * written both into the resources tree and as a second copy.
 */
public class GenerateCleanWeaponAndHades {
    /**
     * The steps must stay in this order: the hand pivots are captured while the character bones
     * are emitted and are read afterwards by the weapon bones, and the Gson instance built for the
     * item file is reused for the entity file.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Generating Clean Symmetrical GoW Blades & Intact Hades Hierarchy...");

        // 1. Load Hades Master
        File hadesGltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistOne/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        JsonObject hadesGltf = JsonParser.parseString(new String(Files.readAllBytes(hadesGltfFile.toPath()))).getAsJsonObject();
        // The decode calls feed each other: buffer views are built from the buffers, and the mesh
        // primitives are built from both the accessors and the buffer views.
        List<byte[]> hadesBuffers = FixAllHadesAndGoW.decodeBuffers(hadesGltf);
        List<FixAllHadesAndGoW.BufferView> hadesBvs = FixAllHadesAndGoW.decodeBufferViews(hadesGltf, hadesBuffers);
        List<FixAllHadesAndGoW.Accessor> hadesAccs = FixAllHadesAndGoW.decodeAccessors(hadesGltf);
        List<FixAllHadesAndGoW.Node> hadesNodes = FixAllHadesAndGoW.decodeNodes(hadesGltf);
        // Runs before any worldMat below is read, since every pivot and cube position is taken
        // through a node's worldMat.
        FixAllHadesAndGoW.computeMatrices(hadesNodes);
        Map<Integer, FixAllHadesAndGoW.MeshPrimitive> hadesMeshes = FixAllHadesAndGoW.decodeMeshPrimitives(hadesGltf, hadesAccs, hadesBvs);

        // 2. Load GoW weapon
        File gowGltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistTwo/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        JsonObject gowGltf = JsonParser.parseString(new String(Files.readAllBytes(gowGltfFile.toPath()))).getAsJsonObject();
        List<byte[]> gowBuffers = FixAllHadesAndGoW.decodeBuffers(gowGltf);
        List<FixAllHadesAndGoW.BufferView> gowBvs = FixAllHadesAndGoW.decodeBufferViews(gowGltf, gowBuffers);
        List<FixAllHadesAndGoW.Accessor> gowAccs = FixAllHadesAndGoW.decodeAccessors(gowGltf);
        List<FixAllHadesAndGoW.Node> gowNodes = FixAllHadesAndGoW.decodeNodes(gowGltf);
        // Same sequence for the weapon file; its nodes get their own matrices, independent of the
        // character's nodes.
        FixAllHadesAndGoW.computeMatrices(gowNodes);
        Map<Integer, FixAllHadesAndGoW.MeshPrimitive> gowMeshes = FixAllHadesAndGoW.decodeMeshPrimitives(gowGltf, gowAccs, gowBvs);

        // 3. Merge textures
        File hadesFireTex = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistOne/01- Hades/hades_fire.png");
        BufferedImage hadesImg = ImageIO.read(hadesFireTex);
        File gowTexFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistTwo/01- God.of.War/2844089987b2425db6d493deff0fa185_A_gltf_embedded_0.png");
        BufferedImage gowImg = ImageIO.read(gowTexFile);
        // In the stacked layout, the top 512x512 holds the character image and the bottom 512x512
        // holds the weapon image, each scaled to fit; the entity's weapon cubes reach the bottom
        // half by adding 512 to V.
        BufferedImage combinedTex = new BufferedImage(512, 1024, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = combinedTex.createGraphics();
        g2d.drawImage(hadesImg, 0, 0, 512, 512, null);
        g2d.drawImage(gowImg, 0, 512, 512, 512, null);
        g2d.dispose();
        File outTex1 = new File("src/main/resources/assets/examplemod/textures/entity/hades.png");
        File outTex2 = new File("C:/Users/devuser/Downloads/hades.png");
        ImageIO.write(combinedTex, "PNG", outTex1);
        ImageIO.write(combinedTex, "PNG", outTex2);

        // 4. Write Item Geometry
        File itemTex1 = new File("src/main/resources/assets/examplemod/textures/item/claws_of_hades_gecko.png");
        // The item model uses the weapon image on its own, so its cubes pass a V offset of zero.
        ImageIO.write(gowImg, "PNG", itemTex1);
        JsonObject rootItemGeo = new JsonObject();
        rootItemGeo.addProperty("format_version", "1.12.0");
        JsonArray itemGeoArr = new JsonArray();
        JsonObject itemGeoObj = new JsonObject();
        JsonObject itemDesc = new JsonObject();
        itemDesc.addProperty("identifier", "geometry.claws_of_hades");
        itemDesc.addProperty("texture_width", 256);
        itemDesc.addProperty("texture_height", 256);
        itemDesc.addProperty("visible_bounds_width", 4);
        itemDesc.addProperty("visible_bounds_height", 4);
        JsonArray itemBounds = new JsonArray(); itemBounds.add(0); itemBounds.add(0.5); itemBounds.add(0);
        itemDesc.add("visible_bounds_offset", itemBounds);
        itemGeoObj.add("description", itemDesc);
        JsonArray itemBonesArr = new JsonArray();
        JsonObject itemRoot = new JsonObject();
        itemRoot.addProperty("name", "root");
        JsonArray itemPiv = new JsonArray(); itemPiv.add(0); itemPiv.add(0); itemPiv.add(0);
        itemRoot.add("pivot", itemPiv);
        JsonArray humanCubes = new JsonArray();
        // Only nodes reached as a child of some node are visited, so a top-level mesh node in the
        // weapon file yields no cube; each child whose mesh index has a decoded primitive yields
        // exactly one cube.
        for (FixAllHadesAndGoW.Node gNode : gowNodes) {
            for (int childIdx : gNode.children) {
                FixAllHadesAndGoW.Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    FixAllHadesAndGoW.MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    // UVs are scaled by 256 to match the declared item texture size, and no
                    // mirroring is applied.
                    JsonObject cubeJson = buildWeaponCubeCentered(mp, childNode.worldMat, 256.0f, 0.0f, false);
                    humanCubes.add(cubeJson);
                }
            }
        }
        itemRoot.add("cubes", humanCubes);
        itemBonesArr.add(itemRoot);
        itemGeoObj.add("bones", itemBonesArr);
        itemGeoArr.add(itemGeoObj);
        rootItemGeo.add("minecraft:geometry", itemGeoArr);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String itemGeoStr = gson.toJson(rootItemGeo);
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json"), itemGeoStr.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/claws_of_hades.geo.json"), itemGeoStr.getBytes("UTF-8"));

        // 5. Generate clean Hades GeckoLib with intact hierarchy and appended weapon bones
        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        // Matches the stacked texture, which is why both the character cubes and the weapon cubes
        // below use 512 as their UV scale.
        desc.addProperty("texture_width", 512);
        desc.addProperty("texture_height", 1024);
        desc.addProperty("visible_bounds_width", 6);
        desc.addProperty("visible_bounds_height", 6);
        JsonArray boundsOffset = new JsonArray(); boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray(); rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        // Store pivots to append custom handheld weapon bones
        double[] leftHandPos = {0, 0, 0};
        double[] rightHandPos = {0, 0, 0};

        // Add all Hades bones
        for (FixAllHadesAndGoW.Node node : hadesNodes) {
            // Mesh nodes are not emitted as bones; their geometry is attached as cubes to their
            // parent bone below. Nodes whose names start with staff are dropped entirely.
            if (node.meshIndex >= 0 || node.name.startsWith("staff")) continue;
            JsonObject boneJson = new JsonObject();
            boneJson.addProperty("name", node.name);
            if (node.parent >= 0) {
                String parentName = hadesNodes.get(node.parent).name;
                // Children of a dropped staff node are reattached to the left hand, so their
                // parent name still refers to an emitted bone.
                if (parentName.startsWith("staff")) parentName = "left_hand_58";
                boneJson.addProperty("parent", parentName);
            } else {
                // Nodes with no parent hang off the synthetic root bone added above.
                boneJson.addProperty("parent", "root");
            }

            // The pivot is the node's local origin taken into world space by its world matrix.
            double[] pivotWorld = node.worldMat.transformPoint(0, 0, 0);
            if (node.name.equals("left_hand_58")) leftHandPos = pivotWorld;
            if (node.name.equals("right_hand_74")) rightHandPos = pivotWorld;

            JsonArray pivArr = new JsonArray();
            // Each value is scaled by 16 and rounded to two decimals; for example, 0.1234 becomes
            // 1.9744, then 197 hundredths, then 1.97.
            pivArr.add(Math.round((pivotWorld[0] * 16.0) * 100.0) / 100.0);
            pivArr.add(Math.round((pivotWorld[1] * 16.0) * 100.0) / 100.0);
            pivArr.add(Math.round((pivotWorld[2] * 16.0) * 100.0) / 100.0);
            boneJson.add("pivot", pivArr);

            JsonArray cubesArr = new JsonArray();
            for (int childIdx : node.children) {
                FixAllHadesAndGoW.Node childNode = hadesNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && hadesMeshes.containsKey(childNode.meshIndex)) {
                    FixAllHadesAndGoW.MeshPrimitive mp = hadesMeshes.get(childNode.meshIndex);
                    // Character cubes use the helper's own transform with a UV scale of 512 and no
                    // V offset, so they map into the top half of the stacked texture.
                    JsonObject cubeJson = FixAllHadesAndGoW.buildTransformedCube(mp, childNode.worldMat, 512.0f, 0.0f);
                    cubesArr.add(cubeJson);
                }
            }
            // A bone with no mesh children is emitted without a cubes key rather than with an
            // empty array.
            if (cubesArr.size() > 0) {
                boneJson.add("cubes", cubesArr);
            }
            bonesArr.add(boneJson);
        }

        // Add GoW weapon holder bones parented to the left & right hands
        JsonObject gowLeftBone = new JsonObject();
        gowLeftBone.addProperty("name", "gow_weapon_left");
        gowLeftBone.addProperty("parent", "left_hand_58");
        // Uses the same 16x scale and rounding as the character pivots, applied to the recorded
        // world origin of the left hand.
        JsonArray gowPivLeft = new JsonArray(); gowPivLeft.add(Math.round((leftHandPos[0] * 16.0) * 100.0) / 100.0); gowPivLeft.add(Math.round((leftHandPos[1] * 16.0) * 100.0) / 100.0); gowPivLeft.add(Math.round((leftHandPos[2] * 16.0) * 100.0) / 100.0);
        gowLeftBone.add("pivot", gowPivLeft);
        JsonArray gowCubesLeft = new JsonArray();
        // Every weapon mesh is placed on each hand, so both weapon bones hold the full weapon set.
        for (FixAllHadesAndGoW.Node gNode : gowNodes) {
            for (int childIdx : gNode.children) {
                FixAllHadesAndGoW.Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    FixAllHadesAndGoW.MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    // The left copy is unmirrored; UVs are scaled by 512 and shifted into the
                    // weapon half, so a V of 0.25 maps to 0.25*512+512 = 640.
                    JsonObject cubeJson = buildWeaponCubeForHadesHand(mp, childNode.worldMat, leftHandPos, 512.0f, 512.0f, false);
                    gowCubesLeft.add(cubeJson);
                }
            }
        }
        gowLeftBone.add("cubes", gowCubesLeft);
        bonesArr.add(gowLeftBone);

        JsonObject gowRightBone = new JsonObject();
        gowRightBone.addProperty("name", "gow_weapon_right");
        gowRightBone.addProperty("parent", "right_hand_74");
        JsonArray gowPivRight = new JsonArray(); gowPivRight.add(Math.round((rightHandPos[0] * 16.0) * 100.0) / 100.0); gowPivRight.add(Math.round((rightHandPos[1] * 16.0) * 100.0) / 100.0); gowPivRight.add(Math.round((rightHandPos[2] * 16.0) * 100.0) / 100.0);
        gowRightBone.add("pivot", gowPivRight);
        JsonArray gowCubesRight = new JsonArray();
        for (FixAllHadesAndGoW.Node gNode : gowNodes) {
            for (int childIdx : gNode.children) {
                FixAllHadesAndGoW.Node childNode = gowNodes.get(childIdx);
                if (childNode.meshIndex >= 0 && gowMeshes.containsKey(childNode.meshIndex)) {
                    FixAllHadesAndGoW.MeshPrimitive mp = gowMeshes.get(childNode.meshIndex);
                    // The right copy passes mirrorX, so its X is negated before the hand position
                    // is added, making it a reflection of the left weapon across X = 0 in the
                    // weapon's own space.
                    JsonObject cubeJson = buildWeaponCubeForHadesHand(mp, childNode.worldMat, rightHandPos, 512.0f, 512.0f, true);
                    gowCubesRight.add(cubeJson);
                }
            }
        }
        gowRightBone.add("cubes", gowCubesRight);
        bonesArr.add(gowRightBone);

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        String finalGeo = gson.toJson(rootGeoJson);
        // The same JSON is written to both destinations.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), finalGeo.getBytes("UTF-8"));

        System.out.println("Clean models generated successfully!");
    }

    /**
     * Turns one weapon mesh into a cube. It transforms the eight corners of the mesh's local
     * bounding box with the node's world matrix and takes the axis-aligned box around the results,
     * so a rotated mesh gets a larger cube. Positions are scaled to 1/16 units, offset by fixed
     * constants, optionally mirrored in X, and then remapped so that source Z becomes output Y and
     * negated source Y becomes output Z. Face UV rectangles come from mp.uvs in groups of four per
     * face.
     */
    static JsonObject buildWeaponCubeCentered(FixAllHadesAndGoW.MeshPrimitive mp, FixAllHadesAndGoW.Mat4 worldMat, float texW, float voffset, boolean mirrorX) {
        double[][] corners = {
            {mp.minX, mp.minY, mp.minZ}, {mp.maxX, mp.minY, mp.minZ},
            {mp.minX, mp.maxY, mp.minZ}, {mp.maxX, mp.maxY, mp.minZ},
            {mp.minX, mp.minY, mp.maxZ}, {mp.maxX, mp.minY, mp.maxZ},
            {mp.minX, mp.maxY, mp.maxZ}, {mp.maxX, mp.maxY, mp.maxZ}
        };
        // The maxima start at -Double.MAX_VALUE, because Double.MIN_VALUE is the smallest positive
        // double and would fail when every coordinate is negative.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;

        for (double[] c : corners) {
            double[] tc = worldMat.transformPoint(c[0], c[1], c[2]);
            // Center offset
            double px = (tc[0] * 16.0 - 9.6) * (mirrorX ? -1 : 1);
            double py = (tc[1] * 16.0 - 0.0);
            double pz = (tc[2] * 16.0 - 8.5);
            // y-up coordinates: (px, pz, -py)
            double fx = px;
            double fy = pz;
            double fz = -py;
            if (fx < minX) minX = fx;
            if (fx > maxX) maxX = fx;
            if (fy < minY) minY = fy;
            if (fy > maxY) maxY = fy;
            if (fz < minZ) minZ = fz;
            if (fz > maxZ) maxZ = fz;
        }

        JsonObject cubeJson = new JsonObject();
        JsonArray origArr = new JsonArray();
        origArr.add(Math.round(minX * 100.0) / 100.0); origArr.add(Math.round(minY * 100.0) / 100.0); origArr.add(Math.round(minZ * 100.0) / 100.0);
        cubeJson.add("origin", origArr);
        JsonArray sizeArr = new JsonArray();
        // Sizes are floored at 0.01, so a flat mesh with zero extent along one axis still yields a
        // positive size; the floor is applied after rounding.
        sizeArr.add(Math.max(0.01, Math.round((maxX - minX) * 100.0) / 100.0)); sizeArr.add(Math.max(0.01, Math.round((maxY - minY) * 100.0) / 100.0)); sizeArr.add(Math.max(0.01, Math.round((maxZ - minZ) * 100.0) / 100.0));
        cubeJson.add("size", sizeArr);

        JsonObject uvJson = new JsonObject();
        String[] faceNames = {"east", "west", "up", "down", "south", "north"};
        // With no UVs, the cube gets an empty uv object. Otherwise face f reads uvs[4f] through
        // uvs[4f+3] in the order of faceNames, and a face whose four entries are not all present
        // is left out.
        if (mp.uvs != null) {
            for (int f = 0; f < 6; f++) {
                int base = f * 4;
                if (base + 3 >= mp.uvs.length) continue;
                float minU = Math.min(Math.min(mp.uvs[base][0], mp.uvs[base+1][0]), Math.min(mp.uvs[base+2][0], mp.uvs[base+3][0]));
                float maxU = Math.max(Math.max(mp.uvs[base][0], mp.uvs[base+1][0]), Math.max(mp.uvs[base+2][0], mp.uvs[base+3][0]));
                float minV = Math.min(Math.min(mp.uvs[base][1], mp.uvs[base+1][1]), Math.min(mp.uvs[base+2][1], mp.uvs[base+3][1]));
                float maxV = Math.max(Math.max(mp.uvs[base][1], mp.uvs[base+1][1]), Math.max(mp.uvs[base+2][1], mp.uvs[base+3][1]));
                JsonObject faceObj = new JsonObject();
                JsonArray uvArr = new JsonArray();
                // Both axes are scaled by texW, and only V gets voffset; for example, U values
                // from 0.25 to 0.5 with texW 256 give a u of 64 and a width of 64.
                uvArr.add(Math.round(minU * texW * 100.0) / 100.0); uvArr.add(Math.round((minV * texW + voffset) * 100.0) / 100.0);
                faceObj.add("uv", uvArr);
                JsonArray uvSizeArr = new JsonArray();
                // The rectangle size is a length, so it takes no offset, only the texW scale.
                uvSizeArr.add(Math.round((maxU - minU) * texW * 100.0) / 100.0); uvSizeArr.add(Math.round((maxV - minV) * texW * 100.0) / 100.0);
                faceObj.add("uv_size", uvSizeArr);
                uvJson.add(faceNames[f], faceObj);
            }
        }
        cubeJson.add("uv", uvJson);
        return cubeJson;
    }

    /**
     * Uses the same corner transform, offsets, mirroring, axis remap, size floor and UV layout as
     * buildWeaponCubeCentered. The hand position is then added, so the cube sits at the hand
     * instead of around the origin.
     */
    static JsonObject buildWeaponCubeForHadesHand(FixAllHadesAndGoW.MeshPrimitive mp, FixAllHadesAndGoW.Mat4 worldMat, double[] handPos, float texW, float voffset, boolean mirrorX) {
        double[][] corners = {
            {mp.minX, mp.minY, mp.minZ}, {mp.maxX, mp.minY, mp.minZ},
            {mp.minX, mp.maxY, mp.minZ}, {mp.maxX, mp.maxY, mp.minZ},
            {mp.minX, mp.minY, mp.maxZ}, {mp.maxX, mp.minY, mp.maxZ},
            {mp.minX, mp.maxY, mp.maxZ}, {mp.maxX, mp.maxY, mp.maxZ}
        };
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;

        for (double[] c : corners) {
            double[] tc = worldMat.transformPoint(c[0], c[1], c[2]);
            // Center GoW model at origin
            double px = (tc[0] * 16.0 - 9.6) * (mirrorX ? -1 : 1);
            double py = (tc[1] * 16.0 - 0.0);
            double pz = (tc[2] * 16.0 - 8.5);
            double fx = px;
            double fy = pz;
            double fz = -py;

            // Add Hades hand position
            fx += handPos[0] * 16.0;
            fy += handPos[1] * 16.0;
            fz += handPos[2] * 16.0;

            if (fx < minX) minX = fx;
            if (fx > maxX) maxX = fx;
            if (fy < minY) minY = fy;
            if (fy > maxY) maxY = fy;
            if (fz < minZ) minZ = fz;
            if (fz > maxZ) maxZ = fz;
        }

        JsonObject cubeJson = new JsonObject();
        JsonArray origArr = new JsonArray();
        origArr.add(Math.round(minX * 100.0) / 100.0); origArr.add(Math.round(minY * 100.0) / 100.0); origArr.add(Math.round(minZ * 100.0) / 100.0);
        cubeJson.add("origin", origArr);
        JsonArray sizeArr = new JsonArray();
        sizeArr.add(Math.max(0.01, Math.round((maxX - minX) * 100.0) / 100.0)); sizeArr.add(Math.max(0.01, Math.round((maxY - minY) * 100.0) / 100.0)); sizeArr.add(Math.max(0.01, Math.round((maxZ - minZ) * 100.0) / 100.0));
        cubeJson.add("size", sizeArr);

        JsonObject uvJson = new JsonObject();
        String[] faceNames = {"east", "west", "up", "down", "south", "north"};
        if (mp.uvs != null) {
            for (int f = 0; f < 6; f++) {
                int base = f * 4;
                if (base + 3 >= mp.uvs.length) continue;
                float minU = Math.min(Math.min(mp.uvs[base][0], mp.uvs[base+1][0]), Math.min(mp.uvs[base+2][0], mp.uvs[base+3][0]));
                float maxU = Math.max(Math.max(mp.uvs[base][0], mp.uvs[base+1][0]), Math.max(mp.uvs[base+2][0], mp.uvs[base+3][0]));
                float minV = Math.min(Math.min(mp.uvs[base][1], mp.uvs[base+1][1]), Math.min(mp.uvs[base+2][1], mp.uvs[base+3][1]));
                float maxV = Math.max(Math.max(mp.uvs[base][1], mp.uvs[base+1][1]), Math.max(mp.uvs[base+2][1], mp.uvs[base+3][1]));
                JsonObject faceObj = new JsonObject();
                JsonArray uvArr = new JsonArray();
                // Both callers pass 512 for voffset, which points V into the lower half of the
                // stacked 512x1024 texture.
                uvArr.add(Math.round(minU * texW * 100.0) / 100.0); uvArr.add(Math.round((minV * texW + voffset) * 100.0) / 100.0);
                faceObj.add("uv", uvArr);
                JsonArray uvSizeArr = new JsonArray();
                uvSizeArr.add(Math.round((maxU - minU) * texW * 100.0) / 100.0); uvSizeArr.add(Math.round((maxV - minV) * texW * 100.0) / 100.0);
                faceObj.add("uv_size", uvSizeArr);
                uvJson.add(faceNames[f], faceObj);
            }
        }
        cubeJson.add("uv", uvJson);
        return cubeJson;
    }
}
