/*
 * Paints two 128x128 transparent PNG icons with Java2D and writes them into the mod's GUI icon
 * texture folder. main creates the folder and then calls each generator once. Each generator owns
 * its own BufferedImage and Graphics2D, paints layers back to front so later fills cover earlier
 * ones, then disposes the graphics and writes the PNG. drawClawFinger and drawMagmaChainLine paint
 * onto the Graphics2D they are given and leave its color and stroke changed, so callers set both
 * again before their next drawing.
 */
package com.example.examplemod.scratch;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class GenerateHadesIcons {

    public static void main(String[] args) throws Exception {
        File outDir = new File("src/main/resources/assets/examplemod/textures/gui/icons");
        // The path is relative to the working directory, so the program must run from the project
        // root. The boolean result of mkdirs is ignored; an existing folder is fine.
        outDir.mkdirs();

        generateHandIcon(new File(outDir, "hades_hand_r.png"));
        generateMagmaChainsIcon(new File(outDir, "hades_magma_chains_v.png"));

        System.out.println("Hades UI Icons successfully generated!");
    }

    /**
     * Layer order matters here: aura, fiery core, wrist, palm, fingers, veins, sparkles, and
     * finally the palm and wrist outlines, which sit on top of the finger bases.
     */
    private static void generateHandIcon(File file) throws Exception {
        int size = 128;
        // TYPE_INT_ARGB starts with every pixel fully transparent, so anything left unpainted
        // stays see-through in the PNG.
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // 1. Glowing Hellish Aura
        RadialGradientPaint aura = new RadialGradientPaint(64f, 75f, 55f,
                new float[]{0f, 0.5f, 1f},
                new Color[]{new Color(200, 20, 60, 160), new Color(100, 0, 80, 80), new Color(0, 0, 0, 0)});
        // The gradient is centred at (64,75) with radius 55. The filled oval spans x 10..118 and y
        // 20..120, so its corners fall past the radius, where the last, fully transparent, colour
        // is used.
        g2.setPaint(aura);
        g2.fillOval(10, 20, 108, 100);

        // 2. Magical Fiery Core below the hand
        g2.setColor(new Color(255, 60, 0, 220));
        // The second, smaller and brighter ellipse (x 42..86) lies inside the first (x 30..98), so
        // it reads as a hot centre.
        g2.fillOval(30, 108, 68, 14);
        g2.setColor(new Color(255, 200, 50, 255));
        g2.fillOval(42, 111, 44, 8);

        // 3. Hades Demon Hand
        // Wrist
        Path2D wrist = new Path2D.Float();
        wrist.moveTo(42, 115);
        wrist.lineTo(86, 115);
        wrist.lineTo(80, 85);
        wrist.lineTo(48, 85);
        wrist.closePath();
        g2.setColor(new Color(15, 12, 18));
        // The trapezoid is 44 wide at y 115 and narrows to 32 at y 85. The palm, filled next,
        // starts at y 88 and overlaps it by 3 pixels, so no gap shows.
        g2.fill(wrist);

        // Palm
        Path2D palm = new Path2D.Float();
        palm.moveTo(44, 88);
        palm.lineTo(84, 88);
        palm.lineTo(88, 58);
        palm.lineTo(40, 58);
        palm.closePath();
        g2.setColor(new Color(22, 18, 25));
        g2.fill(palm);

        // Fingers
        drawClawFinger(g2, 38, 75, 18, 52, 14, 40, 9.0f);
        drawClawFinger(g2, 46, 58, 40, 32, 36, 15, 9.5f);
        drawClawFinger(g2, 60, 56, 61, 26, 62, 10, 10.5f);
        drawClawFinger(g2, 74, 58, 79, 32, 83, 16, 9.5f);
        drawClawFinger(g2, 84, 68, 98, 48, 105, 36, 8.5f);

        // 4. Magma Inner Glow Veins
        g2.setColor(new Color(255, 40, 80, 220));
        // The veins are drawn after the fingers, so lines ending near y 38..42 continue over the
        // finger shapes.
        g2.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.drawLine(52, 85, 58, 68);
        g2.drawLine(58, 68, 70, 72);
        g2.drawLine(70, 72, 76, 88);
        g2.drawLine(58, 68, 61, 38);
        g2.drawLine(58, 68, 44, 42);
        g2.drawLine(70, 72, 78, 42);
        // Hot interior vein
        g2.setColor(new Color(255, 220, 100, 240));
        g2.setStroke(new BasicStroke(1.2f));
        g2.drawLine(58, 70, 61, 45);
        g2.drawLine(53, 83, 58, 70);

        // 5. Sparkles & Outlines
        g2.setColor(new Color(255, 70, 100, 255));
        g2.fillOval(34, 13, 5, 5);
        g2.fillOval(60, 8, 5, 5);
        g2.fillOval(81, 14, 5, 5);
        g2.fillOval(103, 34, 5, 5);
        g2.fillOval(12, 38, 5, 5);

        // Outer fire rim outline
        g2.setColor(new Color(180, 20, 60, 200));
        // Outlining palm and wrist last puts the rim above the finger bases drawn earlier.
        g2.setStroke(new BasicStroke(2.0f));
        g2.draw(palm);
        g2.draw(wrist);

        g2.dispose();
        // This overwrites any existing file at that path.
        ImageIO.write(img, "PNG", file);
    }

    /**
     * Builds a five-point tapered outline: half-width width/2 at the base, width/2.5 at the
     * knuckle, and a single point at the tip. For width 10 that gives ±5 at the base and ±4 at the
     * knuckle.
     */
    private static void drawClawFinger(Graphics2D g2, float x1, float y1, float x2, float y2, float x3, float y3, float width) {
        Path2D finger = new Path2D.Float();
        // Tapered finger tip
        finger.moveTo(x1 - width / 2.0f, y1);
        finger.lineTo(x2 - width / 2.5f, y2);
        finger.lineTo(x3, y3);
        finger.lineTo(x2 + width / 2.5f, y2);
        finger.lineTo(x1 + width / 2.0f, y1);
        finger.closePath();
        // Fill finger pitch black
        g2.setColor(new Color(20, 16, 22));
        g2.fill(finger);
        // Glowing demon hellstone rim on edges
        g2.setColor(new Color(140, 15, 45, 220));
        g2.setStroke(new BasicStroke(1.5f));
        g2.draw(finger);
    }

    /**
     * Paints an aura, two diagonal chains crossing at the centre, a core over the crossing, then
     * ember dots.
     */
    private static void generateMagmaChainsIcon(File file) throws Exception {
        int size = 128;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // 1. Fiery Magical Aura Glow
        RadialGradientPaint aura = new RadialGradientPaint(64f, 64f, 58f,
                new float[]{0f, 0.45f, 1f},
                new Color[]{new Color(255, 120, 0, 170), new Color(200, 30, 0, 80), new Color(0, 0, 0, 0)});
        g2.setPaint(aura);
        // The oval spans 8..120, radius 56 around (64,64), just inside the gradient radius of 58.
        g2.fillOval(8, 8, 112, 112);

        // 2. Draw crossed Chains
        drawMagmaChainLine(g2, 18, 18, 110, 110);
        // Both chains place their middle link (i=3, t=0.5) at (64,64). The second chain is drawn
        // over the first, and the core painted next covers both.
        drawMagmaChainLine(g2, 110, 18, 18, 110);

        // 3. Center glowing core
        g2.setColor(new Color(255, 230, 100, 255));
        g2.fillOval(56, 56, 16, 16);
        g2.setColor(new Color(255, 100, 0, 240));
        g2.setStroke(new BasicStroke(3f));
        g2.drawOval(54, 54, 20, 20);

        // 4. Embers / Magic sparkles
        int[] sparkX = {35, 88, 40, 82, 64, 28, 96};
        int[] sparkY = {42, 38, 90, 85, 22, 70, 65};
        // The 6x6 oval at (x-1,y-1) shares its centre with the 4x4 oval at (x,y), since x-1+3 =
        // x+2.
        for (int i = 0; i < sparkX.length; i++) {
            g2.setColor(new Color(255, 220, 80, 255));
            g2.fillOval(sparkX[i], sparkY[i], 4, 4);
            g2.setColor(new Color(255, 60, 0, 200));
            g2.fillOval(sparkX[i] - 1, sparkY[i] - 1, 6, 6);
        }

        g2.dispose();
        ImageIO.write(img, "PNG", file);
    }

    /**
     * Places 7 links evenly from (x1,y1) to (x2,y2), both ends included, using t = i/6. For 18 to
     * 110 the centres are about 15.33 apart. links must be at least 2, or t divides by zero. The
     * angle, atan2(92,92) = 45° for these chains, turns each link along the line.
     */
    private static void drawMagmaChainLine(Graphics2D g2, float x1, float y1, float x2, float y2) {
        int links = 7;
        for (int i = 0; i < links; i++) {
            float t = (float) i / (links - 1);
            float cx = x1 + (x2 - x1) * t;
            float cy = y1 + (y2 - y1) * t;
            float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));

            // Saving and restoring the transform makes each link start from the caller's
            // transform. Without this, translations and rotations would pile up from link to link.
            AffineTransform old = g2.getTransform();
            g2.translate(cx, cy);
            g2.rotate(Math.toRadians(angle));

            // Draw magma link (thick)
            boolean alternate = (i % 2 == 0);
            float lw = alternate ? 22f : 16f; // width
            float lh = alternate ? 12f : 18f; // height

            // Dark charcoal chain link body
            g2.setColor(new Color(30, 18, 15));
            // The int casts truncate: a 22x12 link gets a body at (-11,-6) with size 22x12,
            // centred on the link origin.
            g2.fillRoundRect((int)(-lw/2f), (int)(-lh/2f), (int)lw, (int)lh, 6, 6);

            // Orange-red fiery rim
            g2.setColor(new Color(255, 60, 10));
            g2.setStroke(new BasicStroke(2.5f));
            // The rim is inset 2 on each side. For 22x12 that is a rect at (-9,-4) with size 18x8.
            g2.drawRoundRect((int)(-lw/2f+2f), (int)(-lh/2f+2f), (int)lw-4, (int)lh-4, 4, 4);

            // Inner glowing light
            g2.setColor(new Color(255, 210, 60));
            g2.setStroke(new BasicStroke(1.2f));
            // The inset is 4 here, so 22x12 gives (-7,-2) with size 14x4.
            g2.drawRoundRect((int)(-lw/2f+4f), (int)(-lh/2f+4f), (int)lw-8, (int)lh-8, 3, 3);

            // Center hole
            g2.setColor(new Color(0, 0, 0, 180));
            // The hole is a third of the link size. For 22x12: x (int)-3.67 = -3, w (int)7.33 = 7,
            // y -2, h 4.
            g2.fillOval((int)(-lw/6f), (int)(-lh/6f), (int)(lw/3f), (int)(lh/3f));

            g2.setTransform(old);
        }
    }
}
