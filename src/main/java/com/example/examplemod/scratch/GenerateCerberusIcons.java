/*
 * Renders four 64x64 transparent PNG icons with Java2D and writes them into the mod's GUI icon
 * texture folder, creating that folder first. main calls one generator per icon, in a fixed order.
 * Each generator builds its own ARGB image and Graphics2D, paints a radial-gradient glow disc, and
 * draws solid shapes over it. It then disposes the graphics and writes the PNG, replacing any file
 * of that name. The generators share no state, and drawSoul paints onto whatever graphics context
 * the V icon passes it. The output path is relative, so it resolves against the working directory.
 */
package com.example.examplemod.scratch;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class GenerateCerberusIcons {

    public static void main(String[] args) throws Exception {
        File dir = new File("src/main/resources/assets/examplemod/textures/gui/icons");
        // mkdirs also creates any missing parent folders and does nothing harmful when the folder
        // already exists; the PNG writes below need the folder to be there.
        dir.mkdirs();

        // 1. Generate cerberus_z.png
        generateZIcon(new File(dir, "cerberus_z.png"));

        // 2. Generate cerberus_x.png
        generateXIcon(new File(dir, "cerberus_x.png"));

        // 3. Generate cerberus_c.png
        generateCIcon(new File(dir, "cerberus_c.png"));

        // 4. Generate cerberus_v.png
        generateVIcon(new File(dir, "cerberus_v.png"));

        // Reached only after all four writes return, since any failure throws out of main first.
        System.out.println("CUSTOM CERBERUS MOUNT UI ICONS GENERATED SUCCESSFULLY!");
    }

    private static void generateZIcon(File file) throws Exception {
        int w = 64, h = 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Antialiasing must be set before drawing so that triangle and oval edges blend into
        // partial alpha instead of hard pixel steps.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Dark red background
        RadialGradientPaint bgGrad = new RadialGradientPaint(
                new Point2D.Float(w / 2f, h / 2f),
                30f,
                new float[]{0f, 0.7f, 1f},
                new Color[]{new Color(180, 20, 20, 200), new Color(80, 0, 0, 160), new Color(20, 0, 0, 0)}
        );
        g.setPaint(bgGrad);
        // The gradient has radius 30 around (32,32), while this oval has radius 28. At the oval's
        // edge the fraction is 28/30 ≈ 0.93, between the 0.7 and 1 stops, so alpha there is about
        // 160 × (1 − 0.78) ≈ 36, a soft but not fully transparent rim.
        g.fillOval(4, 4, 56, 56);

        // Draw fangs
        g.setColor(new Color(255, 60, 30)); // Red Fang

        // Main Fang
        Path2D mFang = new Path2D.Float();
        // Pixel coordinates are measured from the top-left. This triangle points down, with a
        // 12-pixel top edge from x=26 to 38 and its tip at (32,34), centred on x=32.
        mFang.moveTo(26, 12);
        mFang.lineTo(38, 12);
        mFang.lineTo(32, 34);
        mFang.closePath();
        // setColor replaced the gradient paint, so this and every later fill is the solid red; the
        // gradient only colours the background oval.
        g.fill(mFang);

        // Left Side Fang
        Path2D lFang = new Path2D.Float();
        lFang.moveTo(12, 16);
        lFang.lineTo(22, 14);
        lFang.lineTo(15, 32);
        lFang.closePath();
        g.fill(lFang);

        // Right Side Fang
        Path2D rFang = new Path2D.Float();
        rFang.moveTo(42, 14);
        rFang.lineTo(52, 16);
        rFang.lineTo(49, 32);
        rFang.closePath();
        g.fill(rFang);

        // Draw orange fangs below
        g.setColor(new Color(255, 120, 40));
        Path2D bFang1 = new Path2D.Float();
        // The lower fangs point up, with their base on y=52 and tip at y=36, placed symmetrically
        // at x=26 and x=38 about the centre line.
        bFang1.moveTo(22, 52);
        bFang1.lineTo(30, 52);
        bFang1.lineTo(26, 36);
        bFang1.closePath();
        g.fill(bFang1);

        Path2D bFang2 = new Path2D.Float();
        bFang2.moveTo(34, 52);
        bFang2.lineTo(42, 52);
        bFang2.lineTo(38, 36);
        bFang2.closePath();
        g.fill(bFang2);

        // Draw highlights
        g.setColor(new Color(255, 240, 200));
        // Drawn last so they sit on top. This 4x10 oval spans x 30–34 over y 16–26, which stays
        // within the main fang: at y=26 the fang is still about 29.8–34.2 wide.
        g.fillOval(30, 16, 4, 10);
        g.fillOval(15, 18, 3, 8);
        g.fillOval(46, 18, 3, 8);

        // All drawing is finished here; the pixels live in img, so writing after dispose is fine.
        g.dispose();
        ImageIO.write(img, "png", file);
    }

    private static void generateXIcon(File file) throws Exception {
        int w = 64, h = 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Warm orange background
        RadialGradientPaint bgGrad = new RadialGradientPaint(
                new Point2D.Float(w / 2f, h / 2f),
                30f,
                new float[]{0f, 0.6f, 1f},
                new Color[]{new Color(255, 100, 0, 220), new Color(180, 20, 0, 150), new Color(30, 0, 0, 0)}
        );
        g.setPaint(bgGrad);
        g.fillOval(4, 4, 56, 56);

        // Draw fire rings
        g.setColor(new Color(255, 200, 50));
        g.setStroke(new BasicStroke(3.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // drawArc angles are in degrees, counter-clockwise from 3 o'clock. Start −45 with extent
        // 90 draws the right-hand quarter of a radius-20 circle around (32,32).
        g.drawArc(12, 12, 40, 40, -45, 90);

        g.setColor(new Color(255, 130, 20));
        g.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // A 52-pixel box at 6,6 gives radius 26, and the 4-pixel stroke reaches out to radius 28,
        // matching the glow disc's edge. This arc spans −50 to 50 degrees, so it is slightly
        // longer than the inner one.
        g.drawArc(6, 6, 52, 52, -50, 100);

        // Draw an angry face
        g.setColor(new Color(255, 255, 220));
        // The face oval covers x 20–34 and y 24–40, left of centre, so it does not meet the arcs
        // on the right. The eyes and mouth below are placed inside it.
        g.fillOval(20, 24, 14, 16);
        g.setColor(new Color(150, 0, 0));
        g.fillOval(23, 28, 4, 4);
        g.fillOval(28, 28, 4, 4);
        g.fillOval(25, 34, 6, 4);

        g.dispose();
        ImageIO.write(img, "png", file);
    }

    private static void generateCIcon(File file) throws Exception {
        int w = 64, h = 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Red/Orange beam background
        RadialGradientPaint bgGrad = new RadialGradientPaint(
                new Point2D.Float(w / 2f, 40f),
                28f,
                new float[]{0f, 0.5f, 1f},
                new Color[]{new Color(255, 50, 0, 240), new Color(150, 10, 0, 170), new Color(20, 0, 0, 0)}
        );
        g.setPaint(bgGrad);
        // Here the glow is centred lower, at (32,40), and fills a 56x44 oval from y=16 to 60, so
        // it lights the area beneath the head.
        g.fillOval(4, 16, 56, 44);

        // Draw Cerberus Head
        g.setColor(new Color(255, 180, 50));
        // The head spans x 22–42 and y 8–34, with 8-pixel corner arcs.
        g.fillRoundRect(22, 8, 20, 26, 8, 8);

        // Fangs
        g.setColor(new Color(255, 240, 200));
        // The outer fangs start at y=32, inside the head's bottom edge, and the inner ones start
        // at its edge, y=34. Painting them after the head keeps them visible as they hang down to
        // y 42–45.
        g.fillPolygon(new int[]{22, 26, 24}, new int[]{32, 32, 42}, 3);
        g.fillPolygon(new int[]{28, 32, 30}, new int[]{34, 34, 45}, 3);
        g.fillPolygon(new int[]{34, 38, 36}, new int[]{34, 34, 45}, 3);
        g.fillPolygon(new int[]{40, 44, 42}, new int[]{32, 32, 42}, 3);

        // Draw Lines of Beam
        g.setColor(new Color(255, 80, 20));
        g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // These three segments form a band from x=8 to 56 that sits at y=46 in the middle and
        // drops to y=48 at both ends. The three lines after them run down from the band toward y
        // 58–60.
        g.drawLine(8, 48, 26, 46);
        g.drawLine(26, 46, 38, 46);
        g.drawLine(38, 46, 56, 48);
        g.drawLine(20, 47, 14, 58);
        g.drawLine(44, 47, 50, 58);
        g.drawLine(32, 46, 32, 60);

        g.dispose();
        ImageIO.write(img, "png", file);
    }

    private static void generateVIcon(File file) throws Exception {
        int w = 64, h = 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Cyan gradient background
        RadialGradientPaint bgGrad = new RadialGradientPaint(
                new Point2D.Float(w / 2f, h / 2f),
                30f,
                new float[]{0f, 0.6f, 1f},
                new Color[]{new Color(0, 220, 255, 220), new Color(0, 80, 180, 160), new Color(0, 10, 40, 0)}
        );
        g.setPaint(bgGrad);
        g.fillOval(4, 4, 56, 56);

        // Top center big soul
        drawSoul(g, 32, 18, 14, new Color(180, 255, 255));

        // Secondary smaller souls on each side
        drawSoul(g, 16, 34, 11, new Color(100, 220, 255));
        drawSoul(g, 48, 34, 11, new Color(100, 220, 255));

        g.dispose();
        ImageIO.write(img, "png", file);
    }

    /**
     * Paints a filled circle of radius r at (cx,cy) plus a teardrop tail. The tail's base runs
     * from cx−r/2 to cx+r/2 at cy, and its tip is at cy+1.6r; for r=14 the tip is at y=40.4. The
     * face uses integer division. With r=14 the eyes are 5x7 at cx−7 and cx+2, and the mouth is
     * 7x9 at (cx−3, cy+2). With r=11 the eyes are 4x5 and the mouth is 5x7. The method leaves the
     * dark face colour set on g.
     */
    private static void drawSoul(Graphics2D g, int cx, int cy, int r, Color col) {
        // Draw soul circle
        g.setColor(col);
        g.fillOval(cx - r, cy - r, r * 2, r * 2);

        // Teardrop tail
        Path2D tail = new Path2D.Float();
        tail.moveTo(cx - r / 2f, cy);
        tail.lineTo(cx + r / 2f, cy);
        tail.lineTo(cx, cy + r * 1.6f);
        tail.closePath();
        g.fill(tail);

        // Simple eyes and mouth
        g.setColor(new Color(10, 30, 60));
        g.fillOval(cx - r / 2, cy - r / 4, r / 3 + 1, r / 2);
        g.fillOval(cx + r / 6, cy - r / 4, r / 3 + 1, r / 2);
        g.fillOval(cx - r / 4, cy + r / 5, r / 2, r / 2 + 2);
    }
}
