/*
 * Reads a Wavefront OBJ model and a PNG texture from fixed paths and writes a Blockbench project
 * in the GeckoLib model format, with one axis-aligned cube standing in for each OBJ "o" or "g"
 * section. Parsing fills global vertex and UV lists, per-mesh lists that share the same objects,
 * and per-polygon index arrays. The build step takes each mesh's bounding box, scaled by 16, as
 * its cube. It then sorts each polygon's UVs onto the cube side its normal points to most. The
 * texture is embedded as a base64 data URL, and its pixel size sets both the model resolution and
 * the UV conversion. All cubes sit under one root group in the outliner, which lists them by UUID.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ConvertObjMeshesToTrueGeckoCubes {
    /**
     * A position from a "v" line in OBJ units; it is scaled by 16 only when bounds are computed,
     * and one instance is shared by the global and local lists.
     */
    static class Vertex {
        double x, y, z;
        Vertex(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    }
    
    /**
     * A texture coordinate from a "vt" line, in 0..1 with V measured from the bottom of the image,
     * which is why V is flipped when faces are built.
     */
    static class UV {
        double u, v;
        UV(double u, double v) { this.u = u; this.v = v; }
    }
    
    /**
     * One polygon from an "f" line; both index arrays are zero-based into the global lists and
     * have one slot per corner, and a missing UV index is stored as -1.
     */
    static class Face {
        int[] vIndices; // global vertex indices
        int[] vtIndices; // global UV indices
        double[] normal;
    }
    
    /**
     * One "o" or "g" section; vertices and UVs join it only while it is the current mesh, so
     * entries listed before the first section line belong to no mesh.
     */
    static class ObjMesh {
        String name;
        List<Vertex> localVertices = new ArrayList<>();
        List<UV> localUVs = new ArrayList<>();
        List<Face> faces = new ArrayList<>();
    }
    
    public static void main(String[] args) throws Exception {
        File objFile = new File("C:/Users/modder/Downloads/model.obj");
        File texFile = new File("C:/Users/modder/Downloads/texture.png");
        
        // These 128x128 defaults remain only when ImageIO cannot decode the file and returns null;
        // a missing file already fails at readAllBytes.
        int texW = 128;
        int texH = 128;
        byte[] texBytes = Files.readAllBytes(texFile.toPath());
        java.awt.image.BufferedImage bimg = ImageIO.read(texFile);
        if (bimg != null) {
            texW = bimg.getWidth();
            texH = bimg.getHeight();
        }
        String texBase64 = "data:image/png;base64," + Base64.getEncoder().encodeToString(texBytes);
        
        // 1. Parse the OBJ
        List<Vertex> globalVertices = new ArrayList<>();
        List<UV> globalUVs = new ArrayList<>();
        List<ObjMesh> meshes = new ArrayList<>();
        // Stays null until the first section line, so faces before it are dropped, while vertices
        // and UVs still go to the global lists and keep later indices correct.
        ObjMesh currentMesh = null;
        
        BufferedReader br = new BufferedReader(new FileReader(objFile));
        String line;
        while ((line = br.readLine()) != null) {
            // Trimming lets indented lines match the prefixes, and splitting on \s+ tolerates
            // repeated spaces between values.
            line = line.trim();
            if (line.startsWith("v ")) {
                String[] p = line.split("\\s+");
                // Reads only x, y and z, so an optional fourth weight value is ignored, and a line
                // with fewer than three numbers throws.
                globalVertices.add(new Vertex(Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3])));
                if (currentMesh != null) {
                    currentMesh.localVertices.add(globalVertices.get(globalVertices.size() - 1));
                }
            } else if (line.startsWith("vt ")) {
                String[] p = line.split("\\s+");
                globalUVs.add(new UV(Double.parseDouble(p[1]), Double.parseDouble(p[2])));
                if (currentMesh != null) {
                    currentMesh.localUVs.add(globalUVs.get(globalUVs.size() - 1));
                }
            } else if (line.startsWith("o ") || line.startsWith("g ")) {
                // Every section line opens a new mesh, even one that repeats an earlier name, so a
                // repeated name yields two cubes.
                currentMesh = new ObjMesh();
                // substring(2) drops the one-letter keyword and its space.
                currentMesh.name = line.substring(2).trim();
                meshes.add(currentMesh);
            } else if (line.startsWith("f ") && currentMesh != null) {
                String[] parts = line.split("\\s+");
                Face f = new Face();
                f.vIndices = new int[parts.length - 1];
                f.vtIndices = new int[parts.length - 1];
                for (int i = 1; i < parts.length; i++) {
                    // A corner may be v, v/vt, v//vn or v/vt/vn; for "5/3/1" this gives vertex 4
                    // and UV 2, and for "5//1" the empty middle part gives -1.
                    String[] idx = parts[i].split("/");
                    // OBJ indices start at 1, and the lists start at 0.
                    f.vIndices[i - 1] = Integer.parseInt(idx[0]) - 1;
                    if (idx.length > 1 && !idx[1].isEmpty()) {
                        f.vtIndices[i - 1] = Integer.parseInt(idx[1]) - 1;
                    } else {
                        f.vtIndices[i - 1] = -1;
                    }
                }
                currentMesh.faces.add(f);
            }
        }
        br.close();
        
        System.out.println("Loaded OBJ: " + globalVertices.size() + " vertices, " + meshes.size() + " meshes.");
        
        // 2. Build the Blockbench GeckoLib JSON model
        JsonObject bbmodel = new JsonObject();
        
        JsonObject meta = new JsonObject();
        meta.addProperty("format_version", "4.10");
        // Seconds since the epoch, not milliseconds.
        meta.addProperty("creation_time", System.currentTimeMillis() / 1000);
        meta.addProperty("model_format", "geckolib_model");
        // Per-face UV rectangles rather than box layout, matching box_uv false on each element.
        meta.addProperty("box_uv", false);
        bbmodel.add("meta", meta);
        
        bbmodel.addProperty("name", "cerberus");
        bbmodel.addProperty("model_identifier", "geometry.cerberus");
        
        JsonObject res = new JsonObject();
        res.addProperty("width", texW);
        res.addProperty("height", texH);
        bbmodel.add("resolution", res);
        
        // Fresh random UUIDs on every run, so repeated runs never produce identical ids.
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
        
        // Each mesh becomes one cube spanning its bounding box
        for (ObjMesh m : meshes) {
            // A mesh with no vertices of its own takes the vertices its faces use. A group line
            // with nothing under it still gets no cube.
            if (m.localVertices.isEmpty()) {
                // Faces often share vertices, so this list may hold duplicates, which do not
                // change the bounds.
                for (Face f : m.faces) {
                    for (int vi : f.vIndices) m.localVertices.add(globalVertices.get(vi));
                }
            }
            if (m.localVertices.isEmpty()) continue;
            
            // The min starts at MAX_VALUE and the max at -MAX_VALUE, so the first vertex sets
            // both.
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
            
            for (Vertex v : m.localVertices) {
                // One OBJ unit becomes 16 Blockbench units; for example, x = 0.5 gives 8.0.
                double vx = v.x * 16.0;
                double vy = v.y * 16.0;
                double vz = v.z * 16.0;
                if (vx < minX) minX = vx;
                if (vy < minY) minY = vy;
                if (vz < minZ) minZ = vz;
                if (vx > maxX) maxX = vx;
                if (vy > maxY) maxY = vy;
                if (vz > maxZ) maxZ = vz;
            }
            
            double sizeX = maxX - minX;
            double sizeY = maxY - minY;
            double sizeZ = maxZ - minZ;
            
            String elemUuid = UUID.randomUUID().toString();
            JsonObject elem = new JsonObject();
            elem.addProperty("name", m.name);
            elem.addProperty("box_uv", false);
            elem.addProperty("uuid", elemUuid);
            
            // Example of the rounding: 3.14159 * 100 = 314.159, which rounds to 314 and gives
            // 3.14.
            JsonArray from = new JsonArray();
            // Round to 2 decimal places
            from.add(Math.round(minX * 100.0) / 100.0);
            from.add(Math.round(minY * 100.0) / 100.0);
            from.add(Math.round(minZ * 100.0) / 100.0);
            
            // Keep every axis at least 0.01 thick
            JsonArray to = new JsonArray();
            // A flat mesh with minX = maxX = 2.0 gets from 2.0 and to max(2.01, 2.0) = 2.01.
            to.add(Math.max(from.get(0).getAsDouble() + 0.01, Math.round(maxX * 100.0) / 100.0));
            to.add(Math.max(from.get(1).getAsDouble() + 0.01, Math.round(maxY * 100.0) / 100.0));
            to.add(Math.max(from.get(2).getAsDouble() + 0.01, Math.round(maxZ * 100.0) / 100.0));
            
            elem.add("from", from);
            elem.add("to", to);
            // The pivot is the cube's min corner; the same JsonArray is added under both keys and
            // serialized in each place.
            elem.add("origin", from);
            
            // Group the polygons' UVs by the cube face their normal points to
            JsonObject facesObj = new JsonObject();
            
            // One bucket per cube side, using Blockbench's side names.
            Map<String, List<UV>> faceUvs = new HashMap<>();
            faceUvs.put("north", new ArrayList<>());
            faceUvs.put("south", new ArrayList<>());
            faceUvs.put("east", new ArrayList<>());
            faceUvs.put("west", new ArrayList<>());
            faceUvs.put("up", new ArrayList<>());
            faceUvs.put("down", new ArrayList<>());
            
            for (Face f : m.faces) {
                // Polygons with fewer than three corners cannot define a normal and are skipped.
                if (f.vIndices.length < 3) continue;
                
                // Compute polygon face normal from its first three vertices
                Vertex v0 = globalVertices.get(f.vIndices[0]);
                Vertex v1 = globalVertices.get(f.vIndices[1]);
                Vertex v2 = globalVertices.get(f.vIndices[2]);
                
                double ax = v1.x - v0.x;
                double ay = v1.y - v0.y;
                double az = v1.z - v0.z;
                double bx = v2.x - v0.x;
                double by = v2.y - v0.y;
                double bz = v2.z - v0.z;
                
                // Cross product of the edges v0→v1 and v0→v2, so its sign follows the winding
                // order; for v0 = (0,0,0), v1 = (1,0,0) and v2 = (0,1,0), n = (0,0,1), which gives
                // south.
                double nx = ay * bz - az * by;
                double ny = az * bx - ax * bz;
                double nz = ax * by - ay * bx;
                
                String faceName = "north";
                double absX = Math.abs(nx);
                double absY = Math.abs(ny);
                double absZ = Math.abs(nz);
                // The largest absolute component picks the axis, with ties going to X and then Y;
                // a degenerate polygon with n = (0,0,0) lands on X, and since nx is not above 0 it
                // becomes west.
                if (absX >= absY && absX >= absZ) {
                    faceName = (nx > 0) ? "east" : "west";
                } else if (absY >= absX && absY >= absZ) {
                    faceName = (ny > 0) ? "up" : "down";
                } else {
                    faceName = (nz > 0) ? "south" : "north";
                }
                
                // Add this polygon's UVs to the matching cube face
                for (int vtIdx : f.vtIndices) {
                    // Skips -1 markers and indices past the UV list, so corners without UVs do not
                    // widen any side's rectangle.
                    if (vtIdx >= 0 && vtIdx < globalUVs.size()) {
                        faceUvs.get(faceName).add(globalUVs.get(vtIdx));
                    }
                }
            }
            
            // Build the standard Blockbench 6 faces
            String[] allFaceNames = {"north", "east", "south", "west", "up", "down"};
            // Each of the six sides is always written; a side that no polygon mapped to keeps the
            // default rectangle 0,0,16,16.
            for (String fn : allFaceNames) {
                List<UV> uvs = faceUvs.get(fn);
                JsonObject face = new JsonObject();
                
                double u0 = 0, v0 = 0, u1 = 16, v1 = 16;
                if (!uvs.isEmpty()) {
                    double minU = Double.MAX_VALUE, minV = Double.MAX_VALUE;
                    double maxU = -Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
                    for (UV uv : uvs) {
                        // Converts to pixels with V flipped to count from the top; with a 128x128
                        // texture, (0.25, 0.75) becomes (32, 32).
                        double px = uv.u * texW;
                        double py = (1.0 - uv.v) * texH;
                        if (px < minU) minU = px;
                        if (py < minV) minV = py;
                        if (px > maxU) maxU = px;
                        if (py > maxV) maxV = py;
                    }
                    // The side's rectangle is the min/max of all UVs collected for it, rounded to
                    // 0.01.
                    u0 = Math.round(minU * 100.0) / 100.0;
                    v0 = Math.round(minV * 100.0) / 100.0;
                    u1 = Math.round(maxU * 100.0) / 100.0;
                    v1 = Math.round(maxV * 100.0) / 100.0;
                }
                
                JsonArray uvBox = new JsonArray();
                uvBox.add(u0); uvBox.add(v0); uvBox.add(u1); uvBox.add(v1);
                face.add("uv", uvBox);
                face.addProperty("texture", 0);
                
                facesObj.add(fn, face);
            }
            
            elem.add("faces", facesObj);
            elements.add(elem);
            // The outliner refers to each cube by this UUID, so it must match the one stored on
            // the element.
            rootChildren.add(elemUuid);
        }
        
        rootGroup.add("children", rootChildren);
        outliner.add(rootGroup);
        bbmodel.add("elements", elements);
        bbmodel.add("outliner", outliner);
        bbmodel.add("animations", new JsonArray());
        
        // Pretty printing only adds whitespace and leaves the content unchanged.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String bbJson = gson.toJson(bbmodel);
        
        File outFile = new File("C:/Users/modder/Downloads/cerberus_geckolib_ready.bbmodel");
        // Written as UTF-8, replacing any existing file at that path.
        Files.write(outFile.toPath(), bbJson.getBytes("UTF-8"));
        
        System.out.println("SUCCESS! Generated: " + outFile.getAbsolutePath());
    }
}
