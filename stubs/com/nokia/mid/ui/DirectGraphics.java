/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. It draws through
 * Image.createRGBImage and drawImage, which clip and blend in MicroEmulator (drawRGB does not).
 * Only the members the game calls: 16-bit pixels in the 444 and 4444 formats without
 * manipulation, and a polygon filled in an ARGB colour.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A concrete class in this stub, whereas the Nokia API declares DirectGraphics as an interface.
 */
public class DirectGraphics {
    public static final int TYPE_USHORT_444_RGB = 444;
    public static final int TYPE_USHORT_4444_ARGB = 4444;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * The manipulation argument is ignored in this stub, while the Nokia method flips and rotates
     * by it. Any format other than 4444 is read as 444 and drawn opaque.
     */
    public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
            int x, int y, int width, int height, int manipulation, int format) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = pixels[offset + row * scanlength + col] & 0xFFFF;
                int a = (format == TYPE_USHORT_4444_ARGB && transparency) ? (p >> 12) * 0x11 : 0xFF;
                int r = ((p >> 8) & 0xF) * 0x11;
                int gr = ((p >> 4) & 0xF) * 0x11;
                int b = (p & 0xF) * 0x11;
                argb[row * width + col] = a << 24 | r << 16 | gr << 8 | b;
            }
        }
        g.drawImage(Image.createRGBImage(argb, width, height, true), x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        int[] xs = new int[nPoints];
        int[] ys = new int[nPoints];
        for (int i = 0; i < nPoints; i++) {
            xs[i] = xPoints[xOffset + i];
            ys[i] = yPoints[yOffset + i];
            minX = Math.min(minX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxX = Math.max(maxX, xs[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        int w = maxX - minX + 1, h = maxY - minY + 1;
        // The polygon is drawn opaque into a mask, whose marked pixels then take the colour.
        Image mask = Image.createImage(w, h);
        Graphics mg = mask.getGraphics();
        mg.setColor(0xFFFFFF);
        mg.fillRect(0, 0, w, h);
        mg.setColor(0);
        mg.translate(-minX, -minY);
        for (int i = 1; i + 1 < nPoints; i++)
            mg.fillTriangle(xs[0], ys[0], xs[i], ys[i], xs[i + 1], ys[i + 1]);
        int[] argb = new int[w * h];
        mask.getRGB(argb, 0, w, 0, 0, w, h);
        for (int i = 0; i < argb.length; i++)
            argb[i] = (argb[i] & 0xFFFFFF) == 0 ? argbColor : 0;
        g.drawImage(Image.createRGBImage(argb, w, h, true), minX, minY, Graphics.TOP | Graphics.LEFT);
    }
}
