/*
 * Converts an element-based model JSON into a geometry JSON with a single bone, holding one cube
 * per element. Each element has from/to corners, an optional single-axis rotation and per-face uv
 * rectangles. Coordinates are shifted by fixed offsets, and origins, sizes and pivots are rounded
 * to three decimals. Face UVs are doubled to fit a 32x32 texture, and the same JSON is written to
 * two paths.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConvertClawModel {
    public static void main(String[] args) throws Exception {
        System.out.println("Converting Claw Model from Blockbench JSON to Bedrock Geo JSON...");
        
        // The input is read with the platform default charset, and the call throws if the file is
        // missing.
        String inputStr = new String(Files.readAllBytes(Paths.get("C:/Users/user/Downloads/claws_of_hades_input.json")));
        JsonObject bbmodel = JsonParser.parseString(inputStr).getAsJsonObject();
        // If the input has no elements array, this is null and the loop below throws.
        JsonArray elements = bbmodel.getAsJsonArray("elements");
        
        JsonObject root = new JsonObject();
        root.addProperty("format_version", "1.12.0");
        
        JsonArray geometryArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        
        JsonObject description = new JsonObject();
        description.addProperty("identifier", "geometry.claws_of_hades");
        // These 32x32 dimensions must match the ×2 UV scaling applied to each face below.
        description.addProperty("texture_width", 32);
        description.addProperty("texture_height", 32);
        description.addProperty("visible_bounds_width", 2);
        description.addProperty("visible_bounds_height", 2.5);
        
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(0.75); boundsOffset.add(0);
        description.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", description);
        
        JsonArray bonesArr = new JsonArray();
        JsonObject bone = new JsonObject();
        bone.addProperty("name", "bone");
        
        // Pivot Y is 3.5; elements are shifted by 8.4 on X and 8.5 on Z
        JsonArray pivot = new JsonArray();
        pivot.add(0.0); pivot.add(3.5); pivot.add(0.0);
        bone.add("pivot", pivot);
        
        JsonArray cubesArr = new JsonArray();
        // Because pivotY and the added 3.5 are equal, y passes through unchanged while x and z
        // shift. A corner at [10, 2, 8] becomes [1.6, 2, -0.5].
        double pivotX = 8.4;
        double pivotY = 3.5;
        double pivotZ = 8.5;
        
        for (JsonElement el : elements) {
            JsonObject cube = el.getAsJsonObject();
            JsonArray fromArr = cube.getAsJsonArray("from");
            JsonArray toArr = cube.getAsJsonArray("to");
            
            // Translate relative to the pivot
            double fx = fromArr.get(0).getAsDouble() - pivotX;
            double fy = fromArr.get(1).getAsDouble() - pivotY + 3.5;
            double fz = fromArr.get(2).getAsDouble() - pivotZ;
            
            double tx = toArr.get(0).getAsDouble() - pivotX;
            double ty = toArr.get(1).getAsDouble() - pivotY + 3.5;
            double tz = toArr.get(2).getAsDouble() - pivotZ;
            
            // Size is to minus from on each axis. If to is below from, the negative size is kept.
            double sizeX = Math.round((tx - fx) * 1000.0) / 1000.0;
            double sizeY = Math.round((ty - fy) * 1000.0) / 1000.0;
            double sizeZ = Math.round((tz - fz) * 1000.0) / 1000.0;
            
            JsonObject cubeJson = new JsonObject();
            
            JsonArray originArr = new JsonArray();
            originArr.add(Math.round(fx * 1000.0) / 1000.0);
            originArr.add(Math.round(fy * 1000.0) / 1000.0);
            originArr.add(Math.round(fz * 1000.0) / 1000.0);
            cubeJson.add("origin", originArr);
            
            JsonArray sizeArr = new JsonArray();
            sizeArr.add(sizeX); sizeArr.add(sizeY); sizeArr.add(sizeZ);
            cubeJson.add("size", sizeArr);
            
            // Handle rotation
            if (cube.has("rotation")) {
                JsonObject rot = cube.getAsJsonObject("rotation");
                double angle = rot.get("angle").getAsDouble();
                String axis = rot.get("axis").getAsString();
                JsonArray rotOrigin = rot.getAsJsonArray("origin");
                
                double ox = rotOrigin.get(0).getAsDouble() - pivotX;
                double oy = rotOrigin.get(1).getAsDouble() - pivotY + 3.5;
                double oz = rotOrigin.get(2).getAsDouble() - pivotZ;
                
                JsonArray pivotJson = new JsonArray();
                pivotJson.add(Math.round(ox * 1000.0) / 1000.0);
                pivotJson.add(Math.round(oy * 1000.0) / 1000.0);
                pivotJson.add(Math.round(oz * 1000.0) / 1000.0);
                cubeJson.add("pivot", pivotJson);
                
                JsonArray rotationArr = new JsonArray();
                // Angles about x and y are negated, and any other axis value is treated as z with
                // the angle kept. For example, 22.5 about y gives [0, -22.5, 0].
                if ("x".equalsIgnoreCase(axis)) {
                    rotationArr.add(-angle); rotationArr.add(0); rotationArr.add(0);
                } else if ("y".equalsIgnoreCase(axis)) {
                    rotationArr.add(0); rotationArr.add(-angle); rotationArr.add(0);
                } else {
                    rotationArr.add(0); rotationArr.add(0); rotationArr.add(angle);
                }
                cubeJson.add("rotation", rotationArr);
            }
            
            // Map UVs
            if (cube.has("faces")) {
                JsonObject facesObj = cube.getAsJsonObject("faces");
                JsonObject uvJson = new JsonObject();
                
                String[] faceOrder = {"north", "east", "south", "west", "up", "down"};
                for (String faceName : faceOrder) {
                    if (facesObj.has(faceName)) {
                        JsonObject faceData = facesObj.getAsJsonObject(faceName);
                        JsonArray uvArr = faceData.getAsJsonArray("uv");
                        // The input uv is [u1, v1, u2, v2]. [4, 0, 6, 3] becomes uv [8, 0] and
                        // uv_size [4, 6], and reversed corners give a negative size.
                        double u1 = uvArr.get(0).getAsDouble() * 2.0; // scaled to 32x32 texture
                        double v1 = uvArr.get(1).getAsDouble() * 2.0;
                        double u2 = uvArr.get(2).getAsDouble() * 2.0;
                        double v2 = uvArr.get(3).getAsDouble() * 2.0;
                        
                        JsonObject faceObj = new JsonObject();
                        JsonArray uvStart = new JsonArray();
                        uvStart.add(Math.round(u1 * 1000.0) / 1000.0);
                        uvStart.add(Math.round(v1 * 1000.0) / 1000.0);
                        faceObj.add("uv", uvStart);
                        
                        JsonArray uvSize = new JsonArray();
                        uvSize.add(Math.round((u2 - u1) * 1000.0) / 1000.0);
                        uvSize.add(Math.round((v2 - v1) * 1000.0) / 1000.0);
                        faceObj.add("uv_size", uvSize);
                        
                        uvJson.add(faceName, faceObj);
                    }
                }
                cubeJson.add("uv", uvJson);
            }
            cubesArr.add(cubeJson);
        }
        
        // Every element becomes a cube of this single bone.
        bone.add("cubes", cubesArr);
        bonesArr.add(bone);
        geoObj.add("bones", bonesArr);
        
        geometryArr.add(geoObj);
        root.add("minecraft:geometry", geometryArr);
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonStr = gson.toJson(root);
        
        // No directories are created here, so geo/item must already exist under the working
        // directory.
        Path outPath = Paths.get("src/main/resources/assets/examplemod/geo/item/claws_of_hades.geo.json");
        Files.write(outPath, jsonStr.getBytes("UTF-8"));
        
        // Also output to downloads
        Path outPath2 = Paths.get("C:/Users/user/Downloads/claws_of_hades.geo.json");
        // A second copy goes to a fixed path outside the project.
        Files.write(outPath2, jsonStr.getBytes("UTF-8"));
        
        System.out.println("Converted Claws of Hades geometry successfully saved!");
    }
}
