/*
 * Paints a small eye pattern into the cerberus texture, then appends matching eye cubes to three
 * head bones of its geometry JSON, editing both files in place. The texture pass saves the PNG
 * first. The geometry pass then parses the first geometry entry, finds bones by name and adds two
 * cubes each to head_middle, head_left and head_right. Every added cube has all six faces pointing
 * at the 4×2 texel region starting at (108, 0), so the two passes must agree on that spot. Nothing
 * checks for earlier eyes, so each run appends another pair to each head.
 */
package com.example.examplemod.scratch;

import java.awt.image.BufferedImage;
import java.io.File;

public class AddCerberusEyes {
    public static void main(String[] args) throws Exception {
        // 1. Process Texture PNG
        File texFile = new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png");
        BufferedImage img = javax.imageio.ImageIO.read(texFile);

        // Colors are packed ARGB ints, as setRGB expects; the leading FF byte makes each pixel
        // fully opaque.
        int glowYellow = 0xFFFFDD00;
        int brightRed = 0xFFFF1122;
        int darkRed = 0xFF880011;
        int coreWhite = 0xFFFFFFAA;

        // Paint the eye pattern at (108, 0), where the eye cubes' UVs point
        img.setRGB(108, 0, brightRed);
        img.setRGB(109, 0, coreWhite);
        img.setRGB(110, 0, glowYellow);
        img.setRGB(111, 0, brightRed);

        img.setRGB(108, 1, darkRed);
        img.setRGB(109, 1, brightRed);
        img.setRGB(110, 1, brightRed);
        img.setRGB(111, 1, darkRed);

        img.setRGB(108, 2, darkRed);
        img.setRGB(109, 2, darkRed);
        img.setRGB(110, 2, darkRed);
        img.setRGB(111, 2, darkRed);

        img.setRGB(108, 3, darkRed);
        img.setRGB(109, 3, darkRed);
        img.setRGB(110, 3, darkRed);
        img.setRGB(111, 3, darkRed);

        javax.imageio.ImageIO.write(img, "png", texFile);
        System.out.println("Glow eye texture written to cerberus.png at (108, 0)!");

        // 2. Process Geometry JSON
        File geoFile = new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json");
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setPrettyPrinting().create();
        String text = new String(java.nio.file.Files.readAllBytes(geoFile.toPath()), "UTF-8");
        com.google.gson.JsonObject geo = gson.fromJson(text, com.google.gson.JsonObject.class);
        // Only the first entry of minecraft:geometry is edited; any further entries are written
        // back unchanged.
        com.google.gson.JsonArray bones = geo.getAsJsonArray("minecraft:geometry")
                                             .get(0).getAsJsonObject().getAsJsonArray("bones");

        for (com.google.gson.JsonElement bElem : bones) {
            com.google.gson.JsonObject b = bElem.getAsJsonObject();
            String name = b.get("name").getAsString();

            if (name.equals("head_middle")) {
                // Each of the three head bones must already hold a cubes array; otherwise
                // getAsJsonArray yields null and the add call fails.
                com.google.gson.JsonArray cubes = b.getAsJsonArray("cubes");
                // Add two glowing eye cubes
                // Left eye
                cubes.add(createEyeCube(-2.3, 13.5, -17.95, 1.3, 0.9, 0.4));
                // Right eye
                cubes.add(createEyeCube(1.0, 13.5, -17.95, 1.3, 0.9, 0.4));
                // With width 1.3 the pair spans x -2.3 to -1.0 and 1.0 to 2.3, mirrored around 0
                // with a 2-unit gap, each 0.4 deep from z -17.95.
                System.out.println("Added 2 eyes to head_middle");
            } else if (name.equals("head_left")) {
                com.google.gson.JsonArray cubes = b.getAsJsonArray("cubes");
                // Left head eyes
                cubes.add(createEyeCube(-12.3, 13.5, -17.95, 1.3, 0.9, 0.4));
                // The first eye ends at -11.0, leaving the same 2-unit gap to this one at -9.0.
                cubes.add(createEyeCube(-9.0, 13.5, -17.95, 1.3, 0.9, 0.4));
                System.out.println("Added 2 eyes to head_left");
            } else if (name.equals("head_right")) {
                com.google.gson.JsonArray cubes = b.getAsJsonArray("cubes");
                // Right head eyes
                cubes.add(createEyeCube(7.0, 13.5, -17.95, 1.3, 0.9, 0.4));
                // The first eye here ends at 8.3, again 2 units before this one at 10.3.
                cubes.add(createEyeCube(10.3, 13.5, -17.95, 1.3, 0.9, 0.4));
                System.out.println("Added 2 eyes to head_right");
            }
        }

        // Save the formatted geometry JSON
        java.nio.file.Files.write(geoFile.toPath(), gson.toJson(geo).getBytes("UTF-8"));
        System.out.println("cerberus.geo.json updated successfully with eyes!");
    }

    /**
     * Builds a cube object with origin and size arrays in the order given. Only position and size
     * vary; every face samples the fixed region at (108, 0) of size 4×2.
     */
    private static com.google.gson.JsonObject createEyeCube(double ox, double oy, double oz, double sx, double sy, double sz) {
        com.google.gson.JsonObject cube = new com.google.gson.JsonObject();
        
        com.google.gson.JsonArray orig = new com.google.gson.JsonArray();
        orig.add(ox); orig.add(oy); orig.add(oz);
        cube.add("origin", orig);
        
        com.google.gson.JsonArray sz2 = new com.google.gson.JsonArray();
        sz2.add(sx); sz2.add(sy); sz2.add(sz);
        cube.add("size", sz2);
        
        com.google.gson.JsonObject uv = new com.google.gson.JsonObject();
        com.google.gson.JsonObject faceUv = new com.google.gson.JsonObject();
        
        com.google.gson.JsonArray uvCoord = new com.google.gson.JsonArray();
        uvCoord.add(108.0); uvCoord.add(0.0);
        faceUv.add("uv", uvCoord);
        
        com.google.gson.JsonArray uvSize = new com.google.gson.JsonArray();
        uvSize.add(4.0); uvSize.add(2.0);
        faceUv.add("uv_size", uvSize);
        
        // One faceUv object is attached to all six faces, and Gson writes it out as six identical
        // entries.
        uv.add("north", faceUv);
        uv.add("south", faceUv);
        uv.add("east", faceUv);
        uv.add("west", faceUv);
        uv.add("up", faceUv);
        uv.add("down", faceUv);
        
        cube.add("uv", uv);
        return cube;
    }
}
