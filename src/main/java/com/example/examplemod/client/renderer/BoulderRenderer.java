package com.example.examplemod.client.renderer;

import com.example.examplemod.entity.BoulderEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Draws the thrown boulder as a procedural rock that tumbles by the entity's spinAngle.
 * renderBoulderMesh is also used for the boulder held in hand (BoulderHoldLayer and
 * KratosAttackRenderer).
 */
public class BoulderRenderer extends EntityRenderer<BoulderEntity> {

    /**
     * Uses the vanilla cobblestone texture, so the mod ships no rock texture of its own.
     */
    private static final ResourceLocation ROCK_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/cobblestone.png");

    /** Latitude rings and longitude slices of the rock's sphere. */
    private static final int LAT = 8;
    private static final int LON = 12;

    public BoulderRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(BoulderEntity entity, float entityYaw, float partialTick,
                       PoseStack ps, MultiBufferSource buffer, int packedLight) {
        // Push and pop keep the lift and the spin away from super.render, which draws the name tag
        // upright.
        ps.pushPose();
        // The mesh is centred on its origin; the 1.2-block box is centred 0.6 above the feet.
        ps.translate(0.0, 0.6, 0.0);
        // BoulderEntity adds 25 degrees per tick; the partial tick smooths the turn between ticks.
        float spin = entity.spinAngle + partialTick * 25.0F;
        // The Z axis turns at half the X rate, so the rock tumbles instead of rolling in one
        // plane.
        ps.mulPose(Axis.XP.rotationDegrees(spin));
        ps.mulPose(Axis.ZP.rotationDegrees(spin * 0.5F));
        // 0.6 is half the 1.2-block box, so the mesh fills it.
        renderBoulderMesh(ps, buffer, packedLight, 0.6F);
        ps.popPose();
        super.render(entity, entityYaw, partialTick, ps, buffer, packedLight);
    }

    /**
     * A lumpy sphere of the given radius centred on the current pose: each vertex is pushed in or
     * out by a fixed per-vertex amount, so the rock keeps the same shape every frame.
     */
    public static void renderBoulderMesh(PoseStack ps, MultiBufferSource buffer, int light, float radius) {
        // Back faces are not culled, so the quads show whichever way they wind.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(ROCK_TEXTURE));
        PoseStack.Pose pose = ps.last();
        Matrix4f mat = pose.pose();

        // 8 rings times 12 slices gives 96 quads, or 384 vertices per rock.
        for (int lat = 0; lat < LAT; lat++) {
            for (int lon = 0; lon < LON; lon++) {
                // Quad corners in the order (lat, lon), (lat+1, lon), (lat+1, lon+1), (lat, lon+1).
                int[][] corners = { {lat, lon}, {lat + 1, lon}, {lat + 1, lon + 1}, {lat, lon + 1} };
                for (int[] c : corners) {
                    // theta runs from 0 at the top pole to π at the bottom; phi runs 0 to 2π
                    // around the rock.
                    double theta = Math.PI * c[0] / LAT;
                    double phi = Math.PI * 2 * c[1] / LON;
                    float nx = (float) (Math.sin(theta) * Math.cos(phi));
                    float ny = (float) Math.cos(theta);
                    float nz = (float) (Math.sin(theta) * Math.sin(phi));
                    // The normal stays the smooth sphere direction, while only the position takes
                    // the bump, so the light falls smoothly across the lumps.
                    float r = radius * bump(c[0], c[1]);
                    vc.addVertex(mat, nx * r, ny * r, nz * r)
                            .setColor(255, 255, 255, 255)
                            .setUv((float) c[1] / LON, (float) c[0] / LAT)
                            .setOverlay(OverlayTexture.NO_OVERLAY)
                            .setLight(light)
                            .setNormal(pose, nx, ny, nz);
                }
            }
        }
    }

    /**
     * Radius factor between 0.82 and 1.12 from a hash of the grid point. The poles are all one
     * point and the last slice meets the first, so both get the same factor on every quad.
     */
    private static float bump(int lat, int lon) {
        // Every quad at a pole meets at one point, so the poles keep the plain radius.
        if (lat == 0 || lat == LAT) return 1.0F;
        // lon % LON turns lon == LON back into 0, so the closing slice uses the same factors as
        // the first and the seam stays shut.
        int h = lat * 73856093 ^ (lon % LON) * 19349663;
        h = (h ^ (h >>> 13)) * 0x5bd1e995;
        h ^= h >>> 15;
        // Takes the low 8 bits, 0 to 255, into 0.82 to 1.12; a value of 128 gives about 0.97.
        return 0.82F + (h & 0xFF) / 255.0F * 0.30F;
    }

    @Override
    public ResourceLocation getTextureLocation(BoulderEntity entity) {
        return ROCK_TEXTURE;
    }
}
