/*
 * Finds an unused 4x4 texel area in the cerberus geometry's 128x128 UV space. It loads the
 * geometry JSON and marks every grid cell covered by any face UV rectangle of any cube in the
 * first geometry's bones. It then scans the grid row by row, top to bottom and left to right, and
 * prints the first fully unmarked 4x4 square, or a message when none exists.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

public class FindFreeUV {
    public static void main(String[] args) throws Exception {
        File geoFile = new File("src/main/resources/assets/examplemod/geo/entity/cerberus.geo.json");
        // The file is decoded explicitly as UTF-8.
        JsonObject geo = new Gson().fromJson(new String(Files.readAllBytes(geoFile.toPath()), "UTF-8"), JsonObject.class);
        // Only the first entry of "minecraft:geometry" is examined.
        JsonArray bones = geo.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");

        // The grid is indexed [v][u], rows first, matching the scan below.
        boolean[][] used = new boolean[128][128];

        for (JsonElement bElem : bones) {
            JsonObject b = bElem.getAsJsonObject();
            JsonArray cubes = b.getAsJsonArray("cubes");
            // A bone without "cubes" makes getAsJsonArray return null, so it is skipped.
            if (cubes == null) continue;
            for (JsonElement cElem : cubes) {
                JsonObject c = cElem.getAsJsonObject();
                JsonObject uv = c.getAsJsonObject("uv");
                if (uv == null) continue;
                // Only these six face keys are read; any other key in the uv object is ignored.
                String[] faces = {"north", "south", "east", "west", "up", "down"};
                for (String face : faces) {
                    if (uv.has(face)) {
                        JsonObject f = uv.getAsJsonObject(face);
                        double u = f.getAsJsonArray("uv").get(0).getAsDouble();
                        double v = f.getAsJsonArray("uv").get(1).getAsDouble();
                        double uw = f.getAsJsonArray("uv_size").get(0).getAsDouble();
                        double vh = f.getAsJsonArray("uv_size").get(1).getAsDouble();
                        
                        // The bounds are inclusive and clamped to 0..127, which errs toward
                        // marking more: u=10.5 with uw=3 gives u0=10 and u1=ceil(13.5)=14, so
                        // columns 10 to 14 are marked; abs() makes a negative size extend
                        // rightward.
                        int u0 = (int)Math.max(0, Math.min(127, Math.floor(u)));
                        int v0 = (int)Math.max(0, Math.min(127, Math.floor(v)));
                        int u1 = (int)Math.max(0, Math.min(127, Math.ceil(u + Math.abs(uw))));
                        int v1 = (int)Math.max(0, Math.min(127, Math.ceil(v + Math.abs(vh))));

                        for (int y = v0; y <= v1; y++) {
                            for (int x = u0; x <= u1; x++) {
                                if (x < 128 && y < 128) {
                                    used[y][x] = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Look for a free 4x4 block in the 128x128 grid
        System.out.println("Searching for 4x4 free block in 128x128:");
        // The start positions stop at 124 so that y+3 and x+3 stay at most 127 inside the array.
        for (int y = 0; y <= 124; y++) {
            for (int x = 0; x <= 124; x++) {
                // check if region [x, x + 3], [y, y + 3] is free
                boolean blockFree = true;
                for (int dy = 0; dy < 4; dy++) {
                    for (int dx = 0; dx < 4; dx++) {
                        if (used[y + dy][x + dx]) {
                            blockFree = false;
                            // This break leaves only the dx loop; the check after the loop exits
                            // the dy loop.
                            break;
                        }
                    }
                    if (!blockFree) break;
                }
                if (blockFree) {
                    System.out.println("Found free 4x4 region at UV: (" + x + ", " + y + ")");
                    // The search stops at the first free square, so only one position is ever
                    // printed.
                    return;
                }
            }
        }
        System.out.println("No free region found!");
    }
}
