/*
 * Decodes a glTF's buffers, buffer views and accessors with the shared helpers, then locates the
 * NORMAL accessor of the first primitive of the first mesh. It reads normals as consecutive
 * little-endian float triples and prints the normal of the first vertex in each of the first six
 * groups of four vertices. The accessor's bufferViewIndex selects the view, which ties the three
 * decoded lists together.
 */
package com.example.examplemod.scratch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

public class InspectFaceNormals {
    public static void main(String[] args) throws Exception {
        File gowGltfFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ArtistB/01- God.of.War/dd451262984d499aac1a0f6e1cc5ea1c.gltf");
        JsonObject gltf = JsonParser.parseString(new String(Files.readAllBytes(gowGltfFile.toPath()))).getAsJsonObject();

        List<byte[]> buffers = FixAllHadesAndGoW.decodeBuffers(gltf);
        List<FixAllHadesAndGoW.BufferView> bvs = FixAllHadesAndGoW.decodeBufferViews(gltf, buffers);
        List<FixAllHadesAndGoW.Accessor> accs = FixAllHadesAndGoW.decodeAccessors(gltf);

        // Mesh 0 normal accessor
        JsonObject firstMesh = gltf.getAsJsonArray("meshes").get(0).getAsJsonObject();
        JsonObject prim = firstMesh.getAsJsonArray("primitives").get(0).getAsJsonObject();
        // Attribute values are accessor indices, and a primitive without NORMAL throws here.
        int normAccIdx = prim.getAsJsonObject("attributes").get("NORMAL").getAsInt();
        FixAllHadesAndGoW.Accessor normAcc = accs.get(normAccIdx);
        FixAllHadesAndGoW.BufferView normBv = bvs.get(normAcc.bufferViewIndex);

        // The window starts at the view offset plus the accessor offset, and its limit is the view
        // offset plus the view length. For example, a view at 1000 of length 960 with accessor
        // offset 48 gives bytes 1048 to 1960.
        ByteBuffer normBuf = ByteBuffer.wrap(normBv.data, normBv.byteOffset + normAcc.byteOffset, normBv.byteLength - normAcc.byteOffset).order(ByteOrder.LITTLE_ENDIAN);
        
        System.out.println("Face Normals of first mesh (6 faces x 4 vertices):");
        // Each group is 4 vertices × 12 bytes = 48 bytes, so six groups consume 288 bytes, and
        // reading past the limit throws BufferUnderflowException.
        for (int f = 0; f < 6; f++) {
            // x, y and z are each a 4-byte float.
            float nx = normBuf.getFloat();
            float ny = normBuf.getFloat();
            float nz = normBuf.getFloat();
            System.out.println("Face " + f + " normal: [" + nx + ", " + ny + ", " + nz + "]");
            
            // Advance 9 floats (36 bytes) to skip the other 3 vertices of this face
            normBuf.getFloat(); normBuf.getFloat(); normBuf.getFloat();
            normBuf.getFloat(); normBuf.getFloat(); normBuf.getFloat();
            normBuf.getFloat(); normBuf.getFloat(); normBuf.getFloat();
        }
    }
}
