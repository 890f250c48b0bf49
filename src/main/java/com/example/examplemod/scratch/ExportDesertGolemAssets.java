/*
 * Converts a .bbmodel project JSON into three resource files: the first embedded PNG texture, a
 * Minecraft geometry file and an animation file. main first reads the project and decodes the
 * texture. It then fills a map of cubes keyed by uuid, which must exist before processOutliner
 * runs, because outliner groups refer to cubes only by uuid. processOutliner walks the group tree
 * recursively and appends every bone to one shared JsonArray, which main then wraps in the
 * geometry document. Animations are converted last, separately from the bones, and are keyed by
 * the bone name each animator carries.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExportDesertGolemAssets {

    /**
     * Holds the element values needed when bones are built; origin and rotation stay zero when the
     * element omits them, and hasRot becomes true only when some rotation angle is non-zero.
     */
    static class BbCube {
        String uuid;
        String name;
        double[] from = new double[3];
        double[] to = new double[3];
        double[] origin = new double[3];
        double[] rotation = new double[3];
        boolean hasRot = false;
        /**
         * Raw faces object from the element, read later only for each face's uv; null when the
         * element has no faces.
         */
        JsonObject faces;
    }

    /**
     * Output paths are relative, so they resolve against the working directory and land under
     * src/main/resources only when run from the project root.
     */
    public static void main(String[] args) throws Exception {
        File bbFile = new File("C:/Users/devuser/Desktop/Desert_Golem_Animated.bbmodel");
        if (!bbFile.exists()) {
            System.out.println("File not found: " + bbFile.getAbsolutePath());
            return;
        }

        String jsonStr = Files.readString(bbFile.toPath());
        JsonObject bbJson = JsonParser.parseString(jsonStr).getAsJsonObject();

        // 1. TEXTURE EXTRACT
        JsonArray textures = bbJson.getAsJsonArray("textures");
        // Only the first texture is exported, and only when its source is an inline base64 PNG
        // data URI; any other source is skipped without a message.
        if (textures != null && textures.size() > 0) {
            JsonObject texObj = textures.get(0).getAsJsonObject();
            String src = texObj.get("source").getAsString();
            if (src.startsWith("data:image/png;base64,")) {
                String b64 = src.substring("data:image/png;base64,".length());
                // An invalid base64 payload throws IllegalArgumentException here, which ends main
                // before any geometry is written.
                byte[] pngBytes = Base64.getDecoder().decode(b64);
                File targetTex = new File("src/main/resources/assets/examplemod/textures/entity/desert_golem.png");
                targetTex.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(targetTex)) {
                    fos.write(pngBytes);
                }
                System.out.println("Exported texture to: " + targetTex.getAbsolutePath() + " (" + pngBytes.length + " bytes)");
            }
        }

        // 2. PARSE CUBES
        Map<String, BbCube> cubeMap = new HashMap<>();
        JsonArray elements = bbJson.getAsJsonArray("elements");
        if (elements != null) {
            // Every element needs uuid, from and to, or a read throws and stops the export; a
            // repeated uuid replaces the earlier cube in the map.
            for (JsonElement el : elements) {
                JsonObject obj = el.getAsJsonObject();
                BbCube cube = new BbCube();
                cube.uuid = obj.get("uuid").getAsString();
                cube.name = obj.has("name") ? obj.get("name").getAsString() : "cube";
                
                JsonArray from = obj.getAsJsonArray("from");
                cube.from[0] = from.get(0).getAsDouble();
                cube.from[1] = from.get(1).getAsDouble();
                cube.from[2] = from.get(2).getAsDouble();
                
                JsonArray to = obj.getAsJsonArray("to");
                cube.to[0] = to.get(0).getAsDouble();
                cube.to[1] = to.get(1).getAsDouble();
                cube.to[2] = to.get(2).getAsDouble();
                
                if (obj.has("origin")) {
                    JsonArray orig = obj.getAsJsonArray("origin");
                    cube.origin[0] = orig.get(0).getAsDouble();
                    cube.origin[1] = orig.get(1).getAsDouble();
                    cube.origin[2] = orig.get(2).getAsDouble();
                }
                
                if (obj.has("rotation")) {
                    JsonArray rot = obj.getAsJsonArray("rotation");
                    cube.rotation[0] = rot.get(0).getAsDouble();
                    cube.rotation[1] = rot.get(1).getAsDouble();
                    cube.rotation[2] = rot.get(2).getAsDouble();
                    // An all-zero rotation leaves hasRot false, so the cube is later written
                    // without its own pivot or rotation.
                    if (cube.rotation[0] != 0 || cube.rotation[1] != 0 || cube.rotation[2] != 0) {
                        cube.hasRot = true;
                    }
                }
                
                cube.faces = obj.getAsJsonObject("faces");
                cubeMap.put(cube.uuid, cube);
            }
        }
        System.out.println("Parsed cubes: " + cubeMap.size());

        // 3. PARSE OUTLINER AND GENERATE BONES
        JsonArray outliner = bbJson.getAsJsonArray("outliner");
        JsonArray bonesArray = new JsonArray();
        // Bones are appended in pre-order, so each bone appears in the array after its parent.
        processOutliner(outliner, null, cubeMap, bonesArray);

        // 4. GEOMETRY JSON CONSTRUCTION
        JsonObject geoRoot = new JsonObject();
        geoRoot.addProperty("format_version", "1.12.0");
        JsonArray geomArray = new JsonArray();
        JsonObject geom = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.desert_golem");
        // The declared texture size is fixed and not read from the exported PNG; uv values are
        // copied in the project's own pixel units.
        desc.addProperty("texture_width", 1024);
        desc.addProperty("texture_height", 1024);
        desc.addProperty("visible_bounds_width", 12);
        desc.addProperty("visible_bounds_height", 10);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0);
        boundsOffset.add(2.5);
        boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geom.add("description", desc);
        geom.add("bones", bonesArray);
        geomArray.add(geom);
        geoRoot.add("minecraft:geometry", geomArray);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        File targetGeo = new File("src/main/resources/assets/examplemod/geo/entity/desert_golem.geo.json");
        targetGeo.getParentFile().mkdirs();
        // Files.writeString replaces any existing geometry file.
        Files.writeString(targetGeo.toPath(), gson.toJson(geoRoot));
        System.out.println("Exported geometry to: " + targetGeo.getAbsolutePath() + " (" + bonesArray.size() + " bones)");

        // 5. ANIMATION JSON CONSTRUCTION
        JsonArray bbAnims = bbJson.getAsJsonArray("animations");
        JsonObject animRoot = new JsonObject();
        animRoot.addProperty("format_version", "1.8.0");
        JsonObject animationsObj = new JsonObject();

        if (bbAnims != null) {
            // Each animation must have name, loop and length; loop becomes true only for the exact
            // string "loop", and any other value gives false.
            for (JsonElement aEl : bbAnims) {
                JsonObject aObj = aEl.getAsJsonObject();
                String name = aObj.get("name").getAsString();
                String animKey = "animation.desert_golem." + name;
                
                JsonObject animEntry = new JsonObject();
                boolean isLoop = "loop".equals(aObj.get("loop").getAsString());
                animEntry.addProperty("loop", isLoop);
                animEntry.addProperty("animation_length", aObj.get("length").getAsDouble());

                JsonObject bonesAnimObj = new JsonObject();
                JsonObject animators = aObj.getAsJsonObject("animators");
                if (animators != null) {
                    // The animator's map key is not used; entries are keyed by the animator's name
                    // field, the same kind of name the bones carry.
                    for (Map.Entry<String, JsonElement> entry : animators.entrySet()) {
                        JsonObject bAnim = entry.getValue().getAsJsonObject();
                        String boneName = bAnim.get("name").getAsString();
                        JsonArray keyframes = bAnim.getAsJsonArray("keyframes");
                        
                        JsonObject rotObj = new JsonObject();
                        JsonObject posObj = new JsonObject();
                        
                        if (keyframes != null) {
                            for (JsonElement kEl : keyframes) {
                                JsonObject kf = kEl.getAsJsonObject();
                                String channel = kf.get("channel").getAsString();
                                double time = kf.get("time").getAsDouble();
                                JsonArray dps = kf.getAsJsonArray("data_points");
                                // Only the first data point of each keyframe is used, and
                                // keyframes without data points are dropped. Gson's getAsDouble
                                // throws NumberFormatException when a component is not numeric.
                                if (dps != null && dps.size() > 0) {
                                    JsonObject dp = dps.get(0).getAsJsonObject();
                                    double x = dp.get("x").getAsDouble();
                                    double y = dp.get("y").getAsDouble();
                                    double z = dp.get("z").getAsDouble();

                                    JsonObject vecObj = new JsonObject();
                                    JsonArray vecArr = new JsonArray();
                                    vecArr.add(x);
                                    vecArr.add(y);
                                    vecArr.add(z);
                                    vecObj.add("vector", vecArr);

                                    // Locale.US keeps a dot as the decimal separator. The time is
                                    // formatted with four decimals, then trailing zeros are
                                    // trimmed, keeping at least one decimal: 0.5 gives 0.5000,
                                    // trimmed to 0.5; 2 gives 2.0000, trimmed to 2., then 2, and
                                    // finally .0 is appended to give 2.0.
                                    String timeStr = String.format(Locale.US, "%.4f", time);
                                    while (timeStr.contains(".") && (timeStr.endsWith("0") || timeStr.endsWith("."))) {
                                        if (timeStr.endsWith(".")) {
                                            timeStr = timeStr.substring(0, timeStr.length() - 1);
                                            break;
                                        }
                                        timeStr = timeStr.substring(0, timeStr.length() - 1);
                                    }
                                    if (!timeStr.contains(".")) {
                                        timeStr += ".0";
                                    }

                                    // Channels other than rotation and position are dropped. Two
                                    // keyframes whose times round to the same four-decimal key
                                    // share one entry, and the later one replaces the earlier.
                                    if ("rotation".equals(channel)) {
                                        rotObj.add(timeStr, vecObj);
                                    } else if ("position".equals(channel)) {
                                        posObj.add(timeStr, vecObj);
                                    }
                                }
                            }
                        }
                        JsonObject bEntry = new JsonObject();
                        if (rotObj.size() > 0) bEntry.add("rotation", rotObj);
                        if (posObj.size() > 0) bEntry.add("position", posObj);
                        // A bone with no usable keyframes is left out instead of being written as
                        // an empty object.
                        if (bEntry.size() > 0) {
                            bonesAnimObj.add(boneName, bEntry);
                        }
                    }
                }
                animEntry.add("bones", bonesAnimObj);
                animationsObj.add(animKey, animEntry);
            }
        }
        animRoot.add("animations", animationsObj);

        File targetAnim = new File("src/main/resources/assets/examplemod/animations/entity/desert_golem.animation.json");
        targetAnim.getParentFile().mkdirs();
        // The animation file is overwritten, and the count printed is the number of animation
        // keys; a repeated animation name replaces the earlier entry.
        Files.writeString(targetAnim.toPath(), gson.toJson(animRoot));
        System.out.println("Exported animations to: " + targetAnim.getAbsolutePath() + " (" + animationsObj.size() + " animations)");
    }

    /**
     * Turns each JSON object in the outliner into a bone object linked to its parent by name.
     * String children are cube uuids resolved through cubeMap, and object children are nested
     * groups handled after the current bone is added. String entries at this level are not turned
     * into bones.
     */
    private static void processOutliner(JsonArray outliner, String parentName, Map<String, BbCube> cubeMap, JsonArray bonesArray) {
        if (outliner == null) return;
        for (JsonElement item : outliner) {
            if (item.isJsonObject()) {
                JsonObject obj = item.getAsJsonObject();
                // The name falls back to the uuid, then to bone_ plus the current bone count; for
                // example, a group reached when three bones exist becomes bone_3.
                String name = obj.has("name") ? obj.get("name").getAsString() : 
                              (obj.has("uuid") ? obj.get("uuid").getAsString() : "bone_" + bonesArray.size());

                JsonObject bone = new JsonObject();
                bone.addProperty("name", name);
                if (parentName != null) {
                    bone.addProperty("parent", parentName);
                }

                JsonArray pivot = new JsonArray();
                // A group without an origin gets a zero pivot.
                if (obj.has("origin")) {
                    JsonArray orig = obj.getAsJsonArray("origin");
                    pivot.add(orig.get(0).getAsDouble());
                    pivot.add(orig.get(1).getAsDouble());
                    pivot.add(orig.get(2).getAsDouble());
                } else {
                    pivot.add(0);
                    pivot.add(0);
                    pivot.add(0);
                }
                bone.add("pivot", pivot);

                if (obj.has("rotation")) {
                    JsonArray rot = obj.getAsJsonArray("rotation");
                    double rx = rot.get(0).getAsDouble();
                    double ry = rot.get(1).getAsDouble();
                    double rz = rot.get(2).getAsDouble();
                    // An all-zero group rotation is omitted from the bone.
                    if (rx != 0 || ry != 0 || rz != 0) {
                        JsonArray bRot = new JsonArray();
                        bRot.add(rx);
                        bRot.add(ry);
                        bRot.add(rz);
                        bone.add("rotation", bRot);
                    }
                }

                JsonArray cubesArr = new JsonArray();
                if (obj.has("children")) {
                    JsonArray children = obj.getAsJsonArray("children");
                    JsonArray childGroups = new JsonArray();
                    // A uuid missing from cubeMap is skipped without a message.
                    for (JsonElement ch : children) {
                        if (ch.isJsonPrimitive() && ch.getAsJsonPrimitive().isString()) {
                            String cubeUuid = ch.getAsString();
                            BbCube cube = cubeMap.get(cubeUuid);
                            if (cube != null) {
                                JsonObject cObj = new JsonObject();
                                JsonArray origin = new JsonArray();
                                // The cube origin is the element's from corner. Each size
                                // component is to minus from, rounded to three decimals; for
                                // example, a difference of 0.12345 is written as 0.123, and from
                                // greater than to gives a negative size.
                                origin.add(cube.from[0]);
                                origin.add(cube.from[1]);
                                origin.add(cube.from[2]);
                                cObj.add("origin", origin);
                                
                                JsonArray size = new JsonArray();
                                size.add(Math.round((cube.to[0] - cube.from[0]) * 1000.0) / 1000.0);
                                size.add(Math.round((cube.to[1] - cube.from[1]) * 1000.0) / 1000.0);
                                size.add(Math.round((cube.to[2] - cube.from[2]) * 1000.0) / 1000.0);
                                cObj.add("size", size);

                                // A cube's own pivot, taken from its element origin, and its
                                // rotation are written only for elements whose rotation is
                                // non-zero.
                                if (cube.hasRot) {
                                    JsonArray cPivot = new JsonArray();
                                    cPivot.add(cube.origin[0]);
                                    cPivot.add(cube.origin[1]);
                                    cPivot.add(cube.origin[2]);
                                    cObj.add("pivot", cPivot);

                                    JsonArray cRot = new JsonArray();
                                    cRot.add(cube.rotation[0]);
                                    cRot.add(cube.rotation[1]);
                                    cRot.add(cube.rotation[2]);
                                    cObj.add("rotation", cRot);
                                }

                                if (cube.faces != null) {
                                    JsonObject uvObj = new JsonObject();
                                    // Faces are written in a fixed order. Each corner pair becomes
                                    // a start plus a size, so [4, 8, 12, 10] gives uv [4, 8] and
                                    // uv_size [8, 2], and a face with u2 below u1 gets a negative
                                    // width.
                                    for (String face : new String[]{"north", "south", "east", "west", "up", "down"}) {
                                        if (cube.faces.has(face)) {
                                            JsonObject fObj = cube.faces.getAsJsonObject(face);
                                            JsonArray uvArr = fObj.getAsJsonArray("uv");
                                            // Faces with fewer than four uv numbers are left out
                                            // of the cube's uv object.
                                            if (uvArr != null && uvArr.size() >= 4) {
                                                double u1 = uvArr.get(0).getAsDouble();
                                                double v1 = uvArr.get(1).getAsDouble();
                                                double u2 = uvArr.get(2).getAsDouble();
                                                double v2 = uvArr.get(3).getAsDouble();

                                                JsonObject faceData = new JsonObject();
                                                JsonArray faceUv = new JsonArray();
                                                faceUv.add(u1);
                                                faceUv.add(v1);
                                                faceData.add("uv", faceUv);
                                                
                                                JsonArray faceUvSize = new JsonArray();
                                                faceUvSize.add(u2 - u1);
                                                faceUvSize.add(v2 - v1);
                                                faceData.add("uv_size", faceUvSize);
                                                
                                                uvObj.add(face, faceData);
                                            }
                                        }
                                    }
                                    cObj.add("uv", uvObj);
                                }
                                cubesArr.add(cObj);
                            }
                        } else if (ch.isJsonObject()) {
                            childGroups.add(ch);
                        }
                    }
                    // The cubes key is added only when at least one child uuid was resolved.
                    if (cubesArr.size() > 0) {
                        bone.add("cubes", cubesArr);
                    }
                    // The bone is added before the recursion, so nested groups always follow their
                    // parent in bonesArray.
                    bonesArray.add(bone);
                    processOutliner(childGroups, name, cubeMap, bonesArray);
                } else {
                    // A group without a children key still becomes a bone, without cubes.
                    bonesArray.add(bone);
                }
            }
        }
    }
}
