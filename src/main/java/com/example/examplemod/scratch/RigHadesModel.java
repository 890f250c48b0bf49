/*
 * Rebuilds the bone list of a geometry JSON model in place. It reads the file, indexes the
 * original bones by name, and builds twelve new bones with fixed pivots and a root/body/chest
 * parent tree. Each new bone takes only the "cubes" array of a chosen original bone, and the arm
 * and leg bones take cubes from each other. The result is pretty-printed and written to two paths.
 * rotatePoint stands alone, and main does not call it.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class RigHadesModel {

    /**
     * Rotates a point about the origin by angles given in degrees. For example, (0, 1, 0) rotated
     * by 90 about X gives y1 = cos 90 ≈ 0 and z1 = sin 90 = 1, so the result is (0, 0, 1), apart
     * from a tiny floating-point remainder in y.
     */
    static double[] rotatePoint(double x, double y, double z, double rxDeg, double ryDeg, double rzDeg) {
        // Rotate in the order: X, then Y, then Z
        double rx = Math.toRadians(rxDeg), ry = Math.toRadians(ryDeg), rz = Math.toRadians(rzDeg);
        
        // X
        double y1 = y * Math.cos(rx) - z * Math.sin(rx);
        double z1 = y * Math.sin(rx) + z * Math.cos(rx);
        double x1 = x;
        
        // Y
        double x2 = x1 * Math.cos(ry) + z1 * Math.sin(ry);
        // The signs put +sin on z in the x row and -sin on x in the z row, the usual right-handed
        // form for a rotation about Y.
        double z2 = -x1 * Math.sin(ry) + z1 * Math.cos(ry);
        double y2 = y1;
        
        // Z
        double x3 = x2 * Math.cos(rz) - y2 * Math.sin(rz);
        double y3 = x2 * Math.sin(rz) + y2 * Math.cos(rz);
        double z3 = z2;
        
        // A new array is returned on each call, so callers may change it freely.
        return new double[]{x3, y3, z3};
    }

    public static void main(String[] args) throws Exception {
        // The path is relative to the working directory, so the program must be started from the
        // project root.
        java.io.File geoFile = new java.io.File("src/main/resources/assets/examplemod/geo/entity/hades.geo.json");
        // This decodes with the platform default charset, while the output further down is encoded
        // as UTF-8.
        String content = new String(java.nio.file.Files.readAllBytes(geoFile.toPath()));
        JsonObject root = JsonParser.parseString(content).getAsJsonObject();
        
        // Let's get "minecraft:geometry"
        com.google.gson.JsonArray geometries = root.getAsJsonArray("minecraft:geometry");
        // Only the first geometry entry is rebuilt. Any other entries stay in root unchanged and
        // are written back as they were.
        JsonObject geo = geometries.get(0).getAsJsonObject();
        com.google.gson.JsonArray originalBones = geo.getAsJsonArray("bones");
        
        // Map original bones by name
        java.util.Map<String, JsonObject> boneMap = new java.util.HashMap<>();
        // If two bones share a name, the later one overwrites the earlier in the map. A bone
        // without "name" fails here, because get returns null.
        for (JsonElement b : originalBones) {
            JsonObject bone = b.getAsJsonObject();
            boneMap.put(bone.get("name").getAsString(), bone);
        }
        
        // Let's create the new hierarchical bones with shifted pivots!
        System.out.println("Processing bones...");
        
        // This array replaces the whole original list. Only "cubes" carry over, so any other field
        // of an original bone, and any bone not picked below, is dropped.
        com.google.gson.JsonArray newBones = new com.google.gson.JsonArray();
        
        // Let's add "root" bone first
        JsonObject rootBone = new JsonObject();
        rootBone.addProperty("name", "root");
        com.google.gson.JsonArray rootPivot = new com.google.gson.JsonArray();
        // The root sits at the origin and has no cubes, so it is a pure parent for the body and
        // both legs.
        rootPivot.add(0); rootPivot.add(0); rootPivot.add(0);
        rootBone.add("pivot", rootPivot);
        newBones.add(rootBone);
        
        // Add "body" (pivot 0, 18, 0)
        JsonObject bodyBone = new JsonObject();
        bodyBone.addProperty("name", "body");
        bodyBone.addProperty("parent", "root");
        com.google.gson.JsonArray bodyPivot = new com.google.gson.JsonArray();
        bodyPivot.add(0); bodyPivot.add(18); bodyPivot.add(0);
        bodyBone.add("pivot", bodyPivot);
        // If the source bone is missing or has no cubes, the new bone is written with a pivot and
        // no "cubes" key.
        if (boneMap.containsKey("body") && boneMap.get("body").has("cubes")) {
            // The cube array is taken as it is, so cube origins keep their original coordinates
            // even though the pivot is new.
            bodyBone.add("cubes", boneMap.get("body").getAsJsonArray("cubes"));
        }
        newBones.add(bodyBone);
        
        // Add "chest" (pivot 0, 29, 7)
        JsonObject chestBone = new JsonObject();
        chestBone.addProperty("name", "chest");
        chestBone.addProperty("parent", "body");
        com.google.gson.JsonArray chestPivot = new com.google.gson.JsonArray();
        chestPivot.add(0); chestPivot.add(29); chestPivot.add(7);
        chestBone.add("pivot", chestPivot);
        if (boneMap.containsKey("chest") && boneMap.get("chest").has("cubes")) {
            chestBone.add("cubes", boneMap.get("chest").getAsJsonArray("cubes"));
        }
        newBones.add(chestBone);
        
        // Add "head" (pivot 0, 41, -8)
        JsonObject headBone = new JsonObject();
        headBone.addProperty("name", "head");
        headBone.addProperty("parent", "chest");
        com.google.gson.JsonArray headPivot = new com.google.gson.JsonArray();
        headPivot.add(0); headPivot.add(41); headPivot.add(-8);
        headBone.add("pivot", headPivot);
        if (boneMap.containsKey("head") && boneMap.get("head").has("cubes")) {
            headBone.add("cubes", boneMap.get("head").getAsJsonArray("cubes"));
        }
        newBones.add(headBone);
        
        // Add "right_arm" (pivot 21, 34, -14), taking the cubes of the original "right_leg"
        JsonObject rArmBone = new JsonObject();
        rArmBone.addProperty("name", "right_arm");
        rArmBone.addProperty("parent", "chest");
        com.google.gson.JsonArray rArmPivot = new com.google.gson.JsonArray();
        rArmPivot.add(21); rArmPivot.add(34); rArmPivot.add(-14);
        rArmBone.add("pivot", rArmPivot);
        // The new right_arm gets the cubes of the original right_leg, and right_arm_lower gets
        // those of right_leg_lower. The left side below mirrors this with the x pivots negated.
        if (boneMap.containsKey("right_leg") && boneMap.get("right_leg").has("cubes")) {
            rArmBone.add("cubes", boneMap.get("right_leg").getAsJsonArray("cubes"));
        }
        newBones.add(rArmBone);
        
        // Add "right_arm_lower" (pivot 17, 18, -25) as child of "right_arm"
        JsonObject rArmLowBone = new JsonObject();
        rArmLowBone.addProperty("name", "right_arm_lower");
        rArmLowBone.addProperty("parent", "right_arm");
        com.google.gson.JsonArray rArmLowPivot = new com.google.gson.JsonArray();
        rArmLowPivot.add(17); rArmLowPivot.add(18); rArmLowPivot.add(-25);
        rArmLowBone.add("pivot", rArmLowPivot);
        if (boneMap.containsKey("right_leg_lower") && boneMap.get("right_leg_lower").has("cubes")) {
            rArmLowBone.add("cubes", boneMap.get("right_leg_lower").getAsJsonArray("cubes"));
        }
        newBones.add(rArmLowBone);
        
        // Add "left_arm" (pivot -21, 34, -14)
        JsonObject lArmBone = new JsonObject();
        lArmBone.addProperty("name", "left_arm");
        lArmBone.addProperty("parent", "chest");
        com.google.gson.JsonArray lArmPivot = new com.google.gson.JsonArray();
        lArmPivot.add(-21); lArmPivot.add(34); lArmPivot.add(-14);
        lArmBone.add("pivot", lArmPivot);
        if (boneMap.containsKey("left_leg") && boneMap.get("left_leg").has("cubes")) {
            lArmBone.add("cubes", boneMap.get("left_leg").getAsJsonArray("cubes"));
        }
        newBones.add(lArmBone);
        
        // Add "left_arm_lower" (pivot -17, 18, -25) as child of "left_arm"
        JsonObject lArmLowBone = new JsonObject();
        lArmLowBone.addProperty("name", "left_arm_lower");
        lArmLowBone.addProperty("parent", "left_arm");
        com.google.gson.JsonArray lArmLowPivot = new com.google.gson.JsonArray();
        lArmLowPivot.add(-17); lArmLowPivot.add(18); lArmLowPivot.add(-25);
        lArmLowBone.add("pivot", lArmLowPivot);
        if (boneMap.containsKey("left_leg_lower") && boneMap.get("left_leg_lower").has("cubes")) {
            lArmLowBone.add("cubes", boneMap.get("left_leg_lower").getAsJsonArray("cubes"));
        }
        newBones.add(lArmLowBone);
        
        // Add "right_leg" (pivot 5, 21, -5)
        JsonObject rLegBone = new JsonObject();
        rLegBone.addProperty("name", "right_leg");
        // The legs hang from root, not from body, so rotating body or chest does not move them.
        rLegBone.addProperty("parent", "root");
        com.google.gson.JsonArray rLegPivot = new com.google.gson.JsonArray();
        rLegPivot.add(5); rLegPivot.add(21); rLegPivot.add(-5);
        rLegBone.add("pivot", rLegPivot);
        // The new right_leg gets the cubes of the original right_arm_upper, and right_leg_lower
        // gets those of the original right_arm.
        if (boneMap.containsKey("right_arm_upper") && boneMap.get("right_arm_upper").has("cubes")) {
            rLegBone.add("cubes", boneMap.get("right_arm_upper").getAsJsonArray("cubes"));
        }
        newBones.add(rLegBone);
        
        // Add "right_leg_lower" (pivot 5, 10, -3) as child of "right_leg"
        JsonObject rLegLowBone = new JsonObject();
        rLegLowBone.addProperty("name", "right_leg_lower");
        rLegLowBone.addProperty("parent", "right_leg");
        com.google.gson.JsonArray rLegLowPivot = new com.google.gson.JsonArray();
        rLegLowPivot.add(5); rLegLowPivot.add(10); rLegLowPivot.add(-3);
        rLegLowBone.add("pivot", rLegLowPivot);
        if (boneMap.containsKey("right_arm") && boneMap.get("right_arm").has("cubes")) {
            rLegLowBone.add("cubes", boneMap.get("right_arm").getAsJsonArray("cubes"));
        }
        newBones.add(rLegLowBone);
        
        // Add "left_leg" (pivot -5, 21, -5)
        JsonObject lLegBone = new JsonObject();
        lLegBone.addProperty("name", "left_leg");
        lLegBone.addProperty("parent", "root");
        com.google.gson.JsonArray lLegPivot = new com.google.gson.JsonArray();
        lLegPivot.add(-5); lLegPivot.add(21); lLegPivot.add(-5);
        lLegBone.add("pivot", lLegPivot);
        if (boneMap.containsKey("left_arm_upper") && boneMap.get("left_arm_upper").has("cubes")) {
            lLegBone.add("cubes", boneMap.get("left_arm_upper").getAsJsonArray("cubes"));
        }
        newBones.add(lLegBone);
        
        // Add "left_leg_lower" (pivot -5, 10, -3) as child of "left_leg"
        JsonObject lLegLowBone = new JsonObject();
        lLegLowBone.addProperty("name", "left_leg_lower");
        lLegLowBone.addProperty("parent", "left_leg");
        com.google.gson.JsonArray lLegLowPivot = new com.google.gson.JsonArray();
        lLegLowPivot.add(-5); lLegLowPivot.add(10); lLegLowPivot.add(-3);
        lLegLowBone.add("pivot", lLegLowPivot);
        if (boneMap.containsKey("left_arm") && boneMap.get("left_arm").has("cubes")) {
            lLegLowBone.add("cubes", boneMap.get("left_arm").getAsJsonArray("cubes"));
        }
        newBones.add(lLegLowBone);
        
        // Replace bones array
        geo.add("bones", newBones);
        
        // Write out the updated JSON
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Pivots were added as ints, so they serialise as whole numbers such as 18, not 18.0.
        String outputJson = gson.toJson(root);
        
        // This overwrites the input file. A second run therefore reads the new names. For example,
        // right_leg looks up "right_arm_upper", which no longer exists, so it ends up with no
        // cubes.
        java.nio.file.Files.write(geoFile.toPath(), outputJson.getBytes("UTF-8"));
        // This write comes after the project file has already been replaced. If this directory is
        // missing, the exception leaves only the first write done.
        java.nio.file.Files.write(java.nio.file.Paths.get("C:/Users/user/Downloads/hades.geo.json"), outputJson.getBytes("UTF-8"));
        
        System.out.println("hades.geo.json successfully generated and written!");
    }
}
