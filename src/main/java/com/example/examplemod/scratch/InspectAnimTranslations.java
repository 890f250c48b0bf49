/*
 * Reads the generated animation file and, for every animation, reports each bone that carries a
 * position track, printing that track's first keyframe value.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectAnimTranslations {
    public static void main(String[] args) throws Exception {
        File f = new File("src/main/resources/assets/examplemod/animations/entity/hades.animation.json");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()))).getAsJsonObject();
        // The file must have an animations object, and animations without bones are skipped.
        JsonObject anims = root.getAsJsonObject("animations");
        
        for (String animName : anims.keySet()) {
            JsonObject a = anims.getAsJsonObject(animName);
            if (a.has("bones")) {
                JsonObject bones = a.getAsJsonObject("bones");
                for (String boneName : bones.keySet()) {
                    JsonObject b = bones.getAsJsonObject(boneName);
                    if (b.has("position")) {
                        System.out.println("Anim: " + animName + ", Bone: " + boneName + " has position tracks!");
                        JsonObject pos = b.getAsJsonObject("position");
                        // The first key is the first one inserted, because Gson keeps object keys
                        // in file order. An empty position object makes next() throw
                        // NoSuchElementException, and a position given as a plain array fails at
                        // getAsJsonObject.
                        System.out.println("  first pos: " + pos.get(pos.keySet().iterator().next()));
                    }
                }
            }
        }
    }
}
