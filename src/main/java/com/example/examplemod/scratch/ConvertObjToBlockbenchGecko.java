/*
 * Converts an OBJ model into a GeckoLib-format Blockbench project, with one axis-aligned cube per
 * "o" or "g" section. Only "v", "vt" and section lines are read; "f" lines are ignored. Each cube
 * spans the bounding box of the vertices listed under its section, scaled by 16. All six sides of
 * a cube get the same UV rectangle: the pixel-space span of every "vt" line in that section. The
 * texture is optional; without it the resolution stays 128x128 and the embedded source is empty.
 */
package com.example.examplemod.scratch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ConvertObjToBlockbenchGecko {
    /**
     * Holds fresh copies of each v and vt coordinate read while this group is current, separate
     * from the arrays in the global lists.
     */
    static class ObjGroup {
        String name;
        List<double[]> vertices = new ArrayList<>(); // x, y, z
        List<double[]> uvs = new ArrayList<>();     // u, v
    }
    
    public static void main(String[] args) throws Exception {
        File objFile = new File("C:/Users/modder/Downloads/model.obj");
        File texFile = new File("C:/Users/modder/Downloads/texture.png");
        
        // These defaults remain when the texture is absent or cannot be decoded; the source stays
        // empty only when the file is absent.
        int texW = 128;
        int texH = 128;
        String texBase64 = "";
        if (texFile.exists()) {
            java.awt.image.BufferedImage img = ImageIO.read(texFile);
            if (img != null) {
                texW = img.getWidth();
                texH = img.getHeight();
            }
            byte[] bytes = Files.readAllBytes(texFile.toPath());
            texBase64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(bytes);
        }
        
        // 1. Parse the OBJ file
        List<double[]> allVertices = new ArrayList<>();
        List<double[]> allUvs = new ArrayList<>();
        List<ObjGroup> groups = new ArrayList<>();
        ObjGroup currentGroup = null;
        
        BufferedReader br = new BufferedReader(new FileReader(objFile));
        String line;
        while ((line = br.readLine()) != null) {
            // Trimming lets indented lines match the prefixes.
            line = line.trim();
            if (line.startsWith("v ")) {
                String[] p = line.split("\\s+");
                double x = Double.parseDouble(p[1]);
                double y = Double.parseDouble(p[2]);
                double z = Double.parseDouble(p[3]);
                allVertices.add(new double[]{x, y, z});
                // Grouping depends only on file order: vertices before the first section line are
                // counted in the global list but belong to no group.
                if (currentGroup != null) currentGroup.vertices.add(new double[]{x, y, z});
            } else if (line.startsWith("vt ")) {
                String[] p = line.split("\\s+");
                double u = Double.parseDouble(p[1]);
                double v = Double.parseDouble(p[2]);
                allUvs.add(new double[]{u, v});
                if (currentGroup != null) currentGroup.uvs.add(new double[]{u, v});
            } else if (line.startsWith("o ") || line.startsWith("g ")) {
                String name = line.substring(2).trim();
                currentGroup = new ObjGroup();
                currentGroup.name = name;
                groups.add(currentGroup);
            }
        }
        br.close();
        
        System.out.println("Parsed OBJ: " + allVertices.size() + " vertices, " + groups.size() + " groups.");
        
        // 2. Build the GeckoLib JSON model
        JsonObject bbmodel = new JsonObject();
        
        // meta
        JsonObject meta = new JsonObject();
        meta.addProperty("format_version", "4.10");
        meta.addProperty("creation_time", System.currentTimeMillis() / 1000);
        meta.addProperty("model_format", "geckolib_model");
        meta.addProperty("box_uv", false);
        bbmodel.add("meta", meta);
        
        bbmodel.addProperty("name", "cerberus_obj_converted");
        bbmodel.addProperty("model_identifier", "geometry.cerberus");
        
        JsonObject res = new JsonObject();
        res.addProperty("width", texW);
        res.addProperty("height", texH);
        bbmodel.add("resolution", res);
        
        // textures
        String texUuid = UUID.randomUUID().toString();
        JsonArray textures = new JsonArray();
        JsonObject texObj = new JsonObject();
        texObj.addProperty("name", "texture.png");
        texObj.addProperty("folder", "textures");
        texObj.addProperty("namespace", "examplemod");
        texObj.addProperty("id", "0");
        texObj.addProperty("particle", false);
        texObj.addProperty("render_mode", "default");
        texObj.addProperty("visible", true);
        texObj.addProperty("mode", "bitmap");
        texObj.addProperty("saved", true);
        texObj.addProperty("uuid", texUuid);
        texObj.addProperty("source", texBase64);
        textures.add(texObj);
        bbmodel.add("textures", textures);
        
        // elements & outliner
        JsonArray elements = new JsonArray();
        JsonArray outliner = new JsonArray();
        
        // Root group holding all elements
        JsonObject rootGroup = new JsonObject();
        rootGroup.addProperty("name", "root");
        JsonArray rootPiv = new JsonArray();
        rootPiv.add(0); rootPiv.add(0); rootPiv.add(0);
        rootGroup.add("origin", rootPiv);
        rootGroup.addProperty("uuid", UUID.randomUUID().toString());
        rootGroup.addProperty("export", true);
        rootGroup.addProperty("isOpen", true);
        rootGroup.addProperty("visibility", true);
        JsonArray rootChildren = new JsonArray();
        
        for (ObjGroup g : groups) {
            // A section with no v lines of its own gets no cube; for example, "o Body" followed
            // directly by "g Part" leaves "Body" empty.
            if (g.vertices.isEmpty()) continue;
            
            // bounds in model space (multiply by 16)
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
            for (double[] v : g.vertices) {
                double mx = v[0] * 16.0;
                double my = v[1] * 16.0;
                double mz = v[2] * 16.0;
                if (mx < minX) minX = mx;
                if (my < minY) minY = my;
                if (mz < minZ) minZ = mz;
                if (mx > maxX) maxX = mx;
                if (my > maxY) maxY = my;
                if (mz > maxZ) maxZ = mz;
            }
            
            // texture bounds (pixel space)
            double minU = Double.MAX_VALUE, minV = Double.MAX_VALUE;
            double maxU = -Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
            for (double[] uv : g.uvs) {
                // With a 64x64 texture, uv (0.5, 0.25) becomes u = 32 and v = 48.
                double u = uv[0] * texW;
                double v = (1.0 - uv[1]) * texH; // OBJ V starts from bottom, Blockbench from top
                if (u < minU) minU = u;
                if (v < minV) minV = v;
                if (u > maxU) maxU = u;
                if (v > maxV) maxV = v;
            }
            // minU is still MAX_VALUE only when the group had no vt lines, and every side then
            // uses 0,0,16,16.
            if (minU == Double.MAX_VALUE) {
                minU = 0; minV = 0; maxU = 16; maxV = 16; // default UVs if missing
            }
            
            String elemUuid = UUID.randomUUID().toString();
            JsonObject elem = new JsonObject();
            elem.addProperty("name", g.name);
            elem.addProperty("box_uv", false);
            elem.addProperty("uuid", elemUuid);
            
            JsonArray from = new JsonArray();
            from.add(Math.round(minX * 100.0) / 100.0);
            from.add(Math.round(minY * 100.0) / 100.0);
            from.add(Math.round(minZ * 100.0) / 100.0);
            
            JsonArray to = new JsonArray();
            // Keeps each axis at least 0.01 thick: a flat group with minZ = maxZ = -3.0 gets to
            // -2.99.
            to.add(Math.max(from.get(0).getAsDouble() + 0.01, Math.round(maxX * 100.0) / 100.0));
            to.add(Math.max(from.get(1).getAsDouble() + 0.01, Math.round(maxY * 100.0) / 100.0));
            to.add(Math.max(from.get(2).getAsDouble() + 0.01, Math.round(maxZ * 100.0) / 100.0));
            
            elem.add("from", from);
            elem.add("to", to);
            // The pivot is the min corner, and the same array is serialized under both keys.
            elem.add("origin", from);
            
            // faces
            JsonObject faces = new JsonObject();
            String[] faceNames = {"north", "east", "south", "west", "up", "down"};
            
            // Every side repeats the one rectangle covering the whole group's UV span, so no side
            // is matched to its own polygons.
            for (String fn : faceNames) {
                JsonObject face = new JsonObject();
                JsonArray uvBox = new JsonArray();
                uvBox.add(Math.round(minU * 100.0) / 100.0);
                uvBox.add(Math.round(minV * 100.0) / 100.0);
                uvBox.add(Math.round(maxU * 100.0) / 100.0);
                uvBox.add(Math.round(maxV * 100.0) / 100.0);
                face.add("uv", uvBox);
                face.addProperty("texture", 0);
                faces.add(fn, face);
            }
            
            elem.add("faces", faces);
            elements.add(elem);
            // Links the cube to the root group by the UUID stored on the element.
            rootChildren.add(elemUuid);
        }
        
        rootGroup.add("children", rootChildren);
        outliner.add(rootGroup);
        bbmodel.add("elements", elements);
        bbmodel.add("outliner", outliner);
        bbmodel.add("animations", new JsonArray());
        
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String bbJsonStr = gson.toJson(bbmodel);
        
        File outBb = new File("C:/Users/modder/Downloads/cerberus_obj_converted.bbmodel");
        // Written as UTF-8, replacing any existing file at that path.
        Files.write(outBb.toPath(), bbJsonStr.getBytes("UTF-8"));
        
        System.out.println("Converted OBJ to Blockbench GeckoLib Model: " + outBb.getAbsolutePath());
    }
}
