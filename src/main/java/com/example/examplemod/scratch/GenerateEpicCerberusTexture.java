/*
 * Loads a source PNG, recolours it and paints fixed pixel marks on top, then writes the same
 * result to four PNG files. `main` works in one pass order: copy the source into an ARGB buffer,
 * grade colours pixel by pixel, then stamp eye rectangles and vein lines at hard-coded
 * coordinates. The stamps come after grading, so their exact colours are never altered by it.
 * `clamp` keeps each computed channel in the 0–255 range before it is packed back into an int.
 */
package com.example.examplemod.scratch;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

public class GenerateEpicCerberusTexture {
    public static void main(String[] args) throws Exception {
        File origFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/WOLLAND/01- Minecraft.Cerberus/176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png");
        BufferedImage base = ImageIO.read(origFile);
        int W = base.getWidth();
        int H = base.getHeight();

        // The buffer always has an alpha channel and the source's size, whatever format the source
        // PNG was stored in.
        BufferedImage epic = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = epic.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        
        // Copy original image
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // `getRGB` returns packed default-sRGB ARGB ints, so the later bit shifts can read
                // every pixel the same way.
                epic.setRGB(x, y, base.getRGB(x, y));
            }
        }

        // 1. Color grading with a fixed-seed noise so the result is reproducible
        Random rand = new Random(4242);
        // `rand` is drawn from only for reddish pixels, in row-major order, so the same source
        // image always gets the same noise.
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int argb = epic.getRGB(x, y);
                int a = (argb >> 24) & 0xFF;
                // Near-transparent pixels are left exactly as copied.
                if (a < 10) continue;
                
                int r = (argb >> 16) & 0xFF;
                int gr = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;
                
                // Reddish pixels
                if (r > 30 && gr < r && b < gr + 20) {
                    // Boost red, damp green/blue and add a little noise
                    float noise = (rand.nextFloat() - 0.5f) * 12.0f;
                    // `noise` lies in [-6, 6). With zero noise, (200, 100, 80) becomes about (210,
                    // 95, 72); the truncating cast can drop a point.
                    int nr = clamp((int)(r * 1.05f + noise));
                    int ngr = clamp((int)(gr * 0.95f + noise * 0.8f));
                    int nb = clamp((int)(b * 0.9f + noise * 0.7f));
                    // The original alpha is repacked unchanged, and only the three colour bytes
                    // are replaced.
                    epic.setRGB(x, y, (a << 24) | (nr << 16) | (ngr << 8) | nb);
                } else if (r == gr && gr == b && r > 60 && r < 180) {
                    // Mid-grey pixels: shift toward a steel blue/grey
                    int metallicR = clamp((int)(r * 0.9f + 10));
                    int metallicG = clamp((int)(gr * 0.95f + 15));
                    int metallicB = clamp((int)(b * 1.15f + 30));
                    // A grey of 100 gives (100, 110, 145); pure greys outside 61–179 and non-grey,
                    // non-red pixels keep their colour.
                    epic.setRGB(x, y, (a << 24) | (metallicR << 16) | (metallicG << 8) | metallicB);
                }
            }
        }

        // 2. Glowing eyes
        // Each entry is {x, y, width, height}; painted yellow with a red border.
        int[][] eyeCoords = {
            {92, 50, 4, 3},
            {98, 8, 4, 3},
            {97, 64, 4, 3},
            {67, 98, 4, 3},
            {48, 98, 4, 3},
            {59, 98, 4, 3},
            {27, 98, 4, 3}
        };
        for (int[] ec : eyeCoords) {
            int ex = ec[0], ey = ec[1], ew = ec[2], eh = ec[3];
            for (int dx = 0; dx < ew; dx++) {
                for (int dy = 0; dy < eh; dy++) {
                    int px = ex + dx;
                    int py = ey + dy;
                    // Pixels falling outside the image are skipped, so a rectangle may be clipped
                    // instead of throwing.
                    if (px >= 0 && px < W && py >= 0 && py < H) {
                        // For a 4×3 rectangle, every cell in rows 0 and 2 and columns 0 and 3 is
                        // border, which leaves two yellow pixels at (1,1) and (2,1).
                        if (dx == 0 || dy == 0 || dx == ew-1 || dy == eh-1) {
                            epic.setRGB(px, py, 0xFFFF1100); // Red border
                        } else {
                            epic.setRGB(px, py, 0xFFFFDD33); // Glowing yellow eye
                        }
                    }
                }
            }
        }

        // 3. Glowing magma veins
        // Each entry is {x, y, length, unused}; the line zigzags by one pixel.
        int[][] lavaVeins = {
            {38, 55, 6, 2}, {44, 58, 4, 2}, {52, 60, 5, 2},
            {15, 30, 4, 2}, {22, 35, 5, 2}
        };
        for (int[] lv : lavaVeins) {
            for (int i = 0; i < lv[2]; i++) {
                int px = lv[0] + i;
                // `i % 2` alternates rows: {38,55,6} puts orange at x 38–43 on y
                // 55,56,55,56,55,56.
                int py = lv[1] + (i % 2);
                if (px < W && py < H) {
                    epic.setRGB(px, py, 0xFFFF6600); // Bright orange lava
                    // A red pixel sits under each orange one, so each vein is two pixels thick.
                    if (py + 1 < H) epic.setRGB(px, py + 1, 0xFFFF3300); // Deep burning red
                }
            }
        }

        g.dispose();

        // Save to all paths
        File out1 = new File("C:/Users/devuser/Downloads/texture.png");
        File out2 = new File("C:/Users/devuser/Downloads/cerberus.png");
        File out3 = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/WOLLAND/01- Minecraft.Cerberus/cerberus.png");
        File out4 = new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png");
        
        // Each write replaces any existing file at that path.
        ImageIO.write(epic, "PNG", out1);
        ImageIO.write(epic, "PNG", out2);
        ImageIO.write(epic, "PNG", out3);
        ImageIO.write(epic, "PNG", out4);
        System.out.println("EPIC BRAND NEW CERBERUS TEXTURE CREATED & SAVED SUCCESSFULLY!");
    }

    /**
     * Saturates instead of wrapping, so 262 becomes 255 and -3 becomes 0; an out-of-range value
     * would otherwise spill into the neighbouring channel once shifted.
     */
    private static int clamp(int val) {
        return Math.max(0, Math.min(255, val));
    }
}
