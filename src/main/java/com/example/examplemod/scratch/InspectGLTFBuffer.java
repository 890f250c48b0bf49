/*
 * Prints how many buffers a glTF file declares and, for each one, its byteLength and the first 50
 * characters of its uri. That is enough to tell an embedded data URI from an external file name
 * without printing a large base64 payload.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

public class InspectGLTFBuffer {
    public static void main(String[] args) throws Exception {
        File gltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistA/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gltfFile.toPath()))).getAsJsonObject();
        JsonArray buffers = gltf.getAsJsonArray("buffers");
        System.out.println("Buffers count: " + buffers.size());
        for (int i = 0; i < buffers.size(); i++) {
            JsonObject b = buffers.get(i).getAsJsonObject();
            // Every buffer must have a uri; a buffer without one throws here.
            String uri = b.get("uri").getAsString();
            // Math.min keeps substring in range for short uris, so "model.bin" prints whole.
            System.out.println("Buffer " + i + ": byteLength=" + b.get("byteLength") + ", uri starts with: " + uri.substring(0, Math.min(50, uri.length())));
        }
    }
}
