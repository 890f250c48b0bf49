/*
 * Upscales a source texture by four and restyles it: each source pixel becomes a 4×4 block, nearly
 * transparent pixels become fully transparent, and the rest are recoloured by a colour class with
 * per-subpixel noise or shading. Glowing spots and short vein strokes are then painted over fixed
 * regions, and the same image is written to four PNG files. The fixed Random seed makes the noise
 * repeat for the same input, because draws happen in a fixed pixel order.
 */
package com.example.examplemod.scratch;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

public class Generate512CerberusTexture {
    public static void main(String[] args) throws Exception {
        // Load the extracted source texture
        File origFile = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelArtistTwo/01- Minecraft.Cerberus/176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png");
        BufferedImage base = ImageIO.read(origFile);
        
        int baseW = base.getWidth();
        int baseH = base.getHeight();
        
        // Scale up by a factor of four
        int scale = 4;
        int targetW = baseW * scale;
        int targetH = baseH * scale;
        
        // TYPE_INT_ARGB lets setRGB store both the source alpha and the fully transparent
        // background directly.
        BufferedImage hd = new BufferedImage(targetW, targetH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = hd.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); // Keep pixel borders crisp
        
        // Random values are drawn only for fur and dark subpixels, in row-major order, so changing
        // the classification also changes the noise that every later pixel gets.
        Random rand = new Random(99999);
        
        for (int by = 0; by < baseH; by++) {
            for (int bx = 0; bx < baseW; bx++) {
                int argb = base.getRGB(bx, by);
                int a = (argb >> 24) & 0xFF;
                
                // Alpha below 5 counts as empty: the whole 4×4 block is cleared to 0, and no
                // random values are drawn.
                if (a < 5) {
                    // Background is transparent
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            hd.setRGB(bx * scale + dx, by * scale + dy, 0x00000000);
                        }
                    }
                    continue;
                }
                
                // Read source color
                int r = (argb >> 16) & 0xFF;
                int gr = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;
                
                // Classify major parts
                boolean isFur = (r > 20 && gr < r && b < gr + 25); // brownish/reddish fur
                boolean isMetal = (Math.abs(r - gr) < 15 && Math.abs(gr - b) < 15 && r > 50 && r < 200); // metallic gray plates
                boolean isDark = (r < 30 && gr < 30 && b < 30); // dark straps/chains
                
                for (int dy = 0; dy < scale; dy++) {
                    for (int dx = 0; dx < scale; dx++) {
                        int hx = bx * scale + dx;
                        int hy = by * scale + dy;
                        
                        int pr = r, pgr = gr, pb = b;
                        
                        if (isFur) {
                            // Paint stylized, soft, hand-painted fur strokes
                            float furNoise = (rand.nextFloat() - 0.5f) * 16.0f;
                            // Add cel shading edge shadowing
                            float edgeDarken = (dx == 0 || dy == 0 || dx == scale-1 || dy == scale-1) ? -4.0f : 2.0f;
                            
                            // edgeDarken is -4 on the 12 border subpixels of each block and +2 on
                            // the inner four, and noise is drawn fresh for each subpixel, so every
                            // block varies inside.
                            pr = clamp((int)(r * 1.02f + furNoise + edgeDarken));
                            pgr = clamp((int)(gr * 0.96f + (furNoise * 0.8f) + edgeDarken));
                            pb = clamp((int)(b * 0.90f + (furNoise * 0.6f) + edgeDarken));
                        } else if (isMetal) {
                            // Paint glossy metallic highlights with pixel banding
                            float metalShine = (dx + dy < 2) ? 22.0f : ((dx + dy > 4) ? -18.0f : 0.0f);
                            // With scale 4, metalShine is +22 at (0,0), (1,0) and (0,1), -18 at
                            // (2,3), (3,2) and (3,3), and 0 elsewhere; blue gets the largest
                            // boost.
                            pr = clamp((int)(r * 0.90f + metalShine));
                            pgr = clamp((int)(gr * 0.95f + metalShine + 5.0f));
                            pb = clamp((int)(b * 1.15f + metalShine + 15.0f));
                        } else if (isDark) {
                            // Dark leather/chains with slight noise
                            float dNoise = (rand.nextFloat() - 0.5f) * 8.0f;
                            // One noise offset goes on all three channels, so dark pixels change
                            // brightness without changing hue.
                            pr = clamp((int)(r + dNoise));
                            pgr = clamp((int)(gr + dNoise));
                            pb = clamp((int)(b + dNoise));
                        }
                        
                        // clamp keeps each channel in 0..255 so it cannot spill into the
                        // neighbouring byte; alpha is carried over from the source pixel.
                        hd.setRGB(hx, hy, (a << 24) | (pr << 16) | (pgr << 8) | pb);
                    }
                }
            }
        }
        
        // Paint glowing eye spots at fixed coordinates in the sheet
        int[][] eyeCoords = {
            {92, 50, 4, 3},
            {98, 8, 4, 3},
            {97, 64, 4, 3},
            {67, 98, 4, 3},
            {48, 98, 4, 3},
            {59, 98, 4, 3},
            {27, 98, 4, 3}
        };
        
        // Spot entries are x, y, width and height in source pixels, multiplied by scale, so each
        // spot covers 16×12 output pixels and overwrites whatever was painted there.
        for (int[] ec : eyeCoords) {
            int ex = ec[0] * scale;
            int ey = ec[1] * scale;
            int ew = ec[2] * scale;
            int eh = ec[3] * scale;
            
            for (int dx = 0; dx < ew; dx++) {
                for (int dy = 0; dy < eh; dy++) {
                    int px = ex + dx;
                    int py = ey + dy;
                    // Only upper bounds are checked, because spot coordinates are non-negative.
                    if (px < targetW && py < targetH) {
                        // Distance from the spot center, normalized to the spot size
                        double nx = (double) dx / (ew - 1);
                        double ny = (double) dy / (eh - 1);
                        // The result is 0 at the centre, about 1 at the middle of each side and
                        // about 1.41 at the corners; dx = dy = 0 gives sqrt(0.5)·2 ≈ 1.41, which
                        // falls in the crimson band.
                        double distFromCenter = Math.sqrt(Math.pow(nx - 0.5, 2) + Math.pow(ny - 0.5, 2)) * 2.0;
                        
                        if (distFromCenter < 0.35) {
                            hd.setRGB(px, py, 0xFFFFFFAA); // white hot core
                        } else if (distFromCenter < 0.7) {
                            hd.setRGB(px, py, 0xFFFF8800); // orange-yellow ring
                        } else {
                            hd.setRGB(px, py, 0xFFCC1100); // dark crimson outer edge
                        }
                    }
                }
            }
        }
        
        // Paint red-orange glowing veins / lava cracks
        int[][] magmaVeins = {
            {38, 55, 6, 2},
            {44, 58, 4, 2},
            {52, 60, 5, 2},
            {15, 30, 4, 2},
            {22, 35, 5, 2}
        };
        
        // Each vein draws one column per output pixel across width times scale. The sine is
        // truncated toward zero, so the vertical offset is only -1, 0 or 1; i = 4 gives sin(1.6)·2
        // ≈ 1.999, which truncates to 1.
        for (int[] mv : magmaVeins) {
            int mx = mv[0] * scale;
            int my = mv[1] * scale;
            int mw = mv[2] * scale;
            for (int i = 0; i < mw; i++) {
                int px = mx + i;
                int py = my + (int)(Math.sin(i * 0.4) * 2);
                if (px < targetW && py < targetH) {
                    // Orange centre line, with a brighter red pixel below and a dark red one
                    // above, each written only when it falls inside the image.
                    hd.setRGB(px, py, 0xFFFF7700);
                    if (py + 1 < targetH) hd.setRGB(px, py + 1, 0xFFFF3300);
                    if (py - 1 >= 0) hd.setRGB(px, py - 1, 0xFF991100);
                }
            }
        }
        
        g.dispose();
        
        // Save output files in both Downloads folder and project textures resources
        File out1 = new File("C:/Users/devuser/Downloads/texture.png");
        File out2 = new File("C:/Users/devuser/Downloads/cerberus.png");
        File out3 = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/ModelArtistTwo/01- Minecraft.Cerberus/cerberus.png");
        File out4 = new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png");
        
        // The same image goes to all four targets, and each write replaces any existing file.
        ImageIO.write(hd, "PNG", out1);
        ImageIO.write(hd, "PNG", out2);
        ImageIO.write(hd, "PNG", out3);
        ImageIO.write(hd, "PNG", out4);
        
        System.out.println("512x512 ULTRA-HD PERFECT CERBERUS TEXTURE CREATED SUCCESSFULLY!");
    }

    /**
     * Limits a channel value to 0..255; e.g. 270 becomes 255 and -6 becomes 0.
     */
    private static int clamp(int val) {
        return Math.max(0, Math.min(255, val));
    }
}
