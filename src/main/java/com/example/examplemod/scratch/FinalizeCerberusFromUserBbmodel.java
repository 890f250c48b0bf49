/*
 * Builds a single-bone geometry JSON from a .bbmodel file's elements and embeds a PNG texture back
 * into that .bbmodel. It parses the model, reads the texture bytes and chooses the texture size,
 * then writes the texture copies. It walks the elements once to build cubes (origin, size,
 * rotation, pivot, face UVs), and writes the pretty-printed geometry to two places. It then walks
 * the same elements array a second time, setting every face's texture index to 0 inside the parsed
 * model. Finally it overwrites the input .bbmodel, so a later run reads the already-updated file.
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
import java.util.UUID;

import javax.imageio.ImageIO;

public class FinalizeCerberusFromUserBbmodel {
    public static void main(String[] args) throws Exception {
        File userBbFile = new File("C:/Users/exampleuser/Downloads/cerberus_tam_model.bbmodel");
        // The whole file is decoded with the platform default charset, because new String(byte[])
        // is given no charset.
        JsonObject bbJson = JsonParser.parseString(new String(Files.readAllBytes(userBbFile.toPath()))).getAsJsonObject();
        
        // 1. Read original texture
        File origTexFile = new File("C:/Users/exampleuser/Downloads/3d_Ripper_Pro_v108/Downloads/ExampleArtist/01- Minecraft.Cerberus/176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png");
        // These raw bytes are used twice unchanged: once written out as PNG copies and once
        // Base64-encoded into the model.
        byte[] texBytes = Files.readAllBytes(origTexFile.toPath());
        
        // The bbmodel's UV resolution (or the texture dimensions if it has none) becomes the geo texture_width/texture_height
        BufferedImage img = ImageIO.read(origTexFile);
        int texW = img.getWidth();
        int texH = img.getHeight();
        // A "resolution" object overrides the pixel size: a 64x64 PNG in a model declaring 128x128
        // yields texture_width and texture_height of 128.
        if (bbJson.has("resolution")) {
            JsonObject res = bbJson.getAsJsonObject("resolution");
            texW = res.get("width").getAsInt();
            texH = res.get("height").getAsInt();
        }

        // Base64 for bbmodel
        String texBase64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(texBytes);

        // Save texture copies
        Files.write(new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png").toPath(), texBytes);
        // Files.write replaces any existing file at each of these paths.
        Files.write(new File("C:/Users/exampleuser/Downloads/texture.png").toPath(), texBytes);
        Files.write(new File("C:/Users/exampleuser/Downloads/cerberus.png").toPath(), texBytes);

        // 2. Create the final GEO JSON from the bbmodel cubes
        JsonObject rootGeo = new JsonObject();
        rootGeo.addProperty("format_version", "1.12.0");
        
        JsonArray geoArr = new JsonArray();
        JsonObject geoObj = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("identifier", "geometry.cerberus");
        desc.addProperty("texture_width", texW);
        desc.addProperty("texture_height", texH);
        // The visible bounds are fixed constants and are not derived from the cube extents.
        desc.addProperty("visible_bounds_width", 8);
        desc.addProperty("visible_bounds_height", 6);
        JsonArray boundsOffset = new JsonArray();
        boundsOffset.add(0); boundsOffset.add(1.5); boundsOffset.add(0);
        desc.add("visible_bounds_offset", boundsOffset);
        geoObj.add("description", desc);

        JsonArray bonesArr = new JsonArray();
        
        // Add a root bone
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootBone.add("pivot", rootPiv);
        
        JsonArray cubesArr = new JsonArray();
        // The model must contain an "elements" array: getAsJsonArray returns null when the key is
        // missing, and the for-each loop then throws.
        JsonArray elements = bbJson.getAsJsonArray("elements");
        for (JsonElement el : elements) {
            JsonObject eObj = el.getAsJsonObject();
            JsonObject cube = new JsonObject();
            
            // from: [x, y, z], to: [x, y, z]
            JsonArray from = eObj.getAsJsonArray("from");
            JsonArray to = eObj.getAsJsonArray("to");
            
            // Origin = from
            JsonArray orig = new JsonArray();
            // "from" is copied as the cube origin, which treats it as the minimum corner.
            orig.add(from.get(0).getAsDouble());
            orig.add(from.get(1).getAsDouble());
            orig.add(from.get(2).getAsDouble());
            cube.add("origin", orig);

            // Size = to - from
            JsonArray size = new JsonArray();
            // Each extent is rounded to two decimals and floored at 0.01: from 2 to 2.333 gives
            // 33.3, which rounds to 33 and yields 0.33; equal or reversed coordinates yield 0.01.
            size.add(Math.max(0.01, Math.round((to.get(0).getAsDouble() - from.get(0).getAsDouble()) * 100.0) / 100.0));
            size.add(Math.max(0.01, Math.round((to.get(1).getAsDouble() - from.get(1).getAsDouble()) * 100.0) / 100.0));
            size.add(Math.max(0.01, Math.round((to.get(2).getAsDouble() - from.get(2).getAsDouble()) * 100.0) / 100.0));
            cube.add("size", size);

            // Rotation and pivot (bbmodel origin)
            if (eObj.has("rotation")) {
                // JsonObject.add stores this same JsonArray instance in both trees; the later face
                // edits do not touch it.
                cube.add("rotation", eObj.getAsJsonArray("rotation"));
            }
            if (eObj.has("origin")) {
                // The bbmodel "origin" (rotation centre) becomes the cube pivot.
                cube.add("pivot", eObj.getAsJsonArray("origin"));
            }

            // Copy face UVs from the bbmodel
            if (eObj.has("faces")) {
                JsonObject faces = eObj.getAsJsonObject("faces");
                JsonObject uvObj = new JsonObject();
                // Bedrock format needs: "north": {"uv": [x,y], "uv_size": [w, h]}
                for (String fn : faces.keySet()) {
                    JsonObject fData = faces.getAsJsonObject(fn);
                    // Faces without "uv" are skipped; an element whose faces all lack UVs still
                    // gets an empty "uv" object.
                    if (fData.has("uv")) {
                        JsonArray uvArr = fData.getAsJsonArray("uv");
                        double u0 = uvArr.get(0).getAsDouble();
                        double v0 = uvArr.get(1).getAsDouble();
                        double u1 = uvArr.get(2).getAsDouble();
                        double v1 = uvArr.get(3).getAsDouble();
                        
                        JsonObject faceObj = new JsonObject();
                        JsonArray uv = new JsonArray();
                        // Corner pairs become a minimum corner plus size: uv [10, 20, 4, 16] gives
                        // uv [4, 16] and uv_size [6, 4], whichever corner is listed first.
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
            
            cubesArr.add(cube);
        }
        
        rootBone.add("cubes", cubesArr);
        bonesArr.add(rootBone);
        geoObj.add("bones", bonesArr);
        geoArr.add(geoObj);
        rootGeo.add("minecraft:geometry", geoArr);

        // This pretty-printing Gson instance is reused later to write the updated model.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String geoStr = gson.toJson(rootGeo);
        
        File outGeo = new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json");
        // Both geometry copies are written before the model is mutated below.
        Files.write(outGeo.toPath(), geoStr.getBytes("UTF-8"));
        Files.write(new File("C:/Users/exampleuser/Downloads/cerberus.geo.json").toPath(), geoStr.getBytes("UTF-8"));

        // 3. Update the bbmodel JSON to include texture and face texture mapping
        String texUuid = UUID.randomUUID().toString();
        JsonArray textures = new JsonArray();
        JsonObject texObj = new JsonObject();
        texObj.addProperty("name", "texture.png");
        texObj.addProperty("folder", "textures");
        texObj.addProperty("namespace", "examplemod");
        // The id "0" pairs with the texture index 0 that every face receives below.
        texObj.addProperty("id", "0");
        texObj.addProperty("particle", false);
        texObj.addProperty("render_mode", "default");
        texObj.addProperty("visible", true);
        texObj.addProperty("mode", "bitmap");
        texObj.addProperty("saved", true);
        texObj.addProperty("uuid", texUuid);
        texObj.addProperty("source", texBase64);
        textures.add(texObj);
        // add replaces any existing "textures" array, so earlier textures in the model are
        // discarded.
        bbJson.add("textures", textures);

        // Update faces to index 0
        for (JsonElement el : elements) {
            JsonObject eObj = el.getAsJsonObject();
            if (eObj.has("faces")) {
                JsonObject faces = eObj.getAsJsonObject("faces");
                for (String fn : faces.keySet()) {
                    JsonObject f = faces.getAsJsonObject(fn);
                    // addProperty overwrites any texture index the face already had.
                    f.addProperty("texture", 0);
                }
            }
        }

        // This overwrites the .bbmodel that was read at the start.
        Files.write(userBbFile.toPath(), gson.toJson(bbJson).getBytes("UTF-8"));
        System.out.println("CERBERUS MODEL AND TEXTURE SUCCESSFULLY APPLIED!");
    }
}
