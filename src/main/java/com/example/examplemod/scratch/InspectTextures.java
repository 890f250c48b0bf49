/*
 * Prints the pixel dimensions of two fixed PNG textures and skips any file that does not exist.
 */
package com.example.examplemod.scratch;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class InspectTextures {
    public static void main(String[] args) throws Exception {
        File f1 = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/artist_two/01- God.of.War/2844089987b2425db6d493deff0fa185_A_gltf_embedded_0.png");
        File f2 = new File("C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/artist_two/01- God.of.War/0fd6db37749647d48d2d299f5f43e3d5_A_gltf_embedded_1.png");

        // Each file is checked on its own, so one missing file does not stop the other from being
        // reported.
        if (f1.exists()) {
            // ImageIO.read returns null when no registered reader can decode the file, and
            // getWidth would then throw.
            BufferedImage img1 = ImageIO.read(f1);
            System.out.println("GoW Texture 1: " + img1.getWidth() + "x" + img1.getHeight());
        }
        if (f2.exists()) {
            BufferedImage img2 = ImageIO.read(f2);
            System.out.println("GoW Texture 2: " + img2.getWidth() + "x" + img2.getHeight());
        }
    }
}
