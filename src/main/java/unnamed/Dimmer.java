/*
 * Builds one shared 64x64 shade image once and covers any rectangle with copies of it, clipping
 * the last tile in each direction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Darkens a rectangle by tiling a half-transparent black image over it.
 */
public final class Dimmer {
    private static final int SIZE = 64;
    private static Image shade;

    static {
        int[] argb = new int[SIZE * SIZE];
        for (int i = 0; i < argb.length; i++) {
            // In the ARGB pixel, alpha 0x90 (144 of 255) gives a partial darkening.
            argb[i] = 0x90000000;
        }
        shade = Image.createRGBImage(argb, SIZE, SIZE, true);
    }

    public static void fill(Graphics g, int x, int y, int w, int h) {
        for (int ty = y; ty < y + h; ty += SIZE) {
            for (int tx = x; tx < x + w; tx += SIZE) {
                // For w = 100 the tiles are 64 and then 36 wide.
                g.drawRegion(shade, 0, 0, Math.min(SIZE, x + w - tx), Math.min(SIZE, y + h - ty), 0, tx, ty,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
