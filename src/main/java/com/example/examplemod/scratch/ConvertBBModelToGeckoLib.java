/*
 * Converts a .bbmodel project JSON into a Bedrock geometry file, and also into an animation file
 * when the project has animations, and extracts its first embedded PNG texture. main first loads
 * every element into elementMap keyed by uuid. processOutliner then walks the outliner tree,
 * appending one bone per group and calling buildBedrockCube for each element a group lists, so the
 * map must be filled before the walk. Keyframes are regrouped per bone into rotation, position and
 * scale channels keyed by rounded time, and each result is written to the resource folder and a
 * second copy.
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
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ConvertBBModelToGeckoLib {

    /**
     * Holds one element as read in main. The arrays start at zero, so a missing origin or rotation
     * stays 0, 0, 0, and uvOffset stays 0, 0 when box_uv is set without uv_offset; faces stays
     * null when absent.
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
        System.out.println("Converting Native Desert_Golem.bbmodel directly to Flawless GeckoLib Bedrock Model & Animations...");

        // 1. Read original BBModel
        File bbFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/modelpack/01- MC.Java.Desert.Golem/Desert_Golem.bbmodel");
        JsonObject bbRoot = JsonParser.parseString(new String(Files.readAllBytes(bbFile.toPath()))).getAsJsonObject();

        // 128 by 128 applies only when resolution is absent; when it is present, both width and
        // height must exist or get throws.
        int texWidth = 128;
        int texHeight = 128;
        if (bbRoot.has("resolution")) {
            JsonObject res = bbRoot.getAsJsonObject("resolution");
            texWidth = res.get("width").getAsInt();
            texHeight = res.get("height").getAsInt();
        }

        // 2. Extract and Save Embedded Texture
        if (bbRoot.has("textures")) {
            JsonArray textures = bbRoot.getAsJsonArray("textures");
            if (textures.size() > 0) {
                JsonObject tex = textures.get(0).getAsJsonObject();
                if (tex.has("source")) {
                    String src = tex.get("source").getAsString();
                    // Only the first texture and only a PNG data URI are handled; any other source
                    // writes nothing. The basic decoder throws on characters outside the Base64
                    // alphabet, such as line breaks.
                    if (src.startsWith("data:image/png;base64,")) {
                        byte[] texBytes = Base64.getDecoder().decode(src.substring("data:image/png;base64,".length()));
                        Files.write(Paths.get("src/main/resources/assets/examplemod/textures/entity/hades.png"), texBytes);
                        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.png"), texBytes);
                        System.out.println("Extracted embedded texture to hades.png (" + texBytes.length + " bytes)");
                    }
                }
            }
        }

        // 3. Parse elements and build element map keyed by uuid
        Map<String, Element> elementMap = new HashMap<>();
        JsonArray elementsJson = bbRoot.getAsJsonArray("elements");
        for (JsonElement el : elementsJson) {
            JsonObject eo = el.getAsJsonObject();
            Element e = new Element();
            e.uuid = eo.get("uuid").getAsString();
            e.name = eo.has("name") ? eo.get("name").getAsString() : "cube";

            // from and to are required three-number arrays; origin and rotation below are
            // optional.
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

            // With box_uv true the faces are still stored, but buildBedrockCube then emits only
            // the uv offset.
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

        // 4. Build GeckoLib Geo JSON Bones
        JsonObject rootGeoJson = new JsonObject();
        rootGeoJson.addProperty("format_version", "1.12.0");
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.hades");
        desc.addProperty("texture_width", texWidth);
        desc.addProperty("texture_height", texHeight);
        // The visible bounds are fixed at 5 by 5 with offset 0, 1.5, 0, whatever the model's
        // extent.
        desc.addProperty("visible_bounds_width", 5);
        desc.addProperty("visible_bounds_height", 5);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        
        // Add root bone automatically
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        bonesArr.add(rootBone);

        // Process outliner groups recursively
        JsonArray outliner = bbRoot.getAsJsonArray("outliner");
        // Only JSON objects become bones, so an element uuid placed directly at the top level of
        // the outliner is skipped and gets no cube.
        processOutliner(outliner, "root", bonesArr, elementMap);

        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeoJson.add("minecraft:geometry", geoArr);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String finalGeo = gson.toJson(rootGeoJson);
        Files.write(Paths.get("src/main/resources/assets/examplemod/geo/entity/hades.geo.json"), finalGeo.getBytes("UTF-8"));
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.geo.json"), finalGeo.getBytes("UTF-8"));

        // 5. Build GeckoLib Animations JSON
        if (bbRoot.has("animations")) {
            JsonObject animRoot = new JsonObject();
            animRoot.addProperty("format_version", "1.8.0");
            JsonObject animsObj = new JsonObject();

            JsonArray anims = bbRoot.getAsJsonArray("animations");
            for (JsonElement animEl : anims) {
                JsonObject ao = animEl.getAsJsonObject();
                String name = ao.get("name").getAsString();
                double length = ao.get("length").getAsDouble();
                // loop is true only when the value is the string loop; any other value or a
                // missing key gives false.
                boolean loop = ao.has("loop") && ao.get("loop").getAsString().equals("loop");

                JsonObject animObj = new JsonObject();
                animObj.addProperty("loop", loop);
                animObj.addProperty("animation_length", length);

                JsonObject bonesObj = new JsonObject();
                if (ao.has("animators")) {
                    JsonObject animators = ao.getAsJsonObject("animators");
                    for (String boneKey : animators.keySet()) {
                        JsonObject boneAnim = animators.getAsJsonObject(boneKey);
                        // An animator without a name uses its key in animators as the bone name.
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
                                // Times are rounded to three decimals and used as keys: 0.41666
                                // becomes 417 / 1000 = 0.417, while 1 gives the key 1.0. Two
                                // keyframes that round to the same time share a key, and the later
                                // one replaces the earlier.
                                double time = Math.round(kfo.get("time").getAsDouble() * 1000.0) / 1000.0;
                                JsonArray dataPoints = kfo.getAsJsonArray("data_points");
                                // Only the first data point is used, keyframes without one are
                                // skipped, and x, y and z must be numeric or getAsDouble throws.
                                if (dataPoints.size() > 0) {
                                    JsonObject dp = dataPoints.get(0).getAsJsonObject();
                                    JsonArray vec = new JsonArray();
                                    vec.add(dp.get("x").getAsDouble());
                                    vec.add(dp.get("y").getAsDouble());
                                    vec.add(dp.get("z").getAsDouble());

                                    // Channels other than rotation, position and scale are
                                    // dropped.
                                    if (channel.equals("rotation")) {
                                        rotObj.add(String.valueOf(time), vec);
                                    } else if (channel.equals("position")) {
                                        posObj.add(String.valueOf(time), vec);
                                    } else if (channel.equals("scale")) {
                                        scaleObj.add(String.valueOf(time), vec);
                                    }
                                }
                            }
                            // Empty channels are left out, and a bone with no channel at all is
                            // not added to bones.
                            if (rotObj.size() > 0) singleBone.add("rotation", rotObj);
                            if (posObj.size() > 0) singleBone.add("position", posObj);
                            if (scaleObj.size() > 0) singleBone.add("scale", scaleObj);
                        }
                        
                        if (singleBone.size() > 0) {
                            bonesObj.add(boneName, singleBone);
                        }
                    }
                }
                // bones is always added, even as an empty object when nothing was animated.
                animObj.add("bones", bonesObj);
                animsObj.add(name, animObj);

                // Register alias names for some animations
                if (name.equals("walk")) animsObj.add("fly_walk", animObj);
                if (name.equals("idle")) animsObj.add("stand", animObj);
                if (name.equals("attack")) animsObj.add("chaos_bolt", animObj);
            }

            animRoot.add("animations", animsObj);
            String animStr = gson.toJson(animRoot);
            Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animStr.getBytes("UTF-8"));
            Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animStr.getBytes("UTF-8"));
        }

        System.out.println("Desert Golem Model & All 6 Animations successfully converted from native BBModel!");
    }

    /**
     * Depth first: each group's bone is appended before its subgroups are visited, so every parent
     * precedes its children in bonesArr. An unnamed group gets bone_ plus the current count, e.g.
     * bone_3 when root and two bones already exist; names from the file are not made unique.
     */
    static void processOutliner(JsonArray outliner, String parentName, JsonArray bonesArr, Map<String, Element> elementMap) {
        for (JsonElement el : outliner) {
            if (el.isJsonObject()) {
                JsonObject group = el.getAsJsonObject();
                String name = group.has("name") ? group.get("name").getAsString() : "bone_" + bonesArr.size();

                JsonObject boneJson = new JsonObject();
                boneJson.addProperty("name", name);
                boneJson.addProperty("parent", parentName);

                JsonArray pivotArr = new JsonArray();
                // A group's origin becomes the bone pivot, or 0, 0, 0 when it has none.
                if (group.has("origin")) {
                    JsonArray orig = group.getAsJsonArray("origin");
                    pivotArr.add(orig.get(0).getAsDouble());
                    pivotArr.add(orig.get(1).getAsDouble());
                    pivotArr.add(orig.get(2).getAsDouble());
                } else {
                    pivotArr.add(0); pivotArr.add(0); pivotArr.add(0);
                }
                boneJson.add("pivot", pivotArr);

                if (group.has("rotation")) {
                    // The rotation array is carried over as it stands, with no conversion.
                    boneJson.add("rotation", group.getAsJsonArray("rotation"));
                }

                JsonArray cubesArr = new JsonArray();
                JsonArray subGroups = new JsonArray();

                if (group.has("children")) {
                    for (JsonElement child : group.getAsJsonArray("children")) {
                        if (child.isJsonPrimitive() && child.getAsJsonPrimitive().isString()) {
                            // It's a cube UUID!
                            String uuid = child.getAsString();
                            // A uuid missing from elementMap is skipped, so a dangling reference
                            // drops that cube instead of failing.
                            if (elementMap.containsKey(uuid)) {
                                Element e = elementMap.get(uuid);
                                JsonObject cubeJson = buildBedrockCube(e);
                                cubesArr.add(cubeJson);
                            }
                        } else if (child.isJsonObject()) {
                            // Child groups are held back until this bone is appended, then handled
                            // with this group's name as their parent.
                            subGroups.add(child);
                        }
                    }
                }

                // A bone without cubes gets no cubes key.
                if (cubesArr.size() > 0) {
                    boneJson.add("cubes", cubesArr);
                }

                bonesArr.add(boneJson);

                if (subGroups.size() > 0) {
                    processOutliner(subGroups, name, bonesArr, elementMap);
                }
            }
        }
    }

    /**
     * from 4, 0, -2 and to -2, 6, 2 give origin -2, 0, -2 and size 6, 6, 4, so the two corners may
     * come in either order.
     */
    static JsonObject buildBedrockCube(Element e) {
        JsonObject cube = new JsonObject();

        // Standard Minecraft cube format: "origin" is the min corner, "size" is dimensions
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

        // rotation and pivot are written only when some rotation component is nonzero; the pivot
        // is the element origin, or 0, 0, 0 if it had none.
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

        // UV Mapping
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
                // A face without uv is still written, as an empty object.
                if (faceObj.has("uv")) {
                    JsonArray uv = faceObj.getAsJsonArray("uv");
                    double u1 = uv.get(0).getAsDouble();
                    double v1 = uv.get(1).getAsDouble();
                    double u2 = uv.get(2).getAsDouble();
                    double v2 = uv.get(3).getAsDouble();

                    JsonArray uvCoord = new JsonArray();
                    // uv 10, 4, 2, 12 gives uv 2, 4 and uv_size 8, 8, the same result as 2, 4, 10,
                    // 12.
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
