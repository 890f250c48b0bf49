/*
 * Lowers the hip_135 bone in every Hades animation by moving each of its position keyframes 56
 * units down, clamped at 0. It writes the result over the animation file and to one further copy.
 * Animations without bones, without that bone or without a position channel are passed over
 * unchanged. Each run subtracts again, so a second run lowers the hip a further 56 units.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdjustHadesScaleAndHeight {
    public static void main(String[] args) throws Exception {
        File animFile = new File("src/main/resources/assets/examplemod/animations/entity/hades.animation.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(animFile.toPath()))).getAsJsonObject();
        JsonObject anims = root.getAsJsonObject("animations");

        for (String animName : anims.keySet()) {
            JsonObject a = anims.getAsJsonObject(animName);
            if (a.has("bones")) {
                JsonObject bones = a.getAsJsonObject("bones");
                if (bones.has("hip_135")) {
                    JsonObject hip = bones.getAsJsonObject("hip_135");
                    if (hip.has("position")) {
                        JsonObject pos = hip.getAsJsonObject("position");
                        for (String timeKey : pos.keySet()) {
                            // Each keyframe must be a plain [x, y, z] array; a keyframe in any
                            // other form makes getAsJsonArray throw.
                            JsonArray arr = pos.getAsJsonArray(timeKey);
                            double x = arr.get(0).getAsDouble();
                            double y = arr.get(1).getAsDouble();
                            double z = arr.get(2).getAsDouble();

                            // Lower the hip by 56 units, never below 0
                            double newY = Math.max(0.0, y - 56.0);

                            JsonArray newArr = new JsonArray();
                            newArr.add(x);
                            // Keeps two decimals: a y of 60.123 shifts to 4.123, 412.3 rounds to
                            // 412, giving 4.12. A y of 30 would reach -26 and is clamped to 0.
                            newArr.add(Math.round(newY * 100.0) / 100.0);
                            newArr.add(z);
                            // Putting the new array under the same time key replaces the old
                            // keyframe and keeps its place in the key order.
                            pos.add(timeKey, newArr);
                        }
                    }
                }
            }
        }

        // Write back
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setPrettyPrinting().create();
        String outStr = gson.toJson(root);
        Files.write(animFile.toPath(), outStr.getBytes("UTF-8"));

        // Also write a copy to the Downloads folder
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), outStr.getBytes("UTF-8"));
        System.out.println("Hades animations lowered to ground level successfully!");
    }
}
