/*
 * Loads the entity texture, prints its size, and reports whether the 8x8 block at x 0 to 7, y 120
 * to 127 is fully transparent. It also prints every pixel there whose alpha is above zero.
 */
package com.example.examplemod.scratch;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class CheckTexture {
    public static void main(String[] args) throws Exception {
        File texFile = new File("src/main/resources/assets/examplemod/textures/entity/cerberus.png");
        BufferedImage img = ImageIO.read(texFile);
        System.out.println("Texture dimensions: " + img.getWidth() + "x" + img.getHeight());
        
        // Check alpha channel of region (0, 120) to (8, 128)
        boolean empty = true;
        // The fixed bounds assume an image at least 8 wide and 128 tall, since getRGB throws
        // outside the image. Alpha is the top byte of the ARGB int that getRGB returns.
        for (int y = 120; y < 128; y++) {
            for (int x = 0; x < 8; x++) {
                int alpha = (img.getRGB(x, y) >> 24) & 0xFF;
                if (alpha > 0) {
                    empty = false;
                    System.out.println("Pixel at (" + x + "," + y + ") is not transparent: 0x" + Integer.toHexString(img.getRGB(x, y)));
                }
            }
        }
        System.out.println("Region (0, 120) to (8, 128) empty: " + empty);
    }
}
