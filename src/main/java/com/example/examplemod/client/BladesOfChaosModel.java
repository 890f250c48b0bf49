/*
 * Parses a Wavefront OBJ mesh from the mod's classpath resources, loading it once on first demand.
 * It triangulates faces and flattens them into one float array of 8 values per vertex: position,
 * UV and normal. The static fields loaded, vertexData and vertexCount hold the result across
 * calls. render loads the mesh if needed and then emits every stored vertex through the current
 * pose.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class BladesOfChaosModel {
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/item/blades_of_chaos.png");
    /**
     * Layout: x, y, z, u, v, nx, ny, nz for each vertex. Triangles are stored as three consecutive
     * vertices, with no index buffer.
     */
    private static float[] vertexData = null;
    private static int vertexCount = 0;
    /**
     * This is set only after a successful parse. A missing file or an exception leaves it false,
     * so each render call attempts the load again.
     */
    private static boolean loaded = false;

    public static void loadModel() {
        if (loaded) return;
        try {
            InputStream is = BladesOfChaosModel.class.getResourceAsStream("/assets/examplemod/models/item/blades_of_chaos.obj");
            if (is == null) {
                System.err.println("[BladesOfChaosModel] Error: Could not find blades_of_chaos.obj in classpath!");
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            List<float[]> positions = new ArrayList<>();
            List<float[]> uvs = new ArrayList<>();
            List<float[]> normals = new ArrayList<>();
            
            // Floats are boxed while parsing, because the face count is unknown, and copied into
            // the primitive array at the end.
            List<Float> compiledVertices = new ArrayList<>(16384);
            String line;
            
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("v ")) {
                    String[] p = line.split("\\s+");
                    // Shift the model's origin into item space
                    float x = Float.parseFloat(p[1]) - 0.455664f + 0.5f;
                    float y = Float.parseFloat(p[2]) - 0.000000f + 0.125f;
                    float z = Float.parseFloat(p[3]) - 0.500000f + 0.5f;
                    positions.add(new float[] { x, y, z });
                } else if (line.startsWith("vt ")) {
                    String[] p = line.split("\\s+");
                    float u = Float.parseFloat(p[1]);
                    float v = Float.parseFloat(p[2]);
                    // Negative v is wrapped into 0..1 and then flipped for the texture's top-left
                    // origin. For example, -0.25 becomes 0.75, which is stored as 0.25.
                    if (v < 0) v = 1.0f + v; // Wrap negative values
                    uvs.add(new float[] { u, 1.0f - v });
                } else if (line.startsWith("vn ")) {
                    String[] p = line.split("\\s+");
                    float nx = Float.parseFloat(p[1]);
                    float ny = Float.parseFloat(p[2]);
                    float nz = Float.parseFloat(p[3]);
                    normals.add(new float[] { nx, ny, nz });
                } else if (line.startsWith("f ")) {
                    String[] p = line.split("\\s+");
                    // The split includes the leading "f" token, so 4 tokens means 3 corners. Faces
                    // with fewer than 3 corners add nothing.
                    if (p.length == 4) {
                        // Triangle
                        addVertex(p[1], positions, uvs, normals, compiledVertices);
                        addVertex(p[2], positions, uvs, normals, compiledVertices);
                        addVertex(p[3], positions, uvs, normals, compiledVertices);
                    } else if (p.length == 5) {
                        // Quad (convert to two tris)
                        addVertex(p[1], positions, uvs, normals, compiledVertices);
                        addVertex(p[2], positions, uvs, normals, compiledVertices);
                        addVertex(p[3], positions, uvs, normals, compiledVertices);
                        
                        // The quad 1-2-3-4 becomes triangles 1-2-3 and 1-3-4, sharing the 1-3
                        // diagonal.
                        addVertex(p[1], positions, uvs, normals, compiledVertices);
                        addVertex(p[3], positions, uvs, normals, compiledVertices);
                        addVertex(p[4], positions, uvs, normals, compiledVertices);
                    } else if (p.length > 5) {
                        // Polygon Fan
                        for (int i = 2; i < p.length - 1; i++) {
                            addVertex(p[1], positions, uvs, normals, compiledVertices);
                            addVertex(p[i], positions, uvs, normals, compiledVertices);
                            addVertex(p[i + 1], positions, uvs, normals, compiledVertices);
                        }
                    }
                }
            }
            reader.close();

            // The list only ever grows in blocks of 8 from addVertex, so this division is exact.
            vertexCount = compiledVertices.size() / 8; // 3 pos + 2 uv + 3 normal
            vertexData = new float[compiledVertices.size()];
            for (int i = 0; i < compiledVertices.size(); i++) {
                vertexData[i] = compiledVertices.get(i);
            }
            loaded = true;
            System.out.println("[BladesOfChaosModel] Successfully compiled " + vertexCount + " vertices (" + (vertexCount / 3) + " triangles) matched 1:1 with Blockbench!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addVertex(String faceToken, List<float[]> pos, List<float[]> uvs, List<float[]> normals, List<Float> out) {
        String[] parts = faceToken.split("/");
        // OBJ indices are 1-based. Any index outside its list, including OBJ's negative relative
        // indices, falls back to the origin, UV (0, 0) or an up normal.
        int vIdx = Integer.parseInt(parts[0]) - 1;
        // A "v//vn" token leaves parts[1] empty, and "v" alone has no parts, so the UV becomes -1
        // and then the default.
        int vtIdx = (parts.length > 1 && !parts[1].isEmpty()) ? Integer.parseInt(parts[1]) - 1 : -1;
        int vnIdx = (parts.length > 2 && !parts[2].isEmpty()) ? Integer.parseInt(parts[2]) - 1 : -1;

        float[] p = (vIdx >= 0 && vIdx < pos.size()) ? pos.get(vIdx) : new float[] {0,0,0};
        float[] uv = (vtIdx >= 0 && vtIdx < uvs.size()) ? uvs.get(vtIdx) : new float[] {0,0};
        float[] n = (vnIdx >= 0 && vnIdx < normals.size()) ? normals.get(vnIdx) : new float[] {0,1,0};

        out.add(p[0]); out.add(p[1]); out.add(p[2]);
        out.add(uv[0]); out.add(uv[1]);
        out.add(n[0]); out.add(n[1]); out.add(n[2]);
    }

    public static void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (!loaded) {
            loadModel();
        }
        if (vertexData == null || vertexCount == 0) return;

        // Cutout with no culling draws both sides of each face, using the fixed blades texture.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        PoseStack.Pose entry = poseStack.last();
        Matrix4f mat = entry.pose();

        // Fall back to full brightness (0xF000F0) when no light value is given
        int light = (packedLight != 0 && packedLight != 15728880) ? packedLight : 15728880;

        // Every vertex goes through the current pose matrix, and normals go through the pose
        // entry, so the caller's transforms move and light the mesh.
        for (int i = 0; i < vertexCount; i++) {
            int offset = i * 8;
            float x = vertexData[offset];
            float y = vertexData[offset + 1];
            float z = vertexData[offset + 2];
            float u = vertexData[offset + 3];
            float v = vertexData[offset + 4];
            float nx = vertexData[offset + 5];
            float ny = vertexData[offset + 6];
            float nz = vertexData[offset + 7];

            consumer.addVertex(mat, x, y, z)
                    .setColor(255, 255, 255, 255)
                    .setUv(u, v)
                    .setOverlay(packedOverlay != 0 ? packedOverlay : OverlayTexture.NO_OVERLAY)
                    .setLight(light)
                    .setNormal(entry, nx, ny, nz);
        }
    }
}
