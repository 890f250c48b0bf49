package com.example.examplemod.scratch;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class TextureConverter {
    /**
     * Recolours blue, teal and purple pixels of the texture into orange tones, edits the image in
     * place, and writes it to three places.
     */
    public static void main(String[] args) throws Exception {
        File srcFile = new File("C:/Users/user/Downloads/3d_Ripper_Pro_v108/Downloads/artist_a/01- Hades/0e01bb0894ed45e794ac5f1e5747c709_A_gltf_embedded_0.png");
        // ImageIO.read returns null for an unreadable format, so getWidth would throw.
        BufferedImage img = ImageIO.read(srcFile);
        
        int w = img.getWidth();
        int h = img.getHeight();
        System.out.println("Loaded texture: " + w + "x" + h);
        
        int convertedCount = 0;
        
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = img.getRGB(x, y);
                
                // Only fully transparent pixels are skipped; a partly transparent pixel is still
                // recoloured and keeps its alpha.
                int a = (argb >> 24) & 0xFF;
                if (a == 0) continue; // Keep transparent pixels
                
                int r = (argb >> 16) & 0xFF;
                int g = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;
                
                // Convert RGB to HSB
                float[] hsb = Color.RGBtoHSB(r, g, b, null);
                float hue = hsb[0];
                float sat = hsb[1];
                float bri = hsb[2];
                
                // Bluish teal, blue, purple pixels
                // In HSB: Hue between 0.4 and 0.75 (teal to purple/violet). 
                // Or check RGB values: blue clearly above red and not far below green
                boolean isBlueish = (hue >= 0.4f && hue <= 0.75f && sat > 0.15f) ||
                                   (b > r + 20 && b > g - 10 && b > 40);
                
                if (isBlueish) {
                    // Boost saturation and brightness for a fiery look
                    float newSat = Math.min(1.0f, sat * 1.15f + 0.1f);
                    float newBri = Math.min(1.0f, bri * 1.1f);
                    
                    // Map hue bands onto orange flame tones
                    float newHue;
                    // Pixels that pass only the RGB test can have a hue outside 0.4 to 0.75; a hue
                    // below 0.4 still lands in the first band, and one above 0.75 in the last.
                    if (hue < 0.55f) {
                        newHue = 0.085f; // Flame Orange-Yellow
                    } else if (hue < 0.65f) {
                        newHue = 0.065f; // Stellar light orange
                    } else {
                        newHue = 0.035f; // Bright vermilion-orange flame
                    }
                    
                    // Convert back to RGB
                    int newRgb = Color.HSBtoRGB(newHue, newSat, newBri);
                    
                    // Combine with original alpha
                    int finalArgb = (a << 24) | (newRgb & 0x00FFFFFF);
                    img.setRGB(x, y, finalArgb);
                    convertedCount++;
                }
            }
        }
        
        System.out.println("Converted " + convertedCount + " bluish pixels into fiery orange/flame!");
        
        // Save into all target locations
        File dest1 = new File("src/main/resources/assets/examplemod/textures/entity/hades.png");
        File dest2 = new File("C:/Users/user/Downloads/hades.png");
        File dest3 = new File("C:/Users/user/Downloads/3d_Ripper_Pro_v108/Downloads/artist_a/01- Hades/hades_fire.png");
        
        // Only the first destination's folder is created; the other two writes throw if their
        // folders are missing.
        dest1.getParentFile().mkdirs();
        
        ImageIO.write(img, "PNG", dest1);
        ImageIO.write(img, "PNG", dest2);
        ImageIO.write(img, "PNG", dest3);
        
        System.out.println("Saved texture to all destinations successfully!");
    }
}
