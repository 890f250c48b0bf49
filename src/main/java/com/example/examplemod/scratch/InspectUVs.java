/*
 * Decodes the binary buffers, buffer views and accessors of a glTF file using the helpers on
 * FixAllHadesAndGoW. It then follows the first primitive of the first mesh to its TEXCOORD_0
 * accessor and prints the first eight UV pairs. Each pair is also shown scaled to 256 pixels, with
 * V flipped as well.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

public class InspectUVs {
    public static void main(String[] args) throws Exception {
        File gowGltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/artist_two/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gowGltfFile.toPath()))).getAsJsonObject();
        
        // Buffers must be decoded first, because decodeBufferViews takes them as input and the
        // views carry the byte arrays that the accessor offsets index into.
        List<byte[]> buffers = FixAllHadesAndGoW.decodeBuffers(gltf);
        List<FixAllHadesAndGoW.BufferView> bvs = FixAllHadesAndGoW.decodeBufferViews(gltf, buffers);
        List<FixAllHadesAndGoW.Accessor> accs = FixAllHadesAndGoW.decodeAccessors(gltf);
        
        JsonObject firstMesh = gltf.getAsJsonArray("meshes").get(0).getAsJsonObject();
        JsonObject prim = firstMesh.getAsJsonArray("primitives").get(0).getAsJsonObject();
        int uvAccIdx = prim.getAsJsonObject("attributes").get("TEXCOORD_0").getAsInt();
        
        FixAllHadesAndGoW.Accessor uvAcc = accs.get(uvAccIdx);
        FixAllHadesAndGoW.BufferView uvBv = bvs.get(uvAcc.bufferViewIndex);
        
        // The read starts at the view's offset plus the accessor's offset and spans the rest of
        // the view. glTF stores its floats little-endian, which is why the byte order is set.
        ByteBuffer uvBuf = ByteBuffer.wrap(uvBv.data, uvBv.byteOffset + uvAcc.byteOffset, uvBv.byteLength - uvAcc.byteOffset)
                .order(ByteOrder.LITTLE_ENDIAN);
        
        System.out.println("First 8 UV coordinates of GoW weapon mesh:");
        // Each pass reads two 4-byte floats back to back, so this assumes tightly packed float
        // pairs with no stride; eight vertices consume 64 bytes.
        for (int i = 0; i < 8; i++) {
            float u = uvBuf.getFloat();
            float v = uvBuf.getFloat();
            // For example, u=0.5 and v=0.25 print U=128.0, V=64.0 and 1-V=192.0, the last being V
            // mirrored within the 256 px range.
            System.out.println("Vertex " + i + ": U=" + u + ", V=" + v + " (in 256 px: U=" + (u * 256f) + ", V=" + (v * 256f) + ", 1-V=" + ((1.0f - v) * 256f) + ")");
        }
    }
}
