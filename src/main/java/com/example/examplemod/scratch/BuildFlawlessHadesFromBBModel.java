/*
 * Reads a bbmodel JSON and turns its cube elements and outliner group tree into a Bedrock-style
 * "minecraft:geometry" JSON under a single root bone, then converts its keyframe animations into
 * an animation JSON. main parses every element once into a map keyed by uuid. Both the top-level
 * outliner scan and processOutliner look cubes up in that map and pass them to buildBedrockCube.
 * Every group becomes a flat bone entry that names its parent, so bone order follows a depth-first
 * walk. Geometry is written first, then the optional texture copy, then the animation export, and
 * each output also gets a second copy outside the project.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class BuildFlawlessHadesFromBBModel {

    /**
     * Holds one parsed element. origin and rotation stay all-zero when the source omits them, and
     * uvOffset is read only when boxUv is set, so buildBedrockCube can rely on these defaults
     * instead of null checks.
     */
    static class Element {
        String uuid;
        String name;
        double[] from = new double[3];
        double[] to = new double[3];
        double[] origin = new double[3];
        double[] rotation = new double[3];
        JsonObject faces;
        boolean boxUv = false;
        double[] uvOffset = new double[2];
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Building Flawless Hades Model & Animations from Native Source...");

        File bbFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelMaker/01- MC.Java.Desert.Golem/Desert_Golem.bbmodel");
        // Reads the whole file with the platform default charset. Any required key that is missing
        // below makes get(...) return null and throws, so a malformed source aborts before
        // anything is written.
        JsonObject bbRoot = JsonParser.parseString(new String(Files.readAllBytes(bbFile.toPath()))).getAsJsonObject();

        // 128x128 is only the fallback. When "resolution" exists, both width and height must be
        // present or getAsInt throws.
        int texWidth = 128;
        int texHeight = 128;
        if (bbRoot.has("resolution")) {
            JsonObject res = bbRoot.getAsJsonObject("resolution");
            texWidth = res.get("width").getAsInt();
            texHeight = res.get("height").getAsInt();
        }

        // 1. Map all elements from bbModel
        Map<String, Element> elementMap = new HashMap<>();
        JsonArray elementsJson = bbRoot.getAsJsonArray("elements");
        // Each element is stored under its uuid, so a duplicate uuid keeps only the last element
        // read. "from" and "to" must each hold three numbers, and "name" falls back to "cube" when
        // absent.
        for (JsonElement el : elementsJson) {
            JsonObject eo = el.getAsJsonObject();
            Element e = new Element();
            e.uuid = eo.get("uuid").getAsString();
            e.name = eo.has("name") ? eo.get("name").getAsString() : "cube";

            JsonArray from = eo.getAsJsonArray("from");
            e.from[0] = from.get(0).getAsDouble();
            e.from[1] = from.get(1).getAsDouble();
            e.from[2] = from.get(2).getAsDouble();

            JsonArray to = eo.getAsJsonArray("to");
            e.to[0] = to.get(0).getAsDouble();
            e.to[1] = to.get(1).getAsDouble();
            e.to[2] = to.get(2).getAsDouble();

            if (eo.has("origin")) {
                JsonArray orig = eo.getAsJsonArray("origin");
                e.origin[0] = orig.get(0).getAsDouble();
                e.origin[1] = orig.get(1).getAsDouble();
                e.origin[2] = orig.get(2).getAsDouble();
            }

            if (eo.has("rotation")) {
                JsonArray rot = eo.getAsJsonArray("rotation");
                e.rotation[0] = rot.get(0).getAsDouble();
                e.rotation[1] = rot.get(1).getAsDouble();
                e.rotation[2] = rot.get(2).getAsDouble();
            }

            // Box UV is taken only when box_uv is true; without uv_offset the offset stays [0, 0].
            // Per-face data is still stored, but buildBedrockCube ignores it when boxUv is set.
            if (eo.has("box_uv") && eo.get("box_uv").getAsBoolean()) {
                e.boxUv = true;
                if (eo.has("uv_offset")) {
                    JsonArray uvo = eo.getAsJsonArray("uv_offset");
                    e.uvOffset[0] = uvo.get(0).getAsDouble();
                    e.uvOffset[1] = uvo.get(1).getAsDouble();
                }
            }

            if (eo.has("faces")) {
                e.faces = eo.getAsJsonObject("faces");
            }

            elementMap.put(e.uuid, e);
        }

        // 2. Build geometry recursively
        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");

        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        desc.addProperty("texture_width", texWidth);
        desc.addProperty("texture_height", texHeight);
        // The bounds are fixed constants and are not derived from the cube extents.
        desc.addProperty("visible_bounds_width", 5);
        desc.addProperty("visible_bounds_height", 5);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0);
        boundsOffset.add(1.5);
        boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        
        // Root master bone
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0);
        rootPiv.add(0);
        rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        JsonArray outliner = bbRoot.getAsJsonArray("outliner");
        // Cubes placed at the top level of the outliner belong to the root bone.
        JsonArray rootCubes = new JsonArray();
        // Only string entries that match a known element become root cubes here. Group objects are
        // left for processOutliner, and unknown uuids are dropped silently.
        for (JsonElement top : outliner) {
            if (top.isJsonPrimitive() && top.getAsJsonPrimitive().isString() && elementMap.containsKey(top.getAsString())) {
                rootCubes.add(buildBedrockCube(elementMap.get(top.getAsString())));
            }
        }
        if (rootCubes.size() > 0) {
            rootBone.add("cubes", rootCubes);
        }
        // processOutliner appends bones after the root bone, so root stays first in the array.
        processOutliner(outliner, "root", bonesArr, elementMap);

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        // Save geometry JSON
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalGeo = gson.toJson(rootGeoJson);
        // Files.write creates or truncates the target but does not create missing parent
        // directories, so the run must start from the project root where src/main/resources
        // exists.
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), finalGeo.getBytes("UTF-8"));

        // 3. Copy texture if present
        File tex = new File("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016816146.png");
        // The texture copy is skipped silently when the source PNG is absent, which leaves any
        // existing texture in place.
        if (tex.exists()) {
            Files.copy(tex.toPath(), Paths.get("src/main/resources/assets/examplemod/textures/entity/hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(tex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades.png"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(tex.toPath(), Paths.get("C:/Users/devuser/Downloads/hades_texture.png"), StandardCopyOption.REPLACE_EXISTING);
        }

        // 4. Convert all animations
        if (bbRoot.has("animations")) {
            JsonObject animRoot = new JsonObject();
            animRoot.addProperty("format_version", "1.8.0");
            JsonObject animsObj = new JsonObject();

            JsonArray anims = bbRoot.getAsJsonArray("animations");
            for (JsonElement a : anims) {
                JsonObject ao = a.getAsJsonObject();
                String name = ao.get("name").getAsString();
                double length = ao.get("length").getAsDouble();
                // Only the exact loop value "loop" gives true; any other value or a missing key
                // gives false.
                boolean loop = ao.has("loop") && ao.get("loop").getAsString().equals("loop");

                JsonObject animObj = new JsonObject();
                animObj.addProperty("loop", loop);
                animObj.addProperty("animation_length", length);

                JsonObject bonesObj = new JsonObject();
                if (ao.has("animators")) {
                    JsonObject animators = ao.getAsJsonObject("animators");
                    for (String boneKey : animators.keySet()) {
                        JsonObject boneAnim = animators.getAsJsonObject(boneKey);
                        // The animator's "name" is used as the bone key when present, otherwise
                        // its id is used. It must match a bone name produced by processOutliner
                        // for the animation to bind to that bone.
                        String boneName = boneAnim.has("name") ? boneAnim.get("name").getAsString() : boneKey;
                        
                        JsonObject singleBone = new JsonObject();
                        if (boneAnim.has("keyframes")) {
                            JsonArray keyframes = boneAnim.getAsJsonArray("keyframes");
                            JsonObject rotObj = new JsonObject();
                            JsonObject posObj = new JsonObject();
                            JsonObject scaleObj = new JsonObject();

                            for (JsonElement kf : keyframes) {
                                JsonObject kfo = kf.getAsJsonObject();
                                String channel = kfo.get("channel").getAsString();
                                double time = kfo.get("time").getAsDouble();
                                // Rounds the time to three decimals so it makes a short string
                                // key; for example 0.41666 becomes 0.417 and is written as
                                // "0.417". Two keyframes on one channel that round to the same
                                // time share a key, and the later one replaces the earlier one's
                                // value.
                                time = Math.round(time * 1000.0) / 1000.0;

                                JsonArray dataPoints = kfo.getAsJsonArray("data_points");
                                // Only the first data point of each keyframe is used, and
                                // keyframes on any other channel are skipped. A data-point value
                                // that does not parse as a number makes getAsDouble throw.
                                if (dataPoints.size() > 0 && (channel.equals("rotation") || channel.equals("position") || channel.equals("scale"))) {
                                    JsonObject dp = dataPoints.get(0).getAsJsonObject();
                                    JsonArray vec = new JsonArray();
                                    vec.add(dp.get("x").getAsDouble());
                                    vec.add(dp.get("y").getAsDouble());
                                    vec.add(dp.get("z").getAsDouble());

                                    if (channel.equals("rotation")) {
                                        rotObj.add(String.valueOf(time), vec);
                                    } else if (channel.equals("position")) {
                                        posObj.add(String.valueOf(time), vec);
                                    } else if (channel.equals("scale")) {
                                        scaleObj.add(String.valueOf(time), vec);
                                    }
                                }
                            }

                            // Empty channel objects are omitted, so a bone carries only the
                            // channels that actually had keyframes.
                            if (rotObj.size() > 0) singleBone.add("rotation", rotObj);
                            if (posObj.size() > 0) singleBone.add("position", posObj);
                            if (scaleObj.size() > 0) singleBone.add("scale", scaleObj);
                        }
                        // A bone with no converted keyframes is left out of "bones" entirely.
                        if (singleBone.size() > 0) {
                            bonesObj.add(boneName, singleBone);
                        }
                    }
                }

                animObj.add("bones", bonesObj);
                animsObj.add(name, animObj);

                // Alias to game's default generic keys
                if (name.equals("walk")) animsObj.add("fly_walk", animObj);
                if (name.equals("idle")) animsObj.add("stand", animObj);
                if (name.equals("attack")) animsObj.add("chaos_bolt", animObj);
            }

            animRoot.add("animations", animsObj);
            String animStr = gson.toJson(animRoot);
            // The same JSON holding every animation is written three times. The last copy has a
            // walk-specific file name but still contains all of them.
            Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animStr.getBytes("UTF-8"));
            Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animStr.getBytes("UTF-8"));
            Files.write(Paths.get("C:/Users/devuser/Downloads/hades_walk.animation.json"), animStr.getBytes("UTF-8"));
        }

        System.out.println("Flawless Model and Synchronized Animations successfully exported!");
    }

    /**
     * Walks the outliner depth-first and emits one bone per group object, with its parent set to
     * parentName. String entries at this level are skipped, because the caller or the enclosing
     * group's child loop has already placed them as cubes. Bones are appended in pre-order, so a
     * parent always precedes its children in bonesArr.
     */
    static void processOutliner(JsonArray outliner, String parentName, JsonArray bonesArr, Map<String, Element> elementMap) {
        for (JsonElement el : outliner) {
            if (el.isJsonObject()) {
                JsonObject group = el.getAsJsonObject();
                // An unnamed group gets "bone_" plus the current bone count; for example it
                // becomes "bone_3" when three bones already exist. The count only grows, but a
                // named group could still carry the same name.
                String name = group.has("name") ? group.get("name").getAsString() : "bone_" + bonesArr.size();

                JsonObject boneJson = new JsonObject();
                boneJson.addProperty("name", name);
                boneJson.addProperty("parent", parentName);

                JsonArray pivotArr = new JsonArray();
                // The group origin becomes the bone pivot unchanged, and a missing origin pivots
                // at [0, 0, 0].
                if (group.has("origin")) {
                    JsonArray orig = group.getAsJsonArray("origin");
                    pivotArr.add(orig.get(0).getAsDouble());
                    pivotArr.add(orig.get(1).getAsDouble());
                    pivotArr.add(orig.get(2).getAsDouble());
                } else {
                    pivotArr.add(0);
                    pivotArr.add(0);
                    pivotArr.add(0);
                }
                boneJson.add("pivot", pivotArr);

                if (group.has("rotation")) {
                    // The group rotation array is passed through as read, with no change of axis
                    // order or units.
                    boneJson.add("rotation", group.getAsJsonArray("rotation"));
                }

                // Process cubes in this group
                JsonArray cubesArr = new JsonArray();
                // Child groups are collected here and recursed into only after this bone is
                // appended, which keeps each parent ahead of its children.
                JsonArray subGroups = new JsonArray();

                if (group.has("children")) {
                    for (JsonElement child : group.getAsJsonArray("children")) {
                        if (child.isJsonPrimitive() && child.getAsJsonPrimitive().isString()) {
                            // It is a cube UUID reference
                            String uuid = child.getAsString();
                            if (elementMap.containsKey(uuid)) {
                                Element e = elementMap.get(uuid);
                                JsonObject cubeJson = buildBedrockCube(e);
                                cubesArr.add(cubeJson);
                            }
                        } else if (child.isJsonObject()) {
                            // It is a child group
                            subGroups.add(child);
                        }
                    }
                }

                if (cubesArr.size() > 0) {
                    boneJson.add("cubes", cubesArr);
                }

                bonesArr.add(boneJson);

                // Recurse sub-groups
                if (subGroups.size() > 0) {
                    processOutliner(subGroups, name, bonesArr, elementMap);
                }
            }
        }
    }

    /**
     * Turns two opposite corners into a minimum-corner origin and a positive size; for example
     * from [4, 0, 2] and to [2, 6, 8] give origin [2, 0, 2] and size [2, 6, 6]. Coordinates are
     * copied with no axis flip.
     */
    static JsonObject buildBedrockCube(Element e) {
        JsonObject cube = new JsonObject();

        // Coordinates transform
        // from: [fx, fy, fz], to: [tx, ty, tz]
        // Bedrock origin: minimum corner of the box
        // Bedrock size: [w, h, d]
        JsonArray origArr = new JsonArray();
        origArr.add(Math.min(e.from[0], e.to[0]));
        origArr.add(Math.min(e.from[1], e.to[1]));
        origArr.add(Math.min(e.from[2], e.to[2]));
        cube.add("origin", origArr);

        JsonArray sizeArr = new JsonArray();
        sizeArr.add(Math.abs(e.to[0] - e.from[0]));
        sizeArr.add(Math.abs(e.to[1] - e.from[1]));
        sizeArr.add(Math.abs(e.to[2] - e.from[2]));
        cube.add("size", sizeArr);

        // Local cube rotation and pivot if any
        if (e.rotation[0] != 0 || e.rotation[1] != 0 || e.rotation[2] != 0) {
            JsonArray rotArr = new JsonArray();
            rotArr.add(e.rotation[0]);
            rotArr.add(e.rotation[1]);
            rotArr.add(e.rotation[2]);
            cube.add("rotation", rotArr);

            JsonArray pivArr = new JsonArray();
            pivArr.add(e.origin[0]);
            pivArr.add(e.origin[1]);
            pivArr.add(e.origin[2]);
            cube.add("pivot", pivArr);
        }

        // UV
        if (e.boxUv) {
            JsonArray uvArr = new JsonArray();
            uvArr.add(e.uvOffset[0]);
            uvArr.add(e.uvOffset[1]);
            cube.add("uv", uvArr);
        } else if (e.faces != null) {
            JsonObject uvObj = new JsonObject();
            for (String face : e.faces.keySet()) {
                JsonObject faceObj = e.faces.getAsJsonObject(face);
                JsonObject cleanFace = new JsonObject();
                if (faceObj.has("uv")) {
                    // Corners may arrive in either order, so min gives the start corner and abs
                    // gives the size; for example [10, 4, 6, 12] gives uv [6, 4] and uv_size [4,
                    // 8]. Which corner came first is not kept, and a face without "uv" is written
                    // as an empty object.
                    JsonArray uv = faceObj.getAsJsonArray("uv"); // [u1, v1, u2, v2]
                    double u1 = uv.get(0).getAsDouble();
                    double v1 = uv.get(1).getAsDouble();
                    double u2 = uv.get(2).getAsDouble();
                    double v2 = uv.get(3).getAsDouble();

                    JsonArray uvCoord = new JsonArray();
                    uvCoord.add(Math.min(u1, u2));
                    uvCoord.add(Math.min(v1, v2));
                    cleanFace.add("uv", uvCoord);

                    JsonArray uvSize = new JsonArray();
                    uvSize.add(Math.abs(u2 - u1));
                    uvSize.add(Math.abs(v2 - v1));
                    cleanFace.add("uv_size", uvSize);
                }
                uvObj.add(face, cleanFace);
            }
            cube.add("uv", uvObj);
        }

        return cube;
    }
}
